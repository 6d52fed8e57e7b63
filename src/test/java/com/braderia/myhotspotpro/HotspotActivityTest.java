/*
 * Exercises the hotspot switch screen through the Phone harness. Each test starts a fresh process
 * with the launcher, the current tab's activity and the shared access point, then taps the switch
 * or changes stored settings. It checks the status text and its color, the button images and the
 * access point's configuration. After each tap the main looper runs until the access point reaches
 * the wanted state and the screen's toggleEnabled flag is true again, so every check sees a
 * settled screen; tearDown ends all activities the Phone started.
 */
package com.braderia.myhotspotpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbedor.wifihotspot.NewsActivity;
import com.zalbedor.wifihotspot.Phone;
import com.zalbedor.wifihotspot.R;
import com.zalbedor.wifihotspot.clients.SettingsDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HotspotActivityTest {
    private Phone phone;
    /**
     * Activity of the launcher's current tab, which at start is the first tab; the last test
     * replaces it with one built on its own WifiManager.
     */
    private HotspotActivity hotspot;

    @Before
    public void setUp() {
        phone = new Phone();
        // startCurrentTab builds the activity from the selected tab's intent and registers the
        // access point as its wifi service before setup.
        hotspot = phone.<HotspotActivity>startCurrentTab().get();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private boolean unlocked() {
        // Reads the screen's private toggleEnabled flag; the tests treat false as the switch being
        // locked, so a tap made then changes nothing.
        return ReflectionHelpers.getField(hotspot, "toggleEnabled");
    }

    private ImageView button() {
        return hotspot.findViewById(R.id.hotspot_on_off);
    }

    private TextView status() {
        return hotspot.findViewById(R.id.hotspotclosinglayout_open_or_close);
    }

    /** Taps the switch and runs the app until the access point settles, noting the backgrounds. */
    private Set<Integer> tapAndWaitFor(int apState) {
        button().performClick();
        Set<Integer> backgrounds = new HashSet<Integer>();
        Phone.waitFor(() -> {
            // The background is sampled on every loop pass, so the set collects each image shown
            // between the tap and the settled state, not only the last one.
            if (button().getBackground() != null) {
                backgrounds.add(shadowOf(button().getBackground()).getCreatedFromResId());
            }
            // The wait ends only when the state matches and the toggle is unlocked; matching on
            // the state alone could catch the screen before its own update.
            return phone.accessPoint.getWifiApState() == apState && unlocked();
        });
        return backgrounds;
    }

    private void assertStatus(String text, int color) {
        assertEquals(text, status().getText().toString());
        assertEquals(color, status().getCurrentTextColor());
    }

    @Test
    public void tapOpensWithTheSettingsScreensValuesThenCloses() {
        // Saving on the config tab first means the later open must use Kitchen, the spinner's
        // second entry with WPA-PSK and secret123, not the defaults.
        NewsActivity news = phone.<NewsActivity>openTab(R.id.radio_button1).get();
        ((TextView) news.findViewById(R.id.TextView_hotspot_input_name)).setText("Kitchen");
        ((Spinner) news.findViewById(R.id.hotspot_security_Spinner)).setSelection(1);
        ((TextView) news.findViewById(R.id.TextView_hotspot_input_password)).setText("secret123");
        news.findViewById(R.id.hotspot_config_okbutton).performClick();

        // Waits for state 3; both switch_gray and switch_new must have appeared, so the opening
        // passes through at least two backgrounds.
        Set<Integer> backgrounds = tapAndWaitFor(3);
        assertTrue(backgrounds.contains(R.drawable.switch_gray));
        assertTrue(backgrounds.contains(R.drawable.switch_new));
        assertStatus("Hotspot is open", Color.GREEN);
        assertEquals(R.drawable.finger_open, shadowOf(button().getDrawable()).getCreatedFromResId());
        WifiConfiguration config = phone.accessPoint.getWifiApConfiguration();
        assertEquals("Kitchen", config.SSID);
        assertEquals("secret123", config.preSharedKey);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        // The first tap shows the white closing text at once, before the looper runs, and the
        // second tap below is made while still locked.
        button().performClick();
        assertStatus("Hotspot is closing", Color.WHITE);
        button().performClick(); // locked until the access point settles
        // State 1 is the one the screen then shows as closed, in red, with the plain finger image.
        Phone.waitFor(() -> phone.accessPoint.getWifiApState() == 1 && unlocked());
        assertStatus("Hotspot is closed", Color.RED);
        assertEquals(R.drawable.finger, shadowOf(button().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void valuesComeFromTheStoreElseTheAccessPointElseTheDefaults() {
        // With nothing stored and no configuration set by the test, the getters fall back to
        // AndroidAP, 12345678 and security 0.
        assertEquals("AndroidAP", hotspot.getSsid());
        assertEquals("12345678", hotspot.getPassword());
        assertEquals(0, hotspot.getSecurityMethod());

        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "Den";
        config.preSharedKey = "denpass1";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // Once the access point holds a WPA_PSK configuration the getters read it, with WPA_PSK
        // read back as security method 1.
        phone.accessPoint.setWifiApEnabled(config, true);
        assertEquals("Den", hotspot.getSsid());
        assertEquals("denpass1", hotspot.getPassword());
        assertEquals(1, hotspot.getSecurityMethod());

        // Stored settings take precedence over the access point: the three keys override Den, and
        // the stored string "0" is read as method 0.
        SettingsDatabase db = SettingsDatabase.getInstance(hotspot);
        db.putSetting("apname", "Attic");
        db.putSetting("appassword", "atticpw1");
        db.putSetting("apsecurity", "0");
        assertEquals("Attic", hotspot.getSsid());
        assertEquals("atticpw1", hotspot.getPassword());
        assertEquals(0, hotspot.getSecurityMethod());
    }

    @Test
    public void startThatNeverComesUpShowsTheFailureToastAndUnlocks() {
        // failNextStart makes the next start stop at state 2 instead of reaching 3; the screen
        // must still unlock and show the startupfailure_try_again toast.
        phone.accessPoint.failNextStart();
        tapAndWaitFor(2);
        assertEquals(hotspot.getString(R.string.startupfailure_try_again),
                ShadowToast.getTextOfLatestToast());
        // A further tap from the stuck state reaches 1, so the switch still works after a failed
        // start.
        tapAndWaitFor(1);
    }

    @Test
    public void apStatesOffsetByTenReadAsTheirPlainStatesAndFailedShows() {
        // Reports 14 on every call; 14 minus ten is 4, which the screen must show as failed.
        WifiManager failing = new WifiManager(hotspot, new IWifiManager.Default(), Looper.getMainLooper()) {
            public int getWifiApState() {
                return 14;
            }
        };
        // The service is registered on the base context between buildActivity and setup, as
        // Phone.start does, because the status is checked straight after setup with no looper run.
        ActivityController<HotspotActivity> controller = Robolectric.buildActivity(HotspotActivity.class);
        ShadowContextImpl base = Shadow.extract(controller.get().getBaseContext());
        base.setSystemService(Context.WIFI_SERVICE, failing);
        hotspot = controller.setup().get();
        // A failed state shows white text and the off finger image, like a closed hotspot's image.
        assertStatus("Hotspot failed", Color.WHITE);
        assertEquals(R.drawable.finger, shadowOf(button().getDrawable()).getCreatedFromResId());
    }
}
