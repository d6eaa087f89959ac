/*
 * Loads question rows for one outlet from the local database on a background thread and turns each
 * row into a question holder, with its media records read from side tables, and hands the list, a
 * success flag and answer totals to a listener on the UI thread. The constructor used sets the
 * fields that pick the query: a stored message row, a question group, or the preference-driven
 * paths by set id, outlet transactions or set name. onPreExecute shows the optional title,
 * progress bar and wait dialog. doInBackground fills resultList and answerCount, and onPostExecute
 * clears the UI and calls the listener, so setResultListener must be called before execute.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderQuestionsTrans;
import com.cynevio.fieldmetrics.pojos.Holder_Audios;
import com.cynevio.fieldmetrics.pojos.Holder_Images;
import com.cynevio.fieldmetrics.pojos.Holder_Videos;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import callbacks.AnswerSourceListener2;

import java.util.ArrayList;

/**
 * AsyncTask is deprecated on newer Android API levels, and this annotation silences those warnings
 * for the whole class.
 */
@SuppressWarnings({ "deprecation"})
public class QuestionLoadTask2 extends AsyncTask<Void, Integer, boolean_custom> {

    public boolean quietMode;
    // alternateKey becomes the client id passed to every query when the client-id mode setting is
    // 1.
    String progressText, alternateKey;
    // The bar is touched only after onPreExecute has set progressEnabled, which happens only when
    // a bar was supplied.
    private ProgressBar progressBar;
    private boolean progressEnabled;
    private boolean showDialog = false;
    TextView outputView, statusView;
    AnswerSourceListener2 resultListener;
    String lineSeparator = "\n";
    FieldMetricsDatabaseHelper repository;
    // Rebuilt at the start of each doInBackground and passed unchanged to the listener, so it
    // holds only the rows that loaded without error.
    ArrayList<HolderQuestionsTrans> resultList;
    // Read only in onPreExecute to size the progress bar; null or empty leaves the bar's maximum
    // as it was.
    ArrayList<HolderQuestionsTrans> pendingQuestions;
    // These working holders are shared fields, but each row and media record gets a new object, so
    // entries already added to a list are never overwritten.
    HolderQuestionsTrans currentQuestion;
    ArrayList<Holder_Images> imageList;
    ArrayList<Holder_Audios> audioList;
    ArrayList<Holder_Videos> videoList;
    Holder_Images currentImage;
    Holder_Audios currentAudio;
    Holder_Videos currentVideo;
    boolean_custom result;
    // Set as soon as the dialog is built, even if it is never shown, so onPostExecute always tries
    // to dismiss it.
    boolean dialogShown = false;
    int progressCount = 0, outletId, questionSetId;
    String emptyText = "", questionSetName;
    Context context;
    Activity activity;
    AlertDialog.Builder dialogBuilder;
    AlertDialog progressDialog;
    private boolean showTitle;
    // Starts at zero totals, so the listener still gets a value when no query branch replaces it.
    AnswerCountForDisplay answerCount;
    boolean fetchOutletOnly = false;
    // loadById is checked before loadByRange, so if both were set the stored-message path would
    // win.
    boolean loadById = false,loadByRange = false;
    // Row id of the stored message whose question list and outlet drive the loadById query.
    long rowId = 0;
    String lastSelection = "";

    // Loads by question-set name. The name is used only when the resume preference is false and
    // fetchOutletOnly is false. A null activity leaves the activity field null, and setContext
    // still stores it.
    public QuestionLoadTask2(boolean showTitle, Activity activity, TextView outputView,
                             ProgressBar progressBar,
                             int outletId,
                             boolean showDialog,
                             String questionSetName,
                             String alternateKey
    ) {
        this.showTitle = showTitle;
        if (activity != null) {
            this.activity = activity;
        }
        setContext(activity);
        // All constructors take the database helper from the shared application base rather than
        // building their own.
        repository = baseFieldMetrics.getDatabaseHelper();
        if (progressBar != null) {
            this.progressBar = progressBar;
        }
        this.quietMode = quietMode;
        if (outputView != null) {
            setOutputView(outputView);
        }

        this.showDialog = showDialog;
        this.outletId = outletId;
        this.questionSetName = questionSetName;
        this.alternateKey = alternateKey;
    }

