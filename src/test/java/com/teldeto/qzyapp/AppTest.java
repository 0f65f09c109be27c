package com.teldeto.qzyapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.backend.Backend;
import stub.backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process and the app's ServerApi points at
 * it; each test starts with no signed-in member and no sticky events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final Backend backend = startBackend();
    private static int phones = 0;

    private static Backend startBackend() {
        try {
            Backend backend = Backend.start(0);
            System.setProperty("qzy.server", "http://hnwanz@127.0.0.1:" + backend.port());
            System.setProperty("wx.api", "http://127.0.0.1:" + backend.port());
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetApp() {
        if (System.getProperty("log") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        EventBus.getDefault().removeAllStickyEvents();
        MyApp.userBean = null;
        MyApp.STR_onlyNo = "";
        MyApp.Jqrelation = "0";
    }

    /** Lets the test's requests finish, so that none of their callbacks reaches the next test. */
    @org.junit.After
    public void finishRequests() {
        okhttp3.Dispatcher dispatcher = com.teldeto.qzyapp.hx.RequstOkHttp.getInstance().okHttpClient.dispatcher();
        waitUntil(() -> dispatcher.runningCallsCount() == 0);
    }

    /** A phone number that no earlier test used. */
    protected static synchronized String newPhone() {
        phones++;
        return String.format("139%04d%04d", (int) (System.nanoTime() % 10000), phones);
    }

    /** A registered member with the password "123456". */
    protected static Store.Member member() {
        return backend.store.createMember(newPhone(), "123456");
    }

    /** Stores the member's credentials as a log-in would, so the next start logs in by itself. */
    protected static void remember(Store.Member member) {
        SPUtils.getInstance().put("account", member.telPhone, true);
        SPUtils.getInstance().put("userpwd", member.password, true);
        SPUtils.getInstance().put("onestart", false, true);
    }

    /** Logs the member in from the login screen, as a user would, and returns the home screen. */
    protected static com.teldeto.qzyapp.ui.StartActivity logIn(Store.Member member) {
        com.teldeto.qzyapp.ui.LoginActivity login = Robolectric.setupActivity(com.teldeto.qzyapp.ui.LoginActivity.class);
        type(login, R.id.edit_phone, member.telPhone);
        type(login, R.id.edit_pwd, member.password);
        click(login, R.id.txt_login);
        return next(login, com.teldeto.qzyapp.ui.StartActivity.class);
    }

    /** Runs the main looper, letting time pass, until the condition holds or 10 s have passed. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for a second, for things that must not happen. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** Waits for the activity to start another one, and builds that one with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS = new java.util.WeakHashMap<>();

    /** The user comes back to an activity that next() opened: it pauses and resumes. */
    protected static void comeBack(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
    }

    /** The system recreates an activity that next() opened, as after a rotation, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T activity) {
        org.robolectric.android.controller.ActivityController<T> controller =
                (org.robolectric.android.controller.ActivityController<T>) CONTROLLERS.get(activity);
        T again = controller.recreate().get();
        CONTROLLERS.put(again, controller);
        return again;
    }

    /** The system destroys an activity that next() opened. */
    protected static void destroy(Activity activity) {
        CONTROLLERS.get(activity).pause().stop().destroy();
    }

    /** Clicks the view and checks that the activity starts the screen. */
    protected static Intent opens(Activity activity, View view, Class<? extends Activity> screen) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what was started before
        }
        view.performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        org.junit.Assert.assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** JPush delivers a custom message to the app (only the tests play JPush's part). */
    protected static void push(String title, String message) {
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage(org.robolectric.RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.TITLE", title).putExtra("cn.jpush.android.MESSAGE", message));
    }

    /** Answers the activity's last request for a picture with a small image file, as the gallery would. */
    protected static void pickPicture(Activity activity) {
        try {
            java.io.File file = new java.io.File(activity.getCacheDir(), "picked" + System.nanoTime() + ".png");
            java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of every visible TextView of the activity's screen, one per line. */
    protected static String visibleText(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return visibleText(decor);
    }

    protected static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collectText(view, sb);
        return sb.toString();
    }

    private static void collectText(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                sb.append(text).append('\n');
            } else if (hint != null) {
                sb.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), sb);
            }
        }
    }

    /**
     * The intent with which the WeChat app answers one of its callback screens, as its SDK checks
     * it (only the tests play WeChat's part).
     */
    protected static Intent wechatReply(Class<? extends Activity> screen, com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
