package cn.jpush.android.api;

/**
 * Stand-in for JPush's CustomMessage (JPush is a push service that cannot run here): a delivered
 * custom message's title and text.
 */
public class CustomMessage {
    public String title;
    public String message;

    @Override
    public String toString() {
        return "CustomMessage{title='" + title + "', message='" + message + "'}";
    }
}
