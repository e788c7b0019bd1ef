/*
 * Tests the all-pass dialog of the fourth output (OUT_CH[3]). Each test seeds that block's
 * frequency and Q, then opens the dialog from the output's all-pass button. It drives the dialog's
 * seek bars, step buttons, text fields and order popup, and checks the stored values, the field
 * text, the toasts and whether the dialog is still showing. An accepted sure closes the dialog, so
 * each later case calls open again.
 */
package fragment.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.dsp.hy.AppTest;
import com.dsp.hy.R;
import com.dsp.hy.Ui;

import comon.Common;

import datastruct.DataStruct;
import datastruct.DataStruct_Ouput;
import datastruct.MacCfg;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class set_all_passDialogfragmentTest extends AppTest {
    private final DataStruct_Ouput out = DataStruct.RcvDeviceData.OUT_CH[3];
    private Dialog dialog;

    @Before
    public void setUp() {
        // These values are seeded before the dialog opens so its fields start known. The frequency
        // field reads "1000", and a Q of 100 shows as EQ_BW[96].
        out.All_Pass_Hz = 1000;
        out.All_Pass_Q = 100;
        open();
    }

    private void open() {
        Ui.click(activity.findViewById(R.id.id_outoput_4).findViewById(R.id.id_output_allpass));
        set_all_passDialogfragment fragment = Ui.dialog(activity, "set_polarDialog_fragment");
        // The dialog field is replaced on every open, so view always reads from the newest dialog.
        dialog = fragment.getDialog();
    }

    private View view(int id) {
        return dialog.findViewById(id);
    }

    /** Types text into a field, then taps sure. */
    private void sure(int field, String text) {
        ((EditText) view(field)).setText(text);
        Ui.click(view(R.id.id_btn_sure));
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void frequencyByTextSeekBarAndButtonsStaysIn20To20000() {
        assertEquals(3, Common.OutputChannel);
        assertEquals("1000", ((EditText) view(R.id.id_freq)).getText().toString());
        // Ui.drag returns the progress the bar stopped at, and that progress indexes FREQ241 to
        // give the stored frequency.
        int freq = (int) MacCfg.FREQ241[Ui.drag((SeekBar) view(R.id.id_setfreq_dialog_seekbar), 120)];
        assertEquals(freq, out.All_Pass_Hz);

        Ui.click(view(R.id.id_b_setfreq_dialog_inc));
        assertEquals(freq + 1, out.All_Pass_Hz);
        Ui.click(view(R.id.id_b_setfreq_dialog_sub));
        Ui.click(view(R.id.id_b_setfreq_dialog_sub));
        assertEquals(freq - 1, out.All_Pass_Hz);
        int before = out.All_Pass_Hz;
        // Holding inc for 1000 ms repeats the step, so at least four increments must have landed.
        Ui.hold(view(R.id.id_b_setfreq_dialog_inc), 1000);
        assertTrue(out.All_Pass_Hz >= before + 4);

        // Typed frequencies are clamped to 20..20000. For example, 30000 stores 20000 and 5 stores
        // 20, each with the success toast and the dialog closed.
        sure(R.id.id_freq, "30000");
        assertEquals(20000, out.All_Pass_Hz);
        assertEquals(activity.getString(R.string.success), toast());
        assertFalse(dialog.isShowing());
        open();
        sure(R.id.id_freq, "5");
        assertEquals(20, out.All_Pass_Hz);
        open();
        // Empty text gives the errorformat toast and the dialog stays open. At the lower bound of
        // 20, sub leaves the value at 20.
        sure(R.id.id_freq, "");
        assertEquals(activity.getString(R.string.errorformat), toast());
        assertTrue(dialog.isShowing());
        Ui.click(view(R.id.id_b_setfreq_dialog_sub));
        assertEquals(20, out.All_Pass_Hz);
        Ui.click(view(R.id.id_set_dialog_button));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void orderPopupAndQOfTheSecondOrder() {
        assertEquals(View.VISIBLE, view(R.id.id_btn_encrypt).getVisibility());
        // The order popup is its own window, so its button is found through the application's
        // latest popup rather than in the dialog.
        Ui.click(view(R.id.id_btn_order));
        Ui.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_btn_3));
        assertEquals(2, out.All_Pass_Type);
        assertEquals(activity.getString(R.string.two_st), ((android.widget.Button) view(R.id.id_btn_order)).getText().toString());
        assertEquals(View.GONE, view(R.id.id_btn_encrypt).getVisibility());
        EditText q = (EditText) view(R.id.id_q);
        // The shown Q is EQ_BW at the stored value minus 4. The seeded 100 reads EQ_BW[96], and
        // typing EQ_BW[50] stores 54.
        assertEquals(String.valueOf(MacCfg.EQ_BW[96]), q.getText().toString());

        // inc lowers the stored Q by one (100 to 99) and sub raises it, so two subs from 99 give
        // 101.
        Ui.click(view(R.id.id_b_q_dialog_inc));
        assertEquals(99, out.All_Pass_Q);
        Ui.click(view(R.id.id_b_q_dialog_sub));
        Ui.click(view(R.id.id_b_q_dialog_sub));
        assertEquals(101, out.All_Pass_Q);
        // Dragging the bar to its end stores ALL_Q_Min_USE, shown as "16.052". A typed 99, above
        // that shown value, ends at the same stored value.
        Ui.drag((SeekBar) view(R.id.id_q_dialog_seekbar), 291);
        assertEquals(Common.ALL_Q_Min_USE, out.All_Pass_Q);
        assertEquals("16.052", q.getText().toString());

        sure(R.id.id_q, "99");
        assertEquals(Common.ALL_Q_Min_USE, out.All_Pass_Q);
        open();
        sure(R.id.id_q, String.valueOf(MacCfg.EQ_BW[50]));
        assertEquals(54, out.All_Pass_Q);
        open();
        // Unparsable Q text gives the errorformat toast and keeps the stored 54. Afterwards no
        // dialog with this tag is found.
        sure(R.id.id_q, "abc");
        assertEquals(activity.getString(R.string.errorformat), toast());
        assertEquals(54, out.All_Pass_Q);
        assertNull(Ui.dialog(activity, "set_polarDialog_fragment"));
    }
}
