/*
 * Runs the tanker seal check-in form. The user picks a vehicle, sees which seals were recorded for
 * it, re-enters the seal numbers and submits them with location, app version, device id and
 * section to a web service. Loading is chained through AsyncTasks: getsection fetches the user's
 * section, its onPostExecute starts getvehiclelist, and each vehicle spinner selection runs
 * getsealdata, which fills the o_ fields and shows or hides the seal inputs. Focus listeners
 * compare each typed seal against the stored one by its last six characters. Submit validates,
 * packs the form into onlinerow, and uploadrow posts it; the server's reply is shown, and OK
 * reopens a fresh copy of this screen.
 */
package com.lorvalia.amulutility;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the whole form's state in fields shared by the UI listeners and the AsyncTask callbacks.
 * onPostExecute runs on the main thread, while uploadrow's doInBackground reads imei and
 * s_section_id from its worker thread.
 */
public class TankerSealIn extends AppCompatActivity {
    ExpandableListAdapter expandableListAdapter;
    /**
     * Maps each menu group title to its child labels; onChildClick looks labels up here by group
     * title and child position.
     */
    HashMap<String, List<String>> expandableListDetail;
    ExpandableListView expandableListView;
    /**
     * Copied from the map's key set, so group positions follow HashMap iteration order rather than
     * the order in which entries were put in.
     */
    List<String> expandableListTitle;
    /**
     * s_user_id comes from the "userid" extra and is posted by getsection and uploadrow.
     * s_section_id is set only from getsection's result. imei holds the Settings.Secure.ANDROID_ID
     * value that is sent as deviceid.
     */
    String s_user_id, s_section_id, imei;
    /**
     * Same value as s_user_id; the navigation branches pass it on as "userid".
     */
    public String userName;
    /**
     * The activity itself, used as the context for progress dialogs and spinner adapters.
     */
    Context mycontex;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * Written only by validategpson.
     */
    boolean gpson ;
    /**
     * Last known position from getlatlong. Both stay 0 when permission is missing or no fix
     * exists, and are then uploaded as "0.0".
     */
    double n_lat = 0, n_lon = 0;
    /**
     * s_vehicle_seal_id is the nu_data_no of the selected vehicle, and "0" for the blank entry or
     * before any selection. The o_ fields hold the seal record from getsealdata and stay null
     * until one arrives, which the focus listeners test before comparing.
     */
    String s_vehicle_seal_id = "0",o_seal1,o_seal2,o_seal3,o_seal4,o_seal5,o_firefighter;
    /**
     * vehicle_seal_id runs in step with the vehicle spinner list, one slot per spinner position;
     * onlinerow holds the 13 form values handed to uploadrow.
     */
    String[] vehicle_seal_id,onlinerow;
    /**
     * Count of trailing characters compared between stored and typed seals. The padding loops make
     * both strings at least 11 characters long, so any value from 0 to 11 keeps substring in
     * range.
     */
    int matchdigit =6;
    /**
     * sealtype holds the seal type from the seal record; "NFC" makes getsealdata cap each shown
     * seal input at 10 characters.
     */
    String sealtype,s_seal1,s_seal2,s_seal3,s_seal4,s_seal5,s_firefighter,s_repeat_flag;


