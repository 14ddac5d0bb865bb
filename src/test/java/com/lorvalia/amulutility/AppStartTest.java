/*
 * Robolectric checks of app start and drawer navigation. The package's launch intent must resolve
 * to MainActivity, and that screen must show user, password and PIN fields and a login button.
 * Each of the fifteen labels under the drawer's first group must then start its matching screen,
 * carrying the signed-in user id, and that screen must start from the forwarded intent.
 */
package com.lorvalia.amulutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends PortalTest {

    @Test
    public void launcherShowsTheLoginForm() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lorvalia.amulutility");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertNotNull((EditText) main.findViewById(R.id.usr));
        assertNotNull((EditText) main.findViewById(R.id.pwd));
        assertNotNull((EditText) main.findViewById(R.id.passcode));
        assertNotNull((Button) main.findViewById(R.id.btnLogin));
    }

    @Test
    public void drawerEntriesOpenTheirScreens() {
        // Labels and screens are parallel arrays, so index i of one must name the screen at index
        // i of the other, in drawer order.
        String[] labels = {"Gatepass", "Vehicle In", "Outward Register", "Tanker Seal Out", "Tanker Seal In",
                "Vehicle Master", "Vehicle Gate Pass", "Milk Indent Gate Pass", "Vehicle DIL Entry",
                "Security Penalty Entry", "Security Penalty Emp", "Returnable Material Inward",
                "Returnable Material Outward", "Employee In-Out", "Vehicle Material Checking"};
        Class<?>[] screens = {GatepassEntry.class, VehicleInwardEntry.class, OutwardRegisterEntry.class,
                TankerSeal.class, TankerSealIn.class, VehicleMasterEntry.class, VhlGatePass.class,
                MilkIndentGatePass.class, vehicle_dil_entry.class, SecurityPenaltyEntry.class,
                SecurityPenaltyEmp.class, VendorMaterialInward.class, VendorMaterialOutward.class,
                EmployeeInOut.class, VehicleMaterialChecking.class};
        for (int i = 0; i < labels.length; i++) {
            // A fresh screen on each pass keeps the next started activity read below tied to this
            // pass's click.
            OutwardRegisterEntry screen = open(OutwardRegisterEntry.class, "guard1");
            ExpandableListView drawer = screen.findViewById(R.id.expandableListView);
            drawer.expandGroup(0);
            assertEquals(labels[i], drawer.getExpandableListAdapter().getChild(0, i));
            // The flat position is i + 1 because the expanded group's own header row sits at
            // position 0; the id passed is the child position i.
            drawer.performItemClick(null, i + 1, i);
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals(labels[i], screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("guard1", opened.getStringExtra("userid"));
            // Building the target from the forwarded intent checks that it comes up without
            // throwing.
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup();
        }
    }
}
