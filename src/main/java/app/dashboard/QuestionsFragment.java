/*
 * Shows the question groups of the outlet stored in preferences as the one in session, and on a
 * tap opens one group's questions as pages. loadGroups starts QuestionLoadTask, and its result
 * arrives in onReportResult, which fills the list and starts QuestionCheckTask once per outlet;
 * that check's result may broadcast an AppEvents intent. openQuestionGroup and refresh start
 * QuestionLoadTask2, and its result in onQuestionsLoaded swaps the list for the pager. Whether the
 * pager is visible decides which of the two modes is on screen. A local receiver on
 * "FRAGMENT_QUESTIONS" triggers reloads from outside, and onAnswerSaved keeps the header count
 * current.
 */
package app.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.activity_update_asset;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.AnswerCountForDisplay;
import com.cynevio.fieldmetrics.pojos.HolderQuestionsTrans;
import com.cynevio.fieldmetrics.pojos.HolderSkuCategoriesAndStats;
import com.cynevio.fieldmetrics.pojos.boolean_custom;
import com.cynevio.fieldmetrics.pojos.questionChecker;

import java.util.ArrayList;

import adapters.QuestionPagerAdapter;
import adapters.SkuCategoryAdapter;
import app.tasks.QuestionCheckTask;
import app.tasks.QuestionLoadTask;
import app.tasks.QuestionLoadTask2;
import callbacks.AnswerSourceListener2;
import callbacks.ReportCallback;
import listeners.QuestionCheckListener;

/**
 * Questions tab: the question groups of the outlet in session (QuestionLoadTask over SkuCategoryAdapter); a group opens
 * its questions (QuestionLoadTask2), one QuestionFragment per page (QuestionPagerAdapter).
 */
public class QuestionsFragment extends Fragment implements ReportCallback, AnswerSourceListener2, QuestionCheckListener {

    /**
     * Preferences file that holds the outlet in session, its name and the flag written before an
     * AppEvents 904 broadcast.
     */
    private static final String PREFS = "field_metrics";

    TextView headerText, groupsText, emptyText, findAssetText;
    ListView groupsList;
    ViewPager questionsPager;
    /**
     * Rows behind groupsList; each load replaces the whole list, so a click position always
     * indexes the list the current adapter was built from.
     */
    ArrayList<HolderSkuCategoriesAndStats> groups = new ArrayList<>();
    /**
     * Pages of the open group; onAnswerSaved changes entries in place and showGroupCounts counts
     * answered rows from this list.
     */
    ArrayList<HolderQuestionsTrans> questions = new ArrayList<>();
    /**
     * Outlet the shown data belongs to, where 0 means no outlet is selected; refresh compares it
     * with the session value, and loadQuestions uses it instead of reading the preference.
     */
    int outletId = 0;
    String outletName = "";
    int openGroupId = 0;
    String openGroupName = "";
    /**
     * Page to select after the next questions load: 0 for a newly opened group, the current page
     * on refresh.
     */
    int pagerPositionToRestore = 0;
    /**
     * Outlet that QuestionCheckTask last ran for; only this one id is kept, so switching from
     * outlet 7 to 9 and back to 7 checks 7 again.
     */
    int checkedOutletId = 0;
    /**
     * Set in onViewCreated and reset to null in onDestroyView, so the unregister there runs at
     * most once.
     */
    BroadcastReceiver questionsReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_questions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerText = (TextView) view.findViewById(R.id.txtQuestionsHeader);
        groupsText = (TextView) view.findViewById(R.id.txtQuestionGroups);
        emptyText = (TextView) view.findViewById(R.id.txtQuestionsEmpty);
        findAssetText = (TextView) view.findViewById(R.id.txtFindAsset);
        groupsList = (ListView) view.findViewById(R.id.listQuestionGroups);
        questionsPager = (ViewPager) view.findViewById(R.id.pagerQuestions);

        groupsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The adapter is built from this same list, so adapter positions and list indices
                // match.
                HolderSkuCategoriesAndStats group = groups.get(position);
                if (group.getIsAsset() > 0) {
                    // an asset assigned to the outlet (IsAsset = its AssetID): audit it
                    startActivity(new Intent(getActivity(), activity_update_asset.class).putExtra("AssetID", group.getIsAsset()));
                    return;
                }
                // Any row that is not an asset is a question group and opens in the pager.
                openQuestionGroup(group.getIntQuestionGroupID(), group.getGroupName());
            }
        });
        groupsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groupsText is visible only while questions are shown, and loadGroups hides the
                // pager, so this tap returns to the group list.
                loadGroups();
            }
        });
        findAssetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), activity_update_asset.class));
            }
        });

        registerQuestionsReceiver();
        loadGroups();
    }

    @Override
    public void onDestroyView() {
        if (questionsReceiver != null) {
            // Unregisters before super.onDestroyView so no broadcast can reach views that are
            // being torn down.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(questionsReceiver);
            questionsReceiver = null;
        }
        super.onDestroyView();
    }

    private void registerQuestionsReceiver() {
        questionsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras default to 0, so an intent with neither extra goes to the inner
                // switch and matches no action.
                int source = intent.getIntExtra("source", 0);
                int action = intent.getIntExtra("ACTION", 0);
                switch (source) {
                    case 0:
                        switch (action) {
                            case 101:
                                // a new outlet session was started
                                loadGroups();
                                break;
                            case 24:
                            case 1008:
                                refresh();
                                break;
                            case 701:
                                // Counts are applied only while the group list is showing, so the
                                // open group's header is not overwritten; Total must be present,
                                // and Answered defaults to 0.
                                if (intent.hasExtra("Total") && !isShowingQuestions()) {
                                    showCounts(outletName, intent.getIntExtra("Answered", 0), intent.getIntExtra("Total", 0));
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 120:
                        refresh();
                        break;
                    case 1112:
                        // Opens a group directly from a broadcast; a missing SkuCategory name
                        // becomes "" in openQuestionGroup.
                        openQuestionGroup(intent.getIntExtra("SkuCategoryID", 0), intent.getStringExtra("SkuCategory"));
                        break;
                    default:
                        break;
                }
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(questionsReceiver, new IntentFilter("FRAGMENT_QUESTIONS"));
    }

    private boolean isShowingQuestions() {
        // The pager is the mode flag: onQuestionsLoaded makes it VISIBLE and loadGroups makes it
        // GONE.
        return questionsPager != null && questionsPager.getVisibility() == View.VISIBLE;
    }

    /** Reloads what is shown: the open group (keeping the page) for the same outlet, otherwise the groups. */
    private void refresh() {
        // Example: on page 3 of a group for outlet 12, with outlet 12 still in session, the
        // questions reload and page 3 is selected again; if the session now holds outlet 15, the
        // groups of 15 are shown instead.
        int sessionOutletId = SupportRoutines.getIntPref(getActivity(), PREFS, "intOutletIDInSession", 0);
        if (isShowingQuestions() && sessionOutletId == outletId) {
            pagerPositionToRestore = questionsPager.getCurrentItem();
            loadQuestions();
        } else {
            loadGroups();
        }
    }

    /** Lists the question groups of the outlet in session. */
    void loadGroups() {
        // There is no view before onViewCreated or after onDestroyView, and every step below
        // touches views.
        if (getView() == null) {
            return;
        }
        // The session is read again on every load, so a change of outlet is picked up here.
        outletId = SupportRoutines.getIntPref(getActivity(), PREFS, "intOutletIDInSession", 0);
        outletName = SupportRoutines.getStringPref(getActivity(), PREFS, "CURRENT_OUTLET", "");
        questionsPager.setVisibility(View.GONE);
        groupsText.setVisibility(View.GONE);
        groupsList.setVisibility(View.VISIBLE);
        // The find-asset link appears only with an outlet selected and the assets setting equal to
        // 1.
        findAssetText.setVisibility(outletId != 0 && SupportRoutines.AppSettings.getAssetsEnabled() == 1 ? View.VISIBLE : View.GONE);
        if (outletId == 0) {
            headerText.setText("Questions");
            showEmpty("Select an outlet to answer its questions.");
            // Clearing the adapter removes the previous outlet's rows, so no stale row can be
            // tapped.
            groupsList.setAdapter(null);
            return;
        }
        headerText.setText(outletName);
        // The load runs on the thread pool and reports to onReportResult through
        // setCallback(this).
        QuestionLoadTask loadTask = new QuestionLoadTask(false, getActivity(), null, null, outletId, false, SupportRoutines.getPjpId());
        loadTask.setCallback(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onReportResult(boolean_custom result, ArrayList<HolderSkuCategoriesAndStats> skuCategories, AnswerCountForDisplay answerCount) {
        // Results can arrive after the fragment is detached or its view destroyed; they are
        // dropped then.
        if (!isAdded() || getView() == null) {
            return;
        }
        // A null list is treated as empty, so the adapter and the isEmpty check below both work.
        groups = skuCategories != null ? skuCategories : new ArrayList<HolderSkuCategoriesAndStats>();
        groupsList.setAdapter(new SkuCategoryAdapter(getActivity(), groups));
        if (groups.isEmpty()) {
            showEmpty("No questions for " + outletName + ".");
        } else {
            emptyText.setVisibility(View.GONE);
        }
        if (answerCount != null) {
            showCounts(outletName, answerCount.getIntTotalAnswered(), answerCount.getIntTotalQuestions());
        }
        // On failure, whatever rows came back are still shown; the toast only adds the error text.
        if (!result.isBlnOperationSucceeded()) {
            SupportRoutines.showToast(getActivity(), "Questions not loaded: " + result.getErrorText_IfExists(), Toast.LENGTH_LONG);
        }
        // Runs after every group load, but checkQuestions returns at once for an outlet that was
        // already checked.
        checkQuestions();
    }

    /** Compares the outlet's questions with those expected for it, once per outlet. */
    private void checkQuestions() {
        if (checkedOutletId == outletId) {
            return;
        }
        checkedOutletId = outletId;
        QuestionCheckTask checkTask = new QuestionCheckTask(outletId, SupportRoutines.getUserId(getActivity()),
                SupportRoutines.getPjpId(), SupportRoutines.getCompanyId(getActivity()));
        checkTask.setListener(this);
        checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onQuestionCheckComplete(questionChecker checker) {
        // Error results or a null result are ignored without any message.
        if (!isAdded() || checker == null || checker.isBlnErrorOccured()) {
            return;
        }
        int expected = checker.getIntQuestionCountInExpectedQuestions();
        int inQuestionsTrans = checker.getIntQuestionCountInQuestionsTrans();
        // Example: expected 10 with 8 in QuestionsTrans sends 904; expected 10 with 20 sends 905;
        // expected 0 with 5, or equal counts, sends nothing.
        if (expected > inQuestionsTrans) {
            // questions are missing: MainActivity re-checks the outlet (AppEvents 904)
            SupportRoutines.putBooleanPref(getActivity(), PREFS, "CALLED_FROM_FRAGMENT_QUESTIONS", true);
            sendAppEvent(904, checker.getIntOutletID());
        } else if (expected > 0 && inQuestionsTrans > expected) {
            // questions are doubled: MainActivity deletes the duplicates (AppEvents 905)
            sendAppEvent(905, checker.getIntOutletID());
        }
    }

    private void sendAppEvent(int source, int eventOutletId) {
        // The event carries the checker's outlet id, not the outletId field, which may have
        // changed while the check ran.
        Intent intent = new Intent("AppEvents");
        intent.putExtra("source", source);
        intent.putExtra("ACTION", 0);
        intent.putExtra("OutletID", eventOutletId);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /** Opens the questions of a group of the outlet in session. */
    void openQuestionGroup(int questionGroupId, String questionGroupName) {
        if (getView() == null) {
            return;
        }
        openGroupId = questionGroupId;
        openGroupName = questionGroupName != null ? questionGroupName : "";
        // A newly opened group always starts on its first page.
        pagerPositionToRestore = 0;
        loadQuestions();
    }

    private void loadQuestions() {
        // Uses the outletId field from the last group load, not the preference, so the questions
        // belong to the outlet whose groups were listed.
        QuestionLoadTask2 loadTask = new QuestionLoadTask2(false, getActivity(), null, null, outletId, false,
                openGroupId, SupportRoutines.getPjpId(), true);
        loadTask.setResultListener(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onQuestionsLoaded(ArrayList<HolderQuestionsTrans> loadedQuestions, boolean_custom result, AnswerCountForDisplay answerCount) {
        if (!isAdded() || getView() == null) {
            return;
        }
        // An empty or null load only shows a toast; the list or pager already on screen stays as
        // it is.
        if (loadedQuestions == null || loadedQuestions.isEmpty()) {
            SupportRoutines.showToast(getActivity(), "No questions in " + openGroupName, Toast.LENGTH_SHORT);
            return;
        }
        questions = loadedQuestions;
        groupsList.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        findAssetText.setVisibility(View.GONE);
        groupsText.setVisibility(View.VISIBLE);
        questionsPager.setVisibility(View.VISIBLE);
        // A new adapter is built for every load, and the page fragments live in the child fragment
        // manager.
        questionsPager.setAdapter(new QuestionPagerAdapter(getChildFragmentManager(), questions));
        // Skipped when the saved page is out of range, for example page 5 after a reload that
        // returns 4 questions.
        if (pagerPositionToRestore < questions.size()) {
            questionsPager.setCurrentItem(pagerPositionToRestore);
        }
        showGroupCounts();
    }

    /** Called by a QuestionFragment once its answer is saved in QuestionsTrans. */
    void onAnswerSaved(HolderQuestionsTrans answered, boolean moveToNext) {
        for (HolderQuestionsTrans question : questions) {
            // IDs are compared as primitive long values, and every row with a matching id is
            // marked "1".
            if (question.getUniqueRowID().longValue() == answered.getUniqueRowID().longValue()) {
                question.setQuestionEntryStatus("1");
            }
        }
        showGroupCounts();
        // Moves forward only when not on the last page; with 5 questions, page index 4 stays where
        // it is.
        if (moveToNext && questionsPager.getCurrentItem() < questions.size() - 1) {
            questionsPager.setCurrentItem(questionsPager.getCurrentItem() + 1);
        }
    }

    private void showGroupCounts() {
        int answered = 0;
        for (HolderQuestionsTrans question : questions) {
            // Only the status "1" counts as answered; any other value, null included, is not
            // counted.
            if ("1".equals(question.getQuestionEntryStatus())) {
                answered++;
            }
        }
        // Gives a two-line header such as "Outlet - Group" above "Answered 3 of 7".
        showCounts(outletName + " - " + openGroupName, answered, questions.size());
    }

    private void showCounts(String title, int answered, int total) {
        headerText.setText(title + "\nAnswered " + answered + " of " + total);
    }

    private void showEmpty(String message) {
        emptyText.setText(message);
        emptyText.setVisibility(View.VISIBLE);
    }
}
