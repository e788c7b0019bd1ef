/*
 * Lets the user set or remove a password lock kept in shared static state. When MacCfg.Encrypt is
 * false, a new password is stored as bytes in MacCfg.Encrypt_Pwd and as a number in
 * DataStruct.RcvDeviceData.SYS.Pawss, and the lock is turned on. When it is true, the entry is
 * checked against Pawss and the lock is cleared on a match. onCreateView caches the application
 * context, inflates the layout, finds the views, wires the clicks and then sets the texts for the
 * current mode. A successful save broadcasts a page refresh, closes the dialog and notifies the
 * listener.
 */
package fragment.Dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dsp.hy.R;

import datastruct.DataStruct;
import datastruct.MacCfg;

@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class Encrypt_DialogFragment extends DialogFragment {
	private  TextView txt_Msg;
	private Button BtnCancel,BtnSave;
	private int UserGroup = 0;
	private OnEncryptDialogFragmentClickListener onEncryptDialogFragmentClickListener;
	public  void onEncryptDialogFragmentClickListener(OnEncryptDialogFragmentClickListener onEncryptDialogFragmentClickListener) {
		 this.onEncryptDialogFragmentClickListener = onEncryptDialogFragmentClickListener;
	}
	//加密/解密操作的接口回调
	public interface OnEncryptDialogFragmentClickListener {
		public void onEncrypt(int pos,boolean isOk);
	}
	
	// The clear button is only offered while the lock is on, that is, in decrypt mode.
	private void FlashPageUI() {
		if (MacCfg.Encrypt) {
			BtnClear.setVisibility(View.VISIBLE);
			txt_Title.setText(mContext.getString(R.string.enter_decrypt_pwd));
			txt_Msg.setText(mContext.getResources().getString(R.string.decrypt));
		}else {
			BtnClear.setVisibility(View.INVISIBLE);
			txt_Title.setText(mContext.getResources().getString(R.string.enter_encrypt_pwd));
			txt_Msg.setText(mContext.getResources().getString(R.string.encrypt));
		}
	}

	public static final String ST_UserGroup = "UserGroup";

	private TextView txt_Title;
	private EditText ET_Encrypt;
	private Button BtnClear;

	private void initClick() {
		BtnSave.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Entries shorter than four characters only show the four_pwd toast, and the
				// dialog stays open.
				if (getET_Encrypt(Encrypt_DialogFragment.this).getText().length()>= 4) {
				String EncryptStr =	String.valueOf(getET_Encrypt(Encrypt_DialogFragment.this).getText());
				byte [] buf = EncryptStr.getBytes();
				if (MacCfg.Encrypt) {
					// The comparison is numeric, so e.g. "0012" matches a stored Pawss of 12.
					if (DataStruct.RcvDeviceData.SYS.Pawss == Integer.valueOf(EncryptStr)) {
						DataStruct.RcvDeviceData.SYS.Pawss = 0;
						MacCfg.Encrypt = false;
					}else {
						// On a mismatch nothing changes and the dialog stays open for another try.
						showToast(Encrypt_DialogFragment.this, mContext.getString(R.string.pwd_is_true));
						return ;
					}
				}else {
					// Only the first Encrypt_Pwd.length bytes of the entry are kept; if that
					// length is 4, "123456" stores the bytes of "1234".
					for (int i = 0; i < MacCfg.Encrypt_Pwd.length; i++) {
						MacCfg.Encrypt_Pwd[i] = buf[i];
					}
					DataStruct.RcvDeviceData.SYS.Pawss = Integer.valueOf(EncryptStr);
					MacCfg.Encrypt = true;
				}
				// Other pages are told through this broadcast action to redraw from the changed
				// lock state.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
				intent.putExtra("msg", "BoardCast_FlashUI_AllPage");
				getAppContext().sendBroadcast(intent);
				getDialog().cancel();
				// A save reports position 0 with true, the clear button reports 1 with true, and
				// cancel reports 0 with false; each is sent after the dialog is cancelled.
				if (onEncryptDialogFragmentClickListener != null) {
					onEncryptDialogFragmentClickListener.onEncrypt(0,true);
				}
				}else {
					showToast(Encrypt_DialogFragment.this, mContext.getString(R.string.four_pwd));
				}
			}
		});
		BtnClear.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getDialog().cancel();
				if (onEncryptDialogFragmentClickListener != null) {
					onEncryptDialogFragmentClickListener.onEncrypt(1,true);
				}
			}
		});
		BtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getDialog().cancel();
				if (onEncryptDialogFragmentClickListener != null) {
					onEncryptDialogFragmentClickListener.onEncrypt(0,false);
				}
			}
		});
	}
	// Static, so it is shared by every instance and holds whichever context was set last in
	// onCreateView.
	private static Context mContext;
	private Toast mToast; 
	// One Toast is reused, so a new message replaces the text on screen instead of queuing behind
	// the old one.
	private void ToastMsg(String msg){
		if(mToast != null){
			mToast.setText(msg);
		} else{
			mToast = Toast.makeText(mContext, msg,Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	private void initView(View view){
		txt_Msg  		= 	(TextView) view.findViewById(R.id.id_text_msg);
		BtnCancel		= 	(Button)   view.findViewById(R.id.id_b_cancle);
		BtnSave			= 	(Button)   view.findViewById(R.id.id_b_save);
		ET_Encrypt 		= 	(EditText) view.findViewById(R.id.id_et_encrypt_edit);	
		txt_Title 		= (TextView)  view.findViewById(R.id.id_text_title);
		BtnClear 		= (Button)  view.findViewById(R.id.id_clear);	
	}

	//onCreateView ，初始化布局，显示的具体内容选择
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
		// This must be set before FlashPageUI and the toasts, which both read mContext.
		mContext		= getActivity().getApplicationContext();
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view 		= inflater.inflate(R.layout.encrypt_dialog, container, false);
		initView(view);
		initClick();
		FlashPageUI();
		return view;
		}
		@Override 
	public void onDismiss(DialogInterface dialog) { 
	     super.onDismiss(dialog); 
	}
		
		// Static accessors used by the anonymous click listeners to reach this instance's fields.
		public static EditText getET_Encrypt(Encrypt_DialogFragment userGroupDialog) {
			return userGroupDialog.ET_Encrypt;
		}
		public static Context getAppContext(){
			return mContext;
		}
		public static void showToast(Encrypt_DialogFragment userGroupFragment, String msg) {
			userGroupFragment.ToastMsg(msg);
		}
		public static OnEncryptDialogFragmentClickListener getOnUserGroupDialogFragmentClickListener(
				Encrypt_DialogFragment userGroupFragment) {
			return userGroupFragment.onEncryptDialogFragmentClickListener;
		}
}
