package cn.jpush.android.api;

/**
 * Stand-in for JPush's JPushMessage: the result of a tag, alias or mobile number operation.
 */
public class JPushMessage {
    public String alias;
    public int errorCode;

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', errorCode=" + errorCode + "}";
    }
}
