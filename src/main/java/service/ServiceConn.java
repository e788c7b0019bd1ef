/*
 * Runs as an Android bound service that carries a framed byte protocol between the app and an
 * audio device over a BleChatService link, and keeps the shared device state in the static fields
 * of DataStruct, Data, MacCfg and Define. A background loop (sRunnable on sThread) takes frames
 * from DataStruct.SendbufferList, then from sendListbufferList, and otherwise sends a periodic
 * status poll. Each send splits the frame into BLE_MaxT chunks and then waits until the receive
 * path sets U0RcvFrameFlg, resending when Again_Send is raised or a timer runs out, and reporting
 * a connection error after repeated timeouts. Incoming bytes arrive on mHandlerOfSPP_LE and go one
 * at a time through ReceiveDataFromDevice, which finds the header, collects the frame and checks
 * its end byte and XOR checksum. ProcessRcvData then decodes the payload into
 * DataStruct.RcvDeviceData, builds the folder and file list, and posts uiHandler messages that
 * become FLASHUI broadcasts to the screens.
 */
package service;

import DataOptUtil.DataOptUtil;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import bluetooth.BleChatService;

import com.dsp.hy.R;
import com.google.gson.Gson;

import comon.Common;
import comon.Define;
import comon.bean.file_info;
import comon.bean.music_info;

import datastruct.Data;
import datastruct.DataStruct;
import datastruct.MacCfg;

import java.util.ArrayList;
import java.util.List;

import tool.ToolUitl;

import util.ByteUtil;
import util.FileUtils;

import static android.content.ContentValues.TAG;

public class ServiceConn extends Service {

    /**
     * Handed out by onBind so a bound client can reach this instance through MyBinder.getService.
     */
    private final IBinder binder = new MyBinder();

    /**
     * Message codes for uiHandler; they are posted by the frame parser, the send loops and the
     * link handler.
     */
    public static final int WHAT_IS_CONNECT_ERROR = 0x01;
    public static final int WHAT_IS_CONNECT_RIGHT = 0x02;
    public static final int WHAT_IS_INIT_LOADING = 0x03;
    public static final int WHAT_IS_SYNC_SUCESS = 0x04;
    public static final int WHAT_IS_CONNECT_Again = 0x05;
    public static final int WHAT_IS_INPUTSOURCE = 0x06;
    public static final int WHAT_IS_FLASHHOME = 0x07;
    public static final int WHAT_MUSIC = 0x08;
    public static final int WHAT_IS_FLASHMAINVOL = 0x09;
    public static final int WHAT_IS_FLASHMUTE = 0x10;
    public static final int WHAT_Current_Music = 0x13;

    /**
     * Staging array reused for every full BLE_MaxT chunk in SPP_LESendPack, so its contents are
     * overwritten on each chunk.
     */
    private static byte[] BLESendBuf = new byte[Define.BLE_MaxT];
    private static boolean DeviceVerErrorFlg;

    /**
     * Raised by the receive path after a buffer overflow, a checksum mismatch or a FrameType 101
     * reply; the send loops poll it every tick, clear it and resend the head of their queue.
     */
    private static boolean Again_Send;
    /**
     * The sending loop keeps running only while this field still points at the running thread, so
     * assigning a new thread or null ends the loop after its current pass.
     */
    private static volatile Thread sThread = null;
    private Thread eThread = null;
    private Thread lThread = null;
    private Connect_Broad_BroadcastReceiver connect_broad_broadcastReceiver;

    /**
     * Set in initService from the application context; the static helpers that broadcast or show
     * toasts depend on it, so they need onCreate to have run first.
     */
    private static Context mContext;

    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * The single active link; it is replaced by Connect_Broad_BroadcastReceiver and cleared by
     * disconnectSet, and SPP_LESend drops data while it is null.
     */
    private static BleChatService bleServiceS = null;

    /**
     * Folder list built from list-entry replies: each music_info is one folder, and its
     * file_info_name collects that folder's files in arrival order.
     */
    public static List<music_info> list = new ArrayList<>();
    /**
     * The folder currently being filled; it is replaced when the folder name changes and reset to
     * null on disconnect or when the list read restarts.
     */
    public static music_info music = null;
    public static List<file_info> file_infos = new ArrayList<>();

    /**
     * Sends the first len bytes of payload in BLE-sized chunks; the send loops use it for each
     * queued frame and for every resend.
     */
    public static void APP_SendPack(byte[] payload, int len) {

        //----------------------------------------------------------------------------
        // 往下发包
        // payload:要发送的数据的数组首地址,或数组名

        SPP_LESendPack(payload, len);

    }

