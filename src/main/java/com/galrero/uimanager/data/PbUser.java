/*
 * An immutable record of one session that PbJYDataManager creates at login. The current account is
 * chosen by matching cid, or by account, account type and login type in resetCurrentCid.
 */
package com.galrero.uimanager.data;

/**
 * A logged-in trade account; cid is its session on the trade server.
 */
public class PbUser {
    private final Integer cid;
    private final String account;
    private final String accountType;
    private final String loginType;

    public PbUser(Integer cid, String account, String accountType, String loginType) {
        this.cid = cid;
        this.account = account;
        this.accountType = accountType;
        this.loginType = loginType;
    }

    public Integer getCid() {
        // Boxed; PbJYDataManager compares it against int values, which unboxes.
        return cid;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getLoginType() {
        return loginType;
    }
}
