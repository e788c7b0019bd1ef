/*
 * Tests DataOptUtil's send and receive paths against the running service set up by AppTest.
 * Compared(true) compares the edited RcvDeviceData with SendDeviceData and queues a write frame
 * for each changed block in SendbufferList. The tests check frame layout and checksum, and check
 * that feeding frames back byte by byte restores the data, even when a corrupt copy arrives first.
 * A third test checks the order of the two lookup tables.
 */
package DataOptUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import comon.Define;

import datastruct.Data;
import datastruct.DataStruct;
import datastruct.MacCfg;

import com.dsp.hy.AppTest;


import org.junit.Test;

public class DataOptUtilTest extends AppTest {

    /**
     * The frames' checksum: XOR of every byte from index 4 up to, but not including, the last two,
     * which hold the checksum and the 0xAA end byte.
     */
    private static int xor(byte[] frame) {
        int sum = 0;
        for (int i = 4; i < frame.length - 2; i++) sum ^= frame[i] & 0xFF;
        return sum;
    }

    private void receive(byte[] frame) {
        for (byte b : frame) host.service.ReceiveDataFromDevice(b & 0xFF);
    }

    @Test
    public void onlyChangedBlocksAreWrittenAsFrames() {
        DataStruct.RcvDeviceData.OUT_CH[5].gain = 42;
        DataStruct.RcvDeviceData.SYS.Autosource = 3;
        DataOptUtil.Compared(true);
        // Two blocks changed, the system block and output channel 5, so there are exactly two
        // frames, with the system frame first.
        assertEquals(2, DataStruct.SendbufferList.size());
        byte[] sys = DataStruct.SendbufferList.get(0), out = DataStruct.SendbufferList.get(1);
        // Byte 14 holds Autosource = 3.
        assertArrayEquals(new byte[]{(byte) 0xA2, (byte) 0xA2, (byte) 0xA2, (byte) 0xA3, (byte) Define.WRITE, 1, 0,
                Define.SYSTEM, (byte) 0x97, 0, 0, 0, 8, 0, 3}, java.util.Arrays.copyOf(sys, 15));
        // The system frame's 8-byte payload plus 16 bytes of framing.
        assertEquals(8 + 16, sys.length);
        assertEquals(xor(sys), sys[sys.length - 2] & 0xFF);
        assertEquals(0xAA, sys[sys.length - 1] & 0xFF);
        assertEquals(Define.OUT_LEN + 16, out.length);
        // Byte 8 holds the output channel number.
        assertEquals(5, out[8]);
        // Gain lands at byte 14 + 31 * 8 + 2 = 264.
        assertEquals(42, out[14 + 31 * 8 + 2]);

        // Nothing new has changed, so no frame is added and the size stays 2.
        DataOptUtil.Compared(true);
        assertEquals(2, DataStruct.SendbufferList.size());
        DataStruct.RcvDeviceData.IN_CH[2].polar = 1;
        // With false the polarity change is copied into SendDeviceData, but no frame is queued.
        DataOptUtil.Compared(false);
        assertEquals(2, DataStruct.SendbufferList.size());
        assertEquals(1, DataStruct.SendDeviceData.IN_CH[2].polar);
    }

    @Test
    public void aReceivedBlockFillsWhatTheWriterWroteAndABadChecksumIsDropped() {
        Data edited = DataStruct.RcvDeviceData;
        edited.OUT_CH[6].EQ[30].freq = 16000;
        edited.OUT_CH[6].All_Pass_Q = 77;
        edited.OUT_CH[6].IN20_Vol = 9;
        edited.SYS.Pawss = 123456;
        DataOptUtil.Compared(true);
        // Fresh models show that the values come only from the frames.
        DataStruct.RcvDeviceData = new Data();
        DataStruct.SendDeviceData = new Data();
        for (byte[] frame : DataStruct.SendbufferList) {
            // Byte 4 is rewritten and the checksum redone so each frame is accepted as incoming
            // data.
            frame[4] = 0x66;
            frame[frame.length - 2] = (byte) xor(frame);
            byte[] bad = frame.clone();
            // Flipping one bit breaks the checksum; that copy must be dropped, and the good frame
            // right after it must still parse.
            bad[20] ^= 1;
            receive(bad);
            receive(frame);
        }
        assertEquals(16000, DataStruct.RcvDeviceData.OUT_CH[6].EQ[30].freq);
        assertEquals(77, DataStruct.RcvDeviceData.OUT_CH[6].All_Pass_Q);
        assertEquals(9, DataStruct.RcvDeviceData.OUT_CH[6].IN20_Vol);
        // Receiving updates SendDeviceData as well.
        assertEquals(77, DataStruct.SendDeviceData.OUT_CH[6].All_Pass_Q);
        assertEquals(123456, DataStruct.RcvDeviceData.SYS.Pawss);
        // A received nonzero password turns encryption on.
        assertTrue(MacCfg.Encrypt);
    }

    @Test
    public void tablesFallAndRiseAsTheDialogsSearchThem() {
        assertEquals(292, MacCfg.EQ_BW.length);
        // Index 0 stands for code 4, the highest Q.
        assertEquals("16.052", DataOptUtil.setAllPassQBW(0));
        // Q must fall strictly, as the EQ dialog's bandwidth bar assumes.
        for (int i = 1; i < MacCfg.EQ_BW.length; i++) assertTrue(MacCfg.EQ_BW[i] < MacCfg.EQ_BW[i - 1]);
        assertEquals(241, MacCfg.FREQ241.length);
        assertEquals(20, MacCfg.FREQ241[0], 0);
        assertEquals(20000, MacCfg.FREQ241[240], 0);
        // Only non-decreasing, because rounding to whole Hz gives 21 at both index 1 and index 2.
        for (int i = 1; i < MacCfg.FREQ241.length; i++) assertTrue(MacCfg.FREQ241[i] >= MacCfg.FREQ241[i - 1]);
    }
}
