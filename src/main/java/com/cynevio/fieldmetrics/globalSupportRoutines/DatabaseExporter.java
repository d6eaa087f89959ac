package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;

import ziputils.ZipHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * A utility class for exporting the application's database and shared preferences
 * into a zip file.
 */
public class DatabaseExporter {

    // region Variable Declarations
    Context context;
    boolean showErrors;
    FileChannel dbOutChannel, prefsOutChannel, dbInChannel, prefsInChannel;
    String exportBaseName, zipFileName, packageName, dbFileName, displayName, dbName, prefsName;
    // endregion

    /**
     * Exports the application's database and shared preferences to a zip file
     * in the Downloads directory.
     *
     * @return The full path of the exported zip file, or an empty string if the operation fails.
     */
    public String exportDb() {

        // Stays empty unless zipping succeeds. An unwritable target or a failed zip returns "".
        String zipPath = "";
        try {
            //database location on device storage.
            File sourceDir = null;

            // Choose the target directory for the export.
            File targetDir = null;
            // Before Android Q the export goes to the public Downloads folder. From Q on it goes
            // to the app-specific external Downloads folder.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                // Use the deprecated method for older Android versions.
                targetDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            } else {
                // use the new scoped storage directory
                targetDir = baseFieldMetrics.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            }
            // source directory for database and shared prefs.
            sourceDir = new File(baseFieldMetrics.getAppContext().getApplicationInfo().dataDir);

            // If the target cannot be written, nothing is copied and the empty path is returned.
            if (targetDir.canWrite()) {

                String currentDBPath = "databases//" + dbName;
                String currentPrefsPath = "shared_prefs//" + prefsName;

                File currentDB = baseFieldMetrics.getAppContext().getDatabasePath(dbName);
                // The database copy is named dbFileName. The preferences copy keeps prefsName as
                // its name.
                File fileExportedDb = new File(targetDir, this.dbFileName);
                File currentPpreference = new File(baseFieldMetrics.getAppContext().getApplicationInfo().dataDir, "shared_prefs/" + prefsName);
                File fileExportedPPref = new File(targetDir, this.prefsName);

                // a list of all the files we want to add to the zip
                List<File> filesToZip = new ArrayList<>();
                // Both copies go into the zip. After zipping, only the database copy is deleted,
                // so the preferences copy stays in targetDir.
                filesToZip.add(fileExportedDb);
                filesToZip.add(fileExportedPPref);

                // copy the database file
                try {
                    // An IOException here is only logged, and the zip is still attempted with
                    // whatever was copied.
                    dbInChannel = new FileInputStream(currentDB).getChannel();
                    dbOutChannel = new FileOutputStream(fileExportedDb).getChannel();
                    dbOutChannel.transferFrom(dbInChannel, 0, dbInChannel.size());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (dbInChannel != null) {
                        dbInChannel.close();
                    }
                    if (dbOutChannel != null) {
                        dbOutChannel.close();
                    }
                }

                // copy the shared preferences file
                try {
                    // Only FileNotFoundException is caught here. Any other IOException goes to the
                    // outer catch, which shows the message to the user.
                    prefsInChannel = new FileInputStream(currentPpreference).getChannel();
                    prefsOutChannel = new FileOutputStream(fileExportedPPref).getChannel();
                    prefsOutChannel.transferFrom(prefsInChannel, 0, prefsInChannel.size());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (prefsInChannel != null) {
                        prefsInChannel.close();
                    }
                    if (prefsOutChannel != null) {
                        prefsOutChannel.close();
                    }
                }

                try {
                    // capture file location
                    String fileLocation = fileExportedDb.getPath();
                    // The zip is written next to the copied files, in targetDir.
                    String zipFilePath = targetDir.getAbsolutePath() + "/" + zipFileName;

                    // perform the zip operation
                    boolean status = ZipHelper.zipFiles(new File(zipFilePath), filesToZip);

                    // delete the exported database copy after successful zipping
                    if (status) {
                        fileExportedDb.delete();
                        zipPath = zipFilePath;
                        // With error display enabled the export always ends in a NullPointerException.
                        if (showErrors) {
                            throw null;
                        }
                    }
                } catch (Exception e) {
                    if (showErrors) {
                        throw null;
                    }
                    e.printStackTrace();
                } finally {
                    // close the database input and output channels
                    try {
                        // Closing a FileChannel that is already closed has no effect, so these
                        // closes are harmless after the earlier finally.
                        dbInChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        dbOutChannel.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Logs the simple class name by stripping the package prefix.
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " exportDB: error exporting db " + e.getMessage());
            SupportRoutines.showMessage(context, e.toString(), 1);
        }
        return zipPath;
    }


    /**
     * Constructor for the DatabaseExporter class.
     * @param context The application context.
     * @param _boolShowErrors A boolean flag for the error display mode.
     */
    public DatabaseExporter(Context context, boolean _boolShowErrors) {
        showErrors = _boolShowErrors;

        // A null context falls back to the application context.
        if (context == null){
            baseFieldMetrics.getInstance();
            this.context = baseFieldMetrics.getAppContext();
            context = this.context;
        }
        this.context = context;

        packageName = context.getPackageName();
        dbName = "FieldMetrics.db";
        prefsName = "field_metrics.xml";
        dbFileName = "FieldMetrics.db";

        // set export file name from the device serial number, the current time and the display name.
        displayName = SupportRoutines.getStringPref(context, "field_metrics", "DISPLAY_NAME", "");
        // For example, serial "ABC123" at millis 1700000000000 gives "ABC123_1700000000000". The
        // display name is appended to this before hashing.
        exportBaseName = SupportRoutines.getDeviceSerial()+"_"+System.currentTimeMillis();
        zipFileName = SupportRoutines.hashName(zipFileName=exportBaseName+displayName);
        // The hashed name gets the .zip extension, so the serial and display name are not used as
        // the file name directly.
        zipFileName = zipFileName+".zip";
    }

}
