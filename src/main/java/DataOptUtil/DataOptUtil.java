package DataOptUtil;

import android.content.Context;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.DataStruct;
import datastruct.DataStruct_Ouput;
import datastruct.DataStruct_System;
import datastruct.MacCfg;

/**
 * Output speaker types, crossover, mix and the left/right link of the outputs.
 */
public class DataOptUtil {
    /** {high-pass Hz, low-pass Hz} of each speaker type 0..23. */
    private static final int[][] XOVER = {
            {20, 20000},                                                                  // 0 none
            {3000, 20000}, {300, 3000}, {20, 300}, {300, 20000}, {20, 3000}, {20, 20000}, // 1..6 front left
            {3000, 20000}, {300, 3000}, {20, 300}, {300, 20000}, {20, 3000}, {20, 20000}, // 7..12 front right
            {3000, 20000}, {20, 3000}, {20, 20000},                                       // 13..15 rear left
            {3000, 20000}, {20, 3000}, {20, 20000},                                       // 16..18 rear right
            {3000, 20000}, {20, 3000}, {20, 20000},                                       // 19..21 centre
            {20, 80}, {20, 80}                                                            // 22, 23 subwoofer
    };

    /** Speaker type number of output ch. */
    public static int GetChannelNum(int ch) {
        return getSpkType(DataStruct.RcvDeviceData.SYS, ch);
    }

    private static int getSpkType(DataStruct_System s, int ch) {
        switch (ch) {
            case 0: return s.out1_spk_type;
            case 1: return s.out2_spk_type;
            case 2: return s.out3_spk_type;
            case 3: return s.out4_spk_type;
            case 4: return s.out5_spk_type;
            case 5: return s.out6_spk_type;
            case 6: return s.out7_spk_type;
            case 7: return s.out8_spk_type;
            case 8: return s.out9_spk_type;
            case 9: return s.out10_spk_type;
            case 10: return s.out11_spk_type;
            default: return s.out12_spk_type;
        }
    }

    public static void setOutputSPk(int ch, int type) {
        DataStruct_System s = DataStruct.RcvDeviceData.SYS;
        switch (ch) {
            case 0: s.out1_spk_type = type; break;
            case 1: s.out2_spk_type = type; break;
            case 2: s.out3_spk_type = type; break;
            case 3: s.out4_spk_type = type; break;
            case 4: s.out5_spk_type = type; break;
            case 5: s.out6_spk_type = type; break;
            case 6: s.out7_spk_type = type; break;
            case 7: s.out8_spk_type = type; break;
            case 8: s.out9_spk_type = type; break;
            case 9: s.out10_spk_type = type; break;
            case 10: s.out11_spk_type = type; break;
            default: s.out12_spk_type = type; break;
        }
    }

    /** Name of speaker type num. */
    public static String GetOutput(Context context, int num) {
        return context.getResources().getStringArray(R.array.output_type)[num];
    }

    /** A speaker type belongs to one output: the one just set keeps it, any other holding it gets none. */
    public static void FillChannelType() {
        int type = GetChannelNum(Common.OutputChannel);
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            if (i != Common.OutputChannel && type != 0 && GetChannelNum(i) == type)
                setOutputSPk(i, 0);
        }
    }

    /** The output's high- and low-pass follow its speaker type. */
    public static void setXOverWithOutputSPKType(int ch) {
        int[] x = XOVER[GetChannelNum(ch)];
        DataStruct.RcvDeviceData.OUT_CH[ch].h_freq = x[0];
        DataStruct.RcvDeviceData.OUT_CH[ch].l_freq = x[1];
    }

    /** The output's input mix follows its speaker type: left, right, rear and centre/sub inputs. */
    public static void setMixVol(int ch) {
        int type = GetChannelNum(ch);
        boolean both = type >= 19;
        DataStruct_Ouput o = DataStruct.RcvDeviceData.OUT_CH[ch];
        o.IN1_Vol = (type >= 1 && type <= 6) || both ? Define.MIXER_VAL : 0;
        o.IN2_Vol = (type >= 7 && type <= 12) || both ? Define.MIXER_VAL : 0;
        o.IN3_Vol = type >= 13 && type <= 15 ? Define.MIXER_VAL : 0;
        o.IN4_Vol = type >= 16 && type <= 18 ? Define.MIXER_VAL : 0;
    }

    /** Speaker types back to the defaults that DataStruct_System starts with. */
    public static void DefaultOutput() {
        DataStruct_System def = new DataStruct_System();
        for (int i = 0; i < 12; i++) setOutputSPk(i, getSpkType(def, i));
    }

    /** Every speaker type cleared. */
    public static void ResetOutput() {
        for (int i = 0; i < 12; i++) setOutputSPk(i, 0);
    }

    /** Partner of Common.OutputChannel among the linked pairs, Define.MAX_CH when none. */
    public static int getLinkChannel() {
        for (int i = 0; i < MacCfg.ChannelLinkCnt; i++) {
            if (MacCfg.ChannelLinkBuf[i][0] == Common.OutputChannel) return MacCfg.ChannelLinkBuf[i][1];
            if (MacCfg.ChannelLinkBuf[i][1] == Common.OutputChannel) return MacCfg.ChannelLinkBuf[i][0];
        }
        return Define.MAX_CH;
    }

    /** A whole output channel's settings from one output onto another; the target keeps its input mix. */
    public static void channelDataCopy(int from, int to) {
        int[] src = DataOptUtil_2.encode(DataStruct.RcvDeviceData, Define.OUTPUT, from);
        int[] dst = DataOptUtil_2.encode(DataStruct.RcvDeviceData, Define.OUTPUT, to);
        System.arraycopy(src, 0, dst, 0, Define.OUT_LEN - 20);
        DataOptUtil_2.decode(dst, 0, DataStruct.RcvDeviceData, Define.OUTPUT, to);
    }

    /** While the outputs are linked, the value named by a Define.UI_* code follows to the partner. */
    public static void flashLinkDataUI(int code) {
        int to = getLinkChannel();
        if (!MacCfg.bool_OutChLink || to >= Define.MAX_CH) return;
        DataStruct_Ouput s = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel];
        DataStruct_Ouput d = DataStruct.RcvDeviceData.OUT_CH[to];
        switch (code) {
            case Define.UI_HFilter: d.h_filter = s.h_filter; break;
            case Define.UI_HOct: d.h_level = s.h_level; break;
            case Define.UI_HFreq: d.h_freq = s.h_freq; break;
            case Define.UI_LFilter: d.l_filter = s.l_filter; break;
            case Define.UI_LOct: d.l_level = s.l_level; break;
            case Define.UI_LFreq: d.l_freq = s.l_freq; break;
            case Define.UI_OutVal: d.gain = s.gain; break;
            case Define.UI_OutMute: d.mute = s.mute; break;
            case Define.UI_OutPolar: d.polar = s.polar; break;
        }
    }
}
