/*
 * Produces a JPEG of a source photo in a subfolder of the app's external pictures directory, off
 * the main thread, and hands the result flag and output path to a callback. The constructor reads
 * the save and zip modes from settings and builds the label text. The image mode then picks one of
 * two paths in doInBackground: copy the file unchanged, or run compressImage to downscale it,
 * stamp the label, apply EXIF rotation and write it. onPreExecute shows a working dialog, and
 * onPostExecute dismisses it and calls the callback. buildOutputPath names the file in both paths.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.LauncherBitmapLoader;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import callbacks.ImageCompressCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CompressImageTask extends AsyncTask<Void, Integer, boolean_custom> {

    LauncherBitmapLoader sizeCalculator;
    Context context;
    AlertDialog.Builder dialogBuilder;
    AlertDialog dialog;
    ImageCompressCallback callback;

    String sourcePath, resultPath;
    /**
     * Picks the size cap in compressImage: true allows up to 960 wide by 1280 high, false up to
     * 612 wide by 816 high.
     */
    private final boolean landscape;
    String lineSeparator;
    boolean dialogShown;
    private final boolean debugMode = false, logEnabled = false;

    private ProgressBar progressBar;
    private boolean hideProgressWhenDone;
    int attempts;
    boolean_custom result;
    /**
     * Both are read once, at construction; a saveMode of 1 deletes the source after a successful
     * compressed save, and an imageMode of 1 copies the source instead of compressing it.
     */
    int saveMode, imageMode;
    private String fileTag = "";
    /**
     * Text drawn onto the compressed image; it is set only in the constructor.
     */
    String exifLabel;

    /**
     * The context is used for preferences and location lookup, and showWorkingDialog casts it to
     * an Activity.
     */
    public CompressImageTask(Context context, String sourcePath, String fileTag, boolean landscape) {
        this.lineSeparator = "\n";
        this.dialogShown = false;
        this.attempts = 0;
        this.resultPath = "";
        this.exifLabel = "";

        setContext(context);
        this.sourcePath = sourcePath;
        this.fileTag = fileTag;
        this.landscape = landscape;

        this.sizeCalculator = new LauncherBitmapLoader(context);
        result = new boolean_custom();
        saveMode = SupportRoutines.AppSettings.getImageSavingMode();
        imageMode = SupportRoutines.AppSettings.getImageZipMode();

        //read current country code
        try {
            // The default passed here is the label as it stands at this point, still empty, so
            // with no stored country code the label ends in a bare space.
            String currentCountryCode = SupportRoutines.getStringPreference(context, "field_metrics", "CountryCode", this.exifLabel);
            //read the stored time zone offset
            SupportRoutines.getLongPreference(context, "field_metrics", "TimeZoneOffset", 0L);
            String gmtString = SupportRoutines.formatDateTime(System.currentTimeMillis(), true);
            // The label is the formatted current time, a space, then the country code.
            this.exifLabel = gmtString + " " + currentCountryCode;
        } catch (Exception e) {
            // If any preference or formatting call throws, a plain timestamp with a fixed GMT
            // suffix is used instead.
            this.exifLabel = SupportRoutines.getCurrentTimestampString() + "@GMT 00:00";
            e.printStackTrace();
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCallback(ImageCompressCallback callback) {
        this.callback = callback;
    }

    /**
     * The context must be an Activity, or the cast throws. dialogShown becomes true even when the
     * activity is finishing and the dialog is never shown; onPostExecute only checks that the
     * dialog object exists before dismissing it.
     */
    public void showWorkingDialog() {
        //create the base message dialog
        dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(this.context, android.R.style.Theme_Holo_Light));
        dialogBuilder.setTitle("Working");
        dialogBuilder.setIcon(R.drawable.zip_24);
        dialogBuilder.setMessage("Please wait. Compressing Image ...");
        dialogBuilder.setCancelable(true);

        this.dialog = dialogBuilder.create();

        this.dialogShown = true;

        if (!((Activity) this.context).isFinishing()) {
            this.dialog.show();
        }
    }

    /**
     * Returns the written file's path. It returns an empty string, with the shared result marked
     * failed, when the bounds can't be read or the JPEG isn't saved. The file decoded is
     * pictureName, while save mode 1 deletes sourcePath.
     */
    public String compressImage(String pictureName) {
        String filename = buildOutputPath();
        boolean saved = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // bitmap returned here is null.
        options.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(pictureName, options);
        int height = options.outHeight;
        int width = options.outWidth;

        // Non-positive dimensions mean the file could not be decoded; the method then skips
        // straight to the failure return.
        if (height > 0 && width > 0) {
            float maxHeight, maxWidth;

            if (this.landscape) {
                maxHeight = 1280.0F;
                maxWidth = 960.0F;
            } else {
                maxHeight = 816.0F;
                maxWidth = 612.0F;
            }

            float imgRatio = (float) width / height;
            float maxRatio = maxWidth / maxHeight;

            // Fits the image inside the cap and keeps its aspect ratio. Landscape cap, 4000 wide
            // by 3000 high: imgRatio 1.33 is above maxRatio 0.75, so the scale is 960/4000 = 0.24,
            // giving 960 by 720. A 3000 by 4000 image has ratio 0.75, equal to the cap's, and
            // becomes exactly 960 by 1280.
            if (height > maxHeight || width > maxWidth) {
                if (imgRatio < maxRatio) {
                    imgRatio = maxHeight / height;
                    width = (int) (imgRatio * width);
                    height = (int) maxHeight;
                } else if (imgRatio > maxRatio) {
                    imgRatio = maxWidth / width;
                    height = (int) (imgRatio * height);
                    width = (int) maxWidth;
                } else {
                    height = (int) maxHeight;
                    width = (int) maxWidth;
                }
            }

            // The helper picks a sample size from the bounds and the target size, so the full
            // decode below loads a reduced image rather than the whole photo.
            options.inSampleSize = this.sizeCalculator.calculateInSampleSize(options, width, height);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16384];

            try {
                // After this decode, outWidth and outHeight hold the sampled bitmap's size, which
                // the scale ratios below divide by.
                bitmap = BitmapFactory.decodeFile(pictureName, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            Bitmap scaledBitmap = null;

            try {
                scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // Ratios map the sampled bitmap onto the target; a 2000-wide sampled bitmap drawn at a
            // width of 960 gives ratioX = 0.48.
            float ratioX = width / (float) options.outWidth;
            float ratioY = height / (float) options.outHeight;
            float middleX = width / 2.0F;
            float middleY = height / 2.0F;
            Matrix scaleMatrix = new Matrix();
            // Scaling pivots on the target's centre, matching the centred drawBitmap below, so the
            // scaled image fills the whole width by height canvas.
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
            Canvas sgn = new Canvas(scaledBitmap);

            try {
                Paint paint = new Paint();
                paint.setTextSize((float) 15);
                paint.setColor(-256);
                paint.setStyle(Paint.Style.FILL);
                // The measured width of the sample text serves as the baseline offset from the top
                // edge.
                float height2 = paint.measureText("yY");
                float leftText = 5.0F * 4;
                float topText = 0.0F + height2;
                sgn.drawText(this.exifLabel, leftText, topText, paint);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The matrix affects only drawing done after this call, so the label already drawn
            // keeps its unscaled size and position.
            sgn.setMatrix(scaleMatrix);
            sgn.drawBitmap(bitmap, middleX - (float) (bitmap.getWidth() / 2), middleY - (float) (bitmap.getHeight() / 2), new Paint(2));

            try {
                ExifInterface exif = new ExifInterface(pictureName);
                // EXIF orientation values 6, 3 and 8 mean rotations of 90, 180 and 270 degrees.
                // Any other value, including the default 0, leaves an identity matrix, but the
                // copy below is still made.
                int orientation = exif.getAttributeInt("Orientation", 0);
                Log.d("EXIF", "Exif: " + orientation);
                Matrix matrix = new Matrix();
                if (orientation == 6) {
                    matrix.postRotate(90.0F);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == 3) {
                    matrix.postRotate(180.0F);
                    Log.d("EXIF", "Exif: " + orientation);
                } else if (orientation == 8) {
                    matrix.postRotate(270.0F);
                    Log.d("EXIF", "Exif: " + orientation);
                }

                // A 90 or 270 degree rotation swaps the bitmap's width and height. The label is
                // then drawn again on the rotated copy, 15 pixels lower than the first one.
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                Canvas canvas = new Canvas(scaledBitmap);

                try {
                    Paint paint = new Paint();
                    paint.setTextSize((float) 15);
                    paint.setColor(-256);
                    paint.setStyle(Paint.Style.FILL);
                    float height2 = paint.measureText("yY");
                    float leftText = 5.0F * 4;
                    float topText = 15.0F + height2;
                    canvas.drawText(this.exifLabel, leftText, topText, paint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                FileOutputStream out = new FileOutputStream(filename);
                // Writes a JPEG at quality 100; saved holds whether compress reported success.
                saved = scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                // The source is deleted only after the write reports success, so a failed save
                // never loses the original.
                if (saved && this.saveMode == 1) { // saving mode 1: keep only the compressed image
                    SupportRoutines.deleteImageFile(this.context, this.sourcePath);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Also reached when the bounds were invalid, because saved is still false.
        if (!saved) {
            this.result.setBlnOperationSucceeded(false);
            return "";
        }

        return filename;
    }

    @Override
    protected boolean_custom doInBackground(Void... params) {

        this.result.setBlnOperationSucceeded(true);
        ContentValues cv = new ContentValues();


        try {

            if(imageMode == 1)
            {
                //simply copy the file to the new directory
                this.resultPath = buildOutputPath();
                // The copy path never touches the bitmap code, so there is no resize, label or
                // rotation here.
                SupportRoutines.copyFile(this.sourcePath, this.resultPath, true);
            }
            else
            {
                // On failure compressImage returns an empty string and has already set the result
                // flag to false.
                this.resultPath = compressImage(this.sourcePath);
            }

        } catch (SQLException e) {
            // Any exception clears the path and the flag and stores its message, so the callback
            // gets an empty path.
            this.resultPath = "";
            this.result.setBlnOperationSucceeded(false);
            this.result.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.d("TASKLOG", "Image compress: " + e.getMessage());
            this.resultPath = "";
            this.result.setBlnOperationSucceeded(false);
            this.result.setErrorText_IfExists(e.getMessage());
            e.printStackTrace();
        }

        return this.result;
    }

    /**
     * Builds tag_millis.jpg in the pictures subfolder, or tag_lat_lon_millis.jpg when a position
     * is known. With tag "A" at latitude 1.5 and longitude 2.5 this gives A_1.5_2.5_<millis>.jpg.
     */
    public  String buildOutputPath()
    {
        File root = baseFieldMetrics.get_Context().getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File whichFile = new File(root.getPath(), "FieldMetricsImages");

        String filetype = ".jpg";
        String outputPath = "";

        outputPath = whichFile.getAbsolutePath() + "/" + this.fileTag + "_" + System.currentTimeMillis() + filetype;

        // The folder is created before the path is returned, because both callers write to it
        // straight away.
        if (!whichFile.exists()) {
            whichFile.mkdirs();
        }

        try {
            Location currentLocation = SupportRoutines.getCurrentLocation(context);
            // A coordinate equal to -99 or 0.0 is treated as no position, and the name without
            // coordinates is kept.
            if (currentLocation != null
                    && currentLocation.getLatitude() != -99
                    && currentLocation.getLongitude() != -99
                    && currentLocation.getLatitude() != 0.0
                    && currentLocation.getLongitude() != 0.0) {
                outputPath = whichFile.getAbsolutePath() + "/" + this.fileTag + "_" + currentLocation.getLatitude() + "_" + currentLocation.getLongitude() + "_" + System.currentTimeMillis() + filetype;
            }
        } catch (Exception e) {
            // A failed location lookup keeps the plain name rather than failing the task.
            e.printStackTrace();
        }

        return outputPath;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        showWorkingDialog();
    }

    @Override
    protected void onPostExecute(boolean_custom result) {
        super.onPostExecute(result);

        if (this.dialogShown && this.dialog != null) {
            try {
                this.dialog.dismiss();
            } catch (Exception e) {
            }
        }

        //hide progress bar if required
        if (this.hideProgressWhenDone) {
            this.progressBar.setVisibility(View.INVISIBLE);
        }

        try {
            this.callback.onImageCompressed(result, this.resultPath);
        } catch (Exception e) {
            // Catches a missing callback or any error it throws, and logs it with the class's
            // simple name, the part after the last dot: "CompressImageTask".
            Log.e("TASKLOG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " onPostExecute: error " + e.getMessage());
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }
}
