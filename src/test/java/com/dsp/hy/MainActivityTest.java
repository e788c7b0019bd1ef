package com.dsp.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import datastruct.DataStruct;
import datastruct.MacCfg;

import dsp.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() throws Exception {
        host.stop();
    }

    private static Intent flashUI(String msg) {
        return new Intent("android.intent.action.FLASHUI_BroadcastReceiver").putExtra("msg", msg);
    }

    @Test
    public void startShowsBothPagesAndFollowsTheServiceBroadcasts() {
        MainActivity activity = host.launch();
        assertNotNull(host.service);
        DataStruct.RcvDeviceData.OUT_CH[2].gain = 33;
        DataStruct.RcvDeviceData.IN_CH[0].EQ[1].level = 650;
        activity.sendBroadcast(flashUI("BoardCast_FlashUI_AllPage"));
        AppHost.idle();
        assertEquals("33", ((android.widget.EditText) activity.findViewById(R.id.id_outoput_3).findViewById(R.id.id_output_val)).getText().toString());
        assertEquals("5.0dB", ((Button) activity.findViewById(R.id.id_llyout_eq_2).findViewById(R.id.id_eq_gain)).getText().toString());

        activity.sendBroadcast(flashUI("BoardCast_Encrypt"));
        AppHost.idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("encrypt_dialog"));
    }

    private Dialog password(MainActivity activity, String text) {
        Dialog dialog = ((android.app.DialogFragment) Ui.dialog(activity, "encrypt_dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.id_et_encrypt_edit)).setText(text);
        Ui.click(dialog.findViewById(R.id.id_b_save));
        return dialog;
    }

    @Test
    public void passwordLocksTheEqPageAndOnlyTheSameOneUnlocks() {
        MainActivity activity = host.launch();
        DataStruct.RcvDeviceData.IN_CH[0].EQ[0].level = 700;
        Ui.click(activity.findViewById(R.id.id_b_password));
        assertTrue(password(activity, "12").isShowing());
        assertEquals(activity.getString(R.string.four_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(password(activity, "1234").isShowing());
        assertEquals(1234, DataStruct.RcvDeviceData.SYS.Pawss);
        assertTrue(MacCfg.Encrypt);
        View overlay = activity.findViewById(R.id.id_fragment_input_eq).findViewById(R.id.id_btn_encrypt);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("0.0dB", Ui.text(activity.findViewById(R.id.id_llyout_eq_1), R.id.id_eq_gain));

        Ui.click(overlay);
        Dialog dialog = ((android.app.DialogFragment) Ui.dialog(activity, "encrypt_dialog")).getDialog();
        assertEquals(activity.getString(R.string.enter_decrypt_pwd), ((TextView) dialog.findViewById(R.id.id_text_title)).getText().toString());
        assertTrue(password(activity, "4321").isShowing());
        assertEquals(activity.getString(R.string.pwd_is_true), ShadowToast.getTextOfLatestToast());
        assertFalse(password(activity, "1234").isShowing());
        assertFalse(MacCfg.Encrypt);
        assertEquals(0, DataStruct.RcvDeviceData.SYS.Pawss);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("10.0dB", Ui.text(activity.findViewById(R.id.id_llyout_eq_1), R.id.id_eq_gain));
    }

    @Test
    public void bootSourceShowsTheStoredChoiceAndTheNewOneIsSent() {
        host.dsp.set(dsp.StandInDsp.SYSTEM, 0x97, dsp.StandInDsp.SYS_AUTOSOURCE, 1, 2);
        MainActivity activity = host.launch();
        assertTrue(host.connectAndLoad());
        Ui.click(activity.findViewById(R.id.id_b_boot_source));
        Dialog dialog = ((android.app.DialogFragment) Ui.dialog(activity, "bootSourceDialogFragment")).getDialog();
        assertEquals(R.drawable.btn_press, shadowOf(dialog.findViewById(R.id.id_oct_3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.button_style, shadowOf(dialog.findViewById(R.id.id_oct_1).getBackground()).getCreatedFromResId());
        Ui.click(dialog.findViewById(R.id.id_oct_5));
        assertEquals(4, DataStruct.RcvDeviceData.SYS.Autosource);
        assertTrue(AppHost.waitFor(() -> host.dsp.get(dsp.StandInDsp.SYSTEM, 0x97, dsp.StandInDsp.SYS_AUTOSOURCE, 1) == 4, 10000));
    }
}
