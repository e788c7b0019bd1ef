/*
 * Tests the input EQ page for input 0. Band seek bars and band dialogs set level, bandwidth and
 * frequency, and the reset and bypass buttons act only after an alert. The link popup groups
 * inputs, so edits made on input 0 also reach the linked ones. Each test drives views on the
 * activity and checks DataStruct.RcvDeviceData.IN_CH, the saved gains in DataStruct.GainBuf,
 * button text and the drawable each icon was built from.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import Item.EQItem;
import Item.InputChannelItem;

import android.app.DialogFragment;
import android.widget.SeekBar;

import com.dsp.hy.AppTest;
import com.dsp.hy.R;
import com.dsp.hy.Ui;

import comon.Common;

import datastruct.DataStruct;
import datastruct.DataStruct_EQ;
import datastruct.DataStruct_Input;
import datastruct.MacCfg;


import org.junit.After;
import dsp.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tool.InputEQLine;

public class input_eqFragmentTest extends AppTest {
    private final DataStruct_Input in0 = DataStruct.RcvDeviceData.IN_CH[0];

    private EQItem band(int m) {
        // m is the zero-based band, so band(2) is the row id_llyout_eq_3, which edits EQ[2].
        int[] ids = {R.id.id_llyout_eq_1, R.id.id_llyout_eq_2, R.id.id_llyout_eq_3, R.id.id_llyout_eq_4,
                R.id.id_llyout_eq_5, R.id.id_llyout_eq_6, R.id.id_llyout_eq_7};
        return activity.findViewById(ids[m]);
    }

    private InputChannelItem input(int m) {
        int[] ids = {R.id.id_b_channel10_0, R.id.id_b_channel10_1, R.id.id_b_channel10_2, R.id.id_b_channel10_3,
                R.id.id_b_channel10_4, R.id.id_b_channel10_5, R.id.id_b_channel10_6, R.id.id_b_channel10_7};
        return activity.findViewById(ids[m]);
    }

    private int resetImage(int m) {
        return shadowOf(band(m).img_ResetEQ.getDrawable()).getCreatedFromResId();
    }

    /**
     * Drags one bar of the dialog found by tag, then closes the dialog with its exit button.
     * Returns the progress where the bar stopped, which callers turn into the stored value.
     */
    private int dialogDrag(String tag, int id, int progress) {
        DialogFragment dialog = Ui.dialog(activity, tag);
        int stopped = Ui.drag((SeekBar) dialog.getDialog().findViewById(id), progress);
        Ui.click(dialog.getDialog().findViewById(R.id.id_eq_dialog_exit));
        return stopped;
    }

    private void alert(int button, int answer) {
        Ui.click(activity.findViewById(button));
        Ui.click(Ui.dialog(activity, "alertDialogFragment").getDialog().findViewById(answer));
    }

    /**
     * The link choices are in a popup window, reached through the application's latest popup after
     * a tap on input 0's link button.
     */
    private void link(int id) {
        Ui.click(input(0).btn_input_link);
        Ui.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id));
    }

    @Test
    public void bandSeekBarSetsLevelTextAndCurveAndTheResetToggleSavesAndRestores() {
        // Frequency 1000 and bw 95 are set so that the curve's gain at 1000 Hz equals the band's
        // own gain.
        in0.EQ[2].freq = 1000;
        in0.EQ[2].bw = 95;
        // Level is progress plus 400, where 600 is 0 dB and each step is 0.1 dB. Progress 300
        // gives 700, shown as "10.0dB". The reset icon turns to press once the level leaves 600.
        Ui.drag(band(2).MVS_SeekBar, 300);
        assertEquals(700, in0.EQ[2].level);
        assertEquals("10.0dB", band(2).B_Gain.getText().toString());
        assertEquals(10.0, ((InputEQLine) activity.findViewById(R.id.id_eq_eqfilter_page)).gainAt(1000), 1e-9);
        assertEquals(R.mipmap.chs_eq_resetg_press, resetImage(2));

        // The reset toggle swaps the level with its slot in GainBuf. The first tap saves 700 there
        // and sets 600 (progress 200). The second tap brings 700 back and leaves 600 saved.
        Ui.click(band(2).LY_ResetEQ);
        assertEquals(600, in0.EQ[2].level);
        assertEquals(700, DataStruct.GainBuf[0][2]);
        assertEquals(R.mipmap.chs_eq_resetg_normal, resetImage(2));
        assertEquals(200, band(2).MVS_SeekBar.getProgress());
        Ui.click(band(2).LY_ResetEQ);
        assertEquals(700, in0.EQ[2].level);
        assertEquals(600, DataStruct.GainBuf[0][2]);
        assertEquals("10.0dB", band(2).B_Gain.getText().toString());
    }

    @Test
    public void bandDialogSetsGainBandwidthAndFrequencyOfTheTappedBand() {
        Ui.click(band(1).B_Gain);
        // Gain bar 250 gives level 650 (5.0 dB), and the band's own seek bar follows to 250.
        dialogDrag("setEQFreqBWGainDialogFragment", R.id.id_eq_dialog_gain_bar, 250);
        assertEquals(650, in0.EQ[1].level);
        assertEquals("5.0dB", band(1).B_Gain.getText().toString());
        assertEquals(250, band(1).MVS_SeekBar.getProgress());

        Ui.click(band(1).B_BW);
        int bw = dialogDrag("setEQFreqBWGainDialogFragment", R.id.id_eq_dialog_bw_bar, 100);
        // The stored bw is the stopped progress plus 4. The button shows EQ_BW at that progress
        // with three decimals.
        assertEquals(bw + 4, in0.EQ[1].bw);
        assertEquals(new java.text.DecimalFormat("0.000").format(MacCfg.EQ_BW[bw]), band(1).B_BW.getText().toString());

        Ui.click(band(1).B_Freq);
        // Frequency uses a separate dialog. Its stopped progress indexes FREQ241, and only the
        // tapped band changes, so band 0 keeps level 600.
        int freq = (int) MacCfg.FREQ241[dialogDrag("setEQDialogFragment", R.id.id_eq_dialog_freq_bar, 120)];
        assertEquals(freq, in0.EQ[1].freq);
        assertEquals(freq + "Hz", band(1).B_Freq.getText().toString());
        assertEquals(600, in0.EQ[0].level);
    }

    @Test
    public void resetAndBypassActOnlyAfterConfirm() {
        for (DataStruct_EQ eq : in0.EQ) eq.level = 700;
        // Cancel leaves every band at 700. OK resets all seven bands to level 600, bw 95 and the
        // frequencies BufDeviceData holds for input 0.
        alert(R.id.id_b_eq_reset, R.id.id_alert_cancel);
        assertEquals(700, in0.EQ[3].level);
        alert(R.id.id_b_eq_reset, R.id.id_alert_ok);
        for (int m = 0; m < 7; m++) {
            assertEquals(600, in0.EQ[m].level);
            assertEquals(DataStruct.BufDeviceData.IN_CH[0].EQ[m].freq, in0.EQ[m].freq);
            assertEquals(95, in0.EQ[m].bw);
        }

        in0.EQ[3].level = 650;
        // Recover works as a toggle. The first OK flattens band 3 to 600 and relabels the button
        // Restore_EQ, and the second OK brings back its 650.
        alert(R.id.id_b_eq_recover, R.id.id_alert_cancel);
        assertEquals(650, in0.EQ[3].level);
        alert(R.id.id_b_eq_recover, R.id.id_alert_ok);
        assertEquals(600, in0.EQ[3].level);
        assertEquals(activity.getString(R.string.Restore_EQ), ((android.widget.Button) activity.findViewById(R.id.id_b_eq_recover)).getText().toString());
        alert(R.id.id_b_eq_recover, R.id.id_alert_ok);
        assertEquals(650, in0.EQ[3].level);
    }

    @Test
    public void phaseAndLinkGroupsCarryEditsOfInputOneToItsGroupOnly() {
        // As asserted, the tap on item 5's phase button sets in0.polar to 1 and leaves
        // IN_CH[5].polar at 0.
        Ui.click(input(5).btn_input_phase);
        assertEquals(1, in0.polar);
        assertEquals(0, DataStruct.RcvDeviceData.IN_CH[5].polar);
        assertEquals(activity.getString(R.string.opposition), input(0).btn_input_phase.getText().toString());

        // The default links give input 1 a link_Type of 0 and input 7 a link_Type of 3, with a
        // copy kept in link_input_temp. Band 4 at progress 100 then reaches input 1 (500) but not
        // input 2 (600).
        link(R.id.id_default_link);
        assertEquals(0, DataStruct.RcvDeviceData.IN_CH[1].link_Type);
        assertEquals(3, DataStruct.RcvDeviceData.IN_CH[7].link_Type);
        assertNotNull(DataStruct.link_input_temp.IN_CH[7]);
        Ui.drag(band(4).MVS_SeekBar, 100);
        assertEquals(500, DataStruct.RcvDeviceData.IN_CH[1].EQ[4].level);
        assertEquals(600, DataStruct.RcvDeviceData.IN_CH[2].EQ[4].level);
        Ui.click(input(0).btn_input_phase);
        assertEquals(0, DataStruct.RcvDeviceData.IN_CH[1].polar);

        // The three-input link sets input 0's link_Type to 2 and changes its icon. The band 4
        // reset then reaches input 4 but leaves input 1 at 500.
        link(R.id.id_link_3);
        assertEquals(2, in0.link_Type);
        assertEquals(R.drawable.btn_link_three_press, shadowOf(input(0).btn_input_link.getBackground()).getCreatedFromResId());
        Ui.click(band(4).LY_ResetEQ);
        assertEquals(600, DataStruct.RcvDeviceData.IN_CH[4].EQ[4].level);
        assertEquals(500, DataStruct.RcvDeviceData.IN_CH[1].EQ[4].level);

        DataStruct.RcvDeviceData.IN_CH[6].link_Type = 5;
        // The all-page broadcast redraws every item from its block, so input 6's link_Type of 5
        // shows the six-input icon.
        activity.sendBroadcast(new android.content.Intent("android.intent.action.FLASHUI_BroadcastReceiver").putExtra("msg", "BoardCast_FlashUI_AllPage"));
        AppHost.idle();
        assertEquals(R.drawable.btn_link_six_press, shadowOf(input(6).btn_input_link.getBackground()).getCreatedFromResId());

        // Cancel all sets every input to link_ff, so edits on input 0 stop carrying and input 4
        // keeps 600.
        link(R.id.id_cancel_all);
        for (DataStruct_Input in : DataStruct.RcvDeviceData.IN_CH) assertEquals(Common.link_ff, in.link_Type);
        Ui.drag(band(4).MVS_SeekBar, 300);
        assertEquals(600, DataStruct.RcvDeviceData.IN_CH[4].EQ[4].level);
    }
}
