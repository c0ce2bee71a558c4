/*
 * Shows each paired Bluetooth device as a row with its name and address on two lines, and keeps
 * its address in a second list at the same index. When nothing is paired, or there is no Bluetooth
 * adapter, a single text row is shown instead and tapping it does nothing.
 */
package com.tormevel.flexlibrary.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices; the one picked goes back to the caller by its address
 * under EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends Activity {

	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	/**
	 * Parallel to the displayed rows: index i holds the address of row i whenever at least one
	 * device was listed.
	 */
	final ArrayList<String> addresses = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Select a device");
		// Set before anything else, so leaving without a pick, for example with Back, reports
		// RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		ArrayList<String> names = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null when the device has no Bluetooth; both lists then stay
		// empty and the placeholder row is used.
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				names.add(device.getName() + "\n" + device.getAddress());
				addresses.add(device.getAddress());
			}
		}
		// The placeholder row has no address, and addresses stays empty.
		if (names.isEmpty()) {
			names.add("No devices have been paired");
		}

		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards the placeholder row: with no devices, position 0 is not below a size of
				// 0, so the tap is ignored and the activity stays open.
				if (position < addresses.size()) {
					Intent intent = new Intent();
					intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		setContentView(list);
	}
}
