/*
 * Robolectric tests of the app's entry points: one starts whatever activity the manifest names as
 * launcher, accepts the consent dialog and checks that the login screen follows; the other taps
 * login with no phone number and expects a refusal.
 */
package com.teldeto.qzyapp;

import android.app.Activity;
import android.content.Intent;

import com.teldeto.qzyapp.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    /**
     * Also the README's start command: starts the manifest's launcher activity as Android would
     * and prints the text of the screen it reaches.
     */
    @Test
    public void launcherAsksConsentThenOpensLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // consent dialog is already showing when the next line looks for it.
        Activity start = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
        latestDialog().findViewById(R.id.txt_ok).performClick();
        LoginActivity login = next(start, LoginActivity.class);
        String screen = visibleText(login);
        System.out.println("=== " + login.getClass().getSimpleName() + " ===\n" + screen);
        assertTrue(screen.contains("登录"));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launch) {
        try {
            // The launch intent only names the launcher by class name, so the class is loaded by
            // reflection; a missing class fails the test with IllegalStateException.
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void loginWithEmptyPhoneIsRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.txt_login);
        waitForToast("请输入手机号");
        // A refused login must leave the login screen open.
        assertFalse(login.isFinishing());
    }
}
