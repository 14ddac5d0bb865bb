/*
 * Robolectric checks of the outward register. A vehicle is first brought in through the vehicle
 * tests, then picked from the screen's vehicle list, which enables scanning. A scanned invoice is
 * "##"-separated: plant, invoice number, date, customer, vehicle, line items, cases and packs,
 * optionally followed by PO number and gross weight. The tests cover saving against the inward
 * number, vehicle mismatch warnings, marking a vehicle out, and failed loads and uploads that must
 * not crash.
 */
package com.lorvalia.amulutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;

public class OutwardRegisterTest extends PortalTest {

    @Test
    public void scannedInvoiceIsStoredAgainstTheVehicleIn() {
        // The returned text ends with the inward number after its last space, which the saved
        // message below must repeat.
        String in = VehicleTest.vehicleIn("guard1", "GJ 06 AB 4521");
        OutwardRegisterEntry screen = open(OutwardRegisterEntry.class, "guard1");
        assertFalse(screen.findViewById(R.id.btnScan).isEnabled());
        // pick gives the vehicle's position in the list, -1 when it is absent, and here it must
        // lie past position 0.
        assertTrue(pick(screen, "GJ 06 AB 4521") > 0);
        assertTrue(screen.findViewById(R.id.btnScan).isEnabled());

        // The invoice writes the vehicle without spaces, yet it must still match the spaced list
        // entry.
        scan(screen, "P100##INV-77##05-12-2026##Customer A##GJ06AB4521##3##40##12");
        assertNotEquals("Vehicle No Is Not Matching", dialog());
        assertEquals("P100", text(screen, R.id.edtPlantCode));
        assertEquals("INV-77", text(screen, R.id.edtInvoiceNo));
        assertEquals("05-12-2026", text(screen, R.id.edtInvoiceDate));
        assertEquals("Customer A", text(screen, R.id.edtCustomerName));
        assertEquals("GJ06AB4521", text(screen, R.id.edtInvVehicleNo));
        assertEquals("3", text(screen, R.id.edtLineItem));
        assertEquals("40", text(screen, R.id.edtCases));
        assertEquals("12", text(screen, R.id.edtPacks));

        click(screen, R.id.btnSubmit);
        // Verified cases, packs and remarks are still empty, so the submit is refused.
        assertEquals("Any Field Is Empty", toast());
        type(screen, R.id.edtVerifiedCases, "40");
        type(screen, R.id.edtVerifiedPacks, "12");
        type(screen, R.id.edtRemarks, "ok");
        click(screen, R.id.btnSubmit);
        assertEquals("Invoice INV-77 Saved Against Inward No " + in.substring(in.lastIndexOf(' ') + 1), dialog());
    }

    @Test
    public void tenFieldInvoiceKeepsPoAndWeightAndOtherVehiclesAreWarned() {
        VehicleTest.vehicleIn("guard1", "GJ 06 AB 4522");
        OutwardRegisterEntry screen = open(OutwardRegisterEntry.class, "guard1");
        pick(screen, "GJ 06 AB 4522");
        // Ten fields: the ninth is kept as PO number, the tenth as gross weight, and the whole
        // code is kept unchanged.
        String code = "P100##INV-78##06-12-2026##Customer B##GJ06ZZ9999##1##5##0##PO-55##1250.5";
        scan(screen, code);
        // A different vehicle still fills the form but warns of the mismatch.
        assertEquals("Vehicle No Is Not Matching", dialog());
        assertEquals("PO-55", screen.s_po_no);
        assertEquals("1250.5", screen.s_gross_wt);
        assertEquals(code, screen.s_qrcode);
        assertEquals("GJ06ZZ9999", text(screen, R.id.edtInvVehicleNo));

        scan(screen, "P100##INV-79##06-12-2026##Customer B##NA##1##5##0");
        // NA as the vehicle number gets its own message.
        assertEquals("Vehicle No Is Not Mentioned or Incorrect In Invoice", dialog());
        // A null scan result is a cancelled scan, and the form's invoice fields are cleared.
        scan(screen, null);
        assertEquals("Cancelled", toast());
        assertEquals("", text(screen, R.id.edtInvoiceNo));
    }

    @Test
    public void vehicleButtonMarksTheVehicleOutAndItLeavesTheList() {
        VehicleTest.vehicleIn("guard1", "GJ 06 AB 4523");
        OutwardRegisterEntry screen = open(OutwardRegisterEntry.class, "guard1");
        pick(screen, "GJ 06 AB 4523");
        click(screen, R.id.btnVehicle);
        assertTrue(dialog(), dialog().startsWith("Vehicle GJ 06 AB 4523 Out, Inward No "));
        // A vehicle marked out is gone from the list of a newly opened screen.
        assertEquals(-1, pick(open(OutwardRegisterEntry.class, "guard1"), "GJ 06 AB 4523"));
    }

    @Test
    public void failedLoadsShortCodesAndFailedUploadsAreToldNotCrashed() {
        String in = VehicleTest.vehicleIn("guard1", "GJ 06 AB 4524");
        // A failing section leaves the list empty, while going offline after opening still shows
        // one entry.
        assertEquals(0, ((Spinner) sectionFails(OutwardRegisterEntry.class).findViewById(R.id.edtVehicleNo)).getCount());
        assertEquals(1, ((Spinner) openThenOffline(OutwardRegisterEntry.class).findViewById(R.id.edtVehicleNo)).getCount());
        OutwardRegisterEntry screen = open(OutwardRegisterEntry.class, "guard1");
        pick(screen, "GJ 06 AB 4524");
        // Three fields are too few for an invoice.
        scan(screen, "P100##INV-80##07-12-2026");
        assertEquals("QR Code is Not an Invoice", toast());
        // An empty tenth field gives an empty gross weight while the PO number is kept.
        scan(screen, "P100##INV-81##07-12-2026##Customer C##GJ06AB4524##1##5##0##PO-56##");
        assertEquals("PO-56", screen.s_po_no);
        assertEquals("", screen.s_gross_wt);
        type(screen, R.id.edtVerifiedCases, "5");
        type(screen, R.id.edtVerifiedPacks, "0");
        type(screen, R.id.edtRemarks, "ok");
        // Offline submit keeps the scanned invoice so the same submit can be repeated once online.
        offline(() -> click(screen, R.id.btnSubmit));
        assertEquals("Data Not Saved, Check Network And Submit Again", toast());
        assertEquals("INV-81", text(screen, R.id.edtInvoiceNo));
        click(screen, R.id.btnSubmit);
        assertEquals("Invoice INV-81 Saved Against Inward No " + in.substring(in.lastIndexOf(' ') + 1), dialog());
    }
}
