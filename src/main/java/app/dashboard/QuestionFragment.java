/*
 * Reads the question and its type from the fragment arguments and builds the matching input in
 * showAnswerInput. On Save it checks the input, writes one answer column through
 * updateQuestionsTransAnswer, copies the value into the in-memory question and reports to the
 * parent QuestionsFragment. The photo count from LoadImagesTask is kept in imageCount and decides
 * whether the image requirement is checked after a save. Photo, barcode and audio capture run
 * through startActivityForResult. Photo and audio files are named with an outlet-and-question
 * prefix. Barcode and photo results return through onActivityResult.
 */
package app.dashboard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.activities.activity_scan_Barcode;
import com.cynevio.fieldmetrics.activities.activity_sound_recorder;
import com.cynevio.fieldmetrics.activities.activity_take_pic;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.FieldMetricsDatabaseHelper;
import com.cynevio.fieldmetrics.globalSupportRoutines.QuestionImageRequirement;
import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;
import com.cynevio.fieldmetrics.pojos.HolderQuestionsTrans;
import com.cynevio.fieldmetrics.pojos.Holder_Images;
import com.cynevio.fieldmetrics.pojos.Holder_SaveImage;
import com.cynevio.fieldmetrics.pojos.ImageRequiredHolder;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.tasks.FetchAnswerSourceTask;
import app.tasks.LoadImagesTask;
import listeners.AnswerSourceCallback;
import listeners.ImageSaveListener;

/**
 * One question of the open group: an input for its answer type (1 text or choice, 2 yes/no, 3 number, 4 date), saved
 * to QuestionsTrans; photo (activity_take_pic, kept in ImagePaths), barcode (activity_scan_Barcode, kept in
 * BarcodeEntry/BarcodeFormat) and audio (activity_sound_recorder, which keeps its recordings) for the question.
 */
public class QuestionFragment extends Fragment implements AnswerSourceCallback, ImageSaveListener {

    /**
     * Preferences file from which recordAudio reads the current outlet's name.
     */
    private static final String PREFS = "field_metrics";
    /**
     * These request codes let onActivityResult tell the returning activities apart, so they must
     * stay distinct.
     */
    private static final int REQUEST_PHOTO = 3;
    private static final int REQUEST_BARCODE = 5;
    private static final int REQUEST_AUDIO = 10;

    FieldMetricsDatabaseHelper dbHelper;
    HolderQuestionsTrans question;
    /**
     * Chooses both the input and the answer column: 2, 3 and 4 have their own branches, and any
     * other value falls into the text-or-choice branch.
     */
    int questionTypeID;
    /**
     * Pictures already stored for the question, set by onImagesLoaded. It stays 0 until the first
     * load returns, and while it is 0, saveAnswer checks the image requirement.
     */
    int imageCount = 0;

    TextView categoryText, questionText, hintText, dateText, mediaText;
    EditText answerEdit;
    Spinner answerSpinner;
    RadioGroup answerRadio;
    Button saveButton, photoButton, barcodeButton, audioButton;
    /**
     * Set in showAnswerInput's default branch; tells saveAnswer to read the spinner instead of the
     * text field.
     */
    boolean isChoice = false;

