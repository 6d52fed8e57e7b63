/*
 * Settings screen built from the setting preference XML inside the top_preference layout. It
 * attaches icons to the IconListPreference rows, shares a fixed text through AppUtils.shareText,
 * saves the prompt checkbox into the "base64" preferences, and passes resume, pause and back
 * events to a StartAppAd object. onKeyDown intercepts the back key: it shows that ad and then asks
 * through AppUtils.showQuitDialog before the activity finishes.
 */
package com.zalbedor.wifihotspot.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.startapp.android.publish.StartAppAd;
import com.zalbedor.wifihotspot.R;

/**
 * addPreferencesFromResource and findPreference are deprecated on PreferenceActivity, so the
 * warnings are suppressed for the class.
 */
@SuppressWarnings("deprecation")
public class Setting extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	private PreferenceScreen rootScreen;
	private PreferenceScreen shareAppPreference;
	private CheckBoxPreference promptCheckBox;
	private StartAppAd startAppAd = new StartAppAd(this);
	private SharedPreferences prefs;
	/**
	 * One editor is reused for every save made in this activity.
	 */
	private SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.layout.setting);
		this.setContentView(R.layout.top_preference);
		prefs = this.getSharedPreferences("base64", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Each findPreference result is cast without a null check, so every key here must exist in
		// the setting XML with the matching type, or onCreate throws.
		promptCheckBox = (CheckBoxPreference) this
				.findPreference("prompttext");
		shareAppPreference = (PreferenceScreen) this.findPreference("settingshareapp");
		shareAppPreference.setOnPreferenceClickListener(this);
		IconListPreference hotspot = (IconListPreference) this.findPreference("androidhotspot");
		// setIcon(int) loads the drawable and calls notifyChanged, as in IconListPreference.
		hotspot.setIcon(R.drawable.androidhotspot_icon);
		hotspot = (IconListPreference) this.findPreference("androidhotspotpro");
		hotspot.setIcon(R.drawable.androidhotspot_icon);
		hotspot = (IconListPreference) this.findPreference("androidhotspotlite");
		hotspot.setIcon(R.drawable.androidhotspot_icon);
		hotspot = (IconListPreference) this.findPreference("androidhotspotguarder");
		hotspot.setIcon(R.drawable.androidhotspot_icon);
		hotspot = (IconListPreference) this.findPreference("androidhotspottraffic");
		hotspot.setIcon(R.drawable.androidhotspot_icon);
		
		IconListPreference fileManager = (IconListPreference) this.findPreference("androidfilemanager");
		fileManager.setIcon(R.drawable.filemanager_icon);
		IconListPreference photobrowser = (IconListPreference) this.findPreference("photobrowser");
		photobrowser.setIcon(R.drawable.photobrowser_icon);
		IconListPreference wificonnector = (IconListPreference) this.findPreference("wificonnector");
		wificonnector.setIcon(R.drawable.wificonnector_icon);
		
		
		IconListPreference photobubble = (IconListPreference) this.findPreference("photobubblelivewallpaper");
		photobubble.setIcon(R.drawable.photobubble_icon);
		IconListPreference photocube = (IconListPreference) this.findPreference("photocubelivewallpaper");
		photocube.setIcon(R.drawable.photocube_icon);
		IconListPreference neonfish = (IconListPreference) this.findPreference("neonfish");
		neonfish.setIcon(R.drawable.neonfish_icon);
		IconListPreference bubble = (IconListPreference) this.findPreference("bubblelivewallpaper");
		bubble.setIcon(R.drawable.bubble_icon);
		IconListPreference rose3d = (IconListPreference) this.findPreference("3Droselivewallpaper");
		rose3d.setIcon(R.drawable.rose3d_icon);
		
		//add ad banner
		RelativeLayout p=(RelativeLayout)this.findViewById(R.id.preferenceparent);
		AppUtils.addAdBanner(this, p);
	}

	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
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
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (preference == rootScreen) {
			
		}else if(preference==shareAppPreference){
			// Sends a fixed text through the share chooser.
			AppUtils.shareText(this, "https://play.google.com/store/apps/details?id=com.zalbedor.wifihotspot");
		}
		// Returning false lets Preference.performClick go on with its default handling.
		return false;
	}
	
	private void savePromptState() {
		// Called from onPreferenceTreeClick, which runs after the checkbox has already toggled, so
		// the saved value is the new state, stored under "fasdfasasfewr".
		boolean isPrompt = promptCheckBox.isChecked();
		prefsEditor.putBoolean("fasdfasasfewr", isPrompt);
		prefsEditor.commit();
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return false;
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			final Preference preference) {
		if (preference == promptCheckBox) {
			savePromptState();
		}
		return false;
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Only the first key-down of a press counts; repeats from holding the key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Shows an ad and loads the next one, then the quit dialog. Returning true stops the
            // default back handling, so the activity finishes only through the dialog's OK.
            startAppAd.showAd();
            startAppAd.loadAd();
            // Click back key will show a dialog
            AppUtils.showQuitDialog(Setting.this);
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
}
