package com.lorvalia.amulutility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class StoreMaterialTest extends PortalTest {

    @Test
    public void plantComesFromThePortalAndAScannedMaterialIsStored() {
        StoreMaterialMst screen = open(StoreMaterialMst.class, "stores1");
        assertEquals("P100", text(screen, R.id.edtPlantCode));

        click(screen, R.id.btnScan);
        ShadowActivity.IntentForResult launched = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(launched.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "MAT-9001;BIN-4"));
        idle();
        assertEquals("MAT-9001;BIN-4", text(screen, R.id.edtQrCode));

        click(screen, R.id.btnSubmit);
        assertEquals("Any Field Is Empty", toast());
        type(screen, R.id.edtMaterialCode, "MAT-9001");
        type(screen, R.id.edtLocation, "BIN-4");
        click(screen, R.id.btnSubmit);
        assertEquals(true, dialog().startsWith("Material MAT-9001 Saved At BIN-4, Entry No "));
    }

    @Test
    public void failedUploadIsToldAndTheMaterialStays() {
        StoreMaterialMst screen = open(StoreMaterialMst.class, "stores1");
        scan(screen, "MAT-9002;BIN-5");
        type(screen, R.id.edtMaterialCode, "MAT-9002");
        type(screen, R.id.edtLocation, "BIN-5");
        offline(() -> click(screen, R.id.btnSubmit));
        assertEquals("Data Not Saved, Check Network And Submit Again", toast());
        assertEquals("MAT-9002", text(screen, R.id.edtMaterialCode));
        assertEquals(false, screen.isFinishing());
    }
}
