/*
 * Edits the all-pass settings (frequency, Q and order type) of the output channel picked by
 * Common.OutputChannel, reading and writing RcvDeviceData.OUT_CH as shared state. onCreateView
 * inflates the layout, and initView and initClick bind the widgets and their listeners. FlashVal
 * then copies the stored values into the text fields, seek bars and order button. Seek bars,
 * plus/minus buttons and the order popup write the stored value at once and refresh their own
 * widgets; typed text is parsed only by the confirm button or the two Runnables. Frequency is kept
 * within 20 to 20000 Hz, and Q is stored as BaseData plus an index into the table that
 * DataOptUtil.setAllPassQBW formats.
 */
package fragment.Dialog;

import DataOptUtil.DataOptUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dsp.hy.R;

import comon.Common;

import app.listener.dialog.KeyboardHideTouchListener;
import app.listener.dialog.OrderTypeClickListener;
import app.listener.dialog.NoOpClickListener;
import app.listener.dialog.CancelClickListener;

import datastruct.MacCfg;

import java.util.regex.Pattern;

import tool.LongCickButton;
import tool.MHS_SeekBar;
import tool.ToolUitl;

import static comon.Common.OutputChannel;
import static datastruct.DataStruct.RcvDeviceData;

/**
 * Handlers write RcvDeviceData.OUT_CH[OutputChannel] directly, so a seek bar or button change
 * reaches the shared channel data at once, not only on confirm.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class set_all_passDialogfragment extends DialogFragment {
    //按钮组件
    private Button btn_encrypt,btn_sure,btn_exit,btn_order;
    //SeekBar
    private MHS_SeekBar SetFreqDialogSeekBar;
    private MHS_SeekBar SetQDialogSeekBar;
    //INC SUB BUTTON
    public LongCickButton SetFreqDialogB_SUB,SetFreqDialogB_INC,SetQDialogB_SUB,SetQDialogB_INC;
    //TextView
    private EditText TV_Freq;
    //TextView
    private EditText TV_Q;
    //Offset between the stored Q value and the Q table index
    private int BaseData = 4;
    //Context
    private Context mContext;
    // Filled each time showOrderType builds its popup; the button at index i sets order type i.
    public Button[] btn_pop_order = new Button[3];

    // Copies the channel's stored frequency, Q and order type into the widgets. It needs mContext,
    // because setOrderText reads string resources. setOrderText runs last so it can blank TV_Q
    // when the type is not 2.
    private void FlashVal(){
        //Freq
        TV_Freq.setText(String.valueOf(RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Hz));
        syncFreqSeekBar(RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Hz);
        //Q
        TV_Q.setText(DataOptUtil.setAllPassQBW(RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q - BaseData));
        // Progress runs opposite to the stored value: the largest stored Q, Common.ALL_Q_MAX_USE,
        // gives progress 0.
        SetQDialogSeekBar.setProgress(Common.ALL_Q_MAX_USE - RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q);
        //阶数
        setOrderText();
    }

    /**
     * @param boo true-->Q值增加 false-->Q值减少
     */
    private void Q_INC_SUB(boolean boo) {
        // Raising Q lowers the stored value and lowering Q raises it. The value is kept between
        // Common.ALL_Q_Min_USE and Common.ALL_Q_MAX_USE.
        int data = RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q;
        if (boo) {
            data -= 1;
            data = (data < Common.ALL_Q_Min_USE) ? Common.ALL_Q_Min_USE : data;
        }else {
            data += 1;
            data = data > Common.ALL_Q_MAX_USE ? Common.ALL_Q_MAX_USE : data;
        }
        RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q = data;
        // The widgets are refreshed from the clamped value, so a press at a limit leaves them
        // unchanged.
        SetQDialogSeekBar.setProgress(Common.ALL_Q_MAX_USE - RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q);
        TV_Q.setText(DataOptUtil.setAllPassQBW(data - BaseData));
    }

    /**
     * @param boo true-->频率增加 false-->频率减少
     */
    private void Freq_INC_SUB(boolean boo) {
        // Steps the frequency by 1 Hz and clamps it to 20..20000. For example, minus at 20 stores
        // 20 again, and the seek bar then moves to the table step that holds the value.
        int data = RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Hz;
        if (boo) {
            data+=1;
            data = data > 20000 ? 20000 : data;
        }else {
            data-=1;
            data = data < 20 ? 20 : data;
        }
        RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Hz = data;
        syncFreqSeekBar(data);
        TV_Freq.setText(String.valueOf(RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Hz));
    }

    // Parses TV_Freq as an integer, clamps it to 20..20000, stores it and redraws every widget
    // through FlashVal; empty text leaves everything unchanged.
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (!String.valueOf(TV_Freq.getText()).equals("")) {
                RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Hz = (Integer.valueOf(String.valueOf(TV_Freq.getText())) > 20000) ? 20000 : (Integer.valueOf(String.valueOf(TV_Freq.getText())) < 20) ? 20 : Integer.valueOf(String.valueOf(TV_Freq.getText()));
                FlashVal();
            }
        }
    };

    // Maps a typed Q to a table index. An exact text match from getidentical is used first.
    // Otherwise the first i whose pair EQ_BW[i+1]..EQ_BW[i] contains the value is taken, which
    // assumes EQ_BW falls as i rises. Both paths also move the Q seek bar to Common.ALL_Q_Seekbar
    // minus the index. Returns -1 when neither path finds the value.
    private int getQIndex(double inputQ){
        int index = getidentical(inputQ);
        if(index == -1){
            for(int i = 0; i < Common.ALL_Q_Seekbar; i++){
                if(inputQ >= MacCfg.EQ_BW[i+1] && inputQ <= MacCfg.EQ_BW[i]){
                    SetQDialogSeekBar.setProgress(Common.ALL_Q_Seekbar - i);
                    return (i);
                }
            }
        }else {
            index = getidentical(inputQ);
            return (index);
        }
        return (-1);
    }

    // Compares the text of inputQ with the formatted table entries, so a match depends on
    // formatting: a typed 2 becomes "2.0" and matches only an entry written that way. Index
    // Common.ALL_Q_Seekbar is checked after the loop, which stops before it; a match there returns
    // that index without moving the seek bar.
    private int getidentical(double inputQ){
        for(int i = 0; i < Common.ALL_Q_Seekbar; i++){
            if(String.valueOf(inputQ).equals(DataOptUtil.setAllPassQBW(i))){
                SetQDialogSeekBar.setProgress(Common.ALL_Q_Seekbar - i);
                return (String.valueOf(inputQ).equals(DataOptUtil.setAllPassQBW(Common.ALL_Q_Seekbar)) ? Common.ALL_Q_Seekbar : i);
            }
        }
        return (String.valueOf(inputQ).equals(DataOptUtil.setAllPassQBW(Common.ALL_Q_Seekbar)) ? Common.ALL_Q_Seekbar : -1);
    }

    // Parses TV_Q as a double and stores BaseData plus the matched table index, or an end of the
    // stored range when no entry fits, then redraws through FlashVal. For example, index 3 stores
    // 4 + 3 = 7.
    private Runnable qdelayRun = new Runnable() {
        @Override
        public void run() {
            if (!String.valueOf(TV_Q.getText()).equals("")) {
                if (getQIndex(Double.valueOf(String.valueOf(TV_Q.getText()))) != -1){
                    RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q = BaseData + getQIndex(Double.valueOf(String.valueOf(TV_Q.getText())));
                } else {
                    // A Q outside the table takes one end of the stored range: values at or above
                    // 16.052 become Common.ALL_Q_Min_USE and all others become Common.ALL_Q_MAX_USE.
                    RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q = (Double.valueOf(String.valueOf(TV_Q.getText())) >= 16.052)
                            ? Common.ALL_Q_Min_USE : Common.ALL_Q_MAX_USE;
                }
                FlashVal();
            }
        }
    };

    // Attaches listeners to the fields set in initView, so it must run after they are bound.
    private void initClick() {
        TV_Freq.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // Moves the cursor to the end after each edit, including text set by code.
            @Override
            public void afterTextChanged(Editable s) {
                //移动光标
                TV_Freq.setSelection(TV_Freq.getText().length());
            }
        });
        TV_Q.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                //移动光标
                TV_Q.setSelection(TV_Q.getText().length());
            }
        });
        // Confirm parses the typed values. Empty frequency text shows the format error and keeps
        // the dialog open. Otherwise the clamped frequency is stored first, so it is kept even if
        // the Q check that follows fails.
        btn_sure.setOnClickListener((v) -> {
            if (!String.valueOf(TV_Freq.getText()).equals("")) {
                RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Hz = (Integer.valueOf(String.valueOf(TV_Freq.getText())) > 20000) ? 20000 : (Integer.valueOf(String.valueOf(TV_Freq.getText())) < 20) ? 20 : Integer.valueOf(String.valueOf(TV_Freq.getText()));
                // Q text is read only for order type 2, the one type for which setOrderText shows
                // a Q value.
                if (RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Type == 2){
                    // Accepts an optional minus sign, digits and an optional fractional part, such
                    // as -1.5 or 12. An empty or malformed Q shows the format error and closes the
                    // dialog.
                    Pattern pattern = Pattern.compile("^(-?\\d+)(\\.\\d+)?$");
                    if (!pattern.matcher(String.valueOf(TV_Q.getText())).find()){
                        ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.errorformat));
                        dismiss();
                        return;
                    }
                    if (!String.valueOf(TV_Q.getText()).equals("")){
                        // Uses the same mapping as qdelayRun: a table match stores BaseData plus
                        // the index, and anything else takes an end of the stored range.
                        if (getQIndex(Double.valueOf(String.valueOf(TV_Q.getText()))) != -1){
                            RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q = BaseData + getQIndex(Double.valueOf(String.valueOf(TV_Q.getText())));
                        } else {
                            RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q = (Double.valueOf(String.valueOf(TV_Q.getText())) >= 16.052)
                                    ? Common.ALL_Q_Min_USE : Common.ALL_Q_MAX_USE;
                        }
                    }
                    FlashVal();
                    ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.success));
                }else {
                    FlashVal();
                    ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.success));
                }
                dismiss();
            }else {
                ToolUitl.showShortToast(mContext, mContext.getResources().getString(R.string.errorformat));
            }
        });
        // Progress is an index into MacCfg.FREQ241, 0..240 as set in initView; the table value is
        // cut to whole hertz before it is stored.
        SetFreqDialogSeekBar.setOnSeekBarChangeListener((seekBar, progress, fromUser) -> {
            RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Hz = (int) MacCfg.FREQ241[progress];
            TV_Freq.setText(String.valueOf(RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Hz));
        });
        SetQDialogSeekBar.setOnSeekBarChangeListener((seekBar, progress, fromUser) -> {
            // This turns progress back into a stored Q value (295 minus progress) and keeps it
            // between Common.ALL_Q_Min_USE and Common.ALL_Q_MAX_USE. For example, progress 5 stores 290.
            int progress_tmp = (Common.ALL_Q_MAX_USE - progress) < Common.ALL_Q_MAX_USE ? ((Common.ALL_Q_MAX_USE - progress) < Common.ALL_Q_Min_USE ? Common.ALL_Q_Min_USE :(Common.ALL_Q_MAX_USE - progress)) : Common.ALL_Q_MAX_USE;
            RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q = progress_tmp;
            TV_Q.setText(String.valueOf(DataOptUtil.setAllPassQBW(RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q - BaseData)));
        });
        // Each plus/minus button runs the same one-step change on a tap and through its long-touch
        // handler, which is given Common.LongClickMax.
        SetFreqDialogB_INC.setOnLongTouchListener(() -> {
            Freq_INC_SUB(true);
        },Common.LongClickMax);
        SetFreqDialogB_INC.setOnClickListener((v) -> Freq_INC_SUB(true));
        SetFreqDialogB_SUB.setOnLongTouchListener(() -> {
            Freq_INC_SUB(false);
        },Common.LongClickMax);
        SetFreqDialogB_SUB.setOnClickListener((v) -> Freq_INC_SUB(false));
        SetQDialogB_INC.setOnLongTouchListener(() -> {
            Q_INC_SUB(true);
        },Common.LongClickMax);
        SetQDialogB_INC.setOnClickListener((v) -> Q_INC_SUB(true));
        SetQDialogB_SUB.setOnLongTouchListener(() -> {
            Q_INC_SUB(false);
        },Common.LongClickMax);
        SetQDialogB_SUB.setOnClickListener((v) -> Q_INC_SUB(false));
        // Order selection, cancel and touches on the dialog's decor view each go to a handler
        // built with this fragment.
        btn_order.setOnClickListener(new OrderTypeClickListener(this));
        btn_exit.setOnClickListener(new CancelClickListener(this));
        btn_encrypt.setOnClickListener(NoOpClickListener.instance);
        this.getDialog().getWindow().getDecorView().setOnTouchListener(new KeyboardHideTouchListener(this));
    }

    // Binds every widget from the inflated layout and sets both seek bar ranges before initClick
    // attaches the listeners.
    private void initView(View view) {
        btn_encrypt = view.findViewById(R.id.id_btn_encrypt);
        btn_exit = view.findViewById(R.id.id_set_dialog_button);

        SetFreqDialogB_INC = view.findViewById(R.id.id_b_setfreq_dialog_inc);
        SetFreqDialogB_SUB = view.findViewById(R.id.id_b_setfreq_dialog_sub);

        SetQDialogB_INC = view.findViewById(R.id.id_b_q_dialog_inc);
        SetQDialogB_SUB = view.findViewById(R.id.id_b_q_dialog_sub);

        SetFreqDialogSeekBar = view.findViewById(R.id.id_setfreq_dialog_seekbar);
        // 240 is the last index of MacCfg.FREQ241 that the frequency seek bar listener and
        // syncFreqSeekBar use.
        SetFreqDialogSeekBar.setProgressMax(240);

        SetQDialogSeekBar = view.findViewById(R.id.id_q_dialog_seekbar);
        SetQDialogSeekBar.setProgressMax(Common.ALL_Q_Seekbar);

        btn_order = view.findViewById(R.id.id_btn_order);

        btn_sure = view.findViewById(R.id.id_btn_sure);

        TV_Freq = view.findViewById(R.id.id_freq);

        TV_Q = view.findViewById(R.id.id_q);
        initClick();
    }

    // Labels the order button from All_Pass_Type: 0 gives R.string.off, 1 gives R.string.one_st
    // and any other value gives R.string.two_st. Only type 2 hides btn_encrypt and shows the Q
    // text. Every other type blanks TV_Q and shows btn_encrypt, including a value such as 3 that
    // still gets the two_st label.
    private void setOrderText() {
        switch (RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Type) {
            case 0:
                btn_order.setText(String.valueOf(mContext.getResources().getString(R.string.off)));
                break;
            case 1:
                btn_order.setText(String.valueOf(mContext.getResources().getString(R.string.one_st)));
                break;
            default:
                btn_order.setText(String.valueOf(mContext.getResources().getString(R.string.two_st)));
                break;
        }
        System.out.println("+bug+类型：" + RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Type);
        if (RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Type == 2) {
            btn_encrypt.setVisibility(View.GONE);
            TV_Q.setText(DataOptUtil.setAllPassQBW(RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Q - BaseData));
        } else {
            btn_encrypt.setVisibility(View.VISIBLE);
            TV_Q.setText("");
        }
    }

    /*
     * Hides the soft keyboard for the view that currently has focus in the given activity.
     */
    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token, so nothing is hidden.
        View view = activity.getCurrentFocus();
        System.out.println("BUG 哈哈哈>>>>"+view);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Toggles the soft keyboard with SHOW_FORCED: it is shown if hidden and hidden if shown.
    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    // Finds the first i in 0..239 with FREQ241[i] <= curFreq <= FREQ241[i+1] and sets progress
    // i+1, the upper end of that step; this assumes FREQ241 rises and has 241 entries. For
    // example, a value equal to FREQ241[5] first fits at i = 4 and gives progress 5. A value below
    // FREQ241[0] or above FREQ241[240] leaves the seek bar where it was.
    public void syncFreqSeekBar(int curFreq) {
        for (int i = 0; i < 240; i++) {
            if (curFreq >= MacCfg.FREQ241[i] && curFreq <= MacCfg.FREQ241[i+1]) {
                SetFreqDialogSeekBar.setProgress(i+1);
                break;
            }
        }
    }

    // Hides the keyboard with the dialog's root view token and HIDE_NOT_ALWAYS. Any exception, for
    // example when the dialog or its window is absent, is caught and only printed.
    public void hideSoftKeyboard() {
        View view = null;
        try {
            view = this.getDialog().getWindow().getDecorView().getRootView();
            InputMethodManager imm = (InputMethodManager) this.getDialog().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            System.out.println("BUG 哈哈哈哈哈>>>>");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window settings come before inflating, since the title feature must be requested before
        // the dialog's content is set.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view;
        view = inflater.inflate(R.layout.set_allpass_dialog, container,false);
        initView(view);
        // mContext is set before FlashVal, because setOrderText reads string resources through it;
        // the click handlers bound in initView use it only later.
        mContext = getActivity();
        FlashVal();
        return view;
    }

    // Shows a focusable popup as wide as btn_order, dropped down below it, with one button for
    // each of the three order types.
    public void showOrderType(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_view_order, null);
        btn_pop_order[0] = view.findViewById(R.id.id_btn_1);
        btn_pop_order[1] = view.findViewById(R.id.id_btn_2);
        btn_pop_order[2] = view.findViewById(R.id.id_btn_3);
        PopupWindow popupWindow = new PopupWindow(view, btn_order.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.showAsDropDown(btn_order);
        // The tag i is the type stored on click, so the button order in pop_view_order sets types
        // 0, 1 and 2. A choice updates the label and Q visibility through setOrderText but leaves
        // the seek bars and frequency alone.
        for(int i = 0; i < btn_pop_order.length; i++){
            btn_pop_order[i].setTag(i);
            btn_pop_order[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("BUG 这个的值为---->>>>"+v.getTag());
                    RcvDeviceData.OUT_CH[OutputChannel].All_Pass_Type = (Integer) v.getTag();
                    setOrderText();
                    popupWindow.dismiss();
                }
            });
        }
    }

}
