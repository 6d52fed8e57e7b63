/*
 * Lets the user edit the hotspot's name, security type and password, then either stores them or
 * restarts a running hotspot with them. initViews sets up the widgets and fills them from
 * SettingsDatabase, falling back to the device's current AP configuration and then to fixed
 * defaults; the Cancel button simply runs initViews again. On OK, readInputs copies the widgets
 * into the hotspotName, securityIndex and hotspotPassword fields, which applyConfig and
 * setHotspotEnabled then read, so readInputs must run before them. The security spinner shows or
 * hides the password widgets, and StartApp interstitial calls are forwarded from the lifecycle
 * methods beside a Google Mobile Ads banner.
 */
package com.zalbedor.wifihotspot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.braderia.myhotspotpro.HotspotActivity;
import com.braderia.myhotspotpro.WifiSecurity;
import com.braderia.myhotspotpro.SecurityTypes;
import com.braderia.myhotspotpro.WifiApHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.zalbedor.wifihotspot.clients.SettingsDatabase;
import com.zalbedor.wifihotspot.setting.AppUtils;

public class NewsActivity extends Activity {
    /**
     * Assigned in initViews before any getSaved* call, because every WifiApHelper lookup in this
     * class receives it.
     */
    WifiManager wifiManager;

    private LinearLayout contentLayout;

    private TextView nameLabel;
    private TextView passwordLabel;

    private EditText nameInput;
    private EditText passwordInput;

    private Button okButton;
    private Button cancelButton;

    private CheckBox showPasswordBox;

    /**
     * Filled by readInputs from the spinner. 0 means an open network and 1 means WPA_PSK when the
     * configuration is built in setHotspotEnabled.
     */
    private int securityIndex;
    private String hotspotName;
    /**
     * readInputs updates this only when securityIndex is non-zero, so with an open network it
     * keeps its earlier value, which is null if no secured input has been read yet.
     */
    private String hotspotPassword;
    private Spinner securitySpinner;

    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Filled by computeScreenSize on each initViews call; contentHeight is three quarters of the
     * screen height.
     */
    private int screenWidth = 0, screenHeight = 0, contentHeight = 0;

