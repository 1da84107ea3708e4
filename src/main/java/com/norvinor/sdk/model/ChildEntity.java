package com.norvinor.sdk.model;

public class ChildEntity {
    private long accountId;
    private String accountName;
    private int gameStatus;
    private int accountTotalPay;
    private String createTime;
    private int recovery;
    private int recoveryMoney;
    private int status;
    private int redeemMoney;
    private int minSaleMoney;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public int getAccountTotalPay() {
        return accountTotalPay;
    }

    public void setAccountTotalPay(int accountTotalPay) {
        this.accountTotalPay = accountTotalPay;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getRecovery() {
        return recovery;
    }

    public void setRecovery(int recovery) {
        this.recovery = recovery;
    }

    public int getRecoveryMoney() {
        return recoveryMoney;
    }

    public void setRecoveryMoney(int recoveryMoney) {
        this.recoveryMoney = recoveryMoney;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRedeemMoney(int redeemMoney) {
        this.redeemMoney = redeemMoney;
    }

    public void setMinSaleMoney(int minSaleMoney) {
        this.minSaleMoney = minSaleMoney;
    }
}
