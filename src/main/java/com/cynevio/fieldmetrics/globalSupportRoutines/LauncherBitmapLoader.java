package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cynevio.fieldmetrics.R;

/**
 * A utility class that loads the application's launcher icon as a Bitmap
 * and can calculate a sample size for downsampling images.
 */
public class LauncherBitmapLoader {
    // The context used for accessing resources.
    private final Context context;
    // The launcher icon bitmap.
    public Bitmap launcherIcon;

    /**
     * Constructor for the LauncherBitmapLoader.
     * @param context The application context.
     */
    public LauncherBitmapLoader(Context context){
        // The icon is decoded once, when the object is constructed.
        this.context = context;
        // Decode the launcher icon from the resources into a Bitmap.
        launcherIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }

    /**
     * Calculates a "sample size" for downsampling a large image.
     * @param options The BitmapFactory.Options to be used for decoding.
     * @param reqWidth The requested width of the image.
     * @param reqHeight The requested height of the image.
     * @return The calculated sample size.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // An image no larger than the request keeps a sample size of 1.
        int inSampleSize = 1;

        // If the image's dimensions are larger than the required dimensions,
        // calculate a sample size.
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // For example, a 4000x3000 image with a 800x600 request gives ratios of 5 and 5, so
            // the sample size is 5.
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as the sample size to ensure that the final
            // image is not smaller than requested.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // This ensures that the total number of pixels in the sampled image is not
        // more than double the requested pixel count.
        final float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        // Increase the sample size until the sampled pixel count is within the cap.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

}
