/*
 * A vertical title bar: a scaled title above an underline view, both configured from XML
 * attributes and changeable afterwards through setters. The constructor routes the title size
 * through ScaleViewController, but setTitleSize does not. Each setter stores the value, applies it
 * to the child view and then asks for a redraw and a new layout.
 */
package com.valrinix.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valrinix.ceresdroid.R;
import com.valrinix.ui.scaleview.ScaleTextView;
import com.valrinix.ui.scaleview.ScaleViewController;

public class TitleView extends LinearLayout {

    private final View rootView;
    private final ScaleTextView scaleTextView;
    private final View underlineView;
    private String title;
    /**
     * The size as last given, in pixels from the constructor or in sp from setTitleSize; it is not
     * read back from the view.
     */
    private int titleSize;
    private Drawable underline;

    public TitleView(Context context, AttributeSet attrs) {

        super(context, attrs);

        rootView = inflate(context, R.layout.title_view, this);

        scaleTextView = (ScaleTextView)rootView.findViewById(R.id.title_view_title);
        underlineView = rootView.findViewById(R.id.title_view_underline);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);

        title = typedArray.getString(R.styleable.TitleView_title);

        titleSize = typedArray.getInt(R.styleable.TitleView_title_size,
                (int)getResources().getDimension(R.dimen.title_view_title_size));

        underline = typedArray.getDrawable(R.styleable.TitleView_underline);

        typedArray.recycle();

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

        this.setLayoutParams(layoutParams);
        this.setOrientation(LinearLayout.VERTICAL);

        scaleTextView.setText(title);
        ScaleViewController.setTextSize(context, scaleTextView, titleSize);

        // setBackground exists only from API 16; older devices use the earlier
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            underlineView.setBackground(underline);

        } else {

            underlineView.setBackgroundDrawable(underline);
        }

        invalidate();
        requestLayout();
    }

    public String getTitle() {

        return title;
    }

    public void setTitle(String title) {

        this.title = title;

        scaleTextView.setText(title);

        // The new text may change the view's measured size, hence the new layout pass.
        invalidate();
        requestLayout();
    }

    public int getTitleSize() {

        return titleSize;
    }

    public void setTitleSize(int titleSize) {

        this.titleSize = titleSize;

        // Goes to the view in sp units, bypassing ScaleViewController, and leaves the view's
        // scaled flag as it was, so a later change of preferred width treats this size as already
        // scaled.
        scaleTextView.setTextSize(titleSize);

        invalidate();
        requestLayout();
    }

    public Drawable getUnderline() {

        return underline;
    }

    public void setUnderline(Drawable underline) {

        this.underline = underline;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            underlineView.setBackground(underline);

        } else {

            underlineView.setBackgroundDrawable(underline);
        }

        invalidate();
        requestLayout();
    }
}
