/*
 * Holds one question row, with its answers, media links, location, timing and SKU data, as plain
 * fields behind getter and setter pairs, and can be sent through an Android Parcel. writeToParcel
 * writes the fields in one fixed sequence, and the protected Parcel constructor reads them back in
 * exactly that sequence, so the two lists form a single wire format that must change together.
 * CREATOR is the entry point the platform uses to rebuild instances: it calls that constructor for
 * each object and allocates arrays on request. Two nested Parcelable holders, one for images and
 * one for audios, are carried inside each instance.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * None of the accessors validate, convert or copy anything, and the fields are package-private, so
 * classes in the same package can read or write them directly without going through these methods.
 */
public class HolderQuestionsTransBkp implements Parcelable {

    /**
     * Kept as a primitive long, so it is 0 until set; the getter boxes it to a Long and there are
     * two setter overloads.
     */
    long UniqueRowID;
    /**
     * These identifiers are held as Strings, while QuestionID, OutletID and the other numeric IDs
     * below are ints; each keeps its own type through the parcel.
     */
    String  PJP_ID, QuestionEntryStatus, UserID, CompanyID;
    int  QuestionID;
    String  QuestionText, QuestionType;
    int  QuestionTypeID;
    String  Category, SubCategory, Notes, SKU;
    double  Longitude, Lattitude, Accuracy;
    String  ExpectedAnswer, ActualAnswer, ExpectedAnswerDate, ActualAnswerDate;
    /**
     * These answer flags are ints, not booleans, and are parceled with writeInt, so any int value
     * survives a round trip unchanged; the boolean fields are narrowed to a 1 or 0 byte instead.
     */
    int  ExpectedAnswerBool, ActualAnswerBool;
    String  ImageURI, BarcodeEntry, VoiceEntryUri;
    double TargetPoints;
    int OutletID;
    int QuestionGroupID;
    long TimeStarted, TimeEnded;
    String  QuestionNote, HintToMerchandizer, SKUCategory;
    int UploadStatus;
    /**
     * ExepectedAnswer is a separate field from ExpectedAnswer above; each has its own accessors
     * and its own slot in the parcel, and setting one leaves the other unchanged.
     */
    String SKUCategoryAvatarUrl, ExepectedAnswer, AnswerInputSuffix, AnswerInputPrefix;
    int SkuCategoryID;

    double  ActualAnswerNumeric;
    boolean RecordEdited;
    int intLastEditedPosition;
    int QuestionSubTypeID;

    /**
     * Parceled as a single byte near the end of the sequence, after ExpectedMaxAnsNumber, not next
     * to the other booleans.
     */
    boolean blnQuestionAnsweredByHuman;
    public boolean isBlnQuestionAnsweredByHuman() {return blnQuestionAnsweredByHuman;}
    public void setBlnQuestionAnsweredByHuman(boolean blnQuestionAnsweredByHuman) {this.blnQuestionAnsweredByHuman = blnQuestionAnsweredByHuman;}

    String DefaultValue;
    String audioURI;
    String videoURI;

    /**
     * These nested holders are written with writeParcelable and read back with their own class
     * loaders; until a setter is called, both hold null.
     */
    Holder_ImagesArray arrImages;
    Holder_AudiosArray arrAudios;

    int ImageRequired;
    /**
     * These bounds stay as raw Strings; nothing here parses or compares them, so any text,
     * including null, is stored and parceled as given.
     */
    String MaximumNumberValue, MinimumNumberValue, MaximumDateValue, MinimumDateValue;
    boolean HighResImage;

    int ScoreOperator;
    String ExpectedMaxAnsDateString;
    /**
     * The expected maximum date is kept three ways: a String and two longs. No code here keeps
     * them in sync, so each must be set on its own.
     */
    long ExpectedMaxAnsDate, lngExpectedMaxAnsDateInMillis;

    double ExpectedMaxAnsNumber, SKUPrice, SKUVat, LastSavedQty, StockQty;
    String BarcodeEntryFormat;
    int IsAnInventorySKU;
    String AnswerSourceList;
    int AnswerSourceListFetchFromDB;
    boolean HideExpectedAnswer;

    /**
     * Leaves every field at its Java default: 0, 0.0, false or null. The image and audio holders
     * stay null until set.
     */
    public HolderQuestionsTransBkp() {}

