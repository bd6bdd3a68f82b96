/* Stand-in for Tencent's TLS sign-in SDK: why a TLS call failed. */
package tencent.tls.platform;

/**
 * A TLS error: its code, a title and a message.
 */
public class TLSErrInfo {

    public int ErrCode;
    public String Title;
    public String Msg;

    public TLSErrInfo(int errCode, String title, String msg) {
        ErrCode = errCode;
        Title = title;
        Msg = msg;
    }
}
