/*
 * Runs one screen that switches the device's Wi-Fi access point on and off and shows its state. A
 * click on the switch calls setHotspot with settings taken from SettingsDatabase or the current AP
 * configuration. It then starts a watcher thread, OpenWatcher or CloseWatcher, that polls
 * WifiApHelper.getApState every 100 ms and posts messages to handler: what 0 redraws the status, 1
 * flips the switch's blink and 500 shows a startup-failure toast. Watchers and the UI thread share
 * toggleEnabled, which locks the switch until a watcher sees a settled state, and destroyed, which
 * ends every watcher loop. Banner and interstitial ads are set up alongside.
 */
package com.braderia.myhotspotpro;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.zalbedor.wifihotspot.R;
import com.zalbedor.wifihotspot.clients.SettingsDatabase;
import com.zalbedor.wifihotspot.setting.AppUtils;

public class HotspotActivity extends Activity {
    /**
     * Public static flag. When onResume finds it true, it clears it, locks the switch and starts
     * an OpenWatcher without reading the current AP state; onDestroy also clears it.
     */
    static public boolean pendingOpen = false;

    private String ssid;
    private String password;
    /**
     * Last AP state code read by onResume or updateStatus; each watcher polls into its own local
     * copy instead.
     */
    private int apState;
    private String openingText;
    private String closingText;

    WifiManager wifiManager;

    /**
     * Gate for switch clicks. A click or onResume clears it before starting a watcher, and only a
     * watcher sets it back to true, on a settled state or on timeout.
     */
    private boolean toggleEnabled = true;
    /**
     * Whether the status line is visible. It is reread from preferences in onCreate and in each
     * onResume, and applied by updateStatus.
     */
    private boolean showStatus = true;

    /**
     * Set in onDestroy. Every watcher loop tests it before each pass and stops once it is true.
     */
    private boolean destroyed = false;
    /**
     * Chooses which of two backgrounds toggleBlink draws next; it flips on every what-1 message.
     */
    private boolean blinkState = false;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Side of the square switch container in pixels. initScreenSize sets it before initViews uses
     * it.
     */
    private int buttonSize = 0;

    private LinearLayout mainLayout;
    private TextView statusText;
    private LinearLayout statusLayout;

    private ImageView switchButton;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    private LinearLayout imageParent;

    private AdView adView;
    private View adContainer = null;

    /**
     * Interstitial ad helper bound to this activity. The onResume, onPause and onBackPressed
     * overrides forward to it.
     */
    private StartAppAd startAppAd = new StartAppAd(HotspotActivity.this);

    
    /**
     * These first instances are never started, so isAlive is false until a real watcher replaces
     * them; onResume uses isAlive to avoid a second watcher for the same transition.
     */
    public Thread openThread = new OpenWatcher();
    public Thread closeThread = new CloseWatcher();

