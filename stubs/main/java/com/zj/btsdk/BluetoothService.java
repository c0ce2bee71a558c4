/*
 * Stand-in for the Bluetooth printer SDK's BluetoothService (a device SDK, not served by any
 * registry). It works over Android's BluetoothAdapter and an RFCOMM socket, and reports its
 * state to the caller's Handler as the SDK does: what 1 = state (arg1 0 none, 2 connecting,
 * 3 connected), 5 = connection lost, 6 = unable to connect.
 */
package com.zj.btsdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.util.UUID;

public class BluetoothService {

	static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private final BluetoothAdapter adapter;
	private final Handler handler;
	private BluetoothSocket socket;

	public BluetoothService(Context context, Handler handler) {
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		this.handler = handler;
	}

	public boolean isAvailable() {
		return adapter != null;
	}

	public boolean isBTopen() {
		return adapter.isEnabled();
	}

	public BluetoothDevice getDevByMac(String mac) {
		return adapter.getRemoteDevice(mac);
	}

	public void connect(BluetoothDevice device) {
		state(2);
		try {
			socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
			socket.connect();
			state(3);
		} catch (IOException e) {
			socket = null;
			handler.obtainMessage(6).sendToTarget();
			state(0);
		}
	}

	public void write(byte[] out) {
		if (socket == null) {
			return;
		}
		try {
			socket.getOutputStream().write(out);
		} catch (IOException e) {
			stop();
			handler.obtainMessage(5).sendToTarget();
		}
	}

	public void sendMessage(String message, String charset) {
		try {
			write(message.getBytes(charset));
		} catch (IOException e) {
			write(message.getBytes());
		}
	}

	public void stop() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
		state(0);
	}

	private void state(int state) {
		handler.obtainMessage(1, state, -1).sendToTarget();
	}
}
