/*
 * Offers two copy directions and an exit in a titleless dialog with a transparent background. A
 * direction tap reports an index and a left-to-right flag to the listener, then closes the dialog.
 */
package fragment.Dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dsp.hy.R;

/**
 * Picks the copy direction of a link: left to right reports (0, true), right to left (1, false).
 */
public class LinkDataCoypLeftRight_DialogFragment extends DialogFragment {
	private SetOnClickDialogListener mSetOnClickDialogListener;

	public interface SetOnClickDialogListener {
		public void onClickDialogListener(int which, boolean bool_OutChLeftRight);
	}

	public void OnSetOnClickDialogListener(SetOnClickDialogListener onClickDialogListener) {
		this.mSetOnClickDialogListener = onClickDialogListener;
	}

	/**
	 * The listener is told before the dialog is cancelled, the reverse of AlertDialogFragment; the
	 * two values always agree, 0 with true and 1 with false.
	 */
	private void choose(int which, boolean leftToRight) {
		if (mSetOnClickDialogListener != null)
			mSetOnClickDialogListener.onClickDialogListener(which, leftToRight);
		getDialog().cancel();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.link_copy_dialog, container, false);
		view.findViewById(R.id.id_copy_left_right).setOnClickListener(v -> choose(0, true));
		view.findViewById(R.id.id_copy_right_left).setOnClickListener(v -> choose(1, false));
		// Exit only closes, so the caller gets no callback at all in this case.
		view.findViewById(R.id.id_copy_exit).setOnClickListener(v -> getDialog().cancel());
		return view;
	}
}
