package dsp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;


import com.dsp.hy.MainActivity;
import com.dsp.hy.R;

import comon.Define;

import datastruct.Data;
import datastruct.DataStruct;
import datastruct.DataStruct_EQ;
import datastruct.MacCfg;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import service.ServiceConn;

/**
 * Stand-in for the Android host's part under Robolectric: a fresh process, the launcher activity
 * and the service it starts, the user's taps to connect to the stand-in DSP, and the end of the
 * process's threads.
 */
public class AppHost {
    public final StandInDsp dsp;
    public ActivityController<MainActivity> activity;
    public ServiceConn service;

    public AppHost() {
        freshProcess();
        dsp = new StandInDsp().pair();
    }

    /** The app's static state as a new process starts with it. */
    private static void freshProcess() {
        DataStruct.RcvDeviceData = new Data();
        DataStruct.SendDeviceData = new Data();
        for (DataStruct_EQ band : DataStruct.BufDeviceData.IN_CH[0].EQ) band.level = 600;
        for (int[] ch : DataStruct.GainBuf) Arrays.fill(ch, 600);
        DataStruct.SendbufferList.clear();
        DataStruct.sendListbufferList.clear();
        DataStruct.U0HeadFlg = false;
        DataStruct.U0HeadCnt = DataStruct.U0DataCnt = DataStruct.U0RcvFrameFlg = DataStruct.U0SendFrameFlg = 0;
        DataStruct.first_connect = true;
        DataStruct.isConnecting = false;
        Define.read_and_save = false;
        Define.DeviceVerString = "";
        MacCfg.Encrypt = MacCfg.bool_OutChLink = MacCfg.reset_click = MacCfg.main_vol_click = MacCfg.main_mute_click = false;
        MacCfg.inputsource_temp = MacCfg.main_vol_temp = MacCfg.mute_vol_temp = -1;
        MacCfg.saveLocalAllID = MacCfg.name_count = MacCfg.CurrentID = MacCfg.ChannelLinkCnt = 0;
        MacCfg.CurrentListID = 1;
        MacCfg.CurrentName = MacCfg.folder_name_temp = "";
        ServiceConn.list.clear();
        ServiceConn.music = null;
    }

    /** Launches the app as the launcher does, and creates the service it starts. */
    public MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(ServiceConn.class, shadowOf(app).getNextStartedService()).create().get();
        return activity.get();
    }

    /** The user taps Connect, allows Bluetooth and picks the stand-in among the paired devices. */
    public void connect() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        activity.get().findViewById(R.id.id_b_connect).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
    }

    /** Connects and waits until the app says its data is loaded. */
    public boolean connectAndLoad() {
        connect();
        String loaded = activity.get().getString(R.string.data_success);
        return waitFor(() -> loaded.equals(ShadowToast.getTextOfLatestToast()), 30000);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds or ms have passed. */
    public static boolean waitFor(BooleanSupplier cond, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.getAsBoolean()) return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return cond.getAsBoolean();
    }

    /** Ends the service's send thread, as the end of the app's process would. */
    public void stop() throws Exception {
        if (service == null) return;
        Field field = ServiceConn.class.getDeclaredField("sThread");
        field.setAccessible(true);
        Thread thread = (Thread) field.get(null);
        field.set(null, null);
        DataStruct.isConnecting = false;
        thread.join(5000);
        idle();
    }
}
