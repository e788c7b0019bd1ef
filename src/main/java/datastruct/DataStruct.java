/*
 * Holds app-wide state as statics: the device models, frame counters and flags, and the two
 * outgoing frame queues. The static block sets every GainBuf entry to 600 and gives each
 * BufDeviceData input band a frequency and bandwidth code 95.
 */
package datastruct;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataStruct {
    public static Data RcvDeviceData = new Data();      //界面与接收数据
    public static Data SendDeviceData = new Data();     //已发往设备的数据
    public static Data BufDeviceData = new Data();      //EQ 复位与加密显示的默认数据
    public static Data link_input_temp = new Data();    //联动时输入数据快照

    /** Per input, 31 saved band levels for the single-band reset; 600 = nothing saved. */
    public static int[][] GainBuf = new int[8][31];

    public static boolean U0HeadFlg = false;
    public static int U0HeadCnt = 0;
    public static int U0DataCnt = 0;
    public static volatile int U0RcvFrameFlg = 0;
    public static int U0SendFrameFlg = 0;

    public static boolean first_connect = true;
    public static volatile boolean isConnecting = false;

    /**
     * Copy-on-write lists: iteration works on a snapshot, so frames can be added while another
     * thread walks a queue.
     */
    public static List<byte[]> SendbufferList = new CopyOnWriteArrayList<>();
    public static List<byte[]> sendListbufferList = new CopyOnWriteArrayList<>();

    static {
        // 默认 EQ: 平直 (600), 每段一个频率, 带宽代码 95 (约 1 倍频程)
        int[] freq = {63, 160, 400, 1000, 2500, 6300, 16000};
        for (int[] ch : GainBuf) Arrays.fill(ch, 600);
        for (DataStruct_Input in : BufDeviceData.IN_CH) {
            for (int b = 0; b < in.EQ.length; b++) {
                // Each band takes freq[b] by index, so each input may have at most seven bands.
                in.EQ[b].freq = freq[b];
                in.EQ[b].bw = 95;
            }
        }
    }
}
