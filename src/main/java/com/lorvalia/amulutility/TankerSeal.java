/*
 * Runs the tanker seal-out screen. It looks up the user's section, loads that section's vehicles
 * into a spinner, fetches the stored seal numbers for the chosen vehicle, checks each re-entered
 * seal against them, and posts the result with location, app version and device id. The network
 * steps are chained AsyncTasks: getsection's onPostExecute starts getvehiclelist, and the vehicle
 * spinner's selection starts getsealdata, so each step reads fields the previous one wrote
 * (s_section_id, vehicle_seal_id, s_vehicle_seal_id, o_seal1 to o_seal5). On Submit,
 * validateinsertdata runs, then insertsealdata fills onlinerow and uploadrow sends it. A drawer
 * with an expandable menu opens other screens, passing the user id along and finishing this one.
 */
package com.lorvalia.amulutility;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
 * Screen state lives in plain fields shared by the listeners and the AsyncTask callbacks.
 * Listeners, onPreExecute and onPostExecute run on the main thread. The doInBackground methods
 * read their arguments, and in uploadrow also imei and s_section_id.
 */
public class TankerSeal extends AppCompatActivity {
    /**
     * Set to this activity in onCreate and used as the Context for progress dialogs, toasts and
     * adapters, so it must be assigned before getsection runs.
     */
    Context mycontex;
    /**
     * User id from the "userid" intent extra, forwarded to every screen the menu opens.
     */
    public String userName;
    /**
     * s_user_id mirrors userName and is what the requests and the restart after upload use.
     * s_section_id stays null until getsection gets a reply other than "" or "0".
     */
    String s_user_id,s_vehicle_no,s_section_id,s_firefighter,s_seal1,s_seal2,s_seal3,s_seal4,s_seal5,s_repeat_flag;
    /**
     * vehicle_seal_id runs parallel to the vehicle spinner: entry i holds the id for spinner row
     * i, with "0" for the blank first row. onlinerow is the 13-slot upload payload filled by
     * insertsealdata and read by index in uploadrow.
     */
    String[] vehicle_seal_id,onlinerow;
    /**
     * Coordinates sent with the upload; they stay 0.0 unless getlatlong finds a last known network
     * location.
     */
    double n_lat=0.0,n_lon=0.0;
    /**
     * Written only by validategpson.
     */
    boolean gpson;
    /**
     * s_vehicle_seal_id is the selected vehicle's id, "0" until a vehicle is chosen. The o_ fields
     * and sealtype hold the stored seal record from getsealdata; o_seal1 to o_seal5 stay null
     * until a reply parses, which keeps the focus checks idle. imei holds the
     * Settings.Secure.ANDROID_ID value and is sent as deviceid.
     */
    String s_vehicle_seal_id="0",o_seal1,o_seal2,o_seal3,o_seal4,o_seal5,o_firefighter,sealtype,imei;
    /**
     * Length of the trailing part of each seal number that must match. The focus checks pad both
     * strings to 11 characters, so values up to 11 work there. With 6, "ABC123456" pads to
     * "00ABC123456" and "XY123456" to "000XY123456"; both give the tail "123456", so they match.
     */
    int matchdigit = 6;
    private DrawerLayout mDrawerLayout;
    /**
     * The toggle ties the action bar home button to the drawer. It is created in setupDrawer and
     * must exist before onPostCreate and onConfigurationChanged use it.
     */
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * The menu titles are the key set of the map from ExpandableListDataPump, in that set's
     * iteration order, and each title maps to its child labels. onChildClick looks labels up here
     * by position, so the list, the map and the adapter must stay in step.
     */
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;