    /**
     * The question travels as a Parcelable in the arguments, so onCreate can read it back after
     * the fragment is recreated; build instances here, because onCreate expects both keys.
     */
    public static QuestionFragment newInstance(HolderQuestionsTrans question, int questionTypeID) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("Question", question);
        args.putInt("QuestionTypeID", questionTypeID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = baseFieldMetrics.getDatabaseHelper();
        question = getArguments().getParcelable("Question");
        questionTypeID = getArguments().getInt("QuestionTypeID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryText = (TextView) view.findViewById(R.id.txtQuestionCategory);
        questionText = (TextView) view.findViewById(R.id.txtQuestionText);
        hintText = (TextView) view.findViewById(R.id.txtQuestionHint);
        answerEdit = (EditText) view.findViewById(R.id.editAnswer);
        answerSpinner = (Spinner) view.findViewById(R.id.spinnerAnswer);
        answerRadio = (RadioGroup) view.findViewById(R.id.radioAnswer);
        dateText = (TextView) view.findViewById(R.id.txtAnswerDate);
        saveButton = (Button) view.findViewById(R.id.btnSaveAnswer);
        photoButton = (Button) view.findViewById(R.id.btnQuestionPhoto);
        barcodeButton = (Button) view.findViewById(R.id.btnQuestionBarcode);
        audioButton = (Button) view.findViewById(R.id.btnQuestionAudio);
        mediaText = (TextView) view.findViewById(R.id.txtQuestionMedia);

        // Builds the heading from category and SKU: "Drinks" with SKU "Cola 1L" gives "Drinks -
        // Cola 1L", no category gives "Cola 1L", and no SKU leaves the category alone.
        String category = question.getSKUCategory();
        if (SupportRoutines.hasText(question.getSKU())) {
            category = SupportRoutines.hasText(category) ? category + " - " + question.getSKU() : question.getSKU();
        }
        categoryText.setText(category);
        questionText.setText(question.getQuestionText());
        // The hint is made visible only when there is text; otherwise it keeps the visibility set
        // in the layout.
        if (SupportRoutines.hasText(question.getHintToMerchandizer())) {
            hintText.setText(question.getHintToMerchandizer());
            hintText.setVisibility(View.VISIBLE);
        }

        showAnswerInput();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAnswer();
            }
        });
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        barcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), activity_scan_Barcode.class), REQUEST_BARCODE);
            }
        });
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordAudio();
            }
        });

        // Counts the stored pictures so the media line and the image check after a save are up to
        // date.
        loadImages();
    }

    /**
     * A null entry status counts as unanswered.
     */
    private boolean isAnswered() {
        return "1".equals(question.getQuestionEntryStatus());
    }

    /**
     * Makes only the input for this question's type visible, and pre-fills it from the stored
     * answer only when the question is marked answered.
     */
    private void showAnswerInput() {
        switch (questionTypeID) {
            case 2:
                answerRadio.setVisibility(View.VISIBLE);
                if (isAnswered()) {
                    // A stored 1 checks Yes; any other stored value checks No.
                    answerRadio.check(question.getActualAnswerBool() == 1 ? R.id.radioAnswerYes : R.id.radioAnswerNo);
                }
                break;
            case 3:
                answerEdit.setVisibility(View.VISIBLE);
                // Allows a decimal point and a minus sign.
                answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
                answerEdit.setHint(numberHint());
                if (isAnswered()) {
                    double value = question.getActualAnswerNumeric();
                    // Whole values are shown without ".0": 12.0 shows as "12", while 12.5 stays
                    // "12.5".
                    answerEdit.setText(value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
                }
                break;
            case 4:
                dateText.setVisibility(View.VISIBLE);
                if (isAnswered() && SupportRoutines.hasText(question.getActualAnswerDate())) {
                    String date = question.getActualAnswerDate();
                    // A stored value longer than 10 characters, such as one with a time part, is
                    // cut to the yyyy-MM-dd length that chooseDate writes.
                    dateText.setText(date.length() > 10 ? date.substring(0, 10) : date);
                }
                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDate();
                    }
                });
                break;
            default:
                // A spinner is used when the choices come from the database (flag 1) or from an
                // inline list; otherwise the answer is free text.
                isChoice = question.getAnswerSourceListFetchFromDB() == 1 || SupportRoutines.hasText(question.getAnswerSourceList());
                if (isChoice) {
                    answerSpinner.setVisibility(View.VISIBLE);
                    if (question.getAnswerSourceListFetchFromDB() == 1) {
                        // The choices load in the background and arrive in onSourcesAssigned,
                        // which fills the spinner.
                        FetchAnswerSourceTask sourceTask = new FetchAnswerSourceTask(false, getActivity(), null, null, false,
                                question.getQuestionID(), question, 0);
                        sourceTask.setAnswerCallback(this);
                        sourceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        // The inline list is split on the first character of the configured answer
                        // separator.
                        showChoices(SupportRoutines.splitAnswerSourceList(question.getAnswerSourceList(),
                                SupportRoutines.AppSettings.getAnswerSeparator().charAt(0)));
                    }
                } else {
                    answerEdit.setVisibility(View.VISIBLE);
                    if (isAnswered() && question.getActualAnswer() != null) {
                        answerEdit.setText(question.getActualAnswer());
                    }
                }
                break;
        }
    }

    /**
     * The range is added only when both bounds are numeric; min "0" and max "100" give "Number (0
     * to 100)".
     */
    private String numberHint() {
        String hint = "Number";
        if (SupportRoutines.isNumeric(question.getMinimumNumberValue()) && SupportRoutines.isNumeric(question.getMaximumNumberValue())) {
            hint += " (" + question.getMinimumNumberValue() + " to " + question.getMaximumNumberValue() + ")";
        }
        return hint;
    }

    @Override
    public void onSourcesAssigned(boolean_custom result, String[] answerSources, HolderQuestionsTrans transaction, int transactionId) {
        // The fetch can finish after the fragment has left the screen; its views are not touched
        // then.
        if (!isAdded() || getView() == null) {
            return;
        }
        showChoices(answerSources);
    }

    /**
     * Blank entries are dropped and the rest are trimmed, and a null array gives an empty spinner.
     * The stored answer is preselected only on a trimmed, case-sensitive exact match.
     */
    private void showChoices(String[] answerSources) {
        ArrayList<String> choices = new ArrayList<>();
        if (answerSources != null) {
            for (String source : answerSources) {
                if (SupportRoutines.hasText(source)) {
                    choices.add(source.trim());
                }
            }
        }
        ArrayAdapter<String> choiceAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, choices);
        choiceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        answerSpinner.setAdapter(choiceAdapter);
        if (isAnswered() && question.getActualAnswer() != null) {
            int position = choices.indexOf(question.getActualAnswer().trim());
            if (position >= 0) {
                answerSpinner.setSelection(position);
            }
        }
    }

    /**
     * Opens on the date already shown when dateStringToMillis gives a positive time, and on today
     * otherwise. The picker's month is 0-based, hence the +1: month 0 is written as "01".
     */
    private void chooseDate() {
        Calendar calendar = Calendar.getInstance();
        long chosen = SupportRoutines.dateStringToMillis(dateText.getText().toString(), false);
        if (chosen > 0) {
            calendar.setTimeInMillis(chosen);
        }
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                dateText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Picks the answer column and value text for the type, stops with a toast on missing or
     * invalid input, writes the answer and only then updates the in-memory question, so the screen
     * never holds an answer the database refused.
     */
    private void saveAnswer() {
        String column;
        String value;
        switch (questionTypeID) {
            case 2:
                // -1 means neither radio button is checked.
                if (answerRadio.getCheckedRadioButtonId() == -1) {
                    SupportRoutines.showToast(getActivity(), "Choose Yes or No", Toast.LENGTH_SHORT);
                    return;
                }
                column = "ActualAnswerBool";
                // Yes is stored as "1" and No as "0", which the later Integer.parseInt reads back.
                value = answerRadio.getCheckedRadioButtonId() == R.id.radioAnswerYes ? "1" : "0";
                break;
            case 3:
                column = "ActualAnswerNumeric";
                value = answerEdit.getText().toString().trim();
                if (!SupportRoutines.isNumeric(value)) {
                    SupportRoutines.showToast(getActivity(), "Enter a number", Toast.LENGTH_SHORT);
                    return;
                }
                // The value is parsed only after isNumeric accepted it.
                if (!isWithinRange(Double.parseDouble(value))) {
                    SupportRoutines.showToast(getActivity(), "The answer must be from " + question.getMinimumNumberValue()
                            + " to " + question.getMaximumNumberValue(), Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case 4:
                column = "ActualAnswerDate";
                // The date text is not parsed; an empty field is caught by the common check below.
                value = dateText.getText().toString().trim();
                break;
            default:
                column = "ActualAnswerText";
                if (isChoice) {
                    // An empty spinner has no selected item, so the value becomes "" and is
                    // rejected below.
                    value = answerSpinner.getSelectedItem() != null ? answerSpinner.getSelectedItem().toString() : "";
                } else {
                    value = answerEdit.getText().toString().trim();
                }
                break;
        }
        // One check covers every type, including a number or date field left empty.
        if (!SupportRoutines.hasText(value)) {
            SupportRoutines.showToast(getActivity(), "Enter an answer first", Toast.LENGTH_SHORT);
            return;
        }

        // The trailing 1 is the entry status written with the answer, matching the "1" that
        // isAnswered tests.
        boolean_custom saved = dbHelper.updateQuestionsTransAnswer(column, value, question.getUniqueRowID(), 1);
        if (!saved.isBlnOperationSucceeded()) {
            SupportRoutines.showToast(getActivity(), "Answer not saved: " + saved.getErrorText_IfExists(), Toast.LENGTH_LONG);
            return;
        }
        switch (questionTypeID) {
            case 2:
                question.setActualAnswerBool(Integer.parseInt(value));
                break;
            case 3:
                question.setActualAnswerNumeric(Double.parseDouble(value));
                break;
            case 4:
                question.setActualAnswerDate(value);
                break;
            default:
                question.setActualAnswer(value);
                break;
        }
        question.setQuestionEntryStatus("1");
        question.setBlnQuestionAnsweredByHuman(true);

        // The image requirement is checked only when no photo is stored. An exception while
        // evaluating it is logged and does not hold the user back.
        boolean moveToNext = true;
        if (imageCount == 0) {
            try {
                ImageRequiredHolder requirement = new QuestionImageRequirement(question).evaluate();
                if (!requirement.isBlnAllowMoveToNextQuestion()) {
                    moveToNext = false;
                    SupportRoutines.showToast(getActivity(), requirement.getStrToastMessage(), Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "Answer saved" appears only when moving on; otherwise the requirement's own message was
        // shown, though the answer is stored either way.
        if (moveToNext) {
            SupportRoutines.showToast(getActivity(), "Answer saved", Toast.LENGTH_SHORT);
        }
        // Only a parent QuestionsFragment is told of the save and whether to advance; with any
        // other parent nothing follows.
        if (getParentFragment() instanceof QuestionsFragment) {
            ((QuestionsFragment) getParentFragment()).onAnswerSaved(question, moveToNext);
        }
    }

    /**
     * The range is enforced only when both bounds are numeric and the maximum exceeds the minimum.
     * With 0 to 100, 150 fails; bounds of 5 and 5, or reversed bounds, accept any number.
     */
    private boolean isWithinRange(double answer) {
        if (SupportRoutines.isNumeric(question.getMinimumNumberValue()) && SupportRoutines.isNumeric(question.getMaximumNumberValue())) {
            double minimum = Double.parseDouble(question.getMinimumNumberValue());
            double maximum = Double.parseDouble(question.getMaximumNumberValue());
            if (maximum > minimum) {
                return answer >= minimum && answer <= maximum;
            }
        }
        return true;
    }

    /**
     * For example, outlet 12 and question 34 give "12_34".
     */
    private String mediaPrefix() {
        return question.getOutletID() + "_" + question.getQuestionID();
    }

    private void takePhoto() {
        Intent intent = new Intent(getActivity(), activity_take_pic.class);
        Bundle extras = new Bundle();
        extras.putInt("SOURCE", 801);
        extras.putInt("intOutletIDInSession", question.getOutletID());
        extras.putString("strDestinationFileNamePrefix", mediaPrefix());
        intent.putExtras(extras);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    private void recordAudio() {
        Intent intent = new Intent(getActivity(), activity_sound_recorder.class);
        Bundle extras = new Bundle();
        extras.putLong("UniqueQuestionID", question.getUniqueRowID());
        extras.putInt("intOutletIDInSession", question.getOutletID());
        // The outlet name comes from the CURRENT_OUTLET preference, or "" when it is absent.
        extras.putString("OutletName", SupportRoutines.getStringPref(getActivity(), PREFS, "CURRENT_OUTLET", ""));
        extras.putString("strDestinationFileNamePrefix", mediaPrefix());
        intent.putExtras(extras);
        startActivityForResult(intent, REQUEST_AUDIO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A barcode is accepted only with RESULT_OK, while a photo is accepted when the result
        // carries ImageWasCaptured as true, whatever the result code.
        if (requestCode == REQUEST_BARCODE && resultCode == Activity.RESULT_OK && data != null) {
            saveBarcode(data.getStringExtra("SCAN_RESULT"), data.getStringExtra("SCAN_RESULT_FORMAT"));
        } else if (requestCode == REQUEST_PHOTO && data != null && data.getBooleanExtra("ImageWasCaptured", false)) {
            savePhoto(data.getStringExtra("ImagePath"));
        }
    }

    /** Records the picture taken for the question in ImagePaths (the question's ImageURI becomes '1'). */
    private void savePhoto(String imagePath) {
        // Without a path nothing is stored and the count is not reloaded.
        if (!SupportRoutines.hasText(imagePath)) {
            return;
        }
        Holder_SaveImage image = new Holder_SaveImage();
        image.setQuestionRowID(question.getUniqueRowID());
        image.setImagePath(imagePath);
        // The same path is stored both as the current path and as the original path.
        image.setImagePathOriginal(imagePath);
        image.setCompanyID(SupportRoutines.getCompanyId(getActivity()));
        image.setUserID(SupportRoutines.getUserId(getActivity()));
        image.setOutletID(question.getOutletID());
        image.setDevicePlanID(SupportRoutines.getDevicePlanId(getActivity()));
        boolean_custom saved = dbHelper.saveImagePath2(image);
        if (!saved.isBlnOperationSucceeded()) {
            SupportRoutines.showToast(getActivity(), "Picture not saved: " + saved.getErrorText_IfExists(), Toast.LENGTH_LONG);
        }
        // The pictures are reloaded after every save attempt so imageCount and the media line
        // follow the database.
        loadImages();
    }

    /** Keeps the scanned barcode with the question; a text answer takes the scanned value. */
    private void saveBarcode(String barcode, String barcodeFormat) {
        if (!SupportRoutines.hasText(barcode)) {
            return;
        }
        // The current entry status is kept, so a scan alone neither marks an unanswered question
        // as answered nor clears an answered one.
        int entryStatus = isAnswered() ? 1 : 0;
        dbHelper.updateQuestionsTransAnswer("BarcodeEntry", barcode, question.getUniqueRowID(), entryStatus);
        // The format column is written only when a format came back, but the in-memory format is
        // set either way, even to null.
        if (SupportRoutines.hasText(barcodeFormat)) {
            dbHelper.updateQuestionsTransAnswer("BarcodeFormat", barcodeFormat, question.getUniqueRowID(), entryStatus);
        }
        question.setBarcodeEntry(barcode);
        question.setBarcodeEntryFormat(barcodeFormat);
        // The text field is visible only for free-text and number questions, and number questions
        // are left out here.
        if (answerEdit.getVisibility() == View.VISIBLE && questionTypeID != 3) {
            answerEdit.setText(barcode);
        }
        showMedia();
    }

    /**
     * The pictures are counted in the background by question row ID, and the result comes back in
     * onImagesLoaded.
     */
    private void loadImages() {
        LoadImagesTask imagesTask = new LoadImagesTask(getActivity(), question.getUniqueRowID().longValue());
        imagesTask.setListener(this);
        imagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onImagesLoaded(boolean_custom result, ArrayList<Holder_Images> images) {
        // A null list counts as 0, and the count is kept even when the view is gone.
        imageCount = images != null ? images.size() : 0;
        if (isAdded() && getView() != null) {
            showMedia();
        }
    }

    /**
     * Two photos and barcode 12345 give "Photos: 2   Barcode: 12345"; without a barcode only the
     * photo count shows.
     */
    private void showMedia() {
        String media = "Photos: " + imageCount;
        if (SupportRoutines.hasText(question.getBarcodeEntry())) {
            media += "   Barcode: " + question.getBarcodeEntry();
        }
        mediaText.setText(media);
    }
}
