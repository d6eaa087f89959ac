/*
 * Lets the user view and edit the daily targets for either sales or orders, with the mode taken
 * from the launching intent. onCreate reads the mode first, then wires the views and listeners,
 * and fills the five fields from the data service last. The money field is regrouped with
 * thousands separators as the user types. On save, each field's commas are stripped and the text
 * is parsed, with 0 standing in for unparsable text. The values are then stored under the current
 * mode, a message is shown, and the activity finishes with result code 321.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.pojos.daysSummary_Header;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class activity_set_targets extends AppCompatActivity {
    Activity activity;
    Bundle intentExtras;
    /**
     * Starts false, and stays false when the intent carries no extras or no "blnShowingSales" key,
     * so the screen then works in orders mode.
     */
    boolean showingSales;
    DataService dataStore;
    TextView headerLabel;
    EditText moneyTargetField;
    TextView moneyTargetLabel;
    EditText casesTargetField;
    TextView casesTargetLabel;
    EditText volumeTargetField;
    TextView volumeTargetLabel;
    TextView saveButton;
    TextView closeButton;
    EditText visitsTargetField;
    TextView visitsTargetLabel;
    EditText lppcTargetField;
    TextView lppcTargetLabel;

    private FirebaseAnalytics analytics;

    boolean targetsLoaded = false;

    /**
     * Only the save path uses this, so the caller gets 321 after a save attempt. Leaving through
     * the close button or the back key sets no result, so the caller receives the default
     * cancelled result instead.
     */
    private void finishWithResult() { setResult(321); finish(); }

    /**
     * The mode picks one of two getter sets on the same overall-targets record. The first four
     * values go through AppUtils.numberFormat, while LPPC goes through AppUtils.formatDecimal. The
     * volume field is filled even while it is hidden, so saving writes the loaded value back
     * unchanged.
     */
    private void populateTargetFields() {
        daysSummary_Header lcComposite = new daysSummary_Header();
        String lcFormatted;

        //***** Get data, get data, get data...
        lcComposite = dataStore.getOverallTargets();

        if (isShowingSales()) {
            lcFormatted = AppUtils.numberFormat.format(lcComposite.getSalesTarget());
            setTargetText(moneyTargetField, lcFormatted);

            lcFormatted = AppUtils.numberFormat.format(lcComposite.getDailySalesCasesTarget());
            setTargetText(casesTargetField, lcFormatted);

            lcFormatted = AppUtils.numberFormat.format(lcComposite.getDailySalesVolumeTarget());
            setTargetText(volumeTargetField, lcFormatted);

            lcFormatted = AppUtils.numberFormat.format(lcComposite.getDailySalesVisitsTarget());
            setTargetText(visitsTargetField, lcFormatted);

            lcFormatted = AppUtils.formatDecimal(lcComposite.getLPPCSalesTarget());
            setTargetText(lppcTargetField, lcFormatted);
        }else {
            lcFormatted = AppUtils.numberFormat.format(lcComposite.getOrdersTarget());
            setTargetText(moneyTargetField, lcFormatted);

            lcFormatted = AppUtils.numberFormat.format(lcComposite.getDailyOrdersCasesTarget());
            setTargetText(casesTargetField, lcFormatted);

            lcFormatted = AppUtils.numberFormat.format(lcComposite.getDailyOrdersVolumeTarget());
            setTargetText(volumeTargetField, lcFormatted);

            lcFormatted = AppUtils.numberFormat.format(lcComposite.getDailyOrdersVisitsTarget());
            setTargetText(visitsTargetField, lcFormatted);

            lcFormatted = AppUtils.formatDecimal(lcComposite.getLPPCOrdersTarget());
            setTargetText(lppcTargetField, lcFormatted);
        }
    }

    /**
     * When extras are present but the key is missing, getBoolean returns false, which selects
     * orders mode.
     */
    private void readIntentExtras() {
        final String lcKeyIsSHowingSales = "blnShowingSales";
        Intent intent = getIntent();
        intentExtras = intent.getExtras();
        if (intentExtras != null) {
            setShowingSales(intentExtras.getBoolean(lcKeyIsSHowingSales));
        }
    }

    /**
     * Each field goes through the same three steps: commas are removed only when
     * AppUtils.isNumberText accepts the text, it is then parsed if AppUtils.isParsableNumber
     * accepts it, and otherwise it counts as 0. For example, "12,500" becomes "12500" and is
     * stored as 12500.0. The arguments to saveOverallTargets are ordered as money, volume, cases,
     * visits, LPPC, which differs from the order the fields are read in.
     */
    private void saveTargets() {
        double lpfCases, lpfVisits, lpfMoney, lpfVolume, lpfLPPC;
        String lpfCashValue, lpfVisitValue, lpfCaseValue, lpfLPPCValue;
        boolean lpfResult;

        //***** Get the edit-fields...
        lpfCashValue = moneyTargetField.getText().toString();
        if (AppUtils.isNumberText(lpfCashValue)) {
            if (lpfCashValue.contains(",")) { // strip the thousands separators
                lpfCashValue = lpfCashValue.replaceAll(",", "");
            }
        }

        if (AppUtils.isParsableNumber(lpfCashValue)) {
            lpfMoney = Double.valueOf(lpfCashValue);
        }else{
            lpfMoney = 0;
        }

        lpfCaseValue = casesTargetField.getText().toString();
        if (AppUtils.isNumberText(lpfCaseValue)) {
            if (lpfCaseValue.contains(",")) { // strip the thousands separators
                lpfCaseValue = lpfCaseValue.replaceAll(",", "");
            }
        }

        if (AppUtils.isParsableNumber(lpfCaseValue)) {
            lpfCases = Double.valueOf(lpfCaseValue);
        }else{
            lpfCases = 0;
        }

        // The volume field is read into the visits string variable, which is then reused for the
        // visits field below, so the order of these blocks matters.
        lpfVisitValue = volumeTargetField.getText().toString();
        if (AppUtils.isNumberText(lpfVisitValue)) {
            if (lpfVisitValue.contains(",")) { // strip the thousands separators
                lpfVisitValue = lpfVisitValue.replaceAll(",", "");
            }
        }

        if (AppUtils.isParsableNumber(lpfVisitValue)) {
            lpfVolume = Double.valueOf(lpfVisitValue);
        }else{
            lpfVolume = 0;
        }

        lpfVisitValue = visitsTargetField.getText().toString();
        if (AppUtils.isNumberText(lpfVisitValue)) {
            if (lpfVisitValue.contains(",")) { // strip the thousands separators
                lpfVisitValue = lpfVisitValue.replaceAll(",", "");
            }
        }

        if (AppUtils.isParsableNumber(lpfVisitValue)) {
            lpfVisits = Double.valueOf(lpfVisitValue);
        }else{
            lpfVisits = 0;
        }

        lpfLPPCValue = lppcTargetField.getText().toString();
        if (AppUtils.isNumberText(lpfLPPCValue)) {
            if (lpfLPPCValue.contains(",")) { // strip the thousands separators
                lpfLPPCValue = lpfLPPCValue.replaceAll(",", "");
            }
        }

        if (AppUtils.isParsableNumber(lpfLPPCValue)) {
            lpfLPPC = Double.valueOf(lpfLPPCValue);
        }else{
            lpfLPPC = 0;
        }

        //***** Now save them
        lpfResult = dataStore.saveOverallTargets(isShowingSales(), lpfMoney, lpfVolume, lpfCases, lpfVisits, lpfLPPC, 1);
        // Both branches fall through to finishWithResult, so the screen closes whether or not the
        // store reported success.
        if (!lpfResult) {
            String lpfMessage = "Targets were not saved successfully. Only numbers are allowed.";
            AppUtils.showToast(this, lpfMessage);
        }else {
            String lpfMessage = "Saved";
            AppUtils.showMessage(this, lpfMessage, 1);
        }

        finishWithResult();
    }

    // This flag tells if we should be showing sales or orders as Main data entry
    public boolean isShowingSales() { return showingSales; }

    /**
     * readIntentExtras must run before the labels and populateTargetFields, because both depend on
     * the mode. The sales wording is set first and only replaced for orders. populateTargetFields
     * runs last, after the TextWatcher is attached, so loading a money value also passes it
     * through the watcher's regrouping.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_targets);
        activity = this;

        readIntentExtras();
        dataStore = baseFieldMetrics.getDataService();
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setUserId(AppUtils.getUserId(this));

        //***** Initialize the UI...
        //***** Link to screen-controls...
        moneyTargetField = this.findViewById(R.id.editMoneyTarget);
        casesTargetField = this.findViewById(R.id.editCasesTarget);
        volumeTargetField = this.findViewById(R.id.editVolumeTarget);
        visitsTargetField = this.findViewById(R.id.editVisitsTarget);
        saveButton = this.findViewById(R.id.txtSaveTargets);
        lppcTargetField = this.findViewById(R.id.editLPPCTarget);
        lppcTargetLabel = this.findViewById(R.id.lblLPPCTarget);
        moneyTargetLabel = this.findViewById(R.id.lblMoneyTarget);
        casesTargetLabel = this.findViewById(R.id.lblCasesTarget);
        volumeTargetLabel = this.findViewById(R.id.lblVolumeTarget);
        visitsTargetLabel = this.findViewById(R.id.lblVisitsTarget);
        headerLabel = this.findViewById(R.id.txtHeaderSalesOrOrders);

        headerLabel.setText("Set Sales Targets");
        moneyTargetLabel.setText("Daily Sales Targets");

        // Regroups the money field's digits whenever its text changes.
        moneyTargetField.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                // This will avoid repeating formatted values over and over again...
                moneyTargetField.removeTextChangedListener(this);

                // Only whole numbers survive the parse. "1234567" becomes "1,234,567" with the
                // cursor moved to the end, while "12.5" or an empty field throws
                // NumberFormatException, which is caught, and the text is left as typed.
                try {
                    String inputString = s.toString();
                    Long longval;
                    if (inputString.contains(",")) {
                        inputString = inputString.replaceAll(",", "");
                        longval = Long.parseLong(inputString);
                    } else {
                        longval = Long.parseLong(inputString);
                    }
                    // US symbols force the comma grouping character whatever the device locale is,
                    // which keeps it matching the comma stripping here and in saveTargets. The
                    // pattern inserts a comma every three digits.
                    DecimalFormat formatter = new DecimalFormat("#,###,###", DecimalFormatSymbols.getInstance(Locale.US));
                    String formattedString = formatter.format(longval);
                    //setting text after format to EditText

                    moneyTargetField.setText(formattedString);

                    moneyTargetField.setSelection(moneyTargetField.getText().length());

                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                moneyTargetField.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Volume is hidden by default and shown only when AppUtils.DeviceFlags reports mode 1.
        int lpfDeviceMode = AppUtils.DeviceFlags.getMode();
        volumeTargetField.setVisibility(View.GONE);
        volumeTargetLabel.setVisibility(View.GONE);

        if (lpfDeviceMode == 1) {
            volumeTargetField.setVisibility(View.VISIBLE);
            volumeTargetLabel.setVisibility(View.VISIBLE);
        }

        if (!isShowingSales()) {
            headerLabel.setText("Set Orders Targets");
            moneyTargetLabel.setText("Daily Orders Targets");
        }

        closeButton = findViewById(R.id.txtClose);

        moneyTargetField.requestFocus();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTargets();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        populateTargetFields();
    }

    /**
     * The back key finishes without setting a result, like the close button. Every key returns
     * false, and keys other than back are not passed on to the superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            super.onBackPressed();
        }

        return false;
    }

    /**
     * Reports each pause to baseFieldMetrics.
     */
    @Override
    protected void onPause() {
        super.onPause();
        baseFieldMetrics.onAppPaused();
    }

    /**
     * Reports each resume to baseFieldMetrics, the counterpart of the onPause report.
     */
    @Override
    protected void onResume() {
        super.onResume();
        baseFieldMetrics.onAppResumed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    //***** Setters
    public void setShowingSales(boolean value) { this.showingSales = value; }
    /**
     * Only the exact string "0" clears the field, so the hint or empty state shows instead of a
     * zero. A formatted value such as "0.00" does not equal "0" and is written as text.
     */
    public void setTargetText(EditText targetObject, String value) {
        if (value.compareTo("0") == 0) {
            //***** This value is 0. Just clear the text...
            targetObject.getText().clear();
        }else {
            targetObject.setText(value);
        }
    }

}
