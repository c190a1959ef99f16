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

public class ActivityLauncherView extends LinearLayout{

    private final View rootView;
    private final ScaleTextView scaleTextView;
    private final ImageView imageView;
    private String title;
    private int titleSize;
    private Drawable icon;

    /**
     * Text scaling has already been applied to the ScaleTextView when it is inflated, so once its
     * size is set here it is scaled again.
     */
    public ActivityLauncherView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With this view as root, inflate attaches the layout and returns this view itself.
        rootView = inflate(context, R.layout.activity_launcher, this);

        scaleTextView =
                (ScaleTextView) rootView.findViewById(R.id.activity_launcher_scale_text_view);
        imageView = (ImageView) rootView.findViewById(R.id.activity_launcher_image_view);

        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.ActivityLauncherView);

        title = typedArray.getString(R.styleable.ActivityLauncherView_activityTitle);

        // The attribute is read as an int of pixels. The fallback dimension is in pixels, truncated
        // to an int.
        titleSize = typedArray.getInt(R.styleable.ActivityLauncherView_activityTitleSize,
                (int)getResources().getDimension(R.dimen.activity_launcher_title_size));

        icon = typedArray.getDrawable(R.styleable.ActivityLauncherView_activityIcon);

        // All values must be read before recycling. The TypedArray must not be touched afterwards.
        typedArray.recycle();

        scaleTextView.setText(title);
        ScaleViewController.setTextSize(context, scaleTextView, titleSize);
        imageView.setImageDrawable(icon);

        invalidate();
        requestLayout();
    }
}
