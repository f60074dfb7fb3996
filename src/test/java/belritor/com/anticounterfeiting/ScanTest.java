/*
 * Tests how scanning starts and ends. MainActivity's scan button asks for the camera permission
 * with RC_CAMERA. A granted reply opens ZHCodeCaptureActivity, and once the permission is held,
 * later clicks open it directly. When the system asks for a rationale, a dialog explains the
 * request instead. A deep link with host SCAN asks at once, while one without a host does not ask.
 * The scanner toggles inversion with its symbol button, passes a scan on through ShareData to
 * ResultActivity, and cancels with RESULT_CANCELED.
 */
package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    private static void assertScannerOpened(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each assertion needs its own
        // new start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZHCodeCaptureActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void scanButtonAsksForTheCameraThenOpensTheScanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.scan).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.RC_CAMERA, request.requestCode);
        assertArrayEquals(CAMERA, request.requestedPermissions);
        // Robolectric records the permission request as a started activity. Popping it here lets
        // the next check see the scanner intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        // The shadow grant is what lets the second click skip the request. The explicit callback
        // is what delivers the first result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        activity.onRequestPermissionsResult(MainActivity.RC_CAMERA, CAMERA,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertScannerOpened(activity);

        activity.findViewById(R.id.scan).performClick();
        assertScannerOpened(activity);
    }

    @Test
    public void scanAfterARefusalExplainsTheCameraRequest() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the rationale flag set, the click shows a dialog instead of requesting directly.
        // Idling lets that dialog appear.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        activity.findViewById(R.id.scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("App扫码需要用到拍摄权限", message.getText().toString());
    }

    @Test
    public void deepLinkAsksForTheCameraAtOnce() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("anticounterfeiting://SCAN"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();

        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // anticounterfeiting:scan is an opaque URI with no host, so no permission request is made.
        Intent noHost = new Intent(Intent.ACTION_VIEW, Uri.parse("anticounterfeiting:scan"));
        MainActivity plain = Robolectric.buildActivity(MainActivity.class, noHost).setup().get();
        assertNull(shadowOf(plain).getLastRequestedPermission());
    }

    @Test
    public void scannerTogglesInversionCancelsAndHandsOnAScan() {
        ZHCodeCaptureActivity scanner = Robolectric.buildActivity(ZHCodeCaptureActivity.class).setup().get();
        ImageButton symbol = scanner.findViewById(R.id.symbol);

        symbol.performClick();
        assertEquals(R.drawable.symbol1, shadowOf(symbol.getDrawable()).getCreatedFromResId());
        assertTrue(scanner.getCaptureHelper().invert);
        symbol.performClick();
        assertEquals(R.drawable.symbol, shadowOf(symbol.getDrawable()).getCreatedFromResId());
        assertFalse(scanner.getCaptureHelper().invert);

        // The eid is set on the helper directly. onResult copies it, together with the scanned
        // text, into the singleton.
        scanner.getCaptureHelper().eid = 7;
        scanner.getCaptureHelper().onResult("code=GT250");
        assertEquals("code=GT250", ShareData.getInstance().query_parameters);
        assertEquals(7, ShareData.getInstance().eid);
        assertEquals(ShareData.SCAN_QUERY, ShareData.getInstance().state);
        Intent started = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(scanner.isFinishing());

        // A fresh scanner is built because the first one is already finishing.
        ZHCodeCaptureActivity cancelled = Robolectric.buildActivity(ZHCodeCaptureActivity.class).setup().get();
        cancelled.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }
}