    public boolean isHideExpectedAnswer() {return HideExpectedAnswer;}
    public void setHideExpectedAnswer(boolean HideExpectedAnswer) {this.HideExpectedAnswer = HideExpectedAnswer;}

    public int getSkuCategoryID() {return SkuCategoryID;}
    public void setSkuCategoryID(int skuCategoryID) {SkuCategoryID = skuCategoryID;}

    //Methods
    public String getExepectedAnswer() {return ExepectedAnswer;}
    public void setExepectedAnswer(String exepectedAnswer) {ExepectedAnswer = exepectedAnswer;}
    public String getAnswerInputSuffix() {return AnswerInputSuffix;}
    public void setAnswerInputSuffix(String answerInputSuffix) {AnswerInputSuffix = answerInputSuffix;}
    public String getAnswerInputPrefix() {return AnswerInputPrefix;}
    public void setAnswerInputPrefix(String answerInputPrefix) {AnswerInputPrefix = answerInputPrefix;}

    public String getSKUCategoryAvatarUrl() {return SKUCategoryAvatarUrl;}
    public void setSKUCategoryAvatarUrl(String SKUCategoryAvatarUrl) {this.SKUCategoryAvatarUrl = SKUCategoryAvatarUrl;}

    public int getUploadStatus() {return UploadStatus;}
    public void setUploadStatus(int uploadStatus) {UploadStatus = uploadStatus;}

    public double getActualAnswerNumeric() {return ActualAnswerNumeric;}
    public void setActualAnswerNumeric(double actualAnswerNumeric) {ActualAnswerNumeric = actualAnswerNumeric;}

    public boolean isRecordEdited() {return RecordEdited;}
    public void setRecordEdited(boolean recordEdited) {RecordEdited = recordEdited;}

    public int getQuestionSubTypeID() {return QuestionSubTypeID;}
    public void setQuestionSubTypeID(int questionSubTypeID) {this.QuestionSubTypeID = questionSubTypeID;}

    public String getSKUCategory() {return SKUCategory;}
    public void setSKUCategory(String SKUCategory) {this.SKUCategory = SKUCategory;}

    public int getIntLastEditedPosition() {return intLastEditedPosition;}
    public void setIntLastEditedPosition(int intLastEditedPosition) {this.intLastEditedPosition = intLastEditedPosition;}

    public String getQuestionNote() {return QuestionNote;}
    public String getHintToMerchandizer() {return HintToMerchandizer;}
    public void setQuestionNote(String questionNote) {this.QuestionNote = questionNote;}
    public void setHintToMerchandizer(String hintToMerchandizer) {this.HintToMerchandizer = hintToMerchandizer;}
    public long getTimeStarted() {return TimeStarted;}
    public void setTimeStarted(long timeStarted) {this.TimeStarted = timeStarted;}
    public long getTimeEnded() {return TimeEnded;}
    public void setTimeEnded(long timeEnded) {this.TimeEnded = timeEnded;}
    public int getQuestionGroupID() {return QuestionGroupID;}
    public void setQuestionGroupID(int questionGroupID) {QuestionGroupID = questionGroupID;}
    public int getOutletID() {return OutletID;}
    public void setOutletID(int outletID) {this.OutletID = outletID;}
    public double getTargetPoints() {return TargetPoints;}
    public void setTargetPoints(double targetPoints) {this.TargetPoints = targetPoints;}

    public String getVoiceEntryUri() {return VoiceEntryUri;}
    public void setVoiceEntryUri(String voiceEntryUri) {VoiceEntryUri = voiceEntryUri;}

    public String getImageURI() {return ImageURI;}
    public void setImageURI(String imageURI) {ImageURI = imageURI;}

    public String getAudioURI() {return audioURI;}
    public void setAudioURI(String audioURI) {this.audioURI = audioURI;}

    public String getVideoURI() {return videoURI;}
    public void setVideoURI(String videoURI) {this.videoURI = videoURI;}


    public boolean isHighResImage() {return HighResImage;}
    public void setHighResImage(boolean highResImage) {HighResImage = highResImage;}

    public String getMaximumNumberValue() {return MaximumNumberValue;}
    public void setMaximumNumberValue(String maximumNumberValue) {this.MaximumNumberValue = maximumNumberValue;}

    public String getMinimumNumberValue() {return MinimumNumberValue;}
    public void setMinimumNumberValue(String minimumNumberValue) {this.MinimumNumberValue = minimumNumberValue;}