    // Loads by question-set id. The id is read only on the branch taken when the resume preference
    // is true, or on the range branch.
    public QuestionLoadTask2(boolean showTitle, Activity activity, TextView outputView,
                             ProgressBar progressBar,
                             int outletId,
                             boolean showDialog,
                             int questionSetId,
                             String alternateKey
    ) {
        this.showTitle = showTitle;
        if (activity != null) {
            this.activity = activity;
        }
        setContext(activity);
        repository = baseFieldMetrics.getDatabaseHelper();
        if (progressBar != null) {
            this.progressBar = progressBar;
        }
        this.quietMode = quietMode;
        if (outputView != null) {
            setOutputView(outputView);
        }

        this.showDialog = showDialog;
        this.outletId = outletId;
        this.questionSetId = questionSetId;
        this.alternateKey = alternateKey;
    }

    // The flag becomes fetchOutletOnly, which loads every question transaction for the outlet. It
    // takes effect only when the resume preference is false.
    public QuestionLoadTask2(boolean showTitle, Activity activity, TextView outputView,
                             ProgressBar progressBar,
                             int outletId,
                             boolean showDialog,
                             boolean onlyUpdateTransaction,
                             String alternateKey
    ) {
        this.showTitle = showTitle;
        if (activity != null) {
            this.activity = activity;
        }
        setContext(activity);
        repository = baseFieldMetrics.getDatabaseHelper();
        if (progressBar != null) {
            this.progressBar = progressBar;
        }
        this.quietMode = quietMode;
        if (outputView != null) {
            setOutputView(outputView);
        }

        this.showDialog = showDialog;
        this.outletId = outletId;
        this.fetchOutletOnly = onlyUpdateTransaction;
        this.alternateKey = alternateKey;
    }

    // Loads from a stored message row: identifier becomes the client key and identifier1 the
    // message row id. No outlet id is taken, because the outlet is read from that row.
    public QuestionLoadTask2(boolean showTitle, Activity activity, TextView outputView,
                             ProgressBar progressBar,
                             boolean showDialog,
                             String identifier,
                             long identifier1
    ) {
        this.showTitle = showTitle;
        if (activity != null) {
            this.activity = activity;
        }
        setContext(activity);
        repository = baseFieldMetrics.getDatabaseHelper();
        if (progressBar != null) {
            this.progressBar = progressBar;
        }
        if (outputView != null) {
            setOutputView(outputView);
        }
        this.showDialog = showDialog;
        this.alternateKey = identifier;
        this.rowId = identifier1;
        this.loadById = true;
    }

    // When cascadeQuestionSets is true, the question group id selects the range branch. When it is
    // false, the task falls through to the preference-driven branches with this id as the set id.
    public QuestionLoadTask2(boolean showTitle, Activity activity, TextView outputView,
                             ProgressBar progressBar,
                             int outletId,
                             boolean showDialog,
                             int questionGroupId,
                             String alternateKey,
                             boolean cascadeQuestionSets
    ) {
        this.showTitle = showTitle;
        if (activity != null) {
            this.activity = activity;
        }
        setContext(activity);
        repository = baseFieldMetrics.getDatabaseHelper();
        if (progressBar != null) {
            this.progressBar = progressBar;
        }
        if (outputView != null) {
            setOutputView(outputView);
        }
        this.showDialog = showDialog;
        this.alternateKey = alternateKey;
        this.outletId = outletId;
        this.questionSetId = questionGroupId;
        this.loadByRange = cascadeQuestionSets;
        this.lastSelection = this.questionSetName;
    }