    private View adContainer = null;
    /**
     * Built with the activity itself, so it exists before onCreate runs; the lifecycle and
     * back-key methods forward to it.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
	private AdView adView;
    
    
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the
        // platform throws, so these two calls cannot swap order.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zalbedor_hotspot_content);

        // MODE_PRIVATE makes the file readable only by this app.
        prefs = getSharedPreferences("base64", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        
        contentLayout = (LinearLayout)findViewById(R.id.hotspot_content); 

        initViews();
    }
    
    @Override
	protected void onResume() {
    	super.onResume();
    	
        startAppAd.onResume();
        
    	// Runs on every resume rather than only in onCreate, so the background is applied again
    	// each time the screen returns.
    	AppUtils.setBackground(this, contentLayout);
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
    

    /**
     * Initialise all Views with Listeners
     */
    private void initViews() {

        // Recomputed on every initViews call, including each Cancel press.
        computeScreenSize();

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        okButton = (Button) findViewById(R.id.hotspot_config_okbutton);
        cancelButton = (Button) findViewById(R.id.hotspot_config_cancelbutton);
		
		// readInputs must run first because the length check and applyConfig read the fields it
		// sets. For example, with security 1 and input " 1234567 ", trimming leaves 7 characters,
		// a toast is shown and nothing is saved or restarted.
		okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                readInputs();

                if (securityIndex > 0) {
                    // with password check minimum length of password
                    if (hotspotPassword.length() < 8) {
                        String message = getString(R.string.passwrod_min_length);
                        Toast.makeText(NewsActivity.this, message, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                applyConfig();
            }
        });

        // Running initViews again also builds a new spinner adapter, new listeners and a new ad
        // banner, not only the text values.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // reload the views from the saved settings
                initViews();
            }
        });

        nameLabel = (TextView) findViewById(R.id.TextView_hotspot_name);
        passwordLabel = (TextView) findViewById(R.id.TextView_hotspot_password);

        nameInput = (EditText) findViewById(R.id.TextView_hotspot_input_name);
        passwordInput = (EditText) findViewById(R.id.TextView_hotspot_input_password);
        showPasswordBox = (CheckBox) findViewById(R.id.checkBox1);
        // Switches only the input type, so the entered text stays the same while it toggles
        // between masked and visible.
        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });


        // init the text from the saved settings or current ap settings
        nameInput.setText(getSavedSsid());
        passwordInput.setText(getSavedPassword());

        setupSecuritySpinner();
        
        this.loadAdBanner();
        
    }

    /**
     * The saved value is used directly as a spinner position, so it must be a valid index into
     * SecurityTypes.securityNames.
     */
    public void setupSecuritySpinner() {
        // Security
        securitySpinner = (Spinner) findViewById(R.id.hotspot_security_Spinner);
        ArrayAdapter<CharSequence> securityAdapter = new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_spinner_item, SecurityTypes.securityNames);
        securityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        securitySpinner.setAdapter(securityAdapter);

        int currentSecurity = getSavedSecurity();
        // The selection is set before the listener is attached, which is why the initial hiding of
        // the password views is done explicitly just below.
        securitySpinner.setSelection(currentSecurity, true);

        // Only the open case is handled here; for any other value the password views keep the
        // visibility they had.
        if (currentSecurity == 0) {
            // change visibility of password views
            passwordLabel.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
            showPasswordBox.setVisibility(View.GONE);
        }

        securitySpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
        		
        		System.out.println("arg2:"+position);
        		
                if (0 == position) {
                    // change visibility of password views
                    passwordLabel.setVisibility(View.GONE);
                    passwordInput.setVisibility(View.GONE);
                    showPasswordBox.setVisibility(View.GONE);
                } else {
                    // change visibility of password views
                    passwordLabel.setVisibility(View.VISIBLE);
                    passwordInput.setVisibility(View.VISIBLE);
                    showPasswordBox.setVisibility(View.VISIBLE);
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing

            }
        });
    }

    /**
     * Lookup order is the "apname" setting, then the SSID of the current AP configuration, then
     * "AndroidAP".
     */
    public String getSavedSsid() {
        String ssid = "AndroidAP";
        SettingsDatabase database = SettingsDatabase.getInstance(this);
        if (database.hasSetting("apname")) {
            ssid = database.getSetting("apname");
        } else {
            // check if there is a saved ap config
            WifiConfiguration apConfig = WifiApHelper.getApConfig(wifiManager);
            if (null != apConfig) {
                ssid = apConfig.SSID;
            }
        }
        return ssid;
    }

    public String getSavedPassword() {
        // The fallback has eight characters, so it passes the minimum length check in the OK
        // handler.
        String password = "12345678";
        SettingsDatabase database = SettingsDatabase.getInstance(this);
        if (database.hasSetting("appassword")) {
            password = database.getSetting("appassword");
        } else {
            // check ap config
            WifiConfiguration config = WifiApHelper.getApConfig(wifiManager);
            if (null != config) {
                password = config.preSharedKey;
            }
        }
        return password;
    }

    public int getSavedSecurity() {
        int securityFlag = 0;
        SettingsDatabase database = SettingsDatabase.getInstance(this);
        if (database.hasSetting("apsecurity")) {
            // Throws NumberFormatException if the stored text is not an integer; applyConfig
            // writes it as "" + securityIndex, which is always a decimal number.
            securityFlag = Integer.parseInt(database.getSetting("apsecurity"));
        } else {
            // check ap config
            WifiConfiguration config = WifiApHelper.getApConfig(wifiManager);
            if (null != config) {
                securityFlag = WifiSecurity.getSecurityType(config);
            }
        }
        return securityFlag;
    }

    /**
     * The name is trimmed, and an empty result falls back to "AndroidAP", so "   " becomes
     * "AndroidAP". The password is also trimmed but may stay empty, which leaves the length check
     * to the OK handler.
     */
    private void readInputs() {
        String name = this.nameInput.getText().toString();
        if (null != name) {
            name = name.trim();
            if (name.length() > 0) {
                hotspotName = name;
            } else {
                hotspotName = "AndroidAP";
            }
        } else {
            hotspotName = "AndroidAP";
        }

        // ArrayAdapter returns the position as the item id, so this equals the selected position.
        securityIndex = (int) securitySpinner.getSelectedItemId();

        if (0 != securityIndex) {
            String password = this.passwordInput.getText().toString();
            if (null != password) {
                password = password.trim();
                hotspotPassword = password;
            } else {
                hotspotPassword = "";
            }
        }
    }

    /**
     * When the hotspot is off, the inputs are written to the database. When it is on, they go only
     * into the restart: setHotspotEnabled(true) empties the settings table, so later getSaved*
     * calls fall back to the live AP configuration.
     */
    private void applyConfig() {
    	SettingsDatabase.getInstance(this).clearThirdTable();
        // 1. save settings
        if (!isHotspotRunning()) {
            SettingsDatabase database = SettingsDatabase.getInstance(this);
            
            // clear table first
            database.clearSettings();
            
            // clearSettings just before leaves these three keys as the only settings, and each
            // getSaved* method reads one of them.
            database.putSetting("apname", hotspotName);
            database.putSetting("apsecurity", "" + securityIndex);
            database.putSetting("appassword", hotspotPassword);

        } else {
            // 1. stop ap
            setHotspotEnabled(false);
            // 2. start ap
            setHotspotEnabled(true);

            // flag a pending open operation
            HotspotActivity.pendingOpen = true;
        }
    }

    /**
     * check current state of hotspot
     * @return true if the access point state is 2 or 3
     */
    public boolean isHotspotRunning() {
        int state = WifiApHelper.getApState(wifiManager);
        return (2 == state || 3 == state);
    }

    /**
     * Applies the entered hotspot settings and switches the hotspot on or off.
     * @param enabled whether the hotspot should be enabled
     * @return the result of the switch
     */
    public boolean setHotspotEnabled(boolean enabled) {
        // Builds a configuration from the fields set by readInputs. Index 0 allows no key
        // management, index 1 uses WPA_PSK with hotspotPassword, and any other index sets no key
        // management at all. Any exception is printed and the method returns false.
        boolean result = false;
        try {
            if (enabled) {
                // clear table first
                SettingsDatabase.getInstance(this).clearSettings();
            }

            WifiConfiguration apConfig = new WifiConfiguration();
            apConfig.SSID = hotspotName;
            switch (securityIndex) {
                case 0:
                    apConfig.allowedKeyManagement.set(KeyMgmt.NONE);
                    break;
                case 1:
                    apConfig.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
                    apConfig.preSharedKey = hotspotPassword;
                    break;
            }

            System.out.println("apConfig.SSID:"+apConfig.SSID);
            
            System.out.println("mSpinnerItemSelected:"+securityIndex);
            // Only whether a password is set is logged, never its text.
            System.out.println("mHotspotPassword:"+(hotspotPassword != null ? "***" : "null"));
            
            // The returned flag is passed straight back to the caller.
            result = WifiApHelper.setApEnabled(wifiManager, apConfig, enabled);

        } catch (Exception e) {
            System.out.println("Cannot set hotspot status:" + e.getMessage());
        }


        return result;
    }


    private void computeScreenSize() {
        Display currentDisplay = getWindowManager().getDefaultDisplay();
        screenWidth = currentDisplay.getWidth();
        screenHeight = currentDisplay.getHeight();

        // For example, a height of 1280 gives a contentHeight of 960; the cast truncates any
        // fraction.
        contentHeight = (int) (screenHeight * 0.75);

    }
    
    /*
    * Shows an ad and the quit dialog when the back key is pressed
    * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       boolean ret;
       // A repeat count of 0 limits this to the first press, so key repeats from holding the key
       // go to the default handling.
       if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
    	   
  	        // The ad is shown and then another is loaded so the next back press has one ready.
  	        startAppAd.showAd();
  	        startAppAd.loadAd();
  	        
           AppUtils.showQuitDialog(this);

           // Returning true consumes the key, so the default back handling does not run for this
           // press.
           ret = true;
       } else {
      /*
          * Perform the default action
          */
           ret = super.onKeyDown(keyCode, event);
       }

       return ret;
   }
   
   /**
    * A new AdView is created on every call, and the container found under ad_container2 must be a
    * ViewGroup or the casts below throw.
    */
   private void loadAdBanner() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		adContainer = this.findViewById(R.id.ad_container2);
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Cancel runs this again, so the earlier banner is taken out first.
		((ViewGroup) adContainer).removeAllViews();
		((ViewGroup) adContainer).addView(adView, params);
		
		// The request carries no custom targeting, only the builder defaults.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load the adView.
		adView.loadAd(adRequest);
	}
    
}
