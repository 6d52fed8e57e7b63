/*
 * Tests the connected-clients tab against a real ARP table on interface hs0, changed with ip neigh
 * commands while the screen's scanner reads it. Assertions look at the static
 * MoreActivity.connectedDevices list, the title and subtitle, the list rows, the SettingsDatabase
 * third records and the detail dialog. The scanner works on its own thread and its results reach
 * the list through the main thread, so checks wait through Phone.waitFor. tearDown closes the
 * phone first, then restores the three permanent entries .2, .3 and .4, so a test may add and
 * delete entries freely.
 */
package com.zalbedor.wifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbedor.wifihotspot.clients.ArpScanner;
import com.zalbedor.wifihotspot.clients.ClientDevice;
import com.zalbedor.wifihotspot.clients.SettingsDatabase;
import com.zalbedor.wifihotspot.setting.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/** The hotspot's network (stubs/hotspot-network) lists clients at 127.0.0.2, .3 and .4. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    private Phone phone;
    /**
     * Kept as a controller so tests can pause and resume the clients screen.
     */
    private ActivityController<MoreActivity> clients;

    @Before
    public void setUp() {
        phone = new Phone();
    }

    @After
    public void tearDown() throws Exception {
        phone.close();
        // Deleting .6 undoes any entry a test added; the loop then uses replace, which works
        // whether or not the entry was deleted.
        arp("del 127.0.0.6 dev hs0");
        for (int i = 2; i <= 4; i++) {
            arp("replace 127.0.0." + i + " lladdr 02:00:00:00:00:0" + i + " dev hs0 nud permanent");
        }
    }

    /** Changes the hotspot network's ARP table, as a client that joins or leaves does. */
    private static void arp(String args) throws Exception {
        // The command is split on single spaces, so args must not contain doubled spaces; waitFor
        // blocks until the command exits.
        new ProcessBuilder(("ip neigh " + args).split(" ")).start().waitFor();
    }

    private void openWithTheHotspotOn() {
        // The state-3 wait comes before opening the tab, since the tab lists clients only when the
        // hotspot is up.
        phone.accessPoint.setWifiApEnabled(new WifiConfiguration(), true);
        Phone.waitFor(() -> phone.accessPoint.getWifiApState() == 3);
        clients = phone.openTab(R.id.radio_button2);
    }

    private String text(int id) {
        return ((TextView) clients.get().findViewById(id)).getText().toString();
    }

    private List<String> listedIps() {
        List<String> ips = new ArrayList<String>();
        // Order follows the scanner's list, so indexOf on this result matches positions in
        // connectedDevices and in the ListView.
        for (ClientDevice device : MoreActivity.connectedDevices) {
            ips.add(device.getIp());
        }
        return ips;
    }

    @Test
    public void hotspotOffSaysNotStartedListsNoneAndClearsTheStore() {
        // A record for an unknown MAC is stored before the tab opens; waiting for it to vanish
        // also waits for the screen's start-up work with the hotspot off.
        SettingsDatabase.getInstance(phone.main.get()).addThirdRecord("old", 1L, "02:00:00:00:00:77");
        clients = phone.openTab(R.id.radio_button2);
        Phone.waitFor(() -> !SettingsDatabase.getInstance(clients.get()).hasThirdRecord("02:00:00:00:00:77"));
        // With the hotspot off the title says it is not started, the subtitle is hidden but keeps
        // its space, and the list is empty.
        assertEquals("Hotspot is not started", text(R.id.client_title));
        assertEquals(View.INVISIBLE, clients.get().findViewById(R.id.client_subtitle).getVisibility());
        assertEquals(0, ((ListView) clients.get().findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void hotspotOnListsTheReachableClients() {
        openWithTheHotspotOn();
        assertEquals("Hotspot IP: 192.168.43.1", text(R.id.client_subtitle));
        assertEquals("3 devices on Hotspot", text(R.id.client_title));
        // Compared as sets because the scanner's order is not fixed.
        assertEquals(Set.of("127.0.0.2", "127.0.0.3", "127.0.0.4"), new HashSet<String>(listedIps()));

        ListView list = clients.get().findViewById(android.R.id.list);
        // Idling lets the ListView lay out its rows before child count and geometry are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(listedIps().indexOf("127.0.0.2"));
        // The row must be shown, have height and end inside the list, so all three rows fit on
        // screen.
        assertTrue(row.isShown() && row.getHeight() > 0 && row.getBottom() <= list.getHeight());
        assertEquals(MoreActivity.connectedDevices.get(listedIps().indexOf("127.0.0.2")).getHostname(),
                ((TextView) row.findViewById(R.id.connected_devicesname)).getText().toString());
        assertEquals("IP: 127.0.0.2", ((TextView) row.findViewById(R.id.ipaddress)).getText().toString());
        assertEquals("MAC: 02:00:00:00:00:02",
                ((TextView) row.findViewById(R.id.macaddress)).getText().toString());
        android.widget.ImageView icon = row.findViewById(R.id.client_line);
        assertEquals(R.drawable.client_online, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void scannerAddsAClientThatAppearsAndRemovesOneThatIsGone() throws Exception {
        openWithTheHotspotOn();
        arp("add 127.0.0.6 lladdr 02:00:00:00:00:06 dev hs0 nud permanent");
        // Half a second gives the scanner thread time to see .6 in the table.
        Thread.sleep(500);
        // The list still holds 3 because reports are applied on the main looper, which runs only
        // when the test idles it.
        assertEquals(3, MoreActivity.connectedDevices.size()); // reports wait for the main thread
        Phone.waitFor(() -> listedIps().contains("127.0.0.6"));
        assertEquals("4 devices on Hotspot", text(R.id.client_title));
        // Counts this process's descriptors open on /net/arp; at most one, a read in progress, may
        // be open at any moment.
        assertTrue(openArpFiles() <= 1); // each pass closes the ARP table it read
        SettingsDatabase store = SettingsDatabase.getInstance(clients.get());
        // The first-seen time stored under .6's MAC is kept to check that a device that returns
        // keeps it.
        String firstSeen = store.getThirdValue("02:00:00:00:00:06");

        // Pausing stops the scanner, and .6 is removed while nothing watches and re-added after
        // resume.
        clients.pause();
        Phone.waitFor(() -> !ArpScanner.getInstance(clients.get()).isRunning());
        arp("del 127.0.0.6 dev hs0");
        clients.resume();
        // Re-adding after resume makes the scanner find .6 as new in this pass, with a record
        // already in the store.
        arp("add 127.0.0.6 lladdr 02:00:00:00:00:06 dev hs0 nud permanent");
        Phone.waitFor(() -> listedIps().contains("127.0.0.6"));
        ClientDevice device = MoreActivity.connectedDevices.get(listedIps().indexOf("127.0.0.6"));
        // The returning device reuses the stored first-seen time rather than the time it was found
        // again.
        assertEquals(Long.parseLong(firstSeen), device.getLastSeen());

        // Removing .6 and .3 leaves .2 and .4, so the list must shrink to two.
        arp("del 127.0.0.6 dev hs0");
        arp("del 127.0.0.3 dev hs0");
        Phone.waitFor(() -> listedIps().size() == 2);
        // A device that leaves also loses its third record in the store.
        assertFalse(store.hasThirdRecord("02:00:00:00:00:06"));
        assertEquals("2 devices on Hotspot", text(R.id.client_title));
        arp("del 127.0.0.4 dev hs0");
        Phone.waitFor(() -> listedIps().size() == 1);
        // Titles use the plural for 2, the singular for 1 and "No device" for 0.
        assertEquals("1 device on Hotspot", text(R.id.client_title));
        arp("del 127.0.0.2 dev hs0");
        Phone.waitFor(() -> listedIps().isEmpty());
        assertEquals("No device on Hotspot", text(R.id.client_title));
    }

    @Test
    public void tapOnAClientShowsItsDetails() throws Exception {
        // Taken before opening so the first-seen time of .2 is bracketed between the test start
        // and the check.
        long opened = System.currentTimeMillis();
        openWithTheHotspotOn();
        long firstSeen = MoreActivity.connectedDevices.get(listedIps().indexOf("127.0.0.2")).getLastSeen();
        assertTrue(firstSeen >= opened && firstSeen <= System.currentTimeMillis());

        // A pause and resume must not give the device a new lastSeen.
        clients.pause();
        Phone.waitFor(() -> !ArpScanner.getInstance(clients.get()).isRunning());
        clients.resume();
        int position = listedIps().indexOf("127.0.0.2");
        ClientDevice device = MoreActivity.connectedDevices.get(position);
        // Same as before the pause, so restarting the scanner kept the earlier time.
        assertEquals(firstSeen, device.getLastSeen());

        ListView list = clients.get().findViewById(android.R.id.list);
        // Elapsed time is taken before and after the click, since the clock can move on while the
        // dialog is built.
        long before = System.currentTimeMillis() - firstSeen;
        shadowOf(list).performItemClick(position);
        long after = System.currentTimeMillis() - firstSeen;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(device.getHostname(), dialogText(dialog, R.id.connected_device_name));
        assertEquals("127.0.0.2", dialogText(dialog, R.id.connected_device_ip));
        assertEquals("02:00:00:00:00:02", dialogText(dialog, R.id.connected_device_mac));
        assertEquals(AppUtils.formatDate(firstSeen), dialogText(dialog, R.id.connected_devicetime));
        String length = dialogText(dialog, R.id.connected_devicelength);
        // The dialog's length must equal the formatting of one of the two bounds, whichever side
        // of a formatting step the click fell on.
        assertTrue(length.equals(AppUtils.formatDurationMillis(before))
                || length.equals(AppUtils.formatDurationMillis(after)));
        dialog.findViewById(R.id.connected_device_okbutton).performClick();
        assertFalse(dialog.isShowing());
    }

    private static long openArpFiles() throws Exception {
        // /proc/self/fd has one symbolic link per open descriptor of the test process, so this
        // works only where that Linux directory exists.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    // A link that closes or cannot be read while listing counts as not an ARP
                    // file.
                    return Files.readSymbolicLink(fd).toString().contains("/net/arp");
                } catch (IOException e) {
                    return false;
                }
            }).count();
        }
    }

    private static String dialogText(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
