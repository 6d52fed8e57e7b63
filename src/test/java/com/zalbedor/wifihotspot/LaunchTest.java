package com.zalbedor.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private Phone phone;

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void launcherShowsFourTabsAndEveryActivityOpens() throws Exception {
        phone = new Phone();
        List<String> tags = new ArrayList<String>();
        for (TabHost.TabSpec spec : phone.tabs()) {
            tags.add(spec.getTag());
        }
        assertEquals(List.of("iControl", "iConfig", "iMore", "iSetting"), tags);
        assertEquals("iControl", phone.tabHost().getCurrentTabTag());

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        assertEquals(9, activities.length);
        for (ActivityInfo info : activities) {
            assertNotNull(info.name, phone.start(new Intent().setClassName(pkg, info.name)).get());
        }
    }
}
