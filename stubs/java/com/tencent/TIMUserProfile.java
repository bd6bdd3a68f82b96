/* Stand-in for Tencent's IM SDK (TIM): a user's IM profile. */
package com.tencent;

/**
 * A user's identifier and nickname (empty until set).
 */
public class TIMUserProfile {

    private final String identifier;
    private final String nickName;

    public TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName == null ? "" : nickName;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }
}
