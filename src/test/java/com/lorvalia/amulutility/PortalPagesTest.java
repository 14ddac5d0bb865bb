package com.lorvalia.amulutility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

public class PortalPagesTest extends PortalTest {

    static String page(Class<? extends Activity> screen) {
        return shadowOf((WebView) open(screen, "guard1").findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void eachPortalPageLoadsWithTheSignedInUser() {
        assertEquals("https://portal.example/vendor_mat_inward.php?user_id=guard1", page(VendorMaterialInward.class));
        assertEquals("https://portal.example/vendor_mat_outward.php?user_id=guard1", page(VendorMaterialOutward.class));
        assertEquals("https://portal.example/mtrl_check_in_out.php?userid=guard1", page(VehicleMaterialChecking.class));
        assertEquals("https://portal.example/security_penalty.php?user_id=guard1", page(SecurityPenaltyEntry.class));
        assertEquals("https://portal.example/milkindent/upd_gp_milkindent.php?user_id=guard1", page(MilkIndentGatePass.class));
        assertEquals("https://dcsaudit.example/utility/userreport_fuel_purchase.php?username=guard1", page(PurchaseReport.class));
    }

    @Test
    public void milkIndentBackWithNoHistoryOpensVehicleGatePass() {
        MilkIndentGatePass screen = open(MilkIndentGatePass.class, "guard1");
        screen.onBackPressed();
        assertEquals(VhlGatePass.class.getName(), next(screen).getComponent().getClassName());
    }
}
