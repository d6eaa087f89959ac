/*
 * Signs the user in: attemptLogin checks the two fields and passes them to LoginAuthenticator with
 * this activity as listener, and the user's companies come back to onCompaniesFetched. With one
 * company the login completes at once; with several, a dialog that cannot be dismissed makes the
 * user pick one. completeLogin then replaces the stored company list, writes the session values to
 * the field_metrics prefs and starts MainActivity on a cleared task, so Back cannot return to this
 * screen.
 */
package com.cynevio.fieldmetrics.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cynevio.fieldmetrics.R;
import com.cynevio.fieldmetrics.base.baseFieldMetrics;
import com.cynevio.fieldmetrics.globalSupportRoutines.AppUtils;
import com.cynevio.fieldmetrics.globalSupportRoutines.DataService;
import com.cynevio.fieldmetrics.globalSupportRoutines.LoginAuthenticator;
import com.cynevio.fieldmetrics.pojos.Company;
import com.cynevio.fieldmetrics.pojos.boolean_custom;

import java.util.List;

import listeners.CompanyFetchListener;

/**
 * The login screen: user name and password go to {@link LoginAuthenticator}; when the user belongs to several
 * companies one is chosen; the session prefs are stored and the main screen starts.
 */
public class activity_login extends AppCompatActivity implements CompanyFetchListener {

    private static final String PREFS = "field_metrics";

    EditText userNameEdit;
    EditText passwordEdit;
    Button loginButton;
    ProgressBar progressBar;
    TextView resetPasswordText;
    LoginAuthenticator authenticator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userNameEdit = findViewById(R.id.edtLoginUserName);
        passwordEdit = findViewById(R.id.edtLoginPassword);
        loginButton = findViewById(R.id.btnLogin);
        progressBar = findViewById(R.id.progressLogin);
        resetPasswordText = findViewById(R.id.txtResetPassword);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        resetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity_login.this, activity_reset_pwd_web.class));
            }
        });
    }

    private void attemptLogin() {
        // A visible progress bar is taken to mean a login is already running, so repeated taps are
        // ignored; the bar itself is handed to the authenticator.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        // Only the user name is trimmed; the password is sent exactly as typed, so a password made
        // only of spaces passes the length check.
        String userName = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        if (!AppUtils.hasText(userName)) {
            userNameEdit.setError("Enter your user name");
            return;
        }
        if (password.length() == 0) {
            passwordEdit.setError("Enter your password");
            return;
        }
        authenticator = new LoginAuthenticator(userName, password, true, this, progressBar);
        authenticator.setListener(this);
        authenticator.login(this);
    }

    @Override
    public void onCompaniesFetched(final List<Company> companies, boolean_custom flag) {
        if (isFinishing()) {
            return;
        }
        if (companies == null || companies.isEmpty()) {
            AppUtils.showAlertDialog(this, "Login Error", "No company is assigned to this user.");
            return;
        }
        // A single company needs no choice and is used directly.
        if (companies.size() == 1) {
            completeLogin(companies, companies.get(0));
            return;
        }
        String[] companyNames = new String[companies.size()];
        for (int i = 0; i < companies.size(); i++) {
            companyNames[i] = companies.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Company");
        // Not cancelable, so Back or an outside tap cannot close the dialog; choosing a company is
        // the only way out.
        builder.setCancelable(false);
        builder.setItems(companyNames, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index, and it matches companies because companyNames was built
                // in list order.
                completeLogin(companies, companies.get(which));
            }
        });
        builder.show();
    }

    /** Keeps the companies and the chosen one, marks the session logged in and opens the main screen. */
    private void completeLogin(List<Company> companies, Company company) {
        DataService service = baseFieldMetrics.getDataService();
        // Deleting first makes the stored list exactly the fetched companies, not a merge with
        // companies from an earlier login.
        service.deleteAllCompanies();
        for (Company each : companies) {
            service.saveCompany(each.getID(), each.getName(), each.getLogoUrl(), each.getRole(), each.getRoleID(), each.getFooterImageUrl());
        }

        AppUtils.putStringPref(this, PREFS, "COMPANY_ID", company.getID());
        AppUtils.putStringPref(this, PREFS, "COMPANY_NAME", company.getName());
        AppUtils.putStringPref(this, PREFS, "COMPANY_ROLE_ID", String.valueOf(company.getRoleID()));
        // The journey plan mode is written only when numeric, trimmed before parsing; otherwise
        // any earlier value stays in the prefs.
        if (AppUtils.isNumeric(company.getJourneyPlanMode())) {
            AppUtils.putIntPref(this, PREFS, "PJP_MODE_IN_USE", Integer.parseInt(company.getJourneyPlanMode().trim()));
        }
        AppUtils.putBooleanPref(this, PREFS, "LOGGED_IN", true);
        AppUtils.putBooleanPref(this, PREFS, "NEW_LOG_IN_EVENT", true);
        AppUtils.putBooleanPref(this, PREFS, "LogOffUserOnExpiredToken", false);

        // RESULT_OK reaches whichever activity started the login for a result.
        setResult(RESULT_OK);
        Intent mainIntent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes this screen and everything under it, leaving
        // MainActivity as the only activity in the task.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
        finish();
    }
}
