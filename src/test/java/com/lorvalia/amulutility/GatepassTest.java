/*
 * Robolectric checks of gatepass scanning. A gatepass code is "##"-separated: plant, type,
 * gatepass number, date with one trailing character that the screen drops, a name, a vehicle
 * number, then a description, quantity and unit for each item. The tests trace a returnable
 * gatepass from creation through partial receipts to closure, check that a non-returnable one
 * posts only once and that other users are refused, and check that failed uploads are reported and
 * each scan is judged afresh.
 */
package com.lorvalia.amulutility;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GatepassTest extends PortalTest {

    /**
     * Two items, 5 and 2 of the unit NOS, which the worked quantities in the first test start
     * from.
     */
    static final String RETURNABLE = "P100##Returnable##GP-501##05-12-2026X##Patel Engineering##GJ 01 AB 1111"
            + "##Pump##5##NOS##Valve##2##NOS";

    /** The item table's rows as "desc qty" text, header row left out. */
    static String items(GatepassEntry screen) {
        TableLayout table = screen.findViewById(R.id.table);
        StringBuilder sb = new StringBuilder();
        // Row 0 is the header, so rows start at 1; column 1 holds the description and column 2 the
        // quantity.
        for (int r = 1; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            sb.append(((TextView) row.getChildAt(1)).getText()).append(' ').append(((TextView) row.getChildAt(2)).getText()).append(';');
        }
        return sb.toString();
    }

    /** Types a quantity into an item's entry field as a user does: focus it, type, and leave. */
    static void quantity(GatepassEntry screen, int item, String qty) {
        // The item number is used directly as the view id, so the first item's field must have id
        // 1 and the second id 2.
        EditText field = screen.findViewById(item);
        field.requestFocus();
        field.setText(qty);
    }

    @Test
    public void newReturnableGatepassIsStoredAndItsReceiptsCloseIt() {
        GatepassEntry screen = open(GatepassEntry.class, "guard1");
        scan(screen, RETURNABLE);
        assertEquals("GP-501", text(screen, R.id.edtGatepassNo));
        assertEquals("05-12-2026", text(screen, R.id.edtGatepassDate));
        // Quantities come back as decimals, so 5 shows as 5.0.
        assertEquals("Pump 5.0;Valve 2.0;", items(screen));
        // On the first scan the entered figure is a verified quantity capped by the gatepass
        // quantity: 6 against 5 is refused, 5 is accepted.
        quantity(screen, 1, "6");
        click(screen, R.id.btnSubmit);
        assertEquals("Verified Qty Can Not be Greater Than Gatepass Qty", toast());
        quantity(screen, 1, "5");
        click(screen, R.id.btnSubmit);
        assertEquals("Gatepass Data Submitted Successfully", dialog());

        // A second scan of the same gatepass is an inward receipt against what is still pending,
        // i.e. 5 and 2 before any receipt.
        GatepassEntry inward = open(GatepassEntry.class, "guard1");
        scan(inward, RETURNABLE);
        assertEquals("Pump 5.0;Valve 2.0;", items(inward));
        // Receiving 2 of each leaves 5 − 2 = 3 and 2 − 2 = 0 pending, which the next scan shows.
        quantity(inward, 1, "2");
        quantity(inward, 2, "2");
        click(inward, R.id.btnSubmit);
        assertEquals("Gatepass Data Submitted Successfully", dialog());

        GatepassEntry rest = open(GatepassEntry.class, "guard1");
        scan(rest, RETURNABLE);
        assertEquals("Pump 3.0;Valve 0.0;", items(rest));
        quantity(rest, 1, "4");
        click(rest, R.id.btnSubmit);
        // 4 exceeds the 3 still pending, so it is refused; 3 brings every item to zero.
        assertEquals("Inward Qty Can Not be Greater Than Pending Qty", toast());
        quantity(rest, 1, "3");
        click(rest, R.id.btnSubmit);
        assertEquals("Gatepass Data Submitted Successfully", dialog());

        scan(open(GatepassEntry.class, "guard1"), RETURNABLE);
        // With nothing left pending, scanning again only reports the gatepass as closed.
        assertEquals("Returnable Gatepass Is Closed", dialog());
    }

    @Test
    public void unscannedOrPostedGatepassIsRefused() {
        // A non-returnable gatepass with a single item.
        String nonReturnable = "P100##Non-Returnable##GP-502##07-12-2026X##Shah Traders##GJ 01 AB 2222##Scrap##10##KG";
        GatepassEntry screen = open(GatepassEntry.class, "guard1");
        // Submitting before any scan is refused.
        click(screen, R.id.btnSubmit);
        assertEquals("Gatepass Is Not Scanned", toast());
        scan(screen, nonReturnable);
        click(screen, R.id.btnSubmit);
        assertEquals("Gatepass Data Submitted Successfully", dialog());
        scan(open(GatepassEntry.class, "guard1"), nonReturnable);
        // A non-returnable gatepass can be posted once; a second scan only reports it.
        assertEquals("Non-Returnable Gatepass Already Posted Earlier", dialog());

        String returnable = RETURNABLE.replace("GP-501", "GP-503");
        GatepassEntry creator = open(GatepassEntry.class, "guard1");
        scan(creator, returnable);
        click(creator, R.id.btnSubmit);
        // A different user scanning a returnable gatepass someone else created is refused.
        scan(open(GatepassEntry.class, "guard2"), returnable);
        assertEquals("Not Authorized For This Gatepass", dialog());
    }

    @Test
    public void badCodesAndFailuresAreToldAndEachScanIsCheckedAfresh() {
        // Set up first with a failing section, and the screen opened next must still handle the
        // scans below.
        sectionFails(GatepassEntry.class);
        GatepassEntry screen = open(GatepassEntry.class, "guard1");
        // A single field, and three fields without the rest, are both rejected as not a gatepass.
        scan(screen, "X");
        assertEquals("QR Code is Not a Gatepass", toast());
        scan(screen, "P100##Returnable##GP-600");
        assertEquals("QR Code is Not a Gatepass", toast());

        String posted = "P100##Non-Returnable##GP-602##07-12-2026X##Shah Traders##GJ 01 AB 2222##Scrap##10##KG";
        GatepassEntry first = open(GatepassEntry.class, "guard1");
        scan(first, posted);
        // The click is made directly, so the queued work runs only inside offline below and its
        // upload meets no network.
        first.findViewById(R.id.btnSubmit).performClick();
        offline(PortalTest::idle);
        assertEquals("Item Not Saved : Check Network And Submit Again", toast());

        // Even after that failed item upload, a later scan of the same code reports it as posted
        // earlier.
        scan(screen, posted);
        assertEquals("Non-Returnable Gatepass Already Posted Earlier", dialog());
        scan(screen, RETURNABLE.replace("GP-501", "GP-603"));
        // After a refused scan the same screen still reads a new returnable code in full, so no
        // state from the earlier scan blocks it.
        assertEquals("Pump 5.0;Valve 2.0;", items(screen));
        click(screen, R.id.btnSubmit);
        assertEquals("Gatepass Data Submitted Successfully", dialog());

        GatepassEntry inward = open(GatepassEntry.class, "guard1");
        scan(inward, RETURNABLE.replace("GP-501", "GP-603"));
        // Clearing earlier toasts makes the next read belong to this submit alone.
        ShadowToast.reset();
        offline(() -> click(inward, R.id.btnSubmit));
        assertEquals("Item Not Saved : Check Network And Submit Again", toast());

        // A user other than the creator is refused, here for a gatepass created on this same
        // screen run.
        scan(open(GatepassEntry.class, "visitor"), RETURNABLE.replace("GP-501", "GP-603"));
        assertEquals("Not Authorized For This Gatepass", dialog());
    }
}