    public String getMaximumDateValue() {return MaximumDateValue;}
    public void setMaximumDateValue(String maximumDateValue) {this.MaximumDateValue = maximumDateValue;}

    public String getMinimumDateValue() {return MinimumDateValue;}
    public void setMinimumDateValue(String minimumDateValue) {this.MinimumDateValue = minimumDateValue;}

    public int getImageRequired() {return ImageRequired;}
    public void setImageRequired(int imageRequired) {ImageRequired = imageRequired;}

    public String getDefaultValue() {return DefaultValue;}
    public void setDefaultValue(String defaultValue) {this.DefaultValue = defaultValue;}

    /**
     * Autoboxes the primitive field, so this never returns null; a row that was never assigned
     * gives 0.
     */
    public Long getUniqueRowID() {return UniqueRowID;}
    /**
     * Unboxes the argument, so passing a null Long throws NullPointerException. A plain long
     * argument picks the primitive overload further down instead.
     */
    public void setUniqueRowID(Long uniqueRowID) {UniqueRowID = uniqueRowID;}
    public String getPJP_ID() {return PJP_ID;}
    public void setPJP_ID(String PJP_ID) {this.PJP_ID = PJP_ID;}
    public String getQuestionEntryStatus() {return QuestionEntryStatus;}
    public void setQuestionEntryStatus(String questionEntryStatus) {this.QuestionEntryStatus = questionEntryStatus;}
    public String getUserID() {return UserID;}
    public void setUserID(String userID) {UserID = userID;}
    public String getCompanyID() {return CompanyID;}
    public void setCompanyID(String companyID) {CompanyID = companyID;}
    /**
     * Overload for primitive values: a call such as setUniqueRowID(5L) binds here, while a Long
     * object binds to the boxed version above.
     */
    public void setUniqueRowID(long uniqueRowID) {UniqueRowID = uniqueRowID;}
    public int getQuestionID() {return QuestionID;}
    public void setQuestionID(int questionID) {QuestionID = questionID;}
    public String getQuestionText() {return QuestionText;}
    public void setQuestionText(String questionText) {QuestionText = questionText;}
    public String getQuestionType() {return QuestionType;}
    public void setQuestionType(String questionType) {QuestionType = questionType;}
    public int getQuestionTypeID() {return QuestionTypeID;}
    public void setQuestionTypeID(int questionTypeID) {QuestionTypeID = questionTypeID;}
    public String getCategory() {return Category;}
    public void setCategory(String category) {Category = category;}
    public String getSubCategory() {return SubCategory;}
    public void setSubCategory(String subCategory) {SubCategory = subCategory;}
    public String getNotes() {return Notes;}
    public void setNotes(String notes) {Notes = notes;}
    public String getSKU() {return SKU;}
    public void setSKU(String SKU) {this.SKU = SKU;}
    public double getLongitude() {return Longitude;}
    public void setLongitude(double longitude) {Longitude = longitude;}
    public double getLattitude() {return Lattitude;}
    public void setLattitude(double lattitude) {Lattitude = lattitude;}
    public double getAccuracy() {return Accuracy;}
    public void setAccuracy(double accuracy) {Accuracy = accuracy;}
    public String getExpectedAnswer() {return ExpectedAnswer;}
    public void setExpectedAnswer(String expectedAnswer) {ExpectedAnswer = expectedAnswer;}
    public String getActualAnswer() {return ActualAnswer;}
    public void setActualAnswer(String actualAnswer) {ActualAnswer = actualAnswer;}
    public String getExpectedAnswerDate() {return ExpectedAnswerDate;}
    public void setExpectedAnswerDate(String expectedAnswerDate) {ExpectedAnswerDate = expectedAnswerDate;}
    public String getActualAnswerDate() {return ActualAnswerDate;}
    public void setActualAnswerDate(String actualAnswerDate) {ActualAnswerDate = actualAnswerDate;}
    public int getExpectedAnswerBool() {return ExpectedAnswerBool;}
    public void setExpectedAnswerBool(int expectedAnswerBool) {ExpectedAnswerBool = expectedAnswerBool;}
    public int getActualAnswerBool() {return ActualAnswerBool;}
    public void setActualAnswerBool(int actualAnswerBool) {ActualAnswerBool = actualAnswerBool;}

    public String getBarcodeEntry() {return BarcodeEntry;}
    public void setBarcodeEntry(String barcodeEntry) {this.BarcodeEntry = barcodeEntry;}


