/*
 * Drives the main activity through its real views. Broadcasts with the FLASHUI action and a msg
 * extra make the pages refresh or open the password dialog. The password test covers locking, a
 * wrong unlock and the matching unlock. The boot-source test loads a value from the simulated DSP
 * (host.dsp), changes it in a dialog and waits until the device holds the new value.
 */
package com.dsp.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import datastruct.DataStruct;
import datastruct.MacCfg;

import dsp.AppHost;
import dsp.StandInDsp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    private static Intent flashUI(String msg) {
        return new Intent("android.intent.action.FLASHUI_BroadcastReceiver").putExtra("msg", msg);
    }

    @Test
    public void startShowsBothPagesAndFollowsTheServiceBroadcasts() {
        assertNotNull(host.service);
        DataStruct.RcvDeviceData.OUT_CH[2].gain = 33;
        DataStruct.RcvDeviceData.IN_CH[0].EQ[1].level = 650;
        activity.sendBroadcast(flashUI("BoardCast_FlashUI_AllPage"));
        // Broadcasts are delivered on the main looper, so it runs until idle before the views are
        // read.
        AppHost.idle();
        // Pages number from 1: output 3 is channel index 2, and EQ 2 is band index 1, where level
        // 650 shows 5.0dB.
        assertEquals("33", Ui.text(activity.findViewById(R.id.id_outoput_3), R.id.id_output_val));
        assertEquals("5.0dB", Ui.text(activity.findViewById(R.id.id_llyout_eq_2), R.id.id_eq_gain));

        activity.sendBroadcast(flashUI("BoardCast_Encrypt"));
        AppHost.idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("encrypt_dialog"));
    }

    private Dialog password(String text) {
        // Looks the dialog up by tag each time, because it closes and reopens under the same tag.
        Dialog dialog = ((DialogFragment) Ui.dialog(activity, "encrypt_dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.id_et_encrypt_edit)).setText(text);
        Ui.click(dialog.findViewById(R.id.id_b_save));
        return dialog;
    }

    @Test
    public void passwordLocksTheEqPageAndOnlyTheSameOneUnlocks() {
        // Level 700 is +10 dB, so the page shows 0.0dB while locked and 10.0dB once unlocked.
        DataStruct.RcvDeviceData.IN_CH[0].EQ[0].level = 700;
        Ui.click(activity.findViewById(R.id.id_b_password));
        // Two digits are refused with the four_pwd toast and the dialog stays open; four digits
        // are accepted and close it.
        assertTrue(password("12").isShowing());
        assertEquals(activity.getString(R.string.four_pwd), ShadowToast.getTextOfLatestToast());
        assertFalse(password("1234").isShowing());
        assertEquals(1234, DataStruct.RcvDeviceData.SYS.Pawss);
        assertTrue(MacCfg.Encrypt);
        View overlay = activity.findViewById(R.id.id_fragment_input_eq).findViewById(R.id.id_btn_encrypt);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("0.0dB", Ui.text(activity.findViewById(R.id.id_llyout_eq_1), R.id.id_eq_gain));

        // Tapping the overlay reopens the dialog in unlock mode.
        Ui.click(overlay);
        Dialog dialog = ((DialogFragment) Ui.dialog(activity, "encrypt_dialog")).getDialog();
        assertEquals(activity.getString(R.string.enter_decrypt_pwd), ((TextView) dialog.findViewById(R.id.id_text_title)).getText().toString());
        // A different four-digit code keeps the dialog open and shows the pwd_is_true toast.
        assertTrue(password("4321").isShowing());
        assertEquals(activity.getString(R.string.pwd_is_true), ShadowToast.getTextOfLatestToast());
        assertFalse(password("1234").isShowing());
        assertFalse(MacCfg.Encrypt);
        // Unlocking clears the stored password to 0 and hides the overlay.
        assertEquals(0, DataStruct.RcvDeviceData.SYS.Pawss);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("10.0dB", Ui.text(activity.findViewById(R.id.id_llyout_eq_1), R.id.id_eq_gain));
    }

    @Test
    public void bootSourceShowsTheStoredChoiceAndTheNewOneIsSent() {
        // Puts Autosource 2 in the device before loading, so the dialog must reflect the loaded
        // data.
        host.dsp.set(StandInDsp.SYSTEM, 0x97, StandInDsp.SYS_AUTOSOURCE, 1, 2);
        assertTrue(host.connectAndLoad());
        Ui.click(activity.findViewById(R.id.id_b_boot_source));
        Dialog dialog = ((DialogFragment) Ui.dialog(activity, "bootSourceDialogFragment")).getDialog();
        // Value 2 highlights the third button, id_oct_3: button n stands for value n - 1.
        assertEquals(R.drawable.btn_press, shadowOf(dialog.findViewById(R.id.id_oct_3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.button_style, shadowOf(dialog.findViewById(R.id.id_oct_1).getBackground()).getCreatedFromResId());
        // id_oct_5 picks value 4, which is written to the model at once.
        Ui.click(dialog.findViewById(R.id.id_oct_5));
        assertEquals(4, DataStruct.RcvDeviceData.SYS.Autosource);
        // Sending happens asynchronously, so the test polls the device for up to 10000 ms.
        assertTrue(AppHost.waitFor(() -> host.dsp.get(StandInDsp.SYSTEM, 0x97, StandInDsp.SYS_AUTOSOURCE, 1) == 4, 10000));
    }
}
