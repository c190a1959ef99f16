/*
 * Text views whose size ScaleViewController scales, flagging whether it currently is scaled.
 */
package com.valrinix.ui.scaleview;

public interface Resizable {

    void setScaledTextSize(int unit, float size);

    boolean isTextScaled();

    float getScaledTextSize();

    void setTextScaled(boolean textScaled);
}