    public Holder_ImagesArray getArrImages() {return arrImages;}
    /**
     * Stores the caller's reference as-is, so later changes made through that reference show up in
     * this holder and in anything parceled from it afterward.
     */
    public void setArrImages(Holder_ImagesArray arrImages) {this.arrImages = arrImages;}



    public Holder_AudiosArray getArrAudios() {return arrAudios;}
    /**
     * Same reference semantics as setArrImages; the audio holder travels near the end of the
     * parcel sequence.
     */
    public void setArrAudios(Holder_AudiosArray arrAudios) {this.arrAudios = arrAudios;}


    public String getBarcodeEntryFormat() {return BarcodeEntryFormat;}
    public void setBarcodeEntryFormat(String barcodeEntryFormat) {BarcodeEntryFormat = barcodeEntryFormat;}

    public int getIsAnInventorySKU() {return IsAnInventorySKU;}
    public void setIsAnInventorySKU(int isAnInventorySKU) {IsAnInventorySKU = isAnInventorySKU;}


    public double getSKUPrice() {return SKUPrice;}
    public void setSKUPrice(double SKUPrice) {this.SKUPrice = SKUPrice;}


    public double getSKUVat() {return SKUVat;}
    public void setSKUVat(double SKUVat) {this.SKUVat = SKUVat;}

    public double getStockQty() {return StockQty;}
    public void setStockQty(double stockQty) {StockQty = stockQty;}

    public double getLastSavedQty() {return LastSavedQty;}
    public void setLastSavedQty(double lastSavedQty) {this.LastSavedQty = lastSavedQty;}

    public String getAnswerSourceList() {return AnswerSourceList;}
    public void setAnswerSourceList(String answerSourceList) {this.AnswerSourceList = answerSourceList;}



    public int getAnswerSourceListFetchFromDB() {return AnswerSourceListFetchFromDB;}
    public void setAnswerSourceListFetchFromDB(int answerSourceListFetchFromDB) {this.AnswerSourceListFetchFromDB = answerSourceListFetchFromDB;}


    public String getExpectedMaxAnsDateString() {return ExpectedMaxAnsDateString;}
    public void setExpectedMaxAnsDateString(String expectedMaxAnsDateString) {this.ExpectedMaxAnsDateString = expectedMaxAnsDateString;}

    public long getExpectedMaxAnsDate() {return ExpectedMaxAnsDate;}
    public void setExpectedMaxAnsDate(long expectedMaxAnsDate) {this.ExpectedMaxAnsDate = expectedMaxAnsDate;}


    public double getExpectedMaxAnsNumber() {return ExpectedMaxAnsNumber;}
    public void setExpectedMaxAnsNumber(double expectedMaxAnsNumber) {this.ExpectedMaxAnsNumber = expectedMaxAnsNumber;}

    public long getLngExpectedMaxAnsDateInMillis() {return lngExpectedMaxAnsDateInMillis;}
    public void setLngExpectedMaxAnsDateInMillis(long lngExpectedMaxAnsDateInMillis) {this.lngExpectedMaxAnsDateInMillis = lngExpectedMaxAnsDateInMillis;}



    public int getScoreOperator() {return ScoreOperator;}
    public void setScoreOperator(int scoreOperator) {this.ScoreOperator = scoreOperator;}





