/*
 * Holds app-wide values as public statics: final integer codes and strings fixed at compile time,
 * plus non-final fields that any code may overwrite at runtime, such as version strings, lengths
 * and frame flags. Codes are grouped by name prefix, but values repeat across groups, so a number
 * only has meaning together with its group.
 */
package comon;

public class Define {
    public static String About_Bt_version = "";
    public static final String App_versions = "V1.0.0";
    public static final int BLE_MaxT = 20;
    public static final int BT_SOFT_VERSION = 48;
    public static final String BoardCast_ConnectToSomeoneDevice = "BoardCast_ConnectToSomeoneDevice";
    public static final String BoardCast_Encrypt = "BoardCast_Encrypt";
    public static final String BoardCast_FlashUI_AllPage = "BoardCast_FlashUI_AllPage";
    public static final String BoardCast_FlashUI_ConnectState = "BoardCast_FlashUI_ConnectState";
    public static final String BoardCast_FlashUI_ConnectStateERROR = "BoardCast_FlashUI_CongyinnectStateERROR";
    public static final String BoardCast_FlashUI_Floder = "BoardCast_FlashUI_Floder";
    public static final String BoardCast_FlashUI_Folder_Info = "BoardCast_FlashUI_Folder_Info";
    public static final String BoardCast_FlashUI_HomePage = "BoardCast_FlashUI_HomePage";
    public static final String BoardCast_FlashUI_InputSource = "BoardCast_FlashUI_InputSource";
    public static final String BoardCast_FlashUI_MusicPage = "BoardCast_FlashUI_MusicPage";
    public static final String BoardCast_FlashUI_Music_Process = "BoardCast_FlashUI_Music_Process";
    public static final String BoardCast_FlashUI_ShowLoading = "BoardCast_FlashUI_ShowLoading";
    public static final String BoardCast_OPT_DisonnectDeviceBT = "BoardCast_OPT_DisonnectDeviceBT";
    public static final String BoardCast_PLAYER_UI = "BoardCast_PLAYER_UI";
    public static int ChineseToEnglish = 1;
    public static final String Copyright = "Copyright\u00a9 2025 DSP.ALL Rights Reserved";
    public static final String Device = "DAC-48DSP";
    public static String DeviceVerString = "";
    public static final String DeviceVersion = "V4.3";
    public static final int EndFlag = 238;
    /**
     * Same value as operation_CMD_A2 (162), so a byte compared against both cannot tell them
     * apart.
     */
    public static final int HEAD_DATA = 162;
    public static final int INPUT = 2;
    public static final int IN_CH_MAX_USE = 8;
    public static final int IN_EQ_ALL_Type = 18;
    public static final int IN_EQ_BW_Type = 15;
    public static final int IN_EQ_Freq_Type = 16;
    public static final int IN_EQ_Level_Type = 17;
    public static final int IN_OutPolar_Type = 14;
    public static final int IN_Volume_ID = 9;
    /**
     * Shares value 3 with OUTPUT, so these two codes are indistinguishable by value alone.
     */
    public static final int Light_Data = 3;
    public static final int MAC_MAX = 100;
    public static final int MAC_TYPE_HY = 9;
    public static final int MAX_IN_EQ = 7;
    public static final int MAX_OUT = 6;
    public static final int MAX_OUT_EQ = 31;
    public static final int MAX_UI_GROUP = 6;
    public static String MCUString = "DSP-680-31EQ-V";
    /**
     * The MESSAGE_ codes are distinct values 1, 2, 4, 5 and 6; 3 is not used among them.
     */
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_Lost = 6;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_TOAST = 5;
    public static final int MIXER_VAL = 100;
    public static final int OUTPUT = 3;
    public static final int PLAYER = 5;
    public static final int READ = 180;
    public static final int Root_directory = 7;
    public static final int SOFT_VERSION = 136;
    public static final int SYSTEM = 4;
    public static final int SYSTEM_BOOT_SOURCE = 151;
    public static final int SYSTEM_DATA = 144;
    public static final int SYSTEM_DATA_Encrypt = 148;
    public static final int SYSTEM_DATA_TYPE_1 = 145;
    public static final int SYSTEM_Group = 134;
    public static final int SYSTEM_INPUT_VOL = 149;
    public static final int SYSTEM_NOISE = 150;
    public static final int SYSTEM_TYPE = 19;
    public static String Software_version = "\u8f66\u8f7dDSP\u5168\u529f\u80fd\u7248";
    /**
     * These differ from the IN_EQ_ codes of the same kind, e.g. BW is 13 here but 15 for input, so
     * the two sets are not interchangeable.
     */
    public static final int UI_EQ_ALL = 17;
    public static final int UI_EQ_BW = 13;
    public static final int UI_EQ_Freq = 14;
    public static final int UI_EQ_Level = 15;
    public static final int UI_HFilter = 1;
    public static final int UI_HFreq = 3;
    public static final int UI_HOct = 2;
    public static final int UI_LFilter = 4;
    public static final int UI_LFreq = 6;
    public static final int UI_LOct = 5;
    public static final int UI_OutMute = 8;
    public static final int UI_OutPolar = 9;
    public static final int UI_OutVal = 7;
    public static final int USER_GROUP = 0;
    public static final int WRITE = 179;
    public static int bool_is_list;
    /**
     * Equal to song_command, both 131.
     */
    public static final int current_list = 131;
    public static final int current_music_info = 133;
    public static final int currently_list = 241;
    public static final int currently_list_one = 1;
    public static final int currently_list_ten = 9;
    /**
     * The fragment codes, homeFrament 0 through playerFragment 4, are distinct and contiguous from
     * 0 to 4.
     */
    public static final int delayFragment = 2;
    public static final int eqFragment = 3;
    /**
     * The playback codes pause 0, start 1, last 2, fast_forward 3, rewind 4, last_page 5 and
     * next_page 6 are distinct and cover 0 to 6.
     */
    public static final int fast_forward = 3;
    public static final int homeFrament = 0;
    public static final int last = 2;
    public static final int last_page = 5;
    public static final int next_page = 6;
    /**
     * operation_CMD through operation_CMD_A3 are consecutive, 160 to 163; A2 equals HEAD_DATA and
     * A3 equals FrameStar.
     */
    public static final int operation_CMD = 160;
    public static final int operation_CMD_A1 = 161;
    public static final int operation_CMD_A2 = 162;
    public static final int operation_CMD_A3 = 163;
    public static final int operation_command = 132;
    public static final int outputViewPageFragment = 1;
    public static final int output_freq = 32;
    public static final int output_gain = 31;
    public static final int output_mixer = 33;
    public static final int output_mixer_all = 35;
    public static final int output_mixer_in = 34;
    public static final int pause = 0;
    public static final int playerFragment = 4;
    public static final int rewind = 4;
    public static final int song_command = 131;
    public static final int start = 1;
    /**
     * Has 12 entries, as typeChildArray has 12 rows, so one index stays in range for both; rows
     * hold 1, 2 or 5 elements, and the last two, {5} and {11}, are single. Neither array is final,
     * so elements can be changed at runtime.
     */
    public static int[] typeArray = {4, 5, 6, 10, 11, 12, 15, 18, 21, 24, 4, 10};
    public static int[][] typeChildArray = {{1, 2}, {2, 3}, {1, 2, 3, 4, 5}, {7, 8}, {8, 9}, {7, 8, 9, 10, 11},
            {13, 14}, {16, 17}, {19, 20}, {22, 23}, {5}, {11}};
    /**
     * Unlike EndFlag and HEAD_DATA these frame values are not final; a write from anywhere changes
     * what every later reader sees.
     */
    public static int FrameEnd = 170;
    /**
     * These flags start false and are plain static fields, shared by all code in the process.
     */
    public static boolean read_and_save = false;
    public static int folderNameLength = 128;
    public static int MAX_CH = 8;
    public static int MAX_IN_CH = 6;
    /**
     * OUT_LEN and IN_LEN are non-final, so code that sizes arrays from them gets whatever value
     * was last stored.
     */
    public static int OUT_LEN = 296;
    public static int IN_LEN = 112;
    public static String DSP_NAME = "";
    public static String DSP_BLEAPP = "";
    public static int FrameStar = 163;
    public static boolean SendFrame = false;
    public static boolean RcvFrame = false;
}
