/*
 * Lets a user scan an employee QR code, look up that employee's in-out record on a web API, and
 * post the chosen action back together with a device id and location. The scan handler decodes the
 * code into s_employee_in_out_no and then calls getemployeeinoutdata, whose background task fills
 * the number, name and action fields. The submit button runs validatedata, then
 * insertemployeeinout, which copies the form, the ANDROID_ID and the last network location into
 * onlinerow before uploadonlinerow posts it. An expandable menu inside a navigation drawer opens
 * the app's other entry screens, each passed the same userid extra and recalled set to "no".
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Base64;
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
 * Single screen that owns the form widgets, the drawer menu and two AsyncTasks; the tasks are
 * local classes, so they read and write this activity's fields and views directly.
 */
public class EmployeeInOut extends AppCompatActivity {

    /**
     * Taken from the launching intent's "userid" extra and passed on unchanged to every screen
     * opened from the menu.
     */
    public String userName;
    /**
     * Set to this activity in onCreate and used as the context for toasts and for the lookup
     * task's progress dialog.
     */
    Context mycontex;
    /**
     * Filled in onCreate with Settings.Secure.ANDROID_ID and sent as the "imei" form parameter on
     * upload.
     */
    String imei;
    /**
     * Number taken from the last accepted scan; clearform empties it, and the lookup task both
     * sends it and writes it into the number field.
     */
    String s_employee_in_out_no = "";
    /**
     * Menu list inside the drawer; its groups and children come from expandableListDetail.
     */
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    /**
     * Built from the key set of expandableListDetail, so a group position indexes this list and
     * the same title then looks up that group's children.
     */
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    /**
     * Eight values in a fixed order, written by insertemployeeinout and read by index in
     * uploadonlinerow; the two methods must agree on that order.
     */
    String[] onlinerow;
    /**
     * Start at 0.0 and change only when getlatlong finds a fix, so a failed lookup uploads the
     * previous coordinates or 0.0.
     */
    double n_lat = 0.0;
    double n_lon = 0.0;
    boolean gpson;
    /**
     * s_user_id is a copy of userName; it goes into the lookup, the upload and the extras used
     * when the screen reloads.
     */
    String s_repeat_flag, s_user_id;

    //It contains the ActionBarDrawerToggle instance
    private ActionBarDrawerToggle mDrawerToggle;

    //It contains the DrawerLayout instance
    private DrawerLayout mDrawerLayout;

