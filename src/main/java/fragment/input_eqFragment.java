/*
 * Shows and edits the seven-band equalizer of input channel INPUT_CH, reading and writing the
 * shared DataStruct.RcvDeviceData and drawing the curve through an InputEQLine. FlashPageUI pulls
 * that state into the band rows, the curve, the reset icons and the eight channel rows; it is
 * called on view creation, resume, reset and bypass. Seek bar moves and the three dialog listener
 * classes write the band picked through the global MacCfg.EQ_Num, then redraw and call
 * flashLinkDataUI with a change type. BufDeviceData holds levels saved by bypass and the values
 * that reset copies back. GainBuf keeps one saved level per band for the per-band reset icon, and
 * link_input_temp receives a snapshot after each link choice.
 */
package fragment;

import DataOptUtil.DataOptUtil;

import Item.EQItem;
import Item.InputChannelItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.TextHelper;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.AlertDialogFragment;
import fragment.Dialog.SetEQFreqBWGainDialogFragment;

import java.text.DecimalFormat;

import app.listener.DisallowInterceptTouchListener;

import tool.EQ_SeekBar;
import tool.InputEQLine;

//均衡器界面fragment

public class input_eqFragment extends Fragment {

    /**
     * Every read and write on this page goes to input channel IN_CH[INPUT_CH], so this page only
     * ever edits channel 0. The dialog listeners hard-code IN_CH[0] and must stay in step with
     * this value.
     */
    public static final int INPUT_CH = 0;

    /**
     * Holds one row per band, bound in initView. The array index is the band index in IN_CH[].EQ
     * and also the tag on each row's controls.
     */
    private EQItem[] eqItems = new EQItem[7];

    private Button btn_reset, btn_revocer,btn_hor_eq,btn_encrypt;

    /**
     * Holds the nine popup buttons: cancel one, cancel all, default, and links 1 to 6. The array
     * index is the tag that showPopLinkType branches on.
     */
    private Button[] btn_pop_link = new Button[8 + 1];

    private InputEQLine ineqLine;
    private Context mcontext;
    private AlertDialogFragment alertDialogFragment;

    /**
     * Holds one row per input channel, indexed like IN_CH, carrying the selection, phase and link
     * buttons.
     */
    private InputChannelItem inputChannelItems[] = new InputChannelItem[8];

    /**
     * True when some band is off flat. CheckEQByPass sets it and Set_Recover flips it; its value
     * decides whether the bypass button flattens the levels or restores them.
     */
    private boolean bool_ByPass = false;


    public void FlashPageUI(){
        //判断窗口是否为空,在多个fragment中切换
        if(getView() == null){
            // getView() stays null until onCreateView has returned, so the call made inside
            // onCreateView stops here. The refresh in onResume is the first one to get past this
            // check.
            return;
        }
        // In Encrypt mode the rows are filled from BufDeviceData instead of the live
        // RcvDeviceData, and the encrypt overlay button is shown.
        if(MacCfg.Encrypt){
            btn_encrypt.setVisibility(View.VISIBLE);
            for (int i = 0; i < eqItems.length; i++) {
                eqItems[i].MVS_SeekBar.setProgressMax(400);
                eqItems[i].MVS_SeekBar.setProgress(DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[i].level - 400);
                eqItems[i].B_Gain.setText(ChangeGainValume(DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[i].level - 400));
                eqItems[i].B_BW.setText(ChangeBWValume(DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[i].bw));
                eqItems[i].B_Freq.setText(DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[i].freq + "Hz");
            }
        }
        else
        {
            btn_encrypt.setVisibility(View.GONE);
            flashEQData();//界面数据刷新
        }

        // Each refresh sets the first 31 GainBuf slots of this channel to 600, the value meaning
        // no saved level. Any level kept by a band's reset icon is dropped here.
        for (int j = 0; j < 31; j++)
            DataStruct.GainBuf[INPUT_CH][j] = 600;

        // FlashEQPic also recomputes bool_ByPass and the look of the bypass button from the
        // current levels.
        FlashEQPic(); //刷新折线图
        CheckEQOneByOneLevel(); //底部bypass EQ界面

        flashPhase();
        flashChannelSel(); //输入通道选择
        FlashInputChannel();
    }




