/*
 * Holds one client found in the ARP table: the IP, online flag, MAC and hostname are fixed at
 * construction, and lastSeen stays 0 until setLastSeen is called.
 */
package com.zalbedor.wifihotspot.clients;

public class ClientDevice {

	private String ip;
	private boolean online;
	private String mac;
	private String hostname;
	private long lastSeen = 0;
	
	public ClientDevice() {
		
	}

	public ClientDevice(String ip, boolean online, String mac, String hostname) {
		this.ip = ip;
		this.online = online;
		this.mac = mac;
		this.hostname = hostname;
	}

	public String getIp() {
		return ip;
	}

	public boolean isOnline() {
		return online;
	}

	public String getHostname() {
		return hostname;
	}

	public String getMac() {
		return mac;
	}

	public void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}
	
	public long getLastSeen() {
		return lastSeen;
	}
	
}
