/*
 * Shows a full-screen camera preview for scanning a code, with buttons to close the screen, toggle
 * the torch and switch between normal and inverted decoding. Camera setup runs in initCamera,
 * reached from surfaceCreated or, when the surface survived a pause, directly from onResume;
 * onPause releases the camera, so each resume opens it again. Frames go to a
 * PreviewCallbackHandler and autofocus results to an AutoFocusCallback, and both are wired to a
 * CaptureMessageHandler that receives this activity in onCreate. State shared with other screens
 * lives in the ShareData singleton: onCreate clears stop_decode so frames are processed, onDestroy
 * sets it again, and the symbol button rewrites decode_method.
 */
package belritor.com.anticounterfeiting;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class PreviewActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
     * opening the camera at once and waiting for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Set by initCamera and set back to null by onPause after release; requestAutoFocus and
     * requestPreviewFrame do nothing while it is null.
     */
    private Camera cam = null;
    public ImageButton btnSymbol;
    public ImageButton btnReturn;
    public ImageButton btnFlash;
    public Button btnPicture;
    public TextView tvDesc;
    public TextView tvDesc1;
    private PreviewCallbackHandler previewCallback =  new PreviewCallbackHandler();
    private AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private CaptureMessageHandler captureHandler = new CaptureMessageHandler();
    /**
     * Set by initCamera when the camera lists torch among its flash modes, and the flash button is
     * enabled only in that case.
     */
    public boolean canFlash = false;
    /**
     * Tracks whether the torch is on, so each flash click switches to the other mode.
     */
    public boolean bFlashOn = false;


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers this screen as the current activity; the first getInstance call also creates
        // the shared object.
        ShareData.getInstance().current_activity = this;
        ShareData.getInstance().debug_count = 0;
        super.onCreate(savedInstanceState);
        // getInstance creates the shared object with stop_decode true, and onPreviewFrame finishes
        // this activity while it is true, so it must be cleared before the camera starts.
        ShareData.getInstance().stop_decode = false;
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Window features have to be requested before setContentView adds content, so this call
        // stays ahead of the layout call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        captureHandler.setLoader(this);  //设置拍照监听时的处理类
        hasSurface = false;
        setContentView(R.layout.activity_preview);
        // The prompt is chosen by the language part of the default locale, e.g. zh for any Chinese
        // locale; every other language gets the English text.
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();

        this.btnReturn = findViewById(R.id.return_btn);
        this.btnFlash = findViewById(R.id.flash_btn);
        this.btnPicture = findViewById(R.id.picture_btn);
        this.tvDesc = findViewById(R.id.description);
        this.tvDesc1 = findViewById(R.id.description1);
        if(lang.equalsIgnoreCase("zh")){
            this.tvDesc.setText("将二维码至于红色矩形框中");
            this.tvDesc1.setText(" ");
        }else if(lang.equalsIgnoreCase("en")){
            this.tvDesc.setText("Place ZH-Code In Red Box");
            this.tvDesc1.setText(" ");
        }else if(lang.equalsIgnoreCase("ja")){
            this.tvDesc.setText("コードをスクリーンの中心に");
            this.tvDesc1.setText(" ");
        }else {
            this.tvDesc.setText("Place ZH-Code In Red Box");
            this.tvDesc1.setText(" ");
        }
        this.btnSymbol = findViewById(R.id.symbol);

        // The flash button stays disabled until initCamera finds torch support.
        this.btnFlash.setEnabled(false);
        this.bFlashOn = false;
        this.btnPicture.setVisibility(View.INVISIBLE);  // Hide it.

        this.btnReturn.setOnClickListener( new ImageButton.OnClickListener() {
            public void onClick(View view) {
                finish();
            }

        });

        this.btnFlash.setOnClickListener(new ImageButton.OnClickListener(){
            @Override
            public void onClick(View v){
                // Reads the current parameters, switches the flash between torch and off according
                // to bFlashOn, and writes them back in one setParameters call.
                Camera.Parameters params = cam.getParameters();
                if(bFlashOn){
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    bFlashOn = false;
                }
                else{
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    bFlashOn = true;
                }
                cam.setParameters(params);
            }
        });

        // Toggles between the normal and the inverted decode method of the same kind
        this.btnSymbol.setOnClickListener( new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each inverted code is its plain code plus 3, e.g. ONLY_OTSU 0 pairs with
                // INVERTED_ONLY_OTSU 3; the symbol1 icon marks an inverted method and symbol a
                // plain one, and QR methods fall to default and stay unchanged.
                switch (ShareData.getInstance().decode_method){
                    case ShareData.DECODE_DSCODE_ONLY_LOCAL:
                        ShareData.getInstance().decode_method = ShareData.DECODE_DSCODE_INVERTED_ONLY_LOCAL;
                        ((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.symbol1));
                        break;
                    case ShareData.DECODE_DSCODE_INVERTED_ONLY_LOCAL:
                        ShareData.getInstance().decode_method = ShareData.DECODE_DSCODE_ONLY_LOCAL;
                        ((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.symbol));
                        break;
                    case ShareData.DECODE_DSCODE_COMBO_TYPE:
                        ShareData.getInstance().decode_method = ShareData.DECODE_DSCODE_INVERTED_COMBO_TYPE;
                        ((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.symbol1));
                        break;
                    case ShareData.DECODE_DSCODE_ONLY_OTSU:
                        ShareData.getInstance().decode_method = ShareData.DECODE_DSCODE_INVERTED_ONLY_OTSU;
                        ((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.symbol1));
                        break;
                    case ShareData.DECODE_DSCODE_INVERTED_ONLY_OTSU:
                        ShareData.getInstance().decode_method = ShareData.DECODE_DSCODE_ONLY_OTSU;
                        ((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.symbol));
                        break;
                    case ShareData.DECODE_DSCODE_INVERTED_COMBO_TYPE:
                        ShareData.getInstance().decode_method = ShareData.DECODE_DSCODE_COMBO_TYPE;
                        ((ImageButton)v).setImageDrawable(getResources().getDrawable(R.drawable.symbol));
                        break;
                    default:
                        break;

                }
            }
        });


    }
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }


    public void surfaceCreated(SurfaceHolder holder) {
        // Without this check, a second surfaceCreated before any surfaceDestroyed would open the
        // camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the camera itself is released in onPause.
        hasSurface = false;
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // With stop_decode set, any later preview frame finishes the activity instead of being
        // processed.
        ShareData.getInstance().stop_decode = true;
        autoFocusCallback = null;
        previewCallback = null;
        captureHandler = null;
    }
    /**
     * Opens the camera, picks preview size, focus and flash settings, attaches the preview to the
     * surface and starts it, then hooks up the frame and autofocus handlers. Any exception on the
     * way is caught and reported with a toast in the device language instead of propagating.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Open and configure the camera
            cam = Camera.open();
            Camera.Parameters parameters = cam.getParameters();

            List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
            // Takes the first size, in the camera's list order, that is at least 480 by 640 in
            // either orientation, e.g. from 320x240, 1280x720, 640x480 it picks 1280x720. If none
            // qualifies, the camera's default preview size stays and the callback's size is not
            // set here.
            for(int i = 0;i < sizeList.size();i++)
            {
                Camera.Size size = sizeList.get(i);
                if(size.height >= 640 && size.width >= 480){
                    parameters.setPreviewSize(size.width,size.height);
                    this.previewCallback.setWidth(size.width);
                    this.previewCallback.setHeight(size.height);
                    // Rotates only what is shown on screen; the frame bytes delivered to the
                    // callback keep the sensor orientation.
                    cam.setDisplayOrientation(90);
                    break;
                }
                if(size.height >= 480 && size.width >= 640){
                    parameters.setPreviewSize(size.width,size.height);
                    this.previewCallback.setWidth(size.width);
                    this.previewCallback.setHeight(size.height);
                    cam.setDisplayOrientation(90);
                    break;
                }
            }
            // Auto focus is used only if the camera lists it; otherwise the focus mode is left as
            // it was.
            String mode = findSettableValue(parameters.getSupportedFocusModes(),Camera.Parameters.FOCUS_MODE_AUTO);
            if(mode != null)
                parameters.setFocusMode(mode);

            // The flash starts off whenever torch is supported, so bFlashOn false matches the
            // hardware.
            if(findSettableValue(parameters.getSupportedFlashModes(),Camera.Parameters.FLASH_MODE_TORCH) != null) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                this.canFlash = true;
                this.btnFlash.setEnabled(true);
            }else{
                this.canFlash = false;
                this.btnFlash.setEnabled(false);
            }
            // Sets anti-banding for 50 Hz mains lighting.
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);

            // All chosen settings are applied in one call before the preview starts.
            cam.setParameters(parameters);

            cam.setPreviewDisplay(surfaceHolder);
            // The persistent callback receives every frame once startPreview runs.
            cam.setPreviewCallback(previewCallback);
            cam.startPreview();
            try {
                // An initial focus request; a RuntimeException from it is only printed so preview
                // setup carries on.
                cam.autoFocus(null);
            } catch (RuntimeException re) {
                re.printStackTrace();
            }

            Log.d("Focus Mode: ",cam.getParameters().getFocusMode());
            // Camera is ready to capture its preview now!
            this.previewCallback.setActivity(this);
            this.previewCallback.setHandler(this.captureHandler,0);
            this.requestAutoFocus(this.captureHandler,CaptureMessageHandler.AUTO_FOCUS);
        } catch (Exception e) {
            // Any failure above lands here, e.g. Camera.open throwing when the camera is held
            // elsewhere; the toast text follows the locale language.
            Locale locale = Locale.getDefault();
            String lang = locale.getLanguage();
            if(lang.equalsIgnoreCase("zh")){
                Toast.makeText(this,"打开摄像头失败，请尝试使用ZHCode (samsung) 应用。",Toast.LENGTH_SHORT).show();
            }
            else if(lang.equalsIgnoreCase("en")){
                Toast.makeText(this,"Failed to open camera, please try to use ZHCode (samsung) application.",Toast.LENGTH_SHORT).show();
            }
            else if(lang.equalsIgnoreCase("ja")){
                Toast.makeText(this,"Failed to open camera, please try to use ZHCode (samsung) application.",Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(this,"Failed to open camera, please try to use ZHCode (samsung) application.",Toast.LENGTH_SHORT).show();
            }
            e.printStackTrace();
        }
    }
    /**
     * Returns the first desired value found in supportedValues, or null when the list is null or
     * contains none of them; callers treat null as unsupported.
     */
    private String findSettableValue(Collection<String> supportedValues,
                                     String... desiredValues) {
        String result = null;
        if (supportedValues != null) {
            for (String desiredValue : desiredValues) {
                if (supportedValues.contains(desiredValue)) {
                    result = desiredValue;
                    break;
                }
            }
        }
        return result;
    }
    /**
     * Starts one autofocus cycle whose result goes to autoFocusCallback with the given handler and
     * message; nothing happens without an open camera, and a RuntimeException from the camera is
     * only printed.
     */
    public void requestAutoFocus(Handler handler, int message) {
        if (cam != null) {
            this.autoFocusCallback.setHandler(handler, message);
            try {
                cam.autoFocus(this.autoFocusCallback);
            } catch (RuntimeException re) {
                re.printStackTrace();
            }

        }
    }
    public void requestPreviewFrame(Handler handler, int message) {
        // Reads cam once into a local so the null check and the call use the same reference.
        Camera theCamera = cam;
        if (theCamera != null) {
            this.previewCallback.setHandler(handler,message);
            // Arms a one-shot callback so the next preview frame reaches previewCallback, which
            // now holds the given handler and message code.
            theCamera.setOneShotPreviewCallback(this.previewCallback);
        }
    }

    @Override
    protected void onResume() {
        SurfaceView surfaceView = findViewById(R.id.camera_preview);
        // The surface view is made visible on every resume before the camera logic below runs.
        surfaceView.setVisibility(View.VISIBLE);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // Push buffers is the surface type older Android versions need for a camera preview;
            // newer versions ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Because the Camera object is a shared resource, it's very
        // important to release it when the activity is paused.
        if (cam != null) {
            // Autofocus is cancelled and the frame callback removed before stopping and releasing,
            // so no callback reaches a released camera; cam is nulled so the request methods
            // become no-ops until the next initCamera.
            cam.cancelAutoFocus();

            cam.setPreviewCallback(null);
            cam.stopPreview();
            cam.release();
            cam = null;
        }

    }
}
