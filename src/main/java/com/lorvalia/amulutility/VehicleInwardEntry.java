/*
 * Records a vehicle's arrival at the gate. The user scans a QR code, and the form is filled either
 * from the code itself or from a server lookup; Submit then posts the form, the device's
 * ANDROID_ID, the user id and the section id to a server and shows the server's reply. While the
 * screen is created, a background request loads the section id for the user, and if that request
 * fails Submit is turned off. A navigation drawer holds an expandable menu whose child items open
 * other screens with the user id and close this one. Network calls run in AsyncTask subclasses
 * whose onPostExecute updates the views, and the fields s_vehicle_id, s_section_id and onlinerow
 * carry state between the scan handler, those tasks and the submit path.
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
import android.text.InputType;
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

public class VehicleInwardEntry extends AppCompatActivity {

    /**
     * Read from the "userid" intent extra and passed on to every screen the menu opens. It is null
     * when the extra is absent, and s_user_id then copies that null into the section request and
     * the upload.
     */
    public String userName;
    SQLiteDatabase mydatabase;
    /**
     * Filled by insertvehicleinward and read by uploadonlinerow. The index order must match the
     * nine form keys posted there.
     */
    String[] onlinerow;
    Context mycontex;
    /**
     * Holds the Settings.Secure ANDROID_ID, not a modem identifier, and is sent under the key
     * "imei".
     */
    String imei;
    String s_user_id;
    String s_party_name;
    String s_vendor_code;
    String s_driver_name;
    /**
     * Stays null until getsection stores a non-empty reply other than "0", so an upload sent
     * before that carries no section id.
     */
    String s_section_id;
    String s_section_name;
    String s_vehicle_no;
    String s_repeat_flag;
    /**
     * Holds the raw text of the last scanned code. clearform resets it to "", so after an "LS"
     * code it is empty.
     */
    String s_vehicle_id="";

    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    /**
     * Keyed by group title; each list holds the child labels that the child-click handler compares
     * by exact text.
     */
    HashMap<String, List<String>> expandableListDetail;
    List<String> expandableListTitle;

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Vehicle In");
        setContentView(R.layout.activity_vehicle_inward_entry);
        mycontex=this;
        userName = getIntent().getStringExtra("userid");
        s_user_id=userName;

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        expandableListDetail = ExpandableListDataPump.getData();
        // Groups appear in the map's keySet iteration order, and groupPosition indexes this list,
        // so the title lookup in each listener depends on this same order.
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
//        Here List contain only key values

        expandableListAdapter = new CustomExpandableListAdapter(VehicleInwardEntry.this,
                expandableListTitle, expandableListDetail);
//Bind Adapter class with ExpandableListView class obj.

        expandableListView.setAdapter(expandableListAdapter);
        // Expanding a group shows its title in the action bar. Closing the drawer later sets the
        // title back to "Vehicle In".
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

        // Picks the target screen by comparing the group title and then the child label as
        // strings, so renaming a menu entry in the data source without changing it here sends that
        // entry to a fallback branch or to nothing. Every branch passes "userid" and
        // "recalled"="no" and finishes this activity, so Back does not return here.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View v, int groupPosition, int childPosition, long id) {
                // In the Purchase group only "Fuel Purchase" is matched by name; any other child
                // opens PurchaseReport.
                if (expandableListTitle.get(groupPosition).equals("Purchase")) {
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
                } else if (expandableListTitle.get(groupPosition).equals("Dispatch")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Outward Register")) {
                        Intent outwardregisterentry = new Intent(getApplicationContext(), OutwardRegisterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        outwardregisterentry.putExtras(bundle);
                        startActivity(outwardregisterentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle In")) {
                        // Choosing "Vehicle In" starts a new copy of this same screen and finishes
                        // the current one, which gives an empty form and a fresh section request.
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
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Milk Indent Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), MilkIndentGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle DIL Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), vehicle_dil_entry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Emp")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEmp.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Inward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialInward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Outward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialOutward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Employee In-Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), EmployeeInOut.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Material Checking")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else {
                        // Any Dispatch child not matched above, including a label added later,
                        // opens GatepassEntry.
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                } else if (expandableListTitle.get(groupPosition).equals("Store")) {
                    // In the Store and QA groups an unmatched child has no else branch, so the
                    // click does nothing.
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Master")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Detail")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                } else if (expandableListTitle.get(groupPosition).equals("QA")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });

