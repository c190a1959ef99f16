/*
 * A tile with an icon and a title built from XML attributes, whose title size goes through
 * ScaleViewController and whose icon width tracks the tile's own width.
 */
package com.valrinix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrinix.ceresdroid.R;
import com.valrinix.ui.scaleview.ScaleTextView;
import com.valrinix.ui.scaleview.ScaleViewController;

public class TileView extends LinearLayout {

    private final View rootView;
    private final ImageView imageView;
    private final ScaleTextView titleView;

    private String title;
    private int titleSize;
    private Drawable icon;
    private float iconAspectRatio;

    public TileView(Context context, AttributeSet attrs) {

        super(context, attrs);

        rootView = inflate(context, R.layout.tile_view, this);

        imageView = (ImageView)rootView.findViewById(R.id.tile_view_image);
        titleView = (ScaleTextView)rootView.findViewById(R.id.tile_view_title);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TileView);
        title = typedArray.getString(R.styleable.TileView_tile_title);
        // Taken as whole pixels, as is the default dimension.
        titleSize = typedArray.getInt(R.styleable.TileView_tile_title_size,
                (int)getResources().getDimension(R.dimen.tile_view_title_size));
        icon = typedArray.getDrawable(R.styleable.TileView_icon);
        // Fraction of the tile width given to the icon; with base 1, both a plain and a
        // parent-relative percentage such as 50% give 0.5, and a missing attribute gives 1, the
        // full width.
        iconAspectRatio = typedArray.getFraction(R.styleable.TileView_icon_aspect_ratio, 1, 1, 1f);
        typedArray.recycle();

        // An untitled tile gets text size zero, which stays zero after scaling.
        if(title == null){

            titleSize = 0;
        }

        titleView.setText(title);
        // Sets the size in pixels and scales it to the display at once if a preferred width is
        // set.
        ScaleViewController.setTextSize(context, titleView, titleSize);
        imageView.setImageDrawable(icon);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The icon width follows the tile width. For example, a ratio of 0.5 on a 400px tile gives
        // 200px. The size changes during a layout pass, so the icon is laid out again after it.
        imageView.getLayoutParams().width = (int)(iconAspectRatio * width);
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.requestLayout();
            }
        });
    }
}
