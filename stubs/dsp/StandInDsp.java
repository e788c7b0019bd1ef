package dsp;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bluetooth.BleChatService;

/**
 * Stand-in for the car-audio DSP itself, a device that is not rebuilt here. It plugs into
 * Robolectric's Bluetooth shadows as a paired BLE device, reads every frame the app writes and
 * checks its checksum, keeps the blocks written to it, and answers a READ with 0x66 and its
 * current block (a device fresh from the factory until written), a WRITE with 100. The status
 * block 0x03 comes from its own fields, player blocks 0x83 and 0x85 from its list of songs.
 */
public class StandInDsp {
    public static final String ADDRESS = "20:21:12:16:00:01";
    public static final String MODEL = "DSP-680-31EQ-V1.0";
    public static final int INPUT = 2, OUTPUT = 3, SYSTEM = 4, PLAYER = 5;

    /** Memory map: a channel block starts with its EQ bands, 8 bytes each (freq 2, level 2, bw 2, shelf, type). */
    public static final int BAND_LEN = 8, IN_BANDS = 7, OUT_BANDS = 31;
    public static final int IN_POLAR = IN_BANDS * BAND_LEN + 1;
    public static final int OUT_MUTE = OUT_BANDS * BAND_LEN, OUT_POLAR = OUT_MUTE + 1, OUT_GAIN = OUT_MUTE + 2;
    public static final int OUT_ALLPASS_TYPE = OUT_MUTE + 23, OUT_ALLPASS_HZ = OUT_MUTE + 24, OUT_ALLPASS_Q = OUT_MUTE + 26;
    /** Block 0x97: boot source at 0, password at 4 (4 bytes). Block 0x91: speaker types of outputs 1..12. */
    public static final int SYS_AUTOSOURCE = 0, SYS_PAWSS = 4;

    private final Map<String, int[]> blocks = new HashMap<>();
    /** Status fields (block 0x03). */
    public volatile int inputSource = 5, mainVol = 30, mute, online = 1, playMode, playState, currentId = 1;
    /** The player's list: {folder, song} per entry, IDs from 1. */
    public final List<String[]> songs = Collections.synchronizedList(new ArrayList<>());
    public volatile boolean answering = true;
    /** The model string of the version block (0x88), 17 characters. */
    public volatile String model = MODEL;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Integer> rx = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic serial;

