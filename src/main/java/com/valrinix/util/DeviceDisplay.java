/*
 * Reads the default display's pixel size once, in the constructor, into one Point, and the getters
 * return its y and x from then on.
 */
package com.valrinix.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

/**
 * Provides a CROSS PLATFORM way of accessing a device's display information.
 */
public class DeviceDisplay
{

    private final Point point = new Point();

    public DeviceDisplay(Context context)
    {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // From API 13 on, getSize fills the point; older releases fill it from the separate height
        // and width calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            display.getSize(point);
        }
        else
        {
            point.y = display.getHeight();
            point.x = display.getWidth();
        }
    }

    public int getHeight()
    {
        return point.y;
    }

    public int getWidth()
    {
        return point.x;
    }
}
