package com.zalbedor.wifihotspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.braderia.myhotspotpro.HotspotActivity;
import com.zalbedor.wifihotspot.clients.ArpScanner;
import com.zalbedor.wifihotspot.clients.NetworkUtils;
import com.zalbedor.wifihotspot.clients.SettingsDatabase;
import com.zalbedor.wifihotspot.setting.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import device.WifiAccessPoint;

/**
 * The phone that hosts the app: a fresh process, the access point stand-in handed to every
 * activity as Context.WIFI_SERVICE, and the launcher activity started as the home screen does.
 */
public class Phone {
    public final WifiAccessPoint accessPoint;
    public final ActivityController<MainTabActivity> main;
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    public Phone() {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        accessPoint = new WifiAccessPoint(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        main = start(launch);
    }

    /** Starts the activity that the intent names, with the access point handed over. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            ShadowContextImpl base = Shadow.extract(controller.get().getBaseContext());
            base.setSystemService(Context.WIFI_SERVICE, accessPoint);
            started.add(controller);
            return controller.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public TabHost tabHost() {
        return main.get().getTabHost();
    }

    public List<TabHost.TabSpec> tabs() {
        return ReflectionHelpers.getField(Shadow.extract(tabHost()), "tabSpecs");
    }

    /** Starts the selected tab's activity from its intent, as Android's TabHost does. */
    public <T extends Activity> ActivityController<T> startCurrentTab() {
        ShadowTabHost host = Shadow.extract(tabHost());
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(host.getCurrentTabSpec());
        return start(spec.getContentAsIntent());
    }

    /** Checks the tab's radio button, then starts the tab's activity. */
    public <T extends Activity> ActivityController<T> openTab(int radioButtonId) {
        main.get().findViewById(radioButtonId).performClick();
        return startCurrentTab();
    }

    /** Ends every activity started and lets their watcher and scanner threads finish. */
    public void close() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        ArpScanner scanner = ArpScanner.getInstance(RuntimeEnvironment.getApplication());
        scanner.stop();
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> !scanner.isRunning() && System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds, and once more; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (!condition.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The process-wide state that a new process of the app starts with. */
    private static void newProcess() {
        ReflectionHelpers.setStaticField(SettingsDatabase.class, "instance", null);
        ReflectionHelpers.setStaticField(ArpScanner.class, "instance", null);
        MoreActivity.connectedDevices = new ArrayList<>();
        MoreActivity.busy = false;
        HotspotActivity.pendingOpen = false;
        NetworkUtils.hotspotEnabled = false;
        NetworkUtils.subnetPrefix = "";
        AppUtils.thumbKey = "px_thumb";
        AppUtils.bitmapCache.clear();
    }
}
