/*
 * Starts the image loader, the toast mode and the app's services when the process starts.
 */
package studio.scillarium.ottnavigatot;

import android.app.Application;
import android.app.UiModeManager;
import android.content.res.Configuration;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.common.Toaster;
import app.data.ServiceHub;

/**
 * The application: starts the image loader and the app's services.
 */
public final class MainApplication extends Application {
    public static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set before the services start, so they can reach the application.
        instance = this;
        Fresco.initialize(this);
        // Touch mode is on unless the device runs in television mode.
        Toaster.touchMode = !isTv();
        ServiceHub.INSTANCE.start(this);
    }

    /**
     * Reads the UI mode, so it holds for the running device.
     */
    public final boolean isTv() {
        return ((UiModeManager) getSystemService(UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
