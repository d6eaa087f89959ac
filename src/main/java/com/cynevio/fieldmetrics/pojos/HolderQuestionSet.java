/*
 * Describes one question set as Gson maps it from JSON: its name, description, rank and active
 * flag, the device start and end times, the outlet ids it applies to, its questions, set
 * attributes and per-outlet question lists. Fields link to JSON keys through @SerializedName, and
 * each getter or setter reads or replaces a field directly, so the lists returned are the live
 * ones held by the object.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class HolderQuestionSet {

	@SerializedName("Description")
	@Expose
	private String description;
	/**
	 * Each time is held twice, as a string and as a millisecond long; no method keeps the two in
	 * step, and an absent millis key leaves 0.
	 */
	@SerializedName("DeviceEndTime")
	@Expose
	private String deviceEndTime;
	@SerializedName("DeviceEndTimeInMillis")
	@Expose
	private long deviceEndTimeInMillis;
	@SerializedName("DeviceStartTime")
	@Expose
	private String deviceStartTime;
	@SerializedName("DeviceStartTimeInMillis")
	@Expose
	private long deviceStartTimeInMillis;
	/**
	 * inActive is a boxed Boolean, so it is null, not false, when the key is missing.
	 */
	@SerializedName("InActive")
	@Expose
	private Boolean inActive;
	@SerializedName("Name")
	@Expose
	private String name;
	@SerializedName("Rank")
	@Expose
	private Integer rank;
	/**
	 * outlets and questions start as empty lists, so an absent key leaves them empty, but an
	 * explicit JSON null or a null passed to the setter replaces them with null.
	 */
	@SerializedName("Outlets")
	@Expose
	private List<Integer> outlets = new ArrayList<>();
	@SerializedName("Questions")
	@Expose
	private List<Question> questions = new ArrayList<>();

	/**
	 * setAttributes is package-private and typed as ArrayList, and outletQuestions starts null,
	 * unlike the two lists above.
	 */
	@SerializedName("Attributes")
	@Expose
	ArrayList<QuestionSetAttributes> setAttributes;
	@SerializedName("OutletQuestions")
	@Expose
	private List<OutletQuestions> outletQuestions = null;

	@SerializedName("QuestionGroupID")
	@Expose
	private Integer questionGroupID;

	/**
	 * Gson writes this flag under the primary name, which ends in a space, and on reading accepts
	 * either that name or the alternate without it; a missing key leaves false.
	 */
	@SerializedName(value = "EnforceOutletQuestionsFromChannelSkus ", alternate = {"EnforceOutletQuestionsFromChannelSkus"})
	@Expose
	private boolean EnforceOutletQuestionsFromChannelSkus;

	public String getDescription() {
		return description;
	}

	public String getDeviceEndTime() {
		return deviceEndTime;
	}

	public long getDeviceEndTimeInMillis() {
		return deviceEndTimeInMillis;
	}

	public String getDeviceStartTime() {
		return deviceStartTime;
	}

	public long getDeviceStartTimeInMillis() {
		return deviceStartTimeInMillis;
	}

	public Boolean getInActive() {
		return inActive;
	}

	public String getName() {
		return name;
	}

	public List<OutletQuestions> getOutletQuestions() {
		return outletQuestions;
	}

	public List<Integer> getOutlets() {
		return outlets;
	}

	public Integer getQuestionGroupID() {
		return questionGroupID;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public Integer getRank() {
		return rank;
	}

	public ArrayList<QuestionSetAttributes> getSetAttributes() {
		return setAttributes;
	}

	public boolean isEnforceOutletQuestionsFromChannelSkus() {
		return EnforceOutletQuestionsFromChannelSkus;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDeviceEndTime(String deviceEndTime) {
		this.deviceEndTime = deviceEndTime;
	}

	public void setDeviceEndTimeInMillis(long deviceEndTimeInMillis) {
		this.deviceEndTimeInMillis = deviceEndTimeInMillis;
	}

	public void setDeviceStartTime(String deviceStartTime) {
		this.deviceStartTime = deviceStartTime;
	}

	public void setDeviceStartTimeInMillis(long deviceStartTimeInMillis) {
		this.deviceStartTimeInMillis = deviceStartTimeInMillis;
	}

	public void setEnforceOutletQuestionsFromChannelSkus(
			boolean enforceOutletQuestionsFromChannelSkus) {
		EnforceOutletQuestionsFromChannelSkus = enforceOutletQuestionsFromChannelSkus;
	}

	public void setInActive(Boolean inActive) {
		this.inActive = inActive;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutletQuestions(List<OutletQuestions> outletQuestions) {
		this.outletQuestions = outletQuestions;
	}

	public void setOutlets(List<Integer> outlets) {
		this.outlets = outlets;
	}

	public void setQuestionGroupID(Integer questionGroupID) {
		this.questionGroupID = questionGroupID;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public void setSetAttributes(ArrayList<QuestionSetAttributes> setAttributes) {
		this.setAttributes = setAttributes;
	}

}
