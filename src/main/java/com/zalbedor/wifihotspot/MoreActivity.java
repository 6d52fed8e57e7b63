/*
 * Lists the devices connected to the Wi-Fi hotspot and keeps that list current from the scanner's
 * events. The scanner posts messages to monitorHandler, which turns them into onDeviceConnected,
 * onDeviceSeen and onDeviceLeft calls. These update the shared static connectedDevices list,
 * refresh the title text and tell the adapter to redraw. The seen and left callbacks also save or
 * delete a per-MAC first-seen time in the settings database. onResume rebuilds the list from
 * NetworkUtils.getArpClients and starts or resumes the scanner, and onPause empties the list and
 * stops it. Tapping a row opens a dialog with the device's name, addresses, first-seen time and
 * elapsed time.
 */
package com.zalbedor.wifihotspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.StartAppAd;
import com.zalbedor.wifihotspot.clients.ArpScanner;
import com.zalbedor.wifihotspot.clients.ClientAdapter;
import com.zalbedor.wifihotspot.clients.ClientDevice;
import com.zalbedor.wifihotspot.clients.NetworkUtils;
import com.zalbedor.wifihotspot.clients.SettingsDatabase;
import com.zalbedor.wifihotspot.setting.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MoreActivity extends Activity{
	/**
	 * Static, so it is shared across instances. updateHotspotStatus replaces this reference with
	 * the result of NetworkUtils.getArpClients, which may be null, and hands it to the adapter.
	 */
	public static List<ClientDevice> connectedDevices = new ArrayList<ClientDevice>();
	/**
	 * Set to false at the end of every device callback and in onResume; no code in this class sets
	 * it to true.
	 */
	public static boolean busy = false;
	private TextView  titleView,  subtitleView;
	private ArpScanner deviceMonitor;
	private LinearLayout clientViewMain;
	private ClientAdapter deviceAdapter = null;
	/**
	 * Taken around changes to connectedDevices in onDeviceSeen, onDeviceLeft, onPause and the
	 * hotspot-off branch of refreshStatusText.
	 */
	private final Lock devicesLock = new ReentrantLock();
	private SharedPreferences prefs;
	private SettingsDatabase deviceDatabase;
	private com.google.android.gms.ads.AdView adView;
	private View adContainer = null;
	private StartAppAd startAppAd = new StartAppAd(this);
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * scanner messages are handled on the main thread, where views may be touched. Codes are 0 for
	 * connected, 1 for seen and 2 for left, and obj must be a ClientDevice; other codes are
	 * ignored.
	 */
	private Handler monitorHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// device connected
				ClientDevice connectedDevice = (ClientDevice) msg.obj;
				onDeviceConnected(connectedDevice);
				break;

			case 1:
				// device seen
				ClientDevice seenDevice = (ClientDevice) msg.obj;
				onDeviceSeen(seenDevice);
				break;

			case 2:
				// device left
				ClientDevice leftDevice = (ClientDevice) msg.obj;
				onDeviceLeft(leftDevice);
				break;
			}
		}
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             requestWindowFeature(Window.FEATURE_NO_TITLE);
             setContentView(R.layout.clientview_main);
             prefs = this.getSharedPreferences("base64", MODE_PRIVATE);
             deviceDatabase = SettingsDatabase.getInstance(this);
             initViews();
             loadBannerAd();
             
     
    }
    public void initViews() {
    	deviceMonitor = ArpScanner.getInstance(this);
    	// The scanner is a shared instance, and giving it this handler routes its events to this
    	// activity.
    	deviceMonitor.setHandler(monitorHandler);
    	clientViewMain = (LinearLayout)this.findViewById(R.id.client_view_main);
    	titleView = (TextView) findViewById(R.id.client_title);
    	subtitleView = (TextView) findViewById(R.id.client_subtitle);
    	ListView devicesListView = (ListView) findViewById(android.R.id.list);
		devicesListView   				
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// Reads the row's item back from the adapter and casts it to ClientDevice.
						ClientDevice clickedDevice = (ClientDevice) parent.getAdapter().getItem(position);
						showDeviceDetails(clickedDevice);
						 
					}
				});

		deviceAdapter = new ClientAdapter(this);
		devicesListView.setAdapter(deviceAdapter);
	}
    
    /**
     * Builds a custom dialog from a layout and fills it from the device and the settings database;
     * the close button only dismisses it.
     */
    private void showDeviceDetails(ClientDevice device){
		LayoutInflater inflater = LayoutInflater.from(MoreActivity.this);
		final View connectedDetailsDialogLayout = inflater.inflate(
				R.layout.connecteddevicedetaildialog, null);
		AlertDialog connectedDialog = new AlertDialog.Builder(MoreActivity.this)
				.create();
		
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown, which would overwrite content set earlier.
		connectedDialog.show();
		connectedDialog.getWindow().setContentView(
				connectedDetailsDialogLayout);
		AppUtils.resizeDialog(MoreActivity.this, connectedDialog);
		
		TextView deviceNameView = (TextView) connectedDetailsDialogLayout
				.findViewById(R.id.connected_device_name);
		TextView deviceIpView = (TextView) connectedDetailsDialogLayout
				.findViewById(R.id.connected_device_ip);
		TextView deviceMacView = (TextView) connectedDetailsDialogLayout
				.findViewById(R.id.connected_device_mac);
		TextView deviceTimeView = (TextView) connectedDetailsDialogLayout
				.findViewById(R.id.connected_devicetime);
		TextView deviceLengthView = (TextView) connectedDetailsDialogLayout
				.findViewById(R.id.connected_devicelength);
		
		
		//set device Name
		String deviceNameString =  deviceDatabase.getSecondValue(device.getMac());
		// A name stored for this MAC takes priority; an empty result falls back to the hostname
		// the device reported.
		if (deviceNameString.equals(""))
			deviceNameView.setText(device.getHostname());
		else {
			deviceNameView.setText(deviceNameString);
		}
		deviceIpView.setText(device.getIp());
		deviceMacView.setText(device.getMac());
		deviceTimeView.setText(AppUtils.formatDate(device.getLastSeen()));
		// lastSeen holds the time the device was first recorded (see onDeviceSeen), so this is the
		// time since then. For example, a device recorded at 1,000 ms with the clock now at 61,000
		// ms gives 60,000 ms.
		long duration =  System.currentTimeMillis() - device.getLastSeen();
		deviceLengthView.setText(AppUtils.formatDurationMillis(duration));

		
		//close button
		View closebutton = connectedDetailsDialogLayout.findViewById(R.id.connected_device_okbutton);
		closebutton.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				connectedDialog.dismiss();	
			}
		});	
    }
    
    
    @Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		// Loads the status and list before the scanner runs, so its first callbacks act on the
		// freshly loaded list.
		updateHotspotStatus();
		AppUtils.setBackground(this,clientViewMain);
		busy = false;
		// Starts the scanner if it reports not running, otherwise resumes it.
		if (deviceMonitor.isRunning() == false)
			deviceMonitor.start(this);
		else
			deviceMonitor.resume();
	}
    
    @Override
	protected void onPause() {
		// Empties the shared list under the lock, then clears the scanner's own clients and stops
		// it.
		devicesLock.lock();
		connectedDevices.clear();
		devicesLock.unlock();
		deviceMonitor.clearClients();
		deviceMonitor.stop();
		super.onPause();
		startAppAd.onPause();
	}
    
    
	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	
	private void updateHotspotStatus() {
		// Refreshes NetworkUtils.hotspotEnabled from the Wi-Fi service before it is read.
		NetworkUtils.updateHotspotState((WifiManager) getSystemService(WIFI_SERVICE));		
		if (NetworkUtils.hotspotEnabled == false) {
			String notStartedText = getString(R.string.hotspot_notstartup);
			subtitleView.setVisibility(View.INVISIBLE);
			titleView.setText(notStartedText);
		} else {
			subtitleView.setVisibility(View.VISIBLE);
			String localIp = getString(R.string.hotspot_ip);
			String ip = NetworkUtils.getLocalIp();

			// With no local IP the subtitle is left blank rather than showing the label alone.
			if (ip.equals("")) {
				localIp = "";
			} else {
				localIp = localIp + ip;
			}
			subtitleView.setText(localIp);
			// Empties the old list, then points the field at a fresh one. Each entry goes through
			// onDeviceSeen, which restores its stored first-seen time or stamps and saves a new
			// one.
			connectedDevices.clear();
			connectedDevices = NetworkUtils.getArpClients();
			String stringDevices = getString(R.string.devices_connected);
			if (connectedDevices != null) {
				for (ClientDevice device : connectedDevices)
					onDeviceSeen(device);
				// Uses pluralised wording only when the resource text is exactly 'on Hotspot': 0
				// gives 'No device on Hotspot', 1 gives '1 device on Hotspot' and 3 gives '3
				// devices on Hotspot'. Any other resource text is prefixed with the bare count.
				if (stringDevices.equals("on Hotspot")) {
					if (connectedDevices.size() == 0) {
						titleView.setText("No device " + stringDevices);
					} else if (connectedDevices.size() == 1) {
						titleView.setText("" + connectedDevices.size() + " "
								+ "device " + stringDevices);
					} else
						titleView.setText("" + connectedDevices.size() + " "
								+ "devices " + stringDevices);
				} else
					titleView.setText("" + connectedDevices.size() + " "
							+ stringDevices);
			} else {
				// A null list is reported as zero devices.
				if (stringDevices.equals("on Hotspot")) {
					titleView.setText("No device " + stringDevices);
				} else
					titleView.setText("0" + " " + stringDevices);
			}
			// Only here does the adapter receive the list; the device callbacks just notify it
			// after changing the list.
			deviceAdapter.setClients(connectedDevices);
			deviceAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	/**
	 * A first back press, not an auto-repeat, shows an ad, loads the next one and opens the quit
	 * dialog. It returns true without calling the superclass, so the key is consumed here; every
	 * other key goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			startAppAd.showAd();
			startAppAd.loadAd();
					AppUtils.showQuitDialog(this);

		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	// ------------------------------------------------------------------------
	// CALLBACKS
	// ------------------------------------------------------------------------
	private void onDeviceConnected(ClientDevice device) {
		// Puts this new instance in place of the listed entry with the same MAC, then reorders the
		// list so online devices come first.
		moveDeviceToEnd(device);
		sortDevices();
		refreshStatusText();
		deviceAdapter.notifyDataSetChanged();
		busy = false;
	}

	private void onDeviceSeen(ClientDevice device) {
		devicesLock.lock();
		// For a MAC with no stored record, the device is stamped with the current time, added
		// unless an equivalent client is already listed, and saved. Otherwise the stored time is
		// restored, so lastSeen keeps the first sighting; Long.parseLong throws if the stored
		// value is not a number.
		if (deviceDatabase.hasThirdRecord(device.getMac()) == false) {
			device.setLastSeen(System.currentTimeMillis());
			if (!NetworkUtils.containsSameClient(connectedDevices, device))
				connectedDevices.add(device);
			saveDevice(device);
		} else {
			device.setLastSeen(Long.parseLong(deviceDatabase.getThirdValue(device.getMac())));
		    if (!NetworkUtils.containsSameClient(connectedDevices, device))
		    	connectedDevices.add(device);
		}
		devicesLock.unlock();
		refreshStatusText();
		deviceAdapter.notifyDataSetChanged();
		 busy = false;
	}

	private void onDeviceLeft(ClientDevice device) {
		// With no list there is nothing to remove, so only the busy flag is reset.
		if (connectedDevices == null) {
			 busy = false;
			return;
		}
		// Removal happens only when a listed client has the same MAC, and List.remove then depends
		// on ClientDevice equality. Deleting the stored record means a returning device gets a new
		// first-seen time.
		if (!NetworkUtils.containsMac(connectedDevices,device)) {
			;
		} else {
			devicesLock.lock();
			connectedDevices.remove(device);
			deleteDevice(device);
			devicesLock.unlock();
			refreshStatusText();
			deviceAdapter.notifyDataSetChanged();
		}
		 busy = false;
	}

	private void clearDeviceStore() {
		// Wipes every stored first-seen record; called from refreshStatusText when the hotspot is
		// found off.
		deviceDatabase.clearThirdTable();
	}


	private synchronized void saveDevice(ClientDevice device) {
		// Checks again by MAC so each device is stored only once; the method is synchronized so
		// two calls on this activity cannot both pass the check.
		if (!deviceDatabase.hasThirdRecord(device.getMac()))
			deviceDatabase.addThirdRecord(device.getHostname(), device.getLastSeen(), device.getMac());

	}

	private synchronized void deleteDevice(ClientDevice device) {
			deviceDatabase.removeThirdRecord(device.getMac());
	}

	// Sort the online devices to the top.
	private void sortDevices(){
		// Iterates over a copy so moving entries on the live list does not break the loop. Offline
		// devices move to the end in their original order. For example, [A off, B on, C off]
		// becomes [B, C, A] and then [B, A, C].
		for (ClientDevice client : new ArrayList<ClientDevice>(connectedDevices)) {
			if (client.isOnline())
				continue;
			connectedDevices.remove(client);
			connectedDevices.add(client);
		}
	}
	// replace a device's record, re-adding it at the end of the client list
	public void moveDeviceToEnd(ClientDevice device){
		// find the device that I am looking for.
		int index = -1;
		// Matches by MAC string, so a new ClientDevice object finds the entry it replaces; a
		// device with no match is not added.
		for (int i = 0; i < connectedDevices.size(); i++) {
			String oName = device.getMac();
			String nName = connectedDevices.get(i).getMac();
			if (oName.equals(nName)) {
				index = i;
				break;
			}else
			continue;
		}
		// if there is no match, index will be -1
		if (index != -1) {
			// After the removal the index is at most the new size, so the else branch appends. For
			// example, with 3 entries and a match at 1, the size becomes 2, 1 > 2 fails, and the
			// device lands at position 2.
			connectedDevices.remove(index);
			if (index > connectedDevices.size())
				connectedDevices.add(index, device); // insert the client record
			else
				connectedDevices.add(device);
		}
	}

	
    private void refreshStatusText() {
		// Uses the same status logic as updateHotspotStatus without reloading the list. When the
		// hotspot is off it also wipes the stored records and empties the list under the lock, so
		// every first-seen time restarts once the hotspot is back.
		NetworkUtils.updateHotspotState((WifiManager) getSystemService(WIFI_SERVICE));		
		if (NetworkUtils.hotspotEnabled == false) {
			String notStartedText = getString(R.string.hotspot_notstartup);
			subtitleView.setVisibility(View.INVISIBLE);
			titleView.setText(notStartedText);
			devicesLock.lock();
			clearDeviceStore();
			connectedDevices.clear();
			devicesLock.unlock();
		} else {
			subtitleView.setVisibility(View.VISIBLE);
			String localIp = getString(R.string.hotspot_ip);
			String ip = NetworkUtils.getLocalIp();

			if (ip.equals("")) {
				localIp = "";
			} else {
				localIp = localIp + ip;
			}
			subtitleView.setText(localIp);

			String stringDevices = getString(R.string.devices_connected);
			if (connectedDevices != null) {
				if (stringDevices.equals("on Hotspot")) {
					if (connectedDevices.size() == 0) {
						titleView.setText("No device " + stringDevices);
					} else if (connectedDevices.size() == 1) {
						titleView.setText("" + connectedDevices.size() + " "
								+ "device " + stringDevices);
					} else
						titleView.setText("" + connectedDevices.size() + " "
								+ "devices " + stringDevices);
				} else
					titleView.setText("" + connectedDevices.size() + " "
							+ stringDevices);
			} else {
				if (stringDevices.equals("on Hotspot")) {
					titleView.setText("No device " + stringDevices);
				} else
					titleView.setText("0" + " " + stringDevices);
			}
		}
	}
    
    private void loadBannerAd(){
   	 // Builds a banner at runtime, attaches it to the ad_container3 view cast to a ViewGroup, and
   	 // issues the ad request once the view is attached.
   	 adView = new com.google.android.gms.ads.AdView(this);
   	 adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
     adView.setAdUnitId("YOUR_AD_UNIT_ID");
	  
	  adContainer =  this.findViewById(R.id.ad_container3);
	 ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
		        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	  ((ViewGroup)adContainer).addView (adView,params) ;
    	 AdRequest adRequest = new AdRequest.Builder().build();    	  
    	 adView.loadAd(adRequest);
    	 
       }
}
