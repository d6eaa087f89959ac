/*
 * Bundles raw bytes with a file path, an absolute path and a file URI string, each set and read on
 * its own. Nothing here checks that they refer to the same file.
 */
package com.cynevio.fieldmetrics.pojos;

public class HolderSendImage {
    byte[] data;
    String FilePath;
    String AbsolutePath;
    String strFileUri;

    /**
     * Returns the stored array itself, not a copy, so writing into it changes the held bytes.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    public String getAbsolutePath() {
        return AbsolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        AbsolutePath = absolutePath;
    }


    public String getStrFileUri() {
        return strFileUri;
    }

    public void setStrFileUri(String strFileUri) {
        this.strFileUri = strFileUri;
    }
}
