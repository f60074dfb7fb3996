package belritor.com.anticounterfeiting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Robolectric's legacy graphics decode a file that is not there into a blank bitmap, where Android
 * gives null; ResultActivity's image cache relies on that null to download what it lacks.
 */
@Implements(BitmapFactory.class)
public class FileBitmapFactory extends ShadowBitmapFactory {

    @Implementation
    protected static Bitmap decodeFile(String pathName) {
        return decodeFile(pathName, null);
    }

    @Implementation
    protected static Bitmap decodeFile(String pathName, BitmapFactory.Options options) {
        return new File(pathName).isFile() ? ShadowBitmapFactory.decodeFile(pathName, options) : null;
    }
}
