/*
 * Supplies device identity and package checks. getDeviceID tries the telephony ID first, then the
 * Wi-Fi MAC address, and finally a random string. For the MAC it uses getMacAddr on API 23 and
 * above, and WifiManager below that.
 */
package com.tormevel.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class util_Device {

	public static String getDeviceID(Context cxt){
		TelephonyManager tManager = (TelephonyManager) cxt.getSystemService(Context.TELEPHONY_SERVICE);
		String uuid = tManager.getDeviceId();
		String temp = "Failed";
		if (uuid != null) temp = "Success " + uuid;
		L.i("DID", "Going for TEL " + temp);

		// This Wi-Fi step runs only when the telephony lookup returned null.
		if (uuid == null){
			L.i("DID", "Going for WIFI [" + Build.VERSION.SDK_INT + "] ");

			if (Build.VERSION.SDK_INT >= 23){
				uuid = getMacAddr();
				L.i("DID", "WIFI : " + uuid);


			} else {

				WifiManager wifiMan = (WifiManager) cxt.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInf = wifiMan.getConnectionInfo();
				uuid = wifiInf.getMacAddress();
				L.i("DID", "WIFI : " + uuid);

			}
		}
		// The fallback appends Math.random(), so each call can return a different ID. An empty
		// string from getMacAddr is not null, so it skips this fallback.
		if (uuid == null){
			uuid = "NFCDevice" + Math.random();
		}
		return uuid;

	}

	public static boolean appInstalled(String uri, Context cxt) {
		PackageManager pm = cxt.getPackageManager();
		boolean app_installed = false;
		// getPackageInfo throws NameNotFoundException for an absent package, and catching it is
		// how absence is detected.
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	// Reads the MAC address of the wlan0 interface directly
	public static String getMacAddr() {

		// Returns "" when wlan0 has no hardware address, and null when no wlan0 exists or
		// enumeration throws.
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {
					// Masking with 0xFF stops sign extension, so byte -1 prints as ff. There is no
					// zero padding: bytes 0x0A and 0xFF give "a:ff" once the trailing colon is
					// removed.
					res1.append(Integer.toHexString(b & 0xFF) + ":");
				}

				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
		}
		return null;
	}

}
