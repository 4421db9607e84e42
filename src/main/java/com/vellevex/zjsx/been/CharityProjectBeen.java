/*
 * Holds one charity project record as Gson maps it from JSON, each field bound by @SerializedName
 * to the key of the same name. The class does no checks or conversions: times stay as text,
 * amounts stay as BigDecimal, and every getter and setter reads or writes its field directly.
 * toString prints the fields in one line for logging.
 */
package com.vellevex.zjsx.been;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * 公益项目
 */
public class CharityProjectBeen  {

    /**
     * Timestamps in this class are kept as the raw JSON string, so any date parsing or formatting
     * has to happen in the caller.
     */
    @SerializedName("addTime")
    private String addTime;
    /**
     * Primitive int fields keep 0 when their key is missing from the JSON, so 0 cannot be told
     * apart from an absent value.
     */
    @SerializedName("addUserId")
    private int addUserId;
    @SerializedName("editTime")
    private String editTime;
    @SerializedName("editUserId")
    private int editUserId;
    /**
     * Stored as the int the JSON holds; no value is checked or restricted here.
     */
    @SerializedName("isShelf")
    private int isShelf;
    @SerializedName("organizationCommitment")
    private String organizationCommitment;
    @SerializedName("organizationName")
    private String organizationName;
    @SerializedName("organizationNo")
    private String organizationNo;
    /**
     * BigDecimal keeps the amount's decimal digits exactly, so a JSON value such as 1234.50 reads
     * back as 1234.50 rather than a rounded double; a missing key leaves null.
     */
    @SerializedName("proAlreadyAmount")
    private BigDecimal proAlreadyAmount;
    @SerializedName("proDetails")
    private String proDetails;
    @SerializedName("proDetailsUrl")
    private String proDetailsUrl;
    @SerializedName("proDonateArea")
    private String proDonateArea;
    @SerializedName("proDonateType")
    private int proDonateType;
    @SerializedName("proEndTime")
    private String proEndTime;
    @SerializedName("proExplain")
    private String proExplain;
    /**
     * Same exact-decimal handling as proAlreadyAmount; comparing the two should use compareTo,
     * since equals also compares scale, so 100 and 100.00 are not equal under equals.
     */
    @SerializedName("proGoalAmount")
    private BigDecimal proGoalAmount;
    /**
     * Numeric project id kept separate from the string proNo; both come straight from the JSON.
     */
    @SerializedName("proId")
    private int proId;
    @SerializedName("proLevel")
    private int proLevel;
    @SerializedName("proName")
    private String proName;
    @SerializedName("proNo")
    private String proNo;
    /**
     * Start and end times are plain strings; this class never compares or validates them against
     * each other.
     */
    @SerializedName("proStartTime")
    private String proStartTime;
    @SerializedName("proTitlePicture")
    private String proTitlePicture;
    @SerializedName("proType")
    private int proType;
    /**
     * Count fields are ints, so a JSON value beyond Integer.MAX_VALUE makes Gson parsing fail
     * instead of wrapping.
     */
    @SerializedName("proDonateNum")
    private int proDonateNum;
    /**
     * Declared last, its accessors sit among the organization ones, and toString does not print
     * it.
     */
    @SerializedName("loveCount")
    private int loveCount;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getAddUserId() {
        return addUserId;
    }

    public void setAddUserId(int addUserId) {
        this.addUserId = addUserId;
    }

