/*
 * Plain JUnit tests of ShareData.prepareQueryUrl. setUp resets the app state, forces an English
 * locale, and fills the singleton with a device, a query, and servers with ids 0 and 7; tearDown
 * restores the locale. The URL uses the server whose id equals eid, or the default host when none
 * matches. The language comes from the default locale, and a verify URL also carries the encoded
 * serial.
 */
package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ShareDataTest {

    /**
     * Captured when the test instance is built, before setUp changes the default locale.
     */
    private final Locale locale = Locale.getDefault();
    private ShareData data;

    private static ServerList server(long id, String uri, String verify) {
        ServerList server = new ServerList();
        server.setId(id);
        server.setUri(uri);
        server.setVerify(verify);
        return server;
    }

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        Locale.setDefault(Locale.ENGLISH);
        data = ShareData.getInstance();
        data.mobile = new MobileInfo();
        data.mobile.DeviceId = "dev1";
        data.mobile.Username = "dev1";
        data.query_parameters = "code=GT250";
        data.server_list = new ArrayList<>();
        data.server_list.add(server(0, "https://a.example/qy.cgi", "https://a.example/vc.cgi"));
        data.server_list.add(server(7, "https://b.example/qy.cgi", "https://b.example/vc.cgi"));
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void scanUrlTakesTheEntryOfTheEidOrTheDefaultHost() {
        data.eid = 7;
        // eid 7 matches the second entry. eid 5 matches none, so the URL falls back to the default
        // host on port 8090.
        assertEquals("https://b.example/qy.cgi?dt=android&deviceid=dev1&userid=dev1&lang=en&type=SCAN"
                + "&latitude=0.0&longitude=0.0&code=GT250", data.prepareQueryUrl(ShareData.SCAN_QUERY));

        data.eid = 5;
        assertTrue(data.prepareQueryUrl(ShareData.SCAN_QUERY)
                .startsWith("https://server.example:8090/anticounterfeiting/qy.cgi?"));
    }

    @Test
    public void languageIsSentAsCnJpOrEn() {
        // Chinese maps to cn, Japanese to jp, and any other locale, such as Italian, to en.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertTrue(data.prepareQueryUrl(ShareData.SCAN_QUERY).contains("&lang=cn&"));
        Locale.setDefault(Locale.JAPAN);
        assertTrue(data.prepareQueryUrl(ShareData.SCAN_QUERY).contains("&lang=jp&"));
        Locale.setDefault(Locale.ITALIAN);
        assertTrue(data.prepareQueryUrl(ShareData.SCAN_QUERY).contains("&lang=en&"));
    }

    @Test
    public void verifyUrlCarriesTheEncodedSerial() {
        data.eid = 7;
        // The serial is form-encoded: the space becomes + and & becomes %26. In this URL the
        // coordinates are expected with six decimal places.
        data.serial = "AB 12&x";
        assertEquals("https://b.example/vc.cgi?dt=android&deviceid=dev1&userid=dev1&lang=en&type=SCAN"
                + "&latitude=0.000000&longitude=0.000000&code=GT250&serial=AB+12%26x",
                data.prepareQueryUrl(ShareData.VERIFY_ACTION));

        // a code of another encode type keeps the default verify host
        data.content[1] = 1;
        assertTrue(data.prepareQueryUrl(ShareData.VERIFY_ACTION)
                .startsWith("https://server.example:8090/anticounterfeiting/vc.cgi?"));
    }
}
