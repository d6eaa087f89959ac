/*
 * Tracks how many bytes the app sends and receives per content category, and holds the fields of
 * one data-log entry. A holder built with a type code (1 to 5) adds each count passed to
 * setSentBytes or setReceivedBytes into one of ten running totals. These totals are stored as long
 * preferences in the "field_metrics" file, and each key has its own read-add-write helper. Getters
 * read the totals back, sum them per direction or per category, and format them as text. The other
 * getters fill the log fields from SupportRoutines or the clock at call time, and saveToDB passes
 * the holder to the database helper.
 */
package com.cynevio.fieldmetrics.pojos;

import android.content.Context;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

public class Holder_DataLog {

    /**
     * Not set directly; getSendMethod overwrites it from SupportRoutines on every call, and
     * UserID, CompanyID and PJP_ID below are refreshed the same way by their getters.
     */
    String SendMethod;
    /**
     * Holds only the count from the latest setSentBytes call, widened from long to double; the
     * running totals are kept in shared preferences, not in these fields.
     */
    double SentBytes;
    double ReceivedBytes;

    String ContentType;
    String UserID;
    String CompanyID;
    String PJP_ID;

    /**
     * Overwritten with the current clock on every getDateTimeInMillis call, so it never keeps an
     * older time once that getter runs.
     */
    long DateTimeInMillis;
    /**
     * Holds the string produced by whichever of the two human-readable date getters ran last.
     */
    String HumanDateTime;

    Context ctx;
    /**
     * Assigned only by the two-argument constructor; saveToDB dereferences it.
     */
    FieldMetricsDatabaseHelper db;
    /**
     * The default 0 matches no case in either switch, so a holder left at 0 records sent and
     * received counts in its fields but adds nothing to any stored total.
     */
    int intSavedObjectType =0 ;/// 1 = json,  2 = Audio,  3 = Video, 4 = File, 5 = Image

