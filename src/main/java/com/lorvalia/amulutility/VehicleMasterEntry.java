/*
 * Runs the vehicle master screen. A scanned barcode becomes a vehicle id that is looked up on the
 * server to fill the form, and Submit posts the edited form back. onCreate wires the navigation
 * list, drawer, scanner and Submit button, then starts getsection, whose background request stores
 * the user's section id in s_section_id for later uploads. A scan clears the form, writes the id
 * and calls getvehicledata. Submit runs validatedata, then checkvehiclenoformat, then
 * insertvehicleMaster, which fills the shared onlinerow array that uploadonlinerow sends. Each
 * server call is an AsyncTask that shows a progress dialog while it runs, and the server's reply
 * to an upload leads to a restart of the screen.
 */
package com.lorvalia.amulutility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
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

public class VehicleMasterEntry extends AppCompatActivity {

    /**
     * Login id taken from the "userid" extra. It is copied into s_user_id and passed on to every
     * screen opened from the navigation list.
     */
    public String userName;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Activity context used by the progress dialogs of getsection and getvehicledata. It is set at
     * the start of onCreate, before either task can run.
     */
    Context mycontex;
    SQLiteDatabase mydatabase;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    /**
     * Maps each group title to its child labels. Routing in onChildClick looks up the tapped label
     * by group title and child index and compares labels as exact strings, so a label that matches
     * no branch falls to an else branch or does nothing.
     */
    HashMap<String, List<String>> expandableListDetail;
    /**
     * Holds the Settings.Secure.ANDROID_ID value read in onCreate, which is sent as the "imei"
     * form field. It is null until onCreate reads it.
     */
    String imei;
    /**
     * Holds ten upload values in the order that doInBackground of uploadonlinerow reads them, from
     * index 0, the vehicle number, to index 9, the vehicle id. insertvehicleMaster must fill it
     * before uploadonlinerow runs, because the task receives this array.
     */
    String[] onlinerow;
    /**
     * s_user_id mirrors userName. s_section_id stays null until getsection succeeds with a reply
     * other than "0", and its value is what goes out as "sectionid".
     */
    String s_repeat_flag, s_user_id, s_section_id, s_section_name, s_vehicle_no, s_party_name, s_vendor_code, s_driver_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set before setContentView, on the action bar that the AppCompat theme
        // supplies. Group expansion and the drawer callbacks change it later.
        this.getSupportActionBar().setTitle("Vehicle Master");
        setContentView(R.layout.activity_vehicle_master_entry);

        mycontex = this;
        // A missing extra leaves userName and s_user_id null, and that value is then handed to
        // getsection and the upload as the user id.
        userName = getIntent().getStringExtra("userid");
        s_user_id = userName;

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        expandableListDetail = ExpandableListDataPump.getData();
        // Group positions index this list, so the iteration order of the map's keys decides which
        // group a position refers to.
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group shows its title in the action bar. The collapse listener below
                // is empty, so collapsing leaves the title as it is.
                getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Routes a tapped child to its screen by comparing the group title first and then the
        // child label.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Each matched branch starts the target screen with "userid" and "recalled" =
                // "no", then finishes this activity, so Back does not return here. In Purchase,
                // any label other than "Fuel Purchase" opens PurchaseReport.
                if (expandableListTitle.get(groupPosition).equals("Purchase")) {
                    if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Fuel Purchase")) {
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

                } else if (expandableListTitle.get(groupPosition).equals("Dispatch")) {
                    if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Outward Register")) {
                        Intent outwardregisterentry = new Intent(getApplicationContext(), OutwardRegisterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        outwardregisterentry.putExtras(bundle);
                        startActivity(outwardregisterentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle In")) {
                        Intent vehicleinwardentry = new Intent(getApplicationContext(), VehicleInwardEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehicleinwardentry.putExtras(bundle);
                        startActivity(vehicleinwardentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle Master")) {
                        // Choosing Vehicle Master from this screen starts a fresh copy of it and
                        // finishes this one, so the new copy runs onCreate with an empty form and
                        // fetches the section again.
                        Intent vehiclemasterentry = new Intent(getApplicationContext(), VehicleMasterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehiclemasterentry.putExtras(bundle);
                        startActivity(vehiclemasterentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSeal.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal In")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSealIn.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VhlGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Milk Indent Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), MilkIndentGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle DIL Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), vehicle_dil_entry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Security Penalty Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Security Penalty Emp")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEmp.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Returnable Material Inward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialInward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Returnable Material Outward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialOutward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Employee In-Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), EmployeeInOut.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle Material Checking")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else {
                        // Any Dispatch label not matched above falls through to GatepassEntry.
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                } else if (expandableListTitle.get(groupPosition).equals("Store")) {
                    // In Store and QA only the listed labels act. Any other label in those groups
                    // starts nothing, and this screen stays open.
                    if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Material Master")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Material Detail")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                } else if (expandableListTitle.get(groupPosition).equals("QA")) {
                    if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal Out")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    } else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal In")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                // The listener returns false on every path, including after a screen was started,
                // so the click is reported as not consumed.
                return false;
            }
        });
        ActionBar actionBar = getSupportActionBar();
        // Paints the action bar a fixed colour parsed from a hex string. Color.parseColor throws
        // IllegalArgumentException on a malformed string, which would stop onCreate.
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar.setBackgroundDrawable(colorDrawable);

