/*
 * Builds one button per entry of the output_type string array at run time and highlights the one
 * whose index equals the ST_DataOPT argument. A tap reports that index with true to the listener,
 * then closes the dialog.
 */
package fragment.Dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dsp.hy.R;

/**
 * Lists the speaker types, the current one (ST_DataOPT) highlighted; a tap reports (type, true)
 * and closes.
 */
public class Output_TypeDialogFragment extends DialogFragment {
	private SetOnClickDialogListener mSetOnClickDialogListener;

	public interface SetOnClickDialogListener {
		public void onClickDialogListener(int which, boolean result);
	}

	public void OnSetOnClickDialogListener(SetOnClickDialogListener onClickDialogListener) {
		this.mSetOnClickDialogListener = onClickDialogListener;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.output_type_dialog, container, false);
		LinearLayout list = view.findViewById(R.id.id_type_list);
		// The number of buttons comes from the resource array, so adding a type there adds a
		// button with no code change.
		String[] types = getResources().getStringArray(R.array.output_type);
		// A value outside the array, such as -1, highlights no button.
		int current = getArguments().getInt("ST_DataOPT");
		for (int i = 0; i < types.length; i++) {
			Button button = new Button(getActivity());
			button.setText(types[i]);
			// i changes on each pass and is not effectively final, so the click lambda cannot
			// capture it; the tag carries the index and is cast back to Integer there.
			button.setTag(i);
			button.setTextColor(getResources().getColor(i == current ? R.color.white : R.color.txt_cp));
			button.setBackgroundResource(i == current ? R.drawable.btn_press : R.drawable.button_style);
			button.setOnClickListener(v -> {
				// result is always true; exit is the only way to close without a report.
				if (mSetOnClickDialogListener != null)
					mSetOnClickDialogListener.onClickDialogListener((Integer) v.getTag(), true);
				getDialog().cancel();
			});
			list.addView(button);
		}
		view.findViewById(R.id.id_type_exit).setOnClickListener(v -> getDialog().cancel());
		return view;
	}
}
