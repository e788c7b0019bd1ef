/*
 * Tests the service's link to the StandInDsp device that AppHost pairs, end to end. The tests
 * check that device blocks load into both pages and that page edits are written back. They also
 * check that status and the song list are polled in, and how a dropped link, a silent device or
 * another model ends the connection. Device traffic runs off the test's flow, so each result is
 * awaited with AppHost.waitFor under a time limit.
 */
package service;

import static dsp.StandInDsp.INPUT;
import static dsp.StandInDsp.OUTPUT;
import static dsp.StandInDsp.OUT_GAIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.SeekBar;

import com.dsp.hy.AppTest;
import com.dsp.hy.R;
import com.dsp.hy.Ui;

import comon.Define;

import datastruct.DataStruct;
import datastruct.MacCfg;

import dsp.AppHost;
import dsp.StandInDsp;

import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import util.FileUtils;

public class ServiceConnTest extends AppTest {
    private final StandInDsp dsp = host.dsp;

    @Test
    public void connectLoadsTheDeviceIntoBothPages() {
        // Device values are set before connecting. The third output's gain is 25, input 0's band 1
        // level is 650 (the second EQ row, 5.0dB), and block 0x91 holds speaker type 22 at offset
        // 0, which the first output shows as SUB L.
        dsp.set(OUTPUT, 2, OUT_GAIN, 2, 25);
        dsp.set(INPUT, 0, StandInDsp.BAND_LEN + 2, 2, 650);
        dsp.set(StandInDsp.SYSTEM, 0x91, 0, 1, 22);
        assertTrue(host.connectAndLoad());
        assertTrue(Define.DeviceVerString.contains(Define.MCUString));
        assertEquals("25", Ui.text(activity.findViewById(R.id.id_outoput_3), R.id.id_output_val));
        assertEquals("5.0dB", Ui.text(activity.findViewById(R.id.id_llyout_eq_2), R.id.id_eq_gain));
        assertEquals("SUB L", Ui.text(activity.findViewById(R.id.id_outoput_1), R.id.id_output_type));
    }

    @Test
    public void anEditOnAPageIsWrittenToTheDevice() {
        assertTrue(host.connectAndLoad());
        Ui.drag((SeekBar) activity.findViewById(R.id.id_outoput_2).findViewById(R.id.id_output_seekbar), 12);
        assertEquals(12, DataStruct.RcvDeviceData.OUT_CH[1].gain);
        // The write reaches the device asynchronously, so the device block is polled for up to 10
        // s.
        assertTrue(AppHost.waitFor(() -> dsp.get(OUTPUT, 1, OUT_GAIN, 2) == 12, 10000));
    }

    @Test
    public void statusPollBringsInputSourceVolumeAndMute() {
        assertTrue(host.connectAndLoad());
        // These values change only on the device, so the status poll must bring them into the
        // received SYS block. main_vol is also copied into SendDeviceData.
        dsp.inputSource = 3;
        dsp.mainVol = 300;
        dsp.mute = 1;
        assertTrue(AppHost.waitFor(() -> DataStruct.RcvDeviceData.SYS.input_source == 3
                && DataStruct.RcvDeviceData.SYS.main_vol == 300 && DataStruct.RcvDeviceData.SYS.MainvolMuteFlg == 1, 10000));
        assertEquals(300, DataStruct.SendDeviceData.SYS.main_vol);
    }

    @Test
    public void musicListIsReadStoredAsJsonAndItsCountKept() throws Exception {
        // Three songs in two folders, with song 2 current. The list is read in after the load, so
        // the test waits for the count to reach 3.
        dsp.songs.add(new String[]{"流行", "歌一"});
        dsp.songs.add(new String[]{"流行", "Song 2"});
        dsp.songs.add(new String[]{"Rock", "Song 3"});
        dsp.currentId = 2;
        assertTrue(host.connectAndLoad());
        assertTrue(AppHost.waitFor(() -> MacCfg.saveLocalAllID == 3, 30000));
        // The list is stored as JSON in the app's log file. The asserts check that folder names
        // and a UTF-16LE song title come through intact.
        String json = new String(Files.readAllBytes(FileUtils.getFile(FileUtils.APP_LOG, FileUtils.fileName).toPath()), "UTF-8");
        assertTrue(json, json.contains("\"music_name\":\"流行\"") && json.contains("歌一") && json.contains("\"music_name\":\"Rock\""));
        // Songs are grouped by folder: two folders, the first holding two songs. The count of 3 is
        // also kept in shared preferences.
        assertEquals(2, ServiceConn.list.size());
        assertEquals(2, ServiceConn.list.get(0).file_info_name.size());
        assertEquals(3, activity.getSharedPreferences("MusicDAC680ID", Context.MODE_PRIVATE).getInt("allID", 0));
        assertTrue(AppHost.waitFor(() -> "Song 2".equals(DataStruct.RcvDeviceData.PLAYER.current_song_name), 15000));
    }

    @Test
    public void droppedLinkEndsInDisconnect() {
        assertTrue(host.connectAndLoad());
        dsp.drop();
        // After the drop, the app clears isConnecting, clears the service handle and shows its
        // disconnect toast.
        assertTrue(AppHost.waitFor(() -> !DataStruct.isConnecting, 5000));
        assertNull(ServiceConn.getBleService());
        assertEquals("数据断开连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceThatNeverAnswersEndsInConnectError() {
        // With answering off, the device ignores every frame, so the app starts connecting and
        // then gives up within 60 s.
        dsp.answering = false;
        host.connect();
        assertTrue(AppHost.waitFor(() -> DataStruct.isConnecting, 5000));
        assertTrue(AppHost.waitFor(() -> !DataStruct.isConnecting, 60000));
        assertNull(ServiceConn.getBleService());
        assertEquals("数据断开连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceOfAnotherModelIsNotLoaded() {
        // A version block with another model string is refused. The gain set on the device's
        // output 7 never reaches the app, and the service handle is cleared.
        dsp.model = "DSP-480-10EQ-V1.0";
        dsp.set(OUTPUT, 7, OUT_GAIN, 2, 25);
        host.connect();
        assertTrue(AppHost.waitFor(() -> DataStruct.isConnecting, 5000));
        assertTrue(AppHost.waitFor(() -> !DataStruct.isConnecting, 60000));
        assertEquals(0, DataStruct.RcvDeviceData.OUT_CH[7].gain);
        assertNull(ServiceConn.getBleService());
    }

    @Test
    public void aServiceCreatedAgainLeavesOneSendThread() throws Exception {
        // sThread is private, so it is read by reflection. A second service must end the first
        // thread within 2 s and run its own.
        Field field = ServiceConn.class.getDeclaredField("sThread");
        field.setAccessible(true);
        Thread first = (Thread) field.get(host.service);
        ServiceConn again = Robolectric.buildService(ServiceConn.class).create().get();
        first.join(2000);
        assertFalse(first.isAlive());
        assertTrue(((Thread) field.get(again)).isAlive());
    }
}
