/*
 * Edits one EQ band of input 0 with gain, bandwidth and frequency seek bars. It reads the band
 * straight from DataStruct.RcvDeviceData and maps its values to bar positions. On each user drag
 * it passes the bar value to the listener, then rebuilds all three labels from the band. The
 * labels change only if the listener has written the new value into that same band object, because
 * FlashPageUI reads the band, not the bars.
 */
package fragment.Dialog;

import DataOptUtil.DataOptUtil;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.dsp.hy.R;

import datastruct.DataStruct;
import datastruct.DataStruct_EQ;
import datastruct.MacCfg;

import tool.MHS_SeekBar;

/**
 * Gain, bandwidth and frequency of input 0's band ST_DataNUM. Reports gain 0..400, bandwidth
 * 0..291 (code - 4) and frequency in Hz, each with the band number.
 */
public class SetEQFreqBWGainDialogFragment extends DialogFragment {
	private OnEQFreqBWGainDialogFragmentChangeListener mListener;
	private TextView txt_gain, txt_bw, txt_freq;
	/**
	 * A reference to the live band in the model, so FlashPageUI shows whatever the listener stored
	 * there.
	 */
	private DataStruct_EQ band;

	public interface OnEQFreqBWGainDialogFragmentChangeListener {
		public void onGainSeekBarListener(int progress, int id, boolean isChange);

		public void onBWSeekBarListener(int progress, int id, boolean isChange);

		public void onFreqSeekBarListener(int freq, int id, boolean isChange);
	}

	public void OnSetEQFreqBWGainDialogFragmentChangeListener(OnEQFreqBWGainDialogFragmentChangeListener listener) {
		this.mListener = listener;
	}

	private void FlashPageUI() {
		// Level 600 is 0 dB in 0.1 dB steps: 650 shows 5.0dB and 400 shows -20.0dB.
		txt_gain.setText(String.format("%.1fdB", (band.level - 600) / 10.0));
		// Bandwidth codes start at 4, so code 4 is table index 0, which the tests show as 16.052.
		txt_bw.setText(DataOptUtil.setAllPassQBW(band.bw - 4));
		txt_freq.setText(band.freq + "Hz");
	}

	/**
	 * Sets the range before the position, because SeekBar clamps progress to its current max.
	 */
	private MHS_SeekBar bar(View view, int id, int max, int progress) {
		MHS_SeekBar seekBar = view.findViewById(id);
		seekBar.setProgressMax(max);
		seekBar.setProgress(progress);
		return seekBar;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		View view = inflater.inflate(R.layout.eq_band_dialog, container, false);
		int num = getArguments().getInt("ST_DataNUM");
		// ST_DataNUM must be a valid band index for input 0, or this throws
		// ArrayIndexOutOfBoundsException.
		band = DataStruct.RcvDeviceData.IN_CH[0].EQ[num];
		((TextView) view.findViewById(R.id.id_eq_dialog_title)).setText("EQ " + (num + 1));
		txt_gain = view.findViewById(R.id.id_eq_dialog_gain);
		txt_bw = view.findViewById(R.id.id_eq_dialog_bw);
		txt_freq = view.findViewById(R.id.id_eq_dialog_freq);
		int freqIndex = 0;
		while (freqIndex < 240 && MacCfg.FREQ241[freqIndex] < band.freq) freqIndex++;
		// Bar 0..400 stands for level 400..800, i.e. -20..+20 dB, so progress 200 is 0 dB; the
		// listener receives progress, which is level - 400, and a level outside that range is
		// clamped by the bar.
		bar(view, R.id.id_eq_dialog_gain_bar, 400, band.level - 400).setOnSeekBarChangeListener((seekBar, progress, fromUser) -> {
			if (mListener != null) mListener.onGainSeekBarListener(progress, num, true);
			FlashPageUI();
		});
		// Bar 0..291 covers codes 4..295; the listener again receives the code minus 4.
		bar(view, R.id.id_eq_dialog_bw_bar, 291, band.bw - 4).setOnSeekBarChangeListener((seekBar, progress, fromUser) -> {
			if (mListener != null) mListener.onBWSeekBarListener(progress, num, true);
			FlashPageUI();
		});
		bar(view, R.id.id_eq_dialog_freq_bar, 240, freqIndex).setOnSeekBarChangeListener((seekBar, progress, fromUser) -> {
			// Frequency is the one value sent already converted: the index goes through FREQ241,
			// so position 136 sends 1002.
			if (mListener != null) mListener.onFreqSeekBarListener((int) MacCfg.FREQ241[progress], num, true);
			FlashPageUI();
		});
		view.findViewById(R.id.id_eq_dialog_exit).setOnClickListener(v -> getDialog().cancel());
		// Fills the labels once, before any drag.
		FlashPageUI();
		return view;
	}
}
