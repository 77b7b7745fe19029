/*
 * Describes this device on the network for a JSON exchange. fromContext fills in the network type,
 * Wi-Fi BSSID, IPv4 addresses and a listen port from the active connection, and writeJson adds
 * them to the fields OsInfo writes. With no connectivity service or no active network, every field
 * stays unset and listenPort keeps 8080.
 */
package com.lanlazo.paprika.transfer.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanlazo.paprika.transfer.http.HttpFileServer;
import com.lanlazo.paprika.transfer.net.IpAddressUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkDeviceInfo extends OsInfo {

    public String networkType;
    public String bssid;
    public String[] deviceIps;
    /**
     * This default is kept only when no active network is found; otherwise it is replaced by
     * HttpFileServer.findAvailablePort.
     */
    public int listenPort = 8080;

    public static NetworkDeviceInfo fromContext(Context context) {

        NetworkDeviceInfo device = new NetworkDeviceInfo();

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                List<String> ips = localIpv4Addresses();
                // Any network type other than Wi-Fi is reported as "mobile".
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    device.networkType = "wifi";
                    device.bssid = wifiInfo.getBSSID();

                    // The Wi-Fi address goes first unless the interface scan already listed it, in
                    // which case it keeps its place.
                    String ip = IpAddressUtil.toInetAddress(wifiInfo.getIpAddress()).getHostAddress();
                    if (!ips.contains(ip)) {
                        ips.add(0, ip);
                    }
                } else {
                    device.networkType = "mobile";
                }

                // An empty list gives an empty array, which writeJson then leaves out.
                device.deviceIps = ips.toArray(new String[ips.size()]);

                device.listenPort = HttpFileServer.findAvailablePort();
            }
        }

        return device;
    }

    /**
     * Collects the non-loopback IPv4 addresses of every interface, in enumeration order. If
     * enumeration throws or finds no interfaces, returns an empty list and discards any partial
     * results.
     */
    private static List<String> localIpv4Addresses() {
        List<String> ipList = null;
        try {
            ipList = new ArrayList<>();
            Enumeration<NetworkInterface> e1 = NetworkInterface.getNetworkInterfaces();
            while (e1.hasMoreElements()) {
                NetworkInterface ni = e1.nextElement();
                for (Enumeration<InetAddress> e2 = ni.getInetAddresses(); e2.hasMoreElements(); ) {
                    InetAddress addr = e2.nextElement();
                    if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
                        ipList.add(addr.getHostAddress());
                    }
                }
            }
        }
        catch (Exception ignored) {
            ipList = new ArrayList<>();
        }

        return ipList;
    }

    @Override
    public final void writeJson(JSONObject json) throws JSONException
    {
        super.writeJson(json);
        // org.json drops a key that is put with a null value, so an unset network type or BSSID
        // leaves that key absent.
        json.put("network_type", networkType);
        json.put("bssid", bssid);
        json.put("listen_port", listenPort);
        // device_ip is written only when there is at least one address.
        if (deviceIps != null && deviceIps.length > 0) {
            JSONArray ipArr = new JSONArray();
            for (String val : deviceIps) {
                ipArr.put(val);
            }
            json.put("device_ip", ipArr);
        }
    }
}
