/*
 * Robolectric checks of the screens that host portal pages in a WebView. Each page must load with
 * the signed-in user id as a query parameter. The four photo pages must offer one chooser that
 * combines a file picker with a camera capture, shrink the capture before handing its Uri back,
 * and give the camera only to the portal origin. Links to the portal host and its subdomains must
 * stay in the page while other links and downloads open outside, and a link that no app can open
 * must be reported rather than crash.
 */
package com.lorvalia.amulutility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class PortalPagesTest extends PortalTest {

    /**
     * Opens the screen for a fixed user and returns the last URL its WebView loaded.
     */
    static String page(Class<? extends Activity> screen) {
        return shadowOf((WebView) open(screen, "guard1").findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void eachPortalPageLoadsWithTheSignedInUser() {
        // The parameter name is not the same on every page, so each expected URL is checked
        // exactly.
        assertEquals("https://portal.example/vendor_mat_inward.php?user_id=guard1", page(VendorMaterialInward.class));
        assertEquals("https://portal.example/vendor_mat_outward.php?user_id=guard1", page(VendorMaterialOutward.class));
        assertEquals("https://portal.example/mtrl_check_in_out.php?userid=guard1", page(VehicleMaterialChecking.class));
        assertEquals("https://portal.example/security_penalty.php?user_id=guard1", page(SecurityPenaltyEntry.class));
        assertEquals("https://portal.example/milkindent/upd_gp_milkindent.php?user_id=guard1", page(MilkIndentGatePass.class));
        assertEquals("https://dcsaudit.example/utility/userreport_fuel_purchase.php?username=guard1", page(PurchaseReport.class));
    }

    @Test
    public void milkIndentBackWithNoHistoryOpensVehicleGatePass() {
        // With no page history, back leaves the WebView and opens VhlGatePass.
        MilkIndentGatePass screen = open(MilkIndentGatePass.class, "guard1");
        screen.onBackPressed();
        assertEquals(VhlGatePass.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void photoChooserHandsThePageTheShrunkCaptureThePickOrNothing() throws Exception {
        VendorMaterialInward screen = open(VendorMaterialInward.class, "guard1");
        WebView page = screen.findViewById(R.id.webView);
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();

        chrome.onShowFileChooser(page, answers::add, null);
        IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The chooser must be started for a result with request code 2888.
        assertEquals(2888, chooser.requestCode);
        // The chooser's first initial intent is the camera, and its output Uri is the file the
        // capture is written to.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File capture = new File(photo.getPath());
        // A 1600 × 1200 JPEG stands in for the photo; the page expects width 800 after the result,
        // half the captured width.
        ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", capture);
        // A result with OK and no data counts as a camera capture, so the page gets the capture's
        // Uri.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {photo}, answers.get(0));
        assertEquals(800, ImageIO.read(capture).getWidth());
        // A successful capture shows no message.
        assertNull(toast());

        chrome.onShowFileChooser(page, answers::add, null);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A result carrying data is the picked item, passed back as the only Uri.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, answers.get(1));

        chrome.onShowFileChooser(page, answers::add, null);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // A cancelled chooser answers the page with null rather than an empty array.
        assertNull(answers.get(2));
    }

    @Test
    public void portalLinksStayInThePageOtherSitesOpenOutside() {
        VendorMaterialInward screen = open(VendorMaterialInward.class, "guard1");
        WebView page = screen.findViewById(R.id.webView);
        shadowOf(screen).clearNextStartedActivities();
        // A subdomain of the portal host loads inside the WebView and starts no activity.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://a.portal.example/list.php"));
        assertEquals("https://a.portal.example/list.php", shadowOf(page).getLastLoadedUrl());
        assertNull(next(screen));
        // A host that only ends with the same letters, without the dot, is not the portal and
        // opens through ACTION_VIEW.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://xportal.example/x"));
        Intent outside = next(screen);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://xportal.example/x", outside.getDataString());
    }

    /**
     * Four screens share the photo chooser, camera permission and outside-link handling checked
     * below.
     */
    static final List<Class<? extends Activity>> PHOTO_PAGES = List.of(VendorMaterialInward.class,
            VendorMaterialOutward.class, VehicleMaterialChecking.class, SecurityPenaltyEntry.class);

    @Test
    public void everyPhotoPageOffersThePickerAndTakesACaptureThatComesBackWithoutData() {
        for (Class<? extends Activity> type : PHOTO_PAGES) {
            Activity screen = open(type, "guard1");
            WebView page = screen.findViewById(R.id.webView);
            WebChromeClient chrome = shadowOf(page).getWebChromeClient();
            List<Uri[]> answers = new ArrayList<>();
            chrome.onShowFileChooser(page, answers::add, null);
            IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
            Intent picker = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // The picker inside the chooser must ask only for openable items.
            assertTrue(type.getName(), picker.hasCategory(Intent.CATEGORY_OPENABLE));
            Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            // An OK result with an empty Intent has no data, so it too is treated as a capture.
            shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
            assertArrayEquals(type.getName(), new Uri[] {camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, answers.get(0));
        }
    }

    @Test
    public void onlyThePortalGetsTheCameraAndALinkNoAppOpensIsToldNotCrashed() {
        for (Class<? extends Activity> type : PHOTO_PAGES) {
            Activity screen = open(type, "guard1");
            // Robolectric then throws ActivityNotFoundException when no activity resolves an
            // intent; switched off again at the end of each pass.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            WebView page = screen.findViewById(R.id.webView);
            // Slot 0 records the answer for the portal origin and slot 1 for another origin; only
            // the first may be granted.
            Boolean[] granted = new Boolean[2];
            shadowOf(page).getWebChromeClient().onPermissionRequest(permission("https://portal.example/", granted, 0));
            shadowOf(page).getWebChromeClient().onPermissionRequest(permission("https://other.example/", granted, 1));
            assertArrayEquals(type.getName(), new Boolean[] {true, false}, granted);

            // A market link has no app to open it, so a toast naming the exception must appear.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("market://details?id=x"));
            assertTrue(type.getName(), toast().startsWith("Exception:android.content.ActivityNotFoundException"));
            ShadowToast.reset();
            // A blob download is sent outside too and must fail the same reported way.
            shadowOf(page).getDownloadListener().onDownloadStart("blob:https://portal.example/1", "", "", "image/png", 1);
            assertTrue(type.getName(), toast().startsWith("Exception:android.content.ActivityNotFoundException"));
            ShadowToast.reset();
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    /**
     * A permission request for video capture from the given origin that records grant as true and
     * deny as false in its slot.
     */
    static PermissionRequest permission(String origin, Boolean[] granted, int index) {
        return new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[] {RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { granted[index] = true; }
            public void deny() { granted[index] = false; }
        };
    }

    /**
     * A minimal main-frame GET made with a user gesture, enough for the WebViewClient's URL check.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