    /**
     * Returns true when at least one band on channel INPUT_CH is off flat (level != 600). Level
     * 600 is 0.0 dB.
     */
    private boolean ByEQPass(){
        boolean b_return = false;
        for (int m = 0; m < 7; m++){
            if (DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[m].level != 600)
                b_return = true;
        }
        return b_return;
    }

    /**
     * Clamps the bandwidth code to 4..295 and formats MacCfg.EQ_BW[Value - 4] with three decimals.
     * For example, 300 is clamped to 295 and reads EQ_BW[291]; 0 becomes 4 and reads EQ_BW[0].
     */
    private String ChangeBWValume(int Value){
        if (Value > 295)
            Value = 295;
        else if (Value < 4)
            Value = 4;
        DecimalFormat dec = new DecimalFormat("0.000");
        return  dec.format(MacCfg.EQ_BW[Value-4]);
    }
    /**
     * Takes a seek bar value (level - 400) and returns -(200 - Value) / 10 with one decimal plus
     * "dB". So 0 gives -20.0dB, 150 gives -5.0dB, 200 gives 0.0dB and 400 gives 20.0dB.
     */
    private String ChangeGainValume(int Value){

        DecimalFormat dec = new DecimalFormat("0.0");
        return  dec.format(0.0-(200-Value)/(double)10) + "dB";
    }

    /**
     * One dialog instance is shared by the gain, bandwidth and frequency buttons. Each click
     * installs the listener class for its own value.
     */
    private SetEQFreqBWGainDialogFragment seteqdialog = null;

    public input_eqFragment() {

    }

    //供对话框监听类访问
    public static EQItem[] getEqItems(input_eqFragment fragment) {
        return fragment.eqItems;
    }

    public static void refreshEqPic(input_eqFragment fragment) {
        fragment.FlashEQPic();
    }

    public static String getBandwidthText(input_eqFragment fragment, int value) {
        return fragment.ChangeBWValume(value);
    }

    public static String getGainText(input_eqFragment fragment, int value) {
        return fragment.ChangeGainValume(value);
    }

    /**
     * Sets bool_ByPass from ByEQPass. The bypass button then offers Bypass EQ with the pressed
     * background when any band is off flat, and Restore EQ with the normal background otherwise.
     */
    private void CheckEQByPass(){
        bool_ByPass = ByEQPass();

        if (bool_ByPass){
            btn_revocer.setText(R.string.Bypass_EQ);
            btn_revocer.setBackgroundResource(R.drawable.btn_press);
        }
        else if (!bool_ByPass) {
            btn_revocer.setText(R.string.Restore_EQ);
            btn_revocer.setBackgroundResource(R.drawable.btn_normal);
        }
    }

    /**
     * For each band, shows the normal reset icon when the level is flat (600) and the pressed icon
     * otherwise, so the icon marks bands that have gain to clear.
     */
    private void CheckEQOneByOneLevel(){
        int i = 0;
        for (i = 0; i < eqItems.length; i++){
            if (DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[i].level == 600){//EQ等于复位数据
                eqItems[i].img_ResetEQ.setImageResource(R.mipmap.chs_eq_resetg_normal);
            }
            else {
                eqItems[i].img_ResetEQ.setImageResource(R.mipmap.chs_eq_resetg_press);
            }
        }
    }

