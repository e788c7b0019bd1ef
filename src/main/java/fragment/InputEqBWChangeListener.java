/*
 * Applies bandwidth values from the shared EQ value dialog to the band chosen by MacCfg.EQ_Num on
 * input channel 0. It updates that row's label, the curve and linked channels. Gain and frequency
 * callbacks do nothing here.
 */
package fragment;

import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.SetEQFreqBWGainDialogFragment;

public class InputEqBWChangeListener implements SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener {
    public final input_eqFragment fragment;

    public InputEqBWChangeListener(input_eqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGainSeekBarListener(int progress, int id, boolean isChange) {
    }

    @Override
    public void onBWSeekBarListener(int progress, int id, boolean isChange) {
        // The fragment opens the dialog with bw - 4, so 4 is added back. Progress 0 stores bw 4,
        // which is the lowest code ChangeBWValume accepts.
        DataStruct.RcvDeviceData.IN_CH[0].EQ[MacCfg.EQ_Num].bw = progress + 4;
        input_eqFragment.getEqItems(this.fragment)[MacCfg.EQ_Num].B_BW.setText(input_eqFragment.getBandwidthText(this.fragment, DataStruct.RcvDeviceData.IN_CH[0].EQ[MacCfg.EQ_Num].bw));
        input_eqFragment.refreshEqPic(this.fragment);
        input_eqFragment.flashLinkDataUI(Define.IN_EQ_BW_Type);
    }

    @Override
    public void onFreqSeekBarListener(int progress, int id, boolean isChange) {
    }
}
