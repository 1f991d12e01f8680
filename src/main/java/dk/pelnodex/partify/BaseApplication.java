/*
 * Starts the app's shared services once per process: it keeps the application Context in a static
 * field for code that has no Context of its own, then initialises ADataFetcher and DataHelper with
 * the application.
 */
package dk.pelnodex.partify;

import android.app.Application;
import android.content.Context;

import dk.pelnodex.partify.helper.DataHelper;

import velrolor.network.ADataFetcher;

/**
 * The application. It sets up the network facade and the shared data before any screen shows.
 */
public class BaseApplication extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();

        ADataFetcher.init(this);
        DataHelper.init(this);
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