        /* initializing variables */
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setupDrawer needs mDrawerLayout, so the layout is looked up first. onPostCreate and
        // onConfigurationChanged later use the toggle that setupDrawer creates.
        setupDrawer();

        // Shows the home button that the drawer toggle answers in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Register the launcher and result handler
        ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
                result -> {
                    // A null result means the scan was cancelled or returned nothing. Either way
                    // the form is cleared so that no earlier vehicle's data stays on screen.
                    if(result.getContents() == null) {
                        Toast.makeText(VehicleMasterEntry.this, "Cancelled", Toast.LENGTH_SHORT).show();
                        clearform();
                    } else {
                        // Clearing runs before the scanned text is written, because clearform also
                        // empties edtVehicleId. getvehicledata then reads the id back from that
                        // field.
                        clearform();
                        ((EditText) findViewById(R.id.edtVehicleId)).setText(result.getContents());
                        getvehicledata();
                    }
                });

        /* Scan Button Click Listener */
        Button BarCode = (Button) findViewById(R.id.btnScan);
        // The launcher is a local variable registered during onCreate, since the activity result
        // API requires registration before the activity starts. This listener captures it, which
        // keeps it reachable for later clicks.
        BarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanOptions scanOptions = new ScanOptions();
                scanOptions.setBeepEnabled(false);
                scanOptions.setCameraId(0);  // Use a specific camera of the device
                scanOptions.setPrompt("SCAN");
                scanOptions.setBarcodeImageEnabled(false);
                // Launching opens the scanner. Its result arrives in the callback registered
                // above, not here.
                barcodeLauncher.launch(scanOptions);
            }
        });

        /* Fetch Android ID, used as the device id */
        imei = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        /* Insert Data */
        Button insertdata = (Button) findViewById(R.id.btnSubmit);
        // Submit first checks that all six fields are non-empty, then checks the vehicle number
        // format, and only then builds and uploads the row. Each failed check shows its own toast
        // and sends nothing.
        insertdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validatedata()) {
                    if (checkvehiclenoformat()) {
                        insertvehicleMaster();
                    } else {
                        Toast.makeText(VehicleMasterEntry.this, "Required Vehicle No Format : xx 00 xx 0000", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(VehicleMasterEntry.this, "Any Field Is Empty", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Starts the section fetch for s_user_id. Until its reply arrives s_section_id is still
        // null, so an upload started before then sends a null section id.
        getsection();
    }

    private void setupDrawer() {
        // The toggle ties the drawer to the home button. Opening the drawer shows "Dispatch" as
        // the title and closing it restores "Vehicle Master", and both rebuild the options menu
        // through invalidateOptionsMenu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Dispatch");
                invalidateOptionsMenu();
            }
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Vehicle Master");
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the drawer listener is what makes the open and close callbacks
        // above fire.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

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
        // Returning true shows the inflated menu, which holds the logout item handled in
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        int id = menuitem.getItemId();

        // Logout opens SignIn with no extras and finishes this screen. Any other item goes to the
        // drawer toggle, which consumes the home button, and whatever the toggle does not handle
        // goes to the superclass.
        if (id == R.id.action_logout) {
            Intent logout = new Intent(getApplicationContext(), SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }
        if (mDrawerToggle.onOptionsItemSelected(menuitem)) {
            return true;
        }
        return super.onOptionsItemSelected(menuitem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer is looked up again and closed without animation on each resume, so returning
        // to this screen shows it shut.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    /**
     * Fetches the section id for s_user_id once per start of the screen. The reply either updates
     * s_section_id or turns Submit off, as onPostExecute describes.
     */
    public void getsection() {
        class GetSection extends AsyncTask<String, Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                // The dialog is created on the UI thread before the request and dismissed in
                // onPostExecute on both outcomes, so it covers the whole wait.
                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... arg) {
                // Sends the user id as the form field "userid". sb stays empty if building the
                // entity, executing the request or reading throws an IOException, and
                // onPostExecute treats that empty string as a network failure.
                StringBuffer sb = new StringBuffer("");
                String userid = arg[0];
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = "https://utility-server.example/utility/getsection.php";
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = "";
                    // Only the first line of the response is used
                    if ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                // "0" from the server leaves s_section_id unchanged. An empty string, returned
                // when the request throws IOException, is told and turns Submit off, so nothing
                // is sent without the section until the screen is opened again.
                if (result.isEmpty()) {
                    Toast.makeText(VehicleMasterEntry.this, "Section Not Received, Check Network", Toast.LENGTH_LONG).show();
                    findViewById(R.id.btnSubmit).setEnabled(false);
                } else if (!result.equals("0")) {
                    s_section_id = result;
                }
                dialogue.dismiss();
            }
        }
        GetSection asyncTask = new GetSection();
        asyncTask.execute(s_user_id);
    }

    /**
     * Looks up the vehicle id currently in edtVehicleId and fills the form from the server's JSON
     * reply. It is called after a scan has written the id.
     */
    public void getvehicledata() {
        class VehicleData extends AsyncTask<String, Void, String> {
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
                String vehicle_id = arg[0];
                nameValuePairs.add(new BasicNameValuePair("vehicle_id", vehicle_id));

                // Send request to the server
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // The id travels in the query string, URL-encoded as UTF-8, so spaces and
                    // symbols in a scanned code survive; for example "AB 12" is sent as "AB+12".
                    String url = "https://utility-server.example/utility/getvehicledata.php?vehicle_id=" + URLEncoder.encode(vehicle_id, "UTF-8");
                    HttpGet request = new HttpGet(url);
                    HttpResponse response = httpclient.execute(request);

                    // If execute or getContent throws, is stays null. Building the reader below
                    // then throws, the general catch absorbs it, and result stays empty.
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Read Content from Buffer.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"))) {
                    String line = null;
                    // Lines are joined with no separator, so a reply spread over several lines is
                    // rebuilt as a single string for the JSON parser.
                    while ((line = reader.readLine()) != null) {
                        result = result + line;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    JSONArray jArray = new JSONArray(result);
                    // An empty or non-array response throws JSONException, leaves the fields
                    // cleared and is reported in a toast. For several elements each one
                    // overwrites the fields, so the last one wins. A missing key stops filling
                    // at that field.
                    for (int i = 0; i < jArray.length(); i++) {
                        // The vehicle id field is rewritten last, from nu_vehicle_no, so the form
                        // shows the server's id rather than the raw scanned text.
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        ((EditText) findViewById(R.id.edtVehicleNo)).setText(jsonObject.getString("vc_vehicle_no"));
                        ((EditText) findViewById(R.id.edtPartyName)).setText(jsonObject.getString("vc_party_name"));
                        ((EditText) findViewById(R.id.edtVendorCode)).setText(jsonObject.getString("vc_vendor_code"));
                        ((EditText) findViewById(R.id.edtDriverName)).setText(jsonObject.getString("vc_driver_name"));
                        ((EditText) findViewById(R.id.edtSectionName)).setText(jsonObject.getString("vc_section_name"));
                        ((EditText) findViewById(R.id.edtVehicleId)).setText(jsonObject.getString("nu_vehicle_no"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(VehicleMasterEntry.this, "Vehicle Data Not Received, Scan Again", Toast.LENGTH_LONG).show();
                }
                // The catch does not leave the method early, so the dialog is dismissed after both
                // a successful fill and a JSON failure.
                dialogue.dismiss();
            }
        }
        VehicleData asyncTask = new VehicleData();
        // The trimmed text of edtVehicleId is the request argument, so leading and trailing spaces
        // from the scan are dropped before lookup.
        asyncTask.execute(((EditText) findViewById(R.id.edtVehicleId)).getText().toString().trim());
    }

    /**
     * Empties all six form fields, including the vehicle id. It does not reset s_section_id,
     * onlinerow or any other field of the activity.
     */
    public void clearform() {
        ((EditText) findViewById(R.id.edtVehicleNo)).setText("");
        ((EditText) findViewById(R.id.edtPartyName)).setText("");
        ((EditText) findViewById(R.id.edtVendorCode)).setText("");
        ((EditText) findViewById(R.id.edtDriverName)).setText("");
        ((EditText) findViewById(R.id.edtSectionName)).setText("");
        ((EditText) findViewById(R.id.edtVehicleId)).setText("");
    }

    /* Insert Vehicle Master Entry */
    public void insertvehicleMaster() {
        // Copies the form into onlinerow in the fixed index order that the upload reads. Only the
        // vehicle id is trimmed here, because checkvehiclenoformat has already trimmed and
        // upper-cased the vehicle number on Submit. Index 8 goes out as an empty remarks field.
        try {
            onlinerow = new String[10];
            onlinerow[0] = ((EditText) findViewById(R.id.edtVehicleNo)).getText().toString();
            onlinerow[1] = ((EditText) findViewById(R.id.edtPartyName)).getText().toString();
            onlinerow[2] = ((EditText) findViewById(R.id.edtVendorCode)).getText().toString();
            onlinerow[3] = ((EditText) findViewById(R.id.edtDriverName)).getText().toString();
            onlinerow[4] = ((EditText) findViewById(R.id.edtSectionName)).getText().toString();
            onlinerow[5] = imei;
            onlinerow[6] = s_user_id;
            onlinerow[7] = s_section_id;
            onlinerow[8] = "";
            onlinerow[9] = ((EditText) findViewById(R.id.edtVehicleId)).getText().toString().trim();
            uploadonlinerow();
        } catch (Exception e) {
            // Any exception while reading the form or starting the task is shown as a toast with
            // its message.
            Toast.makeText(VehicleMasterEntry.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /* Uploading Vehicle Master row */
    public void uploadonlinerow() {
        // Posts onlinerow as ten form fields and shows the server's reply in a dialog whose OK
        // button restarts the screen.
        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                // Uses the activity itself as the dialog context, the same object that mycontex
                // refers to.
                dialogue = new ProgressDialog(VehicleMasterEntry.this);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String[]... params) {
                StringBuffer sb = new StringBuffer("");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // Getting the user String data
                nameValuePairs.add(new BasicNameValuePair("vehicleno", params[0][0]));
                // Field names are fixed by index, and params[0] is the onlinerow array passed to
                // execute. Moving a value to another index in insertvehicleMaster would therefore
                // send it under a different field name.
                nameValuePairs.add(new BasicNameValuePair("partyname", params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("vendorcode", params[0][2]));
                nameValuePairs.add(new BasicNameValuePair("drivername", params[0][3]));
                nameValuePairs.add(new BasicNameValuePair("sectionname", params[0][4]));
                nameValuePairs.add(new BasicNameValuePair("imei", params[0][5]));
                nameValuePairs.add(new BasicNameValuePair("userid", params[0][6]));
                nameValuePairs.add(new BasicNameValuePair("sectionid", params[0][7]));
                nameValuePairs.add(new BasicNameValuePair("remarks", params[0][8]));
                nameValuePairs.add(new BasicNameValuePair("vehicleid", params[0][9]));
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    String url = "https://utility-server.example/utility/vehiclemaster.php";
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = "";
                    // Only the first line of the response is used
                    if ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                } catch (ClientProtocolException cpe) {
                } catch (IOException ioe) {
                }
                // Network and protocol errors are swallowed, so a failed upload returns an empty
                // string, which onPostExecute reports in a toast, keeping the form.
                return sb.toString();
            }

            /**
             * The dialog is dismissed before the empty check, so after a failed upload the form
             * stays on screen, still filled, ready for another Submit.
             */
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogue.dismiss();
                if (result.isEmpty()) {
                    Toast.makeText(VehicleMasterEntry.this, "Data Not Saved, Check Network And Submit Again", Toast.LENGTH_LONG).show();
                    return;
                }
                // Any non-empty first line is shown as it is, whether it reports success or an
                // error, because the code does not inspect its content.
                alertbox(result);
            }

            /**
             * Touching outside the dialog does not dismiss it, so the user reaches the restart
             * through the OK button.
             */
            public void alertbox(String msg) {
                AlertDialog alertDialog = new AlertDialog.Builder(VehicleMasterEntry.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setMessage(msg);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // OK relaunches this activity with its own intent, now carrying "recalled"
                        // = "yes" and the same user id, and then finishes the current copy. The
                        // new copy starts with an empty form and fetches the section again.
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", s_user_id);
                        bundle.putString("recalled", "yes");
                        getIntent().putExtras(bundle);
                        startActivity(getIntent());
                        finish();
                    }
                });
                alertDialog.show();
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(onlinerow);
    }

    /* Validating the Screen Data */
    public boolean validatedata() {
        // Returns true only when all six fields are non-empty. The text is not trimmed first, so a
        // field that holds only spaces passes.
        boolean flag;
        String v1, v2, v3, v4, v5, v6;
        v1 = ((EditText) findViewById(R.id.edtVehicleNo)).getText().toString();
        v2 = ((EditText) findViewById(R.id.edtPartyName)).getText().toString();
        v3 = ((EditText) findViewById(R.id.edtVendorCode)).getText().toString();
        v4 = ((EditText) findViewById(R.id.edtDriverName)).getText().toString();
        v5 = ((EditText) findViewById(R.id.edtSectionName)).getText().toString();
        v6 = ((EditText) findViewById(R.id.edtVehicleId)).getText().toString();
        if (!v1.equals("") && !v2.equals("") && !v3.equals("") && !v4.equals("") && !v5.equals("") && !v6.equals("")) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Trims and upper-cases the vehicle number and writes it back into the field, even when the
     * check then fails. It then requires more than 11 characters and exactly four space-separated
     * parts: letters, digits, letters, digits.
     */
    public boolean checkvehiclenoformat() {
        String vehno = ((EditText) findViewById(R.id.edtVehicleNo)).getText().toString().trim();
        vehno = vehno.toUpperCase();
        ((EditText) findViewById(R.id.edtVehicleNo)).setText(vehno);
        // Example: "GJ 05 AB 1234" is 13 characters and splits into GJ, 05, AB and 1234, so it
        // passes. "GJ 05 A 1234" is 12 characters with a one-letter third part, so it also passes.
        if (vehno.length() > 11) {
            // A split limit of 0 drops trailing empty strings, and the trim above has already
            // removed any trailing spaces.
            String[] arrOfStr = vehno.split(" ", 0);
            if (arrOfStr.length == 4) {
                for (int i = 0; i < 4; i++) {
                    // At exactly 12 characters the third part must be a single letter. "GJ 5 AB
                    // 1234" is 12 characters with AB in third place, so it is rejected here.
                    if (i == 2 && arrOfStr[i].length() > 1 && vehno.length() == 12) {
                        return false;
                    }
                    // Both patterns end in *, so they also accept an empty part, which split
                    // produces between two adjacent spaces. Apart from the 12-character rule
                    // above, part lengths are not limited.
                    if (i == 0 || i == 2) {
                        if (!arrOfStr[i].matches("^[a-zA-Z]*$")) {
                            return false;
                        }
                    }
                    if (i == 1 || i == 3) {
                        if (!arrOfStr[i].matches("^[0-9]*$")) {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
