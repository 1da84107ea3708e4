package com.norvinor.sdk.model;

public class UserInfoEntity {
    private String account;
    private String nickName;
    private String fullName;
    private String idCard;
    private String phoneNum;
    private String money;
    private String avatar;
    private boolean QQStatus;
    private boolean weixinStatus;
    private int noticeCount;
    private int articleCount;
    private int surplusDate;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean getQQStatus() {
        return QQStatus;
    }

    public void setQQStatus(boolean QQStatus) {
        this.QQStatus = QQStatus;
    }

    public boolean getWeixinStatus() {
        return weixinStatus;
    }

    public void setWeixinStatus(boolean weixinStatus) {
        this.weixinStatus = weixinStatus;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    public void setArticleCount(int articleCount) {
        this.articleCount = articleCount;
    }

    public int getSurplusDate() {
        return surplusDate;
    }

    public void setSurplusDate(int surplusDate) {
        this.surplusDate = surplusDate;
    }
}
