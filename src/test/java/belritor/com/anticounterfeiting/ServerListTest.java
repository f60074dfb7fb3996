package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertEquals;

import java.util.List;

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
}
