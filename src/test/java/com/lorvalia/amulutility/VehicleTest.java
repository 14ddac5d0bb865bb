package com.lorvalia.amulutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VehicleTest extends PortalTest {

    /** Records a vehicle in through Vehicle In, from a vendor's "LS;" code, and returns the portal's reply. */
    static String vehicleIn(String userId, String vehicleNo) {
        VehicleInwardEntry screen = open(VehicleInwardEntry.class, userId);
        scan(screen, "LS;1;2;V-204;Shree Transport;Dispatch");
        type(screen, R.id.edtVehicleNo, vehicleNo);
        type(screen, R.id.edtDriverName, "Ramesh");
        type(screen, R.id.edtRemarks, "tanker");
        click(screen, R.id.btnSubmit);
        return dialog();
    }

    static String saveMaster(String vehicleId, String vehicleNo, String party) {
        VehicleMasterEntry screen = fillMaster(vehicleId, vehicleNo, party);
        click(screen, R.id.btnSubmit);
        return dialog();
    }

    /** Fills every field of a new Vehicle Master entry, not yet submitted. */
    static VehicleMasterEntry fillMaster(String vehicleId, String vehicleNo, String party) {
        VehicleMasterEntry screen = open(VehicleMasterEntry.class, "guard1");
        type(screen, R.id.edtVehicleId, vehicleId);
        type(screen, R.id.edtVehicleNo, vehicleNo);
        type(screen, R.id.edtPartyName, party);
        type(screen, R.id.edtVendorCode, "V-310");
        type(screen, R.id.edtDriverName, "Suresh");
        type(screen, R.id.edtSectionName, "Dispatch");
        return screen;
    }

    @Test
    public void vendorCodeFillsTheFormAndSubmitRecordsTheVehicleIn() {
        VehicleInwardEntry screen = open(VehicleInwardEntry.class, "guard1");
        scan(screen, "LS;1;2;V-204;Shree Transport;Dispatch");
        assertEquals("V-204", text(screen, R.id.edtVendorCode));
        assertEquals("Shree Transport", text(screen, R.id.edtPartyName));
        assertEquals("Dispatch", text(screen, R.id.edtSectionName));
        assertTrue(screen.findViewById(R.id.edtVehicleNo).isFocusable());

        String reply = vehicleIn("guard1", "gj 05 cd 7788");
        assertTrue(reply, reply.startsWith("Vehicle GJ 05 CD 7788 In, Inward No "));
    }

    @Test
    public void masterSavesAndAScannedIdFillsVehicleInFromIt() {
        assertEquals("Vehicle Id 7001 Saved : GJ 01 XY 1001", saveMaster("7001", "GJ 01 XY 1001", "Amul Carriers"));

        VehicleInwardEntry in = open(VehicleInwardEntry.class, "guard1");
        scan(in, "7001");
        assertEquals("GJ 01 XY 1001", text(in, R.id.edtVehicleNo));
        assertEquals("Amul Carriers", text(in, R.id.edtPartyName));
        assertEquals("V-310", text(in, R.id.edtVendorCode));
        assertEquals("Suresh", text(in, R.id.edtDriverName));
        assertEquals("Dispatch", text(in, R.id.edtSectionName));
    }

    @Test
    public void masterScanFillsTheFormAndSubmitUpdatesTheVehicle() {
        saveMaster("7002", "GJ 01 XY 1002", "Old Party");
        VehicleMasterEntry screen = open(VehicleMasterEntry.class, "guard1");
        scan(screen, "7002");
        assertEquals("GJ 01 XY 1002", text(screen, R.id.edtVehicleNo));
        assertEquals("Old Party", text(screen, R.id.edtPartyName));
        type(screen, R.id.edtPartyName, "New Party");
        click(screen, R.id.btnSubmit);
        assertEquals("Vehicle Id 7002 Updated : GJ 01 XY 1002", dialog());

        VehicleMasterEntry later = open(VehicleMasterEntry.class, "guard1");
        scan(later, "7002");
        assertEquals("New Party", text(later, R.id.edtPartyName));
    }

    @Test
    public void vehicleNoFormatAndEmptyFieldsAreRefused() {
        VehicleInwardEntry in = open(VehicleInwardEntry.class, "guard1");
        scan(in, "LS;1;2;V-204;Shree Transport;Dispatch");
        type(in, R.id.edtVehicleNo, "GJ05CD7788");
        type(in, R.id.edtDriverName, "Ramesh");
        click(in, R.id.btnSubmit);
        assertEquals("Required Vehicle No Format : xx 00 xx 0000", toast());
        type(in, R.id.edtDriverName, "");
        click(in, R.id.btnSubmit);
        assertEquals("Any Field Is Empty", toast());

        VehicleMasterEntry master = open(VehicleMasterEntry.class, "guard1");
        type(master, R.id.edtVehicleId, "7003");
        type(master, R.id.edtVehicleNo, "GJ 1 AB 1234");
        type(master, R.id.edtPartyName, "P");
        type(master, R.id.edtVendorCode, "V");
        type(master, R.id.edtDriverName, "D");
        type(master, R.id.edtSectionName, "S");
        click(master, R.id.btnSubmit);
        assertEquals("Required Vehicle No Format : xx 00 xx 0000", toast());
        type(master, R.id.edtSectionName, "");
        click(master, R.id.btnSubmit);
        assertEquals("Any Field Is Empty", toast());
    }

    @Test
    public void shortVendorCodeAndFailedUploadsAreToldAndTheFormStays() {
        sectionFails(VehicleInwardEntry.class);
        sectionFails(VehicleMasterEntry.class);
        VehicleInwardEntry in = open(VehicleInwardEntry.class, "guard1");
        scan(in, "LS;1;2");
        assertEquals("QR Code is Not a Vendor Code", toast());
        scan(in, "LS;1;2;V-204;Shree Transport;Dispatch");
        type(in, R.id.edtVehicleNo, "GJ 05 CD 7790");
        type(in, R.id.edtDriverName, "Ramesh");
        offline(() -> click(in, R.id.btnSubmit));
        assertEquals("Data Not Saved, Check Network And Submit Again", toast());
        assertEquals("GJ 05 CD 7790", text(in, R.id.edtVehicleNo));
        assertFalse(in.isFinishing());

        VehicleMasterEntry master = fillMaster("7004", "GJ 01 XY 1004", "P");
        offline(() -> click(master, R.id.btnSubmit));
        assertEquals("Data Not Saved, Check Network And Submit Again", toast());
        assertEquals("7004", text(master, R.id.edtVehicleId));
        click(master, R.id.btnSubmit);
        assertEquals("Vehicle Id 7004 Saved : GJ 01 XY 1004", dialog());
    }
}