    /**
     * Builds the navigation menu and drawer, reads the device id and location, starts the section,
     * vehicle and seal load chain, and wires the seal checks and Submit. setContentView must run
     * before any findViewById here, and the listeners are attached right away, before the async
     * loads finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle("Tanker Seal In");
        setContentView(R.layout.activity_tanker_seal);
        mycontex = this;

        // Null when the starting intent carries no "userid" extra; the value is passed on
        // unchanged to getsection, uploadrow and every screen opened from the menu.
        userName = getIntent().getStringExtra("userid");
        s_user_id = userName;
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Menu groups and their child labels come from ExpandableListDataPump; the custom adapter
        // renders them.
        expandableListDetail = ExpandableListDataPump.getData();
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group shows its title in the action bar; the drawer's close callback
                // in setupDrawer puts the screen title back.
                getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));
            }
        });

        // Collapsing does nothing, so the title of the last expanded group stays until the drawer
        // closes.
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Routes a menu tap by group title first, then by child label. Every matching branch
        // starts the target screen with "userid" and with "recalled" set to "no", then finishes
        // this one, so Back does not return to this form.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // In Purchase only "Fuel Purchase" is matched by name; any other child opens
                // PurchaseReport.
                if (expandableListTitle.get(groupPosition).equals("Purchase")){
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Fuel Purchase")){
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(),FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    }else {
                        Intent report = new Intent(getApplicationContext(),PurchaseReport.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        report.putExtras(bundle);
                        startActivity(report);
                        finish();

                    }

                }else if (expandableListTitle.get(groupPosition).equals("Dispatch")) {

                    // Dispatch children are matched one label at a time; a label not listed here
                    // falls through to GatepassEntry in the final else.
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Outward Register")) {
                        Intent outwardregisterentry = new Intent(getApplicationContext(), OutwardRegisterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        outwardregisterentry.putExtras(bundle);
                        startActivity(outwardregisterentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle In")) {
                        Intent vehicleinwardentry = new Intent(getApplicationContext(), VehicleInwardEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehicleinwardentry.putExtras(bundle);
                        startActivity(vehicleinwardentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Master")) {
                        Intent vehiclemasterentry = new Intent(getApplicationContext(), VehicleMasterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehiclemasterentry.putExtras(bundle);
                        startActivity(vehiclemasterentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSeal.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In")) {
                        // Picking this screen's own entry starts a new copy and finishes the
                        // current one, which drops anything typed and reruns the whole load chain.
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSealIn.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VhlGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Milk Indent Gate Pass")){
                        Intent tankersealentry = new Intent(getApplicationContext(),MilkIndentGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle DIL Entry")){
                        Intent tankersealentry = new Intent(getApplicationContext(),vehicle_dil_entry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Entry")){
                        Intent tankersealentry = new Intent(getApplicationContext(),SecurityPenaltyEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Emp")){
                        Intent tankersealentry = new Intent(getApplicationContext(),SecurityPenaltyEmp.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Inward")){
                        Intent tankersealentry = new Intent(getApplicationContext(),VendorMaterialInward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Outward")){
                        Intent tankersealentry = new Intent(getApplicationContext(),VendorMaterialOutward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Employee In-Out")){
                        Intent tankersealentry = new Intent(getApplicationContext(),EmployeeInOut.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Material Checking")){
                        Intent tankersealentry = new Intent(getApplicationContext(),VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else {
                        // Fallback for any Dispatch label not matched above.
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }



                }else if (expandableListTitle.get(groupPosition).equals("Store")) {
                    // Store matches only two labels; any other Store child starts nothing and the
                    // screen stays open.
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Master")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Detail")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }   else if (expandableListTitle.get(groupPosition).equals("QA")) {
                    // The same child labels as in Dispatch open the QA screens here, because the
                    // group title is tested before the label.
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out")){
                        Intent materialmaster = new Intent(getApplicationContext(),TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In")){
                        Intent materialmaster = new Intent(getApplicationContext(),TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    } }
                // False tells the list the click was not consumed; where a branch matched,
                // navigation has already started by this point.
                return false;
            }
        });

        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor( "#1e90ff" ));
        actionBar.setBackgroundDrawable(colorDrawable);

        // The drawer layout must be found before setupDrawer builds the toggle around it;
        // onPostCreate later syncs the toggle's icon.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawer();
        // enabling action bar app icon and behaving it as toggle button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //get device id
        imei= Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Location is read once here, before any data loads. It is not read again before Submit,
        // so the upload carries this position or 0.
        getlatlong();

        getsection();//get section -> getveh list -> getsealdata
        // sp is reused: first for the vehicle spinner, then for the fire fighter spinner.
        Spinner sp;
        sp = findViewById(R.id.edtVehicleNo);
        // The vehicle spinner gets its adapter only in getvehiclelist; each selection loads that
        // vehicle's seal record.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes vehicle_seal_id, which is built in step with the spinner list.
                // Position 0 is the blank entry and gives "0"; position 3 gives the nu_data_no of
                // JSON entry 2.
                s_vehicle_seal_id = vehicle_seal_id[position];
                getsealdata();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Spinner text is uploaded as it is, so the fire fighter value sent is "Yes" or "No";
        // getsealdata selects one by its text through getPosition.
        List<String> list = new ArrayList<>();
        list.add("Yes");
        list.add("No");
        sp = findViewById(R.id.edtFireFighter);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mycontex,
                android.R.layout.simple_spinner_dropdown_item, list);
        sp.setAdapter(adapter);

        EditText e1 = findViewById(R.id.edtValveSealNo);
        // Runs the seal check only when the field loses focus. The error shows on the field only,
        // and Submit does not look at it, because validateinsertdata checks only for empty text.
        e1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && o_seal1 != null) {
                    //compare o_seal1 with e1.text.
                    String o_v1 = o_seal1, e_v1;
                    // The stored seal number and the typed one are both left-padded with zeros
                    // until they are 11 characters long, so the substring below never gets a
                    // negative start, even for empty text. Only the last matchdigit characters (6)
                    // are compared. For example, a stored "12345" becomes "00000012345" and keeps
                    // "012345", and an empty entry keeps "000000". Only the typed side is
                    // upper-cased and trimmed, and that happens after the cut. Nothing is
                    // compared until getsealdata has filled o_seal1; a mismatch is flagged on
                    // the field.
                    while (o_v1.length() <= 10 ) {
                        o_v1 = "0" + o_v1;
                    }
                    e_v1 = e1.getText().toString();
                    while (e_v1.length() <= 10 ) {
                        e_v1 = "0" + e_v1;
                    }

                    o_v1 = o_v1.substring(o_v1.length()-matchdigit);

                    e_v1 = e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();
                    // On a match, null clears any earlier error on the field.
                    e1.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });

        EditText e2 = findViewById(R.id.edtManholeSealNo);
        // Same check as the valve seal field, against o_seal2. For example, a stored "AB1234567"
        // pads to "00AB1234567" and keeps "234567", so a typed "X234567", which pads to
        // "0000X234567", also passes.
        e2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && o_seal2 != null) {
                    //compare o_seal2 with e2.text.
                    String o_v1 = o_seal2, e_v1;
                    while (o_v1.length() <= 10 ) {
                        o_v1 = "0" + o_v1;
                    }
                    e_v1 = e2.getText().toString();
                    while (e_v1.length() <= 10 ) {
                        e_v1 = "0" + e_v1;
                    }
                    o_v1 = o_v1.substring(o_v1.length()-matchdigit);
                    e_v1 = e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();
                    e2.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });

        EditText e3 = findViewById(R.id.edtSamplerSealNo);
        // Same check for the sampler seal against o_seal3. Lower-case typing can still match,
        // because the typed tail is upper-cased: "ab12cd" becomes "AB12CD".
        e3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && o_seal3 != null) {
                    //compare o_seal3 with e3.text.
                    String o_v1 = o_seal3, e_v1;
                    while (o_v1.length() <= 10 ) {
                        o_v1 = "0" + o_v1;
                    }
                    e_v1 = e3.getText().toString();
                    while (e_v1.length() <= 10 ) {
                        e_v1 = "0" + e_v1;
                    }

                    o_v1 = o_v1.substring(o_v1.length()-matchdigit);

                    e_v1 = e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();
                    e3.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });

        EditText e4 = findViewById(R.id.edtFrontAirVentSealNo);
        // Same check for the front air vent seal against o_seal4. A stored value longer than 11
        // characters is not padded, only cut: "123456789012" keeps "789012".
        e4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && o_seal4 != null) {
                    //compare o_seal4 with e4.text.
                    String o_v1 = o_seal4, e_v1;
                    while (o_v1.length() <= 10 ) {
                        o_v1 = "0" + o_v1;
                    }
                    e_v1 = e4.getText().toString();
                    while (e_v1.length() <= 10 ) {
                        e_v1 = "0" + e_v1;
                    }
                    o_v1 = o_v1.substring(o_v1.length()-matchdigit);

                    e_v1 = e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();
                    e4.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });

        EditText e5 = findViewById(R.id.edtRearAirVentSealNo);
        // Same check for the rear air vent seal against o_seal5; all five fields use the same
        // error text.
        e5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && o_seal5 != null) {
                    //compare o_seal5 with e5.text.
                    String o_v1 = o_seal5, e_v1;
                    while (o_v1.length() <= 10 ) {
                        o_v1 = "0" + o_v1;
                    }
                    e_v1 = e5.getText().toString();
                    while (e_v1.length() <= 10 ) {
                        e_v1 = "0" + e_v1;
                    }
                    o_v1 = o_v1.substring(o_v1.length()-matchdigit);

                    e_v1 = e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();
                    e5.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });


        Button updatesealdata = findViewById(R.id.btnSubmit);
        // Submit checks only for empty required fields; mismatch errors from the focus listeners
        // do not stop it. Each tap that passes the check starts a new upload.
        updatesealdata.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (validateinsertdata()){
                    insertsealdata();
                }else
                {
                    Toast.makeText(mycontex, "Any field is empty", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    /**
     * Builds the drawer toggle. Opening the drawer shows "Dispatch" as the title and closing it
     * restores "Tanker Seal In"; both call invalidateOptionsMenu so the options menu is rebuilt.
     */
    private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
                R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Dispatch");
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Tanker Seal In");
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * When using the ActionBarDrawerToggle, you must call it during
     * onPostCreate() and onConfigurationChanged()...
     */

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout is checked before the drawer toggle. SignIn is started with no extras, and this
        // screen finishes.
        if (item.getItemId() == R.id.action_logout) {
            Intent logout = new Intent(getApplicationContext(), SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }
        // Activate the navigation drawer toggle
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looks the layout up again and closes the left drawer without animation each time the
        // screen comes back, so the screen never reappears with the menu open.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    /**
     * First step of the load chain. Posts the user id, stores the returned section id and, when
     * any reply arrived, starts getvehiclelist. The task class is local, so each call builds a new
     * task.
     */
    public void getsection() {
        class GetSection extends AsyncTask<String, Void, String> {

            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                // Each task has its own progress dialog, which is dismissed in onPostExecute on
                // success and on failure.
                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();

            }

            /**
             * Runs off the main thread with args[0] set to the s_user_id passed to execute.
             */
            protected String doInBackground(String... args) {

                StringBuffer sb = new StringBuffer("");
                String line = "";
                String userid = args[0];

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    // The user id travels as a form field in the POST body.
                    HttpPost httpPost = new HttpPost("https://gateapp.example/utility/getsection.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response
                            .getEntity().getContent()));
                    // Only the first line of the response body is read. An IOException leaves the
                    // result empty, which onPostExecute reports.
                    if ((line = in.readLine()) != null)
                        sb.append(line);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Empty when the request or the read failed; otherwise the first line of the
                // reply.
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {

                // "0" from the server leaves s_section_id unchanged, which is null on first load.
                // The vehicle list is requested either way, and a null id is concatenated into the
                // URL as the text "null". A failed request ("") is told, loads no vehicles and
                // turns Submit off until the screen is opened again.
                if (result.isEmpty()) {
                    Toast.makeText(TankerSealIn.this, "Section Not Received, Check Network", Toast.LENGTH_LONG).show();
                    findViewById(R.id.btnSubmit).setEnabled(false);
                } else if (!result.equals("0")){
                    s_section_id = result;
                }
                dialogue.dismiss();

                if (!result.isEmpty()) {
                    getvehiclelist();
                }
            }
        }

        // execute Async Task
        GetSection getsection = new GetSection();
        getsection.execute(s_user_id);
    }

