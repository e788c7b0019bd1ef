/*
 * Mutable statics shared across the app; OutputChannelClickListener writes OutputChannel here from
 * the clicked view's tag before opening the all-pass dialog.
 */
package comon;

public class Common {
    public static final int ALL_Q_MAX_USE = 295;
    public static int ALL_Q_Min_USE = 4;
    /**
     * Starts at 295 − 4 = 291, the gap between ALL_Q_MAX_USE and ALL_Q_Min_USE.
     */
    public static int ALL_Q_Seekbar = 291;
    public static final String DEVICE_NAME = "device_name";
    public static int IutputChannel;
    public static int LongClickEventTimeMax = 100;
    public static int LongClickMax = 100;
    public static int OutputChannel;
    public static final String TOAST = "toast";
    public static int currentInputSource = 5;
    public static int currentInputVolume;
    public static int link_ff = 255;
}
