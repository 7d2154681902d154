/*
 * Returns the device's Wi-Fi MAC address in upper case. When WifiManager reports
 * 02:00:00:00:00:00, getMacAddress first asks the wlan0 NetworkInterface. Only if that yields null
 * does it read /sys/class/net/wlan0/address, turning Wi-Fi on for the read and setting it back
 * afterwards. An empty result becomes 02:00:00:00:00:00, but a null connection info or null
 * reported address returns an empty string at once.
 */
package com.priratix.ui.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.brivofen.core.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class MacAddressReader {
    /**
     * 获取文件内容在String里
     */
    private String readStream(InputStream is) throws IOException {
        // Reads the whole stream as UTF-8 in 2048-char chunks and closes it in the finally; a null
        // stream yields the literal text No Contents instead of throwing.
        String res;
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[2048];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            res = writer.toString();
        } else {
            res = "No Contents";
        }
        return res;
    }

    /**
     * From /sys/class/net/wlan0/address
     */
    private String readMacFromSysFile(WifiManager mainWifi) throws Exception {

        // The state is saved before Wi-Fi is forced on so the finally block can restore it after
        // the file read.
        int wifiState = mainWifi.getWifiState();

        mainWifi.setWifiEnabled(true);

        String ret;
        try {
            File fl = new File("/sys/class/net/wlan0/address");
            FileInputStream fin = new FileInputStream(fl);
            ret = readStream(fin).trim();
            fin.close();
        } finally {
            // Wi-Fi stays on only when the saved state equals 3; any other saved state ends with
            // Wi-Fi turned off.
            mainWifi.setWifiEnabled(3 == wifiState);
        }

        return ret;
    }

    /**
     * From Inetface wlan0
     */
    private String readMacFromInterface() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only wlan0, matched ignoring case, is used; no match or any exception gives
                // null, while a match without a hardware address gives an empty string, and
                // getMacAddress treats those two results differently.
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    // Each byte becomes two upper-case hex digits plus a colon, negative bytes
                    // included, and the trailing colon is then removed, e.g. bytes 0A 1B give
                    // 0A:1B.
                    for (byte aMac : mac)
                        buf.append(String.format("%02X:", aMac));
                    if (buf.length() > 0)
                        buf.deleteCharAt(buf.length() - 1);
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
        }
        return null;
    }

    //系统返回"02:00:00:00:00:00"时，改为从网卡或系统文件读取物理地址
    public String getMacAddress(Context context) {
        String macAddress = "";
        WifiManager mainWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = mainWifi.getConnectionInfo();
        // An empty string from the interface is not null, so it skips the file read and falls
        // through to the final fallback.
        if (info != null && "02:00:00:00:00:00".equals(info.getMacAddress())) {
            try {
                macAddress = readMacFromInterface();
                if (macAddress != null) {
                    macAddress = macAddress.toUpperCase();
                } else {
                    macAddress = readMacFromSysFile(mainWifi);
                    macAddress = macAddress.toUpperCase();
                }
            } catch (IOException e) {
                Log.e("MobileAccess", "Erreur lecture propriete Adresse MAC");
            } catch (Exception e) {
                Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC ");
            }
        } else {
            // Returns the empty string directly, skipping the fallback at the end.
            if (info == null || info.getMacAddress() == null) {
                return macAddress;
            }
            macAddress = info.getMacAddress().toUpperCase();
        }

        if (StringUtils.isEmpty(macAddress)) {
            macAddress = "02:00:00:00:00:00".toUpperCase();
        }
        return macAddress;
    }
}
