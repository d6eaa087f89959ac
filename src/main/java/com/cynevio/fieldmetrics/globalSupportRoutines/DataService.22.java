package com.cynevio.fieldmetrics.globalSupportRoutines;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.pojos.Answer;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_Container;
import com.cynevio.fieldmetrics.pojos.Answer_AdHoc_ImageContainer;
import com.cynevio.fieldmetrics.pojos.JourneyPlan;
import com.cynevio.fieldmetrics.pojos.Note;
import com.cynevio.fieldmetrics.pojos.Outlet;
import java.util.ArrayList;

public class DataService extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public void createDaySummarySkusView(SQLiteDatabase mdb) {

        try {
            mdb.execSQL("drop view if exists daySummarySkus;");
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            String createView =
                    "CREATE VIEW daySummarySkus as \n" +
                            " SELECT \n" +
                            "       [mother].[UserID], \n" +
                            "       [main].[Users].[UserName], \n" +
                            "       [mother].[PJP_ID], \n" +
                            "       [mother].[CompanyID], \n" +
                            "       [mother].[SKU], \n" +
                            "       [mother].[SubCategorySubTypeID], \n" +
                            "       (SELECT COUNT (DISTINCT [subQ].[OutletID])\n" +
                            "       FROM   [QuestionsTrans] [subQ]\n" +
                            "       WHERE  [subQ].[SubCategorySubTypeID] = 2\n" +
                            "                AND [subQ].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ].[SKU] = [mother].[SKU] \n" +
                            "                AND [subQ].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ].[ActualAnswerNumeric] > 0) AS [SalesOutletsThatPurchasedSku],\n" +
                            "                 \n" +
                            "       (SELECT COUNT (DISTINCT [subQ1].[OutletID])\n" +
                            "       FROM   [QuestionsTrans] [subQ1]\n" +
                            "       WHERE  [subQ1].[SubCategorySubTypeID] = 3\n" +
                            "                AND [subQ1].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ1].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ1].[SKU] = [mother].[SKU] \n" +
                            "                AND [subQ1].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ1].[ActualAnswerNumeric] > 0) AS [OrdersOutletsThatPurchasedSku], \n" +
                            "                \n" +
                            "       (SELECT IFNULL (SUM ([subQ2].[ActualAnswerNumeric]), 0) AS [salesVal]\n" +
                            "       FROM   [QuestionsTrans] [subQ2]\n" +
                            "       WHERE  [subQ2].[SubCategorySubTypeID] = 2\n" +
                            "                AND [subQ2].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ2].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ2].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ2].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ2].[SKU] = [mother].[SKU]) AS [SalesQty], \n" +
                            "                \n" +
                            "      (SELECT (Case when CustomField2>0 then case When IFNULL (SUM ([subQ3].[ActualAnswerNumeric]), 0)>0 then (sum( cast([subQ3].[ActualAnswerNumeric] as Float)/CustomField2)) else 0 end else 0 end)\n" +
                            "        \n" +
                            "       FROM   [QuestionsTrans] [subQ3]\n" +
                            "       WHERE  [subQ3].[SubCategorySubTypeID] = 2\n" +
                            "                AND [subQ3].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ3].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ3].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ3].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ3].[SKU] = [mother].[SKU]) AS [SalesCases],                \n" +
                            "          \n" +
                            "          \n" +
                            "             (SELECT (Case when (CustomField3>0 and CustomField4>0) then case When IFNULL (SUM ([subQ4].[ActualAnswerNumeric]), 0)>0 then (sum( (cast([subQ4].[ActualAnswerNumeric] as Float)*CustomField3) /CustomField4)) else 0 end else 0 end)\n" +
                            "        \n" +
                            "       FROM   [QuestionsTrans] [subQ4]\n" +
                            "       WHERE  [subQ4].[SubCategorySubTypeID] = 2\n" +
                            "                AND [subQ4].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ4].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ4].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ4].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ4].[SKU] = [mother].[SKU]) AS [SalesVolume],    \n" +
                            "       (SELECT IFNULL (SUM ([subQ5].[ActualAnswerNumeric]), 0) AS [ordersVal]\n" +
                            "       FROM   [QuestionsTrans] [subQ5]\n" +
                            "       WHERE  [subQ5].[SubCategorySubTypeID] = 3\n" +
                            "                AND [subQ5].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ5].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ5].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ5].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ5].[SKU] = [mother].[SKU]) AS [OrdersQty], \n" +
                            "                    \n" +
                            "                    \n" +
                            "       (SELECT (Case when CustomField2>0 then case When IFNULL (SUM ([subQ6].[ActualAnswerNumeric]), 0)>0 then (sum( cast([subQ6].[ActualAnswerNumeric] as Float)/CustomField2)) else 0 end else 0 end)\n" +
                            "        \n" +
                            "       FROM   [QuestionsTrans] [subQ6]\n" +
                            "       WHERE  [subQ6].[SubCategorySubTypeID] = 3\n" +
                            "                AND [subQ6].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ6].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ6].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ6].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ6].[SKU] = [mother].[SKU]) AS [OrdersCases],   \n" +
                            "                        \n" +
                            "      (SELECT (Case when (CustomField3>0 and CustomField4>0) then case When IFNULL (SUM ([subQ7].[ActualAnswerNumeric]), 0)>0 then (sum( (cast([subQ7].[ActualAnswerNumeric] as Float)*CustomField3) /CustomField4)) else 0 end else 0 end)\n" +
                            "        \n" +
                            "       FROM   [QuestionsTrans] [subQ7]\n" +
                            "       WHERE  [subQ7].[SubCategorySubTypeID] = 3\n" +
                            "                AND [subQ7].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ7].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ7].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ7].[ActualAnswerNumeric] > 0\n" +
                            "                AND [subQ7].[SKU] = [mother].[SKU]) AS [OrdersVolume],        \n" +
                            "                \n" +
                            "                \n" +
                            "       (SELECT SUM (CASE WHEN [subQ8].[SubCategorySubTypeID] = 2 THEN ([subQ8].[ActualAnswerNumeric]) * ([subQ8].[SKUPrice] * (CASE WHEN [subQ8].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([subQ8].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) AS [tot]\n" +
                            "       FROM   [QuestionsTrans] [subQ8]\n" +
                            "       WHERE  [subQ8].[SubCategorySubTypeID] = 2\n" +
                            "                AND [subQ8].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ8].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ8].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ8].[SKU] = [mother].[SKU]) AS [SalesValue], \n" +
                            "                \n" +
                            "       (SELECT SUM (CASE WHEN [subQ9].[SubCategorySubTypeID] = 3 THEN ([subQ9].[ActualAnswerNumeric]) * ([subQ9].[SKUPrice] * (CASE WHEN [subQ9].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([subQ9].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) AS [tot]\n" +
                            "       FROM   [QuestionsTrans] [subQ9]\n" +
                            "       WHERE  [subQ9].[SubCategorySubTypeID] = 3\n" +
                            "                AND [subQ9].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [subQ9].[UserID] = [mother].[UserID]\n" +
                            "                AND [subQ9].[CompanyID] = [mother].[CompanyID]\n" +
                            "                AND [subQ9].[SKU] = [mother].[SKU]) AS [OrdersValue], \n" +
                            "                \n" +
                            "                \n" +
                            "       (SELECT SUM (CASE WHEN [b].[SubCategorySubTypeID] = 2 THEN ([b].[ActualAnswerNumeric]) * ([b].[SKUPrice] * (CASE WHEN [b].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([b].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) AS [SalesValue]\n" +
                            "       FROM   [QuestionsTrans] [b]\n" +
                            "       WHERE  [b].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [b].[UserID] = [mother].[UserID]\n" +
                            "                AND [b].[CompanyID] = [mother].[CompanyID]) AS [SalesTotalValue], \n" +
                            "                \n" +
                            "       (SELECT SUM (CASE WHEN [c].[SubCategorySubTypeID] = 3 THEN ([c].[ActualAnswerNumeric]) * ([c].[SKUPrice] * (CASE WHEN [c].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([c].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) AS [OrdersValue]\n" +
                            "       FROM   [QuestionsTrans] [c]\n" +
                            "       WHERE  [c].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [c].[UserID] = [mother].[UserID]\n" +
                            "                AND [c].[CompanyID] = [mother].[CompanyID]) AS [OrdersTotalValue],\n" +
                            "                \n" +
                            "                \n" +
                            "                Cast(SUM (CASE WHEN [mother].[SubCategorySubTypeID] = 2 THEN ([mother].[ActualAnswerNumeric]) * ([mother].[SKUPrice] * (CASE WHEN [mother].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([mother].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) as float)\n" +
                            "   /(SELECT SUM (CASE WHEN [a].[SubCategorySubTypeID] = 2 THEN ([a].[ActualAnswerNumeric]) * ([a].[SKUPrice] * (CASE WHEN [a].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([a].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) \n" +
                            "       FROM   [QuestionsTrans] [a]\n" +
                            "       WHERE  [a].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [a].[UserID] = [mother].[UserID]\n" +
                            "                AND [a].[CompanyID] = [mother].[CompanyID]) *100 as SalesPercentage,\n" +
                            "                \n" +
                            "           Cast(SUM (CASE WHEN [mother].[SubCategorySubTypeID] = 3 THEN ([mother].[ActualAnswerNumeric]) * ([mother].[SKUPrice] * (CASE WHEN [mother].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([mother].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) as float)\n" +
                            "   /(SELECT SUM (CASE WHEN [e].[SubCategorySubTypeID] = 3 THEN ([e].[ActualAnswerNumeric]) * ([e].[SKUPrice] * (CASE WHEN [e].[SKUVat] = 0 THEN 1 ELSE (1 + (CAST ([e].[SKUVat] AS [float])) / 100) END)) ELSE 0 END) \n" +
                            "       FROM   [QuestionsTrans] [e]\n" +
                            "       WHERE  [e].[PJP_ID] = [mother].[PJP_ID]\n" +
                            "                AND [e].[UserID] = [mother].[UserID]\n" +
                            "                AND [e].[CompanyID] = [mother].[CompanyID]) *100 as OrdersPercentage ,         \n" +
                            "                \n" +
                            "       [main].[Questions].[CustomField1], \n" +
                            "       [main].[Questions].[CustomField2], \n" +
                            "       [main].[Questions].[CustomField3], \n" +
                            "       [main].[Questions].[CustomField4]\n" +
                            "FROM   [QuestionsTrans] [mother]\n" +
                            "       INNER JOIN [main].[Users] ON [mother].[UserID] = [main].[Users].[UserID]\n" +
                            "            AND [mother].[CompanyID] = [main].[Users].[CompanyID]\n" +
                            "       INNER JOIN [main].[Outlets] ON [mother].[CompanyID] = [main].[Outlets].[CompanyID]\n" +
                            "            AND [mother].[OutletID] = [main].[Outlets].[OutletID]\n" +
                            "            AND [main].[Users].[CompanyID] = [main].[Outlets].[CompanyID]\n" +
                            "       INNER JOIN [main].[Questions] ON [mother].[CompanyID] = [main].[Questions].[CompanyID]\n" +
                            "            AND [mother].[QuestionID] = [main].[Questions].[ID]\n" +
                            "WHERE  [mother].[ActualAnswerNumeric] <> 0\n" +
                            "         AND [mother].[SubCategorySubTypeID] IN (2, 3)\n" +
                            "GROUP  BY\n" +
                            "          [mother].[UserID], \n" +
                            "          [mother].[PJP_ID], \n" +
                            "          [mother].[SKU], \n" +
                            "          [mother].[SubCategorySubTypeID], \n" +
                            "          [main].[Questions].[CustomField1], \n" +
                            "          [main].[Questions].[CustomField2], \n" +
                            "          [main].[Questions].[CustomField3], \n" +
                            "          [main].[Questions].[CustomField4]; ";
            mdb.execSQL(createView);
            AppUtils.saveBooleanPreference(baseFieldMetrics.getAppContext(), "field_metrics", "daySummarySkusViewExists", true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Answer_AdHoc_ImageContainer> getInventoryImagesPendingUpload(Context context) {
        ArrayList<Answer_AdHoc_ImageContainer> imagesContainer = new ArrayList<>();
        Answer_AdHoc_ImageContainer answer = null;

        String loggedInUserId = AppUtils.getLoggedInUserId(context);
        String token = AppUtils.getAuthToken(context);

        database = this.getReadableDatabase();
        Cursor levelsCursor = database.rawQuery("Select * From ImagePathsForInventory where UserID=? and  (UploadFailed is null or UploadFailed=1);", new String[]{loggedInUserId});

        try {


            if (levelsCursor != null && levelsCursor.moveToFirst()) {

                String filePath, companyID, resID;

                for (int i = 0; i < levelsCursor.getCount(); i++) {
                    filePath = levelsCursor.getString(levelsCursor.getColumnIndex("ImagePath"));
                    companyID = levelsCursor.getString(levelsCursor.getColumnIndex("CompanyID"));
                    resID = levelsCursor.getString(levelsCursor.getColumnIndex("ResID"));

                    answer = new Answer_AdHoc_ImageContainer();
                    answer.setUserID(loggedInUserId);
                    answer.setImagePath(filePath);
                    answer.setCompanyID(companyID);
                    answer.setUniqueID(resID);
                    answer.setToken(token);
                    imagesContainer.add(answer);
                    levelsCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.d("FMDEBUG", this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1) + " inventoryImageUpload error: " + e.getMessage());
            e.printStackTrace();
        } finally {
            if (levelsCursor != null) {
                levelsCursor.close();
            }
        }
        return imagesContainer;

    }

    public Cursor getOutletCursor(String companyId, int outletId) {
        Cursor cursor = null;
        try {
            database = getReadableDatabase();
            if (database != null) {
                cursor = database.rawQuery("select * from Outlets where CompanyID=? and OutletID=?  ",
                        new String[]{companyId, String.valueOf(outletId)});
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cursor;

    }

    public ArrayList<Answer_AdHoc_Container> getJourneyPlanContainers(Context context) {
        String defaultPJPStartTime = AppUtils.getPreferenceString(context, "field_metrics", "DEFAULT_PJP_STARTTIME", AppUtils.getDefaultStartTime());

        ArrayList<Answer_AdHoc_Container> answerContainer = new ArrayList<>();
        Answer_AdHoc_Container answer = new Answer_AdHoc_Container();

        ArrayList<Outlet> Outlets = new ArrayList<>();
        Outlet outlet = new Outlet();
        ArrayList<Answer> answers = new ArrayList<>();
        String currentUserId;


        AppUtils.clearSessionState(context);
        currentUserId = AppUtils.getLoggedInUserId(context);
        String authToken = AppUtils.getAuthToken(context);

        Cursor cursor = getOutletNotesForUpload(AppUtils.getLoggedInUserId(context));

        if (cursor != null && cursor.moveToFirst()) {
            String lastOutletId = cursor.getString(cursor.getColumnIndex("CompanyID"));
            String previousPjpId = cursor.getString(cursor.getColumnIndex("PJP_ID"));
            String previousOutletId = cursor.getString(cursor.getColumnIndex("OutletID"));


            answer.setDevicePlanID(previousPjpId);
            answer.setCompanyID(lastOutletId);
            answer.setToken(authToken);
            answerContainer.add(answer);

            JourneyPlan journeyPlan = new JourneyPlan();

            String formatted_PJP_start_date = AppUtils.getPjpDisplayName(previousPjpId) + " " + defaultPJPStartTime;

            journeyPlan.setName("");
            journeyPlan.setStartDate(formatted_PJP_start_date);
            journeyPlan.setUserID(currentUserId);
            answer.setJourneyPlan(journeyPlan);


            outlet = new Outlet();
            outlet.setOutletID(cursor.getString(cursor.getColumnIndex("OutletID")));

            Note note = new Note();
            note.setNote(cursor.getString(cursor.getColumnIndex("Note")));
            long dateEnteredInMillis = cursor.getLong(cursor.getColumnIndex("DateEnteredInMillis"));
            note.setDateLogged(AppUtils.formatDateTime(dateEnteredInMillis, false));
            outlet.setNote(note);
            outlet.setStartDate(formatted_PJP_start_date);
            Outlets.add(outlet);
            journeyPlan.setOutlets(Outlets);

            for (int i = 0; i < cursor.getCount(); i++) {

                String outletId = cursor.getString(cursor.getColumnIndex("OutletID"));
                String companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));
                String pjpId = cursor.getString(cursor.getColumnIndex("PJP_ID"));
                String OutletID = cursor.getString(cursor.getColumnIndex("OutletID"));




                // A new journey plan starts whenever the PJP changes between rows
                if (pjpId.compareToIgnoreCase(previousPjpId) != 0) {
                    outlet.setAnswers(answers);

                    answer = new Answer_AdHoc_Container();
                    answerContainer.add(answer);

                    pjpId = cursor.getString(cursor.getColumnIndex("PJP_ID"));
                    outletId = cursor.getString(cursor.getColumnIndex("OutletID"));
                    companyID = cursor.getString(cursor.getColumnIndex("CompanyID"));

                    answer.setDevicePlanID(pjpId);
                    answer.setCompanyID(companyID);
                    answer.setToken(authToken);

                    formatted_PJP_start_date = AppUtils.getPjpDisplayName(pjpId) + " " + defaultPJPStartTime;

                    journeyPlan = new JourneyPlan();
                    journeyPlan.setName("");
                    journeyPlan.setStartDate(formatted_PJP_start_date);
                    journeyPlan.setUserID(currentUserId);
                    answer.setJourneyPlan(journeyPlan);

                    Outlets = new ArrayList<>();
                    outlet = new Outlet();
                    outlet.setOutletID(cursor.getString(cursor.getColumnIndex("OutletID")));
                    outlet.setStartDate(formatted_PJP_start_date);

                    note = new Note();
                    note.setNote(cursor.getString(cursor.getColumnIndex("Note")));
                    dateEnteredInMillis = cursor.getLong(cursor.getColumnIndex("Note"));
                    dateEnteredInMillis = cursor.getLong(cursor.getColumnIndex("DateEnteredInMillis"));
                    note.setDateLogged(AppUtils.formatDateTime(dateEnteredInMillis, false));
                    outlet.setNote(note);
                    outlet.setStartDate(formatted_PJP_start_date);
                    Outlets.add(outlet);

                    journeyPlan.setOutlets(Outlets);

                    answers = new ArrayList<>();
                }


                // Same PJP but a different outlet or company starts a new outlet entry
                if (previousPjpId.compareToIgnoreCase(pjpId) == 0) {
                    if (outletId.compareToIgnoreCase(previousOutletId) != 0 || lastOutletId.compareToIgnoreCase(companyID) != 0) {
                        outlet.setAnswers(answers);

                        Outlets.add(outlet);
                        journeyPlan.setOutlets(Outlets);
                        answers = new ArrayList<>();

                        outlet = new Outlet();
                        note = new Note();
                        note.setNote(cursor.getString(cursor.getColumnIndex("Note")));
                        dateEnteredInMillis = cursor.getLong(cursor.getColumnIndex("DateEnteredInMillis"));
                        note.setDateLogged(AppUtils.formatDateTime(dateEnteredInMillis, false));
                        outlet.setNote(note);
                        outlet.setStartDate(AppUtils.getPjpDisplayName(pjpId) + " " + defaultPJPStartTime);
                        outlet.setOutletID(OutletID);
                    }
                }

                previousOutletId = cursor.getString(cursor.getColumnIndex("OutletID"));
                lastOutletId = cursor.getString(cursor.getColumnIndex("CompanyID"));
                previousPjpId = cursor.getString(cursor.getColumnIndex("PJP_ID"));

                cursor.moveToNext();
            }

            Outlets.add(outlet);
            outlet.setAnswers(answers);
        }
        if (cursor != null) {
            cursor.close();
        }
        return answerContainer;
    }
}
