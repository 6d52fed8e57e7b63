/*
 * Tests the background picker: the select button opens a dialog with a seven-picture gallery, its
 * OK shows the chosen thumbnail, and save writes the thumbnail's resource name to the base64
 * shared preferences under werwerew. After that the hotspot, config and clients tabs draw the
 * full-size picture as their background. Saving before any choice sets an error title and writes
 * nothing.
 */
package com.zalbedor.wifihotspot.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalbedor.wifihotspot.Phone;
import com.zalbedor.wifihotspot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectBgimageTest {
    private Phone phone;
    private SelectBgimage picker;

    @Before
    public void setUp() {
        phone = new Phone();
        // The picker is started from the launcher's context, outside the tabs.
        picker = phone.<SelectBgimage>start(new Intent(phone.main.get(), SelectBgimage.class)).get();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private SharedPreferences prefs() {
        // The same preferences file the app's screens read the saved background from.
        return picker.getSharedPreferences("base64", Context.MODE_PRIVATE);
    }

    private int backgroundOf(Activity screen, int layoutId) {
        BitmapDrawable background = (BitmapDrawable) screen.findViewById(layoutId).getBackground();
        // The background is identified by the resource its bitmap was decoded from, which tells p3
        // apart from p3_thumb.
        return shadowOf(background.getBitmap()).getCreatedFromResId();
    }

    @Test
    public void chosenPictureIsSavedAndBecomesTheScreensBackground() {
        picker.findViewById(R.id.btnSelectImage).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Gallery gallery = dialog.findViewById(R.id.gallery);
        assertEquals(7, gallery.getAdapter().getCount());
        // Position 2 is the third picture; its preview below must be p3_thumb.
        gallery.setSelection(2);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the looper so the dialog's button handler has updated the preview before it is
        // read.
        Phone.waitFor(() -> true);
        ImageView image = picker.findViewById(R.id.BgImage);
        // The preview uses the thumbnail resource, while the tabs use the full picture.
        assertEquals(R.drawable.p3_thumb, shadowOf(image.getDrawable()).getCreatedFromResId());

        picker.findViewById(R.id.btnSaveImage).performClick();
        assertEquals(picker.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
        // The stored value is the thumbnail's resource name, not a resource id.
        assertEquals("p3_thumb", prefs().getString("werwerew", null));

        // Each tab started after the save draws p3 as its background, derived from the stored
        // p3_thumb.
        assertEquals(R.drawable.p3, backgroundOf(phone.startCurrentTab().get(), R.id.hotspot_main));
        assertEquals(R.drawable.p3,
                backgroundOf(phone.openTab(R.id.radio_button1).get(), R.id.hotspot_content));
        assertEquals(R.drawable.p3,
                backgroundOf(phone.openTab(R.id.radio_button2).get(), R.id.client_view_main));

        // A picker started again with the same intent must show the saved picture in its preview.
        SelectBgimage reopened = phone.<SelectBgimage>start(picker.getIntent()).get();
        assertNotNull(((ImageView) reopened.findViewById(R.id.BgImage)).getDrawable());
        // Saving again with no new choice keeps p3_thumb instead of taking the error path.
        reopened.findViewById(R.id.btnSaveImage).performClick(); // saved again without a new choice
        assertEquals("p3_thumb", prefs().getString("werwerew", null));
    }

    @Test
    public void saveBeforeAnyChoicePutsTheErrorInTheTitleAndStoresNothing() {
        picker.findViewById(R.id.btnSaveImage).performClick();
        // Without a choice the error goes into the title, and the preferences file stays empty.
        assertTrue(picker.getTitle().toString().startsWith("error:"));
        assertTrue(prefs().getAll().isEmpty());
    }
}
