/*
 * Holds one order row of the prize draw as plain fields with getters and setters. Nothing is
 * derived or checked, so a field the answer does not fill keeps 0 or null.
 */
package com.valvavia.hot.video.model;

/**
 * One order / award row of the prize draw: a user's participation in a period of a product, with
 * its prize status ("WIN", "AWARDED", ...) and winning number.
 */
public class AwardOrderListBean {

    /**
     * The ids are kept as long, so values beyond the int range are held without loss.
     */
    private long productId;
    private String productName;
    private String imageDesc;
    private String showType;
    private long periodId;
    /**
     * periodIndex and participateTimes default to 0 when absent, which cannot be told apart from a
     * real 0.
     */
    private int periodIndex;
    private int participateTimes;
    /**
     * Kept as a raw string. No enum maps it, so an unknown status passes through unchanged and
     * callers compare the text themselves.
     */
    private String prizeStatus;
    /**
     * A string rather than a number, so the value is kept exactly as sent, leading zeros included.
     */
    private String awardNumber;
    /**
     * A long kept as sent. This class does not convert it to a date.
     */
    private long createTime;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(long periodId) {
        this.periodId = periodId;
    }

    public int getPeriodIndex() {
        return periodIndex;
    }

    public void setPeriodIndex(int periodIndex) {
        this.periodIndex = periodIndex;
    }

    public int getParticipateTimes() {
        return participateTimes;
    }

    public void setParticipateTimes(int participateTimes) {
        this.participateTimes = participateTimes;
    }

    public String getPrizeStatus() {
        return prizeStatus;
    }

    public void setPrizeStatus(String prizeStatus) {
        this.prizeStatus = prizeStatus;
    }

    public String getAwardNumber() {
        return awardNumber;
    }

    public void setAwardNumber(String awardNumber) {
        this.awardNumber = awardNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
