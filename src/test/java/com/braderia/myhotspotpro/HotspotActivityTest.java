package com.braderia.myhotspotpro;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalbedor.wifihotspot.Phone;
import com.zalbedor.wifihotspot.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HotspotActivityTest {
    private Phone phone;
    private HotspotActivity hotspot;

    @Before
    public void setUp() {
        phone = new Phone();
        hotspot = phone.<HotspotActivity>startCurrentTab().get();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private void tapAndWaitFor(int apState) {
        hotspot.findViewById(R.id.hotspot_on_off).performClick();
        Phone.waitFor(() -> phone.accessPoint.getWifiApState() == apState && isUnlocked());
    }

    private boolean isUnlocked() {
        return org.robolectric.util.ReflectionHelpers.getField(hotspot, "toggleEnabled");
    }

    @Test
    public void tapTurnsTheHotspotOnThenOff() {
        tapAndWaitFor(3);
        assertEquals("AndroidAP", phone.accessPoint.getWifiApConfiguration().SSID);
        tapAndWaitFor(1);
    }
}