    /**
     * Leaves db null and the type code 0, so this holder can read, format and reset the stored
     * totals but cannot save to the database or add to a total.
     */
    public Holder_DataLog(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Use this constructor for holders that record transfers or are saved: it sets the type code
     * that picks the total to update and fetches the shared database helper.
     */
    public Holder_DataLog(Context ctx, int intSavedObjectType) {
        this.ctx = ctx;
        this.intSavedObjectType = intSavedObjectType;

        db = baseFieldMetrics.getDatabaseHelper();
    }

    /**
     * Routes a received count to exactly one DOWNLOADED_* key by type code; any code outside 1 to
     * 5, including the default 0, falls to the default branch and changes nothing.
     */
    private void saveDownloadedToSharedPrefs(int savedObjectType, long lngBytes){

        switch (savedObjectType){
            case 1:
                updateDownloadedJsonBytes(lngBytes);
                break;
            case 2:
                updateDownloadedAudioBytes(lngBytes);
                break;

            case 3:
                updateDownloadedVideoBytes(lngBytes);
                break;

            case 4:
                updateDownloadedFileBytes(lngBytes);
                break;

            case 5:
                updateDownloadedImageBytes(lngBytes);
                break;
            default:
                break;
        }
    }

    /**
     * Upload counterpart of saveDownloadedToSharedPrefs, with the same code-to-category mapping
     * but writing the UPLOADED_* keys.
     */
    private void saveUploadedToSharedPrefs(int savedObjectType, long lngBytes){

        switch (savedObjectType){
            case 1:
                updateUploadedJsonBytes(lngBytes);
                break;
            case 2:
                updateUploadedAudioBytes(lngBytes);
                break;

            case 3:
                updateUploadedVideoBytes(lngBytes);
                break;

            case 4:
                updateUploadedFileBytes(lngBytes);
                break;

            case 5:
                updateUploadedImageBytes(lngBytes);
                break;

            default:
                break;
        }
    }

    /**
     * Adds to the stored total rather than replacing it, and an absent key counts as 0: with 1000
     * stored and lngBytes 500, the key becomes 1500.
     */
    private void updateUploadedJsonBytes(long lngBytes){

        long lngTemp = 0;

        //first get what we have saved previously
        lngTemp = SupportRoutines.getLongPref(ctx,"field_metrics","UPLOADED_JSON_BYTES", 0L);

        //update it.
        lngTemp = lngTemp + lngBytes;

        //save new value
        SupportRoutines.setLongPref(ctx,"field_metrics","UPLOADED_JSON_BYTES", lngTemp);

    }

    /**
     * Same read-add-write as updateUploadedJsonBytes, applied to the image upload key.
     */
    private void updateUploadedImageBytes(long lngBytes){

        long lngTemp = 0;

        //first get what we have saved previously
        lngTemp = SupportRoutines.getLongPref(ctx,"field_metrics","UPLOADED_IMAGE_BYTES", 0L);

        //update it.
        lngTemp = lngTemp + lngBytes;

        //save new value
        SupportRoutines.setLongPref(ctx,"field_metrics","UPLOADED_IMAGE_BYTES", lngTemp);

    }

    private void updateUploadedAudioBytes(long lngBytes){

        long lngTemp = 0;

        //first get what we have saved previously
        lngTemp = SupportRoutines.getLongPref(ctx,"field_metrics","UPLOADED_AUDIO_BYTES", 0L);

        //update it.
        lngTemp = lngTemp + lngBytes;

        //save new value
        SupportRoutines.setLongPref(ctx,"field_metrics","UPLOADED_AUDIO_BYTES", lngTemp);

    }
    /**
     * Video upload total; only setSentBytes with type code 3 reaches this method.
     */
    private void updateUploadedVideoBytes(long lngBytes){

        long lngTemp = 0;

        //first get what we have saved previously
        lngTemp = SupportRoutines.getLongPref(ctx,"field_metrics","UPLOADED_VIDEO_BYTES", 0L);

        //update it.
        lngTemp = lngTemp + lngBytes;

        //save new value
        SupportRoutines.setLongPref(ctx,"field_metrics","UPLOADED_VIDEO_BYTES", lngTemp);

    }

    /**
     * File upload total, reached only through type code 4.
     */
    private void updateUploadedFileBytes(long lngBytes){

        long lngTemp = 0;

        //first get what we have saved previously
        lngTemp = SupportRoutines.getLongPref(ctx,"field_metrics","UPLOADED_FILE_BYTES", 0L);

        //update it.
        lngTemp = lngTemp + lngBytes;

        //save new value
        SupportRoutines.setLongPref(ctx,"field_metrics","UPLOADED_FILE_BYTES", lngTemp);

    }


    /**
     * Download counterpart of the upload accumulators; each of the five download methods below
     * differs only in the preference key it reads and writes.
     */
    private void updateDownloadedJsonBytes(long lngBytes){

        long lngTemp = 0;

        //first get what we have saved previously
        lngTemp = SupportRoutines.getLongPref(ctx,"field_metrics","DOWNLOADED_JSON_BYTES", 0L);

        //update it.
        lngTemp = lngTemp + lngBytes;

        //save new value
        SupportRoutines.setLongPref(ctx,"field_metrics","DOWNLOADED_JSON_BYTES", lngTemp);

    }

    private void updateDownloadedImageBytes(long lngBytes){

        long lngTemp = 0;

        //first get what we have saved previously
        lngTemp = SupportRoutines.getLongPref(ctx,"field_metrics","DOWNLOADED_IMAGE_BYTES", 0L);

        //update it.
        lngTemp = lngTemp + lngBytes;

        //save new value
        SupportRoutines.setLongPref(ctx,"field_metrics","DOWNLOADED_IMAGE_BYTES", lngTemp);

    }

    private void updateDownloadedAudioBytes(long lngBytes){

        long lngTemp = 0;

        //first get what we have saved previously
        lngTemp = SupportRoutines.getLongPref(ctx,"field_metrics","DOWNLOADED_AUDIO_BYTES", 0L);

        //update it.
        lngTemp = lngTemp + lngBytes;

        //save new value
        SupportRoutines.setLongPref(ctx,"field_metrics","DOWNLOADED_AUDIO_BYTES", lngTemp);

    }
    /**
     * Video download total; only setReceivedBytes with type code 3 reaches this method.
     */
    private void updateDownloadedVideoBytes(long lngBytes){

        long lngTemp = 0;

        //first get what we have saved previously
        lngTemp = SupportRoutines.getLongPref(ctx,"field_metrics","DOWNLOADED_VIDEO_BYTES", 0L);

        //update it.
        lngTemp = lngTemp + lngBytes;

        //save new value
        SupportRoutines.setLongPref(ctx,"field_metrics","DOWNLOADED_VIDEO_BYTES", lngTemp);

    }

    private void updateDownloadedFileBytes(long lngBytes){

        long lngTemp = 0;

        //first get what we have saved previously
        lngTemp = SupportRoutines.getLongPref(ctx,"field_metrics","DOWNLOADED_FILE_BYTES", 0L);

        //update it.
        lngTemp = lngTemp + lngBytes;

        //save new value
        SupportRoutines.setLongPref(ctx,"field_metrics","DOWNLOADED_FILE_BYTES", lngTemp);

    }

    //Methods to allow external classes to follow downloads/uploads
    public long getDownloadedJsonBytes(){
        // Each getter reads its key fresh from preferences on every call and returns 0 if nothing
        // has been stored yet.
        return SupportRoutines.getLongPref(ctx,"field_metrics","DOWNLOADED_JSON_BYTES", 0L);
    }

    public long getDownloadedImageBytes(){
        return SupportRoutines.getLongPref(ctx,"field_metrics","DOWNLOADED_IMAGE_BYTES", 0L);
    }

    public long getDownloadedAudioBytes(){
        return SupportRoutines.getLongPref(ctx,"field_metrics","DOWNLOADED_AUDIO_BYTES", 0L);
    }

    public long getDownloadedVideoBytes(){
        return SupportRoutines.getLongPref(ctx,"field_metrics","DOWNLOADED_VIDEO_BYTES", 0L);
    }

    public long getDownloadedFileBytes(){
        return SupportRoutines.getLongPref(ctx,"field_metrics","DOWNLOADED_FILE_BYTES", 0L);
    }

    public long getUploadedJsonBytes(){
        return SupportRoutines.getLongPref(ctx,"field_metrics","UPLOADED_JSON_BYTES", 0L);
    }

    public long getUploadedImageBytes(){
        return SupportRoutines.getLongPref(ctx,"field_metrics","UPLOADED_IMAGE_BYTES", 0L);
    }

    public long getUploadedAudioBytes(){
        return SupportRoutines.getLongPref(ctx,"field_metrics","UPLOADED_AUDIO_BYTES", 0L);
    }

    public long getUploadedVideoBytes(){
        return SupportRoutines.getLongPref(ctx,"field_metrics","UPLOADED_VIDEO_BYTES", 0L);
    }

    public long getUploadedFileBytes(){
        return SupportRoutines.getLongPref(ctx,"field_metrics","UPLOADED_FILE_BYTES", 0L);
    }

    /**
     * Reads all five upload keys and sums them: json 1000, image 2000, audio 0, video 500 and file
     * 0 give 3500.
     */
    public long getTotalUploadedBytes(){
        return getUploadedJsonBytes() + getUploadedImageBytes() + getUploadedAudioBytes() + getUploadedVideoBytes() + getUploadedFileBytes();

    }
    /**
     * Same five-key sum for the download side; after resetDownloadedAndUploadedBytes both totals
     * return 0.
     */
    public long getTotalDownloadedBytes(){
        return getDownloadedJsonBytes() + getDownloadedImageBytes() + getDownloadedAudioBytes() + getDownloadedVideoBytes() + getDownloadedFileBytes();

    }

    /**
     * Formats the stored count with formatBytes, passing 2 as its second argument; if formatBytes
     * throws, the stack trace is printed and the empty string is returned. The other text getters
     * follow the same pattern.
     */
    public String get_Json_UploadBytesAsText(){
        String strJsonUploaded = "";

        try {
            strJsonUploaded = SupportRoutines.FormatUtils.formatBytes(getUploadedJsonBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strJsonUploaded;
    }

    public String get_Json_DownloadedBytesAsText(){
        String strJsonDownloaded = "";

        try {
            strJsonDownloaded = SupportRoutines.FormatUtils.formatBytes(getDownloadedJsonBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strJsonDownloaded;
    }


    public String get_Image_UploadBytesAsText(){
        String strImageUploaded = "";

        try {
            strImageUploaded = SupportRoutines.FormatUtils.formatBytes(getUploadedImageBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strImageUploaded;
    }

    public String get_Image_DownloadedBytesAsText(){
        String strImageDownloaded = "";

        try {
            strImageDownloaded = SupportRoutines.FormatUtils.formatBytes(getDownloadedImageBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strImageDownloaded;
    }


    public String get_Audio_UploadBytesAsText(){
        String strAudioUploaded = "";

        try {
            strAudioUploaded = SupportRoutines.FormatUtils.formatBytes(getUploadedAudioBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strAudioUploaded;
    }

    public String get_Audio_DownloadedBytesAsText(){
        String strAudioDownloaded = "";

        try {
            strAudioDownloaded = SupportRoutines.FormatUtils.formatBytes(getDownloadedAudioBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strAudioDownloaded;
    }


    public String get_File_UploadBytesAsText(){
        String strFileUploaded = "";

        try {
            strFileUploaded = SupportRoutines.FormatUtils.formatBytes(getUploadedFileBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strFileUploaded;
    }

    public String get_File_DownloadedBytesAsText(){
        String strFileDownloaded = "";

        try {
            strFileDownloaded = SupportRoutines.FormatUtils.formatBytes(getDownloadedFileBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strFileDownloaded;
    }

    /**
     * Formats the sum from getTotalUploadedBytes, so it covers all five upload categories, video
     * included.
     */
    public String get_TotalUploadedAsText(){
        String strTotalUploaded = "";

        try {
            strTotalUploaded = SupportRoutines.FormatUtils.formatBytes(getTotalUploadedBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strTotalUploaded;
    }

    public String get_TotalDownloadedAsText(){
        String strTotalDownloaded = "";

        try {
            strTotalDownloaded = SupportRoutines.FormatUtils.formatBytes(getTotalDownloadedBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strTotalDownloaded;
    }


    ///json sum
    public String get_Total_Json_BytesAsText(){
        // Adds the upload and download totals of one category before formatting: 1000 uploaded
        // plus 3000 downloaded is formatted as 4000 bytes.
        String strFileDownloaded = "";

        try {
            strFileDownloaded = SupportRoutines.FormatUtils.formatBytes(getUploadedJsonBytes() + getDownloadedJsonBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strFileDownloaded;
    }

    //image sum
    public String get_Total_Image_BytesAsText(){
        // Image category: combines the image upload and download totals in the same way.
        String strFileDownloaded = "";

        try {
            strFileDownloaded = SupportRoutines.FormatUtils.formatBytes(getUploadedImageBytes() + getDownloadedImageBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strFileDownloaded;
    }

    //audio sum
    public String get_Total_Audio_BytesAsText(){
        String strFileDownloaded = "";

        try {
            strFileDownloaded = SupportRoutines.FormatUtils.formatBytes(getUploadedAudioBytes() + getDownloadedAudioBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strFileDownloaded;
    }

    //file sum
    public String get_Total_File_BytesAsText(){
        // File category, combining the file upload and download totals.
        String strFileDownloaded = "";

        try {
            strFileDownloaded = SupportRoutines.FormatUtils.formatBytes(getUploadedFileBytes() + getDownloadedFileBytes(), 2);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return strFileDownloaded;
    }




    /**
     * Writes 0 to all ten preference keys, so every total and formatted value starts over. The
     * SentBytes and ReceivedBytes fields of this holder keep their values.
     */
    public void resetDownloadedAndUploadedBytes(){
        SupportRoutines.setLongPref(ctx, "field_metrics", "DOWNLOADED_JSON_BYTES", 0L);
        SupportRoutines.setLongPref(ctx, "field_metrics", "DOWNLOADED_IMAGE_BYTES", 0L);
        SupportRoutines.setLongPref(ctx, "field_metrics", "DOWNLOADED_AUDIO_BYTES", 0L);
        SupportRoutines.setLongPref(ctx, "field_metrics", "DOWNLOADED_VIDEO_BYTES", 0L);
        SupportRoutines.setLongPref(ctx, "field_metrics", "DOWNLOADED_FILE_BYTES", 0L);

        SupportRoutines.setLongPref(ctx, "field_metrics", "UPLOADED_JSON_BYTES", 0L);
        SupportRoutines.setLongPref(ctx, "field_metrics", "UPLOADED_IMAGE_BYTES", 0L);
        SupportRoutines.setLongPref(ctx, "field_metrics", "UPLOADED_AUDIO_BYTES", 0L);
        SupportRoutines.setLongPref(ctx, "field_metrics", "UPLOADED_VIDEO_BYTES", 0L);
        SupportRoutines.setLongPref(ctx, "field_metrics", "UPLOADED_FILE_BYTES", 0L);
    }

    public long getDateTimeInMillis() {

        // Takes the time at the moment of the call rather than when the holder was created, so two
        // calls return different values.
        DateTimeInMillis = System.currentTimeMillis();
        return DateTimeInMillis;
    }

    public String getContentType() {
        return ContentType;
    }

    public String getHumanDateTime() {
        long lngDateTime = getDateTimeInMillis();
        // Falls back to the clock when the value is not positive.
        if(lngDateTime <= 0){
            lngDateTime = System.currentTimeMillis();
        }

        // Passes false for both flags; getHumanDateTimeInTimeZone differs only in passing true as
        // the second argument.
        HumanDateTime = SupportRoutines.formatDateTime(lngDateTime, false,false);

        return HumanDateTime;
    }

    /**
     * Same steps as getHumanDateTime, but passes true as the second argument to formatDateTime.
     */
    public String getHumanDateTimeInTimeZone() {
        long lngDateTime = getDateTimeInMillis();
        if(lngDateTime <= 0){
            lngDateTime = System.currentTimeMillis();
        }

        HumanDateTime = SupportRoutines.formatDateTime(lngDateTime, true,false);

        return HumanDateTime;
    }


    public String getSendMethod() {

        // Reads the value from SupportRoutines on each call, so the entry reflects the state when
        // the getter runs, not when the holder was built.
        SendMethod = SupportRoutines.getSendMethod();
        return SendMethod;
    }

    public double getSentBytes() {

        // Returns the value set by the latest setSentBytes call, or 0 if it was never called.
        return SentBytes;
    }

    public double getReceivedBytes() {

        return ReceivedBytes;
    }

    public String getUserID() {
        // Fetched from SupportRoutines with ctx on each call and cached in the field.
        UserID = SupportRoutines.getUserId(ctx);
        return UserID;
    }

    public String getCompanyID() {
        CompanyID = SupportRoutines.getCompanyId(ctx);
        return CompanyID;
    }

    public String getPJP_ID() {
        // Unlike the user and company getters, this lookup takes no context.
        PJP_ID = SupportRoutines.getPjpId();
        return PJP_ID;
    }

    public boolean saveToDB(){
        // Hands this holder to the helper's saveDataLog and returns its boolean result; db is null
        // after the one-argument constructor, so call this only on holders built with the
        // two-argument one.
        return db.saveDataLog(Holder_DataLog.this);
    }

    public void setContentType(String ContentType) {
        this.ContentType = ContentType;
    }

    //This value is only known after sending/receiving, so add it to the stored totals
    public void setReceivedBytes(long lngReceivedBytes) {
        //save to shared preference depending on intSavedObjectType

        saveDownloadedToSharedPrefs(intSavedObjectType, lngReceivedBytes);

        // The total is updated before the field is set, and the field keeps only this call's
        // value: two calls with 500 add 1000 to the stored total but leave 500 here.
        this.ReceivedBytes = lngReceivedBytes;
    }

    //This value is only known after sending/receiving, so add it to the stored totals
    public void setSentBytes(long lngSentBytes) {

        //save to shared preference depending on intSavedObjectType

        saveUploadedToSharedPrefs(intSavedObjectType, lngSentBytes);
        // Same order as setReceivedBytes: the upload total chosen by the type code grows first,
        // then the field holds only this count, converted to double.
        this.SentBytes = lngSentBytes;
    }
}