//        Navigation Drawer Items
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar.setBackgroundDrawable(colorDrawable);
        // Must be found before setupDrawer, which hands this layout to the toggle.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawer();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Registered during onCreate because the Activity Result API requires a launcher to be
        // registered before the activity is started; the Scan button only launches it.
        ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
                result -> {
                    // A null content means the scanner closed without a code, so the form is
                    // cleared as well as toasted.
                    if (result.getContents() == null) {
                        Toast.makeText(VehicleInwardEntry.this, "Cancelled", Toast.LENGTH_SHORT).show();
                        clearform();
                    } else {
                        s_vehicle_id=result.getContents();
                        // The scan is split on ';'. For example "LS;a;b;c;d;e" gives six parts, so
                        // the vendor code is "c", the party name "d" and the section name "e". A
                        // code whose first part is not "LS" is never split further here.
                        String[] separated = s_vehicle_id.split(";");
                        // A code starting with "LS" carries vendor code, party name and section
                        // name in parts 3, 4 and 5. It therefore needs at least six ';'-separated
                        // parts; a shorter one is refused.
                        if (separated[0].equals("LS") && separated.length < 6) {
                            Toast.makeText(VehicleInwardEntry.this, "QR Code is Not a Vendor Code", Toast.LENGTH_SHORT).show();
                            clearform();
                        } else if (separated[0].equals("LS")) {
                            // Clearing first removes values from an earlier scan and resets
                            // s_vehicle_id, so only the three scanned fields are filled.
                            clearform();
                            ((EditText) findViewById(R.id.edtVendorCode)).setText(separated[3]);
                            ((EditText) findViewById(R.id.edtPartyName)).setText(separated[4]);
                            ((EditText) findViewById(R.id.edtSectionName)).setText(separated[5]);

                            ((EditText) findViewById(R.id.edtPartyName)).setFocusable(false);
                            ((EditText) findViewById(R.id.edtVendorCode)).setFocusable(false);
                            ((EditText) findViewById(R.id.edtPartyName)).setLongClickable(false);
                            ((EditText) findViewById(R.id.edtVendorCode)).setLongClickable(false);
                            // An "LS" code carries no vehicle number, so this field is made
                            // editable and focused for typing. A lookup-filled form locks it
                            // instead.
                            EditText edit=(EditText) this.findViewById(R.id.edtVehicleNo);
                            edit.setFocusable(true);
                            edit.setFocusableInTouchMode(true);
                            edit.setInputType(InputType.TYPE_CLASS_TEXT);
                            edit.requestFocus();
                            } else {
                            // Any code not starting with "LS" is sent whole as the vehicle id. The
                            // form is not cleared first, so old values stay until the reply
                            // overwrites them.
                            getvehicledata();
                        }
                    }
                });

        // Each press builds new ScanOptions with the beep and the barcode image turned off, then
        // starts the scanner through the launcher registered above.
        Button BarCode = (Button) findViewById(R.id.btnScan);
        BarCode.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ScanOptions scanOptions = new ScanOptions();
                    scanOptions.setBeepEnabled(false);
                    scanOptions.setCameraId(0);
                    scanOptions.setPrompt("SCAN");
                    scanOptions.setBarcodeImageEnabled(false);
                    barcodeLauncher.launch(scanOptions);
                }
            });

        // Read once per screen and reused for every upload from it.
        imei = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);

        Button insertdata = (Button) findViewById(R.id.btnSubmit);
        insertdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are checked before the number format. checkvehiclenoformat also
                // writes the trimmed, upper-cased number back into the field even when it rejects
                // it.
                if (validatedata()) {
                    if (checkvehiclenoformat()) {
                        insertvehicleinward();
                    } else {
                        Toast.makeText(VehicleInwardEntry.this, "Required Vehicle No Format : xx 00 xx 0000", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(VehicleInwardEntry.this, "Any Field Is Empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Runs last in onCreate so the Submit button and the progress dialog's context already
        // exist when the task reports.
        getsection();
    }

    //    Navigation Drawer items
    private void setupDrawer() {
        // While the drawer is open the bar reads "Dispatch"; on close it goes back to "Vehicle
        // In". Both calls rebuild the options menu.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Dispatch");
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Vehicle In");
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Without this listener the toggle would not follow drawer slides, and the open and close
        // title changes would never run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the hamburger indicator with the drawer's restored open or closed state once the
        // view state is restored.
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
        // Logout is checked before the toggle, so it always opens SignIn and finishes this screen.
        // Nothing is passed along.
        if (item.getItemId()==R.id.action_logout){
            Intent logout = new Intent(getApplicationContext(), SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }
        // The toggle consumes the home/up button, opening or closing the drawer instead of
        // navigating up.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closing without animation on every resume means that coming back to this screen never
        // shows the drawer left open.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    //    Navigation Drawer items end

    public  void getsection(){
        // Posts the user id as a form field and passes the reply's text on to onPostExecute. A
        // progress dialog blocks the screen meanwhile.
        class GetSection extends AsyncTask<String,Void,String> {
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
                StringBuffer sb=new StringBuffer("");
                String userid=arg[0];

                List<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid",userid));
                try
                {
                    HttpClient httpClient=new DefaultHttpClient();
                    HttpPost httpPost=new HttpPost("https://utility-server.example/utility/getsection.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response=httpClient.execute(httpPost);
                    BufferedReader in=new BufferedReader
                            (new InputStreamReader(response.getEntity().getContent()));
                    String line;
                    // Only the first line of the reply is read; anything after it is ignored.
                    if ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                } catch(IOException e){ e.printStackTrace();}
                // On a network failure this returns "", which onPostExecute reports and does not
                // store.
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                // A reply of "0" leaves s_section_id as it was. A failed request ("") is told and
                // turns Submit off, so nothing is sent without the section until the screen is
                // opened again. Any other text is stored unchanged as the section id.
                if (result.isEmpty()) {
                    Toast.makeText(VehicleInwardEntry.this, "Section Not Received, Check Network", Toast.LENGTH_LONG).show();
                    // The button stays off for the life of this screen. Reopening the screen, for
                    // example from the success dialog, runs the request again.
                    findViewById(R.id.btnSubmit).setEnabled(false);
                } else if (!result.equals("0")){

                        s_section_id=result;
                }
                // The dialog is dismissed on every path, after the result has been handled.
                dialogue.dismiss();
            }
        }

        GetSection gs=new GetSection();
        gs.execute(s_user_id);
    }

    public void getvehicledata() {

        // Looks up a scanned vehicle id on the server and fills the form from the JSON array it
        // returns.
        class VehicleData extends AsyncTask<String, Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            protected String doInBackground(String... arg) {
                InputStream is = null;
                String result = "";
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                //GETTING PASSED PARAMETERS
                String vehicle_id = arg[0];
                nameValuePairs.add(new BasicNameValuePair("vehicle_id", vehicle_id));
                //HTTP GET request with the vehicle id in the query string
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // The id is URL-encoded, so ';', spaces and other characters in the scanned
                    // text reach the server intact in the query string.
                    HttpGet request = new HttpGet("https://utility-server.example/utility/getvehicledata.php?vehicle_id="+URLEncoder.encode(vehicle_id, "UTF-8"));
                    HttpResponse response = httpclient.execute(request);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();

                } catch(IOException e){e.printStackTrace();}

                try {
                    // If the request failed, is is null. The exception is caught here and result
                    // stays "", so parsing below throws a JSONException, the form is left
                    // unchanged and a toast says the lookup failed.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    String line = null;
                    // Unlike the other requests, every line of the reply is concatenated, so a
                    // JSON array spread over several lines still parses.
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    is.close();
                } catch(Exception e) {e.printStackTrace();
                }
                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {
                    // Each object in the array overwrites the same fields, so with several rows
                    // the last one wins. An empty array "[]" changes nothing and shows no toast,
                    // while text that is not a JSON array goes to the catch.
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                            ((EditText) findViewById(R.id.edtVehicleNo)).setText(jsonObject.getString("vc_vehicle_no"));
                            ((EditText) findViewById(R.id.edtPartyName)).setText(jsonObject.getString("vc_party_name"));
                            ((EditText) findViewById(R.id.edtVendorCode)).setText(jsonObject.getString("vc_vendor_code"));
                            ((EditText) findViewById(R.id.edtDriverName)).setText(jsonObject.getString("vc_driver_name"));
                            ((EditText) findViewById(R.id.edtSectionName)).setText(jsonObject.getString("vc_section_name"));

                        ((EditText) findViewById(R.id.edtPartyName)).setFocusable(false);
                        ((EditText) findViewById(R.id.edtVendorCode)).setFocusable(false);
                        ((EditText) findViewById(R.id.edtPartyName)).setLongClickable(false);
                        ((EditText) findViewById(R.id.edtVendorCode)).setLongClickable(false);
                        // After a lookup the vehicle number is locked against typing, unlike the
                        // "LS" path, which makes it editable.
                        EditText edit=(EditText) findViewById(R.id.edtVehicleNo);
                        edit.setFocusable(false);
                        edit.setFocusableInTouchMode(false);
                        edit.setInputType(InputType.TYPE_NULL);
                        }

                } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(VehicleInwardEntry.this, "Vehicle Data Not Received, Scan Again", Toast.LENGTH_LONG).show();
                }
                dialogue.dismiss();
            }
        }
        // Send the scanned vehicle id to the async task
        VehicleData ob = new VehicleData();
        ob.execute(s_vehicle_id);
    }

    public void clearform(){
        // Resets only the scanned id and the six text fields. Focusable and long-click settings
        // stay as the last scan left them, and s_section_id is kept.
        s_vehicle_id="";
        ((EditText) findViewById(R.id.edtVehicleNo)).setText("");
        ((EditText) findViewById(R.id.edtPartyName)).setText("");
        ((EditText) findViewById(R.id.edtVendorCode)).setText("");
        ((EditText) findViewById(R.id.edtDriverName)).setText("");
        ((EditText) findViewById(R.id.edtSectionName)).setText("");
        ((EditText) findViewById(R.id.edtRemarks)).setText("");
    }

    public void insertvehicleinward(){
        try {
            // Reads the fields as they are at submit time, including any edits to unlocked fields.
            // The array is rebuilt on every submit.
            onlinerow = new String[9];
            onlinerow[0] = ((EditText) findViewById(R.id.edtVehicleNo)).getText().toString();
            onlinerow[1] = ((EditText) findViewById(R.id.edtPartyName)).getText().toString();
            onlinerow[2] = ((EditText) findViewById(R.id.edtVendorCode)).getText().toString();
            onlinerow[3] = ((EditText) findViewById(R.id.edtDriverName)).getText().toString();
            onlinerow[4] = ((EditText) findViewById(R.id.edtSectionName)).getText().toString();
            onlinerow[5] = imei;
            onlinerow[6] = s_user_id;
            // This may still be null if the section request has not finished or answered "0".
            onlinerow[7] = s_section_id;
            onlinerow[8] = ((EditText) findViewById(R.id.edtRemarks)).getText().toString();
            uploadonlinerow();
        }catch(Exception e){
            // Any exception while collecting the row is shown as its message, and nothing is
            // uploaded.
            Toast.makeText(VehicleInwardEntry.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void uploadonlinerow(){

        // Posts the collected row as form fields and reports the server's first reply line.
        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                dialogue = new ProgressDialog(VehicleInwardEntry.this);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String[]... params) {
                StringBuffer sb = new StringBuffer("");
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // params[0] is the onlinerow array passed to execute. Each key takes the index set
                // in insertvehicleinward, so changing one without the other sends values under the
                // wrong names.
                nameValuePairs.add(new BasicNameValuePair("vehicleno", params[0][0]));
                nameValuePairs.add(new BasicNameValuePair("partyname", params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("vendorcode", params[0][2]));
                nameValuePairs.add(new BasicNameValuePair("drivername", params[0][3]));
                nameValuePairs.add(new BasicNameValuePair("sectionname", params[0][4]));
                nameValuePairs.add(new BasicNameValuePair("imei", params[0][5]));
                nameValuePairs.add(new BasicNameValuePair("userid", params[0][6]));
                nameValuePairs.add(new BasicNameValuePair("sectionid", params[0][7]));
                nameValuePairs.add(new BasicNameValuePair("remarks", params[0][8]));

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://utility-server.example/utility/vehicleinward.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line;
                    if ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                } catch (ClientProtocolException e) {
                } catch (IOException e) {
                }
                // Protocol and IO errors are swallowed. The result is then "", which
                // onPostExecute reports in a toast, keeping the form.
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogue.dismiss();
                // The form keeps its contents, so the user can press Submit again without
                // rescanning.
                if (result.isEmpty()) {
                    Toast.makeText(VehicleInwardEntry.this, "Data Not Saved, Check Network And Submit Again", Toast.LENGTH_LONG).show();
                    return;
                }
                // Any non-empty reply is shown as-is, whether it reports success or an error; the
                // code does not tell the two apart.
                alertbox(result);
            }

            public void alertbox(String msg) {
                AlertDialog alertDialog = new AlertDialog.Builder(VehicleInwardEntry.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setMessage(msg);
                // OK reopens this screen and finishes the current one, which clears the form and
                // fetches the section again. The dialog cannot be dismissed by touching outside
                // it.
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", s_user_id);
                        bundle.putString("recalled", "yes");
                        // The extras are merged into the intent that started this screen, keeping
                        // "userid" and setting "recalled" to "yes".
                        getIntent().putExtras(bundle);
                        startActivity(getIntent());
                        finish();
                    }
                });
                alertDialog.show();
            }
        }

        // Send the collected row to the async task
        SendPostReqAsyncTask ob = new SendPostReqAsyncTask();
        ob.execute(onlinerow);
    }

    /**
     * Remarks are optional and not checked. The other five fields only have to be non-empty, so a
     * field holding only spaces passes.
     */
    public boolean validatedata() {
        String v1 = ((EditText) findViewById(R.id.edtVehicleNo)).getText().toString();
        String v2 = ((EditText) findViewById(R.id.edtPartyName)).getText().toString();
        String v3 = ((EditText) findViewById(R.id.edtVendorCode)).getText().toString();
        String v4 = ((EditText) findViewById(R.id.edtDriverName)).getText().toString();
        String v5 = ((EditText) findViewById(R.id.edtSectionName)).getText().toString();

        if (v1.equals("")||v2.equals("")||v3.equals("")||v4.equals("")||v5.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts a number of four space-separated parts, letters then digits then letters then
     * digits, at least 12 characters in all.
     */
    public boolean checkvehiclenoformat() {
        String v1 = ((EditText) findViewById(R.id.edtVehicleNo)).getText().toString();
        v1=v1.trim();
        v1=  v1.toUpperCase();
        ((EditText) findViewById(R.id.edtVehicleNo)).setText(v1);
        // A number of 11 characters or fewer fails at once. For example "GJ 01 A 123" has 11
        // characters.
        if (v1.length() > 11) {
            // With limit 0, trailing empty strings are dropped, so a trailing space still yields
            // four parts. Any other count, such as from a missing space, is rejected.
            String[] arrOfStr = v1.split(" ", 0);
            if (arrOfStr.length == 4) {
                for (int i = 0; i < arrOfStr.length; i++) {
                    // At exactly 12 characters the third part must be one letter. "GJ 01 A 1234"
                    // passes, but "GJ 01 AB 123" is rejected here; at 13 characters "GJ 01 AB
                    // 1234" passes.
                    if (i == 2 && arrOfStr[i].length() > 1 && v1.length() == 12) {
                        return false;
                    }
                    // The regexes use '*', so an empty part would match. Letters are checked on
                    // the upper-cased text.
                    if (i == 0 || i == 2) {
                        if (!arrOfStr[i].matches("^[a-zA-Z]*$")) {
                            return false;
                        }
                    }
                    if ((i == 1 || i == 3) && !arrOfStr[i].matches("^[0-9]*$")) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }else {
            return false;
        }
    }
}
