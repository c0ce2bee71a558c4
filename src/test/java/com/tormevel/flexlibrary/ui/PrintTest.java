/*
 * Robolectric tests drive PrintDemo against a shadow Bluetooth adapter holding one bonded printer,
 * from choosing it in DeviceListActivity through connecting, printing and closing. The bytes
 * PrintDemo writes are read back from the shadow socket's output sink. Failures are staged on that
 * same socket: closing its sink makes a later write fail, and closing the socket before connecting
 * makes the connect fail. pairPrinter runs before each test and closeStore after it, so every test
 * starts from a fresh pairing.
 */
package com.tormevel.flexlibrary.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.tormevel.flexconnector.FlexConnectProvider;
import com.tormevel.flexlibrary.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintTest {

	/**
	 * The printer's address, shown under its name in the device list and handed back by
	 * connected() as the chosen address.
	 */
	static final String PRINTER = "00:11:22:33:44:55";

	BluetoothAdapter adapter;
	BluetoothDevice printer;

	@Before
	public void pairPrinter() {
		// BLUETOOTH_CONNECT is granted first, so the adapter and device calls below and in
		// PrintDemo run with it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		printer = adapter.getRemoteDevice(PRINTER);
		shadowOf(printer).setName("Printer");
		// Bonding this single device makes it the only entry of the device list, item 0.
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
	}

	@After
	public void closeStore() {
		FlexConnectProvider.close();
	}

	@Test
	public void printsTypedTextAndImageOnThePairedPrinter() throws Exception {
		// a 16 x 2 image, dark on its left half, where PrintDemo looks for it
		File image = new File(Environment.getExternalStorageDirectory(), "Flex/cache/my_monochrome_image.bmp");
		// Creates Flex/cache so the FileOutputStream below can open the file.
		image.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(16, 2, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		// Only columns 0 to 7 of both rows turn black, so each printed row starts with one 0xFF
		// byte followed by zeros.
		for (int x = 0; x < 8; x++) {
			bitmap.setPixel(x, 0, Color.BLACK);
			bitmap.setPixel(x, 1, Color.BLACK);
		}
		FileOutputStream file = new FileOutputStream(image);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
		file.close();

		PrintDemo demo = Robolectric.buildActivity(PrintDemo.class).setup().get();
		Button send = demo.findViewById(R.id.btnSend);
		// Send stays disabled until a connection succeeds.
		assertFalse(send.isEnabled());

		demo.findViewById(R.id.btnSearch).performClick();
		// btnSearch asks DeviceListActivity for a result. Robolectric does not deliver that
		// result, so the test builds the list from the same intent and relays its result code and
		// intent by hand.
		ShadowActivity.IntentForResult pick = shadowOf(demo).getNextStartedActivityForResult();
		assertEquals(DeviceListActivity.class.getName(), pick.intent.getComponent().getClassName());
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
		// The list is the first child of the content view.
		ListView devices = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Printer\n" + PRINTER, devices.getAdapter().getItem(0));
		shadowOf(devices).performItemClick(0);
		assertTrue(list.isFinishing());
		shadowOf(demo).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// Idling the main looper runs the connect outcome posted to it, which shows the toast and
		// enables Send.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Connect successful", ShadowToast.getTextOfLatestToast());
		assertTrue(send.isEnabled());

		// The sink is taken once and read after each action; read() takes only what is available,
		// so each assertion sees just that action's bytes.
		InputStream printed = shadowOf(socket()).getOutputStreamSink();
		((EditText) demo.findViewById(R.id.txt_content)).setText("Hello");
		send.performClick();
		assertEquals("Hello\n", new String(read(printed), "GBK"));

		demo.findViewById(R.id.btn_test).performClick();
		byte[] out = read(printed);
		// GS v 0: 48 bytes a row (384 dots), 2 rows, the first 8 dots dark
		assertArrayEquals(new byte[] { 0x1D, 0x76, 0x30, 0, 48, 0, 2, 0, (byte) 0xFF, 0 }, Arrays.copyOf(out, 10));
		// The header is 8 bytes, so row 1 spans out[8..55] and row 2 starts at out[56]; out[55] is
		// row 1's last, empty byte and out[56] row 2's dark first byte.
		assertEquals(0, out[8 + 47]);
		assertEquals((byte) 0xFF, out[8 + 48]);
		// The text follows the 8 + 2 × 48 = 104 bytes of the image.
		assertTrue(new String(out, 8 + 96, out.length - 8 - 96, "GBK").contains("Congratulations!\n"));

		demo.findViewById(R.id.btnClose).performClick();
		// Close disconnects the same socket the test reads from.
		assertFalse(socket().isConnected());
	}

	@Test
	public void lostConnectionDisablesPrinting() throws Exception {
		PrintDemo demo = connected();
		// With the sink closed, PrintDemo's next write fails.
		shadowOf(socket()).getOutputStreamSink().close();
		((EditText) demo.findViewById(R.id.txt_content)).setText("Hello");
		demo.findViewById(R.id.btnSend).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Device connection was lost", ShadowToast.getTextOfLatestToast());
		assertFalse(demo.findViewById(R.id.btnSend).isEnabled());
	}

	@Test
	public void printerThatDoesNotAnswerIsReported() throws Exception {
		// Closing the shared socket before PrintDemo connects with it makes the connect fail.
		socket().close();
		PrintDemo demo = connected();
		assertEquals("Unable to connect device", ShadowToast.getTextOfLatestToast());
		assertFalse(demo.findViewById(R.id.btnSend).isEnabled());
	}

	@Test
	public void bluetoothOffAsksToEnableAndClosesWhenRefused() {
		// With Bluetooth off before the activity starts, it asks for ACTION_REQUEST_ENABLE, and
		// cancelling that finishes it.
		shadowOf(adapter).setEnabled(false);
		PrintDemo demo = Robolectric.buildActivity(PrintDemo.class).setup().get();
		ShadowActivity.IntentForResult request = shadowOf(demo).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
		shadowOf(demo).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertTrue(demo.isFinishing());
	}

	@Test
	public void noAdapterSaysBluetoothIsNotAvailable() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		// Only create() is run, because the activity already finishes there without an adapter.
		PrintDemo demo = Robolectric.buildActivity(PrintDemo.class).create().get();
		assertEquals("Bluetooth is not available", ShadowToast.getTextOfLatestToast());
		assertTrue(demo.isFinishing());
	}

	/** PrintDemo connected to the printer the way the device list returns it. */
	PrintDemo connected() {
		PrintDemo demo = Robolectric.buildActivity(PrintDemo.class).setup().get();
		// Skips DeviceListActivity and answers the pick with RESULT_OK and PRINTER under
		// EXTRA_DEVICE_ADDRESS, then idles so the connect outcome is shown.
		Intent chosen = new Intent().putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, PRINTER);
		demo.findViewById(R.id.btnSearch).performClick();
		shadowOf(demo).receiveResult(shadowOf(demo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
		shadowOf(Looper.getMainLooper()).idle();
		return demo;
	}

	/** The RFCOMM socket Robolectric hands out for the printer (one for all callers). */
	BluetoothSocket socket() throws IOException {
		return printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
	}

	static byte[] read(InputStream in) throws IOException {
		// Sizes the array from available(), then loops because read may fill fewer bytes than
		// asked; an empty sink gives an empty array.
		byte[] out = new byte[in.available()];
		int n = 0;
		while (n < out.length) {
			n += in.read(out, n, out.length - n);
		}
		return out;
	}
}
