/*
 * QR scanning screen built on the com.king.zxing CaptureActivity. It supplies the layout, wires a
 * cancel button and a symbol button, and configures the capture helper for one-shot QR decoding
 * with vibration, automatic front light and luminance inversion. When a code decodes,
 * onResultCallback stores it with the helper's eid in the ShareData singleton, opens
 * ResultActivity and closes this screen, so the scan travels through ShareData rather than Intent
 * extras.
 */
package belritor.com.anticounterfeiting;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.camera.FrontLightMode;

public class ZHCodeCaptureActivity  extends CaptureActivity {

    /**
     * Both are cached on first use by getResourceId.
     */
    private Resources resources;
    private String package_name;
    private boolean isContinuousScan;
    private boolean inverted = false;


    /**
     * Resolves a "type/name" string such as "id/cancel" in the app's own package; getIdentifier
     * returns 0 when nothing matches.
     */
    private int getResourceId(String resourceString) {

        if (package_name == null) {
            package_name = getApplication().getPackageName();
        }

        if (resources == null) {
            resources = getApplication().getResources();
        }

        return resources.getIdentifier(resourceString, null, package_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_capture_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so the views and capture helper used below are set up.
        super.onCreate(savedInstanceState);
        findViewById(getResourceId("id/ivTorch")).bringToFront();
        findViewById(getResourceId("id/cancel")).bringToFront();
        findViewById(getResourceId("id/cancel")).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Marks the outcome as cancelled before leaving, so a caller expecting a result
                // gets RESULT_CANCELED.
                setResult(RESULT_CANCELED);
                onBackPressed();
            }
        });

        findViewById(R.id.symbol).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Each click flips inverted and passes it to the helper, pairing the symbol icon
                // with false and symbol1 with true; since inverted starts false, the first click
                // turns inversion on.
                if(inverted)
                {
                    inverted = false;
                    ((ImageButton)view).setImageDrawable(getResources().getDrawable(R.drawable.symbol));
                    getCaptureHelper().setInvert(inverted);
                }
                else
                {
                    inverted = true;
                    ((ImageButton)view).setImageDrawable(getResources().getDrawable(R.drawable.symbol1));
                    getCaptureHelper().setInvert(inverted);
                }
            }
        });

        isContinuousScan = false;
        // Sets no beep, vibration on and QR formats only; the AUTO front light uses the 45 and 100
        // lux thresholds, and single-scan mode follows isContinuousScan.
        getCaptureHelper().playBeep(false)
                .vibrate(true)
                .supportVerticalCode(true)
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .frontLightMode(FrontLightMode.AUTO)
                .tooDarkLux(45f)
                .brightEnoughLux(100f)
                .continuousScan(isContinuousScan)
                .supportLuminanceInvert(true);
    }

    @Override
    public boolean onResultCallback(String result) {
        // ShareData is filled before ResultActivity starts, so it can read the scan, eid and state
        // SCAN_QUERY.
        ShareData.getInstance().query_parameters = result;

        ShareData.getInstance().eid = getCaptureHelper().eid;
        ShareData.getInstance().state = ShareData.SCAN_QUERY;

        // 防止重复开启多个ResultActivity
        Intent iResult = new Intent(ZHCodeCaptureActivity.this, ResultActivity.class);
        iResult.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(iResult);
        // Removes the scanner from the back stack, so leaving ResultActivity does not come back
        // here.
        finish();
        return true;
    }

}
