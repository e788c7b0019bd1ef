/*
 * Opens a GATT link to one remote address, finds the serial characteristic under SERVICE_UUID and
 * turns on its notifications. The callback reports progress and incoming bytes to the handler.
 * connectDevice must come first, and write does nothing until onServicesDiscovered has set serial.
 * disconnect clears gatt and serial, so later writes are dropped.
 */
package bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;

import comon.Define;

import java.util.UUID;

import service.ServiceConn;

/**
 * Bluetooth LE link to the DSP's serial characteristic. Reports to the handler:
 * MESSAGE_STATE_CHANGE with arg1 3 once ready to send, 0 when the link is lost; MESSAGE_READ with
 * arg1 = byte count, obj = the bytes.
 */
@SuppressLint("MissingPermission")
public class BleChatService {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID SERIAL_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    private final Handler handler;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic serial;

    public BleChatService(String address, Handler handler) {
        this.address = address;
        this.handler = handler;
    }

    public void connectDevice() {
        Context context = ServiceConn.getContext();
        // The address must be a valid Bluetooth address, or getRemoteDevice throws
        // IllegalArgumentException.
        BluetoothDevice device = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getRemoteDevice(address);
        // autoConnect false asks for a direct connection now, and TRANSPORT_LE forces LE on
        // dual-mode devices; the outcome arrives in onConnectionStateChange.
        gatt = device.connectGatt(context, false, callback, BluetoothDevice.TRANSPORT_LE);
    }

    public void write(byte[] data) {
        if (gatt == null || serial == null) return;
        // The value is set from a copy, so later changes to the caller's array do not alter what
        // is written.
        serial.setValue(data.clone());
        gatt.writeCharacteristic(serial);
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            // close releases the GATT client, and nulling gatt makes a second disconnect do
            // nothing.
            gatt.close();
            gatt = null;
        }
        serial = null;
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Discovery starts only once connected; intermediate states such as connecting are
            // ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) g.discoverServices();
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) handler.obtainMessage(Define.MESSAGE_STATE_CHANGE, 0, -1).sendToTarget();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SERVICE_UUID);
            // A missing service or characteristic is reported like a lost link, with arg1 0.
            serial = service == null ? null : service.getCharacteristic(SERIAL_UUID);
            if (serial == null) {
                handler.obtainMessage(Define.MESSAGE_STATE_CHANGE, 0, -1).sendToTarget();
                return;
            }
            // Notifications need both the local flag and the descriptor write on the device.
            g.setCharacteristicNotification(serial, true);
            BluetoothGattDescriptor config = serial.getDescriptor(NOTIFY_CONFIG_UUID);
            if (config != null) {
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                g.writeDescriptor(config);
            }
            // Ready is posted right after the descriptor write is requested, not after its
            // completion callback.
            handler.obtainMessage(Define.MESSAGE_STATE_CHANGE, 3, -1).sendToTarget();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // The handler receives its own copy of the bytes.
            byte[] data = characteristic.getValue().clone();
            handler.obtainMessage(Define.MESSAGE_READ, data.length, -1, data).sendToTarget();
        }
    };
}
