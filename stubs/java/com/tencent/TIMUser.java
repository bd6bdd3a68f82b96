/* Stand-in for Tencent's IM SDK (TIM): the account a login is made for. */
package com.tencent;

/**
 * An IM account: its identifier, account type and the third-party app id, as set by the caller.
 */
public class TIMUser {

    private String identifier;
    private String accountType;
    private String appIdAt3rd;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAppIdAt3rd() {
        return appIdAt3rd;
    }

    public void setAppIdAt3rd(String appIdAt3rd) {
        this.appIdAt3rd = appIdAt3rd;
    }
}
