package belritor.com.anticounterfeiting;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields between tests, so each test starts the app's singletons afresh,
 * as a new process would.
 */
final class AppState {

    static void reset() throws Exception {
        for (Class<?> singleton : new Class<?>[] {ShareData.class, DBManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
