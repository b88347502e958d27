/*
 * Drives the launcher through its sign-in paths: the login dialog, saved credentials, a refused
 * sign-in, an account without rooms and one with rooms. Sign-in and service replies are posted to
 * the main looper, so each step idles that looper before asserting. Results are read from the
 * login_data preferences, Constant.LOCATION, toasts, the latest dialog and the next started
 * activity. Each test uses its own account name, so rooms given to owner never answer for no-rooms
 * or saved.
 */
package com.fenvavia.inplug.airradiosystem;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;

import com.accloud.cloudservice.AC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String NOT_BOUGHT = "抱歉您未购买空气电台，还不能使用此系统！";

    /**
     * The preferences file that the app writes the login into; tests seed it, or read account,
     * password and location back from it.
     */
    private final SharedPreferences loginData =
            RuntimeEnvironment.getApplication().getSharedPreferences("login_data", Context.MODE_PRIVATE);

    private LoginActivity start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the sign-in work or dialog work that onCreate posted to the main looper.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Fills in and submits the latest dialog with the 南京 radio button checked, then idles so the
     * sign-in reply and any replies after it run. It returns the submitted dialog so a caller can
     * tell it apart from a later one.
     */
    private static AlertDialog login(String account, String password) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.ed_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.ed_password)).setText(password);
        ((RadioButton) dialog.findViewById(R.id.rb_nj)).setChecked(true);
        dialog.findViewById(R.id.btn_login).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void withNothingSavedTheLoginDialogShows() {
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.ed_account).isShown());
    }

    @Test
    public void loginSavesAccountAndCityButWithoutRoomsTheSystemIsNotBought() {
        LoginActivity activity = start();
        login("no-rooms", "secret");
        assertEquals("no-rooms", loginData.getString("account", null));
        assertEquals("secret", loginData.getString("password", null));
        assertEquals("南京", loginData.getString("location", null));
        assertEquals("南京", Constant.LOCATION);
        // No room was given to no-rooms, so the room query answers code 400 and the launcher stays
        // open with the not-bought toast.
        assertEquals(NOT_BOUGHT, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedLoginShowsTheDialogAgain() {
        start();
        AlertDialog first = login("", "secret");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        // An empty account is refused; a new dialog replaces the submitted one and nothing is
        // saved.
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(loginData.getString("account", null));
    }

    @Test
    public void roomsOfABoughtSystemOpenTheMainScreen() {
        AC.giveRoom("owner", "客厅", "air-1");
        AC.giveRoom("owner", "卧室", "air-2");
        LoginActivity activity = start();
        login("owner", "secret");
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Rooms come back in the order giveRoom added them, and names and device ids stay paired
        // by index.
        assertArrayEquals(new String[]{"客厅", "卧室"}, main.getStringArrayExtra("roomData"));
        assertArrayEquals(new String[]{"air-1", "air-2"}, main.getStringArrayExtra("airData"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedLoginSignsInWithoutTheDialogAndRestoresTheCity() {
        loginData.edit().putString("account", "saved").putString("password", "secret").putString("location", "南京").commit();
        // Set to another city first, so the last assertion proves that the saved location was
        // restored.
        Constant.LOCATION = "北京";
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowToast.showedToast("登录成功"));
        // Both toasts appear, sign-in success first and then not-bought, because saved has no
        // rooms.
        assertEquals(NOT_BOUGHT, ShadowToast.getTextOfLatestToast());
        assertEquals("南京", Constant.LOCATION);
    }

    @Test
    public void savedLoginThatFailsShowsTheDialog() {
        // An empty saved password makes the sign-in refuse, which brings the dialog back.
        loginData.edit().putString("account", "saved").putString("password", "").commit();
        start();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void exitFinishesTheLauncher() {
        LoginActivity activity = start();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
