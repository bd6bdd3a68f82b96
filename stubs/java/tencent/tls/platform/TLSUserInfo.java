/* Stand-in for Tencent's TLS sign-in SDK: the account a TLS ticket belongs to. */
package tencent.tls.platform;

/**
 * The identifier whose ticket a TLS call dealt with.
 */
public class TLSUserInfo {

    public String identifier;

    public TLSUserInfo(String identifier) {
        this.identifier = identifier;
    }
}
