/*
 * Robolectric tests for the settings tab, driven through the Phone harness: setUp starts the
 * hotspot activity and opens the settings tab through its radio button, and each test taps list
 * rows by position, then checks the list, the hotspot screen or the intent that was started. Row 0
 * is the prompt checkbox, 1 share, 2 background, and rows from 3 on are the app entries.
 */
package com.zalbedor.wifihotspot.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braderia.myhotspotpro.HotspotActivity;
import com.zalbedor.wifihotspot.Phone;
import com.zalbedor.wifihotspot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private Phone phone;
    /**
     * Kept so tests can pause and resume the hotspot screen after changing a setting.
     */
    private ActivityController<HotspotActivity> hotspot;
    private Setting setting;

    @Before
    public void setUp() {
        phone = new Phone();
        hotspot = phone.startCurrentTab();
        setting = phone.<Setting>openTab(R.id.radio_button3).get();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private void tapEntry(int position) {
        // Positions are adapter positions in the preference list, so they follow the row order
        // checked in the first test.
        shadowOf(setting.getListView()).performItemClick(position);
    }

    @Test
    public void listShowsPromptShareBackgroundAndTheIconEntriesWithTheirIcons() {
        ListView list = setting.getListView();
        ListAdapter entries = list.getAdapter();
        // 16 is the 3 fixed rows plus the 13 keys below.
        assertEquals(16, entries.getCount());
        // The prompt checkbox starts checked, which the prompt test relies on.
        assertTrue(((CheckBoxPreference) entries.getItem(0)).isChecked());
        assertEquals("settingshareapp", ((Preference) entries.getItem(1)).getKey());
        String[] keys = {"androidhotspot", "androidhotspotpro", "androidhotspotlite",
                "androidhotspotguarder", "androidhotspottraffic", "androidfilemanager", "photobrowser",
                "wificonnector", "photobubblelivewallpaper", "photocubelivewallpaper", "neonfish",
                "bubblelivewallpaper", "3Droselivewallpaper"};
        int[] icons = {R.drawable.androidhotspot_icon, R.drawable.androidhotspot_icon,
                R.drawable.androidhotspot_icon, R.drawable.androidhotspot_icon,
                R.drawable.androidhotspot_icon, R.drawable.filemanager_icon, R.drawable.photobrowser_icon,
                R.drawable.wificonnector_icon, R.drawable.photobubble_icon, R.drawable.photocube_icon,
                R.drawable.neonfish_icon, R.drawable.bubble_icon, R.drawable.rose3d_icon};
        for (int i = 0; i < keys.length; i++) {
            // The offset of 3 skips the prompt, share and background rows, so keys[0] is checked
            // against position 3.
            assertEquals(keys[i], ((Preference) entries.getItem(i + 3)).getKey());
            View row = entries.getView(i + 3, null, list);
            ImageView icon = row.findViewById(R.id.myicon);
            // The key is the failure message, so a mismatch names the entry whose icon came from
            // the wrong drawable resource.
            assertEquals(keys[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void promptCheckboxDecidesWhetherTheHotspotScreenShowsItsStatus() {
        View status = hotspot.get().findViewById(R.id.hotspotclosinglayout_open_or_close);
        // The checkbox starts checked, so this first tap unchecks it and the status must go
        // invisible.
        tapEntry(0);
        // Pausing and resuming lets the hotspot screen apply the changed setting before its
        // visibility is read.
        hotspot.pause().resume();
        assertEquals(View.INVISIBLE, status.getVisibility());
        tapEntry(0);
        hotspot.pause().resume();
        assertEquals(View.VISIBLE, status.getVisibility());
    }

    @Test
    public void shareStartsAChooserForTheStoreLink() {
        tapEntry(1);
        // Reads the intent started from the settings activity, which is the chooser wrapping the
        // real send intent.
        Intent chooser = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Only the package id suffix is checked, so the link's host and path can change.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.zalbedor.wifihotspot"));
    }

    @Test
    public void backgroundEntryOpensThePicker() {
        tapEntry(2);
        assertEquals(SelectBgimage.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
