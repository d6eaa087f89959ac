package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Network image view that can also show a locally supplied bitmap.
 */
public class CustomNetworkImageView extends NetworkImageView {

    // Use to hold the local bitmap
    private Bitmap localBitmap;
    private boolean hasLocalBitmap;

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageUrl(String url, ImageLoader imageLoader)
    {
        // Cleared so the next layout does not put an old local bitmap over the image loaded from
        // the URL.
        hasLocalBitmap = false;
        super.setImageUrl(url, imageLoader);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Only do this if we have a local bitmap
        if (hasLocalBitmap) {
            setImageBitmap(localBitmap);
        }
    }

    public void setLocalImageBitmap(Bitmap bitmap) {
        // A null bitmap leaves the flag as it was.
        if (bitmap != null) {
            hasLocalBitmap = true;
        }

        // Set it locally
        localBitmap = bitmap;

        // Trigger layout
        requestLayout();
    }

}