    /** Makes the stand-in a paired device of the phone's (enabled) adapter. */
    public StandInDsp pair() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("DSP");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        shadowOf(device).setGattConnectionInterceptor(this::onConnect);
        return this;
    }

    private void onConnect(BluetoothGatt g) {
        gatt = g;
        BluetoothGattService service = new BluetoothGattService(BleChatService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        serial = new BluetoothGattCharacteristic(BleChatService.SERIAL_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(serial);
        shadowOf(g).addDiscoverableService(service);
        shadowOf(g).allowCharacteristicNotification(serial);
        app = shadowOf(g).getGattCallback();
        shadowOf(g).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                receive(c.getValue());
                app.onCharacteristicWrite(gatt, c, status);
            }
        });
        main.post(() -> shadowOf(g).notifyConnection(ADDRESS));
    }

    /** The link drops, as when the device is switched off. */
    public void drop() {
        shadowOf(gatt).notifyDisconnection(ADDRESS);
    }

    private static String key(int type, int ch, int user) {
        return type + "/" + ch + "/" + (type == SYSTEM && ch == 0x86 ? user : 0);
    }

    /** The block as the device holds it, fresh from the factory until written. */
    public synchronized int[] block(int type, int ch, int user) {
        return blocks.computeIfAbsent(key(type, ch, user), k -> factory(type, ch));
    }

    public synchronized int get(int type, int ch, int offset, int width) {
        int[] b = block(type, ch, 0);
        int v = 0;
        for (int i = 0; i < width; i++) v |= b[offset + i] << (8 * i);
        return v;
    }

    public synchronized void set(int type, int ch, int offset, int width, int value) {
        int[] b = block(type, ch, 0);
        for (int i = 0; i < width; i++) b[offset + i] = (value >> (8 * i)) & 0xFF;
    }

    private static int[] factory(int type, int ch) {
        if (type == INPUT || type == OUTPUT) {
            int bands = type == INPUT ? IN_BANDS : OUT_BANDS;
            int[] b = new int[type == INPUT ? 112 : 296];
            for (int i = 0; i < bands; i++) {
                put(b, i * BAND_LEN, 2, (int) Math.round(20 * Math.pow(1000, i / (bands - 1.0))));
                put(b, i * BAND_LEN + 2, 2, 600);
                put(b, i * BAND_LEN + 4, 2, 95);
            }
            if (type == OUTPUT) {
                put(b, OUT_GAIN, 2, 60);
                put(b, OUT_ALLPASS_HZ, 2, 1000);
                put(b, OUT_ALLPASS_Q, 2, 100);
            }
            return b;
        }
        if (ch == 0x91) return new int[]{1, 7, 2, 8, 3, 9, 13, 16, 0, 0, 0, 0, 0, 0, 0, 0};
        return new int[ch == 0x86 ? 16 : 8];
    }

    private static void put(int[] b, int offset, int width, int value) {
        for (int i = 0; i < width; i++) b[offset + i] = (value >> (8 * i)) & 0xFF;
    }

    /** Bytes from the app: whole frames with a right checksum are handled, the rest waits or is dropped. */
    private synchronized void receive(byte[] bytes) {
        for (byte b : bytes) rx.add(b & 0xFF);
        while (true) {
            while (rx.size() >= 4 && !(rx.get(0) == 0xA2 && rx.get(1) == 0xA2 && rx.get(2) == 0xA2 && rx.get(3) == 0xA3))
                rx.remove(0);
            if (rx.size() < 14) return;
            int len = rx.get(12) | rx.get(13) << 8;
            if (rx.size() < len + 16) return;
            int[] f = new int[len + 16];
            for (int i = 0; i < f.length; i++) f[i] = rx.remove(0);
            int sum = 0;
            for (int i = 4; i < 14 + len; i++) sum ^= f[i];
            if (sum == f[14 + len] && f[15 + len] == 0xAA) handle(f, len);
        }
    }

    private void handle(int[] f, int len) {
        int frameType = f[4], user = f[6], type = f[7], ch = f[8];
        if (!answering) return;
        if (frameType == 0xB3) {
            int[] b = block(type, ch, user);
            System.arraycopy(f, 14, b, 0, Math.min(len, b.length));
            answer(100, user, type, ch, new int[0]);
        } else if (frameType == 0xB4) {
            answer(0x66, user, type, ch, read(type, ch, user, len > 0 ? f[14] | f[15] << 8 : 0));
        }
    }

    private int[] read(int type, int ch, int user, int id) {
        if (type == SYSTEM && ch == 0x88) {
            int[] v = new int[17];
            for (int i = 0; i < model.length(); i++) v[i] = model.charAt(i);
            return v;
        }
        if (type == SYSTEM && ch == 0x03) {
            return new int[]{inputSource, mainVol & 0xFF, mainVol >> 8, mute, currentId & 0xFF, currentId >> 8,
                    songs.size() & 0xFF, songs.size() >> 8, 0, 0, 0, 0, online, playMode, playState};
        }
        if (type == PLAYER && ch == 0x85) {
            return withLength(new ArrayList<>(), name(currentId, 1));
        }
        if (type == PLAYER && ch == 0x83) {
            List<Integer> v = new ArrayList<>(List.of(0, 0, 0, 0, id & 0xFF, id >> 8, songs.size() & 0xFF, songs.size() >> 8,
                    id & 0xFF, id >> 8, 0, playState, online));
            withLength(v, name(id, 0));
            return withLength(v, name(id, 1));
        }
        return block(type, ch, user).clone();
    }

    private byte[] name(int id, int part) {
        return id >= 1 && id <= songs.size() ? songs.get(id - 1)[part].getBytes(StandardCharsets.UTF_16LE) : new byte[0];
    }

    private static int[] withLength(List<Integer> v, byte[] name) {
        v.add(name.length);
        for (byte b : name) v.add(b & 0xFF);
        return v.stream().mapToInt(Integer::intValue).toArray();
    }

    private void answer(int frameType, int user, int type, int ch, int[] data) {
        int len = data.length;
        byte[] f = new byte[len + 16];
        int[] head = {0xA2, 0xA2, 0xA2, 0xA3, frameType, 1, user, type, ch, 0, 0, 0, len & 0xFF, len >> 8};
        int sum = 0;
        for (int i = 0; i < 14 + len; i++) {
            int v = i < 14 ? head[i] : data[i - 14];
            f[i] = (byte) v;
            if (i >= 4) sum ^= v;
        }
        f[14 + len] = (byte) sum;
        f[15 + len] = (byte) 0xAA;
        for (int i = 0; i < f.length; i += 20) {
            byte[] chunk = java.util.Arrays.copyOfRange(f, i, Math.min(f.length, i + 20));
            main.post(() -> {
                serial.setValue(chunk);
                app.onCharacteristicChanged(gatt, serial);
            });
        }
    }
}
