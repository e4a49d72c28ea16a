/*
 * Holds one user row for the PK ranking lists: identity, side, rank, contribution amount and PK
 * outcome. The fields are filled through setters and read back by the ranking item holders.
 */
package com.telnolor.pk;

public class PkRankingUserBean {
    private int mUin;//观众的uin
    /**
     * -1 is the value before setRank is called.
     */
    private int mRank = -1;
    private boolean mLeft;
    private String mAvatarUrl;
    private String mNick;
    private int mContributionMoney;
    /**
     * Starts as true until setPkSuccess changes it.
     */
    private boolean mPkSuccess = true;
    private int mUserIdentify;

    public int getUin() {
        return mUin;
    }

    public void setUin(int uin) {
        this.mUin = uin;
    }

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        this.mRank = rank;
    }

    public boolean isLeft() {
        return mLeft;
    }

    public void setLeft(boolean left) {
        this.mLeft = left;
    }

    public boolean isPkSuccess() {
        return mPkSuccess;
    }

    public void setPkSuccess(boolean pkSuccess) {
        this.mPkSuccess = pkSuccess;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.mAvatarUrl = avatarUrl;
    }

    public String getNick() {
        return mNick;
    }

    public void setNick(String nick) {
        this.mNick = nick;
    }

    public int getContributionMoney() {
        return mContributionMoney;
    }

    public void setContributionMoney(int contributionMoney) {
        this.mContributionMoney = contributionMoney;
    }

    public int getUserIdentify() {
        return mUserIdentify;
    }

    public void setUserIdentify(int userIdentify) {
        this.mUserIdentify = userIdentify;
    }
}
