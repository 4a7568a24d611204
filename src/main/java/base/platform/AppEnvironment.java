package base.platform;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * The app's clock offset, main-thread handler and error log.
 */
public final class AppEnvironment {
    public static final AppEnvironment INSTANCE = new AppEnvironment();

    /** Server time less device time, in ms: the app's clock is System.currentTimeMillis() plus this. */
    public static long timeOffset;

    public static final Lazy<Handler> mainHandler = LazyKt.lazy(new Function0<Handler>() {
        @Override
        public Handler invoke() {
            return new Handler(Looper.getMainLooper());
        }
    });

    public final void logError(Throwable error, String message) {
        Log.e("AppEnvironment", message != null ? message : String.valueOf(error), error);
    }
}
