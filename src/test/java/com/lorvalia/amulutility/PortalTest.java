package com.lorvalia.amulutility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests that run the app's screens against the portal stand-in (stubs/Portal.java),
 * which run-tests.sh starts. The device has an ANDROID_ID, and each AsyncTask's background work
 * runs when it is started, so that a test reads the screen once the main looper is idle. The
 * permissions the app asks for are granted, as on a device in use.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {

    static final String DEVICE_ID = "a1b2c3d4e5f60718";

    @Before
    public void device() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static <T extends Activity> ActivityController<T> build(Class<T> screen, String userId) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("userid", userId).putExtra("recalled", "no");
        return Robolectric.buildActivity(screen, start);
    }

    static <T extends Activity> T open(Class<T> screen, String userId) {
        T activity = build(screen, userId).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen with its first request (the section) answered and the network failing for the rest. */
    static <T extends Activity> T openThenOffline(Class<T> screen) {
        ActivityController<T> controller = build(screen, "guard1").create();
        offline(() -> {
            controller.start().postCreate(null).resume().visible();
            idle();
        });
        return controller.get();
    }

    /** Opens the screen offline: the failed section lookup is told and Submit is off, so nothing is sent without it. */
    static <T extends Activity> T sectionFails(Class<T> screen) {
        ShadowToast.reset();
        List<T> opened = new ArrayList<>();
        offline(() -> opened.add(open(screen, "guard1")));
        assertTrue(ShadowToast.showedToast("Section Not Received, Check Network"));
        assertFalse(opened.get(0).findViewById(R.id.btnSubmit).isEnabled());
        return opened.get(0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks the vehicle whose label ends with the vehicle no; -1 where it isn't listed. */
    static int pick(Activity activity, String vehicleNo) {
        Spinner vehicles = activity.findViewById(R.id.edtVehicleNo);
        for (int i = 0; i < vehicles.getCount(); i++) {
            if (vehicles.getItemAtPosition(i).toString().endsWith(vehicleNo)) {
                vehicles.setSelection(i);
                idle();
                return i;
            }
        }
        return -1;
    }

    static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Answers the scanner's launch as the scanner app does: RESULT_OK with the text, or a cancel. */
    static void scan(Activity activity, String contents) {
        click(activity, R.id.btnScan);
        Intent launched = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent result = contents == null ? null : new Intent().putExtra("SCAN_RESULT", contents);
        shadowOf(activity).receiveResult(launched, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Runs a step as on a device whose network fails: the hosts file points the portal's names at
     * an address where nothing listens (name lookups are not cached, see pom.xml), then back.
     */
    static void offline(Runnable step) {
        Path hosts = Path.of(System.getProperty("jdk.net.hosts.file"));
        try {
            String names = Files.readString(hosts);
            Files.writeString(hosts, names.replace("127.0.0.1", "127.0.0.2"));
            try {
                step.run();
            } finally {
                Files.writeString(hosts, names);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialog() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest == null ? null : shadowOf(latest).getMessage().toString();
    }

    /** Presses OK on the latest alert, as a user does. */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