    /**
     * Second step of the chain. Fetches the vehicles for s_section_id and rebuilds the vehicle
     * spinner, whose selections then drive getsealdata. It uses whatever s_section_id holds at
     * call time.
     */
    public void getvehiclelist() {
        class VehicleList extends AsyncTask<String, Void, String> {

            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();

            }

            protected String doInBackground(String... args) {
                InputStream is = null;
                String result = "";
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                String sectionid = args[0];
                nameValuePairs.add(new BasicNameValuePair("sectionid", sectionid));

                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // The section id is sent only in the query string, appended as it is.
                    HttpGet request = new HttpGet("https://gateapp.example/utility/getvehiclelist_seal_in.php?sectionid=" + sectionid);
                    HttpResponse response = httpclient.execute(request);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();

                } catch (IOException e) {

                    e.printStackTrace();
                }

                // If the request failed, is is still null and building the reader throws. The
                // broad catch then returns an empty result, which onPostExecute cannot parse, so
                // the spinner shows only the blank entry.
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));

                    String line = null;
                    // Lines are joined without separators, which does not affect JSON parsing.
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    is.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                ArrayList<String> list = new ArrayList<>();
                // A blank first entry keeps any real vehicle from being preselected, and
                // vehicle_seal_id starts as {"0"} so position 0 still maps to "0" if parsing
                // fails.
                list.add("");
                vehicle_seal_id = new String[]{"0"};
                try {
                    int count = 0;
                    JSONArray jArray = new JSONArray(result);
                    // The array is one longer than the JSON array, so slot 0 can hold "0" for the
                    // blank first entry added to the list. Entry i of the JSON array goes to slot
                    // i+1, matching list position i+1. On a parse failure this line is never
                    // reached: the spinner then shows only the blank entry, and vehicle_seal_id
                    // only the "0" set above.
                    vehicle_seal_id = new String[jArray.length() + 1];
                    vehicle_seal_id[0] = "0";
                    for (int i = 0; i < jArray.length(); i++) {
                        // count is always i+1.
                        count++;
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        // getString throws JSONException when a key is missing, which ends the
                        // loop: entries already added stay, and the rest are skipped.
                        list.add(jsonObject.getString("vehicleno"));
                        vehicle_seal_id[count] = jsonObject.getString("nu_data_no");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Spinner sp = findViewById(R.id.edtVehicleNo);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mycontex,
                        android.R.layout.simple_spinner_dropdown_item, list);
                // Setting a new adapter replaces any earlier list.
                sp.setAdapter(adapter);
                // The dialog is dismissed here, as in getsealdata, getsection and uploadrow.
                dialogue.dismiss();
            }
        }

        // execute Async Task
        VehicleList vehicleid = new VehicleList();
        vehicleid.execute(s_section_id);
    }

    /**
     * Third step of the chain. Fetches the seal record for s_vehicle_seal_id, keeps the stored
     * seal values in the o_ fields, fills the date, shows only the seal inputs that have a stored
     * value, and sets the fire fighter spinner. Runs for every vehicle selection, using the id
     * current at the time of the call.
     */
    public void getsealdata() {
        class SealData extends AsyncTask<String, Void, String> {

            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();

            }

            protected String doInBackground(String... args) {
                InputStream is = null;
                String result = "";
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                String sealid = args[0];
                nameValuePairs.add(new BasicNameValuePair("sealid", sealid));

                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // The seal id is sent only in the query string, appended as it is.
                    HttpGet request = new HttpGet("https://gateapp.example/utility/getsealdata_in.php?sealid=" + sealid);
                    HttpResponse response = httpclient.execute(request);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Same failure path as in getvehiclelist: a failed request ends with an empty
                // result that does not parse.
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                try {
                    int count = 0;
                    JSONArray jArray = new JSONArray(result);
                    // Each object overwrites the o_ fields and the form, so with several objects
                    // the last one wins. An empty array or a parse failure changes nothing, so the
                    // values and field layout of the previous vehicle remain.
                    for (int i = 0; i < jArray.length(); i++) {
                        count++;
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        // The five stored seal numbers map in order to o_seal1 to o_seal5, which
                        // the focus listeners compare against the valve, manhole, sampler, front
                        // air vent and rear air vent inputs.
                        o_seal1 = jsonObject.getString("FVARCHAR0004");
                        o_seal2 = jsonObject.getString("FVARCHAR0005");
                        o_seal3 = jsonObject.getString("FVARCHAR0006");
                        o_seal4 = jsonObject.getString("FVARCHAR0007");
                        o_seal5 = jsonObject.getString("FVARCHAR0008");
                        o_firefighter = jsonObject.getString("FVARCHAR0009");
                        sealtype = jsonObject.getString("FVARCHAR0019");

                        EditText ed = findViewById(R.id.edtSealDate);
                        // The "dt" value goes into the seal date field as text.
                        ed.setText(jsonObject.getString("dt"));
                        // An empty stored valve seal hides its label and input, and
                        // validateinsertdata then skips the hidden field. A non-empty one shows
                        // both again, since an earlier vehicle may have hidden them.
                        if (o_seal1.length() < 1) {
                            TextView tex = (TextView) findViewById(R.id.txtValveSealNo);
                            tex.setVisibility(View.GONE);
                            ed = findViewById(R.id.edtValveSealNo);
                            ed.setVisibility(View.GONE);
                        } else {
                            TextView tex = (TextView) findViewById(R.id.txtValveSealNo);
                            tex.setVisibility(View.VISIBLE);
                            ed = findViewById(R.id.edtValveSealNo);
                            ed.setVisibility(View.VISIBLE);
                            if (sealtype.equals("NFC")) {
                                ed = findViewById(R.id.edtValveSealNo);
                                // NFC seals cap the typed length at 10, and the match still uses
                                // only the last 6 characters.
                                ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            }
                        }
                        // Same show-or-hide rule for the manhole seal, the other field that
                        // validateinsertdata requires while it is shown.
                        if (o_seal2.length() < 1) {
                            TextView tex = (TextView) findViewById(R.id.txtManholeSealNo);
                            tex.setVisibility(View.GONE);
                            ed = findViewById(R.id.edtManholeSealNo);
                            ed.setVisibility(View.GONE);
                        } else {
                            TextView tex = (TextView) findViewById(R.id.txtManholeSealNo);
                            tex.setVisibility(View.VISIBLE);
                            ed = findViewById(R.id.edtManholeSealNo);
                            ed.setVisibility(View.VISIBLE);
                            if (sealtype.equals("NFC")) {
                                ed = findViewById(R.id.edtManholeSealNo);
                                ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            }
                        }

                        // Same rule for the sampler seal, which may be empty on submit.
                        if (o_seal3.length() < 1) {
                            TextView tex = (TextView) findViewById(R.id.txtSamplerSealNo);
                            tex.setVisibility(View.GONE);
                            ed = findViewById(R.id.edtSamplerSealNo);
                            ed.setVisibility(View.GONE);
                        } else {
                            TextView tex = (TextView) findViewById(R.id.txtSamplerSealNo);
                            tex.setVisibility(View.VISIBLE);
                            ed = findViewById(R.id.edtSamplerSealNo);
                            ed.setVisibility(View.VISIBLE);
                            if (sealtype.equals("NFC")) {
                                ed = findViewById(R.id.edtSamplerSealNo);
                                ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            }
                        }

                        // Same rule for the front air vent seal.
                        if (o_seal4.length() < 1) {
                            TextView tex = (TextView) findViewById(R.id.txtFrontAirVentSealNo);
                            tex.setVisibility(View.GONE);
                            ed = findViewById(R.id.edtFrontAirVentSealNo);
                            ed.setVisibility(View.GONE);
                        } else {
                            TextView tex = (TextView) findViewById(R.id.txtFrontAirVentSealNo);
                            tex.setVisibility(View.VISIBLE);
                            ed = findViewById(R.id.edtFrontAirVentSealNo);
                            ed.setVisibility(View.VISIBLE);
                            if (sealtype.equals("NFC")) {
                                ed = findViewById(R.id.edtFrontAirVentSealNo);
                                ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            }
                        }

                        // Same rule for the rear air vent seal.
                        if (o_seal5.length() < 1) {
                            TextView tex = (TextView) findViewById(R.id.txtRearAirVentSealNo);
                            tex.setVisibility(View.GONE);
                            ed = findViewById(R.id.edtRearAirVentSealNo);
                            ed.setVisibility(View.GONE);
                        } else {
                            TextView tex = (TextView) findViewById(R.id.txtRearAirVentSealNo);
                            tex.setVisibility(View.VISIBLE);
                            ed = findViewById(R.id.edtRearAirVentSealNo);
                            ed.setVisibility(View.VISIBLE);
                            if (sealtype.equals("NFC")) {
                                ed = findViewById(R.id.edtRearAirVentSealNo);
                                ed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                            }
                        }

                        // Only "1" selects "Yes"; any other value, including an empty one, selects
                        // "No".
                        if (o_firefighter.equals("1")) {
                            Spinner sp = findViewById(R.id.edtFireFighter);
                            ArrayAdapter myAdap = (ArrayAdapter) sp.getAdapter(); //cast to an ArrayAdapter
                            // getPosition finds the label's index in the Yes/No list built in
                            // onCreate: 0 for "Yes" and 1 for "No".
                            int spinnerPosition = myAdap.getPosition("Yes");
                            //set the default according to value
                            sp.setSelection(spinnerPosition);
                        } else {
                            Spinner sp = findViewById(R.id.edtFireFighter);
                            ArrayAdapter myAdap = (ArrayAdapter) sp.getAdapter(); //cast to an ArrayAdapter
                            int spinnerPosition = myAdap.getPosition("No");
                            //set the default according to value
                            sp.setSelection(spinnerPosition);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Dismissed after the try block, so a parse failure still closes the dialog.
                dialogue.dismiss();
            }
        }

        // execute Async Task
        SealData sealids = new SealData();
        sealids.execute(s_vehicle_seal_id);
    }

    /**
     * Only the vehicle, manhole seal and valve seal fields must be non-empty. These two seal
     * fields are checked only while getsealdata shows them. The sampler, air vent and remarks
     * fields may be empty. The blank first vehicle entry fails the check.
     */
    public boolean validateinsertdata(){
        String v1,v2,v3 = "";
        EditText ed;
        // Reads the selected vehicle label; the blank first entry yields "" and fails the check.
        v1 = ((Spinner)findViewById(R.id.edtVehicleNo)).getSelectedItem().toString();

        ed = findViewById(R.id.edtManholeSealNo);
        // A hidden field yields "hidden", which is not empty, so it never blocks Submit.
        v2 = ed.getVisibility() == View.VISIBLE ? ed.getText().toString() : "hidden";
        ed = findViewById(R.id.edtValveSealNo);
        v3 = ed.getVisibility() == View.VISIBLE ? ed.getText().toString() : "hidden";
        return (!v1.equals("") && !v2.equals("") && !v3.equals(""));

    }

    /**
     * Packs the form into onlinerow in the slot order that uploadrow maps to form fields, then
     * starts the upload. Hidden seal inputs are read too and sent with whatever text they hold.
     */
    public void insertsealdata(){
        onlinerow = new String[13];
        onlinerow[0] = s_vehicle_seal_id;
        onlinerow[1] = ((EditText)findViewById(R.id.edtManholeSealNo)).getText().toString();
        onlinerow[2] = ((EditText)findViewById(R.id.edtValveSealNo)).getText().toString();
        onlinerow[3] = ((EditText)findViewById(R.id.edtSamplerSealNo)).getText().toString();
        onlinerow[4] = ((EditText)findViewById(R.id.edtFrontAirVentSealNo)).getText().toString();
        onlinerow[5] = ((EditText)findViewById(R.id.edtRearAirVentSealNo)).getText().toString();
        onlinerow[6] = ((Spinner)findViewById(R.id.edtFireFighter)).getSelectedItem().toString();
        onlinerow[7] = ((EditText)findViewById(R.id.edtRemarks)).getText().toString();
        // Coordinates go as decimal text; with no fix they are "0.0".
        onlinerow[8] = String.valueOf(n_lat);
        onlinerow[9] = String.valueOf(n_lon);
        // An empty string when the package info lookup fails.
        onlinerow[10] = getVersionName();
        onlinerow[11] = s_user_id;
        String vno = ((Spinner)findViewById(R.id.edtVehicleNo)).getSelectedItem().toString();
        // Sends the vehicle label from index 8 onward; for a 12-character label that is the last 4
        // characters. The label needs at least 8 characters, or substring throws.
        onlinerow[12] = vno.substring(8);
        uploadrow();

    }

    /**
     * Posts onlinerow plus imei and s_section_id to the server, then shows the first line of the
     * server's reply, or a network toast when the reply is empty.
     */
    public void uploadrow() {

        // With String[] as the parameter type, execute(onlinerow) hands over one array, which
        // doInBackground reads as params[0].
        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {

            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String[]... params) {
                StringBuffer sb = new StringBuffer("");
                String line = "";
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // The slot order here must match insertsealdata: 0 seal id, 1 manhole, 2 valve, 3
                // sampler, 4 front vent, 5 rear vent, 6 fire fighter, 7 remarks, 8 and 9 latitude
                // and longitude, 10 version, 11 user, 12 vehicle.
                nameValuePairs.add(new BasicNameValuePair("vehiclesealid", params[0][0]));
                nameValuePairs.add(new BasicNameValuePair("manholesealno", params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("valvevealno", params[0][2]));
                nameValuePairs.add(new BasicNameValuePair("samplersealno", params[0][3]));
                nameValuePairs.add(new BasicNameValuePair("frontairventsealno", params[0][4]));
                nameValuePairs.add(new BasicNameValuePair("rearairventsealno", params[0][5]));
                nameValuePairs.add(new BasicNameValuePair("firefighter", params[0][6]));
                nameValuePairs.add(new BasicNameValuePair("remarks", params[0][7]));
                nameValuePairs.add(new BasicNameValuePair("lat", params[0][8]));
                nameValuePairs.add(new BasicNameValuePair("lon", params[0][9]));
                nameValuePairs.add(new BasicNameValuePair("appversion", params[0][10]));
                nameValuePairs.add(new BasicNameValuePair("userid", params[0][11]));
                nameValuePairs.add(new BasicNameValuePair("vehicleno", params[0][12]));
                nameValuePairs.add(new BasicNameValuePair("deviceid", imei));
                // s_section_id is sent as it stands when the upload runs. It may be null if the
                // section load returned "0"; a failed load turns Submit off.
                nameValuePairs.add(new BasicNameValuePair("sectionid", s_section_id));

                String ServerURL = "https://gateapp.example/utility/tankerseal_in.php";
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(ServerURL);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    //Execute POST request to the given URL

                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    //receive response as inputStream
                    BufferedReader in = new BufferedReader(new InputStreamReader(httpResponse
                            .getEntity().getContent()));

                    // Only the first line of the reply is kept, and it is shown as the dialog
                    // message.
                    if ((line = in.readLine()) != null)
                        sb.append(line);

                    in.close();

                } catch (ClientProtocolException e) {

                } catch (IOException e) {

                }
                // Both caught exceptions leave sb empty, which onPostExecute reports as data not
                // saved.
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // The progress dialog is closed first on both outcomes.
                dialogue.dismiss();
                // On an empty reply the form is kept so the user can submit again. Any non-empty
                // reply, whatever its text, is treated as final.
                if (result.isEmpty()) {
                    Toast.makeText(TankerSealIn.this, "Data Not Saved, Check Network And Submit Again", Toast.LENGTH_LONG).show();
                    return;
                }
                alertbox(result);
            }

            /**
             * Shows the reply in a dialog that neither Back nor an outside tap can close, so OK is
             * the only way forward. OK starts a new copy of this screen with only the "userid"
             * extra and finishes this one, which clears the form and restarts the load chain.
             */
            public void alertbox(String msg) {
                AlertDialog alertDialog = new AlertDialog.Builder(TankerSealIn.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(msg);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {


                    public void onClick(DialogInterface dialog, int which) {

                        Intent insertdata = new Intent(getApplicationContext(), TankerSealIn.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",s_user_id);
                        insertdata.putExtras(bundle);
                        startActivity(insertdata);
                        finish();


                    }
                });
                alertDialog.show();
            }
        }

        // execute Async Task
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(onlinerow);
    }

    /**
     * Returns the installed package's versionName, or "" if the lookup throws
     * NameNotFoundException.
     */
    public String getVersionName(){
        String v = "";
        try {
            v = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return v;
    }

    /**
     * True only when both coordinates are strictly positive: 22.3 and 73.1 give true, while 0 and
     * 0, or any negative coordinate, give false. The result is also stored in gpson.
     */
    public boolean validategpson() {

        if (n_lat > 0 && n_lon > 0) {
            gpson = true;
        } else {
            gpson = false;
        }
        return gpson;
    }

    /**
     * Reads the last known network-provider position once. Returns early when neither fine nor
     * coarse location permission is granted, and does not ask for either.
     */
    public void getlatlong() {
        LocationManager locationManager;
        String context = Context.LOCATION_SERVICE;
        locationManager = (LocationManager) getSystemService(context);
        // Fine permission is checked first; coarse permission alone is enough to continue.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (locationManager != null) {
            // A cached fix may be missing or old. When it is null, n_lat and n_lon keep their
            // earlier values.
            Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null) {
                n_lat = loc.getLatitude();
                n_lon = loc.getLongitude();
            }
        }
    }
}
