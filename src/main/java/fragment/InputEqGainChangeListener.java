/*
 * Applies gain values from the shared EQ value dialog to the band chosen by MacCfg.EQ_Num on input
 * channel 0. It updates the level, the row's label and seek bar, linked channels and the curve.
 * The bandwidth and frequency callbacks do nothing.
 */
package fragment;

import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import fragment.Dialog.SetEQFreqBWGainDialogFragment;

public class InputEqGainChangeListener implements SetEQFreqBWGainDialogFragment.OnEQFreqBWGainDialogFragmentChangeListener {
    public final input_eqFragment fragment;

    public InputEqGainChangeListener(input_eqFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGainSeekBarListener(int progress, int id, boolean isChange) {
        // Progress is the seek bar value level - 400. Progress 200 stores level 600, shown as
        // 0.0dB, and progress 0 stores 400, shown as -20.0dB.
        DataStruct.RcvDeviceData.IN_CH[0].EQ[MacCfg.EQ_Num].level = progress + 400;
        input_eqFragment.getEqItems(this.fragment)[MacCfg.EQ_Num].B_Gain.setText(input_eqFragment.getGainText(this.fragment, DataStruct.RcvDeviceData.IN_CH[0].EQ[MacCfg.EQ_Num].level - 400));
        // Gain is the only one of the three values that also has a seek bar in the row, so the bar
        // is moved here to keep it level with the label.
        input_eqFragment.getEqItems(this.fragment)[MacCfg.EQ_Num].MVS_SeekBar.setProgress(DataStruct.RcvDeviceData.IN_CH[0].EQ[MacCfg.EQ_Num].level - 400);
        input_eqFragment.flashLinkDataUI(Define.IN_EQ_Level_Type);
        input_eqFragment.refreshEqPic(this.fragment);
    }

    @Override
    public void onBWSeekBarListener(int progress, int id, boolean isChange) {
    }

    @Override
    public void onFreqSeekBarListener(int progress, int id, boolean isChange) {
    }
}
