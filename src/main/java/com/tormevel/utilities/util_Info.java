/*
 * Gathers app and device details and hands each one to L.i with a label. The details are version
 * name and code, package name, update and install times, model, maker, SDK level, the session
 * employee's name and the Wi-Fi MAC address. Nothing is returned.
 */
package com.tormevel.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.tormevel.flexlibrary.content.helper.data.Helper_Employee;
import com.tormevel.flexlibrary.content.model.data.Employee;
import com.tormevel.flexlibrary.content.model.utilities.Session;

public class util_Info {

    static Context context;
    static Session sess;

    public static void getApplicationInformation(Context context, Session sess) {
        try {
            // Both start empty, so each still has a value when the employee or Wi-Fi lookup is
            // skipped.
            String employeeName = "", macAddress = "";
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pInfo != null) {
                String version = pInfo.versionName;
                int verCode = pInfo.versionCode;
                String packageName = pInfo.packageName;
                // An empty pattern makes util_Date.getDate use its default day format, with the
                // time appended.
                String lastUpdated = util_Date.getDate(pInfo.lastUpdateTime, "", true);
                String installTime = util_Date.getDate(pInfo.firstInstallTime, "", true);
                String deviceName = Build.MODEL;
                String deviceManufactuer = Build.MANUFACTURER;
                int deviceAndroidSDK = Build.VERSION.SDK_INT;
                int eid = sess.getSession_eid();
                // Only positive IDs are looked up. First name and surname are joined without a
                // space, so Ann and Lee give AnnLee.
                if (eid > 0) {
                    Employee e = Helper_Employee.getEmployee(context, eid);
                    if(e != null){
                        employeeName = e.getFirstname() + e.getSurname();
                    }
                }
                WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // Each step is null-checked, so a missing Wi-Fi service or connection info leaves
                // macAddress empty.
                if(manager != null){
                    WifiInfo info = manager.getConnectionInfo();
                    if(info != null){
                        macAddress = info.getMacAddress();
                    }
                }
                L.i("app", version + " version");
                L.i("app", verCode + " verCode");
                L.i("app", packageName + " packageName");
                L.i("app", lastUpdated + " lastUpdated");
                L.i("app", installTime + " installTime");
                L.i("app", deviceName + " deviceName");
                L.i("app", deviceManufactuer + " deviceManufactuer");
                L.i("app", employeeName + " employeeName");
                L.i("app", deviceAndroidSDK + " deviceAndroidSDK");
                L.i("app", macAddress + " macAddress");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