    /**
     * Sets up the menu, drawer, scanner, buttons and action spinner. The scan launcher is
     * registered here because AndroidX accepts registerForActivityResult only before the activity
     * is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This title is later replaced by the group name when a menu group expands, and by the
        // drawer's open and closed titles.
        getSupportActionBar().setTitle("Employee In-Out");
        setContentView(R.layout.activity_employee_in_out);

        mycontex = this;
        // May be null if the caller did not supply the extra; it is forwarded as is.
        userName = getIntent().getStringExtra("userid");
        s_user_id = userName;

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Child labels from this map are compared as exact strings in the click handler below, so
        // renaming a label there changes which screen it opens.
        expandableListDetail = ExpandableListDataPump.getData();
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        // The adapter gets the same title list that the click handler indexes, which keeps group
        // positions consistent between the two.
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        //This method is called when the group is expanded
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Shows the expanded group's title in the action bar.
            @Override
            public void onGroupExpand(int groupPosition) {
                //set title when group is expanded
                getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));
            }
        });

        //This method is called when the group is collapsed
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            // Collapsing changes nothing, so the action bar keeps the title of the last expanded
            // group.
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        //This method is called when a child item is clicked
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Picks the target screen from the group title, then the child label; each match
            // starts that screen with userid and recalled "no" and finishes this one, so Back does
            // not return here. Returning false reports the click as not consumed.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // In "Purchase", "Fuel Purchase" opens the entry screen and any other child opens
                // the report.
                if(expandableListTitle.get(groupPosition).equals("Purchase")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Fuel Purchase")) {
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(), FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    } else {
                        Intent report = new Intent(getApplicationContext(), PurchaseReport.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        report.putExtras(bundle);
                        startActivity(report);
                        finish();
                    }
                }
                else if(expandableListTitle.get(groupPosition).equals("Dispatch")){
                    // Dispatch labels are tried in order; a label matching none of them falls to
                    // the final else and opens GatepassEntry.
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Outward Register")) {
                        Intent outwardregisterentry = new Intent(getApplicationContext(), OutwardRegisterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        outwardregisterentry.putExtras(bundle);
                        startActivity(outwardregisterentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle In")) {
                        Intent vehicleinwardentry = new Intent(getApplicationContext(), VehicleInwardEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehicleinwardentry.putExtras(bundle);
                        startActivity(vehicleinwardentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Master")) {
                        Intent vehiclemasterentry = new Intent(getApplicationContext(), VehicleMasterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehiclemasterentry.putExtras(bundle);
                        startActivity(vehiclemasterentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSeal.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSealIn.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VhlGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Milk Indent Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), MilkIndentGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle DIL Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), vehicle_dil_entry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Emp")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEmp.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Inward")){
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialInward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Outward")){
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialOutward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Employee In-Out")) {
                        // Starts a fresh instance of this same screen and finishes the current
                        // one, which leaves an empty form.
                        Intent tankersealentry = new Intent(getApplicationContext(), EmployeeInOut.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Material Checking")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else {
                        // Catch-all for any Dispatch child not named above.
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                }
                else if(expandableListTitle.get(groupPosition).equals("Store")){
                    // Only these two Store labels open a screen; any other Store child does
                    // nothing.
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Master")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Detail")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                else if(expandableListTitle.get(groupPosition).equals("QA")){
                    // The group is checked before the label, so these QA seal labels open the QA
                    // screens even though Dispatch has children with the same text.
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                // False lets the list apply its default child-click handling as well.
                return false;
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // Fixed blue background for the action bar on this screen.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar.setBackgroundDrawable(colorDrawable);

        // Initializing Drawer Layout and ActionBarToggle
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // mDrawerLayout must be assigned first because setupDrawer passes it to the toggle and
        // registers the toggle as its listener.
        setupDrawer();

        // Enabling the home button is what lets the drawer toggle receive the home press in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Runs when the scanner returns; every path that rejects or accepts a code calls clearform
        // first, so old form data never stays next to a new scan.
        ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
                result -> {
                    // Null contents means no code was read; if the original intent is present but
                    // has no missing-permission extra, nothing is shown and the form is left as it
                    // is.
                    if(result.getContents() == null) {
                        Intent originalIntent = result.getOriginalIntent();
                        if (originalIntent == null) {
                            clearform();
                            Toast.makeText(mycontex, "Cancelled", Toast.LENGTH_LONG).show();
                        } else if(originalIntent.hasExtra(Intents.Scan.MISSING_CAMERA_PERMISSION)) {
                            clearform();
                            Toast.makeText(mycontex, "Cancelled due to missing camera permission", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // QR payload is Base64; its first ';'-separated field is the in-out number
                        byte[] actualByte;
                        try {
                            actualByte = Base64.getDecoder().decode(result.getContents());
                        } catch (IllegalArgumentException e) {
                            clearform();
                            Toast.makeText(this, "QR Code is Not for Employee Out Going", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Decodes with the platform default charset and keeps the text before the
                        // first ';'; for example, decoded text "1234;A;B" yields "1234", and text
                        // with no ';' is used whole.
                        String in_out_no = new String(actualByte).split(";")[0];
                        // Only an all-digit first field is accepted as an in-out number; anything
                        // else gets the same rejection toast.
                        if(TextUtils.isDigitsOnly(in_out_no)){
                            clearform();
                            // Assigned after clearform, because clearform resets this field to "".
                            s_employee_in_out_no = in_out_no;
                            // Starts the background lookup using the number set just above.
                            getemployeeinoutdata();
                        } else {
                            clearform();
                            Toast.makeText(this, "QR Code is Not for Employee Out Going", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        final Button BarCode = (Button) this.findViewById(R.id.btnScan);
        BarCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses camera 0, no beep and no saved barcode image; the prompt text is shown over
                // the scanner view.
                ScanOptions scanOptions = new ScanOptions();
                scanOptions.setBeepEnabled(false);
                scanOptions.setCameraId(0);
                scanOptions.setPrompt("SCAN");
                scanOptions.setBarcodeImageEnabled(false);
                barcodeLauncher.launch(scanOptions);
            }
        });

        // Read once per screen instance; it is the value later uploaded as "imei".
        imei = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        Button insertdata = (Button) this.findViewById(R.id.btnSubmit);
        insertdata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uploads only when the number, name and action fields are all non-empty;
                // otherwise it shows a toast and sends nothing.
                if(validatedata()){
                    insertemployeeinout();
                }
                else{
                    Toast.makeText(EmployeeInOut.this, "Any Field Is Empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The leading "" entry means no action chosen: clearform selects it and validatedata
        // rejects it. The lookup selects the server's action_req by exact text match against these
        // entries.
        List<String> list_action_type = new ArrayList<String>();
        list_action_type.add("");
        list_action_type.add("Plant Out");
        list_action_type.add("Gate Out");
        list_action_type.add("Gate In");
        list_action_type.add("Plant In");

        // The spinner's adapter is this ArrayAdapter, which is why later code can cast it and call
        // getPosition.
        ArrayAdapter<String> adapter_action_type = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list_action_type);
        ((Spinner) findViewById(R.id.edtActionType)).setAdapter(adapter_action_type);

        ((EditText) findViewById(R.id.edtEmpInOutNo)).setFocusable(false);
        ((EditText) findViewById(R.id.edtEmpName)).setFocusable(false);
        ((Spinner) findViewById(R.id.edtActionType)).setFocusable(false);

        ((EditText) findViewById(R.id.edtEmpInOutNo)).setLongClickable(false);
        ((EditText) findViewById(R.id.edtEmpName)).setLongClickable(false);
        ((Spinner) findViewById(R.id.edtActionType)).setFocusable(false);
    }

    /**
     * Uses only the network provider's last known fix. When that returns null, or location may not
     * be read, n_lat and n_lon keep their previous values, which start at 0.0.
     */
    public void getlatlong(){
        // Either fine or coarse permission is enough. With neither granted the method returns
        // without asking for permission, and the old coordinates stay.
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        Location loc = null;
        if(locationManager != null) {
            // Reads only the cached fix and never requests a new one, so the position may be
            // stale.
            loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null) {
                n_lat = loc.getLatitude();
                n_lon = loc.getLongitude();
            }
        }
    }

    /**
     * Connects the drawer to the action-bar home icon and swaps the title as the drawer opens and
     * closes; invalidateOptionsMenu makes the menu rebuild for each state.
     */
    private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            //Called when a drawer has settled in a completely open state
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Dispatch");
                invalidateOptionsMenu();
                // creates call to onPrepareOptionsMenu()
            }

            //Called when a drawer has settled in a completely closed state
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Employee In Out");
                invalidateOptionsMenu();
                // creates call to onPrepareOptionsMenu()
            }
        };

        // Shows the drawer icon instead of the Up arrow on the home button.
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // The toggle has to be the drawer's listener or its open and close callbacks never run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Syncs the toggle after the drawer's saved state is restored, so the icon matches whether the
     * drawer is open.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Passes configuration changes to the toggle so its icon stays correct after, for example, a
     * rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The menu holds at least the logout item handled below.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Logout is checked before the drawer toggle, so only the home button falls through to it.
        int id = item.getItemId();

        if (id == R.id.action_logout) {
            // Opens SignIn without any extras and finishes this screen.
            Intent logout = new Intent(getApplicationContext(), SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }

        // Activate the navigation drawer toggle
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            // True means the toggle handled the press by opening or closing the drawer.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On each return to the screen the drawer is closed at once, with no animation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Looked up again here; it is the same view that onCreate found.
        mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    /**
     * Looks up the record for the current s_employee_in_out_no; callers must set that field first,
     * because its value is copied into the task arguments when execute is called.
     */
    public void getemployeeinoutdata() {

        class EmployeeInOutData extends AsyncTask<String, Void, String> {
            /**
             * Shown before the request starts and dismissed at the end of onPostExecute.
             */
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... arg) {
                InputStream is = null;
                String result = "";

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // Argument order comes from the execute call below: the number first, then the
                // user id.
                String employee_in_out_no = arg[0];
                String user_id = arg[1];
                nameValuePairs.add(new BasicNameValuePair("employee_in_out_no", employee_in_out_no));
                nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
                nameValuePairs.add(new BasicNameValuePair("rtype", "1"));

                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // A GET with the values in the query string; rtype=1 here and rtype=2 in the
                    // upload separate the two requests sent to the same endpoint.
                    HttpGet request = new HttpGet("https://portal.example/api/employee_in_out_api.php?employee_in_out_no=" + employee_in_out_no + "&user_id=" + user_id + "&rtype=1");
                    HttpResponse response = httpclient.execute(request);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();


                } catch (IOException e) {
                    // After an IOException, is stays null; the read below then throws, the
                    // exception is caught, and result stays "".
                    e.printStackTrace();
                }

                try {

                    // Reads the body as UTF-8 and joins the lines with no separator between them.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    is.close();


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Returns "" when the request or the read failed, which makes the JSON parse below
                // fail.
                return result.toString();

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // Expects a JSON array of objects that each hold STATUS and MESSAGE. An empty
                    // or non-array reply, or a missing key, ends in the catch toast asking for a
                    // new scan.
                    JSONArray jArray = new JSONArray(result);
                    // Every element is applied in turn, so with several objects the fields end up
                    // holding the last one's values.
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject jsonObject = jArray.getJSONObject(i);

                        final String status = jsonObject.getString("STATUS");
                        final String message = jsonObject.getString("MESSAGE");

                        // "Not_OK" shows the server's message and empties the form; any other
                        // status is treated as success.
                        if(status.equals("Not_OK")){
                            Toast.makeText(mycontex, message, Toast.LENGTH_SHORT).show();
                            clearform();
                        }
                        else{
                            // A successful reply must also hold emp_name and action_req, or
                            // getString throws and control goes to the catch below.
                            final String emp_name = jsonObject.getString("emp_name");
                            final String action_type = jsonObject.getString("action_req");
                            ((EditText) findViewById(R.id.edtEmpInOutNo)).setText(s_employee_in_out_no);
                            ((EditText) findViewById(R.id.edtEmpName)).setText(emp_name);
                            ((Spinner) findViewById(R.id.edtActionType)).setSelection(((ArrayAdapter) ((Spinner) findViewById(R.id.edtActionType)).getAdapter()).getPosition(action_type));

                            ((EditText) findViewById(R.id.edtEmpInOutNo)).setFocusable(false);
                            ((EditText) findViewById(R.id.edtEmpName)).setFocusable(false);
                            ((Spinner) findViewById(R.id.edtActionType)).setFocusable(false);

                            ((EditText) findViewById(R.id.edtEmpInOutNo)).setLongClickable(false);
                            ((EditText) findViewById(R.id.edtEmpName)).setLongClickable(false);
                            ((Spinner) findViewById(R.id.edtActionType)).setFocusable(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mycontex, "Employee Data Not Received, Scan Again", Toast.LENGTH_LONG).show();
                }
                // Reached after success and after a JSON error alike, so the dialog closes in both
                // cases.
                dialogue.dismiss();
            }
        }

        EmployeeInOutData employeeinoutlist = new EmployeeInOutData();
        // Passes a snapshot of the number and user id so the task does not read the fields later.
        employeeinoutlist.execute(new String[]{s_employee_in_out_no, s_user_id});

    }

    /**
     * Resets the scanned number, the three display fields and the remarks; the spinner goes back
     * to its "" entry at position 0.
     */
    public void clearform(){
        s_employee_in_out_no = "";
        ((EditText) findViewById(R.id.edtEmpInOutNo)).setText("");
        ((EditText) findViewById(R.id.edtEmpName)).setText("");
        ((Spinner) findViewById(R.id.edtActionType)).setSelection(((ArrayAdapter) ((Spinner) findViewById(R.id.edtActionType)).getAdapter()).getPosition(""));
        ((EditText) findViewById(R.id.edtRemarks)).setText("");
    }

    /**
     * Refreshes the location, packs the form into onlinerow and starts the upload; validatedata is
     * expected to have passed first.
     */
    public void insertemployeeinout(){
        getlatlong();
        try {
            // Slots 0 to 7 are number, name, action, remarks, device id, user id, latitude and
            // longitude, matching the indices read in uploadonlinerow.
            onlinerow= new String[8];
            onlinerow[0] = ((EditText) findViewById(R.id.edtEmpInOutNo)).getText().toString();
            onlinerow[1] = ((EditText) findViewById(R.id.edtEmpName)).getText().toString();
            // getSelectedItem is not null because the spinner's adapter always has entries.
            onlinerow[2] = ((Spinner) findViewById(R.id.edtActionType)).getSelectedItem().toString();
            onlinerow[3] = ((EditText) findViewById(R.id.edtRemarks)).getText().toString();
            onlinerow[4] = imei;
            onlinerow[5] = s_user_id;
            onlinerow[6] = String.valueOf(n_lat);
            onlinerow[7] = String.valueOf(n_lon);
            uploadonlinerow();
        } catch (Exception e) {
            // Any exception while gathering the row shows its message in a toast, and the upload
            // is not started.
            Toast.makeText(EmployeeInOut.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the collected row with rtype=2 and shows the server's reply in an alert. When no reply
     * comes (a network error), a toast says so and the form stays for another submit.
     */
    public void uploadonlinerow() {
        // Sends one upload on a background thread; the outcome appears either as a toast or as an
        // alert whose OK button reloads the screen.
        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                dialogue = new ProgressDialog(EmployeeInOut.this);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String[]... params) {
                // Stays empty when the request fails, which onPostExecute reads as a failed save.
                StringBuffer sb = new StringBuffer("");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // Indices must follow the slot order set in insertemployeeinout.
                nameValuePairs.add(new BasicNameValuePair("empinoutno", params[0][0]));
                nameValuePairs.add(new BasicNameValuePair("empname", params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("actiontype", params[0][2]));
                nameValuePairs.add(new BasicNameValuePair("remarks", params[0][3]));
                nameValuePairs.add(new BasicNameValuePair("imei", params[0][4]));
                nameValuePairs.add(new BasicNameValuePair("userid", params[0][5]));
                nameValuePairs.add(new BasicNameValuePair("lat", params[0][6]));
                nameValuePairs.add(new BasicNameValuePair("lon", params[0][7]));
                // rtype=2 marks this POST as the save request.
                nameValuePairs.add(new BasicNameValuePair("rtype", "2"));

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://portal.example/api/employee_in_out_api.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    // Only the first line of the reply is kept; try-with-resources closes the
                    // reader and so the response stream.
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()))) {
                        String line = null;
                        if ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                    }

                } catch (ClientProtocolException cpe) {

                } catch (IOException ioe) {

                }

                // "" means the request failed or the server sent an empty body.
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogue.dismiss();
                // An empty reply leaves the form filled in so the same data can be submitted
                // again.
                if (result.isEmpty()) {
                    Toast.makeText(EmployeeInOut.this, "Data Not Saved, Check Network And Submit Again", Toast.LENGTH_LONG).show();
                    return;
                }
                // Any non-empty reply, whatever its content, is shown as the alert message.
                alertbox(result);
            }

            /**
             * The alert ignores touches outside it, so the only way out is OK, which reloads this
             * screen.
             */
            public void alertbox(String msg) {
                AlertDialog alertDialog = new AlertDialog.Builder(EmployeeInOut.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setMessage(msg);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", s_user_id);
                        // recalled is "yes" here, unlike the "no" that the menu sends when it
                        // opens screens.
                        bundle.putString("recalled", "yes");
                        // The extras are merged into the intent that started this screen, so the
                        // reload keeps any other extras it carried.
                        getIntent().putExtras(bundle);
                        // Starting the same intent and then finishing creates a new instance with
                        // an empty form.
                        EmployeeInOut.this.startActivity(EmployeeInOut.this.getIntent());
                        finish();
                    }
                });
                alertDialog.show();
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(onlinerow);
    }

    /**
     * Checks only the number, name and action; remarks may be empty. The number and name fields
     * cannot be typed into, so they hold text only after a lookup fills them.
     */
    public boolean validatedata() {
        String v1 = ((EditText) findViewById(R.id.edtEmpInOutNo)).getText().toString();
        String v2 = ((EditText) findViewById(R.id.edtEmpName)).getText().toString();
        String v3 = ((Spinner) findViewById(R.id.edtActionType)).getSelectedItem().toString();

        // An action still at the "" entry fails the check even when the number and name are
        // present.
        return (!v1.equals("") && !v2.equals("") && !v3.equals(""));
    }

}
