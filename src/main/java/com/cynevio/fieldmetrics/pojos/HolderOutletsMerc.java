/*
 * Carries one outlet record as Gson maps it, pairing each JSON key named in @SerializedName with a
 * private field that a getter and setter expose without any checks. It nests a HolderOutlets
 * object and a list of Attribute values beside flat fields such as the outlet, distributor and
 * channel ids and the visit counts.
 */
package com.cynevio.fieldmetrics.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("ALL")
public class HolderOutletsMerc {

	/**
	 * Boxed Integer fields stay null when their key is absent, so callers must null-check them
	 * before unboxing.
	 */
	@SerializedName("ChannelID")
	@Expose
	private Integer channelID;
	@SerializedName("CompanyID")
	@Expose
	private String companyID;
	@SerializedName("CompanyName")
	@Expose
	private String companyName;
	@SerializedName("CreatedBy")
	@Expose
	private String createdBy;
	@SerializedName("DistributorID")
	@Expose
	private Integer distributorID;
	@SerializedName("MonthlyVisits")
	@Expose
	private Integer monthlyVisits;
	@SerializedName("Name")
	@Expose
	private String name;
	@SerializedName("WeeklyVisits")
	@Expose
	private Integer weeklyVisits;
    /**
     * gpsBypass and gpsRadiusInMeters are primitives, so a missing key leaves false and 0 rather
     * than null.
     */
    @SerializedName("GpsBypass")
    @Expose
    private boolean gpsBypass;
    @SerializedName("GpsRadiusInMeters")
    @Expose
    private int gpsRadiusInMeters;

	/**
	 * The nested outlet and outletID are set separately; nothing here keeps outletID equal to any
	 * id inside outlet.
	 */
	@SerializedName("Outlet")
	@Expose
	private HolderOutlets outlet;

    @SerializedName("OutletID")
    @Expose
    private Integer outletID;

    /**
     * Stays null, not an empty list, when no Attributes key is read and the setter is never
     * called.
     */
    @SerializedName("Attributes")
    @Expose
	private List<Attribute> attributes = null;

    private String dateAddedIso;

    @SerializedName("UserOutletID")
    @Expose
    private Integer  userOutletID;

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public Integer getChannelID() {
		return channelID;
	}

	public String getCompanyID() {
		return companyID;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getDateAddedIso() {
		return dateAddedIso;
	}

	public Integer getDistributorID() {
		return distributorID;
	}

	public int getGpsRadiusInMeters() {
		return gpsRadiusInMeters;
	}

	public Integer getMonthlyVisits() {
		return monthlyVisits;
	}

	public String getName() {
		return name;
	}

	public HolderOutlets getOutlet() {
		return outlet;
	}

	public Integer getOutletID() {
		return outletID;
	}

	public Integer getUserOutletID() {
		return userOutletID;
	}

	public Integer getWeeklyVisits() {
		return weeklyVisits;
	}

	public boolean isGpsBypass() {
		return gpsBypass;
	}

	public void setAttributes(List<Attribute> attributes) {
		this.attributes = attributes;
	}

	public void setChannelID(Integer channelID) {
		this.channelID = channelID;
	}

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setDateAddedIso(String dateAddedIso) {
		this.dateAddedIso = dateAddedIso;
	}

	public void setDistributorID(Integer distributorID) {
		this.distributorID = distributorID;
	}

	public void setGpsBypass(boolean gpsBypass) {
		this.gpsBypass = gpsBypass;
	}

	public void setGpsRadiusInMeters(int gpsRadiusInMeters) {
		this.gpsRadiusInMeters = gpsRadiusInMeters;
	}

	public void setMonthlyVisits(Integer monthlyVisits) {
		this.monthlyVisits = monthlyVisits;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOutlet(HolderOutlets outlet) {
		this.outlet = outlet;
	}

	public void setOutletID(Integer outletID) {
		this.outletID = outletID;
	}

	public void setUserOutletID(Integer userOutletID) {
		this.userOutletID = userOutletID;
	}

	public void setWeeklyVisits(Integer weeklyVisits) {
		this.weeklyVisits = weeklyVisits;
	}
}
