/*
 * Scales the text of registered views by display width over a preferred screen width, kept in
 * static state shared across screens. Each update first undoes the scaling of flagged views with
 * the old width, then scales every unflagged view with the new one and flags it; a width of zero
 * leaves all views unscaled.
 */
package com.valrinix.ui.scaleview;

import android.content.Context;
import android.util.TypedValue;

import com.valrinix.util.DeviceDisplay;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ScaleViewController {

    // Weakly held, so the views of finished screens, and their activities, can be collected.
    private static final Set<Resizable> scaleViews =
            Collections.newSetFromMap(new WeakHashMap<Resizable, Boolean>());
    private static int preferredScreenWidth = 0;

    public static void add(Context context, Resizable scaleView) {

        scaleViews.add(scaleView);
        // Runs a full update with the unchanged width, so the new view is scaled at once if a
        // width is already set.
        setPreferredScreenWidth_updateScaleViews(context, preferredScreenWidth);
    }

    /**
     * Gives a view a new size in pixels, replacing any size scaled before, and scales it like the
     * others.
     */
    public static void setTextSize(Context context, Resizable scaleView, float size) {

        scaleView.setScaledTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        scaleView.setTextScaled(false);
        add(context, scaleView);
    }

    public static void setPreferredScreenWidth_updateScaleViews(Context context,
                                                                int newPreferredScreenWidth){

        DeviceDisplay deviceDisplay = new DeviceDisplay(context);

        if(preferredScreenWidth != 0 && scaleViews != null) {

            for (Resizable scaleView : scaleViews) {

                if (scaleView.isTextScaled()) {

                    // Inverse of the scaling below: with a 1080 px display and preferred width
                    // 720, 45 px goes back to 30 px.
                    float newSize = scaleView.getScaledTextSize()
                            * preferredScreenWidth / deviceDisplay.getWidth();

                    scaleView.setScaledTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                    scaleView.setTextScaled(false);
                }
            }
        }

        preferredScreenWidth = newPreferredScreenWidth;

        // Without a preferred width there is nothing to scale against yet
        if(preferredScreenWidth != 0 && scaleViews != null) {

            for (Resizable scaleView : scaleViews) {

                if (!scaleView.isTextScaled()) {

                    // For example 30 px on a 1080 px display with preferred width 720 becomes 45
                    // px; the float factor comes first, so nothing is divided as integers.
                    float newSize = deviceDisplay.getWidth()
                            * scaleView.getScaledTextSize() / preferredScreenWidth;

                    scaleView.setScaledTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
                    scaleView.setTextScaled(true);
                }
            }
        }
    }
}
