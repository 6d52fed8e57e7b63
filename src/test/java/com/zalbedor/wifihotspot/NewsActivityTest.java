/*
 * Tests the hotspot configuration tab: which name, security and password it shows, how the
 * security spinner and the show-password box change the password views, what OK stores in
 * SettingsDatabase under apname, apsecurity and appassword, and how OK interacts with a running
 * hotspot and the hotspot screen. The form is filled through its views, and the main looper is run
 * after spinner changes so selection callbacks fire before the next step. Each test opens the
 * second tab in a fresh Phone.
 */
package com.zalbedor.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.wifi.WifiConfiguration;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.braderia.myhotspotpro.HotspotActivity;
import com.zalbedor.wifihotspot.clients.SettingsDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    private Phone phone;
    private NewsActivity news;

    @Before
    public void setUp() {
        phone = new Phone();
        // radio_button1 selects the iConfig tab.
        news = phone.<NewsActivity>openTab(R.id.radio_button1).get();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private EditText view(int id) {
        return news.findViewById(id);
    }

    /** Fills in the form as a person does and taps OK. */
    private void submit(String name, int security, String password) {
        view(R.id.TextView_hotspot_input_name).setText(name);
        ((Spinner) news.findViewById(R.id.hotspot_security_Spinner)).setSelection(security);
        // Spinner selection is reported through the looper; an always-true condition still idles
        // it twice, so the password views are shown or hidden before the password is typed.
        Phone.waitFor(() -> true);
        view(R.id.TextView_hotspot_input_password).setText(password);
        news.findViewById(R.id.hotspot_config_okbutton).performClick();
    }

    private String stored(String key) {
        SettingsDatabase db = SettingsDatabase.getInstance(news);
        // Returns null for a missing key, so "never stored" is told apart from an empty value.
        return db.hasSetting(key) ? db.getSetting(key) : null;
    }

    private void assertPasswordViews(int visibility) {
        assertEquals(visibility, news.findViewById(R.id.TextView_hotspot_password).getVisibility());
        assertEquals(visibility, view(R.id.TextView_hotspot_input_password).getVisibility());
        assertEquals(visibility, news.findViewById(R.id.checkBox1).getVisibility());
    }

    private void assertShown(String name, int security, String password) {
        assertEquals(name, view(R.id.TextView_hotspot_input_name).getText().toString());
        assertEquals(security,
                ((Spinner) news.findViewById(R.id.hotspot_security_Spinner)).getSelectedItemPosition());
        assertEquals(password, view(R.id.TextView_hotspot_input_password).getText().toString());
    }

    @Test
    public void showsTheStoredValuesElseTheAccessPointsElseTheDefaults() {
        assertShown("AndroidAP", 0, "12345678");
        // Security 0 removes the password label, field and checkbox from the layout (GONE), not
        // just hides them.
        assertPasswordViews(View.GONE);

        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "Den";
        config.preSharedKey = "denpass1";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        phone.accessPoint.setWifiApEnabled(config, true);
        // A new activity is started so the form is filled again from the changed sources.
        news = phone.<NewsActivity>startCurrentTab().get();
        assertShown("Den", 1, "denpass1");
        assertPasswordViews(View.VISIBLE);

        SettingsDatabase.getInstance(news).putSetting("apname", "Attic");
        news = phone.<NewsActivity>startCurrentTab().get();
        // Only apname is stored, so the name comes from the store while security and password
        // still come from the access point: each field falls back on its own.
        assertShown("Attic", 1, "denpass1");
    }

    @Test
    public void securityChoiceShowsThePasswordAndShowPasswordUnmasksIt() {
        Spinner security = news.findViewById(R.id.hotspot_security_Spinner);
        security.setSelection(1);
        Phone.waitFor(() -> true);
        assertPasswordViews(View.VISIBLE);

        CheckBox show = news.findViewById(R.id.checkBox1);
        EditText password = view(R.id.TextView_hotspot_input_password);
        // Checking the box switches to a visible-password input type, and unchecking goes back to
        // the masked one.
        show.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                password.getInputType());
        show.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                password.getInputType());

        security.setSelection(0);
        Phone.waitFor(() -> true);
        assertPasswordViews(View.GONE);
    }

    @Test
    public void okWithTheHotspotOffStoresTheTrimmedValues() {
        // Spaces around name and password are trimmed before storing; the access point stays at 1,
        // so OK with the hotspot off only stores.
        submit("  Kitchen ", 1, " secret123 ");
        assertEquals("Kitchen", stored("apname"));
        assertEquals("1", stored("apsecurity"));
        assertEquals("secret123", stored("appassword"));
        assertEquals(1, phone.accessPoint.getWifiApState());

        // A name that is blank after trimming is stored as AndroidAP, and an empty password is
        // accepted with security 0.
        submit("   ", 0, "");
        assertEquals("AndroidAP", stored("apname"));
        assertEquals("0", stored("apsecurity"));
    }

    @Test
    public void shortWpaPasswordShowsTheToastAndChangesNothing() {
        // " 1234567 " trims to seven characters, which OK rejects with a toast before anything is
        // stored or the access point is touched.
        submit("Kitchen", 1, " 1234567 ");
        assertEquals(news.getString(R.string.passwrod_min_length), ShadowToast.getTextOfLatestToast());
        assertEquals(null, stored("apname"));
        assertEquals(1, phone.accessPoint.getWifiApState());
    }

    @Test
    public void cancelReloadsTheStoredValues() {
        // A valid submit first, so the store holds Kitchen, 1 and secret123 for Cancel to reload.
        submit("Kitchen", 1, "secret123");
        view(R.id.TextView_hotspot_input_name).setText("Garage");
        view(R.id.TextView_hotspot_input_password).setText("other");
        // Cancel discards the edited Garage and other by reloading the stored values.
        news.findViewById(R.id.hotspot_config_cancelbutton).performClick();
        assertShown("Kitchen", 1, "secret123");
        news.findViewById(R.id.hotspot_config_cancelbutton).performClick();
        // After a second cancel the ad container holds exactly one child.
        assertEquals(1, ((ViewGroup) news.findViewById(R.id.ad_container2)).getChildCount());
    }

    @Test
    public void okWithTheHotspotOnRestartsItAndTheHotspotScreenWatchesTheOpening() {
        // The hotspot is switched on from its own tab, then that screen is paused, as leaving it
        // for the config tab would do.
        ActivityController<HotspotActivity> hotspot = phone.openTab(R.id.radio_button0);
        hotspot.get().findViewById(R.id.hotspot_on_off).performClick();
        Phone.waitFor(() -> ReflectionHelpers.<Boolean>getField(hotspot.get(), "toggleEnabled"));
        hotspot.pause();

        // OK with the hotspot on restarts it: right after, the state is 2 and the configuration
        // already holds Attic.
        submit("Attic", 1, "atticpw1");
        assertEquals(2, phone.accessPoint.getWifiApState());
        assertEquals("Attic", phone.accessPoint.getWifiApConfiguration().SSID);
        // The static pendingOpen flag carries the restart over to the paused hotspot screen.
        assertTrue(HotspotActivity.pendingOpen);

        // On resume the hotspot screen clears pendingOpen and locks its switch until the opening
        // completes.
        hotspot.resume();
        assertFalse(HotspotActivity.pendingOpen);
        // Locked straight after resume; the following wait needs the access point to finish
        // opening before the switch unlocks.
        assertFalse(ReflectionHelpers.<Boolean>getField(hotspot.get(), "toggleEnabled"));
        Phone.waitFor(() -> ReflectionHelpers.<Boolean>getField(hotspot.get(), "toggleEnabled"));
        TextView status = hotspot.get().findViewById(R.id.hotspotclosinglayout_open_or_close);
        assertEquals("Hotspot is open", status.getText().toString());
    }
}
