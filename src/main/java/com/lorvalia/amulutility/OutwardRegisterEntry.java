/*
 * Runs the outward-register screen, where a user checks a dispatched invoice against a vehicle and
 * uploads the result. On start it posts the user id to fetch a section id, then uses that section
 * to fetch the vehicle list. That list fills the spinner and the parallel vehicle_inward_id array,
 * so the two requests must run in that order. Choosing a vehicle enables scanning, and a scanned
 * QR code split on "##" fills the invoice fields, whose vehicle number is compared with the chosen
 * one. Submit posts the form with section, inward id, device id and user id. The vehicle button
 * posts only device, user and inward id, and after either reply the screen restarts through its
 * own intent.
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
import android.widget.AdapterView;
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
import androidx.drawerlayout.widget.DrawerLayout;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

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
 * Holds all form state in fields shared between the UI callbacks and the AsyncTask classes. Each
 * task's onPostExecute runs on the UI thread, so the fields are read and written there, apart from
 * the parameter arrays handed to doInBackground.
 */
public class OutwardRegisterEntry extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * s_vehicle_inward_id starts as "0", the id paired with the blank spinner entry, so an upload
     * made before any vehicle is picked sends "0". s_section_id is filled by getsection. s_po_no,
     * s_gross_wt and s_qrcode come only from a scan and are reset by clearform.
     */
    String s_customer_no, s_invoice_date, s_section_id, s_vehicle_inward_id = "0",imei, s_user_id,
            s_po_no, s_gross_wt, s_qrcode,s_repeat_flag,s_vehicle_no;

    Context mycontex;

    SQLiteDatabase mydatabase;

    /**
     * onlinerow is the 19-slot row for the invoice upload and onlinerow_vehicle the 3-slot row for
     * the vehicle update. vehicle_inward_id is indexed by spinner position, so it must be rebuilt
     * whenever the spinner adapter is.
     */
    String[] onlinerow,onlinerow_vehicle,vehicle_inward_id;

    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    List<String> expandableListTitle;
    /**
     * Group titles map to their child labels; the child click listener matches on both strings to
     * decide which screen to open.
     */
    HashMap<String, List<String>> expandableListDetail;

    /**
     * Set from the "userid" extra and passed as "userid" to every screen the drawer menu opens.
     */
    public String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Outward Register");
        setContentView(R.layout.activity_outward_register_entry);

        // Must be set before getsection runs, because the loading tasks build their progress
        // dialogs from this context.
        mycontex = this;

        userName = getIntent().getStringExtra("userid");
        // s_user_id is the copy sent to the server and put back into the intent when the screen
        // restarts.
        s_user_id = userName;

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // The group order is whatever this map's keySet yields, and group positions index into
        // that order.
        expandableListDetail = ExpandableListDataPump.getData();
        // groupPosition values from the list view index this list, and the title found there is
        // then the key for the child list in expandableListDetail.
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group shows its title in the action bar until the drawer callbacks
                // set the title again.
                getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));
            }

        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        // Looks up the group title, then the child label, and starts the matching screen with
        // "userid" and "recalled" set to "no". It then finishes this activity, so Back does not
        // return to it. A label with no matching branch in the Store or QA group, or a group not
        // named here, does nothing.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The Purchase group has two outcomes: "Fuel Purchase" opens the fuel screen and
                // any other child opens the purchase report.
                if (expandableListTitle.get(groupPosition).equals("Purchase")) {
                    if (expandableListDetail.get (expandableListTitle.get(groupPosition)).get (childPosition).equals ("Fuel Purchase")) {
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(), FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString ("userid", userName);
                        bundle.putString ("recalled", "no");
                        fuelpurchaseentry.putExtras (bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    } else {
                        Intent report = new Intent(getApplicationContext(), PurchaseReport.class);
                        Bundle bundle = new Bundle();
                        bundle.putString ("userid", userName);
                        bundle.putString ("recalled", "no");
                        report.putExtras (bundle);
                        startActivity(report);
                        finish();
                    }
                } else if (expandableListTitle.get(groupPosition).equals("Dispatch")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Outward Register")) {
                        // Choosing this screen from its own menu starts a fresh copy with recalled
                        // "no", so the vehicle list reloads and no vehicle is preselected.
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

                            Intent tankersealentry = new Intent(getApplicationContext(),EmployeeInOut.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", userName);
                            bundle.putString("recalled", "no");
                            tankersealentry.putExtras(bundle);
                            startActivity(tankersealentry);
                            finish();

                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Material Checking")) {
                        Intent tankersealentry = new Intent(getApplicationContext(),VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();

                    } else {
                        // Any Dispatch child whose label matches none of the branches above lands
                        // here and opens GatepassEntry.
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                }  else if (expandableListTitle.get(groupPosition).equals("Store")) {
                    if (expandableListDetail.get (expandableListTitle.get(groupPosition)).get (childPosition).equals ("Material Master")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString ("userid", userName);
                        bundle.putString ("recalled", "no");
                        materialmaster.putExtras (bundle);
                        startActivity(materialmaster);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Detail")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString ("userid", userName);
                        bundle.putString ("recalled", "no");
                        materialmaster.putExtras (bundle);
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
                // Returning false reports the click as unhandled to the list view; the navigation
                // has already been started above.
                return false;
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // The action bar colour is applied once here; later title changes come from the group
        // expand and drawer callbacks.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar.setBackgroundDrawable(colorDrawable);

        // The drawer layout must be found before setupDrawer, because the toggle is bound to it.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawer();

        // Shows the home indicator; taps on it reach onOptionsItemSelected, where the drawer
        // toggle opens or closes the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Registered during onCreate because activity result launchers must be registered before
        // the activity is started; the Scan button only calls launch on it.
        ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
                result -> {
                    // Null contents mean the scanner was closed without a result, so any earlier
                    // scan data is wiped rather than kept.
                    if (result.getContents() == null) {
                        Toast.makeText(OutwardRegisterEntry.this, "Cancelled", Toast.LENGTH_SHORT).show();
                        clearform ();
                    } else {
                        String rawdata = result.getContents();
                        // The scanned text is split on "##" into fields 0 to 7, which fill the
                        // form in that order and must all be present. Beyond them, 8 is the PO
                        // number and 9 the gross weight. String.split drops trailing empty
                        // fields, so a code ending in "##" yields fewer fields than separators
                        // suggest, and an empty gross weight gives nine.
                        String[] invoicedata = rawdata.split ("##");
                        // Fewer than eight fields cannot fill the form, so the code is rejected
                        // and the fields are emptied. For example, "A##B##C" gives three fields.
                        if (invoicedata.length < 8) {
                            Toast.makeText(OutwardRegisterEntry.this, "QR Code is Not an Invoice", Toast.LENGTH_SHORT).show();
                            clearform ();
                            return;
                        }

                        ((EditText) findViewById (R.id.edtPlantCode)).setText (invoicedata[0]);
                        ((EditText) findViewById (R.id.edtInvoiceNo)).setText (invoicedata[1]);
                        ((EditText) findViewById (R.id.edtInvoiceDate)).setText (invoicedata[2]);
                        ((EditText) findViewById (R.id.edtCustomerName)).setText (invoicedata[3]);
                        ((EditText) findViewById (R.id.edtInvVehicleNo)).setText (invoicedata[4]);
                        ((EditText) findViewById (R.id.edtLineItem)).setText (invoicedata[5]);
                        ((EditText) findViewById (R.id.edtCases)).setText (invoicedata[6]);
                        ((EditText) findViewById (R.id.edtPacks)).setText (invoicedata[7]);

                        // Only a code with a ninth field carries a PO number, and only then is the
                        // raw text kept as s_qrcode. A plain eight-field code sends empty PO,
                        // weight and QR text.
                        if (invoicedata.length > 8){
                            s_po_no = invoicedata[8];
                            s_gross_wt = invoicedata.length > 9 ? invoicedata[9] : "";
                            s_qrcode = rawdata;
                        } else {
                            s_po_no = "";
                            s_gross_wt = "";
                            s_qrcode = "";
                        }

                        // Only the last three characters of each vehicle number are compared. For
                        // example, invoice "XX00YY1234" and spinner "YY1234" both give "234" and
                        // pass. An invoice vehicle of three characters or fewer gets its own
                        // alert. Both alerts only warn: the filled fields stay, and Submit is
                        // still allowed.
                        if (invoicedata[4].length() > 3) {
                            String vehiclenomatch1 = invoicedata[4].substring(invoicedata[4].length() - 3);

                            // The Scan button is enabled only while a non-blank spinner item is
                            // selected, so this reads a real vehicle entry.
                            String vehiclenoselected =  ((Spinner) findViewById (R.id.edtVehicleNo)).getSelectedItem ().toString ();
                            String vehiclenomatch2 = vehiclenoselected.substring (vehiclenoselected.length() - 3);

                            if (vehiclenomatch1.equals (vehiclenomatch2) == false) {
                                AlertDialog alertDialog = new AlertDialog.Builder (OutwardRegisterEntry.this).create ();
                                alertDialog.setCanceledOnTouchOutside (false);
                                alertDialog.setMessage("Vehicle No Is Not Matching");
                                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                alertDialog.show();
                            }
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder (OutwardRegisterEntry.this).create ();
                            alertDialog.setCanceledOnTouchOutside (false);
                            alertDialog.setMessage("Vehicle No Is Not Mentioned or Incorrect In Invoice");
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alertDialog.show();
                        }
                    }
                });

        Button BarCode = findViewById (R.id.btnScan);
        BarCode.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens on camera 0, without a beep and without saving a barcode
                // image; only the decoded text comes back to the launcher callback.
                ScanOptions scanOptions = new ScanOptions();
                scanOptions.setBeepEnabled (false);
                scanOptions.setCameraId (0);
                scanOptions.setPrompt ("SCAN");
                scanOptions.setBarcodeImageEnabled (false);
                barcodeLauncher.launch (scanOptions);
            }
        });

        // imei actually holds the Settings.Secure ANDROID_ID value; both uploads send it as
        // "deviceid".
        imei = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Button updateinvoice = (Button) findViewById(R.id.btnSubmit);
        updateinvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateinsertdata checks only the three typed fields, so a form with no scan
                // can still pass and be sent.
                if (validateinsertdata() == true) {
                    insertinvoicedata();
                } else {
                    Toast.makeText(OutwardRegisterEntry.this, "Any Field Is Empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        Button updatevehicle = (Button) findViewById(R.id.btnVehicle);
        updatevehicle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No check runs here: the update is posted for whatever s_vehicle_inward_id
                // currently holds, including "0" when the blank entry is selected.
                updatevehicledata();
            }
        });

        // Starts the loading chain; getsection's onPostExecute calls getvehiclelist, which fills
        // the spinner.
        getsection();

        Spinner sp = findViewById(R.id.edtVehicleNo);
        // Android also calls this for the first selection after setAdapter, so loading the list
        // resets the form and picks the id at position 0. Any change of vehicle wipes the scanned
        // data, so a scan always belongs to the vehicle selected when it was taken.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener () {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                String vehicleno = arg0.getItemAtPosition(arg2).toString();
                // The blank entry at position 0 has length 0, which disables scanning until a real
                // vehicle is chosen.
                if (vehicleno.length() > 0) {
                    ((Button) findViewById(R.id.btnScan)).setEnabled(true);
                } else {
                    ((Button) findViewById(R.id.btnScan)).setEnabled(false);
                }

                clearform();

                // Spinner position i maps to vehicle_inward_id[i], because both were built in the
                // same order in getvehiclelist.
                s_vehicle_inward_id = vehicle_inward_id[arg2];
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

    }

    /**
     * Builds the toggle that ties the drawer to the action bar. Opening the drawer titles the bar
     * "Dispatch" and closing restores "Outward Register"; each change also invalidates the options
     * menu so it is rebuilt.
     */
    private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Dispatch");
                invalidateOptionsMenu();
            }


            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Outward Register");
                invalidateOptionsMenu();
            }

        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registers the toggle as the drawer's listener, so the overridden open and close
        // callbacks above actually run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's open or closed state once the activity's state has
        // been restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes to the toggle so its indicator is updated to match.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    /**
     * Logout is checked first; it opens SignIn with no extras and finishes this screen. Any other
     * item goes to the drawer toggle, which consumes the home-button tap.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_logout) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // The layout is fetched again and the drawer closed without animation, so returning to
        // this screen shows the form, not an open menu.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    public void getmenu() {

        //menu code start
        HashMap<String, List<String>> expandableListDetail = new HashMap<>();

        List<String> purchase = new ArrayList<>();
        purchase.add("Fuel Purchase");
        purchase.add("Report");
        expandableListDetail.put("Purchase", purchase);

        List<String> dispatch = new ArrayList<>();
        dispatch.add("Outward Register");
        dispatch.add("Report");

        expandableListDetail.put("Dispatch", dispatch);

    }

    /**
     * Posts the user id and turns the first line of the reply into s_section_id. The vehicle list
     * can only be loaded afterwards, because it reads that field.
     */
    public void getsection() {

        // A local AsyncTask class: onPreExecute and onPostExecute run on the UI thread around the
        // network call in doInBackground.
        class GetSection extends AsyncTask<String,Void,String> {

            /**
             * Created in onPreExecute and dismissed in onPostExecute, so it covers exactly the
             * time of the request.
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

                StringBuffer sb = new StringBuffer("");
                String line = "";

                // arg[0] is the s_user_id passed to execute below, sent as the "userid" form
                // field.
                String userid = arg[0];

                List<NameValuePair> nameValuePairs = new ArrayList<>();

                nameValuePairs.add(new BasicNameValuePair("userid",userid));

                try {

                    // Defined URL  where to send data
                    HttpClient httpClient = new DefaultHttpClient();
                    // The request body is form-encoded, so the server receives a single "userid"
                    // field.
                    HttpPost httpPost = new HttpPost("https://dairyportal.example/utility/getsection.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    // Only the first line of the reply is kept; any later lines are ignored.
                    if ((line = in.readLine()) != null)  {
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

                // A reply of "0" means no section, and s_section_id keeps its old value, which is
                // null on the first load. A failed request returns "" rather than "0"; a toast
                // says so, no vehicles are loaded and Submit is off until the screen is opened
                // again.
                if (result.isEmpty()) {
                    Toast.makeText(OutwardRegisterEntry.this, "Section Not Received, Check Network", Toast.LENGTH_LONG).show();
                    findViewById(R.id.btnSubmit).setEnabled(false);
                } else if (result.equals("0") == false) {
                    s_section_id = result;
                }

                dialogue.dismiss();

                // The vehicle list is requested only after a non-empty reply. It uses
                // s_section_id, which by then holds the new section or its earlier value.
                if (result.isEmpty() == false) {
                    getvehiclelist();
                }

            }

        }

        GetSection getsection = new GetSection();
        // Runs with the user id read in onCreate; the task reads it as arg[0].
        getsection.execute(s_user_id);

    }
    /**
     * Fetches the vehicles for the current section and rebuilds the spinner along with
     * vehicle_inward_id. If the screen was restarted after a submit, it then reselects the same
     * vehicle.
     */
    public void getvehiclelist() {

        class VehicleList extends AsyncTask<String,Void,String> {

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

                List<NameValuePair> nameValuePairs = new ArrayList<>();

                // arg[0] is s_section_id, passed to execute at the end of getvehiclelist.
                String sectionid = arg[0];

                nameValuePairs.add(new BasicNameValuePair ("sectionid",sectionid));

                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // The section id travels in the query string of a GET request.
                    HttpGet request = new HttpGet ("https://dairyportal.example/utility/getvehiclelist.php?sectionid="+sectionid);
                    HttpResponse response = httpclient.execute (request);
                    HttpEntity entity = response.getEntity ();
                    is = entity.getContent ();
                } catch (IOException e) {
                    e.printStackTrace ();
                }

                // Every line of the reply is joined without separators, which is harmless for a
                // JSON array. If the request failed, the stream is null and the reader throws;
                // that is caught here, and result stays "".
                try {
                    BufferedReader reader = new BufferedReader (new InputStreamReader (is,"utf-8"));
                    String line = null;

                    while ((line = reader.readLine ()) != null) {
                        result += line;
                    }
                    is.close ();
                } catch (Exception e) {
                    e.printStackTrace ();
                }

                return result.toString();

            }

            @Override
            protected void onPostExecute(String result) {

                super.onPostExecute(result);

                // Index 0 is a blank entry paired with vehicle_inward_id[0] = "0", so spinner
                // position i maps to vehicle_inward_id[i]. For example, two vehicles give list
                // ["", v1, v2] and ids ["0", id1, id2]. If the JSON fails to parse, the spinner
                // shows only the blank entry and vehicle_inward_id holds only its "0".
                ArrayList<String> list = new ArrayList<> ();

                int count = 0;

                list.add("");
                vehicle_inward_id = new String[]{"0"};

                try {
                    // Each array element must carry "vehicleno" for the spinner text and
                    // "nu_data_no" for the inward id; if either key is missing, the loop stops and
                    // the JSON exception below is caught.
                    JSONArray jArray = new JSONArray(result);

                    // One extra slot holds the "0" paired with the blank entry, so the array
                    // length equals the spinner's item count.
                    vehicle_inward_id = new String[jArray.length() + 1];

                    vehicle_inward_id[0] = "0";

                    for (int i = 0; i < jArray.length(); i++) {

                        // count runs one ahead of i, so vehicle i is stored at slot i + 1 in both
                        // the list and the id array.
                        count = count + 1;

                        JSONObject jsonObject = jArray.getJSONObject(i);

                        list.add(jsonObject.getString("vehicleno"));

                        vehicle_inward_id[count] = jsonObject.getString("nu_data_no");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Spinner sp = findViewById(R.id.edtVehicleNo);
                // Setting a new adapter is what triggers the spinner listener's first selection,
                // which resets the form and the inward id.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(OutwardRegisterEntry.this, android.R.layout.simple_spinner_dropdown_item, list);
                sp.setAdapter(adapter);

                // "recalled" is "yes" only on the restart made by the invoice upload's OK button,
                // which also puts "vehicleno" and "vehicleinwardid" into the intent. Every other
                // launcher shown sets it to "no".
                if (getIntent().getStringExtra("recalled").equals("yes")) {

                    String vehicle_no_combo = getIntent ().getStringExtra ("vehicleno");
                    // The inward id is restored from the intent rather than looked up, so it stays
                    // what it was at submit time.
                    s_vehicle_inward_id = getIntent().getStringExtra ("vehicleinwardid");

                    ((Spinner) findViewById (R.id.edtVehicleNo)).setSelection(((ArrayAdapter<String>) ((Spinner) OutwardRegisterEntry.this.findViewById (R.id.edtVehicleNo)).getAdapter ()).getPosition(vehicle_no_combo));

                }

                dialogue.dismiss();
            }
        }

        VehicleList vehicleList = new VehicleList();
        vehicleList.execute(s_section_id);

    }

    /**
     * Empties every form field plus the scan-only values, so the next upload cannot carry an older
     * scan's PO, weight or QR text. The section and inward id are left alone.
     */
    public void clearform() {
        ((EditText) findViewById (R.id.edtPlantCode)).setText ("");
        ((EditText) findViewById (R.id.edtInvoiceNo)).setText ("");
        ((EditText) findViewById (R.id.edtInvoiceDate)).setText ("");
        ((EditText) findViewById (R.id.edtCustomerName)).setText ("");
        ((EditText) findViewById (R.id.edtInvVehicleNo)).setText ("");
        ((EditText) findViewById (R.id.edtLineItem)).setText ("");
        ((EditText) findViewById (R.id.edtCases)).setText ("");
        ((EditText) findViewById (R.id.edtPacks)).setText ("");
        ((EditText) findViewById (R.id.edtVerifiedCases)).setText ("");
        ((EditText) findViewById (R.id.edtVerifiedPacks)).setText ("");
        ((EditText) findViewById (R.id.edtRemarks)).setText ("");
        s_po_no = "";
        s_gross_wt = "";
        s_qrcode = "";
    }

    /**
     * Builds the 19-slot row in the exact order uploadonlinerow reads it, then starts the upload.
     * Slot 4 is set to an empty string and is sent as "vendorcode".
     */
    public void insertinvoicedata() {

        try {

            onlinerow = new String[19];

            onlinerow[0] = ((EditText) findViewById (R.id.edtPlantCode)).getText ().toString ();
            onlinerow[1] = ((EditText) findViewById (R.id.edtInvoiceNo)).getText ().toString ();

            // The invoice date must come in a DD?MM?YYYY layout: day at characters 0-1, month at
            // 3-4 and year at 6-9, with separators ignored.
            String datedata = ((EditText) findViewById (R.id.edtInvoiceDate)).getText ().toString ();

            String dd = datedata.substring(0,2);
            String mm = datedata.substring(3,5);
            String yyyy = datedata.substring(6,10);

            // The date is reordered to YYYY-MM-DD for the server; for example, DD/MM/YYYY becomes
            // YYYY-MM-DD. Text shorter than ten characters makes substring throw, and the catch
            // below shows that as a toast.
            s_invoice_date = yyyy + "-" + mm + "-" + dd;

            onlinerow[2] = s_invoice_date;

            onlinerow[3] = ((EditText) findViewById (R.id.edtCustomerName)).getText ().toString ();
            onlinerow[4] = "";
            onlinerow[5] = ((EditText) findViewById (R.id.edtInvVehicleNo)).getText ().toString ();
            onlinerow[6] = ((EditText) findViewById (R.id.edtLineItem)).getText ().toString ();
            onlinerow[7] = ((EditText) findViewById (R.id.edtCases)).getText ().toString ();
            onlinerow[8] = ((EditText) findViewById (R.id.edtPacks)).getText ().toString ();
            onlinerow[9] = ((EditText) findViewById (R.id.edtVerifiedCases)).getText ().toString ();
            onlinerow[10] = ((EditText) findViewById (R.id.edtVerifiedPacks)).getText ().toString ();
            onlinerow[11] = ((EditText) findViewById (R.id.edtRemarks)).getText ().toString ();
            // Slots 12 to 18 come from fields set elsewhere: section from getsection, inward id
            // from the spinner, device id from ANDROID_ID, and PO, weight and QR text from the
            // scan.
            onlinerow[12] = s_section_id;
            onlinerow[13] = s_vehicle_inward_id;
            onlinerow[14] = imei;
            onlinerow[15] = s_user_id;
            onlinerow[16] = s_po_no;
            onlinerow[17] = s_gross_wt;
            onlinerow[18] = s_qrcode;

            uploadonlinerow();

        } catch (Exception e) {

            // Any exception while building the row stops the upload; only its message is shown,
            // and nothing is sent.
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Posts onlinerow as a form and shows the server's reply. If the user confirms, the screen
     * restarts with the same vehicle selected, ready for the next invoice on that vehicle.
     */
    public void uploadonlinerow() {

        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {

            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {

                dialogue = new ProgressDialog(OutwardRegisterEntry.this);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();

                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String[]... params) {
                StringBuffer sb = new StringBuffer("");
                String line = "";

                List<NameValuePair> nameValuePairs = new ArrayList<>();

                // Each index here must match the slot set in insertinvoicedata; adding or moving a
                // slot means changing both methods.
                nameValuePairs.add(new BasicNameValuePair("plantcode", params[0][0]));
                nameValuePairs.add(new BasicNameValuePair("invoiceno", params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("invoicedate", params[0][2]));
                nameValuePairs.add(new BasicNameValuePair("vendorname", params[0][3]));
                nameValuePairs.add(new BasicNameValuePair("vendorcode", params[0][4]));
                nameValuePairs.add(new BasicNameValuePair("vehicleno", params[0][5]));
                nameValuePairs.add(new BasicNameValuePair("lineitems", params[0][6]));
                nameValuePairs.add(new BasicNameValuePair("cases", params[0][7]));
                nameValuePairs.add(new BasicNameValuePair("packs", params[0][8]));
                nameValuePairs.add(new BasicNameValuePair("verifiedcases", params[0][9]));
                nameValuePairs.add(new BasicNameValuePair("verifiedpacks", params[0][10]));
                nameValuePairs.add(new BasicNameValuePair("remarks", params[0][11]));
                nameValuePairs.add(new BasicNameValuePair("sectionid", params[0][12]));
                nameValuePairs.add(new BasicNameValuePair("inwardrefno", params[0][13]));
                nameValuePairs.add(new BasicNameValuePair("deviceid", params[0][14]));
                nameValuePairs.add(new BasicNameValuePair("userid", params[0][15]));
                nameValuePairs.add(new BasicNameValuePair("po_no", params[0][16]));
                nameValuePairs.add(new BasicNameValuePair("gross_wt", params[0][17]));
                nameValuePairs.add(new BasicNameValuePair("qrcode", params[0][18]));

                try {
                    // Defined URL  where to send data
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://dairyportal.example/utility/insertinvoicedata.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // The request runs in doInBackground, off the UI thread.
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    // Only the first line of the server reply is read, and it is shown as the
                    // dialog message. On a network error no reply is read, a toast says so, and
                    // the form stays for another submit.
                    if ((line = in.readLine()) != null)  {
                        sb.append(line);
                    }
                    in.close();

                } catch(ClientProtocolException e) {

                } catch(IOException e) {

                }

                return sb.toString();

            }

            @Override
            protected void onPostExecute(String result) {

                super.onPostExecute(result);

                // The progress dialog is closed before either the toast or the reply dialog
                // appears.
                dialogue.dismiss();

                if (result.isEmpty()) {
                    Toast.makeText(OutwardRegisterEntry.this, "Data Not Saved, Check Network And Submit Again", Toast.LENGTH_LONG).show();
                    return;
                }

                // Any non-empty reply is shown as it arrives; the server's text alone tells the
                // user whether the invoice was saved.
                alertbox(result);

            }

            /**
             * The OK button puts "recalled" as "yes", plus the selected vehicle and its inward id,
             * into this activity's own intent, then starts that intent and finishes. The new
             * instance reloads section and vehicles and then reselects that vehicle.
             */
            public void alertbox(String msg) {

                AlertDialog alertDialog = new AlertDialog.Builder(OutwardRegisterEntry.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setMessage(msg);
                alertDialog.setButton ("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        Bundle bundle = new Bundle();

                        bundle.putString ("userid", s_user_id);
                        // The vehicle text is read from the spinner when OK is pressed and later
                        // matched against the reloaded list with getPosition.
                        bundle.putString ("vehicleno", ((Spinner) findViewById (R.id.edtVehicleNo)).getSelectedItem ().toString ());
                        bundle.putString ("vehicleinwardid", s_vehicle_inward_id);
                        bundle.putString ("recalled", "yes");

                        // putExtras adds to the extras the intent already holds, so "userid" and
                        // the other keys are replaced rather than duplicated.
                        getIntent().putExtras (bundle);

                        startActivity (getIntent());

                        finish();

                    }
                });
                alertDialog.show();

            }

        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute (onlinerow);

    }

    /**
     * Builds the three-slot row of device id, user id and inward id in the order
     * uploadonlinerow_vehicle reads it.
     */
    public void updatevehicledata() {

        try {

            onlinerow_vehicle = new String[3];

            onlinerow_vehicle[0] = imei;
            onlinerow_vehicle[1] = s_user_id;
            onlinerow_vehicle[2] = s_vehicle_inward_id;

            uploadonlinerow_vehicle();

        } catch (Exception e) {

            // Any exception here is shown by its message, and no request is sent.
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Same request pattern as uploadonlinerow, but against the vehicle update endpoint. Its OK
     * button restarts the screen with recalled "no", so the vehicle list reloads with nothing
     * selected.
     */
    public void uploadonlinerow_vehicle() {

        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {

            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {

                dialogue = new ProgressDialog(OutwardRegisterEntry.this);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();

                super.onPreExecute();

            }

            @Override
            protected String doInBackground(String[]... params) {
                StringBuffer sb = new StringBuffer("");
                String line = "";

                List<NameValuePair> nameValuePairs = new ArrayList<>();

                // Slot order must match updatevehicledata: 0 device id, 1 user id, 2 inward id.
                nameValuePairs.add(new BasicNameValuePair("deviceid", params[0][0]));
                nameValuePairs.add(new BasicNameValuePair("userid", params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("inwardrefno", params[0][2]));

                try {
                    // Defined URL  where to send data
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://dairyportal.example/utility/updatevehicledata.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    if ((line = in.readLine()) != null)  {
                        sb.append(line);
                    }
                    in.close();

                } catch(ClientProtocolException e) {

                } catch(IOException e) {

                }

                return sb.toString();

            }

            @Override
            protected void onPostExecute(String result) {

                super.onPostExecute(result);

                dialogue.dismiss();

                // An empty result comes from a swallowed network exception or an empty reply, and
                // the user is asked to submit again.
                if (result.isEmpty()) {
                    Toast.makeText(OutwardRegisterEntry.this, "Data Not Saved, Check Network And Submit Again", Toast.LENGTH_LONG).show();
                    return;
                }

                alertbox(result);

            }

            public void alertbox(String msg) {

                AlertDialog alertDialog = new AlertDialog.Builder(OutwardRegisterEntry.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setMessage(msg);
                alertDialog.setButton ("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle ();

                        bundle.putString ("userid", s_user_id);
                        // Because recalled is "no", the restarted screen does not read the old
                        // "vehicleno" or "vehicleinwardid" extras, even if an earlier submit left
                        // them in the intent.
                        bundle.putString ("recalled", "no");

                        getIntent().putExtras (bundle);

                        // Relaunches this activity with its updated intent; finish below removes
                        // the current instance, so only the fresh one remains.
                        startActivity (getIntent ());

                        finish();

                    }
                });
                alertDialog.show();

            }

        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute (onlinerow_vehicle);

    }

    /**
     * Returns true only when verified cases, verified packs and remarks are all non-empty. Only an
     * exactly empty string fails, so a single space counts as filled, and the scanned fields are
     * not checked.
     */
    public boolean validateinsertdata() {

        String v1 = ((EditText) findViewById (R.id.edtVerifiedCases)).getText().toString();
        String v2 = ((EditText) findViewById (R.id.edtVerifiedPacks)).getText().toString();
        String v3 = ((EditText) findViewById (R.id.edtRemarks)).getText().toString();

        if (v1.equals("") || v2.equals("") || v3.equals("")) {
            return false;
        } else {
            return true;
        }

    }
    public void validateupdatedata() {

    }

}
