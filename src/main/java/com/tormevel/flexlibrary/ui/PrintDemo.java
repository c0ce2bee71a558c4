/*
 * Demo screen that connects to a Bluetooth printer through BluetoothService and sends text and a
 * bitmap to it. onStart asks for Bluetooth to be switched on and wires the four buttons. Search
 * opens DeviceListActivity, and onActivityResult turns the address it returns into a connect call.
 * The service reports back through mHandler, which enables the printing buttons and sets
 * mConnected when arg1 is 3, and disables them when the connection is lost. Send prints the text
 * field, the test button prints a stored image and then a greeting chosen by the strLang resource,
 * and Close stops the service.
 */
package com.tormevel.flexlibrary.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tormevel.flexlibrary.R;
import com.zj.btsdk.BluetoothService;
import com.zj.btsdk.PrintPic;

import java.io.File;

public class PrintDemo extends Activity {
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; the two must differ
	 * so that the results can be told apart.
	 */
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	Button btnSearch, btnSend, btnClose, btnSendDraw;
	EditText edtContext;
	EditText edtPrint;

	BluetoothService mService = null;
	BluetoothDevice con_dev = null;
	/**
	 * Only mHandler changes this, and onStart reads it so that buttons wired up again after a
	 * restart match the last reported connection.
	 */
	boolean mConnected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// The service gets mHandler so that its state reports are handled on the thread that
		// created the handler, where the buttons can be touched.
		mService = new BluetoothService(this, mHandler);

		// Bluetooth :
		if (!mService.isAvailable()) {
			Toast.makeText(this, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();
			finish();
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// When Bluetooth is off, the system enable request opens; its answer comes back under
		// REQUEST_ENABLE_BT.
		if (!mService.isBTopen()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
		}
		try {
			btnSendDraw = (Button) this.findViewById(R.id.btn_test);
			btnSendDraw.setOnClickListener(new ClickEvent());

			btnSearch = (Button) this.findViewById(R.id.btnSearch);
			btnSearch.setOnClickListener(new ClickEvent());

			btnSend = (Button) this.findViewById(R.id.btnSend);
			btnSend.setOnClickListener(new ClickEvent());

			btnClose = (Button) this.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(new ClickEvent());

			edtContext = (EditText) this.findViewById(R.id.txt_content);

			// Close, Send and the test button stay disabled until the handler reports a
			// connection.
			btnClose.setEnabled(mConnected);
			btnSend.setEnabled(mConnected);
			btnSendDraw.setEnabled(mConnected);

		} catch (Exception ex) {
			Log.e("\u00b3\u00f6\u00b4\u00ed\u00d0\u00c5\u00cf\u00a2", ex.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mService != null)
			mService.stop();
		mService = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			if (resultCode == Activity.RESULT_OK) {
				// The chosen address comes back in the extras under
				// DeviceListActivity.EXTRA_DEVICE_ADDRESS; connect only starts the attempt, and
				// its outcome arrives at mHandler.
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				con_dev = mService.getDevByMac(address);

				mService.connect(con_dev);
			}
			break;
		case REQUEST_ENABLE_BT:
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(this, "Bluetooth open successful",
						Toast.LENGTH_LONG).show();
			} else {
				// Refusing to switch Bluetooth on closes the demo.
				finish();
			}
			break;
		}
	}