    //Methods required by Parcelable interface
    @Override
    public int describeContents() {
        // Returns 0, so no special contents such as file descriptors are flagged for this object
        // or its nested holders.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence below is the wire format. Each value must be read back at the same
        // position, with the same type, in the Parcel constructor. Inserting or reordering a line
        // here without the same change there misaligns every later read.
        dest.writeLong(this.UniqueRowID);
        dest.writeString(this.PJP_ID);
        dest.writeString(this.QuestionEntryStatus);
        dest.writeString(this.UserID);
        dest.writeString(this.CompanyID);
        dest.writeInt(this.QuestionID);
        dest.writeString(this.QuestionText);
        dest.writeString(this.QuestionType);
        dest.writeInt(this.QuestionTypeID);
        dest.writeString(this.Category);
        dest.writeString(this.SubCategory);
        dest.writeString(this.Notes);
        dest.writeString(this.SKU);
        dest.writeDouble(this.Longitude);
        dest.writeDouble(this.Lattitude);
        dest.writeDouble(this.Accuracy);
        dest.writeString(this.ExpectedAnswer);
        dest.writeString(this.ActualAnswer);
        dest.writeString(this.ExpectedAnswerDate);
        dest.writeString(this.ActualAnswerDate);
        dest.writeInt(this.ExpectedAnswerBool);
        dest.writeInt(this.ActualAnswerBool);
        dest.writeString(this.ImageURI);
        dest.writeString(this.BarcodeEntry);
        dest.writeString(this.VoiceEntryUri);
        // TargetPoints goes out as a double between the voice entry Uri String and the OutletID
        // int; its reader must use readDouble at the same spot.
        dest.writeDouble(this.TargetPoints);
        dest.writeInt(this.OutletID);
        dest.writeInt(this.QuestionGroupID);
        dest.writeLong(this.TimeStarted);
        dest.writeLong(this.TimeEnded);
        dest.writeString(this.QuestionNote);
        dest.writeString(this.HintToMerchandizer);
        dest.writeString(this.SKUCategory);
        dest.writeInt(this.UploadStatus);
        dest.writeString(this.SKUCategoryAvatarUrl);
        // Written right after the avatar URL and before the input suffix and prefix, so its
        // position is independent of ExpectedAnswer's earlier slot.
        dest.writeString(this.ExepectedAnswer);
        dest.writeString(this.AnswerInputSuffix);
        dest.writeString(this.AnswerInputPrefix);
        dest.writeInt(this.SkuCategoryID);
        dest.writeDouble(this.ActualAnswerNumeric);
        // Booleans are encoded as one byte, 1 for true and 0 for false. The reader maps any
        // non-zero byte back to true.
        dest.writeByte(this.RecordEdited ? (byte) 1 : (byte) 0);
        dest.writeInt(this.intLastEditedPosition);
        dest.writeInt(this.QuestionSubTypeID);
        // From here the sequence no longer follows declaration order; AnswerSourceList and its
        // flag come before the image holder and the image settings.
        dest.writeString(this.AnswerSourceList);
        dest.writeInt(this.AnswerSourceListFetchFromDB);
        // The caller's flags are passed on to the nested holder, so it is written under the same
        // flags as this object.
        dest.writeParcelable(this.arrImages, flags);
        dest.writeInt(this.ImageRequired);
        dest.writeByte(this.HighResImage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.HideExpectedAnswer ? (byte) 1 : (byte) 0);
        // Minimum is written before maximum for both the number and the date bounds. This is the
        // reverse of their declaration order, and the constructor mirrors it.
        dest.writeString(this.MinimumNumberValue);
        dest.writeString(this.MaximumNumberValue);
        dest.writeString(this.MinimumDateValue);
        dest.writeString(this.MaximumDateValue);
        dest.writeDouble(this.SKUPrice);
        dest.writeDouble(this.SKUVat);
        dest.writeString(this.DefaultValue);
        dest.writeInt(this.ScoreOperator);
        // The three max-date forms go out as long, String, long. A reader that swapped the two
        // longs would still run but assign the wrong values.
        dest.writeLong(this.ExpectedMaxAnsDate);
        dest.writeString(this.ExpectedMaxAnsDateString);
        dest.writeLong(this.lngExpectedMaxAnsDateInMillis);
        dest.writeDouble(this.ExpectedMaxAnsNumber);
        dest.writeByte(this.blnQuestionAnsweredByHuman ? (byte) 1 : (byte) 0);
        dest.writeString(this.audioURI);
        dest.writeString(this.videoURI);
        // The inventory flag and the two quantity doubles follow the media URIs. Both quantities
        // are doubles, so fractional stock values are kept.
        dest.writeInt(this.IsAnInventorySKU);
        dest.writeDouble(this.LastSavedQty);
        dest.writeDouble(this.StockQty);
        // The audio holder is the second nested Parcelable and is written near the end, not beside
        // the image holder.
        dest.writeParcelable(this.arrAudios, flags);
        // This is the last value in the sequence. A new field is most easily appended after this
        // line, with a matching read after the last read in the constructor.
        dest.writeString(this.BarcodeEntryFormat);
    }