    public String getEditTime() {
        return editTime;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public int getEditUserId() {
        return editUserId;
    }

    public void setEditUserId(int editUserId) {
        this.editUserId = editUserId;
    }

    public int getIsShelf() {
        return isShelf;
    }

    public void setIsShelf(int isShelf) {
        this.isShelf = isShelf;
    }

    public String getOrganizationCommitment() {
        return organizationCommitment;
    }

    public void setOrganizationCommitment(String organizationCommitment) {
        this.organizationCommitment = organizationCommitment;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationNo() {
        return organizationNo;
    }

    public void setOrganizationNo(String organizationNo) {
        this.organizationNo = organizationNo;
    }

    public int getLoveCount() {
        return loveCount;
    }

    public void setLoveCount(int loveCount) {
        this.loveCount = loveCount;
    }

    public BigDecimal getProAlreadyAmount() {
        return proAlreadyAmount;
    }

    /**
     * Stores the reference as given, with no scale or sign checks; passing null is allowed.
     */
    public void setProAlreadyAmount(BigDecimal proAlreadyAmount) {
        this.proAlreadyAmount = proAlreadyAmount;
    }

    public String getProDetails() {
        return proDetails;
    }

    public void setProDetails(String proDetails) {
        this.proDetails = proDetails;
    }

    public String getProDetailsUrl() {
        return proDetailsUrl;
    }

    public void setProDetailsUrl(String proDetailsUrl) {
        this.proDetailsUrl = proDetailsUrl;
    }

    public String getProDonateArea() {
        return proDonateArea;
    }

    public void setProDonateArea(String proDonateArea) {
        this.proDonateArea = proDonateArea;
    }

    public int getProDonateType() {
        return proDonateType;
    }

    public void setProDonateType(int proDonateType) {
        this.proDonateType = proDonateType;
    }

    public String getProEndTime() {
        return proEndTime;
    }

    public void setProEndTime(String proEndTime) {
        this.proEndTime = proEndTime;
    }

    public String getProExplain() {
        return proExplain;
    }

    public void setProExplain(String proExplain) {
        this.proExplain = proExplain;
    }

    public BigDecimal getProGoalAmount() {
        return proGoalAmount;
    }

    /**
     * Like setProAlreadyAmount, accepts any value including null or a negative amount.
     */
    public void setProGoalAmount(BigDecimal proGoalAmount) {
        this.proGoalAmount = proGoalAmount;
    }

    public int getProId() {
        return proId;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    /**
     * proLevel and proType are returned as stored ints; no mapping to names is done here.
     */
    public int getProLevel() {
        return proLevel;
    }

    public void setProLevel(int proLevel) {
        this.proLevel = proLevel;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getProNo() {
        return proNo;
    }

    public void setProNo(String proNo) {
        this.proNo = proNo;
    }

    public String getProStartTime() {
        return proStartTime;
    }

    public void setProStartTime(String proStartTime) {
        this.proStartTime = proStartTime;
    }

    public String getProTitlePicture() {
        return proTitlePicture;
    }

    public void setProTitlePicture(String proTitlePicture) {
        this.proTitlePicture = proTitlePicture;
    }

    public int getProType() {
        return proType;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public int getProDonateNum() {
        return proDonateNum;
    }

    public void setProDonateNum(int proDonateNum) {
        this.proDonateNum = proDonateNum;
    }

    /**
     * Builds one line of every field except loveCount, string fields wrapped in single quotes; a
     * null string prints as 'null' in quotes and a null BigDecimal as bare null.
     */
    @Override
    public String toString() {
        return "CharityProjectBeen{" +
                "addTime='" + addTime + '\'' +
                ", addUserId=" + addUserId +
                ", editTime='" + editTime + '\'' +
                ", editUserId=" + editUserId +
                ", isShelf=" + isShelf +
                ", organizationCommitment='" + organizationCommitment + '\'' +
                ", organizationName='" + organizationName + '\'' +
                ", organizationNo='" + organizationNo + '\'' +
                ", proAlreadyAmount=" + proAlreadyAmount +
                ", proDetails='" + proDetails + '\'' +
                ", proDetailsUrl='" + proDetailsUrl + '\'' +
                ", proDonateArea='" + proDonateArea + '\'' +
                ", proDonateType=" + proDonateType +
                ", proEndTime='" + proEndTime + '\'' +
                ", proExplain='" + proExplain + '\'' +
                ", proGoalAmount=" + proGoalAmount +
                ", proId=" + proId +
                ", proLevel=" + proLevel +
                ", proName='" + proName + '\'' +
                ", proNo='" + proNo + '\'' +
                ", proStartTime='" + proStartTime + '\'' +
                ", proTitlePicture='" + proTitlePicture + '\'' +
                ", proType=" + proType +
                ", proDonateNum=" + proDonateNum +
                '}';
    }

}