    // Per-row errors are caught inside the loop, so the outer catch sees only failures from moving
    // or counting the query cursor. Exceptions thrown by the query calls themselves happen before
    // the try and are not caught here.
    @SuppressWarnings("TryWithIdenticalCatches")
    @Override
    protected boolean_custom doInBackground(Void... params) {
        // Reset so that each run starts from zero totals, whatever a previous run left in the
        // field.
        answerCount = new AnswerCountForDisplay();
        answerCount.setIntTotalAnswered(0);
        answerCount.setIntTotalQuestions(0);
        resultList = new ArrayList<>();
        result = new boolean_custom();
        result.setBlnOperationSucceeded(true);
        Cursor c = null, countCursor = null;
        boolean resumeWhereLeftoff;
        String strAppUserID, defaultCompanyID;
        // The boolean preference chooses between the set-id query and the transaction or set-name
        // queries. It defaults to false when unset.
        resumeWhereLeftoff = SupportRoutines.getBooleanPreference(activity,
                "field_metrics",
                "SHOW_QUESTION_SETS",
                false);
        strAppUserID = SupportRoutines.getAppUserId(context);
        defaultCompanyID = SupportRoutines.getDefaultCompanyId(context);
        String strAppNoSubIDValue = SupportRoutines.getAppNoSubIdValue();
        String strClientID;
        // Mode 1 scopes queries by the caller's alternateKey; any other mode uses the app's fixed
        // no-sub-id value.
        if (SupportRoutines.AppSettings.getClientIdMode() == 1){
            strClientID = alternateKey;
        }else{
            strClientID = strAppNoSubIDValue;
        }
        // Order of precedence: stored message, question group, set id when the preference is on,
        // outlet transactions, and otherwise set name.
        if(loadById){
            countCursor = repository.queryGcmMessage(rowId);
            if(countCursor.moveToFirst()){
                // The stored array text has its brackets stripped before being passed as a list,
                // so "[12,15]" becomes "12,15".
                String qstArr = countCursor.getString(countCursor.getColumnIndex("QuestionArray")).replace("[","").replace("]","");
                int outlet = countCursor.getInt(countCursor.getColumnIndex("OutletID"));
                // An empty question list leaves c null and answerCount at zero, so the listener
                // receives an empty list with success still true.
                if(SupportRoutines.isNotEmpty(qstArr)) {
                    c = repository.getQuestionsForOutlet(strClientID, strAppUserID, defaultCompanyID, outlet, qstArr);
                    answerCount = repository.getAnswerCountForOutlet(strAppUserID, defaultCompanyID, outlet, strClientID, qstArr);
                }
            }
        }else if(loadByRange){
            c = repository.queryQuestionsForGroup(strClientID, strAppUserID, defaultCompanyID, outletId,questionSetId);
            answerCount = repository.getAnswerCountForQuestionGroup(strAppUserID, defaultCompanyID, outletId, strClientID, questionSetId);
        }else {
            if (resumeWhereLeftoff) {
                c = repository.getQuestionsForOutlet(strClientID, strAppUserID, defaultCompanyID, outletId, questionSetId);
                answerCount = repository.getAnswerCountForQuestionGroup(strAppUserID, defaultCompanyID, outletId, strClientID, questionSetId);
            } else {
                if (fetchOutletOnly) {
                    c = repository.getQuestionTransactions(strClientID, strAppUserID, defaultCompanyID, outletId);
                    answerCount = repository.getAnswerCounts(strAppUserID, defaultCompanyID, outletId, strClientID);
                } else {
                    c = repository.getQuestionsForOutlet(strClientID, questionSetName, strAppUserID, defaultCompanyID, outletId);
                    answerCount = repository.getSkuCategoryAnswerCounts(questionSetName, strAppUserID, defaultCompanyID, outletId, strClientID);
                }
            }
        }
        try {
              // The cursor is advanced by hand at the end of each pass, so the loop runs exactly
              // getCount times starting from the first row.
              if (c != null && c.moveToFirst()) {
                  for (int i = 0; i < c.getCount(); i++) {
                      // a row that fails to load is skipped; loading goes on with the next one
                      try {
                      currentQuestion = new HolderQuestionsTrans();
                      imageList = new ArrayList<>();
                      audioList = new ArrayList<>();
                      videoList = new ArrayList<>();
                      // The row id is kept in a local because it is the key for the image, audio
                      // and video lookups further down.
                      long rowID = c.getLong(c.getColumnIndex("UniqueRowID"));
                      int questionID = c.getInt(c.getColumnIndex("QuestionID"));
                      currentQuestion.setCategory(c.getString(c.getColumnIndex("Category")));
                      currentQuestion.setSkuCategoryID(c.getInt(c.getColumnIndex("SkuCategoryID")));
                      currentQuestion.setSKUCategory(c.getString(c.getColumnIndex("SKUCategory")));
                      currentQuestion.setUniqueRowID(rowID);
                      currentQuestion.setPJP_ID(c.getString(c.getColumnIndex("PJP_ID")));
                      currentQuestion.setUserID(c.getString(c.getColumnIndex("UserID")));
                      currentQuestion.setCompanyID(c.getString(c.getColumnIndex("CompanyID")));
                      currentQuestion.setQuestionID(c.getInt(c.getColumnIndex("QuestionID")));
                      currentQuestion.setQuestionText(c.getString(c.getColumnIndex("QuestionText")));
                      currentQuestion.setQuestionTypeID(c.getInt(c.getColumnIndex("QuestionTypeID")));
                      currentQuestion.setQuestionSubTypeID(c.getInt(c.getColumnIndex("QuestionSubTypeID")));

                      String ansSourceList = c.getString(c.getColumnIndex("AnswerSourceList"));
                      int onDemandAnswerList = c.getInt(c.getColumnIndex("AnswerSourceListFetchFromDB"));
                      currentQuestion.setAnswerSourceListFetchFromDB(onDemandAnswerList);
                      // When the row is flagged 1, the stored source text is replaced with an
                      // empty string; any other value keeps the text from the row.
                      if (onDemandAnswerList == 1) {
                          currentQuestion.setAnswerSourceList("");
                      } else {
                          currentQuestion.setAnswerSourceList(ansSourceList);
                      }

                      currentQuestion.setQuestionGroupID(c.getInt(c.getColumnIndex("QuestionGroupID")));
                      currentQuestion.setQuestionEntryStatus(c.getString(c.getColumnIndex("QuestionEntryStatus")));
                      currentQuestion.setSubCategory(c.getString(c.getColumnIndex("SubCategory")));
                      currentQuestion.setSKUCategoryAvatarUrl(c.getString(c.getColumnIndex("SKUCategoryAvatarUrl")));
                      String SKUID = c.getString(c.getColumnIndex("SKU"));
                      currentQuestion.setSKU(SKUID);
                      currentQuestion.setExepectedAnswer(c.getString(c.getColumnIndex("ExepectedAnswer")));
                      currentQuestion.setExpectedAnswerDate(c.getString(c.getColumnIndex("ExpectedAnswerDate")));
                      currentQuestion.setExpectedAnswerBool(c.getInt(c.getColumnIndex("ExpectedAnswerBool")));
                      currentQuestion.setOutletID(c.getInt(c.getColumnIndex("OutletID")));
                      currentQuestion.setAnswerInputSuffix(c.getString(c.getColumnIndex("AnswerInputSuffix")));
                      currentQuestion.setAnswerInputPrefix(c.getString(c.getColumnIndex("AnswerInputPrefix")));
                      double actualAnswerNumeric = c.getDouble(c.getColumnIndex("ActualAnswerNumeric"));
                      currentQuestion.setActualAnswerNumeric(actualAnswerNumeric);
                      currentQuestion.setActualAnswer(c.getString(c.getColumnIndex("ActualAnswerText")));
                      currentQuestion.setActualAnswerBool(c.getInt(c.getColumnIndex("ActualAnswerBool")));
                      currentQuestion.setHintToMerchandizer(c.getString(c.getColumnIndex("HintToMerchandizer")));
                      currentQuestion.setNotes(c.getString(c.getColumnIndex("Notes")));
                      currentQuestion.setActualAnswerDate(c.getString(c.getColumnIndex("ActualAnswerDate")));
                      currentQuestion.setMinimumNumberValue(c.getString(c.getColumnIndex("MinimumNumberValue")));
                      currentQuestion.setMaximumNumberValue(c.getString(c.getColumnIndex("MaximumNumberValue")));
                      currentQuestion.setMaximumDateValue(c.getString(c.getColumnIndex("MaximumDateValue")));
                      currentQuestion.setMinimumDateValue(c.getString(c.getColumnIndex("MinimumDateValue")));
                      currentQuestion.setSKUPrice(c.getDouble(c.getColumnIndex("SKUPrice")));
                      currentQuestion.setSKUVat(c.getDouble(c.getColumnIndex("SKUVat")));
                      currentQuestion.setDefaultValue(c.getString(c.getColumnIndex("DefaultValue")));
                      currentQuestion.setScoreOperator(c.getInt(c.getColumnIndex("ScoreOperator")));
                      currentQuestion.setExpectedMaxAnsDate(c.getLong(c.getColumnIndex("ExpectedMaxAnsDate")));
                      currentQuestion.setExpectedMaxAnsNumber(c.getDouble(c.getColumnIndex("ExpectedMaxAnsNumber")));
                      int imageRequired = c.getInt(c.getColumnIndex("ImageRequired"));

                       int highrez = c.getInt(c.getColumnIndex("HighResImage"));
                       int hideexpectedanswer = c.getInt(c.getColumnIndex("HideExpectedAnswer"));
                       double lastETR = c.getDouble(c.getColumnIndex("LastETRSavedQty"));
                       currentQuestion.setLastSavedETRQty(lastETR);
                       // These two flags are decoded differently: HighResImage is true only for
                       // exactly 1, while HideExpectedAnswer is true for any nonzero value, so a
                       // stored 2 gives false and true.
                       boolean useHigResImage = highrez == 1;
                       boolean hideExpectedAnswer = !(hideexpectedanswer == 0);
                       currentQuestion.setHighResImage(useHigResImage);
                       currentQuestion.setImageRequired(imageRequired);
                       currentQuestion.setHideExpectedAnswer(hideExpectedAnswer);
                       currentQuestion.setBarcodeEntry(c.getString(c.getColumnIndex("BarcodeEntry")));
                       currentQuestion.setBarcodeEntryFormat(c.getString(c.getColumnIndex("BarcodeFormat")));
                       currentQuestion.setVoiceEntryUri(c.getString(c.getColumnIndex("VoiceEntryUri")));

                      int scoreValue = 0;
                      // Read in its own try so that a failure leaves the flag at 0 and the row
                      // still loads.
                      try {
                          scoreValue = c.getInt(c.getColumnIndex("IsAnInventorySKU"));
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                      currentQuestion.setIsAnInventorySKU(scoreValue);
                      currentQuestion.setStockQty(0);
                      // Only inventory SKUs get a real stock quantity, from the assigned-quantity
                      // lookup by company, user and SKU, and their last saved quantity mirrors the
                      // numeric answer. All other rows keep a stock of 0.
                      if (scoreValue == 1) {
                          int dbVal = repository.GetAssignedQuantity(defaultCompanyID, strAppUserID, SKUID);
                          currentQuestion.setStockQty(dbVal);
                          currentQuestion.setLastSavedQty(actualAnswerNumeric);
                      }

                      String strImageURI = c.getString(c.getColumnIndex("ImageURI"));
                      boolean blnImageExists = SupportRoutines.isNotEmpty(strImageURI);
                      if (blnImageExists) {
                          // Only the exact value "1" triggers a side-table lookup. Any other
                          // non-empty value is kept only as the URI text set below.
                          if (strImageURI.compareToIgnoreCase("1") == 0) {
                              Cursor imageCursor = repository.getImagePaths(rowID);
                              if (imageCursor.moveToFirst()) {
                                  // The loop advances only after adding a record and stops at the
                                  // first row with an empty id. Each record's path is its id
                                  // column read as a string, and the same column is read again as
                                  // a long.
                                  for (int k = 0; k < imageCursor.getCount(); k++) {
                                      currentImage = new Holder_Images();
                                      String imagePath = imageCursor.getString(imageCursor.getColumnIndex("UniqueImageRowID"));
                                      blnImageExists = SupportRoutines.isNotEmpty(imagePath);
                                      if (blnImageExists) {
                                          currentImage.setImagePath(imagePath);
                                          currentImage.setQuestionRowID(rowID);
                                          currentImage.setUniqueImageRowID(imageCursor.getLong(imageCursor.getColumnIndex("UniqueImageRowID")));
                                          imageList.add(currentImage);
                                          imageCursor.moveToNext();
                                      } else {
                                          break;
                                      }
                                  }
                              }
                              // The media cursor is closed inside the "1" branch because it is
                              // opened only there.
                              imageCursor.close();
                          }
                      }
                      currentQuestion.setImageURI(strImageURI);


                      // Audio and video each have their own try, so a failure there leaves that
                      // URI unset but still adds the question.
                      try {
                          String strAudioURI = c.getString(c.getColumnIndex("AudioURI"));
                          blnImageExists = SupportRoutines.isNotEmpty(strAudioURI);

                          if (blnImageExists) {
                              if (strAudioURI.compareToIgnoreCase("1") == 0) {
                                  Cursor audioCursor = repository.getAudioPaths(rowID);
                                  if (audioCursor.moveToFirst()) {
                                      for (int k = 0; k < audioCursor.getCount(); k++) {
                                          currentAudio = new Holder_Audios();
                                          String audioPath = audioCursor.getString(audioCursor.getColumnIndex("UniqueAudioRowID"));
                                          blnImageExists = SupportRoutines.isNotEmpty(audioPath);
                                          if (blnImageExists) {
                                              currentAudio.setAudioPath(audioPath);
                                              currentAudio.setQuestionRowID(rowID);
                                              currentAudio.setUniqueAudioRowID(audioCursor.getLong(audioCursor.getColumnIndex("UniqueAudioRowID")));
                                              audioList.add(currentAudio);
                                              audioCursor.moveToNext();
                                          } else {
                                              break;
                                          }
                                      }
                                  }
                                  audioCursor.close();
                              }
                          }
                          currentQuestion.setAudioURI(strAudioURI);
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }

                      try {
                          String strVideoURI = c.getString(c.getColumnIndex("VideoURI"));
                          blnImageExists = SupportRoutines.isNotEmpty(strVideoURI);
                          if (blnImageExists) {
                              if (strVideoURI.compareToIgnoreCase("1") == 0) {
                                  Cursor videoCursor = repository.queryVideoPaths(rowID);
                                  if (videoCursor.moveToFirst()) {
                                      for (int k = 0; k < videoCursor.getCount(); k++) {
                                          currentVideo = new Holder_Videos();
                                          String videoPath = videoCursor.getString(videoCursor.getColumnIndex("UniqueVideoRowID"));
                                          blnImageExists = SupportRoutines.isNotEmpty(videoPath);
                                          if (blnImageExists) {
                                              currentVideo.setVideoPath(videoPath);
                                              currentVideo.setQuestionRowID(rowID);
                                              currentVideo.setUniqueVideoRowID(videoCursor.getLong(videoCursor.getColumnIndex("UniqueVideoRowID")));
                                              videoList.add(currentVideo);
                                              videoCursor.moveToNext();
                                          } else {
                                              break;
                                          }
                                      }
                                  }
                                  videoCursor.close();
                              }
                          }
                          currentQuestion.setVideoURI(strVideoURI);
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                      // The holder is added only after every field is read, so an exception
                      // anywhere above skips the whole row.
                      resultList.add(currentQuestion);
                      } catch (Exception ex) {
                          ex.printStackTrace();
                      }
                      // Advancing outside the inner try means a failed row is still stepped past.
                      // Without that, later passes would reread the same row.
                      c.moveToNext();
                  }
              }

        } catch (Exception ex) {
            // A failure here marks the whole result as failed and records the message, but rows
            // already added stay in resultList.
            Log.d("ROBIN","doInBackground: error "+ex.getMessage());
            result.setBlnOperationSucceeded(false);
            result.setErrorText_IfExists(ex.getMessage());
        }

        // Both cursors are closed after the loop whether it finished or hit the outer catch, since
        // that catch does not rethrow.
        if (c != null) c.close();
        if (countCursor != null) countCursor.close();
        return result;
    }

    // Runs on the UI thread only when the task was not cancelled. Any exception from dismissing
    // the dialog is ignored so that the listener is still called.
    @Override
    protected void onPostExecute(boolean_custom result) {
        super.onPostExecute(result);
        if (dialogShown) {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ex) {
                }
            }
        }
        // progressEnabled is true only when a bar was supplied, so this never touches a null bar.
        if (progressEnabled) {
            progressBar.setVisibility(View.INVISIBLE);
        }
        // The list and totals are delivered even when the result reports failure, so the listener
        // has to check the flag.
        resultListener.onQuestionsLoaded(resultList, result, answerCount);
    }