    /**
     * Rebuilds an instance by reading values in the exact order writeToParcel wrote them. With no
     * tags or lengths, one mismatched type or position shifts every read after it. For example,
     * reading a String where an int was written makes all later fields come back wrong.
     */
    protected HolderQuestionsTransBkp(Parcel in) {
        this.UniqueRowID = in.readLong();
        this.PJP_ID = in.readString();
        this.QuestionEntryStatus = in.readString();
        this.UserID = in.readString();
        this.CompanyID = in.readString();
        this.QuestionID = in.readInt();
        this.QuestionText = in.readString();
        this.QuestionType = in.readString();
        this.QuestionTypeID = in.readInt();
        this.Category = in.readString();
        this.SubCategory = in.readString();
        this.Notes = in.readString();
        this.SKU = in.readString();
        this.Longitude = in.readDouble();
        this.Lattitude = in.readDouble();
        this.Accuracy = in.readDouble();
        this.ExpectedAnswer = in.readString();
        this.ActualAnswer = in.readString();
        this.ExpectedAnswerDate = in.readString();
        this.ActualAnswerDate = in.readString();
        this.ExpectedAnswerBool = in.readInt();
        this.ActualAnswerBool = in.readInt();
        this.ImageURI = in.readString();
        this.BarcodeEntry = in.readString();
        this.VoiceEntryUri = in.readString();
        this.TargetPoints = in.readDouble();
        this.OutletID = in.readInt();
        this.QuestionGroupID = in.readInt();
        this.TimeStarted = in.readLong();
        this.TimeEnded = in.readLong();
        this.QuestionNote = in.readString();
        this.HintToMerchandizer = in.readString();
        this.SKUCategory = in.readString();
        this.UploadStatus = in.readInt();
        this.SKUCategoryAvatarUrl = in.readString();
        this.ExepectedAnswer = in.readString();
        this.AnswerInputSuffix = in.readString();
        this.AnswerInputPrefix = in.readString();
        this.SkuCategoryID = in.readInt();
        this.ActualAnswerNumeric = in.readDouble();
        // Restores the boolean from its byte: 1 gives true, 0 gives false, and any other non-zero
        // value also gives true.
        this.RecordEdited = in.readByte() != 0;
        this.intLastEditedPosition = in.readInt();
        this.QuestionSubTypeID = in.readInt();
        this.AnswerSourceList = in.readString();
        this.AnswerSourceListFetchFromDB = in.readInt();
        // Reads the nested image holder with that class's own loader, so the platform can find its
        // CREATOR. A null written for this slot comes back as null.
        this.arrImages = in.readParcelable(Holder_ImagesArray.class.getClassLoader());
        this.ImageRequired = in.readInt();
        this.HighResImage = in.readByte() != 0;
        this.HideExpectedAnswer = in.readByte() != 0;
        this.MinimumNumberValue = in.readString();
        this.MaximumNumberValue = in.readString();
        this.MinimumDateValue = in.readString();
        this.MaximumDateValue = in.readString();
        this.SKUPrice = in.readDouble();
        this.SKUVat = in.readDouble();
        this.DefaultValue = in.readString();
        this.ScoreOperator = in.readInt();
        // Reads the two longs and the String in the same long, String, long order they were
        // written, keeping ExpectedMaxAnsDate and lngExpectedMaxAnsDateInMillis apart.
        this.ExpectedMaxAnsDate = in.readLong();
        this.ExpectedMaxAnsDateString = in.readString();
        this.lngExpectedMaxAnsDateInMillis = in.readLong();
        this.ExpectedMaxAnsNumber = in.readDouble();
        this.blnQuestionAnsweredByHuman = in.readByte() != 0;
        this.audioURI = in.readString();
        this.videoURI = in.readString();
        this.IsAnInventorySKU = in.readInt();
        this.LastSavedQty = in.readDouble();
        this.StockQty = in.readDouble();
        // Reads the audio holder at its late position, right after StockQty, matching the write
        // side.
        this.arrAudios = in.readParcelable(Holder_AudiosArray.class.getClassLoader());
        // Final read. It must stay the last one unless the write side gains fields after
        // BarcodeEntryFormat.
        this.BarcodeEntryFormat = in.readString();
    }

    /**
     * The platform finds this public static final CREATOR field when unparceling a
     * HolderQuestionsTransBkp, including when it is nested in another Parcelable or stored in a
     * Bundle.
     */
    public static final Creator<HolderQuestionsTransBkp> CREATOR = new Creator<HolderQuestionsTransBkp>() {
        @Override
        public HolderQuestionsTransBkp createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which is the only code path here that reads
            // from a Parcel.
            return new HolderQuestionsTransBkp(source);
        }

        @Override
        public HolderQuestionsTransBkp[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the platform fills it
            // in afterward.
            return new HolderQuestionsTransBkp[size];
        }
    };
}
