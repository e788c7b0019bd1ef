/*
 * Tests the output page: the outputs' seek bars, mute and polarity buttons and speaker-type
 * buttons, plus the link and reset buttons. The tests check the output blocks in
 * DataStruct.RcvDeviceData, the types read through DataOptUtil.GetChannelNum, the link table in
 * MacCfg and what the views show. Link and reset answer through a dialog found by its tag. Types
 * are picked from the list in Output_TypeDialogFragment, where the tapped child's index becomes
 * the type number.
 */
package fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DataOptUtil.DataOptUtil;

import Item.OutputItem;

import android.view.View;
import android.widget.LinearLayout;

import com.dsp.hy.AppTest;
import com.dsp.hy.R;
import com.dsp.hy.Ui;

import datastruct.DataStruct;
import datastruct.DataStruct_Ouput;
import datastruct.MacCfg;


import fragment.Dialog.Output_TypeDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OuputFreqFragmentTest extends AppTest {

    private OutputItem output(int ch) {
        // ch is the zero-based output, so output(1) is the item id_outoput_2.
        int[] ids = {R.id.id_outoput_1, R.id.id_outoput_2, R.id.id_outoput_3, R.id.id_outoput_4,
                R.id.id_outoput_5, R.id.id_outoput_6, R.id.id_outoput_7, R.id.id_outoput_8};
        return activity.findViewById(ids[ch]);
    }

    private static int imageOf(View view) {
        // Returns the drawable resource the background was built from, which is how the mute,
        // highlight and link states are told apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private void dialogClick(String tag, int id) {
        Ui.click(Ui.dialog(activity, tag).getDialog().findViewById(id));
    }

    @Test
    public void gainMuteAndPolarityOfAnOutput() {
        OutputItem item = output(1);
        // The bar's progress becomes the gain one to one: 45 stores 45 and shows "45".
        Ui.drag(item.seekBar, 45);
        assertEquals(45, DataStruct.RcvDeviceData.OUT_CH[1].gain);
        assertEquals("45", item.Val.getText().toString());

        // The mute button and its layout toggle the same flag. Mute 1 shows output_mute_normal,
        // and mute 0 shows output_mute_press.
        Ui.click(item.Mute);
        assertEquals(1, DataStruct.RcvDeviceData.OUT_CH[1].mute);
        assertEquals(R.mipmap.output_mute_normal, imageOf(item.Mute));
        Ui.click(item.LY_Mute);
        assertEquals(0, DataStruct.RcvDeviceData.OUT_CH[1].mute);
        assertEquals(R.mipmap.output_mute_press, imageOf(item.Mute));

        Ui.click(item.Polar);
        assertEquals(1, DataStruct.RcvDeviceData.OUT_CH[1].polar);
        assertEquals(activity.getString(R.string.opposition), item.Polar.getText().toString());
        assertEquals(0, DataStruct.RcvDeviceData.OUT_CH[0].polar);
    }

    @Test
    public void speakerTypeSetsNameFiltersAndMixAndIsRefusedWhileLinked() {
        Ui.click(output(2).btn_type);
        Output_TypeDialogFragment dialog = Ui.dialog(activity, "output_typeDialogFragment");
        LinearLayout list = dialog.getDialog().findViewById(R.id.id_type_list);
        // Before any choice, child 2 of the type list is highlighted with btn_press.
        assertEquals(R.drawable.btn_press, imageOf(list.getChildAt(2)));
        Ui.click(list.getChildAt(22));
        assertEquals(22, DataOptUtil.GetChannelNum(2));
        assertEquals("SUB L", output(2).btn_type.getText().toString());
        DataStruct_Ouput out = DataStruct.RcvDeviceData.OUT_CH[2];
        // Choosing type 22 (SUB L) also sets the output's filters to 20 and 80 and both input
        // mixes to 100.
        assertEquals(20, out.h_freq);
        assertEquals(80, out.l_freq);
        assertEquals(100, out.IN1_Vol);
        assertEquals(100, out.IN2_Vol);

        // a type that another output holds moves: that output is left with none
        Ui.click(output(3).btn_type);
        Ui.click(((LinearLayout) Ui.dialog(activity, "output_typeDialogFragment").getDialog().findViewById(R.id.id_type_list)).getChildAt(1));
        // Output 0 held type 1 before, so moving it to output 3 leaves output 0 with type 0. With
        // type 1, output 3 takes IN1_Vol 100 and IN2_Vol 0.
        assertEquals(1, DataOptUtil.GetChannelNum(3));
        assertEquals(0, DataOptUtil.GetChannelNum(0));
        assertEquals(100, DataStruct.RcvDeviceData.OUT_CH[3].IN1_Vol);
        assertEquals(0, DataStruct.RcvDeviceData.OUT_CH[3].IN2_Vol);

        // While outputs are linked, the type button opens no dialog.
        MacCfg.bool_OutChLink = true;
        Ui.click(output(4).btn_type);
        assertNull(Ui.dialog(activity, "output_typeDialogFragment"));
    }

    @Test
    public void linkCopiesTheChosenSideThenGainFollowsUntilUnlinked() {
        DataStruct.RcvDeviceData.OUT_CH[0].gain = 10;
        DataStruct.RcvDeviceData.OUT_CH[1].gain = 50;
        DataStruct.RcvDeviceData.OUT_CH[1].EQ[5].level = 650;
        DataStruct.RcvDeviceData.OUT_CH[1].IN2_Vol = 100;
        DataStruct.RcvDeviceData.IN_CH[0].EQ[0].level = 650;
        View link = activity.findViewById(R.id.id_b_link);
        Ui.click(link);
        // With the types this fresh state starts with, four pairs are found.
        assertEquals(4, MacCfg.ChannelLinkCnt);
        // copy_right_left copies each pair's second output onto its first. Output 0 takes output
        // 1's gain of 50 and band 5 level of 650, but its IN2_Vol stays 0, so the mix is not
        // copied.
        dialogClick("mLinkDataCoypLeftRightDialogFragment", R.id.id_copy_right_left);
        assertTrue(MacCfg.bool_OutChLink);
        assertEquals(50, DataStruct.RcvDeviceData.OUT_CH[0].gain);
        assertEquals(650, DataStruct.RcvDeviceData.OUT_CH[0].EQ[5].level);
        assertEquals(0, DataStruct.RcvDeviceData.OUT_CH[0].IN2_Vol);
        assertEquals(R.drawable.btn_delay_press, imageOf(link));
        // Linking refreshes the input EQ page too. Input 0's first band at level 650 reads (650 -
        // 600) / 10 = 5.0 dB.
        assertEquals("5.0dB", Ui.text(activity.findViewById(R.id.id_llyout_eq_1), R.id.id_eq_gain));

        // While linked, a gain change on output 0 carries to its pair, output 1, in both the block
        // and the item text, but not to output 2.
        Ui.drag(output(0).seekBar, 30);
        assertEquals(30, DataStruct.RcvDeviceData.OUT_CH[1].gain);
        assertEquals("30", output(1).Val.getText().toString());
        assertEquals(0, DataStruct.RcvDeviceData.OUT_CH[2].gain);

        // A second tap unlinks, so output 1 keeps 30 when output 0 moves to 20.
        Ui.click(link);
        assertFalse(MacCfg.bool_OutChLink);
        Ui.drag(output(0).seekBar, 20);
        assertEquals(30, DataStruct.RcvDeviceData.OUT_CH[1].gain);
    }

    @Test
    public void linkWithoutAPairOnlySaysSo() {
        // After ResetOutput no pair matches, so link only shows the NoLinkLR toast and stays off.
        DataOptUtil.ResetOutput();
        Ui.click(activity.findViewById(R.id.id_b_link));
        assertEquals(activity.getString(R.string.NoLinkLR), ShadowToast.getTextOfLatestToast());
        assertFalse(MacCfg.bool_OutChLink);
    }

    @Test
    public void resetGivesDefaultOrNoSpeakerTypes() {
        // Output 0 is set to 22 first so that reset_default is seen to overwrite it.
        DataOptUtil.setOutputSPk(0, 22);
        Ui.click(activity.findViewById(R.id.id_b_rest));
        // reset_default gives the default types (1 on output 0, 16 on output 7) and output 0's
        // h_freq of 3000. reset_reset sets every used output to type 0, shown as "None" with
        // IN2_Vol 0.
        dialogClick("resetDialogFragment", R.id.id_reset_default);
        assertEquals(1, DataOptUtil.GetChannelNum(0));
        assertEquals(16, DataOptUtil.GetChannelNum(7));
        assertEquals(3000, DataStruct.RcvDeviceData.OUT_CH[0].h_freq);

        Ui.click(activity.findViewById(R.id.id_b_rest));
        dialogClick("resetDialogFragment", R.id.id_reset_reset);
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) assertEquals(0, DataOptUtil.GetChannelNum(i));
        assertEquals("None", output(5).btn_type.getText().toString());
        assertEquals(0, DataStruct.RcvDeviceData.OUT_CH[5].IN2_Vol);
    }

    @Test
    public void onlyMatchingLeftRightTypesPair() {
        // Only three pairs of these types match: outputs 0 and 2, 3 and 4, and 6 and 5, stored in
        // that order in ChannelLinkBuf. Outputs 1 and 7 stay unpaired.
        int[] types = {4, 11, 10, 14, 17, 23, 22, 0};
        for (int i = 0; i < types.length; i++) DataOptUtil.setOutputSPk(i, types[i]);
        Ui.click(activity.findViewById(R.id.id_b_link));
        assertEquals(3, MacCfg.ChannelLinkCnt);
        int[][] pairs = {{0, 2}, {3, 4}, {6, 5}};
        for (int i = 0; i < pairs.length; i++) {
            assertEquals(pairs[i][0], MacCfg.ChannelLinkBuf[i][0]);
            assertEquals(pairs[i][1], MacCfg.ChannelLinkBuf[i][1]);
        }
        assertEquals(238, MacCfg.ChannelLinkBuf[3][0]);
    }
}
