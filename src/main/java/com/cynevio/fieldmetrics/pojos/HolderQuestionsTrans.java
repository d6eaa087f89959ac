/*
 * Carries one question entry as a mutable bag of fields: the question's text and type, expected
 * and actual answers in string, numeric, date and int forms, location readings, SKU and stock
 * figures, media references, bounds, timing and upload state. Callers fill and read it through
 * plain getters and setters, and no method calls another or checks a value. It implements
 * Parcelable so it can pass between Android components. writeToParcel flattens the fields in one
 * fixed order, the protected Parcel constructor reads them back in that same order, and CREATOR
 * calls that constructor. All state lives on the instance; CREATOR is the only static member.
 */
package com.cynevio.fieldmetrics.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields have package access, so classes in the same package can read and write them directly
 * without the setters. No field is final, so a holder rebuilt from a parcel can still be changed
 * freely.
 */
public class HolderQuestionsTrans implements Parcelable {

    /**
     * Kept as a primitive long, so it holds 0 rather than null until set. getUniqueRowID boxes it
     * into a Long, and the two setters accept either form.
     */
    long UniqueRowID;
    String PJP_ID;
    String QuestionEntryStatus;
    String UserID;
    String CompanyID;
    int QuestionID;
    String QuestionText;
    String QuestionType;
    int QuestionTypeID;
    String Category;
    String SubCategory;
    String Notes;
    String SKU;
    /**
     * Longitude, Lattitude and Accuracy stay 0.0 until set, so this class alone cannot tell a zero
     * reading from one that was never taken.
     */
    double Longitude;
    double Lattitude;
    double Accuracy;
    String ExpectedAnswer;
    String ActualAnswer;
    String ExpectedAnswerDate;
    String ActualAnswerDate;
    /**
     * These two are ints rather than booleans and travel through the parcel with writeInt, so any
     * int value survives a round trip, not only two states.
     */
    int ExpectedAnswerBool;
    int ActualAnswerBool;
    String ImageURI;
    String BarcodeEntry;
    String BarcodeEntryFormat;
    String VoiceEntryUri;
    /**
     * TargetPoints is only stored and parcelled; nothing here computes a score from it or from
     * ScoreOperator.
     */
    double TargetPoints;
    int OutletID;
    int QuestionGroupID;
    /**
     * TimeStarted and TimeEnded are independent longs; nothing here checks their order or derives
     * a duration from them.
     */
    long TimeStarted;
    long TimeEnded;
    String QuestionNote;
    String HintToMerchandizer;
    String SKUCategory;
    int UploadStatus;
    String SKUCategoryAvatarUrl;
    /**
     * ExepectedAnswer is a separate field from ExpectedAnswer, with its own getter, setter and
     * parcel slot, so setting one leaves the other unchanged.
     */
    String ExepectedAnswer;
    String AnswerInputSuffix;
    String AnswerInputPrefix;
    int SkuCategoryID;
    /**
     * The numeric answer is kept apart from the string ActualAnswer, and no code here keeps the
     * two in step, so a caller that updates one must update the other itself.
     */
    double ActualAnswerNumeric;
    //hold if changes were made in this record
    boolean RecordEdited;
    /**
     * Stored and parcelled as given; no code here reads it or ties it to RecordEdited.
     */
    int intLastEditedPosition;

    /**
     * May be null: writeParcelable records a null marker, and readParcelable then yields null, so
     * an unset image list stays unset after a round trip.
     */
    Holder_ImagesArray arrImages;

    /**
     * An int, unlike the two booleans below, which go into the parcel as single bytes.
     */
    int ImageRequired;
    boolean HighResImage;
    boolean HideExpectedAnswer;

    /**
     * The bounds are held as strings, not numbers or dates, and nothing here parses them or
     * compares them with the answer. Callers must convert them and deal with null or malformed
     * text themselves.
     */
    String MinimumNumberValue;
    String MaximumNumberValue;
    String MinimumDateValue;
    String MaximumDateValue;

    /**
     * Price and VAT are separate doubles; nothing in this class combines them into a total.
     */
    double SKUPrice;
    double SKUVat;

    /**
     * Only stored; nothing here copies DefaultValue into ActualAnswer or any other answer field.
     */
    String DefaultValue;

