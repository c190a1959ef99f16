/*
 * A Button that joins ScaleViewController's scaling: its full constructor registers the view, and
 * the other two chain into it with the platform button style. The controller reads and writes the
 * size in pixels and keeps the scaled flag.
 */
package com.valrinix.ui.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ScaleButton extends Button implements Resizable {

    private boolean textScaled = false;

    public ScaleButton(Context context) {

        this(context, null);
    }

    public ScaleButton(Context context, AttributeSet attrs) {

        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ScaleButton(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // Layout editor previews skip registration, so no scaling is applied there.
        if(!isInEditMode()) {

            ScaleViewController.add(context, this);
        }
    }

    @Override
    public void setScaledTextSize(int unit, float size) {

        setTextSize(unit, size);
    }

    @Override
    public boolean isTextScaled() {

        return textScaled;
    }

    @Override
    public float getScaledTextSize() {

        return getTextSize();
    }

    @Override
    public void setTextScaled(boolean textScaled) {

        this.textScaled = textScaled;
    }
}
