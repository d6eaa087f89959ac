/*
 * Packs a list of files into one new zip archive, streaming each file through a shared 8 KB buffer
 * into its own entry; any I/O failure is printed and reported as false rather than thrown.
 */
package ziputils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipHelper {

    private ZipHelper() {
    }

    /** Writes the files, each under its own name, into a new zip file; false if any could not be read or written. */
    public static boolean zipFiles(File zipFile, List<File> files) {
        byte[] buffer = new byte[8192];
        try (ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)))) {
            for (File file : files) {
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    // Entries take the bare file name, so two files with the same name from
                    // different folders make putNextEntry throw a ZipException, an IOException,
                    // and the call returns false.
                    zip.putNextEntry(new ZipEntry(file.getName()));
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        zip.write(buffer, 0, count);
                    }
                    zip.closeEntry();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
