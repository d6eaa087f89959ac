/*
 * Builds a question count summary on a worker thread for one outlet, user, PJP and company, and
 * stores it locally only when its expected-question count equals its transaction-question count.
 * It then hands the summary to the listener on the UI thread, so setListener must be called before
 * execution.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.pojos.questionChecker;

import listeners.QuestionCheckListener;

public class QuestionCheckTask extends AsyncTask<Void, Void, questionChecker>
{
    int outletId;
    String userId;
    String pjpId;
    String companyId;
    Context appContext = baseFieldMetrics.getContext();
    FieldMetricsDatabaseHelper dbHelper;
    QuestionCheckListener listener;

    public void setListener(QuestionCheckListener l){
        this.listener = l;
    }

    public QuestionCheckTask (int outletID, String userID, String pjpID, String companyID){
        this.outletId = outletID;
        this.userId = userID;
        this.pjpId = pjpID;
        this.companyId = companyID;
        dbHelper = baseFieldMetrics.getDatabaseHelper();
    }

    @Override
    protected questionChecker doInBackground(Void... voids) {
        // If the summary query throws, this empty checker is what the listener receives.
        questionChecker checker = new questionChecker();
        try {
            checker = dbHelper.getQuestionCountSummary(this.outletId, this.userId, this.pjpId, this.companyId);
            try {
                checker.setPJP_ID(this.pjpId);
                // The outlet ID string acts as a placeholder name and is replaced by the lookup
                // below unless that lookup throws.
                checker.setOutletName(String.valueOf(this.outletId));
                checker.setCompanyID(this.companyId);
                checker.setIntOutletID(this.outletId);
                checker.setStrUserID(this.userId);
                String outletName = dbHelper.getOutletName(this.outletId, this.companyId);
                checker.setOutletName(outletName);

                // Counts are saved only when they are equal: 10 expected and 10 in transactions
                // are saved, while 10 and 8 return the summary unsaved.
                if(checker.getIntQuestionCountInExpectedQuestions() == checker.getIntQuestionCountInQuestionsTrans()){
                    dbHelper.saveQuestionCounts(checker);
                }

            } catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception ee){
            Log.d("KUSH", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".")+1) + " doInBackground: " + ee.getMessage());
        }

        return checker;
    }

    @Override
    protected void onPostExecute(final questionChecker checker) {
        super.onPostExecute(checker);
        listener.onQuestionCheckComplete(checker);
    }
}
