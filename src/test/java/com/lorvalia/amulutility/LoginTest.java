/*
 * Robolectric checks of login and the local user store, with an extra helper to read tables of the
 * mpp database. Starting MainActivity is expected to fill the DCS and zone masters. A good portal
 * login must open OutwardRegisterEntry and register the device in user_master without keeping the
 * plain password. Afterwards MainActivity must forward to SignIn, which checks credentials offline
 * against that row.
 */
package com.lorvalia.amulutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LoginTest extends PortalTest {

    /**
     * Drives the form as a user would: start MainActivity, let its start-up work finish, fill the
     * three fields and tap login.
     */
    static MainActivity login(String user, String password, String pin) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        type(main, R.id.usr, user);
        type(main, R.id.pwd, password);
        type(main, R.id.passcode, pin);
        click(main, R.id.btnLogin);
        return main;
    }

    /**
     * Opens the same database name that SignIn reads, so rows written by login are visible here.
     */
    static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("mpp", 0, null);
    }

    static String rows(String sql) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = db().rawQuery(sql, null)) {
            while (c.moveToNext()) {
                // Columns are joined with "|" and each row ends with ";", so two rows of two
                // columns read as "a|b;c|d;".
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "|" : "").append(c.getString(i));
                sb.append(";");
            }
        }
        return sb.toString();
    }

    @Test
    public void startFillsDcsAndZoneMastersFromThePortal() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Right after start, with no login, dcs_master holds two rows and dcs_zone_master two code
        // ranges, 1 to 200 and 201 to 400.
        assertEquals("12|Anand DCS|Y;345|Vidyanagar DCS|N;",
                rows("select nu_dcscode, var_dcsname, var_is_mpp from dcs_master"));
        assertEquals("North|1|200;South|201|400;", rows("select var_zone_name, nu_start_code, nu_end_code from dcs_zone_master"));
    }

    @Test
    public void goodLoginOpensOutwardRegisterAndRegistersTheDevice() {
        MainActivity main = login("guard1", "gate@123", "1234");
        Intent opened = next(main);
        assertEquals(OutwardRegisterEntry.class.getName(), opened.getComponent().getClassName());
        assertEquals("guard1", opened.getStringExtra("userid"));
        assertEquals("no", opened.getStringExtra("recalled"));
        // Exactly one user_master row: user id, device id and the PIN typed, which SignIn later
        // compares against.
        assertEquals("guard1|" + DEVICE_ID + "|1234;", rows("select var_user_id, var_imei, var_user_passcode from user_master"));
        // No stored password may contain the typed password as plain text; SignIn compares
        // MainActivity.pwdHash values instead.
        assertEquals("0;", rows("select count(*) from user_master where var_user_pwd like '%gate@123%'"));
    }

    @Test
    public void wifiOnlyDeviceLogsIn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile network info is removed and only Wi-Fi is connected, so login must not depend on
        // a mobile connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = login("guard1", "gate@123", "1234");
        assertEquals(OutwardRegisterEntry.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void portalRefusalAndShortPinAreShown() {
        MainActivity main = login("guard1", "wrong", "1234");
        // A portal refusal shows both lines in one toast and starts nothing.
        assertEquals("Invalid User Credential\nYou Have No Access Right", toast());
        assertNull(next(main));
        // The PIN is checked before any login attempt, so three characters are refused at once.
        main = login("guard1", "gate@123", "123");
        assertEquals("Pin Number Should be of Four Digit", toast());
        assertNull(next(main));
    }

    @Test
    public void registeredDeviceSignsInOffline() {
        login("guard1", "gate@123", "1234");
        // Once a device is registered, starting MainActivity again forwards straight to SignIn.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent forwarded = next(again);
        assertEquals(SignIn.class.getName(), forwarded.getComponent().getClassName());

        SignIn signIn = Robolectric.buildActivity(SignIn.class, forwarded).setup().get();
        type(signIn, R.id.usr, "guard1");
        type(signIn, R.id.pwd, "wrong");
        type(signIn, R.id.passcode, "1234");
        click(signIn, R.id.btnLogin);
        // A wrong password with a valid PIN gets SignIn's own one-line message rather than the
        // portal's.
        assertEquals("Invalid User Credential", toast());
        type(signIn, R.id.passcode, "12");
        click(signIn, R.id.btnLogin);
        assertEquals("Pin Number Should be of Four Digit", toast());
        type(signIn, R.id.pwd, "gate@123");
        type(signIn, R.id.passcode, "1234");
        click(signIn, R.id.btnLogin);
        Intent opened = next(signIn);
        assertEquals(OutwardRegisterEntry.class.getName(), opened.getComponent().getClassName());
        assertEquals("guard1", opened.getStringExtra("userid"));
        // SignIn finishes after success, so back does not return to the form.
        assertEquals(true, signIn.isFinishing());
    }

    @Test
    public void logoutOpensSignIn() {
        OutwardRegisterEntry screen = open(OutwardRegisterEntry.class, "guard1");
        // Logout from the menu always leads to SignIn rather than the full login.
        shadowOf(screen).clickMenuItem(R.id.action_logout);
        assertEquals(SignIn.class.getName(), next(screen).getComponent().getClassName());
    }
}
