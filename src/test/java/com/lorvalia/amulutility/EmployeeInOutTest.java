/*
 * Robolectric checks of the scanned employee pass. A pass is the Base64 text of a
 * semicolon-separated payload that starts with the pass number. The tests expect a recorded action
 * to change the action proposed on the next lookup, a failed offline submit to keep the filled
 * form, and malformed, foreign or unknown passes to be refused with a message.
 */
package com.lorvalia.amulutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.widget.Spinner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EmployeeInOutTest extends PortalTest {

    /**
     * Builds scan input the way the screen expects it: the payload's UTF-8 bytes as standard
     * Base64.
     */
    static String pass(String payload) {
        return Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the action the screen proposes, i.e. the selected text of the action spinner.
     */
    static String action(EmployeeInOut screen) {
        return ((Spinner) screen.findViewById(R.id.edtActionType)).getSelectedItem().toString();
    }

    @Test
    public void scannedPassIsRecordedAndTheNextLookupGivesTheFollowingAction() {
        EmployeeInOut screen = open(EmployeeInOut.class, "guard1");
        // Payload fields in order: pass number, employee name, department.
        scan(screen, pass("5002;Nilesh Joshi;Accounts"));
        assertEquals("5002", text(screen, R.id.edtEmpInOutNo));
        assertEquals("Nilesh Joshi", text(screen, R.id.edtEmpName));
        // The first lookup proposes Plant Out; once that is recorded, the next lookup of the same
        // pass must propose Gate Out.
        assertEquals("Plant Out", action(screen));
        type(screen, R.id.edtRemarks, "bank visit");
        click(screen, R.id.btnSubmit);
        assertEquals("Plant Out Recorded For Nilesh Joshi", dialog());

        EmployeeInOut next = open(EmployeeInOut.class, "guard1");
        scan(next, pass("5002;Nilesh Joshi;Accounts"));
        assertEquals("Gate Out", action(next));
    }

    @Test
    public void submitWithoutLocationRightOrNetworkKeepsThePass() {
        // Both location rights are denied for the whole test, so the later online submit shows
        // that saving does not need location.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        EmployeeInOut screen = open(EmployeeInOut.class, "guard1");
        scan(screen, pass("5001;Asha Mehta;Stores"));
        // Offline submit must keep the screen open with the scanned data, so the same button can
        // be pressed again once the network returns.
        offline(() -> click(screen, R.id.btnSubmit));
        assertEquals("Data Not Saved, Check Network And Submit Again", toast());
        assertFalse(screen.isFinishing());
        assertEquals("Asha Mehta", text(screen, R.id.edtEmpName));
        click(screen, R.id.btnSubmit);
        assertEquals("Plant Out Recorded For Asha Mehta", dialog());
    }

    @Test
    public void otherCodesAndRefusedPassesAreShownAndEmptyChoiceIsRefused() {
        EmployeeInOut screen = open(EmployeeInOut.class, "guard1");
        // Submitting before any scan is refused as an empty form.
        click(screen, R.id.btnSubmit);
        assertEquals("Any Field Is Empty", toast());

        // Text that is not Base64, and Base64 whose payload does not begin with a pass number,
        // both get the same refusal.
        scan(screen, "not a pass!");
        assertEquals("QR Code is Not for Employee Out Going", toast());
        scan(screen, pass("VISITOR;Anil"));
        assertEquals("QR Code is Not for Employee Out Going", toast());

        // Two fields are enough for a lookup; the department may be absent.
        scan(screen, pass("5001;Asha Mehta"));
        assertEquals("Asha Mehta", text(screen, R.id.edtEmpName));
        // An unknown number clears what the previous scan filled, down to an empty action choice.
        scan(screen, pass("9999;Unknown"));
        assertEquals("In-Out Pass 9999 Not Found", toast());
        assertEquals("", text(screen, R.id.edtEmpName));
        assertEquals("", action(screen));
    }
}
