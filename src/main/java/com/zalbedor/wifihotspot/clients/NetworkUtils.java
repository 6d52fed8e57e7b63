/*
 * Static helpers for finding hotspot clients: reading the ARP table, probing reachability,
 * reverse-resolving hostnames, comparing devices, and picking the device's own IPv4 address.
 * hotspotEnabled and subnetPrefix are shared state written by updateHotspotState and read by
 * getLocalIp. While subnetPrefix is empty, getLocalIp applies no prefix filter.
 */
package com.zalbedor.wifihotspot.clients;

import android.annotation.SuppressLint;
import android.net.wifi.WifiManager;

import com.braderia.myhotspotpro.WifiApHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils {
	public static boolean hotspotEnabled = false;
	public static String subnetPrefix = "";

	public static void updateHotspotState(final WifiManager wifiManager) {
		int apState = WifiApHelper.getApState(wifiManager);
		// 3 is the "access point enabled" state
		if (apState == 3) {
			hotspotEnabled = true;
		} else {
			hotspotEnabled = false;
			// Clearing the prefix turns off getLocalIp's subnet filter while the access point is
			// off.
			subnetPrefix = "";
		}
	}

	/**
	 * Returns the first non-loopback IPv4 address across all interfaces. When the hotspot is on
	 * and a prefix is set, addresses not starting with that prefix are passed over. Returns ""
	 * when nothing matches or enumeration throws.
	 */
	@SuppressLint("NewApi")
	public static String getLocalIp() {
		String localIp = "";
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				List<InterfaceAddress> addresses = intf.getInterfaceAddresses();
				for (int i = 0; i < addresses.size(); i++) {
					InetAddress inetAddress = addresses.get(i).getAddress();
					if (inetAddress instanceof Inet4Address
							&& !inetAddress.isLoopbackAddress()) {
						localIp = inetAddress.getHostAddress();
						if (hotspotEnabled && !subnetPrefix.equals("")) {
							if (!localIp.startsWith(subnetPrefix)) {
								continue;
							}
						}
						return localIp;
					}
				}
			}
			return "";
		} catch (Exception e) {
			localIp = "";
		}
		return localIp;
	}

	/**
	 * Makes a single pass with the same header skip and filters as ArpScanner.scanArp, but with no
	 * stop checks or handler messages. Each entry costs up to 2 s, and an unreadable file gives an
	 * empty list.
	 */
	public static ArrayList<ClientDevice> getArpClients() {
		ArrayList<ClientDevice> devices = new ArrayList<ClientDevice>();
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(
					"/proc/net/arp"));
			String readLine;
			int i = 0;
			while ((readLine = bufferedReader.readLine()) != null) {
				if (i != 0) {
					String[] array = readLine.split(" +");
					if (array != null && array.length >= 6 && !array[3].equals("00:00:00:00:00:00") && isHostReachable(array[0])) {
						String sIp = array[0];
						String sMac = array[3];
						String sHostname = resolveHostName(sIp);
						devices.add(new ClientDevice(sIp, true, sMac, sHostname));
					}
				} else {
					i++;
				}
			}
			bufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return devices;
	}

	/**
	 * A numeric address is parsed without a DNS lookup, and isReachable then waits up to 2000 ms;
	 * any lookup or I/O failure counts as unreachable.
	 */
	public static boolean isHostReachable(String sIp) {
		boolean isReachable = false;
		try {
			InetAddress inetAddress = InetAddress.getByName(sIp);
			isReachable = inetAddress.isReachable(2000);
		} catch (UnknownHostException e) {
			isReachable = false;
			e.printStackTrace();
		} catch (IOException e) {
			isReachable = false;
			e.printStackTrace();
		}
		if (isReachable) {
			return isReachable;
		}
		return false;
	}

	/**
	 * getHostName falls back to the textual IP when reverse lookup finds no name; "" is returned
	 * only if getByName throws.
	 */
	public static String resolveHostName(String ip) {
		String sHostname = "";
		try {
			InetAddress inetAddress = InetAddress.getByName(ip);
			sHostname = inetAddress.getHostName();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sHostname;
	}
	
	/**
	 * Matches on MAC alone, so a device whose IP changed still counts as present; a null list or
	 * client gives false.
	 */
	public static boolean containsMac(List<ClientDevice> list, ClientDevice client) {
		if (list == null || client == null)
			return false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getMac().equals(client.getMac()))
				return true;
		}
		return false;
	}
	
	/**
	 * Stricter than containsMac: the MAC, the IP and the online flag must all be equal.
	 */
	public static boolean containsSameClient(List<ClientDevice> list, ClientDevice client) {
		if (list == null || client == null)
			return false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getMac().equals(client.getMac())
					&& list.get(i).getIp().equals(client.getIp())
					&& list.get(i).isOnline() == client.isOnline())
				return true;
		}
		return false;
	}

}
