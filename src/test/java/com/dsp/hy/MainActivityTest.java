package com.dsp.hy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;

import datastruct.DataStruct;

import dsp.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
