package com.lorvalia.amulutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TankerSealTest extends PortalTest {

    static void seals(Activity screen, String valve, String manhole, String sampler, String front, String rear) {
        type(screen, R.id.edtValveSealNo, valve);
        type(screen, R.id.edtManholeSealNo, manhole);
        type(screen, R.id.edtSamplerSealNo, sampler);
        type(screen, R.id.edtFrontAirVentSealNo, front);
        type(screen, R.id.edtRearAirVentSealNo, rear);
    }

    static void choose(Activity screen, int spinner, String item) {
        Spinner sp = screen.findViewById(spinner);
        for (int i = 0; i < sp.getCount(); i++) if (sp.getItemAtPosition(i).equals(item)) sp.setSelection(i);
        idle();
    }

    /** Picks the vehicle on a gate or QA seal screen and checks what the earlier step stored. */
    static void showsStoredSeals(Activity screen, String vehicleNo) {
        assertTrue(pick(screen, vehicleNo) > 0);
        assertFalse(text(screen, R.id.edtSealDate).isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edtValveSealNo).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.txtSamplerSealNo).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.edtSamplerSealNo).getVisibility());
        assertEquals("Yes", ((Spinner) screen.findViewById(R.id.edtFireFighter)).getSelectedItem());
    }

    @Test
    public void oneVehicleGoesThroughTheWholeSealChain() {
        VehicleTest.vehicleIn("guard1", "GJ 07 TT 3001");

        TankerSealOutQa outQa = open(TankerSealOutQa.class, "guard1");
        assertTrue(pick(outQa, "GJ 07 TT 3001") > 0);
        seals(outQa, "V1001", "M2002", "", "F3003", "R4004");
        click(outQa, R.id.btnSubmit);
        assertEquals("Any field is empty", toast());
        type(outQa, R.id.edtRouteNo, "r-12");
        assertEquals("R-12", text(outQa, R.id.edtRouteNo));
        choose(outQa, R.id.edtSession, "Evening");
        choose(outQa, R.id.edtFireFighter, "Yes");
        click(outQa, R.id.btnSubmit);
        assertEquals("Seal Data Saved For GJ 07 TT 3001 (OUT QA)", dialog());

        TankerSeal out = open(TankerSeal.class, "guard1");
        showsStoredSeals(out, "GJ 07 TT 3001");
        type(out, R.id.edtValveSealNo, "NFC-0123456789");
        assertEquals("NFC-012345", text(out, R.id.edtValveSealNo));
        type(out, R.id.edtManholeSealNo, "");
        click(out, R.id.btnSubmit);
        assertEquals("Any field is empty", toast());
        seals(out, "V1001", "M2002", "", "F3003", "R4004");
        click(out, R.id.btnSubmit);
        assertEquals("Seal Data Saved For GJ 07 TT 3001 (OUT)", dialog());
        assertEquals(-1, pick(open(TankerSeal.class, "guard1"), "GJ 07 TT 3001"));

        TankerSealIn in = open(TankerSealIn.class, "guard1");
        showsStoredSeals(in, "GJ 07 TT 3001");
        seals(in, "V1001", "M2002", "", "F3003", "R4004");
        click(in, R.id.btnSubmit);
        assertEquals("Seal Data Saved For GJ 07 TT 3001 (IN)", dialog());

        TankerSealInQa inQa = open(TankerSealInQa.class, "guard1");
        showsStoredSeals(inQa, "GJ 07 TT 3001");
        seals(inQa, "V1001", "M2002", "", "F3003", "R4004");
        click(inQa, R.id.btnSubmit);
        assertEquals("Seal Data Saved For GJ 07 TT 3001 (IN QA)", dialog());

        assertEquals(-1, pick(open(TankerSealOutQa.class, "guard1"), "GJ 07 TT 3001"));
        assertEquals(-1, pick(open(TankerSealIn.class, "guard1"), "GJ 07 TT 3001"));
        assertEquals(-1, pick(open(TankerSealInQa.class, "guard1"), "GJ 07 TT 3001"));
    }

    @Test
    public void sealFieldsOfANonNfcSectionAreNotCapped() {
        VehicleTest.vehicleIn("guard2", "GJ 08 PP 5005");
        TankerSealOutQa outQa = open(TankerSealOutQa.class, "guard2");
        pick(outQa, "GJ 08 PP 5005");
        seals(outQa, "V1", "M2", "S3", "F4", "R5");
        type(outQa, R.id.edtRouteNo, "R-2");
        click(outQa, R.id.btnSubmit);

        TankerSeal out = open(TankerSeal.class, "guard2");
        pick(out, "GJ 08 PP 5005");
        assertEquals(View.VISIBLE, out.findViewById(R.id.edtSamplerSealNo).getVisibility());
        assertEquals("No", ((Spinner) out.findViewById(R.id.edtFireFighter)).getSelectedItem());
        type(out, R.id.edtValveSealNo, "PLASTIC-0123456789");
        assertEquals("PLASTIC-0123456789", text(out, R.id.edtValveSealNo));
    }

    /** Types into a seal field and leaves it for the next one, as a guard does. */
    static String leave(Activity screen, String seal) {
        EditText valve = screen.findViewById(R.id.edtValveSealNo);
        valve.requestFocus();
        valve.setText(seal);
        screen.findViewById(R.id.edtFrontAirVentSealNo).requestFocus();
        return valve.getError() == null ? null : valve.getError().toString();
    }

    @Test
    public void failedLoadsAndUploadsAreToldAndAMismatchedSealIsFlagged() {
        for (Class<? extends Activity> type : List.of(TankerSealOutQa.class, TankerSeal.class, TankerSealIn.class, TankerSealInQa.class)) {
            assertEquals(0, ((Spinner) sectionFails(type).findViewById(R.id.edtVehicleNo)).getCount());
            assertEquals(1, ((Spinner) openThenOffline(type).findViewById(R.id.edtVehicleNo)).getCount());
        }
        VehicleTest.vehicleIn("guard1", "GJ 07 TT 3002");
        TankerSealOutQa outQa = open(TankerSealOutQa.class, "guard1");
        pick(outQa, "GJ 07 TT 3002");
        seals(outQa, "V1001", "M2002", "", "F3003", "R4004");
        type(outQa, R.id.edtRouteNo, "R-3");
        offline(() -> click(outQa, R.id.btnSubmit));
        assertEquals("Data Not Saved, Check Network And Submit Again", toast());
        click(outQa, R.id.btnSubmit);
        assertEquals("Seal Data Saved For GJ 07 TT 3002 (OUT QA)", dialog());

        for (Class<? extends Activity> type : List.of(TankerSeal.class, TankerSealIn.class, TankerSealInQa.class)) {
            Activity screen = open(type, "guard1");
            assertNull(leave(screen, "V1001"));
            pick(screen, "GJ 07 TT 3002");
            assertEquals(type.getName(), "Seal No Not Matching", leave(screen, "V9999"));
            assertNull(leave(screen, "V1001"));
            seals(screen, "V1001", "M2002", "", "F3003", "R4004");
            ShadowToast.reset();
            offline(() -> click(screen, R.id.btnSubmit));
            assertEquals(type.getName(), "Data Not Saved, Check Network And Submit Again", toast());
            click(screen, R.id.btnSubmit);
            assertTrue(dialog(), dialog().startsWith("Seal Data Saved For GJ 07 TT 3002"));
        }
    }
}
