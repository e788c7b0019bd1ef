/*
 * Shows a dialog with five option buttons, highlights the one whose index arrives in the
 * arguments, and hands a tapped index to the registered listener before closing. onCreateView
 * reads the arguments, inflates the layout, then initView finds the views and wires their clicks,
 * and FlashPageUI paints the highlight. A listener must be set before a tap for the index to be
 * delivered, and the exit button only cancels.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dsp.hy.R;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class BootSource_selectDialogFragment extends DialogFragment {
	private SetOnClickDialogListener mSetOnClickDialogListener;
	private int data = 0;
	private TextView  title_oct;
	private Button Exit;
	private  Button btn_oct[]= new Button[5];
	private Button  btn_exit;
	private TextView Msg;
	// The default of 1 is replaced in onCreateView by the ST_DataOPT argument.
	private int DataOPT  =1;
	private int DataTYPE = 0;//0 主设备 选择通道（主设备）1
    @SuppressLint("ResourceAsColor")
    private void FlashPageUI() {
         // Every button is reset to the normal style first, so only the selected one ends up
         // looking pressed.
         for (int i = 0; i < btn_oct.length; i++) {
        	 btn_oct[i].setTextColor (getResources().getColor(R.color.txt_cp));
        	 btn_oct[i].setBackgroundResource(R.drawable.button_style);
		}
         // An index past the last button, e.g. 5, falls back to the first button, 0.
         if(DataOPT >= btn_oct.length){
        	 DataOPT = 0;
         }
         btn_oct[DataOPT].setTextColor(getResources().getColor(R.color.white));
         btn_oct[DataOPT].setBackgroundResource(R.drawable.btn_press);
	}
	//点击选择的接口回调
  	 public interface SetOnClickDialogListener {
  	         public void onClickDialogListener(int position,boolean isOk);
  	 }
  	 public void OnSetOnClickDialogListener(SetOnClickDialogListener onClickDialogListener) {
  	        this.mSetOnClickDialogListener = onClickDialogListener;
  	    }

  	 public static SetOnClickDialogListener getSetOnClickDialogListener(BootSource_selectDialogFragment fragment) {
  	        return fragment.mSetOnClickDialogListener;
  	    }
  	
	//初始化控件
  	     private void initView(View view) {
  	    	 title_oct = (TextView) view.findViewById(R.id.id_oct_title);
  	    	 btn_oct[0] = (Button) view.findViewById(R.id.id_oct_1);
  	    	 btn_oct[1] = (Button) view.findViewById(R.id.id_oct_2);
  	    	 btn_oct[2] = (Button) view.findViewById(R.id.id_oct_3);
  	    	 btn_oct[3] = (Button) view.findViewById(R.id.id_oct_4);
  	    	 btn_oct[4] = (Button) view.findViewById(R.id.id_oct_5);
  	    	 btn_exit = (Button) view.findViewById(R.id.id_oct_exit);
 	   		 initclick();
		}
	//按键回调
	private void initclick() {
		btn_exit.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getDialog().cancel();
			}
		});
		for (int i = 0; i < btn_oct.length; i++) {
			// The tag carries the button's index, so one kind of listener can report which button
			// was hit; e.g. the third button reports 2.
			btn_oct[i].setTag(i);
			btn_oct[i].setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSetOnClickDialogListener != null) {
					System.out.println("BUG 点击之后的置位"+ (Integer)v.getTag());
					// A tap always reports isOk as true.
					mSetOnClickDialogListener.onClickDialogListener((Integer)v.getTag(),true);
				}
				// The dialog closes whether or not a listener was set.
				getDialog().cancel();
			}
			});
		}
	}
  	   //onCreateView ，初始化布局，显示的具体内容选择
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Arguments must be set before the dialog is shown, since they are read here without a
		// check.
		DataOPT 		=  getArguments().getInt( ST_DataOPT );
		DataTYPE		=  getArguments().getInt( ST_DataTYPE );
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.clb_dialog_boot_inputsource, container, false);
		// initView must run before FlashPageUI, which styles the buttons it looks up.
		initView(view);
		FlashPageUI();
		return view;
		}
	public static final String ST_Data 		= "Data";
	// Argument keys read in onCreateView.
	public static final String ST_DataOPT 	= "ST_DataOPT";
	public static final String ST_DataTYPE 	= "ST_DataTYPE";

	// Values expected under ST_DataTYPE.
	public static final  int  DataTYPE_Main = 0;	//0 主设备 选择通道（主设备
	public static final  int  DataTYPE_Mixer= 1;	//1 混音器
	
}
