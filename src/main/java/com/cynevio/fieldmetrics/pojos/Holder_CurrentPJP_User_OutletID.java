/*
 * Gives access to the current PJP ID, user, company, outlet and question group. Each getter reads
 * its value on every call from SupportRoutines, most of them from the "field_metrics" shared
 * preferences through the Context given to the constructor. Some getters also store what they read
 * into fields, and writeToParcel writes the fields as they stand, so a parcel carries whatever the
 * most recent getter calls left there. The Parcel constructor reads the six values back in write
 * order and leaves ctx unset.
 */
package com.cynevio.fieldmetrics.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

public class Holder_CurrentPJP_User_OutletID implements Parcelable {
    String PJP_ID, StrUserID, CompanyID, OutletName;
    int intQuestionGroupID, intOutletID;

    /**
     * Every getter except getPJP_ID passes this to SupportRoutines.
     */
    Context ctx;

    public Holder_CurrentPJP_User_OutletID(Context context) {
        ctx = context;
    }

    public String getPJP_ID() {
        // Reads through SupportRoutines without a Context and, unlike most getters, does not store
        // the result in PJP_ID.
        return SupportRoutines.getCurrentPjpId();
    }

    public int getIntQuestionGroupID() {
        // A missing key yields 0. The value is cached in the field, so a later writeToParcel sends
        // it.
        intQuestionGroupID =  SupportRoutines.getSharedPrefInt(ctx,"field_metrics","QuestionGroupID",0);

        return intQuestionGroupID;
    }

    public int getIntOutletID() {
        // Defaults to 0, and unlike getIntQuestionGroupID it does not assign intOutletID, so that
        // field keeps its previous value.
        return SupportRoutines.getSharedPrefInt(ctx,"field_metrics", "intOutletID", 0);
    }

    public String getStrUserID() {
        StrUserID =  SupportRoutines.getUserID(ctx);

        return StrUserID;
    }

    public String getCompanyID() {
        CompanyID = SupportRoutines.getCompanyID(ctx);

        return CompanyID;
    }

    public String getOutletName() {
        // Passed as the default for when "strCurrentOutletName" is absent from the preferences.
        String strPlaceHolder = "";
        OutletName = SupportRoutines.getSharedPrefString(ctx,"field_metrics", "strCurrentOutletName",strPlaceHolder);

        return OutletName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are positional. This order, two ints and then four strings, must match the
        // reads in the Parcel constructor exactly, or every later value shifts.
        dest.writeInt(this.intQuestionGroupID);
        dest.writeInt(this.intOutletID);
        dest.writeString(this.PJP_ID);
        dest.writeString(this.StrUserID);
        dest.writeString(this.CompanyID);
        dest.writeString(this.OutletName);
    }

    protected Holder_CurrentPJP_User_OutletID(Parcel in) {
        this.intQuestionGroupID = in.readInt();
        this.intOutletID = in.readInt();
        this.PJP_ID = in.readString();
        this.StrUserID = in.readString();
        this.CompanyID = in.readString();
        this.OutletName = in.readString();
    }

    public static final Parcelable.Creator<Holder_CurrentPJP_User_OutletID> CREATOR = new Parcelable.Creator<Holder_CurrentPJP_User_OutletID>() {
        @Override
        public Holder_CurrentPJP_User_OutletID createFromParcel(Parcel source) {
            return new Holder_CurrentPJP_User_OutletID(source);
        }

        @Override
        public Holder_CurrentPJP_User_OutletID[] newArray(int size) {
            return new Holder_CurrentPJP_User_OutletID[size];
        }
    };
}
