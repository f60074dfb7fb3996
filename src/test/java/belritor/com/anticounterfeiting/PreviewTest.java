/*
 * Tests PreviewActivity under Robolectric. setUp resets the app state and drives a fresh activity
 * through create, start and resume. surfaceCreated then replays the surface callbacks so the
 * activity opens its camera, and the tests inspect that camera through its shadow. Any test that
 * touches the camera must call surfaceCreated first, because the cam field is only checked there.
 * The tests cover preview parameters, flash and symbol toggling, the autofocus repeat interval,
 * camera release on pause, viewfinder geometry and AutoFitTextureView measuring.
 */
package belritor.com.anticounterfeiting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /** A camera whose flash has a torch mode. */
    @Implements(Camera.class)
    public static class TorchCamera extends ShadowCamera {
        /**
         * Each call takes the parameters the stock shadow builds and adds off and torch to their
         * supported flash modes. The activity therefore sees a torch only in tests that install
         * this class through Config shadows.
         */
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            shadowOf(parameters).setSupportedFlashModes("off", "torch");
            return parameters;
        }
    }

    private ActivityController<PreviewActivity> controller;
    private PreviewActivity activity;

    @Before
    public void setUp() throws Exception {
        // Reset runs before the build, so the activity starts from the reset state rather than
        // from whatever an earlier test left behind.
        AppState.reset();
        // setup() runs the lifecycle through onResume, so the surface callbacks are registered
        // before any test calls surfaceCreated.
        controller = Robolectric.buildActivity(PreviewActivity.class).setup();
        activity = controller.get();
    }

    /** The surface comes up, as the SurfaceView reports it to the callbacks that onResume added. */
    private Camera surfaceCreated() {
        SurfaceView view = activity.findViewById(R.id.camera_preview);
        SurfaceHolder holder = view.getHolder();
        // The fake surface holder does not fire callbacks by itself, so each registered callback
        // is invoked by hand with the view's real holder.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // cam is private and read by reflection. The assertion proves the camera was opened and
        // given this holder as its display before any test relies on it.
        Camera camera = ReflectionHelpers.getField(activity, "cam");
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        return camera;
    }

    @Test
    @Config(shadows = TorchCamera.class)
    public void cameraStartsAndTheFlashAndSymbolToggle() {
        Camera camera = surfaceCreated();
        Camera.Parameters parameters = camera.getParameters();
        // The preview is expected to be configured at 640 by 480 with auto focus, already
        // previewing, and with one focus request already pending.
        assertEquals(640, parameters.getPreviewSize().width);
        assertEquals(480, parameters.getPreviewSize().height);
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, parameters.getFocusMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        assertTrue(activity.btnFlash.isEnabled());
        // Clicking twice shows that the button toggles back to off rather than only switching the
        // torch on.
        activity.btnFlash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        activity.btnFlash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        ImageButton symbol = activity.btnSymbol;
        // The first click lands on the inverted combo type with the symbol1 image, so after reset
        // the activity starts on the plain combo type. A second click restores that type and the
        // symbol image.
        symbol.performClick();
        assertEquals(ShareData.DECODE_DSCODE_INVERTED_COMBO_TYPE, ShareData.getInstance().decode_method);
        assertEquals(R.drawable.symbol1, shadowOf(symbol.getDrawable()).getCreatedFromResId());
        symbol.performClick();
        assertEquals(ShareData.DECODE_DSCODE_COMBO_TYPE, ShareData.getInstance().decode_method);
        assertEquals(R.drawable.symbol, shadowOf(symbol.getDrawable()).getCreatedFromResId());

        activity.btnReturn.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutATorchTheFlashStaysDisabled() {
        surfaceCreated();
        // Without TorchCamera the stock shadow lists no torch mode, so the flash button is left
        // disabled.
        assertFalse(activity.btnFlash.isEnabled());
    }

    @Test
    public void focusEndsAskForTheNextFocusAfterTheInterval() {
        Camera camera = surfaceCreated();

        // Finishing a focus clears the pending request. No new request exists at 1000 ms, but one
        // exists at 1600 ms in total, so the repeat delay lies somewhere between those two values.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
    }

    @Test
    public void pauseReleasesTheCameraResumeReopensItAndFramesAfterDestroyFinish() {
        Camera camera = surfaceCreated();
        // The frame callback is captured now so that a frame can still be delivered after the
        // activity has been destroyed.
        Camera.PreviewCallback frames = ReflectionHelpers.getField(activity, "previewCallback");
        // 640 * 480 * 3 / 2 = 460800 bytes, i.e. 1.5 bytes per pixel for one frame at the preview
        // size. A frame arriving while the activity runs must not finish it.
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertFalse(activity.isFinishing());

        // Pause must release the camera. Resume opens a new one, which is why the cam field is
        // read again instead of reusing the old reference.
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.resume();
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(activity, "cam")).isPreviewing());
        controller.pause().stop().destroy();
        // The same kind of frame delivered after destroy makes the activity finish.
        frames.onPreviewFrame(new byte[640 * 480 * 3 / 2], camera);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewfinderDrawsTheFrameBetweenReturnAndSymbol() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The viewfinder is the second child of the layout's root, so reordering the layout breaks
        // this lookup.
        View viewfinder = ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        assertTrue(viewfinder instanceof ViewfinderView);
        // A 480 by 800 canvas fixes the horizontal centre at x = 240, which the cross position
        // below depends on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        viewfinder.draw(canvas);

        int[] at = new int[2];
        activity.btnReturn.getLocationOnScreen(at);
        // The frame's top edge sits 20 px below the return button, and its bottom edge sits 20 px
        // above the symbol button.
        int top = at[1] + activity.btnReturn.getHeight() + 20;
        activity.btnSymbol.getLocationOnScreen(at);
        int bottom = at[1] - 20;
        assertTrue(top < bottom);
        ShadowCanvas drawn = shadowOf(canvas);
        // Two rectangles are drawn, one ending at the frame top and one starting at the frame
        // bottom.
        assertEquals(2, drawn.getRectPaintHistoryCount());
        assertEquals(top, drawn.getDrawnRect(0).bottom, 0);
        assertEquals(bottom, drawn.getDrawnRect(1).top, 0);
        assertEquals(6, drawn.getLinePaintHistoryCount());
        // The fifth of the six lines starts halfway between top and bottom, within 1 px because of
        // integer halving. For example, top 100 and bottom 600 give y 350. It starts 50 px left of
        // the centre, at x 190.
        ShadowCanvas.LinePaintHistoryEvent cross = drawn.getDrawnLine(4);
        assertEquals((top + bottom) / 2, cross.startY, 1);
        assertEquals(240 - 50, cross.startX, 0);
    }

    /**
     * Both dimensions use EXACTLY specs, and the method returns the size the view settles on after
     * measuring.
     */
    private static int[] measure(AutoFitTextureView view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void autoFitTextureViewKeepsItsRatio() {
        AutoFitTextureView view = new AutoFitTextureView(activity);
        // With no ratio set, the view takes the full box it is offered.
        assertArrayEquals(new int[] {1000, 1000}, measure(view, 1000, 1000));

        view.setAspectRatio(4, 3);
        // At 4:3 the oversized side shrinks. A 1000 by 1000 box keeps width 1000 and gets height
        // 1000 * 3 / 4 = 750. A 2000 by 1000 box keeps height 1000 and gets width 1000 * 4 / 3,
        // truncated to 1333.
        assertArrayEquals(new int[] {1000, 750}, measure(view, 1000, 1000));
        assertArrayEquals(new int[] {1333, 1000}, measure(view, 2000, 1000));

        // A negative ratio part is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> view.setAspectRatio(-1, 3));
    }
}
