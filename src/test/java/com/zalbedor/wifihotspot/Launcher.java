package com.zalbedor.wifihotspot;

import android.app.Activity;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the phone does and prints its tabs and the hotspot screen's status. Not a
 * test: run it with `mvn -q test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        Phone phone = new Phone();
        for (TabHost.TabSpec spec : phone.tabs()) {
            System.out.println("tab: " + spec.getTag());
        }
        Activity hotspot = phone.startCurrentTab().get();
        TextView status = hotspot.findViewById(R.id.hotspotclosinglayout_open_or_close);
        System.out.println("status: " + status.getText());
        phone.close();
    }
}