    /**
     * Builds the menu and drawer, reads the location, starts the section and vehicle load chain,
     * and wires the seal checks and Submit. The network work continues after onCreate returns, so
     * the vehicle spinner stays empty until getvehiclelist finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drawer close resets the title to this same text.
        getSupportActionBar().setTitle("Tanker Seal Out");
        setContentView(R.layout.activity_tanker_seal);
        mycontex=this;
        // Null if the starting intent carries no "userid" extra.
        userName = getIntent().getStringExtra("userid");
        s_user_id=userName;

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Labels tested in onChildClick must match this data's strings exactly, or the tap falls
        // into a default branch or does nothing.
        expandableListDetail = ExpandableListDataPump.getData();
        // Group order follows the key set's iteration, and this same list maps a clicked group
        // position back to its title.
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        // Expanding a group shows its title in the action bar; collapsing leaves the title as it
        // is.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        // Routes a menu tap by comparing the group title, then the child label text. Each matched
        // branch starts the target screen with "userid" and "recalled" = "no" and finishes this
        // activity, so this screen is not left on the back stack.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Under "Purchase", any label other than "Fuel Purchase" opens PurchaseReport.
                if(expandableListTitle.get(groupPosition).equals("Purchase"))
                {
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Fuel Purchase"))
                    {
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(),FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    }
                    else
                    {
                        Intent report = new Intent(getApplicationContext(),PurchaseReport.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        report.putExtras(bundle);
                        startActivity(report);
                        finish();
                    }
                }
                else if(expandableListTitle.get(groupPosition).equals("Dispatch"))
                {
                    // Under "Dispatch", labels are tested in order and the first exact match wins;
                    // a label matching none of them falls through to GatepassEntry at the end.
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Outward Register"))
                    {
                        Intent outwardregisterentry = new Intent(getApplicationContext(),OutwardRegisterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        outwardregisterentry.putExtras(bundle);
                        startActivity(outwardregisterentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle In"))
                    {
                        Intent vehicleinwardentry = new Intent(getApplicationContext(),VehicleInwardEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehicleinwardentry.putExtras(bundle);
                        startActivity(vehicleinwardentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Master"))
                    {
                        Intent vehiclemasterentry = new Intent(getApplicationContext(),VehicleMasterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehiclemasterentry.putExtras(bundle);
                        startActivity(vehiclemasterentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out"))
                    {
                        // Picking this screen's own entry starts a new TankerSeal and finishes the
                        // current one, which resets the form.
                        Intent tankersealentry = new Intent(getApplicationContext(),TankerSeal.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In"))
                    {
                        Intent tankersealentry = new Intent(getApplicationContext(),TankerSealIn.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Gate Pass"))
                    {
                        Intent tankersealentry = new Intent(getApplicationContext(),VhlGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Milk Indent Gate Pass"))
                    {
                        Intent tankersealentry = new Intent(getApplicationContext(),MilkIndentGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle DIL Entry"))
                    {
                        Intent tankersealentry = new Intent(getApplicationContext(),vehicle_dil_entry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Entry"))
                    {
                        Intent tankersealentry = new Intent(getApplicationContext(),SecurityPenaltyEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Emp"))
                    {
                        Intent tankersealentry = new Intent(getApplicationContext(),SecurityPenaltyEmp.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Inward"))
                    {
                        Intent tankersealentry = new Intent(getApplicationContext(),VendorMaterialInward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Outward"))
                    {
                        Intent tankersealentry = new Intent(getApplicationContext(),VendorMaterialOutward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Employee In-Out"))
                    {
                        Intent tankersealentry = new Intent(getApplicationContext(),EmployeeInOut.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Material Checking"))
                    {
                        Intent tankersealentry = new Intent(getApplicationContext(),VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else
                    {
                        Intent gatepassentry = new Intent(getApplicationContext(),GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                }
                else if(expandableListTitle.get(groupPosition).equals("Store"))
                {
                    // Under "Store" and "QA" only the listed labels act; any other label does
                    // nothing, and the tap still returns false.
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Master"))
                    {
                        Intent materialmaster = new Intent(getApplicationContext(),StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Detail"))
                    {
                        Intent materialmaster = new Intent(getApplicationContext(),StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                else if(expandableListTitle.get(groupPosition).equals("QA"))
                {
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out"))
                    {
                        Intent materialmaster = new Intent(getApplicationContext(),TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In"))
                    {
                        Intent materialmaster = new Intent(getApplicationContext(),TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar.setBackgroundDrawable(colorDrawable);
        // The drawer must be found before setupDrawer, which hands it to the toggle.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawer();

        // Home-as-up shows the button that the toggle turns into the drawer indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Read once here; uploadrow sends it as deviceid.
        imei = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Location is read once, before any request. A later location is not picked up, and the
        // upload sends whatever n_lat and n_lon hold at that point.
        getlatlong();

        // Starts the chain getsection then getvehiclelist; seal data is fetched only after a
        // vehicle row is selected.
        getsection();

        Spinner sp = (Spinner) findViewById(R.id.edtVehicleNo);
        // The selected row's position indexes vehicle_seal_id directly, and that vehicle's stored
        // seals are then loaded. The index stays in range because getvehiclelist builds the id
        // array with at least one entry per spinner row. Setting the adapter there also reports
        // row 0, which requests seal data for id "0".
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                s_vehicle_seal_id = vehicle_seal_id[position];
                getsealdata();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        // Row order is Yes, then No. getsealdata picks rows by these texts, and the chosen text is
        // sent as firefighter.
        ArrayList<String> list = new ArrayList<String>();
        list.add("Yes");
        list.add("No");

        // Reuses sp for the fire fighter spinner; the vehicle listener above is already attached.
        sp = (Spinner) findViewById(R.id.edtFireFighter);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mycontex, android.R.layout.simple_spinner_dropdown_item, list);
        sp.setAdapter(adapter);

        // Each seal field compares the last matchdigit characters of the stored and entered seal numbers
        final EditText e1 = (EditText) findViewById(R.id.edtValveSealNo);
        // Runs only when focus leaves the field and o_seal1 is loaded. After the padding below,
        // the entered tail is uppercased and trimmed, but the stored tail is compared as is. A
        // mismatch puts "Seal No Not Matching" on the field and a match clears it.
        // validateinsertdata does not look at these errors, so Submit still proceeds after a
        // mismatch.
        e1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && o_seal1 != null) {
                    String o_v1=o_seal1,e_v1;
                    // Left-pads the stored seal with zeros until it is at least 11 characters
                    // long, so the 6-character tail below always exists. For example, "12345"
                    // becomes "00000012345", which yields the tail "012345". Nothing is
                    // compared until getsealdata has filled o_seal1.
                    while (o_v1.length()<=10)
                    {
                        o_v1="0"+o_v1;
                    }
                    // An empty entry pads to eleven zeros, so its tail "000000" matches only a
                    // stored tail of "000000".
                    e_v1=e1.getText().toString();
                    while (e_v1.length()<=10)
                    {
                        e_v1="0"+e_v1;
                    }
                    o_v1=o_v1.substring(o_v1.length()-matchdigit);
                    // Trim comes after the cut, so only the ends of the six-character tail are
                    // stripped. Entered "123456 " pads to "0000123456 ", cuts to "23456 ", then
                    // trims to "23456", which does not equal a six-character stored tail.
                    e_v1=e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();
                    e1.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });

        // Same check as the valve field, against o_seal2 for the manhole seal.
        final EditText e2 = (EditText) findViewById(R.id.edtManholeSealNo);
        e2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && o_seal2 != null) {
                    String o_v1=o_seal2,e_v1;
                    while (o_v1.length()<=10)
                    {
                        o_v1="0"+o_v1;
                    }
                    e_v1=e2.getText().toString();
                    while (e_v1.length()<=10)
                    {
                        e_v1="0"+e_v1;
                    }
                    o_v1=o_v1.substring(o_v1.length()-matchdigit);
                    e_v1=e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();
                    e2.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });

        // Same check, against o_seal3 for the sampler seal.
        final EditText e3 = (EditText) findViewById(R.id.edtSamplerSealNo);
        e3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && o_seal3 != null) {
                    String o_v1=o_seal3,e_v1;
                    while (o_v1.length()<=10)
                    {
                        o_v1="0"+o_v1;
                    }
                    e_v1=e3.getText().toString();
                    while (e_v1.length()<=10)
                    {
                        e_v1="0"+e_v1;
                    }
                    o_v1=o_v1.substring(o_v1.length()-matchdigit);
                    e_v1=e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();
                    e3.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });

        // Same check, against o_seal4 for the front air vent seal.
        final EditText e4 = (EditText) findViewById(R.id.edtFrontAirVentSealNo);
        e4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && o_seal4 != null) {
                    String o_v1=o_seal4,e_v1;
                    while (o_v1.length()<=10)
                    {
                        o_v1="0"+o_v1;
                    }
                    e_v1=e4.getText().toString();
                    while (e_v1.length()<=10)
                    {
                        e_v1="0"+e_v1;
                    }
                    o_v1=o_v1.substring(o_v1.length()-matchdigit);
                    e_v1=e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();
                    e4.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });

        // Same check, against o_seal5 for the rear air vent seal.
        final EditText e5 = (EditText) findViewById(R.id.edtRearAirVentSealNo);
        e5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && o_seal5 != null) {
                    String o_v1=o_seal5,e_v1;
                    while (o_v1.length()<=10)
                    {
                        o_v1="0"+o_v1;
                    }
                    e_v1=e5.getText().toString();
                    while (e_v1.length()<=10)
                    {
                        e_v1="0"+e_v1;
                    }
                    o_v1=o_v1.substring(o_v1.length()-matchdigit);
                    e_v1=e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();
                    e5.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });

        // Submit runs validateinsertdata first. Only on success is the payload built and sent;
        // otherwise a toast is shown and nothing is sent.
        Button updatesealdata = (Button)findViewById(R.id.btnSubmit);
        updatesealdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateinsertdata()) {
                    insertsealdata();
                } else {
                    Toast.makeText(mycontex, "Any field is empty", Toast.LENGTH_LONG).show();
                }

            }
        });
    }


    /**
     * Creates the toggle, which swaps the action bar title while the drawer is open and redraws
     * the options menu on each open and close.
     */
    private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Opening shows "Dispatch" as the title; closing restores "Tanker Seal Out".
                getSupportActionBar().setTitle("Dispatch");
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Tanker Seal Out");
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * syncState runs after the activity's state is restored, so the indicator matches whether the
     * drawer is open; mDrawerToggle must already exist from onCreate.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Forwards the change so the toggle can refresh its indicator.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the logout item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Logout is checked first; it opens SignIn and finishes this screen. Otherwise the toggle gets
     * the item, which opens or closes the drawer when it is the home button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout) {
            Intent logout = new Intent(getApplicationContext(), SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the left drawer without animation each time the screen comes to the foreground, so
     * the form shows first. The drawer is looked up again, replacing the field set in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT,false);
    }

    /**
     * Posts the user id and takes the first line of the reply as the section id. Here the vehicle
     * list is requested only from onPostExecute, so it runs after s_section_id has been updated.
     */
    public void getsection() {
        class GetSection extends AsyncTask<String, Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute(){

                // Each request shows a progress dialog, created on the main thread in onPreExecute
                // and dismissed in onPostExecute.
                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... args) {
                StringBuffer sb = new StringBuffer("");
                String userid = args[0];
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid",userid));
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String ServerURL ="https://portal.example/utility/getsection.php";
                    HttpPost httpPost = new HttpPost(ServerURL);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            response.getEntity().getContent()));
                    String line;
                    // Only the first line of the reply is read; any further lines are ignored.
                    if ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                } catch (IOException e) {
                    // An IOException leaves sb empty, so onPostExecute receives "".
                    e.printStackTrace();
                }
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {

                // A reply of "0" leaves s_section_id unchanged, but the vehicle list request below
                // is still sent with that value. A failed request ("") is told, loads no vehicles
                // and turns Submit off until the screen is opened again.
                if (result.isEmpty()) {
                    Toast.makeText(TankerSeal.this, "Section Not Received, Check Network", Toast.LENGTH_LONG).show();
                    findViewById(R.id.btnSubmit).setEnabled(false);
                } else if(!result.equals("0"))
                {
                    s_section_id=result;
                }
                dialogue.dismiss();
                // The vehicle list is requested only after a non-empty reply, once the dialog
                // above is dismissed.
                if (!result.isEmpty()) {
                    getvehiclelist();
                }
            }
        }
        // The user id becomes args[0]; s_user_id must be set first, as onCreate does before this
        // call.
        new GetSection().execute(s_user_id);
    }

    /**
     * Fetches the section's vehicles and fills the vehicle spinner with a blank first row followed
     * by each "vehicleno". Each object's "nu_data_no" goes into vehicle_seal_id at the same index
     * as its row.
     */
    public void getvehiclelist() {
        class VehicleList extends AsyncTask<String, Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute(){

                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... args) {

                InputStream is = null;
                String result = "";
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                String sectionid = args[0];
                nameValuePairs.add(new BasicNameValuePair("sectionid",sectionid));
                try
                {
                    HttpClient httpclient = new DefaultHttpClient();
                    // The section id is appended to the query string as given.
                    HttpGet request = new HttpGet("https://portal.example/utility/getvehiclelist_seal.php?sectionid="+sectionid);
                    HttpResponse response = httpclient.execute(request);
                    HttpEntity entity = response.getEntity();
                    is= entity.getContent();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
                try
                { //the next few lines convert the result into a string with utf-8 encoding
                    // If the request failed, is is still null here; the resulting exception is
                    // caught below and result stays "".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        // Lines are joined with no separator, which is enough for a JSON reply.
                        result += line;
                    }is.close(); //close the connection
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                ArrayList<String> list = new ArrayList<String>();

                int count=0;
                // Row 0 is always blank and paired with id "0"; validateinsertdata rejects a blank
                // row, so a real vehicle must be chosen before Submit.
                list.add("");
                vehicle_seal_id = new String[]{"0"};
                // An empty reply still goes on to the parse below, which fails and leaves the
                // spinner with only the blank row.
                if (result.isEmpty()) {
                    Toast.makeText(mycontex, "Vehicle List Not Received, Check Network", Toast.LENGTH_LONG).show();
                }
                try
                {
                    // If parsing fails, the spinner shows only the blank entry and vehicle_seal_id
                    // only the "0" set above. The array below is made only after a successful
                    // parse.
                    JSONArray jArray = new JSONArray(result);

                    // Sized one larger than the JSON array so the ids line up with the spinner
                    // rows. Two objects give rows ["", v1, v2] and ids ["0", id1, id2].
                    vehicle_seal_id= new String[(jArray.length())+1];
                    vehicle_seal_id[0]="0";
                    for(int i=0;i<jArray.length();i++)
                    {
                        count=count+1;
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        list.add(jsonObject.getString("vehicleno"));
                        // count equals i + 1 here, the same index this vehicle's number took in
                        // list.
                        vehicle_seal_id[(count)]=jsonObject.getString("nu_data_no");
                    }               }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                Spinner sp = (Spinner) findViewById(R.id.edtVehicleNo);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mycontex, android.R.layout.simple_spinner_dropdown_item , list);
                // The listener set in onCreate maps each chosen row back through vehicle_seal_id.
                sp.setAdapter(adapter);
                dialogue.dismiss();
            }
        }
        new VehicleList().execute(s_section_id);
    }

    /**
     * Fetches the stored seal record for s_vehicle_seal_id. The reply sets the stored seal
     * numbers, the seal date, and which of the five seal fields are shown. The id is read when
     * execute is called, so each selection starts its own request with its own dialog.
     */
    public void getsealdata() {
        class SealData extends AsyncTask<String, Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute(){

                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... args) {

                InputStream is = null;
                String result = "";
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                String sealid = args[0];
                nameValuePairs.add(new BasicNameValuePair("sealid",sealid));
                try
                {
                    HttpClient httpclient = new DefaultHttpClient();
                    // The seal id is appended to the query string as given.
                    HttpGet request = new HttpGet("https://portal.example/utility/getsealdata.php?sealid="+sealid);
                    HttpResponse response = httpclient.execute(request);
                    HttpEntity entity = response.getEntity();
                    is= entity.getContent();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
                try
                { //the next few lines convert the result into a string with utf-8 encoding
                    // As in getvehiclelist, a failed request leaves is null, and the caught
                    // exception makes this return "".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        result += line;
                    }is.close(); //close the connection
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try
                {
                    int count=0;
                    // Each object in the array overwrites the same fields, so the last one wins.
                    // An empty array changes nothing. A parse failure leaves the values and views
                    // from the earlier vehicle in place.
                    JSONArray jArray = new JSONArray(result);
                    for(int i=0;i<jArray.length();i++)
                    {
                        count=count+1;
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        // These keys fill the stored seals. o_seal1 is the valve seal and o_seal2
                        // the manhole seal, matching the focus checks and the visibility steps
                        // below.
                        o_seal1=jsonObject.getString("FVARCHAR0004");
                        o_seal2=jsonObject.getString("FVARCHAR0005");
                        o_seal3=jsonObject.getString("FVARCHAR0006");
                        o_seal4=jsonObject.getString("FVARCHAR0007");
                        o_seal5=jsonObject.getString("FVARCHAR0008");
                        o_firefighter=jsonObject.getString("FVARCHAR0009");
                        sealtype=jsonObject.getString("FVARCHAR0019");

                        ((EditText) findViewById(R.id.edtSealDate)).setText(jsonObject.getString("dt"));

                        // An empty stored seal hides both the label and the field; a hidden valve
                        // or manhole field then counts as filled in validateinsertdata. A
                        // non-empty seal shows them again, since an earlier vehicle may have
                        // hidden them.
                        if(o_seal1.length()<1)
                        {
                            ((TextView) findViewById(R.id.txtValveSealNo)).setVisibility(View.GONE);
                            ((EditText) findViewById(R.id.edtValveSealNo)).setVisibility(View.GONE);
                        }
                        else
                        {
                            ((TextView) findViewById(R.id.txtValveSealNo)).setVisibility(View.VISIBLE);
                            ((EditText) findViewById(R.id.edtValveSealNo)).setVisibility(View.VISIBLE);

                            // For "NFC" seals the field accepts at most 10 characters. setFilters
                            // replaces the field's filters; other seal types leave the filters as
                            // they were.
                            if(sealtype.equals("NFC"))
                            {
                                EditText ed = (EditText) findViewById(R.id.edtValveSealNo);
                                ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                            }

                        }
                        // Same rule for the manhole field and o_seal2.
                        if(o_seal2.length()<1)
                        {
                            ((TextView) findViewById(R.id.txtManholeSealNo)).setVisibility(View.GONE);
                            ((EditText) findViewById(R.id.edtManholeSealNo)).setVisibility(View.GONE);
                        }
                        else
                        {
                            ((TextView) findViewById(R.id.txtManholeSealNo)).setVisibility(View.VISIBLE);
                            ((EditText) findViewById(R.id.edtManholeSealNo)).setVisibility(View.VISIBLE);

                            if(sealtype.equals("NFC"))
                            {
                                EditText ed = (EditText) findViewById(R.id.edtManholeSealNo);
                                ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                            }

                        }

                        // Same rule for the sampler field and o_seal3.
                        if(o_seal3.length()<1)
                        {
                            ((TextView) findViewById(R.id.txtSamplerSealNo)).setVisibility(View.GONE);
                            ((EditText) findViewById(R.id.edtSamplerSealNo)).setVisibility(View.GONE);
                        }
                        else
                        {
                            ((TextView) findViewById(R.id.txtSamplerSealNo)).setVisibility(View.VISIBLE);
                            ((EditText) findViewById(R.id.edtSamplerSealNo)).setVisibility(View.VISIBLE);

                            if(sealtype.equals("NFC"))
                            {
                                EditText ed = (EditText) findViewById(R.id.edtSamplerSealNo);
                                ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                            }

                        }

                        // Same rule for the front air vent field and o_seal4.
                        if(o_seal4.length()<1)
                        {
                            ((TextView) findViewById(R.id.txtFrontAirVentSealNo)).setVisibility(View.GONE);
                            ((EditText) findViewById(R.id.edtFrontAirVentSealNo)).setVisibility(View.GONE);
                        }
                        else
                        {
                            ((TextView) findViewById(R.id.txtFrontAirVentSealNo)).setVisibility(View.VISIBLE);
                            ((EditText) findViewById(R.id.edtFrontAirVentSealNo)).setVisibility(View.VISIBLE);

                            if(sealtype.equals("NFC"))
                            {
                                EditText ed = (EditText) findViewById(R.id.edtFrontAirVentSealNo);
                                ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                            }

                        }

                        // Same rule for the rear air vent field and o_seal5.
                        if(o_seal5.length()<1)
                        {
                            ((TextView) findViewById(R.id.txtRearAirVentSealNo)).setVisibility(View.GONE);
                            ((EditText) findViewById(R.id.edtRearAirVentSealNo)).setVisibility(View.GONE);
                        }
                        else
                        {
                            ((TextView) findViewById(R.id.txtRearAirVentSealNo)).setVisibility(View.VISIBLE);
                            ((EditText) findViewById(R.id.edtRearAirVentSealNo)).setVisibility(View.VISIBLE);

                            if(sealtype.equals("NFC"))
                            {
                                EditText ed = (EditText) findViewById(R.id.edtRearAirVentSealNo);
                                ed.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
                            }
                        }

                        // A stored "1" selects "Yes" and any other value selects "No"; getPosition
                        // looks the text up in the adapter built in onCreate.
                        if(o_firefighter.equals("1"))
                        {
                            Spinner sp = (Spinner)findViewById(R.id.edtFireFighter);
                            sp.setSelection(((ArrayAdapter<String>)sp.getAdapter()).getPosition("Yes"));
                        }
                        else
                        {
                            Spinner sp = (Spinner)findViewById(R.id.edtFireFighter);
                            sp.setSelection(((ArrayAdapter<String>)sp.getAdapter()).getPosition("No"));
                        }
                        Spinner sp = (Spinner) findViewById(R.id.edtFireFighter);
                        // The fire fighter choice is locked to the stored value, so the upload
                        // sends that value back as "Yes" or "No".
                        sp.setEnabled(false);

                        }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // Dismissed whether or not the JSON parsed.
                dialogue.dismiss();
            }
        }
        new SealData().execute(s_vehicle_seal_id);
    }

    /**
     * Returns false when no vehicle is chosen or a visible manhole or valve field is empty. A
     * hidden field is replaced by "hidden", so it passes. The sampler and both air vent fields are
     * not checked and may be sent empty, and seal-mismatch errors are not considered.
     */
    public boolean validateinsertdata() {
        boolean ret=true;
        // getSelectedItem gives the row text, so the blank first row yields "".
        String vehicleno = ((Spinner) findViewById(R.id.edtVehicleNo)).getSelectedItem().toString();
        EditText manhole = (EditText)findViewById(R.id.edtManholeSealNo), valve = (EditText)findViewById(R.id.edtValveSealNo);
        String manholesealno = manhole.getVisibility() == View.VISIBLE ? manhole.getText().toString() : "hidden";
        String valvesealno = valve.getVisibility() == View.VISIBLE ? valve.getText().toString() : "hidden";
        if(vehicleno.equals("") || manholesealno.equals("") || valvesealno.equals("")){
            ret=false;
        }
        return ret;
    }

    /**
     * Builds onlinerow in the index order uploadrow reads: id, manhole, valve, sampler, front and
     * rear air vent, fire fighter text, remarks, lat, lon, app version, user id and vehicle
     * number. Changing one side means changing the other to match.
     */
    public void insertsealdata() {
        onlinerow = new String[13];
        onlinerow[0] = s_vehicle_seal_id;
        // Hidden fields are read too and send whatever text they hold.
        onlinerow[1] = ((EditText)findViewById(R.id.edtManholeSealNo)).getText().toString();
        onlinerow[2] = ((EditText)findViewById(R.id.edtValveSealNo)).getText().toString();
        onlinerow[3] = ((EditText)findViewById(R.id.edtSamplerSealNo)).getText().toString();
        onlinerow[4] = ((EditText)findViewById(R.id.edtFrontAirVentSealNo)).getText().toString();
        onlinerow[5] = ((EditText)findViewById(R.id.edtRearAirVentSealNo)).getText().toString();
        onlinerow[6] = ((Spinner) findViewById(R.id.edtFireFighter)).getSelectedItem().toString();
        onlinerow[7] = ((EditText)findViewById(R.id.edtRemarks)).getText().toString();
        // Coordinates are sent as Java double text, such as "0.0" when no location was found.
        onlinerow[8] = String.valueOf(n_lat);
        onlinerow[9] = String.valueOf(n_lon);
        onlinerow[10] = getVersionName();
        onlinerow[11] = s_user_id;
        String vno = ((Spinner) findViewById(R.id.edtVehicleNo)).getSelectedItem().toString();
        // Only the row text from index 8 onward is sent, so the text must be at least 8 characters
        // long; "ABCDEFGH1234" sends "1234".
        onlinerow[12] = vno.substring(8);

        // The form stays on screen until the upload reply arrives.
        uploadrow();
    }


    /**
     * Posts onlinerow plus the device id and section id as form fields and shows the first line of
     * the server's reply. Any non-empty reply is treated as done, whatever its text, and shown in
     * a dialog whose OK restarts this screen.
     */
    public void uploadrow() {
        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute(){
                dialogue=new ProgressDialog(mycontex);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String[]... params) {
                StringBuffer sb = new StringBuffer("");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // params[0] is the onlinerow array passed to execute; its indices must match
                // insertsealdata.
                nameValuePairs.add(new BasicNameValuePair("vehiclesealid",params[0][0]));
                nameValuePairs.add(new BasicNameValuePair("manholesealno",params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("valvevealno",params[0][2]));
                nameValuePairs.add(new BasicNameValuePair("samplersealno",params[0][3]));
                nameValuePairs.add(new BasicNameValuePair("frontairventsealno",params[0][4]));
                nameValuePairs.add(new BasicNameValuePair("rearairventsealno",params[0][5]));
                nameValuePairs.add(new BasicNameValuePair("firefighter",params[0][6]));
                nameValuePairs.add(new BasicNameValuePair("remarks",params[0][7]));
                nameValuePairs.add(new BasicNameValuePair("lat",params[0][8]));
                nameValuePairs.add(new BasicNameValuePair("lon",params[0][9]));
                nameValuePairs.add(new BasicNameValuePair("appversion",params[0][10]));
                nameValuePairs.add(new BasicNameValuePair("userid",params[0][11]));
                nameValuePairs.add(new BasicNameValuePair("vehicleno",params[0][12]));
                // deviceid and sectionid come from fields read on the worker thread, not from the
                // passed array.
                nameValuePairs.add(new BasicNameValuePair("deviceid",imei));
                nameValuePairs.add(new BasicNameValuePair("sectionid",s_section_id));

                String ServerURL ="https://portal.example/utility/tankerseal_out.php";

                // Both exceptions are swallowed, so a failed request returns "", which
                // onPostExecute reports in a toast, keeping the form.
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(ServerURL);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(
                            response.getEntity().getContent()));
                    String line;
                    // Only the first line of the reply is kept and shown.
                    if ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                } catch (ClientProtocolException e) {

                } catch (IOException e) {

                }
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogue.dismiss();
                if (result.isEmpty()) {
                    Toast.makeText(TankerSeal.this, "Data Not Saved, Check Network And Submit Again", Toast.LENGTH_LONG).show();
                    return;
                }
                alertbox(result);
            }

            /**
             * The dialog cannot be dismissed by Back or an outside tap, so OK is the only way on.
             * OK starts a fresh TankerSeal and finishes this one, clearing the form.
             */
            public void alertbox(String msg)
            {
                AlertDialog alertDialog = new AlertDialog.Builder(
                        TankerSeal.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(msg);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the "userid" extra is set here, unlike the menu's intents, which
                        // also pass "recalled".
                        Intent insertdata = new Intent(getApplicationContext(),TankerSeal.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", s_user_id);
                        insertdata.putExtras(bundle);
                        startActivity(insertdata);
                        finish();
                    } });
                alertDialog.show();

            }
        }

        // onlinerow is the single varargs element, so doInBackground sees it as params[0].
        new SendPostReqAsyncTask().execute(onlinerow);
    }

    /**
     * Returns the installed package's versionName, or "" if the package lookup throws; the result
     * is sent as appversion.
     */
    public String getVersionName(){
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        }
        catch(PackageManager.NameNotFoundException e){
        }
        return version;
    }

    /**
     * True only when both coordinates are strictly positive, so the 0.0 defaults and any negative
     * coordinate give false. The result is also stored in gpson.
     */
    public boolean validategpson(){
        if(n_lat>0 && n_lon>0){
            gpson=true;
        }else{
            gpson=false;
        }
        return gpson;
    }

    /**
     * Takes the last known location without asking for a new one. If neither fine nor coarse
     * location permission is granted, it returns at once. It also keeps the old values when no
     * location is known, leaving n_lat and n_lon at 0.0 or their earlier values.
     */
    public void getlatlong(){
        LocationManager mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if(mLocationManager!=null) {
            // Only the network provider is asked; other providers are not consulted.
            Location l = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (l != null) {
                n_lat = l.getLatitude();
                n_lon = l.getLongitude();
            }
        }
    }
}
