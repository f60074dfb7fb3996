/*
 * Tests how MainActivity loads its server list at startup. A plain setup must leave two entries in
 * ShareData, and the second is checked for its id, query and verify addresses, and port. The
 * second test times setup while HTTPS goes to a local socket that never replies, which shows the
 * startup requests block within setup only up to their read timeouts.
 */
package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Needs the server replacement running (stubs/with-replacement.sh). */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void mainActivityLoadsTheServerList() {
        Robolectric.buildActivity(MainActivity.class).setup();

        List<ServerList> servers = ShareData.getInstance().server_list;
        assertEquals(2, servers.size());
        assertEquals(7, servers.get(1).getId());
        assertEquals("https://server.example:443/anticounterfeiting/qy.cgi", servers.get(1).getUri());
        assertEquals("https://server.example:443/anticounterfeiting/vc.cgi", servers.get(1).getVerify());
        assertEquals(443, servers.get(1).getPort());
    }

    @Test
    public void stalledServersHoldTheStartOnlyUntilTheirReadTimeouts() throws Exception {
        // All HTTPS goes through a proxy that takes each connection and never answers; it closes
        // after 40 s, so a start without read timeouts ends then.
        ServerSocket stalled = new ServerSocket(0);
        // A daemon timer does not keep the JVM alive. Closing the socket at 40 s ends a start that
        // would otherwise hang.
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    stalled.close();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }, 40_000);
        // These are the standard JDK HTTPS proxy properties. The finally block clears them so
        // other tests connect directly.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(stalled.getLocalPort()));
        try {
            long start = System.nanoTime();
            Robolectric.buildActivity(MainActivity.class).setup();
            // Integer division truncates the elapsed time to whole seconds. Two 6 s waits total 12
            // s, so 11 allows for timing slack, and 30 stays well under the 40 s forced close.
            long seconds = (System.nanoTime() - start) / 1_000_000_000L;
            // the location lookup and the server list wait 6 s each
            assertTrue("took " + seconds + " s", seconds >= 11 && seconds < 30);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            stalled.close();
        }
    }
}
