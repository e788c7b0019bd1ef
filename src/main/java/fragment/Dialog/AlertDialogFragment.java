/*
 * Shows a titleless dialog with a message and confirm and cancel buttons, passing the caller's
 * ST_DataOPT number back with the answer so one listener can serve several questions.
 */
package fragment.Dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dsp.hy.R;

/**
 * Shows ST_SetMessage with confirm and cancel, reporting (ST_DataOPT, true or false).
 */
public class AlertDialogFragment extends DialogFragment {
	private OnClickDialogListener mOnClickDialogListener;

	public interface OnClickDialogListener {
		public void OnClickDialogListener(int itemNum, boolean istrue);
	}

	public void OnSetOnClickDialogListener(OnClickDialogListener onClickDialogListener) {
		this.mOnClickDialogListener = onClickDialogListener;
	}

	/**
	 * The dialog is cancelled before the listener is told; with no listener set, a press only
	 * closes it.
	 */
	private void answer(boolean ok) {
		getDialog().cancel();
		if (mOnClickDialogListener != null)
			mOnClickDialogListener.OnClickDialogListener(getArguments().getInt("ST_DataOPT"), ok);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// requestWindowFeature must run before the window's content is set, which happens after
		// onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Color 0 is fully transparent, so only the inflated layout shows.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.alert_dialog, container, false);
		((TextView) view.findViewById(R.id.id_alert_msg)).setText(getArguments().getString("ST_SetMessage"));
		view.findViewById(R.id.id_alert_ok).setOnClickListener(v -> answer(true));
		view.findViewById(R.id.id_alert_cancel).setOnClickListener(v -> answer(false));
		return view;
	}
}
