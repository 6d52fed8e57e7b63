/*
 * Polls the kernel ARP table at /proc/net/arp on a background thread and reports changes to a
 * Handler. A reachable entry whose MAC is not in MoreActivity.connectedDevices is sent with what
 * 1, and a connectedDevices entry whose MAC is missing from the latest pass is sent with what 2.
 * After each send the scanner spins until MoreActivity.busy turns false, a stop is requested, or
 * 3000 ms pass. stopRequested is the shared volatile flag that ends both the scan loops and the
 * thread. setHandler must be called before start, since the handler is used without a null check.
 */
package com.zalbedor.wifihotspot.clients;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zalbedor.wifihotspot.MoreActivity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
 * ARP scanner which reads all clients and their link-layer addresses
 * from the ARP table. Hosts that are not reachable are skipped.
 */
public class ArpScanner {
	
	/**
	 * Single shared scanner created on the first getInstance call; later calls return it whatever
	 * context they pass.
	 */
	private static ArpScanner instance = null;
	private List<ClientDevice> discoveredClients = new ArrayList<ClientDevice>();
	/**
	 * Volatile so the scan thread sees stop and resume calls made from other threads.
	 */
	private volatile boolean stopRequested = false;
	
	private final Lock lock = new ReentrantLock();
	private final Condition condition = lock.newCondition();
	
	public Thread scanThread;
	private Handler handler;
	private int scanIndex;
	private Context context;
	
	private ArpScanner(Context c) {
		instance = this;
	}
	public static ArpScanner getInstance(Context c) {
		if (instance == null)
			instance = new ArpScanner(c);
		return instance;
	}
	
	//start scan thread.
	public void start(Context c) {
		context = c;
		// A new thread is made only when none exists or the last one has finished, so calling
		// start while a scan runs only updates context.
		if (scanThread == null || scanThread.getState() == Thread.State.TERMINATED || scanThread.getState() == Thread.State.NEW) {
			stopRequested = false;
			scanIndex = 0;
			scanThread = new Thread(new ScanRunnable(c.getApplicationContext()));
			scanThread.start();
		}
	}
	
	//handler that receives the new and removed clients
	public void setHandler(Handler h) {
		handler = h;
	}
	
	public void stop() {
		// Setting the flag ends scanArp's loops, and the interrupt wakes the thread from its 50 ms
		// sleep so that run breaks out.
		stopRequested = true;
		if (scanThread != null) {
			scanThread.interrupt();
		}
	}
	
	//clear the stop request.
	public void resume() {
		stopRequested = false;
	}
	
	public void clearClients() {
		lock.lock();
			//clear all found clients
			discoveredClients.clear();
			scanIndex = 0;
		lock.unlock();
	}
	
	public boolean isRunning() {
		return (scanThread != null
				&& scanThread.getState() != Thread.State.TERMINATED
				&& scanThread.getState() != Thread.State.NEW);
	}
	
	private class ScanRunnable implements Runnable {
		private Context context;
		
		public ScanRunnable(Context c) {
			context = c;
		}
		
		@Override
		public void run() {
			boolean threadIsInterrupted = false;

			// scanArp returns only once stopRequested is true, so this loop repeats only if resume
			// clears the flag during the 50 ms sleep.
			while (!stopRequested) {
				
				scanArp();

				//wait for a while.
				threadIsInterrupted = false;
				try {
					Thread.sleep(50L);
				} catch (InterruptedException e) {
					threadIsInterrupted = true;
				}

				if (threadIsInterrupted) {
					break;
				}
			}
		}
	}

	public void scanArp() {
		do {
			List<ClientDevice> currentClients = new ArrayList<ClientDevice>();
			try {
				BufferedReader bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
				String readLine;
				// i only counts the first line, the column header, which is skipped.
				int i = 0;
				while ((readLine = bufferedReader.readLine()) != null) {
					if (i != 0) {
						if (stopRequested)
							break;
						// Fields are split on runs of spaces: index 0 is the IP address and index
						// 3 the hardware address.
						String[] array = readLine.split(" +");
						// Entries with fewer than six fields, an all-zero hardware address or no
						// reply within 2000 ms are skipped, so each pass can wait up to 2 s per
						// entry.
						if (array != null && array.length >= 6 && !array[3].equals("00:00:00:00:00:00") && NetworkUtils.isHostReachable(array[0])) {
							String sIp = array[0];
							String sMac = array[3];
							String sHostname = NetworkUtils.resolveHostName(sIp);
							ClientDevice client = new ClientDevice(sIp, true, sMac, sHostname);
							currentClients.add(client);
							if (!NetworkUtils.containsMac(MoreActivity.connectedDevices, client)) {
								notifyNewClient(client);
							}
						}
					} else {
						i++;
					}
				}
				bufferedReader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs even when reading failed; if the file could not be opened, currentClients is
			// empty and every connected device is reported as removed unless a stop is requested.
			notifyRemovedClients(currentClients); //remove disconnected clients
		} while (!stopRequested);
	}
	
	private void notifyRemovedClients(List<ClientDevice> currentClients) {
		try {
			// amount counts down on every iteration, which bounds the loop to the list's starting
			// size. i moves only past devices that are still present and stays put after a removal
			// message, so the same index is read again. With A, B, C and B missing, i becomes 1
			// after A, B is sent, and index 1 is then read again.
			for (int i = 0, amount = MoreActivity.connectedDevices.size(); amount >= 1 && !stopRequested; amount--) {
				ClientDevice client = MoreActivity.connectedDevices.get(i);
				if (!NetworkUtils.containsMac(currentClients, client)) {
					// busy is set before sending so that the wait below blocks until the receiver
					// clears it.
					MoreActivity.busy = true;
					Message message = new Message();
					message.what = 2;
					message.obj = client;
					handler.sendMessage(message);
					long started = System.currentTimeMillis();
					while (MoreActivity.busy) {
						if (stopRequested)
							break;
						long time = System.currentTimeMillis() - started;
						if (time > 3000) {
							break;
						}
					}
				} else {
					i++;
				}
			}
		} catch (Exception e) {
			System.out.println("doRemoveException:" + e.getMessage());
		}
	}
	
	private void notifyNewClient(ClientDevice client) {
		MoreActivity.busy = true;
		Message message = new Message();
		message.what = 1;
		message.obj = client;
		handler.sendMessage(message);
		// Waits for MoreActivity.busy to be cleared, giving up after 3000 ms or when a stop is
		// requested.
		long started = System.currentTimeMillis();
		while (MoreActivity.busy) {
			if (stopRequested)
				break;
			long time = System.currentTimeMillis() - started;
			if (time > 3000) {
				break;
			}
		}
	}
	
}
