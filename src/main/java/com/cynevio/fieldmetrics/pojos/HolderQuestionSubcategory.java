/*
 * Holds one question subcategory, with its id, name, parent id and name, question count and
 * attributes, as Gson maps it from JSON keys named in @SerializedName, behind plain getters and
 * setters.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HolderQuestionSubcategory {
	/**
	 * attributes stays null until set or read from JSON, so callers iterating it must check for
	 * null first.
	 */
	@SerializedName("Attributes")
	@Expose
	private List<Attribute> attributes = null;
	@SerializedName("ID")
	@Expose
	private Integer iD;
	@SerializedName("Name")
	@Expose
	private String name;
	@SerializedName("ParentID")
	@Expose
	private Integer parentID;
	@SerializedName("ParentName")
	@Expose
	private String parentName;
	/**
	 * questionCount is taken as given and is not derived from any list in this object.
	 */
	@SerializedName("QuestionCount")
	@Expose
	private Integer questionCount;

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public Integer getID() {
		return iD;
	}

	public String getName() {
		return name;
	}

	public Integer getParentID() {
		return parentID;
	}

	public String getParentName() {
		return parentName;
	}

	public Integer getQuestionCount() {
		return questionCount;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public void setID(Integer iD) {
		this.iD = iD;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentID(Integer parentID) {
		this.parentID = parentID;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setQuestionCount(Integer questionCount) {
		this.questionCount = questionCount;
	}

}
