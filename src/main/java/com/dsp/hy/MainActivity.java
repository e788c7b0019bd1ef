/*
 * Hosts two fragments from the layout, starts ServiceConn and listens for the FLASHUI action. An
 * all-page message redraws both fragments, and an encrypt message opens the password dialog. Its
 * buttons open a paired-device chooser whose pick is broadcast with the address, the same password
 * dialog, and a boot-source picker that writes into RcvDeviceData.
 */
package com.dsp.hy;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import comon.Define;

import datastruct.DataStruct;

import fragment.Dialog.BootSource_selectDialogFragment;
import fragment.Dialog.Encrypt_DialogFragment;
import fragment.OuputFreqFragment;
import fragment.input_eqFragment;

import java.util.ArrayList;
import java.util.List;

import service.ServiceConn;

/**
 * The main screen: the input EQ page and the output page, the connect, password and boot-source
 * controls. Starts the service and refreshes the pages on its broadcasts.
 */
public class MainActivity extends FragmentActivity {
    private input_eqFragment eqFragment;
    private OuputFreqFragment outputFragment;

    private final BroadcastReceiver flashUIReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("msg");
            if (Define.BoardCast_FlashUI_AllPage.equals(msg)) {
                // Both fragment fields are assigned in onCreate before the receiver is registered.
                eqFragment.FlashPageUI();
                outputFragment.FlashPageUI();
            } else if (Define.BoardCast_Encrypt.equals(msg)) {
                new Encrypt_DialogFragment().show(getFragmentManager(), "encrypt_dialog");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The fragments come from activity_main; the casts fail if those ids hold other fragment
        // types.
        eqFragment = (input_eqFragment) getSupportFragmentManager().findFragmentById(R.id.id_fragment_input_eq);
        outputFragment = (OuputFreqFragment) getSupportFragmentManager().findFragmentById(R.id.id_fragment_output);
        // Called on every onCreate; a service that is already running just receives another start.
        startService(new Intent(this, ServiceConn.class));
        // Registered after the fragments are found, since a broadcast can arrive at once.
        registerReceiver(flashUIReceiver, new IntentFilter("android.intent.action.FLASHUI_BroadcastReceiver"));
        findViewById(R.id.id_b_connect).setOnClickListener(v -> choosePairedDevice());
        findViewById(R.id.id_b_password).setOnClickListener(v -> new Encrypt_DialogFragment().show(getFragmentManager(), "encrypt_dialog"));
        findViewById(R.id.id_b_boot_source).setOnClickListener(v -> showBootSource());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(flashUIReceiver);
        super.onDestroy();
    }

    /** Lists the paired devices; the chosen one goes to the service to connect. */
    private void choosePairedDevice() {
        // On API 31 and later, reading bonded devices needs BLUETOOTH_CONNECT. Without it the
        // permission is requested and this returns, so the user taps again after granting.
        if (Build.VERSION.SDK_INT >= 31 && checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
            return;
        }
        List<BluetoothDevice> devices = new ArrayList<>(((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter().getBondedDevices());
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = devices.get(i).getName() + "\n" + devices.get(i).getAddress();
        new AlertDialog.Builder(this).setTitle(R.string.connect).setItems(names, (dialog, which) -> {
            // Only the address is sent on the Connect action; nothing in this class connects.
            Intent intent = new Intent("android.intent.action.Connect_Broad_BroadcastReceiver");
            intent.putExtra("msg", Define.BoardCast_ConnectToSomeoneDevice);
            intent.putExtra("address", devices.get(which).getAddress());
            sendBroadcast(intent);
        }).show();
    }

    private void showBootSource() {
        Bundle bundle = new Bundle();
        // The dialog opens on the current Autosource.
        bundle.putInt(BootSource_selectDialogFragment.ST_DataOPT, DataStruct.RcvDeviceData.SYS.Autosource);
        BootSource_selectDialogFragment dialog = new BootSource_selectDialogFragment();
        dialog.setArguments(bundle);
        // The chosen position goes into RcvDeviceData whatever isOk says. It reaches the device
        // only when Compared(true) finds the boot-source block different from SendDeviceData.
        dialog.OnSetOnClickDialogListener((position, isOk) -> DataStruct.RcvDeviceData.SYS.Autosource = position);
        dialog.show(getFragmentManager(), "bootSourceDialogFragment");
    }
}
