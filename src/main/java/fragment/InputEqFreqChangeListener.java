/*
 * Applies frequency values from the shared EQ value dialog to the band chosen by MacCfg.EQ_Num on
 * input channel 0. It writes freq, relabels the row, redraws the curve and syncs linked channels.
 * The gain and bandwidth callbacks are empty.
 */
package fragment;

import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.SetEQFreqBWGainDialogFragment;

public class InputEqFreqChangeListener implements SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener {
    public final input_eqFragment fragment;

    public InputEqFreqChangeListener(input_eqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGainSeekBarListener(int progress, int id, boolean isChange) {
    }

    @Override
    public void onBWSeekBarListener(int progress, int id, boolean isChange) {
    }

    @Override
    public void onFreqSeekBarListener(int freq, int id, boolean isChange) {
        // Frequency needs no offset, because the fragment sends the raw freq as the dialog's Data.
        // For example, 1000 is stored as 1000 and shown as "1000Hz".
        DataStruct.RcvDeviceData.IN_CH[0].EQ[MacCfg.EQ_Num].freq = freq;
        input_eqFragment.getEqItems(this.fragment)[MacCfg.EQ_Num].B_Freq.setText(String.valueOf(DataStruct.RcvDeviceData.IN_CH[0].EQ[MacCfg.EQ_Num].freq) + "Hz");
        input_eqFragment.refreshEqPic(this.fragment);
        input_eqFragment.flashLinkDataUI(Define.IN_EQ_Freq_Type);
    }
}
