/*
 * Holds shared, mutable static settings for the app: the EQ bandwidth and frequency tables, built
 * once when the class loads, the channel names, the output-link state, the encryption state, and
 * the counters used by status polling and the player. Any class can read or change these fields at
 * any time, so they act as global state, and the tests rely on the two tables keeping their size
 * and order.
 */
package datastruct;

public class MacCfg {
    public static final int OUT_CH_MAX_USE = 8;

    /** Q of EQ bandwidth codes 4..295: entry i is the Q of (0.08986 + i / 100) octaves, falling from 16.052. */
    public static double[] EQ_BW = new double[292];
    /** 241 frequencies, 1/24 octave apart, from 20 to 20000 Hz. */
    public static double[] FREQ241 = new double[241];

    static {
        // Q = 1 / (2 sinh(ln2 / 2 * N)) for N octaves, rounded to three decimals; for i = 0, N =
        // 0.08986 gives sinh(0.031143) = 0.031148, so Q = 16.052, and Q falls as i grows.
        for (int i = 0; i < EQ_BW.length; i++)
            EQ_BW[i] = Math.round(1000 / (2 * Math.sinh(Math.log(2) / 2 * (0.08986 + i / 100.0)))) / 1000.0;
        // Rounded to whole Hz, so neighbouring low entries can be equal: i = 1 and i = 2 both give
        // 21, i = 120 gives 632 and i = 240 gives 20000.
        for (int i = 0; i < FREQ241.length; i++)
            FREQ241[i] = Math.round(20 * Math.pow(1000, i / 240.0));
    }

    public static String[] inputEqTitle = {"IN1", "IN2", "IN3", "IN4", "IN5", "IN6", "IN7", "IN8"};
    public static String[] outputName = {"CH1", "CH2", "CH3", "CH4", "CH5", "CH6", "CH7", "CH8"};

    //EQ
    public static int EQ_Num = 0;
    public static int UI_Type = 0;

    //输出联动
    public static boolean bool_OutChLink = false;
    public static boolean bool_OutChLeftRight = true;
    public static final int MaxOupputNameLinkGroup = 16;
    public static int ChannelLinkCnt = 0;
    /**
     * Room for 16 pairs of ints.
     */
    public static int[][] ChannelLinkBuf = new int[MaxOupputNameLinkGroup][2];

    //加密
    public static boolean Encrypt = false;
    /**
     * Four bytes.
     */
    public static byte[] Encrypt_Pwd = new byte[4];

    //状态轮询
    public static int inputsource_temp = -1;
    public static int main_vol_temp = -1;
    public static int mute_vol_temp = -1;
    public static boolean main_vol_click = false;
    public static int main_vol_count = 0;
    public static boolean main_mute_click = false;
    public static int main_mute_count = 0;

    //播放器
    public static int name_count = 0;
    public static int CurrentID = 0;
    public static String CurrentName = "";
    public static int CurrentListID = 1;
    public static int saveLocalAllID = 0;
    public static String folder_name_temp = "";
    public static boolean reset_click = false;
    public static int reset_count = 0;
}
