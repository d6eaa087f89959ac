/*
 * Takes one push message, either a Firebase RemoteMessage or a RemoteMessageCustom, and on a
 * background thread stores it as a row in the GCMMessages table, tagged with the current company,
 * PJP, user and outlet. Both constructors feed the same local variables in doInBackground, so
 * everything after the field extraction is shared. A title containing "problem" but not "resolved"
 * walks the listed question IDs: main questions are reset in QuestionsTrans, child answers are
 * summed, and the totals are appended to the stored title. The needsReport flag set in
 * doInBackground is passed to SupportRoutines.setProblemMessageReceived in onPostExecute on the UI
 * thread.
 */
package app.tasks;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.RemoteMessageCustom;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class GcmMessageTask extends AsyncTask<Void, Integer, Boolean> {
    Context ctx;
    FieldMetricsDatabaseHelper dbHelper;
    AlertDialog alertDialog;
    RemoteMessage remoteMessage;
    RemoteMessageCustom customMessage;
    String lineSeparator = "\n";
    /**
     * onPostExecute dismisses alertDialog only when this flag is true and the dialog is non-null.
     */
    boolean showDialog = false;
    int attempts = 0;
    /**
     * Chooses the source doInBackground reads: the Firebase notification and data map when false,
     * the custom object's getters when true.
     */
    boolean usesCustomMessage = false;
    boolean isCustomSource = false;//weather its from Json or Defult
    // firebaase remoteMessage;
    boolean needsReport = true;

    /**
     * usesCustomMessage keeps its default false, so doInBackground reads the Firebase notification
     * and data payload.
     */
    public GcmMessageTask(RemoteMessage remoteMessage, Context c) {
        this.remoteMessage = remoteMessage;
        this.ctx = c;
        dbHelper = baseFieldMetrics.getDatabaseHelper();
    }

    /**
     * The custom constructor sets both flags, so the Firebase branch is never taken for this
     * instance.
     */
    public GcmMessageTask(RemoteMessageCustom message, Context c) {
        this.customMessage = message;
        this.ctx = c;
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        usesCustomMessage = true;
        isCustomSource = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = true;
        // The helper is fetched again here in case it was still null when the constructor ran.
        if (this.dbHelper == null) {
            dbHelper = baseFieldMetrics.getDatabaseHelper();
        }
        // These defaults are stored as they are when the message carries no matching value, for
        // example messageType stays "0" when the data map has no messagetype key.
        String messageID = "", actualMessageBody = "", messageFrom = "", messageTo = "", messageTitle = "", messageIcon = "", questionIDArray = "", messageType =
                "0";
        int outletID = 0;
        long messageReceivedTime = 0, messageSentTime = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // When both message sources are null, nothing is written and the task returns true.
        if (remoteMessage != null || customMessage != null) {
            try {
                final long timeNumber = System.currentTimeMillis();
                String companyID = SupportRoutines.getCompanyID(ctx);
                String CurrentPJP_ID = SupportRoutines.getCurrentPJPID();
                String userID = SupportRoutines.getUserID(ctx);
                String userName = SupportRoutines.getUserName(ctx);
                if (!usesCustomMessage) {
                    messageID = remoteMessage.getMessageId();
                    actualMessageBody = remoteMessage.getNotification().getBody();
                    messageFrom = remoteMessage.getFrom();
                    messageTo = remoteMessage.getTo();
                    messageTitle = remoteMessage.getNotification().getTitle();
                    messageIcon = remoteMessage.getNotification().getIcon();
                    messageReceivedTime = System.currentTimeMillis();
                    messageSentTime = remoteMessage.getSentTime();

                    Map<String, String> mssData = remoteMessage.getData();
                    // Keys are matched ignoring case: a data entry "OutletID" = "12" sets outletID
                    // to 12. A non-numeric outlet value throws NumberFormatException, which ends
                    // in the outer generic catch, so no row is inserted.
                    for (Map.Entry<String, String> entry : mssData.entrySet()) {
                        String keyName = entry.getKey();
                        String keyValue = entry.getValue();
                        if (keyName.compareToIgnoreCase("outletid") == 0)
                            outletID = Integer.valueOf(keyValue);
                        if (keyName.compareToIgnoreCase("questionids") == 0)
                            questionIDArray = keyValue;
                        if (keyName.compareToIgnoreCase("messagetype") == 0)
                            messageType = keyValue;
                    }
                } else {
                    messageID = customMessage.getMessageID();
                    actualMessageBody = customMessage.getActualMessageBody();
                    messageFrom = customMessage.getMessageFrom();
                    messageTo = customMessage.getMessageTo();
                    messageTitle = customMessage.getMessageTitle();
                    messageIcon = customMessage.getMessageIcon();
                    messageReceivedTime = System.currentTimeMillis();
                    messageSentTime = customMessage.getMessageSenTime();
                    outletID = customMessage.getOutletID();
                    questionIDArray = customMessage.getQuestionArray();
                    messageType = customMessage.getMessageType();
                }

                // With no outlet key in the message, outletID is still 0 when the name is looked
                // up.
                String strOutletName = dbHelper.getOutletName(outletID, companyID);

                SupportRoutines.logEvent(11, "GCM Message for:" + strOutletName + ":" + messageTitle, null, ctx, strOutletName);
                try {
                    // Mode 1 also clears ActualAnswerNumeric on the reset main questions; any
                    // other value resets only the two status columns.
                    int questionResetMode = SupportRoutines.AppSettings.getQuestionResetMode();
                    /* A MAIN QUESTION ANSWER SHOULD NEVER BE LESS THAN THE SUM OF ITS RELATED
                    CHILD QUESTIONS */

                    needsReport = false;
                    // needsReport is cleared just before this test and set again only for problem
                    // titles: "Stock problem" gives true, "Stock problem resolved" gives false.
                    if ((messageTitle.toLowerCase().contains("problem")) && !(messageTitle.toLowerCase().contains("resolved"))) {
                        needsReport = true;
                        // "[101,102]" loses its brackets and splits into "101" and "102". Limit -1
                        // keeps trailing empty entries, so "[101,]" yields "101" and "". Entries
                        // are not trimmed, so "[101, 102]" passes " 102" with a leading space.
                        String[] questionsEffected = questionIDArray.replace("[", "").replace("]", "").split(",", -1);
                        double mainQuestionAmount = 0.00, childQuestionSum = 0.00;
                        String updateQuery = "";
                        try {
                            for (int i = 0; i < questionsEffected.length; i++) {
                                String questionCurrentItem = questionsEffected[i].toString();
                                //check if the q being iterated is a main question
                                boolean isMainQuestion = dbHelper.isMainQuestion(questionCurrentItem);

                                // A main question's answer is read before its row is reset, so the
                                // report shows the value as entered. If several main questions are
                                // listed, mainQuestionAmount holds the last one read.
                                if (isMainQuestion) {
                                    mainQuestionAmount = dbHelper.getNumericAnswer(CurrentPJP_ID, userID,
                                            companyID, outletID, questionCurrentItem);
                                    //update the main question for easy identification
                                    updateQuery = questionResetMode == 1
                                            ? "Update QuestionsTrans set " + "QuestionEntryStatus=0,UploadStatus=0," + "ActualAnswerNumeric=null " +
                                            "where" + " PJP_ID=? and " + "UserID=? and " + "CompanyID=? and OutletID=? and QuestionID=?;"
                                            : "Update QuestionsTrans set " + "QuestionEntryStatus=0,UploadStatus=0 " +
                                            "where" + " PJP_ID=? and " + "UserID=? and " + "CompanyID=? and OutletID=? and QuestionID=?;";

                                    // Each main question gets its own update, bound to the current
                                    // PJP, user, company and outlet.
                                    db.execSQL(updateQuery, new String[]{CurrentPJP_ID, userID, companyID,
                                            String.valueOf(outletID), questionCurrentItem});

                                } else {
                                    //add up the related question amounts
                                    childQuestionSum += dbHelper.getNumericAnswer(CurrentPJP_ID,
                                            userID, companyID, outletID, questionCurrentItem);
                                }
                            }
                            // Main answer 10 and child sum 15 append "Main Answer Entered =10.0",
                            // "Related Questions Sum=15.0" and "(diff=5.0)". This runs before the
                            // values are filled, so the stored title carries the breakdown.
                            messageTitle += "" +
                                    "\nMain Answer Entered =" + mainQuestionAmount +
                                    "\nRelated Questions Sum=" + childQuestionSum +
                                    "\nMain answer cannot be less than " + childQuestionSum
                                    + "(diff=" + (childQuestionSum - mainQuestionAmount) +
                                    ")"
                            ;
                        } catch (Exception ex) {
                            // An error in the loop is swallowed here, so the outlet problem time
                            // and the message insert below still run, with the title left
                            // unextended.
                            ex.printStackTrace();
                        }
                        // record the problem message time against the outlet when the setting is on
                        if (SupportRoutines.AppSettings.getOutletUpdateMode() == 1)
                            dbHelper.updateOutletProblemTime(outletID, System.currentTimeMillis(), true);

                    }
                    // The values are filled only after messageTitle is final, because the title
                    // may have been extended above.
                    values.put("MessageID", messageID);
                    values.put("ActualMessageBody", actualMessageBody);
                    values.put("MessageFrom", messageFrom);
                    values.put("MessageTo", messageTo);
                    values.put("MessageType", messageType);
                    values.put("MessageReceivedTime", messageReceivedTime);
                    values.put("MessageSenTime", messageSentTime);
                    values.put("CompanyID", companyID);
                    values.put("PJP_ID", CurrentPJP_ID);
                    values.put("UserID", userID);
                    values.put("UserName", userName);
                    values.put("MessageTitle", messageTitle);
                    values.put("QuestionArray", questionIDArray);
                    values.put("OutletID", outletID);
                    values.put("OutletName", strOutletName);
                    values.put("MessageIcon", messageIcon);
                    try {
                        // insertOrThrow raises SQLException instead of returning -1, which lets
                        // the recovery below detect a missing table or column.
                        db.insertOrThrow("GCMMessages", null, values);
                    } catch (SQLException ex) {
                        // For a missing table or column, the table is created again and the insert
                        // is retried once. A failure on the retry leaves this catch and reaches
                        // the SQLException handler of the enclosing try, so success is not
                        // changed.
                        if (ex.getMessage().toLowerCase().contains("no such table: gcmmessages")) {
                            dbHelper.createGcmMessagesTable(db);
                            db.insertOrThrow("GCMMessages", null, values);
                        } else if (ex.getMessage().toLowerCase().contains(("no column"))) {
                            dbHelper.createGcmMessagesTable(db);
                            db.insertOrThrow("GCMMessages", null, values);
                        }
                        // The original exception is printed even when the retry succeeds.
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        Log.d("KUSH", ": " + ex.getMessage());
                        ex.printStackTrace();
                    }
                } catch (SQLException sqle) {
                    sqle.printStackTrace();
                } catch (Exception ex) {
                    Log.d("KUSH", ": " + ex.getMessage());
                    ex.printStackTrace();
                }


            } catch (SQLException sqle) {
                // Only an SQLException raised before the inner try, while reading settings,
                // message fields or the outlet name, turns success false. Other failures still
                // return true.
                sqle.printStackTrace();
                success = false;
            } catch (Exception ex) {
                Log.d("KUSH", ": " + ex.getMessage());
                ex.printStackTrace();
            }
        }
        return success;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        try {
            // needsReport keeps its initial true when doInBackground returned before reaching the
            // problem test, for example when both message sources were null.
            SupportRoutines.setProblemMessageReceived(needsReport);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (showDialog) {
            if (alertDialog != null) {
                try {
                    alertDialog.dismiss();
                } catch (Exception ex) {

                }
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.cancel(true);
    }
}
