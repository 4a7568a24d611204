package app;

import android.os.Build;

import studio.scillarium.ottnavigatot.MainApplication;

/**
 * The running application and what the device supports.
 */
public final class App {
    private static final App config = new App();

    public static MainApplication getApp() {
        return MainApplication.instance;
    }

    public static App getConfig() {
        return config;
    }

    /** Display.Mode, and so a window's preferred mode, exists from API 23. */
    public final boolean isModeSwitchSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
