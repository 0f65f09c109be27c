package cn.jpush.android.api;

/**
 * Stand-in for JPush's NotificationMessage: a delivered notification's id, title and text.
 */
public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;

    @Override
    public String toString() {
        return "NotificationMessage{notificationId=" + notificationId + ", notificationTitle='" + notificationTitle
                + "', notificationContent='" + notificationContent + "'}";
    }
}
