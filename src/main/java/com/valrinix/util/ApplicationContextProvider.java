package com.valrinix.util;

import android.app.Application;
import android.content.Context;

/**
 * The application class. It keeps the application context for code that has no Context at hand.
 */
public class ApplicationContextProvider extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
