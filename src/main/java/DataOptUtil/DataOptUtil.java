/*
 * Keeps the app's model of the DSP in DataStruct and moves it to and from the device. A
 * speaker-type edit on one output sets that output's crossover and input mix and removes the same
 * type from other outputs. Linked outputs or inputs copy edited fields to their partners. Block
 * and walk map each input, output and system block to one little-endian byte layout, which both
 * encode and decode use. Reads and changed blocks become frames queued on SendbufferList, player
 * requests go on sendListbufferList, and Compared copies each differing block into SendDeviceData
 * so a later pass skips it until it changes again.
 */
package DataOptUtil;

import android.content.Context;

import com.dsp.hy.R;

import comon.Common;
import comon.Define;

import datastruct.Data;
import datastruct.DataStruct;
import datastruct.DataStruct_EQ;
import datastruct.DataStruct_Input;
import datastruct.DataStruct_Ouput;
import datastruct.DataStruct_System;
import datastruct.MacCfg;

import java.math.BigDecimal;
import java.util.Arrays;

import service.ServiceConn;

/**
 * Output speaker types, crossover, mix and the left/right link of the outputs; frames, block
 * layouts and the sync of received, sent and linked data.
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
        // Reads RcvDeviceData, the model the pages edit, so the result is whatever was last
        // received or set there.
        return getSpkType(DataStruct.RcvDeviceData.SYS, ch);
    }

    /**
     * Maps output index 0..10 to its out*_spk_type field; 11 and any other index, negative ones
     * included, fall to out12_spk_type.
     */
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

    /**
     * Mirrors getSpkType: index 11 and any index outside 0..10 land in out12_spk_type, so callers
     * must pass 0..11 to leave output 12 alone.
     */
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
        // num indexes the output_type string array directly and must lie within it, or the array
        // access throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.output_type)[num];
    }

    /** A speaker type belongs to one output: the one just set keeps it, any other holding it gets none. */
    public static void FillChannelType() {
        // Example: output 2 is set to type 9 while output 5 also has 9; output 5 drops to 0 and
        // output 2 keeps 9.
        int type = GetChannelNum(Common.OutputChannel);
        for (int i = 0; i < MacCfg.OUT_CH_MAX_USE; i++) {
            // type != 0 lets any number of outputs share "none"; only the first OUT_CH_MAX_USE
            // outputs are checked.
            if (i != Common.OutputChannel && type != 0 && GetChannelNum(i) == type)
                setOutputSPk(i, 0);
        }
    }

    /** The output's high- and low-pass follow its speaker type. */
    public static void setXOverWithOutputSPKType(int ch) {
        // The type indexes XOVER directly, so it must lie in 0..23. For example, type 22 gives 20
        // Hz high-pass and 80 Hz low-pass, and type 8 gives 300 and 3000. Filter kinds and slopes
        // keep their values.
        int[] x = XOVER[GetChannelNum(ch)];
        DataStruct.RcvDeviceData.OUT_CH[ch].h_freq = x[0];
        DataStruct.RcvDeviceData.OUT_CH[ch].l_freq = x[1];
    }

    /** The output's input mix follows its speaker type: left, right, rear and centre/sub inputs. */
    public static void setMixVol(int ch) {
        int type = GetChannelNum(ch);
        // Types 19 and above feed from both front inputs. For example, type 20 puts MIXER_VAL on
        // IN1 and IN2 and 0 on IN3 and IN4; type 14 sets only IN3; type 0 clears all four.
        boolean both = type >= 19;
        DataStruct_Ouput o = DataStruct.RcvDeviceData.OUT_CH[ch];
        o.IN1_Vol = (type >= 1 && type <= 6) || both ? Define.MIXER_VAL : 0;
        o.IN2_Vol = (type >= 7 && type <= 12) || both ? Define.MIXER_VAL : 0;
        o.IN3_Vol = type >= 13 && type <= 15 ? Define.MIXER_VAL : 0;
        // Only IN1..IN4 are rewritten; IN5_Vol and later keep their levels.
        o.IN4_Vol = type >= 16 && type <= 18 ? Define.MIXER_VAL : 0;
    }

    /** Speaker types back to the defaults that DataStruct_System starts with. */
    public static void DefaultOutput() {
        // A fresh DataStruct_System supplies the starting types; the other system fields of
        // RcvDeviceData keep their values.
        DataStruct_System def = new DataStruct_System();
        for (int i = 0; i < 12; i++) setOutputSPk(i, getSpkType(def, i));
    }

    /** Every speaker type cleared. */
    public static void ResetOutput() {
        // Sets all twelve outputs to 0, whatever OUT_CH_MAX_USE is.
        for (int i = 0; i < 12; i++) setOutputSPk(i, 0);
    }

    /** Partner of Common.OutputChannel among the linked pairs, Define.MAX_CH when none. */
    public static int getLinkChannel() {
        // Only the first ChannelLinkCnt pairs count, and the first pair naming the channel on
        // either side wins; with pair {2, 3} and OutputChannel 3 the result is 2.
        for (int i = 0; i < MacCfg.ChannelLinkCnt; i++) {
            if (MacCfg.ChannelLinkBuf[i][0] == Common.OutputChannel) return MacCfg.ChannelLinkBuf[i][1];
            if (MacCfg.ChannelLinkBuf[i][1] == Common.OutputChannel) return MacCfg.ChannelLinkBuf[i][0];
        }
        return Define.MAX_CH;
    }

    /** A whole output channel's settings from one output onto another; the target keeps its input mix. */
    public static void channelDataCopy(int from, int to) {
        // Both blocks come from RcvDeviceData. dst starts as the target's own bytes, so whatever
        // lies past the copied prefix survives the decode.
        int[] src = encode(DataStruct.RcvDeviceData, Define.OUTPUT, from);
        int[] dst = encode(DataStruct.RcvDeviceData, Define.OUTPUT, to);
        // The twenty one-byte IN*_Vol levels are the last fields walk writes, so the copy stops 20
        // bytes short of the block end.
        System.arraycopy(src, 0, dst, 0, Define.OUT_LEN - 20);
        // Decoding back into output `to` is what applies the copy; only RcvDeviceData changes, and
        // Compared later finds the difference against SendDeviceData.
        decode(dst, 0, DataStruct.RcvDeviceData, Define.OUTPUT, to);
    }

    /** While the outputs are linked, the value named by a Define.UI_* code follows to the partner. */
    public static void flashLinkDataUI(int code) {
        int to = getLinkChannel();
        // Both guards are needed: the link flag can be off while pairs still exist, and MAX_CH
        // marks an output with no partner.
        if (!MacCfg.bool_OutChLink || to >= Define.MAX_CH) return;
        DataStruct_Ouput s = DataStruct.RcvDeviceData.OUT_CH[Common.OutputChannel];
        DataStruct_Ouput d = DataStruct.RcvDeviceData.OUT_CH[to];
        // Each case copies exactly one field from the edited output to its partner; any other code
        // copies nothing.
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

    /** System blocks the app loads and writes, in DataBuf[10..] order as ProcessRcvData reads them. */
    private static final int[] SYSTEM_BLOCKS = {Define.SYSTEM_DATA, Define.SYSTEM_DATA_TYPE_1,
            Define.SYSTEM_INPUT_VOL, Define.SYSTEM_NOISE, Define.SYSTEM_BOOT_SOURCE};

    /**
     * One walk over a block: in load mode each field is read from the block, otherwise written
     * into it. Values are little endian.
     */
    private static final class Block {
        /**
         * encode hands in a fresh array; decode reads the caller's buffer in place.
         */
        private final int[] buf;
        /**
         * The next byte to read or write; each f call advances it by the field's width, so fields
         * must be walked in layout order.
         */
        private int pos;
        private final boolean load;

        Block(int[] buf, int start, boolean load) {
            this.buf = buf;
            this.pos = start;
            this.load = load;
        }

        /**
         * Returns the loaded value in load mode and the unchanged value otherwise, so walk can
         * write field = k.f(field, w) for both directions. For example, width 2 and value 1000
         * (0x03E8) store 232 then 3, and loading those bytes gives 232 | 3 << 8 = 1000.
         */
        int f(int value, int width) {
            // Clearing first lets the bytes be ORed in without the field's old value mixing into
            // the result.
            if (load) value = 0;
            for (int i = 0; i < width; i++, pos++) {
                // Each byte is masked to 0..255, so loads of width 1 and 2 are unsigned: a stored
                // -1 comes back as 255 or 65535.
                if (load) value |= (buf[pos] & 0xFF) << (8 * i);
                else buf[pos] = (value >> (8 * i)) & 0xFF;
            }
            return value;
        }
    }

    //EQ 段: freq 2, level 2, bw 2, shf_db 1, type 1
    private static void eq(Block k, DataStruct_EQ e) {
        // Eight bytes per band, in the same order for input and output EQs; the band count is the
        // length of the channel's EQ array.
        e.freq = k.f(e.freq, 2);
        e.level = k.f(e.level, 2);
        e.bw = k.f(e.bw, 2);
        e.shf_db = k.f(e.shf_db, 1);
        e.type = k.f(e.type, 1);
    }

    /** The channel-block layout (input and output) and the system blocks, walked field by field. */
    private static void walk(Block k, Data d, int type, int ch) {
        // This one layout serves encode, decode, compare and channelDataCopy alike, so adding,
        // removing or moving a field here changes the bytes every frame carries.
        if (type == Define.INPUT) {
            DataStruct_Input in = d.IN_CH[ch];
            // Input block: every EQ band, then mute, polarity and the high- and low-pass settings,
            // with both frequencies two bytes wide.
            for (DataStruct_EQ e : in.EQ) eq(k, e);
            in.mute = k.f(in.mute, 1);
            in.polar = k.f(in.polar, 1);
            in.h_filter = k.f(in.h_filter, 1);
            in.h_freq = k.f(in.h_freq, 2);
            in.h_level = k.f(in.h_level, 1);
            in.l_filter = k.f(in.l_filter, 1);
            in.l_freq = k.f(in.l_freq, 2);
            in.l_level = k.f(in.l_level, 1);
        } else if (type == Define.OUTPUT) {
            DataStruct_Ouput o = d.OUT_CH[ch];
            // Output block: every EQ band, then the level, delay, limiter, crossover and all-pass
            // fields, with the input mix last.
            for (DataStruct_EQ e : o.EQ) eq(k, e);
            o.mute = k.f(o.mute, 1);
            o.polar = k.f(o.polar, 1);
            o.gain = k.f(o.gain, 2);
            o.delay = k.f(o.delay, 2);
            o.cliplim = k.f(o.cliplim, 1);
            o.reduce_threshold = k.f(o.reduce_threshold, 1);
            o.reduce_gain = k.f(o.reduce_gain, 1);
            o.comp_swi = k.f(o.comp_swi, 1);
            o.lim_a = k.f(o.lim_a, 1);
            o.lim_t = k.f(o.lim_t, 1);
            o.lim_r = k.f(o.lim_r, 1);
            o.lim_rate = k.f(o.lim_rate, 1);
            o.lim_mode = k.f(o.lim_mode, 1);
            o.h_filter = k.f(o.h_filter, 1);
            o.h_freq = k.f(o.h_freq, 2);
            o.h_level = k.f(o.h_level, 1);
            o.l_filter = k.f(o.l_filter, 1);
            o.l_freq = k.f(o.l_freq, 2);
            o.l_level = k.f(o.l_level, 1);
            o.All_Pass_Type = k.f(o.All_Pass_Type, 1);
            o.All_Pass_Hz = k.f(o.All_Pass_Hz, 2);
            o.All_Pass_Q = k.f(o.All_Pass_Q, 2);
            //混音 IN1..IN20, 放在块尾
            o.IN1_Vol = k.f(o.IN1_Vol, 1);
            o.IN2_Vol = k.f(o.IN2_Vol, 1);
            o.IN3_Vol = k.f(o.IN3_Vol, 1);
            o.IN4_Vol = k.f(o.IN4_Vol, 1);
            o.IN5_Vol = k.f(o.IN5_Vol, 1);
            o.IN6_Vol = k.f(o.IN6_Vol, 1);
            o.IN7_Vol = k.f(o.IN7_Vol, 1);
            o.IN8_Vol = k.f(o.IN8_Vol, 1);
            o.IN9_Vol = k.f(o.IN9_Vol, 1);
            o.IN10_Vol = k.f(o.IN10_Vol, 1);
            o.IN11_Vol = k.f(o.IN11_Vol, 1);
            o.IN12_Vol = k.f(o.IN12_Vol, 1);
            o.IN13_Vol = k.f(o.IN13_Vol, 1);
            o.IN14_Vol = k.f(o.IN14_Vol, 1);
            o.IN15_Vol = k.f(o.IN15_Vol, 1);
            o.IN16_Vol = k.f(o.IN16_Vol, 1);
            o.IN17_Vol = k.f(o.IN17_Vol, 1);
            o.IN18_Vol = k.f(o.IN18_Vol, 1);
            o.IN19_Vol = k.f(o.IN19_Vol, 1);
            o.IN20_Vol = k.f(o.IN20_Vol, 1);
        } else {
            DataStruct_System s = d.SYS;
            // For system blocks ch selects the block, not a channel. The widths add up to
            // blockLen: 8 bytes for each block except the 16-byte speaker-type block.
            switch (ch) {
                case Define.SYSTEM_DATA:
                    s.input_source = k.f(s.input_source, 1);
                    s.SourceDefine = k.f(s.SourceDefine, 1);
                    s.main_vol = k.f(s.main_vol, 2);
                    s.noisegate_t = k.f(s.noisegate_t, 1);
                    s.MainvolMuteFlg = k.f(s.MainvolMuteFlg, 1);
                    s.SYS_CH_modle = k.f(s.SYS_CH_modle, 1);
                    s.none1 = k.f(s.none1, 1);
                    break;
                case Define.SYSTEM_DATA_TYPE_1:
                    s.out1_spk_type = k.f(s.out1_spk_type, 1);
                    s.out2_spk_type = k.f(s.out2_spk_type, 1);
                    s.out3_spk_type = k.f(s.out3_spk_type, 1);
                    s.out4_spk_type = k.f(s.out4_spk_type, 1);
                    s.out5_spk_type = k.f(s.out5_spk_type, 1);
                    s.out6_spk_type = k.f(s.out6_spk_type, 1);
                    s.out7_spk_type = k.f(s.out7_spk_type, 1);
                    s.out8_spk_type = k.f(s.out8_spk_type, 1);
                    s.out9_spk_type = k.f(s.out9_spk_type, 1);
                    s.out10_spk_type = k.f(s.out10_spk_type, 1);
                    s.out11_spk_type = k.f(s.out11_spk_type, 1);
                    s.out12_spk_type = k.f(s.out12_spk_type, 1);
                    s.none2 = k.f(s.none2, 1);
                    s.none3 = k.f(s.none3, 1);
                    s.none4 = k.f(s.none4, 1);
                    s.none5 = k.f(s.none5, 1);
                    break;
                case Define.SYSTEM_INPUT_VOL:
                    s.HighLevelVol = k.f(s.HighLevelVol, 1);
                    s.LowlevelVol = k.f(s.LowlevelVol, 1);
                    s.BluetoothVol = k.f(s.BluetoothVol, 1);
                    s.DigitVol = k.f(s.DigitVol, 1);
                    s.PlayerVol = k.f(s.PlayerVol, 1);
                    s.none6 = k.f(s.none6, 1);
                    s.none7 = k.f(s.none7, 1);
                    s.none8 = k.f(s.none8, 1);
                    break;
                case Define.SYSTEM_NOISE:
                    s.Plawbackmoder = k.f(s.Plawbackmoder, 1);
                    s.Shutdowndelay = k.f(s.Shutdowndelay, 1);
                    s.Waitmode = k.f(s.Waitmode, 1);
                    s.Noise = k.f(s.Noise, 1);
                    s.language = k.f(s.language, 1);
                    s.Reverse = k.f(s.Reverse, 1);
                    s.CEffect = k.f(s.CEffect, 1);
                    s.SEffect = k.f(s.SEffect, 1);
                    break;
                default: // SYSTEM_BOOT_SOURCE
                    s.Autosource = k.f(s.Autosource, 1);
                    s.attenuation = k.f(s.attenuation, 1);
                    s.Boostpower = k.f(s.Boostpower, 1);
                    s.recoverytime = k.f(s.recoverytime, 1);
                    // Pawss is the only four-byte field; if its top byte is 0x80 or more, it loads
                    // as a negative int.
                    s.Pawss = k.f(s.Pawss, 4);
                    break;
            }
        }
    }

    /**
     * Sizes the encode buffer: IN_LEN or OUT_LEN for channels, 16 for SYSTEM_DATA_TYPE_1 (twelve
     * speaker types plus four none* bytes) and 8 for any other system block.
     */
    private static int blockLen(int type, int ch) {
        if (type == Define.INPUT) return Define.IN_LEN;
        if (type == Define.OUTPUT) return Define.OUT_LEN;
        return ch == Define.SYSTEM_DATA_TYPE_1 ? 16 : 8;
    }

    /**
     * Writes one block of d into a new array from index 0, ready to compare or send.
     */
    static int[] encode(Data d, int type, int ch) {
        int[] buf = new int[blockLen(type, ch)];
        walk(new Block(buf, 0, false), d, type, ch);
        return buf;
    }

    /**
     * start lets a received buffer be decoded in place past its header, as FillRecDataStruct does
     * with 10.
     */
    static void decode(int[] buf, int start, Data d, int type, int ch) {
        walk(new Block(buf, start, true), d, type, ch);
    }

    /**
     * One frame: head, the ten header bytes, len data bytes, the XOR of header and data, end.
     */
    private static byte[] frame(int frameType, int userId, int dataType, int ch, int dataId, int[] data, int len) {
        // Ten header bytes: frame type, DeviceID, user, data type, channel, data id, two Data
        // flags, then len as low and high byte; len 300 gives 44 and 1.
        int[] header = {frameType, Data.DeviceID, userId, dataType, ch, dataId,
                Data.PCFadeInFadeOutFlg, Data.PcCustom, len & 0xFF, (len >> 8) & 0xFF};
        // Adds 16 bytes of overhead: three head bytes, FrameStar, ten header bytes, checksum and
        // end. With len 2 the frame is 18 bytes, with the checksum at 16 and the end at 17.
        byte[] f = new byte[len + 16];
        f[0] = f[1] = f[2] = (byte) Define.HEAD_DATA;
        f[3] = (byte) Define.FrameStar;
        int sum = 0;
        // Data is only read when i >= 10, so a null data array is fine when len is 0, as read
        // passes.
        for (int i = 0; i < 10 + len; i++) {
            int v = (i < 10 ? header[i] : data[i - 10]) & 0xFF;
            f[4 + i] = (byte) v;
            // The checksum XORs header and data only; the head bytes, FrameStar and the end byte
            // are outside it.
            sum ^= v;
        }
        f[14 + len] = (byte) sum;
        f[15 + len] = (byte) Define.FrameEnd;
        return f;
    }

    /**
     * One frame from the Data.* header fields with Data.DataLen bytes of SendDeviceData.DataBuf;
     * true sends it now, false queues it.
     */
    public static void Send_to_data(boolean now) {
        // The caller sets the Data.* fields and fills DataBuf first; DataLen bytes are taken from
        // DataBuf, which must hold at least that many.
        byte[] f = frame(Data.FrameType, Data.UserID, Data.DataType, Data.ChannelID, Data.DataID,
                DataStruct.SendDeviceData.DataBuf, Data.DataLen);
        // Sending now bypasses SendbufferList, so this frame can overtake frames still queued.
        if (now) ServiceConn.APP_SendPack(f, f.length);
        else DataStruct.SendbufferList.add(f);
    }

    private static void read(int userId, int dataType, int ch) {
        // A READ carries no data and data id 0, so each read frame is 16 bytes.
        DataStruct.SendbufferList.add(frame(Define.READ, userId, dataType, ch, 0, null, 0));
    }

    /** Queues the reads of the version block, then every system, input and output block. */
    public static void InitLoad() {
        // Clearing drops anything still queued; with U user groups the queue then holds 1 + 5 + U
        // + 2 * MAX_CH frames.
        DataStruct.SendbufferList.clear();
        read(0, Define.SYSTEM, Define.SOFT_VERSION);
        for (int ch : SYSTEM_BLOCKS) read(0, Define.SYSTEM, ch);
        for (int user = 0; user < DataStruct.RcvDeviceData.SYS.UserGroup.length; user++)
            read(user, Define.SYSTEM, Define.SYSTEM_Group);
        for (int i = 0; i < Define.MAX_CH; i++) read(0, Define.INPUT, i);
        for (int i = 0; i < Define.MAX_CH; i++) read(0, Define.OUTPUT, i);
        // Set once the reads are queued, not once they are answered.
        Define.read_and_save = true;
    }

    /**
     * Copies each block of RcvDeviceData that differs from SendDeviceData across and, when send is
     * true, queues it as a WRITE frame.
     */
    public static void Compared(boolean send) {
        Data rcv = DataStruct.RcvDeviceData, sent = DataStruct.SendDeviceData;
        // If either model is missing, nothing is compared or queued.
        if (rcv == null || sent == null) return;
        // System blocks go first, then inputs, then outputs, and the queue keeps that order.
        for (int ch : SYSTEM_BLOCKS) compare(rcv, sent, Define.SYSTEM, ch, send);
        for (int i = 0; i < Define.MAX_CH; i++) compare(rcv, sent, Define.INPUT, i, send);
        for (int i = 0; i < Define.MAX_CH; i++) compare(rcv, sent, Define.OUTPUT, i, send);
    }

    private static void compare(Data rcv, Data sent, int type, int ch, boolean send) {
        int[] now = encode(rcv, type, ch);
        // Blocks are compared byte for byte after encoding, so only fields that walk serialises
        // can differ.
        if (Arrays.equals(now, encode(sent, type, ch))) return;
        // SendDeviceData takes the new bytes even when send is false, which marks the block as in
        // step without writing it.
        decode(now, 0, sent, type, ch);
        // The whole block is written, not just the changed fields, with user and data id 0.
        if (send) DataStruct.SendbufferList.add(frame(Define.WRITE, 0, type, ch, 0, now, now.length));
    }

    /**
     * A received input or output block (data from buf[10]) into RcvDeviceData; with both true,
     * SendDeviceData takes it too, so that Compared has nothing to write back.
     */
    public static void FillRecDataStruct(int type, int ch, int[] buf, boolean both) {
        // With both false only RcvDeviceData changes, so a later Compared(true) would write the
        // received block straight back.
        decode(buf, 10, DataStruct.RcvDeviceData, type, ch);
        if (both) decode(buf, 10, DataStruct.SendDeviceData, type, ch);
    }

    /** Asks for entry id of the player's list (block 0x83). */
    public static void ReadListInfo(int id) {
        // id goes as two little-endian bytes, so 300 becomes {44, 1}. This and ReadCurrentMusic
        // use sendListbufferList, a queue separate from SendbufferList.
        DataStruct.sendListbufferList.add(frame(Define.READ, 0, Define.PLAYER, Define.song_command, 0,
                new int[]{id & 0xFF, (id >> 8) & 0xFF}, 2));
    }

    /** Asks for the current song's name (block 0x85). */
    public static void ReadCurrentMusic() {
        DataStruct.sendListbufferList.add(frame(Define.READ, 0, Define.PLAYER, Define.current_music_info, 0, null, 0));
    }

    public static boolean isListNull() {
        // True when no frame is queued.
        return DataStruct.SendbufferList.isEmpty();
    }

    public static boolean isBleListNull() {
        return DataStruct.sendListbufferList.isEmpty();
    }

    /** Q table entry index, with no trailing zeros: 16.052, 2 (not 2.0). */
    public static String setAllPassQBW(int index) {
        // Out-of-range indexes are clamped, not rejected: -3 reads entry 0, and anything past the
        // end reads the last entry.
        index = Math.max(0, Math.min(index, MacCfg.EQ_BW.length - 1));
        // toPlainString keeps stripped values out of exponent notation, so 100 stays "100" and not
        // "1E+2".
        return BigDecimal.valueOf(MacCfg.EQ_BW[index]).stripTrailingZeros().toPlainString();
    }

    /**
     * After an edit of input 0, the field named by MacCfg.UI_Type follows to every input of its
     * link group.
     */
    public static void syncLinkData() {
        DataStruct_Input src = DataStruct.RcvDeviceData.IN_CH[0];
        // link_ff marks input 0 as unlinked, and then nothing is copied.
        if (src.link_Type == Common.link_ff) return;
        for (int i = 1; i < DataStruct.RcvDeviceData.IN_CH.length; i++) {
            DataStruct_Input in = DataStruct.RcvDeviceData.IN_CH[i];
            // An input joins the group by sharing input 0's link_Type; starting at 1 skips the
            // source itself.
            if (in.link_Type != src.link_Type) continue;
            // Polarity is copied once per input, outside the band loop.
            if (MacCfg.UI_Type == Define.IN_OutPolar_Type) in.polar = src.polar;
            // Bands are matched by index, so each linked input needs at least as many bands as
            // input 0; a UI_Type with no case below copies no band field.
            for (int b = 0; b < src.EQ.length; b++) {
                DataStruct_EQ from = src.EQ[b], to = in.EQ[b];
                switch (MacCfg.UI_Type) {
                    case Define.IN_EQ_BW_Type:
                        to.bw = from.bw;
                        break;
                    case Define.IN_EQ_Freq_Type:
                        to.freq = from.freq;
                        break;
                    case Define.IN_EQ_Level_Type:
                        to.level = from.level;
                        break;
                    // Copies every field that eq() serialises for a band.
                    case Define.IN_EQ_ALL_Type:
                        to.freq = from.freq;
                        to.level = from.level;
                        to.bw = from.bw;
                        to.shf_db = from.shf_db;
                        to.type = from.type;
                        break;
                }
            }
        }
    }
}