    /**
     * Created during construction on the UI thread, so watcher threads can post here and all view
     * changes run on the UI thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                updateStatus();
                break;
            case 1:
                toggleBlink();
                break;
            // Posted only by the open watcher's timed wait when it gives up.
            case 500:
                showStartupFailure();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Order matters here. initScreenSize must set buttonSize before initViews sizes the switch
     * container, and showStatus must be read before initViews, whose updateStatus applies it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalbedor_hotspots);

        initScreenSize();

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        prefs = getSharedPreferences("base64", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Defaults to true when the key is absent, so the status line shows on first run.
        showStatus = prefs.getBoolean("fasdfasasfewr", true);

        initViews();

        initAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAppAd.onResume();
        showStatus = prefs.getBoolean("fasdfasasfewr", true);
        AppUtils.setBackground(this, mainLayout);
        // A pending open skips the state check and starts an open watcher unconditionally, without
        // the isAlive test used below.
        if (pendingOpen) {
            pendingOpen = false;
            toggleEnabled = false;
            openThread = new OpenWatcher();
            openThread.start();
        } else {

            // A transition already under way when the screen returns gets a watcher, unless one
            // still runs, so the switch blinks and stays locked until the state settles.
            apState = WifiApHelper.getApState(wifiManager);

            switch (apState) {
            case 0: // disabling
                if (!closeThread.isAlive()) {
                    toggleEnabled = false;
                    closeThread = new CloseWatcher();
                    closeThread.start();
                }
                break;
            case 2: // enabling
                if (!openThread.isAlive()) {
                    toggleEnabled = false;
                    openThread = new OpenWatcher();
                    openThread.start();
                }
                break;
            default:
                break;
            }
        }

        // Redraws with the state as it is now, whichever branch ran.
        updateStatus();

    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
    
    @Override
    protected void onDestroy() {
        // Raised before super so running watcher loops end on their next check; pendingOpen is
        // cleared so a later screen does not start an open watcher.
        destroyed = true;
        HotspotActivity.pendingOpen = false;
        super.onDestroy();
    }

    /**
     * Resolves the views, makes the switch container a buttonSize square, wires the switch click
     * and draws the first status.
     */
    public void initViews() {

        openingText = getString(R.string.current_hotpot_openning);
        closingText = getString(R.string.current_hotpot_closing);

        mainLayout = (LinearLayout) findViewById(R.id.hotspot_main);

        statusLayout = (LinearLayout) findViewById(R.id.hotspot_status_linearlayout);
        statusText = (TextView) findViewById(R.id.hotspotclosinglayout_open_or_close);
        switchButton = (ImageView) findViewById(R.id.hotspot_on_off);
        imageParent = (LinearLayout) findViewById(R.id.imageview_parent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
        imageParent.setLayoutParams(params);

        switchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Taps while a watcher runs are ignored, because the flag stays false until that
                // watcher ends.
                if (toggleEnabled) {
                    toggleEnabled = false;
                    // isHotspotOn counts enabling as on, so states 2 and 3 take the disabling
                    // branch; 0, 1, 4 and unknown codes take the enabling branch.
                    if (!isHotspotOn()) {
                        setHotspot(true);
                        // Draws the state right after the request; the newly started watcher
                        // handles later redraws.
                        updateStatus();
                        openThread = new OpenWatcher();
                        openThread.start();
                    } else {
                        setHotspot(false);
                        updateStatus();
                        closeThread = new CloseWatcher();
                        closeThread.start();
                    }
                }
            }
        });

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        updateStatus();

    }

    /**
     * Maps the current AP code to status text, color and switch images. The showStatus check
     * afterwards overrides the VISIBLE set in cases 2 and 3. Every call, including each what-0
     * message, ends with AppUtils.clearClientRecordsIfHotspotOff.
     */
    private void updateStatus() {
        apState = WifiApHelper.getApState(wifiManager);
        // Stays empty for a code outside 0 to 4, which blanks the status line.
        String wifiStateText = "";
        // AP states: 0 disabling, 1 disabled, 2 enabling, 3 enabled, 4 failed
        switch (apState) {
        // Enabling and disabling leave the switch images alone, so whatever the blink last drew
        // stays until a settled state.
        case 2:
            wifiStateText = getString(R.string.current_hotpot_is_openning);
            statusText.setTextColor(Color.WHITE);
            statusLayout.setVisibility(View.VISIBLE);
            break;
        case 0:
            wifiStateText = getString(R.string.current_hotpot_is_closing);
            statusText.setTextColor(Color.WHITE);
            break;
        case 3:
            wifiStateText = getString(R.string.current_hotpot_openned);
            statusText.setTextColor(Color.GREEN);
            statusLayout.setVisibility(View.VISIBLE);
            switchButton.setImageResource(R.drawable.finger_open);
            switchButton.setBackgroundResource(R.drawable.switch_new);
            break;

        case 1:
            wifiStateText = getString(R.string.current_hotpot_closed);
            statusText.setTextColor(Color.RED);
            switchButton.setImageResource(R.drawable.finger);
            switchButton.setBackgroundResource(android.R.color.transparent);
            break;

        case 4:
            wifiStateText = getString(R.string.current_hotpot_is_failed);
            switchButton.setImageResource(R.drawable.finger);
            switchButton.setBackgroundResource(android.R.color.transparent);
            statusText.setTextColor(Color.WHITE);
            break;
        default:
            break;
        }

        if (showStatus) {
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            statusLayout.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
        }
        statusText.setText(wifiStateText);
        
        AppUtils.clearClientRecordsIfHotspotOff(this);
        
    }


    /**
     * Builds an AP configuration from getSsid, getPassword and getSecurityMethod and hands it to
     * WifiApHelper.setApEnabled. It returns that call's result, or false if any step throws; a
     * non-numeric stored security value is one such case.
     */
    public boolean setHotspot(boolean enable) {
        boolean result = false;

        try {
            ssid = getSsid();
            password = getPassword();
            int secMethod = getSecurityMethod();

            if (enable) {
                // Runs after the three reads above, so it cannot change the values used for this
                // configuration.
                SettingsDatabase.getInstance(this).clearSettings();
            }

            WifiConfiguration apConfig = new WifiConfiguration();
            apConfig.SSID = ssid;

            // Any code other than 0 or 1 leaves key management unset.
            switch (secMethod) {
            case 0: // open
                apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;

            case 1: // WPA/WPA2
                apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                apConfig.preSharedKey = password;
                break;

            default:
                break;
            }

            System.out.println("apConfig.SSID:" + apConfig.SSID);
            System.out.println("secMethod:" + secMethod);

            // When enabling, setApEnabled first switches station Wi-Fi off.
            result = WifiApHelper.setApEnabled(wifiManager, apConfig, enable);
        } catch (Exception e) {
            System.out.println("Cannot set hotspot status:" + e.getMessage());
        }

        return result;
    }

    /**
     * Enabled (3) and enabling (2) give true. Disabling, disabled, failed and unknown codes give
     * false.
     */
    public boolean isHotspotOn() {
        int apState = WifiApHelper.getApState(wifiManager);
        boolean result = false;

        switch (apState) {
        case 3:
        case 2:
            result = true;
            break;
        case 1:
        case 0:
            break;
        default:
            result = false;
        }

        return result;
    }

    /**
     * A stored apname wins. Otherwise the current AP configuration's SSID is used, and the literal
     * default remains only when that configuration cannot be read.
     */
    public String getSsid() {
        String result = "AndroidAP";

        SettingsDatabase db = SettingsDatabase.getInstance(this);

        if (db.hasSetting("apname")) {
            result = db.getSetting("apname");
        } else {
            WifiConfiguration apConfig = WifiApHelper.getApConfig(wifiManager);

            if (apConfig != null) {
                result = apConfig.SSID;
            }
        }

        return result;
    }

    /**
     * Same precedence as getSsid: the stored value, then the current AP's pre-shared key, then the
     * literal default.
     */
    public String getPassword() {
        String result = "12345678";

        SettingsDatabase db = SettingsDatabase.getInstance(this);

        if (db.hasSetting("appassword")) {
            result = db.getSetting("appassword");
        } else {
            WifiConfiguration apConfig = WifiApHelper.getApConfig(wifiManager);

            if (apConfig != null) {
                result = apConfig.preSharedKey;
            }
        }

        return result;
    }

    /**
     * The fallback path yields 0 (open) or 1 (WPA/WPA2). A stored value is parsed as given, and
     * parseInt throws on non-numbers, which setHotspot catches.
     */
    public int getSecurityMethod() {
        int result = 0;

        SettingsDatabase db = SettingsDatabase.getInstance(this);

        if (db.hasSetting("apsecurity")) {
            result = Integer.parseInt(db.getSetting("apsecurity"));
        } else {
            WifiConfiguration apConfig = WifiApHelper.getApConfig(wifiManager);

            if (apConfig != null) {
                result = WifiSecurity.getSecurityType(apConfig);
            }
        }

        return result;
    }


    /**
     * Runs on the UI thread, from the what-500 message.
     */
    public void showStartupFailure() {
        Toast.makeText(this, getString(R.string.startupfailure_try_again), Toast.LENGTH_LONG).show();

    }

    /**
     * Both branches draw the same foreground and alternate only the background. With a what-1
     * message each 100 ms pass, a full on-off cycle takes two passes, about 200 ms.
     */
    private void toggleBlink() {
        if (blinkState) {
            switchButton.setImageResource(R.drawable.finger);
            switchButton.setBackgroundResource(R.drawable.switch_new);
        } else {
            switchButton.setImageResource(R.drawable.finger);
            switchButton.setBackgroundResource(R.drawable.switch_gray);
        }
        blinkState = !blinkState;
    }

    /**
     * The switch side is 60% of the screen height, capped at the width. For example, 720 wide by
     * 1280 high gives 768, capped to 720, while 1280 by 720 gives 432.
     */
    private void initScreenSize() {
        Display dpy = getWindowManager().getDefaultDisplay();

        screenWidth = dpy.getWidth();
        screenHeight = dpy.getHeight();

        buttonSize = (int) (screenHeight * 0.6);
        if (screenWidth < buttonSize) {
            buttonSize = screenWidth;
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press, with no repeat, it shows an interstitial, loads the next one
        // and opens the quit dialog, consuming the event; repeats and other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	startAppAd.showAd();
            startAppAd.loadAd();
        	
            AppUtils.showQuitDialog(this);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Polls every 100 ms after a disable request and posts a blink each pass. It ends on disabled
     * (1) or failed (4) by redrawing and unlocking the switch. Enabled, enabling and disabling
     * keep it polling with no time limit.
     */
    private class CloseWatcher extends Thread {
        public void run() {
            boolean firstPass = true;
            while (!destroyed) {
                int apState = WifiApHelper.getApState(wifiManager);

                // One early redraw when a transition is first seen, so the status shows the
                // in-between text.
                if (firstPass && (apState == 2 || apState == 0)) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    firstPass = false;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The blink is posted before the state check, so even the last pass flips the
                // background once; the what-0 redraw queued after it then sets the settled images.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                switch (apState) {
                case 3:
                case 2:
                    break;
                case 1:
                    msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    toggleEnabled = true;
                    return;
                case 4:
                    msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    toggleEnabled = true;
                    return;
                case 0:
                    break;
                default:
                    break;
                }
            }
        }
    }

    /**
     * Uses the timed wait on API 18 and later and the unbounded wait before that.
     */
    private class OpenWatcher extends Thread {
        public void run() {
            if (SdkUtil.isJellyBeanMr2OrLater()) {
                waitForOpenWithTimeout();
            } else {
                waitForOpen();
            }
        }

        /**
         * Polls like CloseWatcher but ends on enabled (3) or failed (4). Disabled and disabling
         * keep it polling, so it runs until one of those states appears or destroyed is set.
         */
        private void waitForOpen() {
            boolean firstPass = true;
            while (!destroyed) {
                int apState = WifiApHelper.getApState(wifiManager);

                if (firstPass && (apState == 2 || apState == 0)) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    firstPass = false;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                switch (apState) {
                case 3:
                    msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    toggleEnabled = true;
                    return;
                case 2:
                    break;

                case 4:
                    msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    toggleEnabled = true;
                    return;
                case 1:
                case 0:
                default:
                    break;
                }
            }
        }

        /**
         * Same loop with a wall-clock limit. Once more than 4800 ms pass without state 3 or 4, it
         * gives up; with 100 ms sleeps that is about 48 passes.
         */
        private void waitForOpenWithTimeout() {
            final long startTimeMillis = System.currentTimeMillis();
            boolean firstPass = true;
            while (!destroyed) {
                int apState = WifiApHelper.getApState(wifiManager);

                if (firstPass && (apState == 2 || apState == 0)) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    firstPass = false;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                switch (apState) {
                case 3:
                    msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    toggleEnabled = true;
                    return;
                case 2:
                    break;

                case 4:
                    msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    toggleEnabled = true;
                    return;
                case 1:
                case 0:
                default:
                    break;
                }

                // Checked after the state switch, so reaching 3 or 4 on the pass that crosses the
                // limit still counts as the settled result.
                final long elapsedTime = System.currentTimeMillis() - startTimeMillis;
                if (elapsedTime > 4800) {
                    // It posts the failure toast first, then unlocks the switch, then queues a
                    // redraw so the status shows whatever state was reached.
                    msg = new Message();
                    msg.what = 500;
                    handler.sendMessage(msg);
                    toggleEnabled = true;
                    msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    return;
                }
            }
        }
    }



    /**
     * Creates a banner ad in code and adds it to the ad container view, which is cast to
     * ViewGroup, then requests an ad.
     */
    private void initAds() {
    	
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        adContainer = findViewById(R.id.ad_container);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup) adContainer).addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);
    }

}
