/*
 * Stand-in for the camera QR scanner library's CaptureActivity, which is not to be had: the screen
 * shows the layout that getLayoutId names and owns a CaptureHelper. The camera is a device, so
 * nothing is decoded here; a scanned text reaches onResultCallback through CaptureHelper.onResult,
 * as the scanner hands it.
 */
package com.king.zxing;

import android.app.Activity;
import android.os.Bundle;

public abstract class CaptureActivity extends Activity {

    private CaptureHelper mCaptureHelper;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mCaptureHelper = new CaptureHelper(this);
    }

    public CaptureHelper getCaptureHelper() {
        return mCaptureHelper;
    }

    /**
     * Gets each scanned text; true when it was handled.
     */
    public boolean onResultCallback(String result) {
        return false;
    }
}