    /**
     * Pushes channel INPUT_CH's live levels, bandwidths and frequencies into the seven rows. The
     * seek bar holds level - 400.
     */
    private void flashEQData()
    {
        for (int i = 0; i < eqItems.length; i++){
            eqItems[i].MVS_SeekBar.setProgressMax(400);
            eqItems[i].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[i].level-400);
            eqItems[i].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[i].level-400));
            eqItems[i].B_BW.setText(ChangeBWValume(DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[i].bw));
            eqItems[i].B_Freq.setText(String.valueOf(DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[i].freq)+"Hz");
        }
    }
    /**
     * Updates the bypass flag and button before handing the whole channel record to the curve
     * view, so both reflect the same levels.
     */
    private void FlashEQPic(){
        CheckEQByPass();
        ineqLine.SetEQData(DataStruct.RcvDeviceData.IN_CH[INPUT_CH]);
    }
    //刷新联动状态
    private void flashLinkState(){
        // Loops over all eight channels, not only INPUT_CH, because a link choice can change
        // link_Type on every channel.
        for (int m = 0; m < inputChannelItems.length; m++){
            // link_Type values 0 to 5 select the six link group images. Any other value falls to
            // the default image.
            switch (DataStruct.RcvDeviceData.IN_CH[m].link_Type){
                case 0:
                    inputChannelItems[m].btn_input_link.setBackgroundResource(R.drawable.btn_link_one_press);
                    break;
                case 1:
                    inputChannelItems[m].btn_input_link.setBackgroundResource(R.drawable.btn_link_two_press);
                    break;
                case 2:
                    inputChannelItems[m].btn_input_link.setBackgroundResource(R.drawable.btn_link_three_press);
                    break;
                case 3:
                    inputChannelItems[m].btn_input_link.setBackgroundResource(R.drawable.btn_link_four_press);
                    break;
                case 4:
                    inputChannelItems[m].btn_input_link.setBackgroundResource(R.drawable.btn_link_five_press);
                    break;
                case 5:
                    inputChannelItems[m].btn_input_link.setBackgroundResource(R.drawable.btn_link_six_press);
                    break;
                default:
                    inputChannelItems[m].btn_input_link.setBackgroundResource(R.drawable.btn_delay_normal);
                    break;
            }
        }
    }
    private void FlashInputChannel(){
        flashLinkState();
    }
    //刷新联动数据界面
    public static void flashLinkDataUI(int name){
        MacCfg.UI_Type = name;
        DataOptUtil.syncLinkData();
    }
    //刷新相位界面
    private void flashPhase(){
        // Each channel row shows the normal phase label for polar 0 and the opposed label for any
        // other value. It reads resources through mcontext, which onCreateView sets before the
        // first refresh.
        for (int i = 0; i < inputChannelItems.length; i ++){
            if (DataStruct.RcvDeviceData.IN_CH[i].polar == 0){
                inputChannelItems[i].btn_input_phase.setText(mcontext.getResources().getString(R.string.normal_phase));
                inputChannelItems[i].btn_input_phase.setBackgroundResource(R.drawable.btn_normal);
            }
            else{
                inputChannelItems[i].btn_input_phase.setText(mcontext.getResources().getString(R.string.opposition));
                inputChannelItems[i].btn_input_phase.setBackgroundResource(R.drawable.btn_press);
            }
        }
    }

    //刷新通道界面
    private void flashChannelSel(){
        for (int i = 0; i < inputChannelItems.length; i ++)
            inputChannelItems[i].btn_input_channel.setBackgroundResource(R.drawable.btn_normal);
        // Channel 0 is always highlighted, matching INPUT_CH.
        inputChannelItems[0].btn_input_channel.setBackgroundResource(R.drawable.btn_press);
    }

    /**
     * Binds every view by id. This must run before any refresh, since the Flash and flash methods
     * dereference these fields.
     */
    private void initView(View view) {
        btn_reset = (Button)view.findViewById(R.id.id_b_eq_reset);
        btn_revocer = (Button)view.findViewById(R.id.id_b_eq_recover);

        ineqLine = (InputEQLine)view.findViewById(R.id.id_eq_eqfilter_page);
        btn_hor_eq = (Button)view.findViewById(R.id.id_b_hor_eq);

        btn_encrypt = (Button) view.findViewById(R.id.id_btn_encrypt);
        // An alpha of 150 out of 255 leaves the encrypt button's background partly see-through.
        btn_encrypt.getBackground().setAlpha(150);

        this.eqItems[0] = (EQItem)view.findViewById(R.id.id_llyout_eq_1);
        this.eqItems[1] = (EQItem)view.findViewById(R.id.id_llyout_eq_2);
        this.eqItems[2] = (EQItem)view.findViewById(R.id.id_llyout_eq_3);
        this.eqItems[3] = (EQItem)view.findViewById(R.id.id_llyout_eq_4);
        this.eqItems[4] = (EQItem)view.findViewById(R.id.id_llyout_eq_5);
        this.eqItems[5] = (EQItem)view.findViewById(R.id.id_llyout_eq_6);
        this.eqItems[6] = (EQItem)view.findViewById(R.id.id_llyout_eq_7);

        this.inputChannelItems[0] = (InputChannelItem)view.findViewById(R.id.id_b_channel10_0);
        this.inputChannelItems[1] = (InputChannelItem)view.findViewById(R.id.id_b_channel10_1);
        this.inputChannelItems[2] = (InputChannelItem)view.findViewById(R.id.id_b_channel10_2);
        this.inputChannelItems[3] = (InputChannelItem)view.findViewById(R.id.id_b_channel10_3);
        this.inputChannelItems[4] = (InputChannelItem)view.findViewById(R.id.id_b_channel10_4);
        this.inputChannelItems[5] = (InputChannelItem)view.findViewById(R.id.id_b_channel10_5);
        this.inputChannelItems[6] = (InputChannelItem)view.findViewById(R.id.id_b_channel10_6);
        this.inputChannelItems[7] = (InputChannelItem)view.findViewById(R.id.id_b_channel10_7);
        FlashInputChannel();

        // Each band's controls carry the band index as their tag. The handlers read it back into
        // MacCfg.EQ_Num, and B_ID shows the index 1-based.
        for (int m = 0; m < eqItems.length; m ++){
            this.eqItems[m].setTag(m);

            this.eqItems[m].B_ID.setTag(m);
            this.eqItems[m].B_Gain.setTag(m);
            this.eqItems[m].B_Freq.setTag(m);

            this.eqItems[m].B_BW.setTag(m);
            this.eqItems[m].img_ResetEQ.setTag(m);
            this.eqItems[m].LY_ResetEQ.setTag(m);

            this.eqItems[m].B_ID.setText(String.valueOf(m +1));
        }

        for(int m = 0 ; m < inputChannelItems.length ; m ++){
            // Channel labels come from MacCfg.inputEqTitle, which needs at least eight entries.
            this.inputChannelItems[m].btn_input_channel.setText(MacCfg.inputEqTitle[m]);
        }
    }

    /**
     * Attaches every handler. Most handlers write RcvDeviceData.IN_CH[INPUT_CH] directly and
     * redraw; edits that linked channels may follow also call flashLinkDataUI with a Define type.
     */
    private void initClick(){
        //加密控件按钮
        btn_encrypt.setOnClickListener((View v)->{
            // The encrypt button only sends a broadcast with action FLASHUI_BroadcastReceiver and
            // msg BoardCast_Encrypt; its receiver decides what happens next.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
            intent.putExtra("msg", "BoardCast_Encrypt");
            mcontext.sendBroadcast(intent);
        });
        // -------------------------------------- 输入通道选择监听 -------------------------------/
        for (int m = 0; m < inputChannelItems.length; m ++){
            this.inputChannelItems[m].btn_input_channel.setTag(m);
            // Every channel row's buttons act on channel INPUT_CH, and their handlers do not read
            // the tag.
            this.inputChannelItems[m].btn_input_channel.setOnClickListener((View v) ->{ //input channel
                flashChannelSel();
                flashEQData();
                FlashEQPic();
            });

            this.inputChannelItems[m].btn_input_phase.setTag(m);
            this.inputChannelItems[m].btn_input_phase.setOnClickListener((View v) ->{ //input phase
                flashChannelSel();
                // Toggles polar: 0 becomes 1, and any nonzero value becomes 0.
                DataStruct.RcvDeviceData.IN_CH[INPUT_CH].polar = (DataStruct.RcvDeviceData.IN_CH[INPUT_CH].polar == 0 ? 1 : 0);
                flashEQData();
                FlashEQPic();
                // The polarity change is synced with IN_OutPolar_Type before the phase buttons are
                // repainted.
                flashLinkDataUI(Define.IN_OutPolar_Type);
                flashPhase();
            });

            this.inputChannelItems[m].btn_input_link.setTag(m);
            this.inputChannelItems[m].btn_input_link.setOnClickListener((View v) ->{ //input link
                flashChannelSel();
                showPopLinkType();
                flashEQData();
                FlashEQPic();
            });
        }
        // -------------------------------------- EQ  -------------------------------/
        for (int m = 0; m < eqItems.length; m++){
            // A max of 400 gives levels from 400 to 800, which is -20.0dB to 20.0dB through
            // ChangeGainValume.
            this.eqItems[m].MVS_SeekBar.setProgressMax(400);
            this.eqItems[m].MVS_SeekBar.setTag(m);
            this.eqItems[m].MVS_SeekBar.setOnTouchListener(DisallowInterceptTouchListener.instance);
            this.eqItems[m].MVS_SeekBar.setOnSeekBarChangeListener((EQ_SeekBar seekBar, int progress,boolean fromUser) -> {
                // The band comes from the seek bar's tag and goes into the global MacCfg.EQ_Num,
                // which the other handlers and the dialog listeners also index by.
                MacCfg.EQ_Num = (int)seekBar.getTag();
                // For example, progress 250 stores level 650 and the label reads 5.0dB.
                DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].level = progress + 400;
                eqItems[MacCfg.EQ_Num].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].level-400));
                // Moving the bar empties the band's GainBuf slot. A later reset-icon click then
                // saves the new level instead of restoring an older one.
                DataStruct.GainBuf[INPUT_CH][MacCfg.EQ_Num] = 600;
                CheckEQOneByOneLevel();
                flashLinkDataUI(Define.IN_EQ_Level_Type);
                FlashEQPic();
            });

            this.eqItems[m].B_Gain.setTag(m);
            this.eqItems[m].B_Gain.setOnClickListener((View v) -> {//增益
                MacCfg.EQ_Num = (int)v.getTag(); //EQ编号
                // ST_DataOPT 0 marks a gain edit. Data carries the seek bar value (level - 400)
                // and ST_DataNUM carries the band.
                Bundle bundle = TextHelper.intBundle("ST_DataOPT",0);
                bundle.putInt("Data",DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].level-400);
                bundle.putInt("ST_DataNUM", MacCfg.EQ_Num);
                if (seteqdialog == null)
                    seteqdialog = new SetEQFreqBWGainDialogFragment(); //弹窗
                // Arguments are set and the dialog shown only when it is not already added. The
                // listener below is replaced on every click either way.
                if (!seteqdialog.isAdded()){
                    seteqdialog.setArguments(bundle);
                    seteqdialog.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                }

                // The listener is bound to this fragment and reaches its rows and helpers through
                // the static accessors above.
                seteqdialog.OnSetEQFreqBWGainDialogFragmentChangeListener(new InputEqGainChangeListener(this));

            });

            this.eqItems[m].B_BW.setTag(m);
            this.eqItems[m].B_BW.setOnClickListener((View v) -> {//带宽
                MacCfg.EQ_Num = (int)v.getTag();
                // Bandwidth also sends ST_DataOPT 1, like frequency. Data is bw - 4, matching the
                // + 4 in InputEqBWChangeListener.
                Bundle bundle = TextHelper.intBundle("ST_DataOPT",1);
                bundle.putInt("Data",DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].bw-4);
                bundle.putInt("ST_DataNUM", MacCfg.EQ_Num);
                if (seteqdialog == null)
                    seteqdialog = new SetEQFreqBWGainDialogFragment(); //弹窗
                if (!seteqdialog.isAdded()){
                    seteqdialog.setArguments(bundle);
                    seteqdialog.show(getActivity().getFragmentManager(), "setEQFreqBWGainDialogFragment");
                }
                seteqdialog.OnSetEQFreqBWGainDialogFragmentChangeListener(new InputEqBWChangeListener(this));
            });

            this.eqItems[m].B_Freq.setTag(m);
            this.eqItems[m].B_Freq.setOnClickListener((View v) -> {//频率
                MacCfg.EQ_Num = (int)v.getTag();
                // Frequency sends the raw freq as Data with no offset, and shows the dialog under
                // a different tag from the other two buttons.
                Bundle bundle = TextHelper.intBundle("ST_DataOPT",1);
                bundle.putInt("Data",DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].freq);
                bundle.putInt("ST_DataNUM", MacCfg.EQ_Num);
                if (seteqdialog ==null)
                    seteqdialog = new SetEQFreqBWGainDialogFragment();//弹窗
                if (!seteqdialog.isAdded()){
                    seteqdialog.setArguments(bundle);
                    seteqdialog.show(getActivity().getFragmentManager(),"setEQDialogFragment");
                }
                seteqdialog.OnSetEQFreqBWGainDialogFragmentChangeListener(new InputEqFreqChangeListener(this));
            });

            // Per-band reset toggle that uses GainBuf as a one-level store, where 600 means the
            // slot is empty.
            this.eqItems[m].LY_ResetEQ.setOnClickListener((View v) -> {
                MacCfg.EQ_Num = (int)v.getTag();
                // Flat with a saved level: restore it and empty the slot. For example, a save of
                // 650 brings the band back to 5.0dB.
                if (DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].level == 600 && DataStruct.GainBuf[INPUT_CH][MacCfg.EQ_Num] != 600){ //数值恢复
                    DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].level = DataStruct.GainBuf[INPUT_CH][MacCfg.EQ_Num];
                    DataStruct.GainBuf[INPUT_CH][MacCfg.EQ_Num] = 600;
                    eqItems[MacCfg.EQ_Num].img_ResetEQ.setImageResource(R.mipmap.chs_eq_resetg_press);
                }
                else if (DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].level != 600 && DataStruct.GainBuf[INPUT_CH][MacCfg.EQ_Num] == 600){//保存当前数据
                    eqItems[MacCfg.EQ_Num].img_ResetEQ.setImageResource(R.mipmap.chs_eq_resetg_normal);
                    DataStruct.GainBuf[INPUT_CH][MacCfg.EQ_Num] = DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].level;
                    DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].level = 600;
                }
                // The seek bar, label, curve and linked channels are refreshed in every case, even
                // when neither branch ran.
                eqItems[MacCfg.EQ_Num].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].level - 400);
                eqItems[MacCfg.EQ_Num].B_Gain.setText(ChangeGainValume(DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[MacCfg.EQ_Num].level-400));
                FlashEQPic();
                flashLinkDataUI(Define.IN_EQ_Level_Type);
            });
        }
        //EQ重置
        btn_reset.setOnClickListener((View v) -> {
            Bundle bundle = TextHelper.intBundle("ST_DataOPT",0);
            bundle.putString("ST_SetMessage", getResources().getString(R.string.Reset_EQ));
            if (alertDialogFragment == null)
                alertDialogFragment = new AlertDialogFragment();//弹窗
            if (!alertDialogFragment.isAdded()){
                alertDialogFragment.setArguments(bundle);
                alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
            }
            alertDialogFragment.OnSetOnClickDialogListener(new AlertDialogFragment.OnClickDialogListener() {
                @Override
                public void OnClickDialogListener(int itemNum, boolean istrue) {
                    // On confirm, copies every band field back from BufDeviceData and clears the
                    // single-band saves, then syncs with IN_EQ_ALL_Type and rebuilds the page.
                    if (istrue == true){
                        RestoreEQTo_EQ_Buf_Form_EQ_Default();
                        flashLinkDataUI(Define.IN_EQ_ALL_Type);
                        FlashPageUI();
                    }
                }
            });
        });
        //BYPASS
        btn_revocer.setOnClickListener((View v) -> {
            Bundle bundle = TextHelper.intBundle("ST_DataOPT",0);
            // The message is chosen from a fresh CheckEQByPass, so the prompt matches what
            // Set_Recover will do on confirm.
            CheckEQByPass();
            if (bool_ByPass){
                bundle.putString("ST_SetMessage", getResources().getString(R.string.ByPassEQ));
            }
            else if (!bool_ByPass){
                bundle.putString("ST_SetMessage", getResources().getString(R.string.RecoverEQ));
            }
            if (alertDialogFragment == null)
                alertDialogFragment = new AlertDialogFragment();//弹窗
            if (!alertDialogFragment.isAdded()){
                alertDialogFragment.setArguments(bundle);
                alertDialogFragment.show(getActivity().getFragmentManager(), "alertDialogFragment");
            }
            alertDialogFragment.OnSetOnClickDialogListener(new AlertDialogFragment.OnClickDialogListener() {
                @Override
                public void OnClickDialogListener(int itemNum, boolean istrue) {
                    if (istrue)
                        Set_Recover();
                }
            });
        });
    }
    /**
     * Acts on bool_ByPass as the bypass button left it. When a band is off flat, all seven levels
     * are saved to BufDeviceData and set to 600; otherwise the saved levels are copied back. For
     * example, a band at 650 is stored and flattened, and the next confirm returns it to 650.
     * FlashPageUI then recomputes the flag and the button's text and background.
     */
    private void Set_Recover(){
        if (bool_ByPass){
            bool_ByPass = false;
            SaveEQTo_EQ_Store();
            for (int m = 0; m < 7; m++){
                DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[m].level = 600;
            }
            btn_revocer.setText(R.string.Restore_EQ);
            btn_revocer.setTextColor(getResources().getColor(R.color.eq_page_text_eq_set_normal));
            btn_revocer.setBackgroundResource(R.drawable.chs_btn_eq_set_normal);
        }
        else if (!bool_ByPass){
            bool_ByPass = true;
            EQ_StoreTo_Cur();
            btn_revocer.setText(R.string.Bypass_EQ);
            btn_revocer.setTextColor(getResources().getColor(R.color.eq_page_text_eq_set_press));
            btn_revocer.setBackgroundResource(R.drawable.chs_btn_eq_set_press);
        }
        FlashPageUI();
    }

    //将当前EQ数据都存入到EQ_Store里
    private void SaveEQTo_EQ_Store(){
        // Only the level is saved. The other band fields in BufDeviceData stay as they are until a
        // reset copies all of them back.
        for (int m = 0; m < 7; m++){
            DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[m].level = DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[m].level;
        }
    }
    //恢复EQ
    private void EQ_StoreTo_Cur(){
        for (int m = 0; m < 7; m++){ //底部数据赋给当前EQ
            DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[m].level =  DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[m].level; //底部数据赋值给当前EQ
        }
    }

    //RESET重置
    private void RestoreEQTo_EQ_Buf_Form_EQ_Default(){
        // Resets all five band fields for channel INPUT_CH and marks every band as having no
        // single-band save.
        for (int m = 0; m < 7; m++){
            DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[m].freq        = DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[m].freq;
            // BufDeviceData levels include whatever SaveEQTo_EQ_Store last wrote during a bypass,
            // so a reset after a bypass restores those levels.
            DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[m].level       = DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[m].level;
            DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[m].bw          = DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[m].bw;
            DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[m].shf_db      = DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[m].shf_db;
            DataStruct.RcvDeviceData.IN_CH[INPUT_CH].EQ[m].type        = DataStruct.BufDeviceData.IN_CH[INPUT_CH].EQ[m].type;
            DataStruct.GainBuf[INPUT_CH][m] = 600;
        }
    }

    //联动状态下将当前页面数据保存
    public static void SaveAllInputData(){
        // Snapshots all eight channels, not only INPUT_CH. It copies seven bands with five fields
        // each, plus mute, polar and the h_ and l_ freq, filter and level fields; it runs after
        // every link choice.
        for (int m = 0; m < 8; m++){
            for (int n = 0; n < 7; n++){
                DataStruct.link_input_temp.IN_CH[m].EQ[n].freq        = DataStruct.RcvDeviceData.IN_CH[m].EQ[n].freq;
                DataStruct.link_input_temp.IN_CH[m].EQ[n].level       = DataStruct.RcvDeviceData.IN_CH[m].EQ[n].level;
                DataStruct.link_input_temp.IN_CH[m].EQ[n].bw          = DataStruct.RcvDeviceData.IN_CH[m].EQ[n].bw;
                DataStruct.link_input_temp.IN_CH[m].EQ[n].shf_db      = DataStruct.RcvDeviceData.IN_CH[m].EQ[n].shf_db;
                DataStruct.link_input_temp.IN_CH[m].EQ[n].type        = DataStruct.RcvDeviceData.IN_CH[m].EQ[n].type;
            }

            DataStruct.link_input_temp.IN_CH[m].mute        = DataStruct.RcvDeviceData.IN_CH[m].mute;
            DataStruct.link_input_temp.IN_CH[m].polar        = DataStruct.RcvDeviceData.IN_CH[m].polar;

            DataStruct.link_input_temp.IN_CH[m].h_freq       = DataStruct.RcvDeviceData.IN_CH[m].h_freq;
            DataStruct.link_input_temp.IN_CH[m].h_filter     = DataStruct.RcvDeviceData.IN_CH[m].h_filter;
            DataStruct.link_input_temp.IN_CH[m].h_level      = DataStruct.RcvDeviceData.IN_CH[m].h_level;

            DataStruct.link_input_temp.IN_CH[m].l_freq       = DataStruct.RcvDeviceData.IN_CH[m].l_freq;
            DataStruct.link_input_temp.IN_CH[m].l_filter     = DataStruct.RcvDeviceData.IN_CH[m].l_filter;
            DataStruct.link_input_temp.IN_CH[m].l_level      = DataStruct.RcvDeviceData.IN_CH[m].l_level;
        }
    }

    public void showPopLinkType(){
        // A new popup view and PopupWindow are built on each call, and btn_pop_link is refilled
        // with this view's buttons.
        View view = getActivity().getLayoutInflater().inflate(R.layout.pop_view_link_type, null);
        btn_pop_link[0] = (Button) view.findViewById(R.id.id_cancel_link);
        btn_pop_link[1] = (Button) view.findViewById(R.id.id_cancel_all);
        btn_pop_link[2] = (Button) view.findViewById(R.id.id_default_link);
        btn_pop_link[3] = (Button) view.findViewById(R.id.id_link_1);
        btn_pop_link[4] = (Button) view.findViewById(R.id.id_link_2);
        btn_pop_link[5] = (Button) view.findViewById(R.id.id_link_3);
        btn_pop_link[6] = (Button) view.findViewById(R.id.id_link_4);
        btn_pop_link[7] = (Button) view.findViewById(R.id.id_link_5);
        btn_pop_link[8] = (Button) view.findViewById(R.id.id_link_6);

        // The popup is as wide as channel 0's link button and is focusable.
        PopupWindow popupWindow = new PopupWindow(view, inputChannelItems[0].btn_input_link.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        int[] location = new int[2];
        inputChannelItems[0].btn_input_link.getLocationOnScreen(location);
        // measure(0, 0) measures the content unconstrained, so its height is known before display.
        // Subtracting that height from the button's top places the popup just above it: a button
        // at y 900 with a 300 px popup opens at y 600.
        view.measure(0, 0);
        popupWindow.showAtLocation(inputChannelItems[0].btn_input_link, Gravity.NO_GRAVITY, location[0], location[1]-view.getMeasuredHeight());
        for (int m = 0; m < btn_pop_link.length; m ++){
            btn_pop_link[m].setTag(m);
            btn_pop_link[m].setOnClickListener((View v) -> {
                // Tag 0 unlinks only INPUT_CH and tag 1 unlinks all eight channels. Tag 2 pairs
                // neighbours into groups 0 to 3 (channels 0-1, 2-3, 4-5, 6-7). Tags 3 to 8 put
                // INPUT_CH into group tag - 3, i.e. 0 to 5.
                if ((int)v.getTag()==0){ //解除单独联动
                    DataStruct.RcvDeviceData.IN_CH[INPUT_CH].link_Type = Common.link_ff;
                }
                else if ((int)v.getTag()==1){ //完全独立
                    for (int n = 0; n < 8; n++)
                        DataStruct.RcvDeviceData.IN_CH[n].link_Type = Common.link_ff;
                }
                else if ((int)v.getTag()==2){ //全部联动
                    for (int n = 0; n < 4; n++){
                        DataStruct.RcvDeviceData.IN_CH[n*2].link_Type = n;
                        DataStruct.RcvDeviceData.IN_CH[n*2+1].link_Type = n;
                    }
                }
                else{ //联动1-6
                    DataStruct.RcvDeviceData.IN_CH[INPUT_CH].link_Type = (int)v.getTag()-3;
                }

                // The link images are repainted and a full snapshot is taken before the popup
                // closes.
                flashLinkState();
                SaveAllInputData();
                popupWindow.dismiss();
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_eq,container,false);
        // mcontext must be set before FlashPageUI, whose flashPhase reads resources through it.
        // initView also has to come first, since every refresh uses the bound views.
        mcontext=getActivity();

        initView(view);
        FlashPageUI();
        initClick();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume rebuilds the page from the shared data. After creation, this is the first
        // refresh that finds a view.
        FlashPageUI();
    }
}
