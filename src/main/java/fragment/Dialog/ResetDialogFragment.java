/*
 * Shows default, reset and exit buttons. Default and reset tell the listener 0 or 1 and then close
 * the dialog; exit closes it silently. Without a listener set, every button only closes it.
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
 * Resets the outputs: default reports 0, reset reports 1, each with true, then closes.
 */
public class ResetDialogFragment extends DialogFragment {
	private SetOnClickDialogListener mSetOnClickDialogListener;

	public interface SetOnClickDialogListener {
		public void onClickDialogListener(int which, boolean result);
	}

	public void OnSetOnClickDialogListener(SetOnClickDialogListener onClickDialogListener) {
		this.mSetOnClickDialogListener = onClickDialogListener;
	}

	/**
	 * The boolean is always true, so callers tell the two choices apart only by which.
	 */
	private void choose(int which) {
		if (mSetOnClickDialogListener != null)
			mSetOnClickDialogListener.onClickDialogListener(which, true);
		getDialog().cancel();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.reset_dialog, container, false);
		view.findViewById(R.id.id_reset_default).setOnClickListener(v -> choose(0));
		view.findViewById(R.id.id_reset_reset).setOnClickListener(v -> choose(1));
		// Exit cancels without calling the listener.
		view.findViewById(R.id.id_reset_exit).setOnClickListener(v -> getDialog().cancel());
		return view;
	}
}
