/*
 * Checks the launcher as a whole through the Phone harness: the tab host's four tabs and their
 * order, that every activity the manifest declares starts, that radio buttons and a rightward
 * fling move between tabs, that Back on each tab asks before quitting, and that three other
 * screens run without a title bar. Each test gets a fresh process, and tearDown ends everything
 * the Phone started.
 */
package com.zalbedor.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Phone phone;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void launcherShowsFourTabsAndEveryActivityOpens() throws Exception {
        // The tab specs come from the shadow tab host by reflection, in the order they were added.
        List<String> tags = new ArrayList<String>();
        for (TabHost.TabSpec spec : phone.tabs()) {
            tags.add(spec.getTag());
        }
        assertEquals(List.of("iControl", "iConfig", "iMore", "iSetting"), tags);
        assertEquals("iControl", phone.tabHost().getCurrentTabTag());

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        // Nine is how many activities the package declares; adding one changes this count, and the
        // loop then requires it to start too.
        assertEquals(9, activities.length);
        for (ActivityInfo info : activities) {
            // info.name is the failure message, so a screen that fails to start is named in the
            // report.
            assertNotNull(info.name, phone.start(new Intent().setClassName(pkg, info.name)).get());
        }
    }

    @Test
    public void radioButtonsSelectTheirTabsAndAFlingRightSelectsThePrevious() {
        int[] buttons = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3};
        String[] tags = {"iControl", "iConfig", "iMore", "iSetting"};
        for (int i = 0; i < 4; i++) {
            phone.main.get().findViewById(buttons[i]).performClick();
            assertEquals(tags[i], phone.tabHost().getCurrentTabTag());
        }
        // The gesture goes from x 100 to x 300 at the same y, a move to the right, taking 50 ms.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300, 100, 0);
        phone.main.get().findViewById(R.id.radio_button1).performClick();
        // From iConfig a rightward fling selects the tab before it, iControl.
        phone.main.get().onFling(down, up, 1000, 0);
        assertEquals("iControl", phone.tabHost().getCurrentTabTag());
        // A second fling on the first tab leaves it selected rather than wrapping round to the
        // last tab.
        phone.main.get().onFling(down, up, 1000, 0);
        assertEquals("iControl", phone.tabHost().getCurrentTabTag());
    }

    @Test
    public void backOnEachTabShowsTheQuitDialogWhoseOkFinishes() {
        int[] buttons = {R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3};
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        for (int button : buttons) {
            Activity screen = phone.openTab(button).get();
            // Back must be consumed and raise a dialog instead of finishing the screen.
            assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The negative button only closes the dialog; the screen must not be finishing
            // afterwards.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Dismissal goes through the main looper, so the check waits instead of reading
            // isShowing at once.
            Phone.waitFor(() -> !dialog.isShowing());
            assertFalse(screen.isFinishing());
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // After a second Back, the positive button finishes the screen of the tab that was
            // opened.
            Phone.waitFor(screen::isFinishing);
        }
    }

    @Test
    public void otherScreensOpenWithoutATitleBar() {
        // These three are started directly from the launcher's context rather than through tabs.
        for (Class<?> type : List.of(HomeActivity.class, MyInfoActivity.class, SearchActivity.class)) {
            Activity screen = phone.start(new Intent(phone.main.get(), type)).get();
            assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        }
    }
}