    // The constructors pass the activity here. The stored context is used for the user and company
    // id lookups and for theming the wait dialog.
    public void setContext(Context context) {
        this.context = context;
    }

    // Must be set before execute, because onPostExecute calls the listener without a null check.
    public void setResultListener(AnswerSourceListener2 resultListener) {
        this.resultListener = resultListener;
    }

    // progress updates
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (progressEnabled) {
            progressBar.setProgress(values[0]);
        }
        if(showTitle) {
            activity.setTitle(progressText);
        }
        if (outputView != null) {
            outputView.append(progressText + "\n");
        }

    }

    public void setOutputView(TextView outputView) {
        this.outputView = outputView;
    }

    // Builds a Holo Light dialog from the stored context. It is shown only when an activity exists
    // and is not finishing. Because it is cancelable, back or an outside tap closes it without
    // stopping the task, since no cancel listener is attached.
    public void showWaitDialog() {
        try {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light));
            dialogBuilder.setTitle("Working");
            dialogBuilder.setIcon(R.drawable.refresh_circle_orange_24);
            dialogBuilder.setMessage("Please wait. fetching Question Categories...");
            dialogBuilder.setCancelable(true);
            progressDialog = dialogBuilder.create();
            dialogShown = true;
            if (activity != null) {
                if (!activity.isFinishing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Called on the UI thread instead of onPostExecute once the task is cancelled, so the listener
    // receives nothing in that case. It then calls cancel(true) on the task.
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity != null) {
            if(showTitle) {
                activity.setTitle("Please wait...");
            }
        }
        if (statusView != null) {
            statusView.setText("Please wait...");
        }
        if (progressBar != null) {
            progressEnabled = true;
            progressBar.setVisibility(View.VISIBLE);
            if(pendingQuestions != null) {
                if (pendingQuestions.size() > 0) {
                    progressBar.setMax(pendingQuestions.size());
                }
            }
        }
        if (showDialog) {
            showWaitDialog();
        }
    }

}