    //holds an arithmetic operator used to calculate the score
    int ScoreOperator;
    //to hold max value of expected answer
    long ExpectedMaxAnsDate;
    /**
     * Three forms of the expected maximum date sit side by side: ExpectedMaxAnsDate, this string
     * and lngExpectedMaxAnsDateInMillis. Each has its own setter and parcel slot, and none is
     * derived from another here, so callers must keep them consistent.
     */
    String ExpectedMaxAnsDateString;
    long lngExpectedMaxAnsDateInMillis;
    double ExpectedMaxAnsNumber;
    //true when the question was answered by a user rather than by the system
    boolean blnQuestionAnsweredByHuman;
    /**
     * audioURI and videoURI are plain strings kept apart from VoiceEntryUri and from the arrAudios
     * list; setting one does not touch the others.
     */
    String audioURI;
    String videoURI;
    int IsAnInventorySKU;
    /**
     * The quantities are doubles, so fractional amounts are kept, and each defaults to 0.0 until
     * set.
     */
    double LastSavedQty;
    double StockQty;
    /**
     * May be null, handled in the parcel the same way as arrImages.
     */
    Holder_AudiosArray arrAudios;
    int QuestionSubTypeID;
    String AnswerSourceList;
    /**
     * Held as an int next to AnswerSourceList; this class does not interpret either value.
     */
    int AnswerSourceListFetchFromDB;
    double LastSavedETRQty;
    /**
     * writeToParcel does not write this field and the Parcel constructor does not read it, so a
     * holder rebuilt from a parcel has 0 here whatever the sender held. It must be set again after
     * unparcelling.
     */
    int intQuestionsTransPositionInAdapter;

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened form holds no special objects such as file
        // descriptors.
        return 0;
    }

    /**
     * Leaves every field at its Java default: null for strings and nested lists, 0 for numbers and
     * false for booleans. Callers then fill it through the setters.
     */
    public HolderQuestionsTrans() {
    }

    public double getAccuracy() {
        return Accuracy;
    }

    public String getActualAnswer() {
        return ActualAnswer;
    }

    public int getActualAnswerBool() {
        return ActualAnswerBool;
    }

    public String getActualAnswerDate() {
        return ActualAnswerDate;
    }

    public double getActualAnswerNumeric() {
        return ActualAnswerNumeric;
    }

    public String getAnswerInputPrefix() {
        return AnswerInputPrefix;
    }

    public String getAnswerInputSuffix() {
        return AnswerInputSuffix;
    }

    public String getAnswerSourceList() {
        return AnswerSourceList;
    }

    public int getAnswerSourceListFetchFromDB() {
        return AnswerSourceListFetchFromDB;
    }

    public Holder_AudiosArray getArrAudios() {
        return arrAudios;
    }

    public Holder_ImagesArray getArrImages() {
        return arrImages;
    }

    public String getAudioURI() {
        return audioURI;
    }

    public String getBarcodeEntry() {
        return BarcodeEntry;
    }

    public String getBarcodeEntryFormat() {
        return BarcodeEntryFormat;
    }

    public String getCategory() {
        return Category;
    }

    public String getCompanyID() {
        return CompanyID;
    }

    public String getDefaultValue() {
        return DefaultValue;
    }

    public String getExepectedAnswer() {
        return ExepectedAnswer;
    }

    public String getExpectedAnswer() {
        return ExpectedAnswer;
    }

    public int getExpectedAnswerBool() {
        return ExpectedAnswerBool;
    }

    public String getExpectedAnswerDate() {
        return ExpectedAnswerDate;
    }

    public long getExpectedMaxAnsDate() {
        return ExpectedMaxAnsDate;
    }

    public String getExpectedMaxAnsDateString() {
        return ExpectedMaxAnsDateString;
    }

    public double getExpectedMaxAnsNumber() {
        return ExpectedMaxAnsNumber;
    }

    public String getHintToMerchandizer() {
        return HintToMerchandizer;
    }

    public int getImageRequired() {
        return ImageRequired;
    }

    public String getImageURI() {
        return ImageURI;
    }

    public int getIntLastEditedPosition() {
        return intLastEditedPosition;
    }

    public int getIntQuestionsTransPositionInAdapter() {
        return intQuestionsTransPositionInAdapter;
    }

    public int getIsAnInventorySKU() {
        return IsAnInventorySKU;
    }

    public double getLastSavedETRQty() {
        return LastSavedETRQty;
    }

    public double getLastSavedQty() {
        return LastSavedQty;
    }

    public double getLattitude() {
        return Lattitude;
    }

    public long getLngExpectedMaxAnsDateInMillis() {
        return lngExpectedMaxAnsDateInMillis;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getMaximumDateValue() {
        return MaximumDateValue;
    }

    public String getMaximumNumberValue() {
        return MaximumNumberValue;
    }

    public String getMinimumDateValue() {
        return MinimumDateValue;
    }

    public String getMinimumNumberValue() {
        return MinimumNumberValue;
    }

    public String getNotes() {
        return Notes;
    }

    public int getOutletID() {
        return OutletID;
    }

    public String getPJP_ID() {
        return PJP_ID;
    }

    public String getQuestionEntryStatus() {
        return QuestionEntryStatus;
    }

    public int getQuestionGroupID() {
        return QuestionGroupID;
    }

    public String getQuestionNote() {
        return QuestionNote;
    }

    public int getQuestionSubTypeID() {
        return QuestionSubTypeID;
    }

    public String getQuestionText() {
        return QuestionText;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public int getQuestionTypeID() {
        return QuestionTypeID;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public String getSKU() {
        return SKU;
    }

    public String getSKUCategory() {
        return SKUCategory;
    }

    public String getSKUCategoryAvatarUrl() {
        return SKUCategoryAvatarUrl;
    }

    public double getSKUPrice() {
        return SKUPrice;
    }

    public double getSKUVat() {
        return SKUVat;
    }

    public int getScoreOperator() {
        return ScoreOperator;
    }

    public int getSkuCategoryID() {
        return SkuCategoryID;
    }

    public double getStockQty() {
        return StockQty;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public double getTargetPoints() {
        return TargetPoints;
    }

    public long getTimeEnded() {
        return TimeEnded;
    }

    public long getTimeStarted() {
        return TimeStarted;
    }

    /**
     * Boxes the primitive field into a Long, so the result is never null; an unset row ID comes
     * back as 0.
     */
    public Long getUniqueRowID() {
        return UniqueRowID;
    }

    public int getUploadStatus() {
        return UploadStatus;
    }

    public String getUserID() {
        return UserID;
    }

    public String getVideoURI() {
        return videoURI;
    }

    public String getVoiceEntryUri() {
        return VoiceEntryUri;
    }

    public boolean isBlnQuestionAnsweredByHuman() {
        return blnQuestionAnsweredByHuman;
    }

    public boolean isHideExpectedAnswer() {
        return HideExpectedAnswer;
    }

    public boolean isHighResImage() {
        return HighResImage;
    }

    public boolean isRecordEdited() {
        return RecordEdited;
    }

    public void setAccuracy(double accuracy) {
        Accuracy = accuracy;
    }

    public void setActualAnswer(String actualAnswer) {
        ActualAnswer = actualAnswer;
    }

    public void setActualAnswerBool(int actualAnswerBool) {
        ActualAnswerBool = actualAnswerBool;
    }

    public void setActualAnswerDate(String actualAnswerDate) {
        ActualAnswerDate = actualAnswerDate;
    }

    public void setActualAnswerNumeric(double actualAnswerNumeric) {
        ActualAnswerNumeric = actualAnswerNumeric;
    }

    public void setAnswerInputPrefix(String answerInputPrefix) {
        AnswerInputPrefix = answerInputPrefix;
    }

    public void setAnswerInputSuffix(String answerInputSuffix) {
        AnswerInputSuffix = answerInputSuffix;
    }

    public void setAnswerSourceList(String answerSourceList) {
        AnswerSourceList = answerSourceList;
    }

    public void setAnswerSourceListFetchFromDB(int answerSourceListFetchFromDB) {
        AnswerSourceListFetchFromDB = answerSourceListFetchFromDB;
    }

    public void setArrAudios(Holder_AudiosArray arrAudios) {
        this.arrAudios = arrAudios;
    }

    public void setArrImages(Holder_ImagesArray arrImages) {
        this.arrImages = arrImages;
    }

    public void setAudioURI(String audioURI) {
        this.audioURI = audioURI;
    }

    public void setBarcodeEntry(String barcodeEntry) {
        BarcodeEntry = barcodeEntry;
    }

    public void setBarcodeEntryFormat(String barcodeEntryFormat) {
        BarcodeEntryFormat = barcodeEntryFormat;
    }

    public void setBlnQuestionAnsweredByHuman(boolean blnQuestionAnsweredByHuman) {
        this.blnQuestionAnsweredByHuman = blnQuestionAnsweredByHuman;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }

    public void setDefaultValue(String defaultValue) {
        DefaultValue = defaultValue;
    }

    public void setExepectedAnswer(String exepectedAnswer) {
        ExepectedAnswer = exepectedAnswer;
    }

    public void setExpectedAnswer(String expectedAnswer) {
        ExpectedAnswer = expectedAnswer;
    }

    public void setExpectedAnswerBool(int expectedAnswerBool) {
        ExpectedAnswerBool = expectedAnswerBool;
    }

    public void setExpectedAnswerDate(String expectedAnswerDate) {
        ExpectedAnswerDate = expectedAnswerDate;
    }

    public void setExpectedMaxAnsDate(long expectedMaxAnsDate) {
        ExpectedMaxAnsDate = expectedMaxAnsDate;
    }

    public void setExpectedMaxAnsDateString(String expectedMaxAnsDateString) {
        ExpectedMaxAnsDateString = expectedMaxAnsDateString;
    }

    public void setExpectedMaxAnsNumber(double expectedMaxAnsNumber) {
        ExpectedMaxAnsNumber = expectedMaxAnsNumber;
    }

    public void setHideExpectedAnswer(boolean hideExpectedAnswer) {
        HideExpectedAnswer = hideExpectedAnswer;
    }

    public void setHighResImage(boolean highResImage) {
        HighResImage = highResImage;
    }

    public void setHintToMerchandizer(String hintToMerchandizer) {
        HintToMerchandizer = hintToMerchandizer;
    }

    public void setImageRequired(int imageRequired) {
        ImageRequired = imageRequired;
    }

    public void setImageURI(String imageURI) {
        ImageURI = imageURI;
    }

    public void setIntLastEditedPosition(int intLastEditedPosition) {
        this.intLastEditedPosition = intLastEditedPosition;
    }

    public void setIntQuestionsTransPositionInAdapter(int intQuestionsTransPositionInAdapter) {
        this.intQuestionsTransPositionInAdapter = intQuestionsTransPositionInAdapter;
    }

    public void setIsAnInventorySKU(int isAnInventorySKU) {
        IsAnInventorySKU = isAnInventorySKU;
    }

    public void setLastSavedETRQty(double lastSavedETRQty) {
        LastSavedETRQty = lastSavedETRQty;
    }

    public void setLastSavedQty(double lastSavedQty) {
        LastSavedQty = lastSavedQty;
    }

    public void setLattitude(double lattitude) {
        Lattitude = lattitude;
    }

    public void setLngExpectedMaxAnsDateInMillis(long lngExpectedMaxAnsDateInMillis) {
        this.lngExpectedMaxAnsDateInMillis = lngExpectedMaxAnsDateInMillis;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMaximumDateValue(String maximumDateValue) {
        MaximumDateValue = maximumDateValue;
    }

    public void setMaximumNumberValue(String maximumNumberValue) {
        MaximumNumberValue = maximumNumberValue;
    }

    public void setMinimumDateValue(String minimumDateValue) {
        MinimumDateValue = minimumDateValue;
    }

    public void setMinimumNumberValue(String minimumNumberValue) {
        MinimumNumberValue = minimumNumberValue;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }

    public void setOutletID(int outletID) {
        OutletID = outletID;
    }

    public void setPJP_ID(String PJP_ID) {
        this.PJP_ID = PJP_ID;
    }

    public void setQuestionEntryStatus(String questionEntryStatus) {
        QuestionEntryStatus = questionEntryStatus;
    }

    public void setQuestionGroupID(int questionGroupID) {
        //does not store the value
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public void setQuestionNote(String questionNote) {
        QuestionNote = questionNote;
    }

    public void setQuestionSubTypeID(int questionSubTypeID) {
        QuestionSubTypeID = questionSubTypeID;
    }

    public void setQuestionText(String questionText) {
        QuestionText = questionText;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public void setQuestionTypeID(int questionTypeID) {
        QuestionTypeID = questionTypeID;
    }

    public void setRecordEdited(boolean recordEdited) {
        RecordEdited = recordEdited;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }

    public void setSKUCategory(String SKUCategory) {
        this.SKUCategory = SKUCategory;
    }

    public void setSKUCategoryAvatarUrl(String SKUCategoryAvatarUrl) {
        this.SKUCategoryAvatarUrl = SKUCategoryAvatarUrl;
    }

    public void setSKUPrice(double SKUPrice) {
        this.SKUPrice = SKUPrice;
    }

    public void setSKUVat(double SKUVat) {
        this.SKUVat = SKUVat;
    }

    public void setScoreOperator(int scoreOperator) {
        ScoreOperator = scoreOperator;
    }

    public void setSkuCategoryID(int skuCategoryID) {
        SkuCategoryID = skuCategoryID;
    }

    public void setStockQty(double stockQty) {
        StockQty = stockQty;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }

    public void setTargetPoints(double targetPoints) {
        TargetPoints = targetPoints;
    }

    public void setTimeEnded(long timeEnded) {
        TimeEnded = timeEnded;
    }

    public void setTimeStarted(long timeStarted) {
        TimeStarted = timeStarted;
    }

    /**
     * Primitive overload; a call with a long or int argument binds here without boxing.
     */
    public void setUniqueRowID(long uniqueRowID){UniqueRowID = uniqueRowID;}

    /**
     * Boxed overload: Java unboxes the argument into the primitive field, so passing null throws
     * NullPointerException instead of storing null. A literal null argument resolves to this
     * overload, because a long parameter cannot accept null.
     */
    public void setUniqueRowID(Long uniqueRowID){
        UniqueRowID = uniqueRowID;
    }

    public void setUploadStatus(int uploadStatus) {
        UploadStatus = uploadStatus;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setVideoURI(String videoURI) {
        this.videoURI = videoURI;
    }

    public void setVoiceEntryUri(String voiceEntryUri) {
        VoiceEntryUri = voiceEntryUri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order is the wire format. Each value must be read back by the Parcel
        // constructor at the same position and with the matching type, or every later field is
        // misread. A new field has to go at the same place in both methods.
        dest.writeLong(UniqueRowID);
        // Parcel.writeString accepts null and readString returns it as null, so unset strings
        // survive the round trip.
        dest.writeString(PJP_ID);
        dest.writeString(QuestionEntryStatus);
        dest.writeString(UserID);
        dest.writeString(CompanyID);
        dest.writeInt(QuestionID);
        dest.writeString(QuestionText);
        dest.writeString(QuestionType);
        dest.writeInt(QuestionTypeID);
        dest.writeString(Category);
        dest.writeString(SubCategory);
        dest.writeString(Notes);
        dest.writeString(SKU);
        dest.writeDouble(Longitude);
        dest.writeDouble(Lattitude);
        dest.writeDouble(Accuracy);
        dest.writeString(ExpectedAnswer);
        dest.writeString(ActualAnswer);
        dest.writeString(ExpectedAnswerDate);
        dest.writeString(ActualAnswerDate);
        dest.writeInt(ExpectedAnswerBool);
        dest.writeInt(ActualAnswerBool);
        dest.writeString(ImageURI);
        dest.writeString(BarcodeEntry);
        dest.writeString(BarcodeEntryFormat);
        dest.writeString(VoiceEntryUri);
        dest.writeDouble(TargetPoints);
        dest.writeInt(OutletID);
        dest.writeInt(QuestionGroupID);
        dest.writeLong(TimeStarted);
        dest.writeLong(TimeEnded);
        dest.writeString(QuestionNote);
        dest.writeString(HintToMerchandizer);
        dest.writeString(SKUCategory);
        dest.writeInt(UploadStatus);
        dest.writeString(SKUCategoryAvatarUrl);
        dest.writeString(ExepectedAnswer);
        dest.writeString(AnswerInputSuffix);
        dest.writeString(AnswerInputPrefix);
        dest.writeInt(SkuCategoryID);
        dest.writeDouble(ActualAnswerNumeric);
        // A boolean is written as one byte, 1 for true and 0 for false. The constructor maps any
        // non-zero byte back to true.
        dest.writeByte(this.RecordEdited ? (byte) 1 : (byte) 0);
        dest.writeInt(this.intLastEditedPosition);
        // flags is passed on so the nested image list is written under the same flags as this
        // object.
        dest.writeParcelable(this.arrImages, flags);
        dest.writeInt(this.ImageRequired);
        dest.writeByte(this.HighResImage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.HideExpectedAnswer ? (byte) 1 : (byte) 0);
        dest.writeString(this.MinimumNumberValue);
        dest.writeString(this.MaximumNumberValue);
        dest.writeString(this.MinimumDateValue);
        dest.writeString(this.MaximumDateValue);
        dest.writeDouble(this.SKUPrice);
        dest.writeDouble(this.SKUVat);
        dest.writeString(this.DefaultValue);
        dest.writeInt(this.ScoreOperator);
        dest.writeLong(this.ExpectedMaxAnsDate);
        dest.writeString(this.ExpectedMaxAnsDateString);
        dest.writeLong(this.lngExpectedMaxAnsDateInMillis);
        dest.writeDouble(this.ExpectedMaxAnsNumber);
        dest.writeByte(this.blnQuestionAnsweredByHuman ? (byte) 1 : (byte) 0);
        dest.writeString(this.audioURI);
        dest.writeString(this.videoURI);
        dest.writeInt(this.IsAnInventorySKU);
        dest.writeDouble(this.LastSavedQty);
        dest.writeDouble(this.StockQty);
        // The nested audio list sits between StockQty and QuestionSubTypeID. Its length depends on
        // its own writeToParcel, so the reader must consume it with readParcelable at exactly this
        // point.
        dest.writeParcelable(this.arrAudios, flags);
        dest.writeInt(this.QuestionSubTypeID);
        dest.writeString(this.AnswerSourceList);
        dest.writeInt(this.AnswerSourceListFetchFromDB);
        dest.writeDouble(this.LastSavedETRQty);
    }

    /**
     * CREATOR calls this constructor to rebuild a holder. Being protected, it can be reached by
     * subclasses and by classes in the same package.
     */
    protected HolderQuestionsTrans(Parcel in) {

        // Each read mirrors the matching write in writeToParcel: first the long row ID, then four
        // strings, then QuestionID as an int, and so on. Swapping two reads of different types
        // would misalign every field after them.
        UniqueRowID = in.readLong();
        PJP_ID = in.readString();
        QuestionEntryStatus = in.readString();
        UserID = in.readString();
        CompanyID = in.readString();
        QuestionID = in.readInt();
        QuestionText = in.readString();
        QuestionType = in.readString();
        QuestionTypeID = in.readInt();
        Category = in.readString();
        SubCategory = in.readString();
        Notes = in.readString();
        SKU = in.readString();
        Longitude = in.readDouble();
        Lattitude = in.readDouble();
        Accuracy = in.readDouble();
        ExpectedAnswer = in.readString();
        ActualAnswer = in.readString();
        ExpectedAnswerDate = in.readString();
        ActualAnswerDate = in.readString();
        ExpectedAnswerBool = in.readInt();
        ActualAnswerBool = in.readInt();
        ImageURI = in.readString();
        BarcodeEntry = in.readString();
        BarcodeEntryFormat = in.readString();
        VoiceEntryUri = in.readString();
        TargetPoints = in.readDouble();
        OutletID = in.readInt();
        QuestionGroupID = in.readInt();
        TimeStarted = in.readLong();
        TimeEnded = in.readLong();
        QuestionNote = in.readString();
        HintToMerchandizer = in.readString();
        SKUCategory = in.readString();
        UploadStatus = in.readInt();
        SKUCategoryAvatarUrl = in.readString();
        ExepectedAnswer = in.readString();
        AnswerInputSuffix = in.readString();
        AnswerInputPrefix = in.readString();
        SkuCategoryID = in.readInt();
        ActualAnswerNumeric = in.readDouble();
        // Any non-zero byte counts as true, matching the 1 or 0 written by writeToParcel.
        this.RecordEdited = in.readByte() != 0;
        this.intLastEditedPosition = in.readInt();
        // The Holder_ImagesArray class loader is passed so the framework can find and build that
        // class while reading. A null marker written for an unset list comes back as null.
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
        // The same class-loader rule applies to the audio list. It must be read here, between
        // StockQty and QuestionSubTypeID, to match the write order.
        this.arrAudios = in.readParcelable(Holder_AudiosArray.class.getClassLoader());
        this.QuestionSubTypeID = in.readInt();
        this.AnswerSourceList = in.readString();
        this.AnswerSourceListFetchFromDB = in.readInt();
        // This is the last value in the stream, matching the final write in writeToParcel. A field
        // added after it must be written and read in this trailing position in both methods.
        this.LastSavedETRQty = in.readDouble();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds holders from a
     * Parcel, so it must keep this name and type.
     */
    public static final Parcelable.Creator<HolderQuestionsTrans> CREATOR = new Parcelable.Creator<HolderQuestionsTrans>() {
        @Override
        public HolderQuestionsTrans createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the fields in write order
            // from the parcel's current position.
            return new HolderQuestionsTrans(source);
        }

        @Override
        public HolderQuestionsTrans[] newArray(int size) {
            // Returns an array of the requested size with every slot null; the framework fills it
            // when it unparcels arrays of holders.
            return new HolderQuestionsTrans[size];
        }
    };
}