    /**
     * Starts a fresh read of the device's folder and file list, but only when the device's all_ID
     * differs from the saved count, first_connect is set and the device reports at least one
     * entry. It deletes the stored JSON file and clears the in-memory list, then asks for entry 1.
     * Each later list reply requests the next index.
     */
    public static void ReadList() {

        if (DataStruct.RcvDeviceData.PLAYER.all_ID != MacCfg.saveLocalAllID) {
            if (DataStruct.first_connect) {
                if (DataStruct.RcvDeviceData.PLAYER.all_ID > 0) {

                    // The file written by writeSD is deleted here because the list is about to be
                    // rebuilt from entry 1.
                    FileUtils.deleteFile(FileUtils.APP_LOG, FileUtils.fileName);

                    // The reset and the first request run on a new thread after a 200 ms pause, so
                    // the caller (uiHandler or the frame parser) is not blocked by the sleep.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(200);
                                // saveLocalAllID is zeroed so that it only matches all_ID again
                                // after the last entry has been received and saved.
                                MacCfg.saveLocalAllID = 0;
                                MacCfg.CurrentListID = 1;
                                MacCfg.folder_name_temp = "";
                                music = null;
                                file_infos = null;
                                // Queued list requests are dropped before the first one is issued,
                                // so the read begins at index 1.
                                list.clear();
                                DataStruct.sendListbufferList.clear();
                                DataOptUtil.ReadListInfo(MacCfg.CurrentListID);
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }).start();
                }
            }
        }
    }


    public static BleChatService getBleService() {
        return bleServiceS;
    }

    /**
     * Returns the value just stored, which lets a caller chain a call on the new service.
     */
    public static BleChatService setBleService(BleChatService service) {
        bleServiceS = service;
        return bleServiceS;
    }

    /**
     * Passed to each new BleChatService so that its state changes and received bytes arrive at
     * this instance's mHandlerOfSPP_LE.
     */
    public static Handler getSppHandler(ServiceConn u0Act) {
        return u0Act.mHandlerOfSPP_LE;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the service, so
     * both link events and frame parsing run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandlerOfSPP_LE = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only the arg1 values 0, 1 and 3 are acted on; 0 and 1 post
                // WHAT_IS_CONNECT_ERROR, 3 posts WHAT_IS_CONNECT_RIGHT, and any other value is
                // ignored.
                case Define.MESSAGE_STATE_CHANGE: // 连接状态变化

                    switch (msg.arg1) {
                        case 0:
                        case 1:
                            ServiceConn.uiHandler.sendMessage(uiHandler.obtainMessage(WHAT_IS_CONNECT_ERROR));
                            break;
                        case 3:
                            ServiceConn.uiHandler.sendMessage(uiHandler.obtainMessage(WHAT_IS_CONNECT_RIGHT));
                            break;
                        default:
                            break;

                    }
                    break;

                case Define.MESSAGE_READ: // 收到设备数据
                    // obj is the raw byte array and arg1 is the count of valid bytes in it, so
                    // only the first N entries are read.
                    byte[] data = (byte[]) msg.obj;
                    int N = msg.arg1;

                    String rcvDataBuf = ",Data<";
                    String xx;
                    String hexXX;
                    // Builds a log dump with two lowercase hex digits per byte and a space after
                    // every fourth byte except the last; for example, bytes 1, 2, 3, 4, 5 give
                    // ",Data<01020304 05".
                    for (int i = 0; i < N; i++) {
                        xx = Integer.toHexString(data[i] & 0xff);
                        xx = xx.toLowerCase();
                        hexXX = xx;
                        if (hexXX.length() == 1) hexXX = "0" + xx;
                        if ((((i + 1) % 4) == 0) && (i + 1 != N))
                            rcvDataBuf = rcvDataBuf + hexXX + " ";
                        else rcvDataBuf = rcvDataBuf + hexXX;
                    }
                    System.out.println("BUG 接收数据-COM-Service-接收N:" + N + rcvDataBuf + ">");

                    // Each byte is masked to 0..255 before parsing. The parser keeps its state in
                    // DataStruct between calls, so a frame can span several reads and one read can
                    // hold several frames.
                    for (int i = 0; i < N; i++) {
                        ReceiveDataFromDevice(data[i] & 0xff);
                    }

                    break;
            }

        }

    };

    /**
     * Writes one chunk to the active link and then sleeps 40 ms, which paces consecutive chunks
     * and blocks the calling thread for that time; with no link the chunk is dropped.
     */
    private static void SPP_LESend(byte[] data) {
        BleChatService service = getBleService();

        if (service != null) {
            service.write(data);
            System.out.println("BUG 往下面发的值为---->" + ByteUtil.ByteArrToHex(data));
            try {
                Thread.sleep(40);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Splits a frame into whole BLE_MaxT chunks and one shorter tail. For example, len = 2 ×
     * BLE_MaxT + 5 gives numOfPack 2, so two full chunks go out through BLESendBuf, followed by a
     * separate 5-byte array. A len that is an exact multiple sends no tail, and a len of 0 sends
     * nothing.
     */
    public static void SPP_LESendPack(byte[] SendData, int len) {
        int numOfPack = len / Define.BLE_MaxT;
        int other = len % Define.BLE_MaxT;

        if (numOfPack > 0) {
            for (int i = 0; i < numOfPack; i++) {
                for (int j = 0; j < Define.BLE_MaxT; j++) {
                    BLESendBuf[j] = SendData[i * Define.BLE_MaxT + j];
                }
                SPP_LESend(BLESendBuf);
            }
        }

        // The tail array is sized exactly to the remainder, so the last write carries no padding
        // bytes.
        byte[] bytes = new byte[other];
        for (int i = 0; i < other; i++) {
            bytes[i] = 0x00;
        }

        if (other > 0) {
            for (int j = 0; j < other; j++) {
                bytes[j] = SendData[numOfPack * Define.BLE_MaxT + j];
            }
            SPP_LESend(bytes);
        }
    }

    private static void SendAgain() {
        if (DataStruct.U0RcvFrameFlg == 0) {
            int SendTimeCnt = 0;
            int SendTimer = 0;
            do {
                if (DataStruct.SendbufferList.size() > 0) {
                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
                }
                if (++SendTimeCnt > 800 && DataStruct.SendbufferList.size() > 0) {
                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
                }
            } while (++SendTimer < 2);

            Message message = Message.obtain();
            message.what = WHAT_IS_CONNECT_ERROR;
            uiHandler.sendMessage(message);

            Intent intent = new Intent();
            intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
            intent.putExtra("msg", "BoardCast_FlashUI_CongyinnectStateERROR");
            intent.putExtra("state", false);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Static handler created during class initialization, so it binds to the Looper of whichever
     * thread first loads ServiceConn; the send thread and the parser post to it, so their UI work
     * runs on that Looper.
     */
    @SuppressLint("HandlerLeak")
    public static Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_IS_CONNECT_ERROR:
                    // A connection error resets all shared link state and drops the link through
                    // disconnectSet.
                    ServiceConn.disconnectSet();
                    break;
                case WHAT_IS_CONNECT_RIGHT:
                    // isConnecting becomes true here, which lets sRunnable start sending queued
                    // frames and status polls.
                    DataOptUtil.InitLoad();
                    DataStruct.isConnecting = true;
                    ToolUitl.showShortToast(ServiceConn.getContext(), getContext().getResources().getString(R.string.try_connect));
                    break;
                // The version check in ProcessRcvData posts this after a matching device version.
                case WHAT_IS_INIT_LOADING:
                    Intent intentInit = new Intent();
                    intentInit.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intentInit.putExtra("msg", "BoardCast_FlashUI_ShowLoading");
                    getContext().sendBroadcast(intentInit);
                    break;
                case WHAT_IS_SYNC_SUCESS:
                    // Posted by sRunnable once the SendbufferList queue drains while read_and_save
                    // is set.
                    notifyConnected();
                    ToolUitl.showShortToast(ServiceConn.getContext(), getContext().getString(R.string.data_success));
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent.putExtra("msg", "BoardCast_FlashUI_ConnectState");
                    intent.putExtra("state", true);
                    getContext().sendBroadcast(intent);

                    Intent allpage = new Intent();
                    allpage.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    allpage.putExtra("msg", "BoardCast_FlashUI_AllPage");
                    getContext().sendBroadcast(allpage);
                    break;

                case WHAT_IS_CONNECT_Again:

                    break;

                case WHAT_IS_INPUTSOURCE:
                    // arg1 carries the new input source from a status frame, and it is copied into
                    // both the receive and the send copies so that they agree.
                    DataStruct.RcvDeviceData.SYS.input_source = msg.arg1;
                    DataStruct.SendDeviceData.SYS.input_source = DataStruct.RcvDeviceData.SYS.input_source;
                    Intent source = new Intent();
                    source.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    source.putExtra("msg", "BoardCast_FlashUI_InputSource");
                    getContext().sendBroadcast(source);
                    break;
                case WHAT_IS_FLASHHOME:

                    Intent home_page = new Intent();
                    home_page.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    home_page.putExtra("msg", "BoardCast_FlashUI_HomePage");
                    getContext().sendBroadcast(home_page);
                    break;
                case WHAT_MUSIC:
                    Intent music = new Intent();
                    music.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    music.putExtra("msg", "BoardCast_FlashUI_MusicPage");
                    getContext().sendBroadcast(music);

                    break;
                case WHAT_IS_FLASHMAINVOL:
                    // arg1 is the two-byte main volume that was decoded from the status frame.
                    DataStruct.RcvDeviceData.SYS.main_vol = msg.arg1;
                    DataStruct.SendDeviceData.SYS.main_vol = DataStruct.RcvDeviceData.SYS.main_vol;
                    Intent main_vol = new Intent();
                    main_vol.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    main_vol.putExtra("msg", "BoardCast_FlashUI_HomePage");
                    getContext().sendBroadcast(main_vol);
                    break;
                case WHAT_IS_FLASHMUTE:
                    // arg1 is the mute byte from the status frame; the home page is refreshed just
                    // as for a volume change.
                    DataStruct.RcvDeviceData.SYS.MainvolMuteFlg = msg.arg1;
                    DataStruct.SendDeviceData.SYS.MainvolMuteFlg = DataStruct.RcvDeviceData.SYS.MainvolMuteFlg;
                    Intent mute = new Intent();
                    mute.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    mute.putExtra("msg", "BoardCast_FlashUI_HomePage");
                    getContext().sendBroadcast(mute);
                    break;
                case WHAT_Current_Music:
                    // Posted only when the decoded current song name differs from
                    // MacCfg.CurrentName.
                    Intent name = new Intent();
                    name.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    name.putExtra("msg", "BoardCast_FlashUI_Floder");
                    getContext().sendBroadcast(name);
                    break;
            }
        }
    };


    public static Context getContext() {
        return mContext;
    }

    public static String decode(String unicodeStr) {
        if (unicodeStr == null) {
            return null;
        }
        StringBuffer retBuf = new StringBuffer();
        int maxLoop = unicodeStr.length();
        for (int i = 0; i < maxLoop; i++) {
            if (unicodeStr.charAt(i) == '\\') {
                if ((i < maxLoop - 5)
                        && ((unicodeStr.charAt(i + 1) == 'u') || (unicodeStr
                        .charAt(i + 1) == 'U')))
                    try {
                        retBuf.append((char) Integer.parseInt(
                                unicodeStr.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException localNumberFormatException) {
                        retBuf.append(unicodeStr.charAt(i));
                    }
                else {
                    retBuf.append(unicodeStr.charAt(i));
                }
            } else {
                retBuf.append(unicodeStr.charAt(i));
            }
        }
        return retBuf.toString();
    }


    /**
     * Resets the connection state that is shared with the send loop. isConnecting=false and
     * U0RcvFrameFlg=1 both make any waiting send loop leave its wait, and clearing SendbufferList
     * drops the pending frames. first_connect=true makes the next list check reload the list. It
     * then tells the screens, shows a toast and closes and clears the link.
     */
    public static void disconnectSet() {

        Define.DeviceVerString = "";
        DataStruct.first_connect = true;
        music = null;
        DataStruct.isConnecting = false;
        DataStruct.U0RcvFrameFlg = 1;
        DataStruct.U0SendFrameFlg = 0;
        DataStruct.SendbufferList.clear();

        Intent intent = new Intent();
        intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent.putExtra("msg", "BoardCast_FlashUI_ConnectState");
        intent.putExtra("state", false);
        mContext.sendBroadcast(intent);

        ToolUitl.showShortToast(mContext, "数据断开连接");

        BleChatService service = ServiceConn.getBleService();

        if (service != null) {
            service.disconnect();
            ServiceConn.setBleService(null);
        }
    }

    /**
     * Public entry for the WHAT_IS_SYNC_SUCESS case; the work is done in connected.
     */
    public static void notifyConnected() {
        connected();
    }

    /**
     * Clears the send queue, calls DataOptUtil.Compared(false), and broadcasts the connected
     * state, the loading view and a full-page refresh. When the player is online and its input
     * source equals Common.currentInputSource, it also requests the current song and checks
     * whether the list must be reloaded.
     */
    private static void connected() {

        DataStruct.SendbufferList.clear();
        DataOptUtil.Compared(false);

        Intent intent = new Intent();
        intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        intent.putExtra("msg", "BoardCast_FlashUI_ConnectState");
        intent.putExtra("state", true);
        mContext.sendBroadcast(intent);

        Intent load = new Intent();
        load.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        load.putExtra("msg", "BoardCast_FlashUI_ShowLoading");
        mContext.sendBroadcast(load);

        Intent allpage = new Intent();
        allpage.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
        allpage.putExtra("msg", "BoardCast_FlashUI_AllPage");
        mContext.sendBroadcast(allpage);

        if (DataStruct.RcvDeviceData.PLAYER.device_online == 1) {

            if (DataStruct.RcvDeviceData.SYS.input_source == Common.currentInputSource) {
                DataOptUtil.ReadCurrentMusic();
                ReadList();
            }
        }
        // Clearing read_and_save re-enables the list-count check in the status-frame branch of
        // ProcessRcvData, which runs only while this flag is false.
        Define.read_and_save = false;
    }

    /**
     * Gives the static-context code path access to the instance send loop for SendbufferList.
     */
    public static void invokeSendListPackage(ServiceConn u0Act) {
        u0Act.sendListPackage();
    }

    /**
     * Gives the static-context code path access to the instance send loop for sendListbufferList.
     */
    public static void invokeSendBleListPackage(ServiceConn u0Act) {
        u0Act.sendBleListPackage();
    }

    private static String getName(int Length, int[] x) {
        String str = "";
        for (int i = 0; i < Length / 2; i++) {
            //解决小端模式存储读取
            str = str + "\\u";

            if (x[2 * i + 1] == 0) {
                str = str + "00";
            }

            str = new StringBuilder(str).append(intToHex(x[2 * i + 1])).append(intToHex(x[2 * i])).toString();
            if (x[2 * i] == 0) {
                str = str + "00";
            }
        }

        return decode(str);
    }

    /**
     * Public entry to the status poll, called by sRunnable when both send queues are empty.
     */
    public static void triggerSendLedPackage() {
        sendLedPackage();
    }

    /**
     * Byte-level frame parser, with its state kept in DataStruct.U0HeadFlg, U0HeadCnt and
     * U0DataCnt. Before the header is found, it counts three HEAD_DATA bytes and then needs
     * FrameStar; any other byte resets the count, and so does a fourth HEAD_DATA, because no
     * branch accepts HEAD_DATA while the count is 3. After the header, bytes fill
     * RcvDeviceData.DataBuf from index 0. While RcvDeviceData is null, bytes are discarded.
     */
    public void ReceiveDataFromDevice(int U0temp) {
        if (DataStruct.RcvDeviceData == null) return;
        if (!DataStruct.U0HeadFlg) {
            // 包头: 0xA2 0xA2 0xA2 FrameStar
            if (U0temp == Define.HEAD_DATA && DataStruct.U0HeadCnt == 0) DataStruct.U0HeadCnt = 1;
            else if (U0temp == Define.HEAD_DATA && DataStruct.U0HeadCnt == 1)
                DataStruct.U0HeadCnt += 1;
            else if (U0temp == Define.HEAD_DATA && DataStruct.U0HeadCnt == 2)
                DataStruct.U0HeadCnt += 1;
            else {
                // The header is accepted only when FrameStar follows exactly three HEAD_DATA
                // bytes; in both cases the count restarts at 0.
                if (U0temp == Define.FrameStar && DataStruct.U0HeadCnt == 3)
                    DataStruct.U0HeadFlg = true;
                DataStruct.U0HeadCnt = 0;
            }
            // Keeping the data count at 0 while searching means the body after FrameStar always
            // lands at DataBuf[0].
            DataStruct.U0DataCnt = 0;
        } else if (DataStruct.U0HeadFlg) {
            DataStruct.U0HeadCnt = 0;
            // When a frame would run past the end of DataBuf, it is abandoned and Again_Send asks
            // the waiting send loop to resend its request.
            if (DataStruct.U0DataCnt >= DataStruct.RcvDeviceData.DataBuf.length - 1) {
                DataStruct.U0HeadFlg = false;
                DataStruct.U0DataCnt = 0;
                Again_Send = true;
                return;
            } else {
                // After each stored byte, the frame counts as complete once U0DataCnt reaches
                // DataLen + 12. Bytes 0..9 are the header fields and bytes 8..9 hold DataLen, low
                // byte first; then come DataLen payload bytes, the checksum and the end byte. For
                // example, DataLen 8 completes at 20 bytes, with the checksum at index 18 and the
                // end byte at index 19.
                DataStruct.RcvDeviceData.DataBuf[DataStruct.U0DataCnt++] = U0temp;
                //整包数据FrameType:帧类型1B
                //              # DeviceID:设备ID1B
                //              # UserID:用户ID1B
                //              # DataType:数据类型1B
                //              # ChannelID:通道ID1B
                //              # DataID:数据ID1B
                //              # PCFadeInFadeOutFlg:1B
                //              # PcCustom:PC自定义1B
                //              # DataLen:数据包的长度2B(低字节在前)
                //              # DataBuf:具体数据
                //              # CheckSum:校验和(前面所有字节异或)1B
                //              # FrameEnd:帧尾1B
                //              # U0HeadFlg:是否检测到数据包包头
                //              # U0DataCnt:记录接收数据包的数据长度
                //              # U0HeadCnt:记录接收包头的数据个数

                if (DataStruct.U0DataCnt >= DataStruct.RcvDeviceData.DataBuf[8] + DataStruct.RcvDeviceData.DataBuf[9] * 256 + 16 - 4) {
                    // The decoded fields go into the static Data fields, which ProcessRcvData
                    // reads and which sendLedPackage also writes when it builds its request.
                    Data.FrameType = DataStruct.RcvDeviceData.DataBuf[0];
                    Data.DeviceID = DataStruct.RcvDeviceData.DataBuf[1];
                    Data.UserID = DataStruct.RcvDeviceData.DataBuf[2];
                    Data.DataType = DataStruct.RcvDeviceData.DataBuf[3];
                    Data.ChannelID = DataStruct.RcvDeviceData.DataBuf[4];
                    Data.DataID = DataStruct.RcvDeviceData.DataBuf[5];
                    Data.PCFadeInFadeOutFlg = DataStruct.RcvDeviceData.DataBuf[6];
                    Data.PcCustom = DataStruct.RcvDeviceData.DataBuf[7];
                    // The little-endian length is recomputed here and sets the positions of the
                    // checksum and the end byte, at DataLen + 10 and DataLen + 11.
                    Data.DataLen = DataStruct.RcvDeviceData.DataBuf[8] + DataStruct.RcvDeviceData.DataBuf[9] * 256;
                    Data.CheckSum = DataStruct.RcvDeviceData.DataBuf[Data.DataLen + 16 - 6];
                    Data.FrameEnd = DataStruct.RcvDeviceData.DataBuf[Data.DataLen + 16 - 5];
                    // The parser is reset before validation, so the next byte starts a new header
                    // search whatever the checks decide.
                    DataStruct.U0HeadFlg = false;
                    DataStruct.U0DataCnt = 0;

                    // A wrong end byte drops the frame without asking for a resend; only a
                    // checksum mismatch raises Again_Send.
                    if (Define.FrameEnd == Data.FrameEnd) {
                        // The checksum is the XOR of every byte before it, indices 0 through
                        // DataLen + 9; for example, if those bytes were only 0x01, 0x02 and 0x04,
                        // the checksum would be 0x07.
                        int Checksum = 0;
                        for (int i = 0; i < Data.DataLen + 16 - 6; i++) {
                            Checksum ^= DataStruct.RcvDeviceData.DataBuf[i];
                        }
                        if (Checksum == Data.CheckSum) {
                            ProcessRcvData();
                        } else {
                            Again_Send = true;
                            return;
                        }
                    } else return;
                } else return;
            }
        }
    }

    /**
     * Dispatches a validated frame on FrameType, DataType and ChannelID, and reads payload bytes
     * from DataBuf[10] onward. For FrameType 0x66 and 100 it ends by setting U0RcvFrameFlg = 1,
     * which releases the waiting send loop. The early return on a version mismatch skips that
     * step, so the sender keeps retrying until it times out. Any other FrameType returns without
     * releasing it, and 101 also raises Again_Send.
     */
    public void ProcessRcvData() {
        if (Data.FrameType == 0x66) {

            if (Data.DataType == Define.INPUT) {
                // Input and output channel data are decoded by DataOptUtil.FillRecDataStruct,
                // using the channel from the frame header.
                DataOptUtil.FillRecDataStruct(Define.INPUT, Data.ChannelID, DataStruct.RcvDeviceData.DataBuf, true);

            } else if (Data.DataType == Define.OUTPUT) {

                DataOptUtil.FillRecDataStruct(Define.OUTPUT, Data.ChannelID, DataStruct.RcvDeviceData.DataBuf, true);
            } else if (Data.DataType == Define.SYSTEM) {

                //系统数据
                if (Data.ChannelID == Define.SYSTEM_DATA) {//系统参数
                    DataStruct.RcvDeviceData.SYS.input_source = DataStruct.RcvDeviceData.DataBuf[10];
                    DataStruct.RcvDeviceData.SYS.SourceDefine = DataStruct.RcvDeviceData.DataBuf[11];
                    // Two-byte values such as the main volume are little-endian: low byte first,
                    // then high byte times 256.
                    DataStruct.RcvDeviceData.SYS.main_vol = DataStruct.RcvDeviceData.DataBuf[12] + DataStruct.RcvDeviceData.DataBuf[13] * 256;
                    DataStruct.RcvDeviceData.SYS.noisegate_t = DataStruct.RcvDeviceData.DataBuf[14];
                    DataStruct.RcvDeviceData.SYS.MainvolMuteFlg = DataStruct.RcvDeviceData.DataBuf[15];
                    DataStruct.RcvDeviceData.SYS.SYS_CH_modle = DataStruct.RcvDeviceData.DataBuf[16];
                    DataStruct.RcvDeviceData.SYS.none1 = DataStruct.RcvDeviceData.DataBuf[17];
                } else if (Data.ChannelID == Define.SYSTEM_DATA_TYPE_1) {//分频通道设置
                    DataStruct.RcvDeviceData.SYS.out1_spk_type = DataStruct.RcvDeviceData.DataBuf[10];
                    DataStruct.RcvDeviceData.SYS.out2_spk_type = DataStruct.RcvDeviceData.DataBuf[11];
                    DataStruct.RcvDeviceData.SYS.out3_spk_type = DataStruct.RcvDeviceData.DataBuf[12];
                    DataStruct.RcvDeviceData.SYS.out4_spk_type = DataStruct.RcvDeviceData.DataBuf[13];
                    DataStruct.RcvDeviceData.SYS.out5_spk_type = DataStruct.RcvDeviceData.DataBuf[14];
                    DataStruct.RcvDeviceData.SYS.out6_spk_type = DataStruct.RcvDeviceData.DataBuf[15];
                    DataStruct.RcvDeviceData.SYS.out7_spk_type = DataStruct.RcvDeviceData.DataBuf[16];
                    DataStruct.RcvDeviceData.SYS.out8_spk_type = DataStruct.RcvDeviceData.DataBuf[17];
                    DataStruct.RcvDeviceData.SYS.out9_spk_type = DataStruct.RcvDeviceData.DataBuf[18];
                    DataStruct.RcvDeviceData.SYS.out10_spk_type = DataStruct.RcvDeviceData.DataBuf[19];
                    DataStruct.RcvDeviceData.SYS.out11_spk_type = DataStruct.RcvDeviceData.DataBuf[20];
                    DataStruct.RcvDeviceData.SYS.out12_spk_type = DataStruct.RcvDeviceData.DataBuf[21];
                    DataStruct.RcvDeviceData.SYS.none2 = DataStruct.RcvDeviceData.DataBuf[22];
                    DataStruct.RcvDeviceData.SYS.none3 = DataStruct.RcvDeviceData.DataBuf[23];
                    DataStruct.RcvDeviceData.SYS.none4 = DataStruct.RcvDeviceData.DataBuf[24];
                    DataStruct.RcvDeviceData.SYS.none5 = DataStruct.RcvDeviceData.DataBuf[25];
                } else if (Data.ChannelID == Define.SOFT_VERSION) {//版本信息

                    // The version text is the 17 bytes from DataBuf[10] taken as chars;
                    // String.valueOf keeps them all, including any zero chars, and the check below
                    // looks for MCUString anywhere within it.
                    char HardVerTemp[] = new char[17];
                    HardVerTemp[16] = 0x00;
                    for (int i = 0; i < 17; i++) {
                        HardVerTemp[i] = (char) DataStruct.RcvDeviceData.DataBuf[10 + i];
                    }

                    Define.DeviceVerString = String.valueOf(HardVerTemp);

                    System.out.println("BUG 收到的版本好为" + Define.DeviceVerString);
                    // The home page is refreshed with the new version string before the check, so
                    // it is shown even when the version does not match.
                    Message msg1 = Message.obtain();
                    msg1.what = WHAT_IS_FLASHHOME;
                    uiHandler.sendMessage(msg1);

                    // On a mismatch DeviceVerErrorFlg is set and the method returns before
                    // U0RcvFrameFlg is set; on a match the loading view is requested.
                    if (!Define.DeviceVerString.contains(Define.MCUString)) {
                        DeviceVerErrorFlg = true;
                        return;
                    } else {
                        DeviceVerErrorFlg = false;
                        Message init = Message.obtain();
                        init.what = WHAT_IS_INIT_LOADING;

                        uiHandler.sendMessage(init);
                    }

                } else if (Data.ChannelID == Define.SYSTEM_INPUT_VOL) {

                    DataStruct.RcvDeviceData.SYS.HighLevelVol = DataStruct.RcvDeviceData.DataBuf[10];
                    DataStruct.RcvDeviceData.SYS.LowlevelVol = DataStruct.RcvDeviceData.DataBuf[11];
                    DataStruct.RcvDeviceData.SYS.BluetoothVol = DataStruct.RcvDeviceData.DataBuf[12];
                    DataStruct.RcvDeviceData.SYS.DigitVol = DataStruct.RcvDeviceData.DataBuf[13];
                    DataStruct.RcvDeviceData.SYS.PlayerVol = DataStruct.RcvDeviceData.DataBuf[14];
                    DataStruct.RcvDeviceData.SYS.none6 = DataStruct.RcvDeviceData.DataBuf[15];
                    DataStruct.RcvDeviceData.SYS.none7 = DataStruct.RcvDeviceData.DataBuf[16];
                    DataStruct.RcvDeviceData.SYS.none8 = DataStruct.RcvDeviceData.DataBuf[17];

                    System.out.println("BUG 往下面法律饿----" + DataStruct.RcvDeviceData.SYS.PlayerVol);

                } else if (Data.ChannelID == Define.SYSTEM_NOISE) {

                    DataStruct.RcvDeviceData.SYS.Plawbackmoder = DataStruct.RcvDeviceData.DataBuf[10];
                    DataStruct.RcvDeviceData.SYS.Shutdowndelay = DataStruct.RcvDeviceData.DataBuf[11];
                    DataStruct.RcvDeviceData.SYS.Waitmode = DataStruct.RcvDeviceData.DataBuf[12];
                    DataStruct.RcvDeviceData.SYS.Noise = DataStruct.RcvDeviceData.DataBuf[13];
                    DataStruct.RcvDeviceData.SYS.language = DataStruct.RcvDeviceData.DataBuf[14];
                    DataStruct.RcvDeviceData.SYS.Reverse = DataStruct.RcvDeviceData.DataBuf[15];
                    DataStruct.RcvDeviceData.SYS.CEffect = DataStruct.RcvDeviceData.DataBuf[16];
                    DataStruct.RcvDeviceData.SYS.SEffect = DataStruct.RcvDeviceData.DataBuf[17];

                    System.out.println("BUG 读取到的噪声门---->>>>>" + DataStruct.RcvDeviceData.SYS.Noise);

                } else if (Data.ChannelID == Define.SYSTEM_Group) {

                    // Frames whose UserID falls outside UserGroup are ignored; otherwise 16 bytes
                    // from DataBuf[10] become that group's characters.
                    if (Data.UserID >= 0 && Data.UserID < DataStruct.RcvDeviceData.SYS.UserGroup.length) {
                        for (int i = 0; i < 16; i++) {
                            DataStruct.RcvDeviceData.SYS.UserGroup[Data.UserID][i] = (char) DataStruct.RcvDeviceData.DataBuf[i + 10];
                        }
                    }
                } else if (Data.ChannelID == Define.SYSTEM_BOOT_SOURCE) {
                    DataStruct.RcvDeviceData.SYS.Autosource = DataStruct.RcvDeviceData.DataBuf[10];
                    DataStruct.RcvDeviceData.SYS.attenuation = DataStruct.RcvDeviceData.DataBuf[11];
                    DataStruct.RcvDeviceData.SYS.Boostpower = DataStruct.RcvDeviceData.DataBuf[12];
                    DataStruct.RcvDeviceData.SYS.recoverytime = DataStruct.RcvDeviceData.DataBuf[13];
                    // Pawss is built from four little-endian bytes, DataBuf[14] to [17]. A top
                    // byte of 128 or more makes the int negative, which still counts as nonzero,
                    // so Encrypt is true for any nonzero value.
                    DataStruct.RcvDeviceData.SYS.Pawss = DataStruct.RcvDeviceData.DataBuf[14] + DataStruct.RcvDeviceData.DataBuf[15] * 256;
                    DataStruct.RcvDeviceData.SYS.Pawss += DataStruct.RcvDeviceData.DataBuf[16] * 256 * 256;
                    DataStruct.RcvDeviceData.SYS.Pawss += DataStruct.RcvDeviceData.DataBuf[17] * 256 * 256 * 256;
                    if (DataStruct.RcvDeviceData.SYS.Pawss != 0) {
                        MacCfg.Encrypt = true;
                    } else MacCfg.Encrypt = false;
                } else if (Data.ChannelID == 0x03) {

                    // The input source is posted to the UI only when it differs from the last
                    // value seen, so repeated polls do not trigger broadcasts.
                    if (MacCfg.inputsource_temp != DataStruct.RcvDeviceData.DataBuf[10]) {
                        MacCfg.inputsource_temp = DataStruct.RcvDeviceData.DataBuf[10];
                        Message input = Message.obtain();
                        input.arg1 = MacCfg.inputsource_temp;
                        input.what = WHAT_IS_INPUTSOURCE;
                        uiHandler.sendMessage(input);
                    }

                    // While main_vol_click is set, the device volume is ignored: main_vol_count
                    // counts the frames, and the fifth one clears the flag and applies the usual
                    // change check. The first four status frames after a click therefore post no
                    // volume update.
                    if (MacCfg.main_vol_click) {
                        MacCfg.main_vol_count++;
                        if (MacCfg.main_vol_count >= 5) {
                            MacCfg.main_vol_count = 0;
                            MacCfg.main_vol_click = false;

                            if (MacCfg.main_vol_temp != DataStruct.RcvDeviceData.DataBuf[11] + DataStruct.RcvDeviceData.DataBuf[12] * 256) {
                                MacCfg.main_vol_temp = DataStruct.RcvDeviceData.DataBuf[11] + DataStruct.RcvDeviceData.DataBuf[12] * 256;

                                Message mainVol = Message.obtain();
                                mainVol.arg1 = MacCfg.main_vol_temp;
                                mainVol.what = WHAT_IS_FLASHMAINVOL;
                                uiHandler.sendMessage(mainVol);
                            }
                        }
                    } else if (MacCfg.main_vol_temp != DataStruct.RcvDeviceData.DataBuf[11] + DataStruct.RcvDeviceData.DataBuf[12] * 256) {
                        MacCfg.main_vol_temp = DataStruct.RcvDeviceData.DataBuf[11] + DataStruct.RcvDeviceData.DataBuf[12] * 256;

                        Message mainVol = Message.obtain();
                        mainVol.arg1 = MacCfg.main_vol_temp;
                        mainVol.what = WHAT_IS_FLASHMAINVOL;
                        uiHandler.sendMessage(mainVol);
                    }

                    // The same five-frame hold as for the volume, applied to the mute byte at
                    // DataBuf[13] with main_mute_click and main_mute_count.
                    if (MacCfg.main_mute_click) {
                        MacCfg.main_mute_count++;
                        if (MacCfg.main_mute_count >= 5) {
                            MacCfg.main_mute_count = 0;
                            MacCfg.main_mute_click = false;

                            if (MacCfg.mute_vol_temp != DataStruct.RcvDeviceData.DataBuf[13]) {
                                MacCfg.mute_vol_temp = DataStruct.RcvDeviceData.DataBuf[13];

                                Message mainVol = Message.obtain();
                                mainVol.arg1 = MacCfg.mute_vol_temp;
                                mainVol.what = WHAT_IS_FLASHMUTE;
                                uiHandler.sendMessage(mainVol);
                            }
                        }
                    } else if (MacCfg.mute_vol_temp != DataStruct.RcvDeviceData.DataBuf[13]) {
                        MacCfg.mute_vol_temp = DataStruct.RcvDeviceData.DataBuf[13];

                        Message mainVol = Message.obtain();
                        mainVol.arg1 = MacCfg.mute_vol_temp;
                        mainVol.what = WHAT_IS_FLASHMUTE;
                        uiHandler.sendMessage(mainVol);
                    }

                    // Player fields are little-endian pairs starting at DataBuf[14]; device_online
                    // and the input-source check below decide whether song and list reads are
                    // issued.
                    DataStruct.RcvDeviceData.PLAYER.current_ID = DataStruct.RcvDeviceData.DataBuf[14] + DataStruct.RcvDeviceData.DataBuf[15] * 256;

                    DataStruct.RcvDeviceData.PLAYER.all_ID = DataStruct.RcvDeviceData.DataBuf[16] + DataStruct.RcvDeviceData.DataBuf[17] * 256;

                    DataStruct.RcvDeviceData.PLAYER.current_duration = DataStruct.RcvDeviceData.DataBuf[18] + DataStruct.RcvDeviceData.DataBuf[19] * 256;

                    DataStruct.RcvDeviceData.PLAYER.total_duration = DataStruct.RcvDeviceData.DataBuf[20] + DataStruct.RcvDeviceData.DataBuf[21] * 256;

                    DataStruct.RcvDeviceData.PLAYER.device_online = DataStruct.RcvDeviceData.DataBuf[22];

                    DataStruct.RcvDeviceData.PLAYER.play_mode = DataStruct.RcvDeviceData.DataBuf[23];

                    DataStruct.RcvDeviceData.PLAYER.play_state = DataStruct.RcvDeviceData.DataBuf[24];

                    // name_count is shared with the list-entry branch; it reaches 4 and then
                    // resets, so the current-song check runs on every fourth counted frame.
                    MacCfg.name_count++;
                    if (MacCfg.name_count > 3) {
                        MacCfg.name_count = 0;
                        // The current song is requested only when the device's song ID changed,
                        // the player is online and its source is Common.currentInputSource.
                        if (MacCfg.CurrentID != DataStruct.RcvDeviceData.PLAYER.current_ID) {
                            if (DataStruct.RcvDeviceData.PLAYER.device_online == 1 && DataStruct.RcvDeviceData.SYS.input_source == Common.currentInputSource) {
                                MacCfg.CurrentID = DataStruct.RcvDeviceData.PLAYER.current_ID;
                                DataOptUtil.ReadCurrentMusic();
                            }
                        }
                    }

                    if (DataStruct.RcvDeviceData.PLAYER.device_online == 1 && DataStruct.RcvDeviceData.SYS.input_source == Common.currentInputSource) {
                        // A changed entry count while no read_and_save sync is running clears the
                        // queued list requests and forces a reload through ReadList.
                        if (!Define.read_and_save && MacCfg.saveLocalAllID != DataStruct.RcvDeviceData.PLAYER.all_ID) {
                            DataStruct.sendListbufferList.clear();
                            DataStruct.first_connect = true;
                            ReadList();
                        }
                    }

                    // Called directly, so WHAT_MUSIC is posted from the parser's thread on every
                    // status frame.
                    eRunnable.run();
                }

            } else if (Data.DataType == Define.PLAYER) {

                if (Data.ChannelID == Define.BT_SOFT_VERSION) {
                    int versionH = DataStruct.RcvDeviceData.DataBuf[10];
                    int versionM = DataStruct.RcvDeviceData.DataBuf[11];
                    int versionL = DataStruct.RcvDeviceData.DataBuf[12];

                    // Three version bytes are joined in decimal with dots; for example, 1, 2 and 3
                    // give "1.2.3".
                    Define.About_Bt_version = String.valueOf(versionH) + "." + String.valueOf(versionM) + "." + String.valueOf(versionL);


                } else if (Data.ChannelID == Define.current_music_info) {
                    // The name length at DataBuf[10] is clamped by boundedLength to fit
                    // current_song_buf and the bytes after offset 11, and the name bytes are
                    // copied from DataBuf[11].
                    DataStruct.RcvDeviceData.PLAYER.current_song_name_length = boundedLength(DataStruct.RcvDeviceData.DataBuf[10], DataStruct.RcvDeviceData.PLAYER.current_song_buf, 11);
                    for (int i = 0; i < DataStruct.RcvDeviceData.PLAYER.current_song_name_length; i++) {
                        DataStruct.RcvDeviceData.PLAYER.current_song_buf[i] = DataStruct.RcvDeviceData.DataBuf[11 + i];
                    }
                    DataStruct.RcvDeviceData.PLAYER.current_song_name = getName(DataStruct.RcvDeviceData.PLAYER.current_song_name_length, DataStruct.RcvDeviceData.PLAYER.current_song_buf);

                    System.out.println("BUG 这个的值我----》" + DataStruct.RcvDeviceData.PLAYER.current_song_name);

                    // WHAT_Current_Music is posted only when the decoded name differs from
                    // MacCfg.CurrentName.
                    if (!DataStruct.RcvDeviceData.PLAYER.current_song_name.equals(MacCfg.CurrentName)) {
                        MacCfg.CurrentName = DataStruct.RcvDeviceData.PLAYER.current_song_name;

                        Message name = Message.obtain();
                        name.what = WHAT_Current_Music;
                        uiHandler.sendMessage(name);
                    }
                } else if (Data.ChannelID == Define.current_list) {
                    // While reset_click is set, the entry's contents are ignored and the same
                    // CurrentListID is requested again. The fourth such reply clears reset_click
                    // and reset_count.
                    if (!MacCfg.reset_click) {
                        DataStruct.RcvDeviceData.PLAYER.current_duration = DataStruct.RcvDeviceData.DataBuf[10] + DataStruct.RcvDeviceData.DataBuf[11] * 256;

                        DataStruct.RcvDeviceData.PLAYER.total_duration = DataStruct.RcvDeviceData.DataBuf[12] + DataStruct.RcvDeviceData.DataBuf[13] * 256;

                        DataStruct.RcvDeviceData.PLAYER.fileId = DataStruct.RcvDeviceData.DataBuf[14] + DataStruct.RcvDeviceData.DataBuf[15] * 256;

                        DataStruct.RcvDeviceData.PLAYER.all_ID = DataStruct.RcvDeviceData.DataBuf[16] + DataStruct.RcvDeviceData.DataBuf[17] * 256;

                        DataStruct.RcvDeviceData.PLAYER.current_list_ID = DataStruct.RcvDeviceData.DataBuf[18] + DataStruct.RcvDeviceData.DataBuf[19] * 256;
                        // The device's list index becomes the local cursor, so the next request
                        // continues from the index the device reported.
                        MacCfg.CurrentListID = DataStruct.RcvDeviceData.PLAYER.current_list_ID;

                        DataStruct.RcvDeviceData.PLAYER.device_busyFlag = DataStruct.RcvDeviceData.DataBuf[20];
                        DataStruct.RcvDeviceData.PLAYER.play_state = DataStruct.RcvDeviceData.DataBuf[21];
                        DataStruct.RcvDeviceData.PLAYER.device_online = DataStruct.RcvDeviceData.DataBuf[22];
                        // The folder name length is at DataBuf[23] with its bytes from 24; the
                        // document length follows at 24 + folder length, with its bytes after it.
                        // For example, a folder length of 6 puts the folder bytes at 24..29, the
                        // document length at 30 and the document bytes from 31.
                        DataStruct.RcvDeviceData.PLAYER.bt_foldername_length = boundedLength(DataStruct.RcvDeviceData.DataBuf[23], DataStruct.RcvDeviceData.PLAYER.bt_foldername_buf, 25);
                        for (int i = 0; i < DataStruct.RcvDeviceData.PLAYER.bt_foldername_length; i++) {
                            DataStruct.RcvDeviceData.PLAYER.bt_foldername_buf[i] = DataStruct.RcvDeviceData.DataBuf[24 + i];
                        }
                        DataStruct.RcvDeviceData.PLAYER.bt_foldername = getName(DataStruct.RcvDeviceData.PLAYER.bt_foldername_length, DataStruct.RcvDeviceData.PLAYER.bt_foldername_buf);

                        DataStruct.RcvDeviceData.PLAYER.bt_document_length = boundedLength(DataStruct.RcvDeviceData.DataBuf[24 + DataStruct.RcvDeviceData.PLAYER.bt_foldername_length], DataStruct.RcvDeviceData.PLAYER.bt_document_buf, 25 + DataStruct.RcvDeviceData.PLAYER.bt_foldername_length);
                        for (int i = 0; i < DataStruct.RcvDeviceData.PLAYER.bt_document_length; i++) {
                            DataStruct.RcvDeviceData.PLAYER.bt_document_buf[i] = DataStruct.RcvDeviceData.DataBuf[25 + DataStruct.RcvDeviceData.PLAYER.bt_foldername_length + i];
                        }
                        DataStruct.RcvDeviceData.PLAYER.bt_document = getName(DataStruct.RcvDeviceData.PLAYER.bt_document_length, DataStruct.RcvDeviceData.PLAYER.bt_document_buf);

                        System.out.println("BUG <当前的文件的ID>" + DataStruct.RcvDeviceData.PLAYER.current_list_ID + "<--文件夹名称为-->" + DataStruct.RcvDeviceData.PLAYER.bt_foldername + "<--文件名-->" + DataStruct.RcvDeviceData.PLAYER.bt_document);
                        // A zero folder-name length sends control to the else branch below, which
                        // re-requests the current index while the player is online.
                        if (DataStruct.RcvDeviceData.DataBuf[23] > 0) {
                            if (DataStruct.RcvDeviceData.PLAYER.device_online == 1) {

                                MacCfg.name_count++;
                                if (MacCfg.name_count > 3) {
                                    MacCfg.name_count = 0;
                                    if (MacCfg.CurrentID != DataStruct.RcvDeviceData.PLAYER.fileId) {
                                        MacCfg.CurrentID = DataStruct.RcvDeviceData.PLAYER.fileId;
                                        DataStruct.RcvDeviceData.PLAYER.current_ID = MacCfg.CurrentID;
                                        DataOptUtil.ReadCurrentMusic();
                                    }
                                }

                                // Entries arrive in index order. A change of folder name saves the
                                // previous folder through writeSD and starts a new music_info in
                                // list; each entry then becomes a file_info under the current
                                // folder.
                                if (MacCfg.CurrentListID <= DataStruct.RcvDeviceData.PLAYER.all_ID) {
                                    if (!MacCfg.folder_name_temp.equals(DataStruct.RcvDeviceData.PLAYER.bt_foldername)) {
                                        MacCfg.folder_name_temp = DataStruct.RcvDeviceData.PLAYER.bt_foldername;

                                        if (music != null) {
                                            writeSD(music);
                                        }
                                        music = new music_info();
                                        music.music_name = DataStruct.RcvDeviceData.PLAYER.bt_foldername;
                                        list.add(music);
                                    }

                                    if (music != null) {
                                        file_info fileInfo = new file_info();
                                        fileInfo.file_name = DataStruct.RcvDeviceData.PLAYER.bt_document;
                                        fileInfo.current_music_Id = DataStruct.RcvDeviceData.PLAYER.current_list_ID;
                                        music.file_info_name.add(fileInfo);

                                        // The entry at index all_ID is the last one: the folder is
                                        // written and the count is saved to saveLocalAllID and to
                                        // preferences, which stops ReadList and the status branch
                                        // from reloading until the device count changes.
                                        if (MacCfg.CurrentListID == DataStruct.RcvDeviceData.PLAYER.all_ID) {
                                            writeSD(music);

                                            MacCfg.saveLocalAllID = DataStruct.RcvDeviceData.PLAYER.all_ID;
                                            SharedPreferences.Editor edit = getSharedPreferences("MusicDAC680ID", Context.MODE_PRIVATE).edit();
                                            edit.putInt("allID", DataStruct.RcvDeviceData.PLAYER.all_ID);
                                            edit.apply();
                                        }
                                    }

                                    // The cursor advances only when device_busyFlag is 0;
                                    // otherwise the same index is requested again. For example,
                                    // with all_ID 3, indices 1, 2 and 3 are requested, the cursor
                                    // then becomes 4, and no further request is sent.
                                    if (DataStruct.RcvDeviceData.PLAYER.device_busyFlag == 0) {
                                        MacCfg.CurrentListID++;
                                    }
                                    if (MacCfg.CurrentListID <= DataStruct.RcvDeviceData.PLAYER.all_ID) {
                                        DataOptUtil.ReadListInfo(MacCfg.CurrentListID);
                                    }
                                    Message music = Message.obtain();
                                    music.what = WHAT_MUSIC;
                                    uiHandler.sendMessage(music);
                                } else {
                                    // A cursor beyond all_ID drops any queued list requests.
                                    DataStruct.sendListbufferList.clear();
                                }
                            }
                        } else {
                            if (DataStruct.RcvDeviceData.PLAYER.device_online == 1) {
                                if (MacCfg.CurrentListID <= DataStruct.RcvDeviceData.PLAYER.all_ID) {
                                    DataOptUtil.ReadListInfo(MacCfg.CurrentListID);
                                }
                            } else {
                                DataStruct.sendListbufferList.clear();
                            }

                        }

                    } else {
                        // Each reply received during a reset re-requests the current index and
                        // counts toward the four-reply limit.
                        MacCfg.reset_count++;
                        DataOptUtil.ReadListInfo(MacCfg.CurrentListID);
                        if (MacCfg.reset_count > 3) {
                            MacCfg.reset_click = false;
                            MacCfg.reset_count = 0;
                        }

                    }


                }

            }

        } else if (Data.FrameType != 100) {
            // FrameType 101 asks the waiting send loop to resend its frame and keeps U0RcvFrameFlg
            // at 0.
            if (Data.FrameType == 101) {
                Again_Send = true;
                DataStruct.U0RcvFrameFlg = 0;
            }
            return;
        }

        // Reached for FrameType 0x66 and 100; this ends the wait in whichever send loop is
        // running.
        DataStruct.U0RcvFrameFlg = 1;

    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind()");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initService();
        connect_broad_broadcastReceiver = new Connect_Broad_BroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.Connect_Broad_BroadcastReceiver");
        // The receiver starts a link to a device address whenever the app broadcasts this action,
        // so the service must be created before the app asks for a connection.
        registerReceiver(connect_broad_broadcastReceiver, intentFilter);
        initHandlerService();
    }

    private void initHandlerService() {
    }

    /**
     * Builds a SYSTEM read request for ChannelID 0x03, DataID 0x02 in the static Data fields and
     * sends it through DataOptUtil.Send_to_data(true). It then waits in 10 ms ticks until the
     * reply sets U0RcvFrameFlg or isConnecting turns false, resending the request whenever
     * Again_Send is raised. Every 300 ticks (at least 3 s) it resends the head of SendbufferList
     * when that queue is not empty; the eighth timeout, after about 24 s, posts a connection error
     * and leaves the loop.
     */
    private static void sendLedPackage() {
        Data.FrameType = Define.READ;
        Data.DeviceID = 0x01;
        Data.UserID = 0;
        Data.DataType = Define.SYSTEM;

        Data.ChannelID = 0x03;
        Data.DataID = 0x02;//指示灯
        Data.PCFadeInFadeOutFlg = 0x00;
        Data.PcCustom = 0x00;
        Data.DataLen = 0;

        DataStruct.U0SendFrameFlg = 0;
        DataStruct.U0RcvFrameFlg = 0;
        int SendTimeCnt = 0;
        int ResendCnt = 0;
        // The parser state and U0RcvFrameFlg are cleared before sending, so a reply left over from
        // an earlier request cannot end this wait.
        clearRecFlag();
        DataOptUtil.Send_to_data(true);
        while ((DataStruct.U0RcvFrameFlg == 0) && (DataStruct.isConnecting)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                System.out.println("BUG sThread bt pack LED_DATA  InterruptedException");
            }

            if (Again_Send) {
                Again_Send = false;
                System.out.println("BUG ## Channel OutTimeCnt BTS_Again,LED_DATA Send again2");
                clearRecFlag();
                DataOptUtil.Send_to_data(true);
            }

            SendTimeCnt++;

            if (SendTimeCnt > 300) {

                if (!DataOptUtil.isListNull()) {
                    clearRecFlag();
                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
                }
                ResendCnt++;
                if (ResendCnt >= 8) {
                    Message message = Message.obtain();
                    message.what = WHAT_IS_CONNECT_ERROR;
                    uiHandler.sendMessage(message);

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent.putExtra("msg", "BoardCast_FlashUI_CongyinnectStateERROR");
                    intent.putExtra("state", false);
                    mContext.sendBroadcast(intent);
                    System.out.println("BUG sThread spp WHAT_IS_CONNECT_ERROR LED_DATA");
                    break;
                } else {
                    SendTimeCnt = 0;
                }
            }
        }

    }

    /**
     * Sends the head of sendListbufferList and waits in 10 ms ticks for U0RcvFrameFlg. It resends
     * on Again_Send and again every 300 ticks; the eighth timeout posts a connection error and
     * broadcasts the error state. The loop ends early when isConnecting turns false. Removing the
     * head is left to the caller.
     */
    private void sendBleListPackage() {

        clearRecFlag();
        DataStruct.U0SendFrameFlg = 0;
        DataStruct.U0RcvFrameFlg = 0;

        if (!DataOptUtil.isBleListNull()) {
            APP_SendPack(DataStruct.sendListbufferList.get(0), DataStruct.sendListbufferList.get(0).length);
        }

        int SendTimeCnt = 0;
        int SendTimer = 0;
        // The loop can be ended from outside: disconnectSet sets U0RcvFrameFlg to 1 and
        // isConnecting to false.
        while ((DataStruct.U0RcvFrameFlg == 0) && (DataStruct.isConnecting)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {

                System.out.println("BUG sThread Delay Thread.sleep InterruptedException");

            }

            if (Again_Send) {
                Again_Send = false;
                clearRecFlag();
                if (!DataOptUtil.isBleListNull())
                    APP_SendPack(DataStruct.sendListbufferList.get(0), DataStruct.sendListbufferList
                            .get(0).length);
            }

            SendTimeCnt++;

            if (SendTimeCnt > 300) {

                SendTimeCnt = 0;
                System.out.println("BUG BT Send OutTimeCnt !!! ="
                        + SendTimeCnt);

                if (!DataOptUtil.isBleListNull()) {
                    clearRecFlag();
                    APP_SendPack(DataStruct.sendListbufferList.get(0), DataStruct.sendListbufferList
                            .get(0).length);
                }

                if (++SendTimer >= 8) {

                    Message message = Message.obtain();
                    message.what = WHAT_IS_CONNECT_ERROR;
                    uiHandler.sendMessage(message);
                    System.out.println("BUG sThread spp WHAT_IS_CONNECT_ERROR OutTimeCnt");

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent.putExtra("msg", "BoardCast_FlashUI_CongyinnectStateERROR");
                    intent.putExtra("state", false);
                    mContext.sendBroadcast(intent);
                    break;
                }

            }

        }
    }

    /**
     * Works like sendBleListPackage but for SendbufferList, and allows ten timeouts (about 30 s)
     * before reporting a connection error.
     */
    private void sendListPackage() {

        clearRecFlag();
        DataStruct.U0SendFrameFlg = 0;
        DataStruct.U0RcvFrameFlg = 0;

        if (!DataOptUtil.isListNull()) {
            APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList.get(0).length);
        }

        int SendTimeCnt = 0;
        int SendTimer = 0;
        while ((DataStruct.U0RcvFrameFlg == 0) && (DataStruct.isConnecting)) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {

                System.out.println("BUG sThread Delay Thread.sleep InterruptedException");

            }

            if (Again_Send) {
                Again_Send = false;
                clearRecFlag();
                if (!DataOptUtil.isListNull())
                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList
                            .get(0).length);
            }

            SendTimeCnt++;

            if (SendTimeCnt > 300) {
                SendTimeCnt = 0;

                if (!DataOptUtil.isListNull()) {
                    clearRecFlag();
                    APP_SendPack(DataStruct.SendbufferList.get(0), DataStruct.SendbufferList
                            .get(0).length);
                }

                if (++SendTimer >= 10) {

                    Message message = Message.obtain();
                    message.what = WHAT_IS_CONNECT_ERROR;
                    uiHandler.sendMessage(message);
                    System.out.println("BUG sThread spp WHAT_IS_CONNECT_ERROR OutTimeCnt");

                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.FLASHUI_BroadcastReceiver");
                    intent.putExtra("msg", "BoardCast_FlashUI_CongyinnectStateERROR");
                    intent.putExtra("state", false);
                    mContext.sendBroadcast(intent);
                    break;
                }

            }

        }
    }

    /**
     * Posts WHAT_MUSIC to uiHandler. It runs once on eThread at start-up and again, directly on
     * the parser's thread, after each status frame.
     */
    private static Runnable eRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg1 = Message.obtain();
            msg1.what = WHAT_MUSIC;
            uiHandler.sendMessage(msg1);
        }
    };

    /**
     * The send scheduler, run on sThread. While connected it sends SendbufferList frames first and
     * removes each head after its wait, whether or not the wait was answered. When that queue is
     * empty it calls DataOptUtil.Compared(true), then sends sendListbufferList entries with a 150
     * ms pause, or else a status poll with a 500 ms pause. A null SendDeviceData ends the thread.
     */
    private Runnable sRunnable = new Runnable() {
        @Override
        public void run() {

            while (sThread == Thread.currentThread()) {

                if (DataStruct.isConnecting) {

                    if (!(DataOptUtil.isListNull())) {
                        invokeSendListPackage(ServiceConn.this);
                        if (!DataOptUtil.isListNull()) {
                            DataStruct.SendbufferList.remove(0);
                        }

                        // When the main queue drains during a read_and_save sync, the flag is
                        // cleared and WHAT_IS_SYNC_SUCESS is posted once.
                        if (DataOptUtil.isListNull()) {
                            if (Define.read_and_save) {
                                Define.read_and_save = false;

                                Message song = Message.obtain();
                                song.what = WHAT_IS_SYNC_SUCESS;
                                uiHandler.sendMessage(song);
                            }
                        }

                    } else {
                        DataOptUtil.Compared(true);
                        if (DataStruct.SendDeviceData == null) return;
                        // List requests and status polls go out only while U0SendFrameFlg is 0.
                        if (DataStruct.U0SendFrameFlg == 0) {

                            if (!DataOptUtil.isBleListNull()) {
                                invokeSendBleListPackage(ServiceConn.this);
                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (!DataOptUtil.isBleListNull()) {
                                    DataStruct.sendListbufferList.remove(0);
                                }
                            } else {
                                // 定时指示灯
                                triggerSendLedPackage();
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }
        }
    };


    /**
     * Converts a non-negative int to uppercase hex with no leading zeros, padding a single digit
     * to two. For example, 0x4E gives "4E" and 5 gives "05", while 0 gives "", because the loop
     * never runs and the padding is skipped for an empty result. getName depends on that empty
     * result when it adds "00" itself.
     */
    private static String intToHex(int n) {
        // 余数直接取数组中的数，而不是利用Integer.toString()的方法基于ASCII码转换
        StringBuffer sb = new StringBuffer();
        char[] b = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        while (n != 0) {
            sb.append(b[n % 16]);
            n = n / 16;
        }
        String a1 = sb.reverse().toString();
        if (!a1.equals("") && a1.length() < 2) {
            a1 = "0" + a1;
        }
        return a1;
    }

    /**
     * Limits a length read from a frame to the destination capacity and to the DataBuf entries
     * left after offset, and returns 0 for a negative length or a negative room. For instance,
     * with a 32-entry dest, 40 entries after offset and a length of 50, the result is 32.
     */
    private static int boundedLength(int length, int[] dest, int offset) {
        int max = Math.min(dest.length, DataStruct.RcvDeviceData.DataBuf.length - offset);
        if (length < 0 || max < 0) {
            return 0;
        }
        return Math.min(length, max);
    }

    /**
     * Resets the parser to header search and clears both the resend request and the reply flag;
     * each send loop calls it before writing a frame.
     */
    private static void clearRecFlag() {
        DataStruct.U0HeadFlg = false;
        DataStruct.U0DataCnt = 0;
        DataStruct.U0HeadCnt = 0;
        Again_Send = false;
        DataStruct.U0RcvFrameFlg = 0;
    }

    /**
     * The context must be stored before the threads start, because their error paths broadcast
     * through it. sThread runs the send scheduler, and eThread runs eRunnable once.
     */
    private void initService() {
        mContext = getApplicationContext();
        sThread = new Thread(sRunnable);
        sThread.start();
        eThread = new Thread(eRunnable);
        eThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Lets a bound client get this service instance, which getSppHandler and the invoke helpers
     * take as a parameter.
     */
    public class MyBinder extends Binder {
        public ServiceConn getService() {
            return ServiceConn.this;
        }
    }

    /**
     * Handles the connect request: it reads the target address from the "address" extra, replaces
     * the current link with a new BleChatService that reports to this instance's mHandlerOfSPP_LE,
     * and starts connecting.
     */
    public class Connect_Broad_BroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String strExtra = intent.getExtras().get("msg").toString();

            if (strExtra.equals("BoardCast_ConnectToSomeoneDevice")) {

                String addr = intent.getStringExtra("address");


                BleChatService service = getBleService();
                if (service != null) {
                    ServiceConn.setBleService(null);
                }

                ServiceConn.setBleService(new BleChatService(addr, getSppHandler(ServiceConn.this)));
                getBleService().connectDevice();

            }
        }

    }

    /**
     * Serializes one folder with Gson and writes the JSON between "-------" and ">>>>>>" markers
     * to the FileUtils.APP_LOG file; ReadList deletes that same file before the list is rebuilt.
     */
    public void writeSD(music_info device) {
        Gson gson = new Gson();
        String json = gson.toJson(device);
        System.out.println("序列化：" + json.toString());
        FileUtils.writeString2File(FileUtils.APP_LOG, FileUtils.fileName, "-------" + json + ">>>>>>");
    }
}