	/**
	 * One listener class serves all four buttons; onClick tells them apart by comparing the
	 * clicked view with each field by reference.
	 */
	class ClickEvent implements View.OnClickListener {
		public void onClick(View v) {
			if (v == btnSearch) {
				Intent serverIntent = new Intent(PrintDemo.this,
						DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
			} else if (v == btnSend) {
				String msg = edtContext.getText().toString();

				// An empty field sends nothing; otherwise a newline is added to end the line, and
				// the text is sent GBK-encoded.
				if (msg.length() > 0) {
					mService.sendMessage(msg + "\n", "GBK");
				}

			} else if (v == btnClose) {
				mService.stop();
			} else if (v == btnSendDraw) {
				// A strLang value other than "en" or "ch" prints only the image.
				String strLang = getString(R.string.strLang);
				printImage();
				// buff[2] starts at 0; "|= 0x10" makes it 0x10 before the heading is sent, and "&=
				// 0xEF" clears that bit back to 0x00 before the body, so only the heading goes out
				// with the bit set.
				byte[] buff = new byte[3];
				buff[0] = 0x1B;
				buff[1] = 0x21;

				String msg = "";
				if (strLang.compareTo("en") == 0) {

					buff[2] |= 0x10;
					mService.write(buff);
					mService.sendMessage("Congratulations!\n", "GBK");
					buff[2] &= 0xEF;
					mService.write(buff);
					msg = "  You have sucessfully created communications between your device and our bluetooth printer.\n\n"
							+ "  the company is a high-tech enterprise which specializes in"
							+ " R&D,manufacturing,marketing of thermal printers and barcode scanners.\n\n";
					mService.sendMessage(msg, "GBK");
				} else if (strLang.compareTo("ch") == 0) {

					buff[2] |= 0x10;
					mService.write(buff);
					mService.sendMessage("\u00b9\u00a7\u00cf\u00b2\u00c4\u00fa\u00a3\u00a1\n", "GBK");
					buff[2] &= 0xEF;
					mService.write(buff);
					msg = "  \u00c4\u00fa\u00d2\u00d1\u00be\u00ad\u00b3\u00c9\u00b9\u00a6\u00b5\u00c4\u00c1\u00ac\u00bd\u00d3\u00c9\u00cf\u00c1\u00cb\u00ce\u00d2\u00c3\u00c7\u00b5\u00c4\u00c0\u00b6\u00d1\u00c0\u00b4\u00f2\u00d3\u00a1\u00bb\u00fa\u00a3\u00a1\n\n"
							+ "  \u00b1\u00be\u00b9\u00ab\u00cb\u00be\u00ca\u00c7\u00d2\u00bb\u00bc\u00d2\u00d7\u00a8\u00d2\u00b5\u00b4\u00d3\u00ca\u00c2\u00d1\u00d0\u00b7\u00a2\u00a3\u00ac\u00c9\u00fa\u00b2\u00fa\u00a3\u00ac\u00cf\u00fa\u00ca\u00db\u00c9\u00cc\u00d3\u00c3\u00c6\u00b1\u00be\u00dd\u00b4\u00f2\u00d3\u00a1\u00bb\u00fa\u00ba\u00cd\u00cc\u00f5\u00c2\u00eb\u00c9\u00a8\u00c3\u00e8\u00c9\u00e8\u00b1\u00b8\u00d3\u00da\u00d2\u00bb\u00cc\u00e5\u00b5\u00c4\u00b8\u00df\u00bf\u00c6\u00bc\u00bc\u00c6\u00f3\u00d2\u00b5.\n\n";
					mService.sendMessage(msg, "GBK");
				}

			}
		}

	}

	/**
	 * what 1 carries a state code in arg1, and 5 and 6 report a lost or failed connection; all
	 * other codes are ignored.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // state change
				switch (msg.arg1) {
				// Enables the buttons that need a link and sets mConnected so that a later onStart
				// keeps them enabled.
				case 3: // connected
					Toast.makeText(getApplicationContext(),
							"Connect successful", Toast.LENGTH_SHORT).show();
					btnClose.setEnabled(true);
					btnSend.setEnabled(true);
					btnSendDraw.setEnabled(true);
					mConnected = true;
					break;
				case 2:
					Log.d("\u00c0\u00b6\u00d1\u00c0\u00b5\u00f7\u00ca\u00d4", "\u00d5\u00fd\u00d4\u00da\u00c1\u00ac\u00bd\u00d3.....");
					break;
				// These states only clear mConnected; the buttons keep their state until a case 5
				// message disables them.
				case 0:
				case 1:
					mConnected = false;
					Log.d("\u00c0\u00b6\u00d1\u00c0\u00b5\u00f7\u00ca\u00d4", "\u00b5\u00c8\u00b4\u00fd\u00c1\u00ac\u00bd\u00d3.....");
					break;
				}
				break;

			case 5: // connection lost
				Toast.makeText(getApplicationContext(),
						"Device connection was lost", Toast.LENGTH_SHORT)
						.show();
				mConnected = false;
				btnClose.setEnabled(false);
				btnSend.setEnabled(false);
				btnSendDraw.setEnabled(false);
				break;
			// A failed attempt shows a message but leaves the buttons and mConnected as they were.
			case 6: // unable to connect
				Toast.makeText(getApplicationContext(),
						"Unable to connect device", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	/**
	 * Draws a fixed bitmap file from external storage onto a PrintPic canvas set up with 384 and
	 * writes the resulting bytes to the printer; if the file is missing it only shows "No Image"
	 * and writes nothing.
	 */
	private void printImage() {
		PrintPic pg = new PrintPic();
		pg.initCanvas(384);
		pg.initPaint();
		
		String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Flex" + "/cache" + "/" + "my_monochrome_image.bmp";
		File file = new File(filename);
		
		if (file.exists() == false) 
		{
			Toast.makeText(getApplicationContext(), "No Image", Toast.LENGTH_SHORT).show();	
		} else {
			Toast.makeText(getApplicationContext(), "Found Image", Toast.LENGTH_SHORT).show();
			pg.drawImage(0, 0, filename);
			// printDraw turns the canvas into the bytes that write sends; their length is logged.
			byte[] sendData = pg.printDraw();
			Log.i("PIC", "Image length" + sendData.length);
			mService.write(sendData);
		}
	}

}
