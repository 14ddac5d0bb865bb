/*
 * Runs a gate-security screen that reads a gatepass from a QR scan, checks it against the server,
 * and then posts either a new outward record or inward quantities for an open returnable pass. A
 * scan fills gatepassdata, copies the first six fields into headerdata and calls checkgatepass.
 * The server's answer decides whether getitemdata or getitemdata_inward builds the item table and
 * fills itemdata. On Submit, validatedata runs first; then either the header is posted and, only
 * after it succeeds, one request per item, or only item updates are posted, depending on out_flag.
 * The section id, fetched by getsection when the screen opens, goes with every upload and gates
 * returnable inward entry. Every server call is an AsyncTask whose onPostExecute continues the
 * chain on the UI thread, and a complete success restarts the activity.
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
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

public class GatepassEntry extends AppCompatActivity {
    SQLiteDatabase mydatabase;
    /**
     * User id read from the launching intent's "userid" extra; it is passed on to every activity
     * opened from the drawer and copied into s_user_id for uploads.
     */
    public String userName;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    /**
     * First six scanned fields (plant code, type, number, date, customer name, vehicle number),
     * filled by getheaderdata and read by insertheaderdata; the date keeps its trailing character
     * here.
     */
    String[] headerdata;
    /**
     * Ten values in the exact index order that the header upload task reads into its form fields;
     * rebuilt on each insertheaderdata call.
     */
    String[] onlinerow_headerdata;
    /**
     * Nine-value row for one item upload; a fresh array is made per item so each started task
     * keeps its own row.
     */
    String[] onlinerow_itemdata;
    /**
     * One row per line item: gatepass number, serial from 1, description, qty (pending qty in
     * inward mode), unit, and the entered qty that focus listeners and validatedata update.
     */
    String[][] itemdata;
    String imei;
    /**
     * Count of complete (description, qty, unit) triples after the six header fields; it is also
     * the number of item uploads that must succeed before the success dialog appears.
     */
    int lineitem;
    /**
     * Successful item responses so far; it starts at 0 for each activity instance, and every
     * success path starts a new instance.
     */
    int lineitem_uploaded=0;
    /**
     * Scanned text split on "##". checkgatepass rewrites the qty entries to pending values, and
     * clearform replaces it with an empty array.
     */
    String[] gatepassdata;
    String s_user_id;
    /**
     * 1 means the server returned no record for this pass, so Submit inserts; checkgatepass sets 0
     * when the first JSON row arrives, so Submit updates instead.
     */
    int out_flag=1;
    /**
     * Status and creator section from the first JSON row, compared in checkgatepass's returnable
     * branch; both stay null until a row arrives.
     */
    String openorclosestatus;
    String creater_section_no;
    /**
     * Section of the signed-in user, set by getsection from the first line of the server reply
     * unless that reply is empty or "0"; null until then.
     */
    String s_section_id;
    /**
     * The activity itself, used as the context for the progress dialogs in getsection and
     * checkgatepass.
     */
    Context mycontex;

    /**
     * Wires the navigation list, the drawer, the scanner result handler and the Submit handler,
     * then starts the section fetch. The scanner launcher is registered here because AndroidX
     * requires registerForActivityResult before the activity is started.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Gatepass Entry");
        setContentView(R.layout.activity_gatepass_entry);
        mycontex=this;

        Intent intent = getIntent();
        userName = intent.getStringExtra("userid");
        s_user_id =userName;

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        expandableListDetail = ExpandableListDataPump.getData();
        // Group order follows the HashMap's key iteration order, not the order in which the map
        // was filled.
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                // Expanding a group puts its title in the action bar.
                getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        // Routes a child click by comparing the group title and the child label as exact,
        // case-sensitive strings. Each target receives the user id and recalled "no", and this
        // screen then finishes, so the back stack does not keep it.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (expandableListTitle.get(groupPosition).equals("Purchase")){
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Fuel Purchase")){
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(), FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    }else {
                        Intent report = new Intent(getApplicationContext(), PurchaseReport.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        report.putExtras(bundle);
                        startActivity(report);
                        finish();
                    }}
                else if (expandableListTitle.get(groupPosition).equals("Dispatch")){
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Outward Register")) {
                        Intent outwardregisterentry = new Intent(getApplicationContext(), OutwardRegisterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        outwardregisterentry.putExtras(bundle);
                        startActivity(outwardregisterentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle In")) {
                        Intent vehicleinwardentry = new Intent(getApplicationContext(), VehicleInwardEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehicleinwardentry.putExtras(bundle);
                        startActivity(vehicleinwardentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Master")) {
                        Intent vehiclemasterentry = new Intent(getApplicationContext(), VehicleMasterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehiclemasterentry.putExtras(bundle);
                        startActivity(vehiclemasterentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSeal.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSealIn.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VhlGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Milk Indent Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), MilkIndentGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle DIL Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), vehicle_dil_entry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Emp")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEmp.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Inward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialInward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Outward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialOutward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Employee In-Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), EmployeeInOut.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Material Checking")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else{
                        // Any other Dispatch child, including this screen's own entry, relaunches
                        // GatepassEntry, which gives an empty form.
                        Intent gatepassentry = new Intent(getApplicationContext(),GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                }else if (expandableListTitle.get(groupPosition).equals("Store")){
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Master")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Detail")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }else if (expandableListTitle.get(groupPosition).equals("QA")){
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealInQa.class);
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
        // Define ColorDrawable object and parse color using parseColor method with color hash code as its parameter.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1e90ff"));
        // Set BackgroundDrawable
        actionBar.setBackgroundDrawable(colorDrawable);

        // The drawer layout must be found before setupDrawer, which attaches the toggle to it;
        // enabling the home button afterwards lets the toggle open the drawer.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawer();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
                result -> {
                    // Null contents means the scan was cancelled; clearing the form empties the
                    // gatepass number, which Submit checks, so a stale pass cannot be posted.
                    if(result.getContents() == null) {
                        Toast.makeText(GatepassEntry.this, "Cancelled", Toast.LENGTH_SHORT).show();
                        clearform();
                    } else {
                        String rawdata = result.getContents();

                        // Scanned text is "##"-separated: 6 header fields followed by (desc, qty, unit) per item
                        if (rawdata.endsWith("##")){
                            rawdata=rawdata+"NM";
                        }

                        gatepassdata = rawdata.split("##");
                        // Fewer than six parts cannot fill the header; clearform also replaces
                        // gatepassdata with an empty array.
                        if (gatepassdata.length < 6) {
                            Toast.makeText(GatepassEntry.this, "QR Code is Not a Gatepass", Toast.LENGTH_SHORT).show();
                            clearform();
                            return;
                        }
                        EditText temp = (EditText) findViewById(R.id.edtPlantCode);
                        temp.setText(gatepassdata[0]);

                        temp = (EditText) findViewById(R.id.edtGatepassType);
                        temp.setText(gatepassdata[1]);

                        temp = (EditText) findViewById(R.id.edtGatepassNo);
                        temp.setText(gatepassdata[2]);

                        // Only the displayed date drops its last character; headerdata keeps the
                        // full field, and insertheaderdata reads just its first ten characters.
                        String tmpgatepassdate=gatepassdata[3].substring(0,gatepassdata[3].length()-1);
                        temp = (EditText) findViewById(R.id.edtGatepassDate);
                        temp.setText(tmpgatepassdate);

                        temp = (EditText) findViewById(R.id.edtCustomerName);
                        temp.setText(gatepassdata[4]);

                        temp = (EditText) findViewById(R.id.edtVehicleNo);
                        temp.setText(gatepassdata[5]);

                        // The header is copied now, while the item table is built later in
                        // checkgatepass's callback, after the server reply arrives.
                        getheaderdata();

                        // Starts the server lookup for this gatepass number; nothing below waits
                        // for it.
                        checkgatepass();
                    }
                });

        Button BarCode = (Button) findViewById(R.id.btnScan);
        BarCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Scans with camera 0, no beep and no saved barcode image.
                ScanOptions scanOptions = new ScanOptions();
                scanOptions.setBeepEnabled(false);
                scanOptions.setCameraId(0);
                scanOptions.setPrompt("SCAN");
                scanOptions.setBarcodeImageEnabled(false);
                barcodeLauncher.launch(scanOptions);
            }
        });

        // Holds the Settings.Secure.ANDROID_ID value, sent as "deviceid" with every upload.
        imei = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // Runs when the screen opens so that s_section_id is normally set before a scan is
        // checked; being asynchronous, it is not awaited.
        getsection();

        Button insertgatepass=(Button)findViewById(R.id.btnSubmit);
        insertgatepass.setOnClickListener(
                new Button.OnClickListener(){
                    public void onClick(View arg0) {
                        EditText remarks = (EditText) findViewById(R.id.edtRemarks);
                        // Moving focus to remarks takes it off any qty field, whose focus listener
                        // then stores the typed value into itemdata.
                        remarks.requestFocus();
                        // An empty gatepass number blocks Submit. This covers no scan, a cancelled
                        // scan, and any path that called clearform.
                        if(((EditText)findViewById(R.id.edtGatepassNo)).length()>0) {
                            // out_flag 1 (no server record) inserts header plus items; otherwise
                            // only item quantities are updated. Both use validatedata and differ
                            // only in the message shown.
                            if(out_flag==1) {
                                if(validatedata()) {
                                    insertgatepassdata();
                                }else{
                                    Toast.makeText(GatepassEntry.this, "Verified Qty Can Not be Greater Than Gatepass Qty", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                if(validatedata()) {
                                    updategatepassdata();
                                }else{
                                    Toast.makeText(GatepassEntry.this, "Inward Qty Can Not be Greater Than Pending Qty", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else {
                            Toast.makeText(GatepassEntry.this, "Gatepass Is Not Scanned", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * Links the drawer to the action bar home button; opening or closing changes the title and
     * calls invalidateOptionsMenu so the menu is redrawn.
     */
    private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            /** Called when a drawer has settled in a completely open state */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Dispatch");
                invalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely closed state */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Gatepass");
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Set the drawer toggle as the DrawerListener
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
        // Forwards the configuration change so the toggle can refresh its indicator.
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

        // Logout is checked before the drawer toggle; it opens SignIn and finishes this screen.
        if (item.getItemId() == R.id.action_logout) {
            // Launching the login activity
            Intent logout = new Intent(getApplicationContext(), SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }

        // Lets the toggle consume a home-button tap, which opens or closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the drawer without animation, so returning to this screen always shows the form.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    /**
     * Starts only the header step; the items are posted from the header task's success callback.
     */
    public void insertgatepassdata(){
        insertheaderdata();
    }

    /**
     * Copies indices 0 to 5; the length check in the scan handler has already ensured at least six
     * parts.
     */
    public void getheaderdata(){
        headerdata=new String[6];
        headerdata[0]=gatepassdata[0];
        headerdata[1]=gatepassdata[1];
        headerdata[2]=gatepassdata[2];
        headerdata[3]=gatepassdata[3];
        headerdata[4]=gatepassdata[4];
        headerdata[5]=gatepassdata[5];
    }
    /**
     * Builds the outward table: it clears the table, adds a header row, then one row per item with
     * an editable verified qty, and fills itemdata to match. Any failure shows a toast and calls
     * clearform. The remarks field is shown because the header upload sends it.
     */
    public void getitemdata(){
        try {
            int flag = 1;
            TableLayout tv = (TableLayout) findViewById(R.id.table);
            tv.removeAllViewsInLayout();
            // Integer division ignores an incomplete trailing group. For example, 12 parts give
            // (12-6)/3 = 2 items; 13 or 14 parts still give 2.
            lineitem = (gatepassdata.length - 6) / 3;
            // Six columns per item, matching the itemdata layout described on the field.
            itemdata = new String[lineitem][6];

            // Starting at -1 spends the first pass on the header row, guarded by flag, so passes 0
            // to lineitem-1 map to items.
            for (int fa = -1; fa < lineitem; fa++) {
                TableRow tr = new TableRow(getApplicationContext());
                tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                if (flag == 1) {

                    TextView header_sr_no = new TextView(getApplicationContext());
                    header_sr_no.setText(" Sr No ");
                    header_sr_no.setTextColor(Color.BLACK);
                    header_sr_no.setTextSize(14);
                    header_sr_no.setBackgroundResource(R.drawable.textbox_table_header_row);
                    header_sr_no.setGravity(Gravity.CENTER);
                    tr.addView(header_sr_no);

                    TextView header_item_desc = new TextView(getApplicationContext());
                    header_item_desc.setPadding(10, 0, 0, 0);
                    header_item_desc.setTextSize(14);
                    header_item_desc.setText(" Item Desc ");
                    header_item_desc.setTextColor(Color.BLACK);
                    header_item_desc.setBackgroundResource(R.drawable.textbox_table_header_row);
                    header_item_desc.setGravity(Gravity.CENTER);
                    tr.addView(header_item_desc);

                    TextView header_qty = new TextView(getApplicationContext());
                    header_qty.setPadding(10, 0, 0, 0);
                    header_qty.setText(" Qty ");
                    header_qty.setTextColor(Color.BLACK);
                    header_qty.setTextSize(14);
                    header_qty.setBackgroundResource(R.drawable.textbox_table_header_row);
                    header_qty.setGravity(Gravity.CENTER);
                    tr.addView(header_qty);

                    TextView header_unit = new TextView(getApplicationContext());
                    header_unit.setPadding(10, 0, 0, 0);
                    header_unit.setText(" Unit ");
                    header_unit.setTextColor(Color.BLACK);
                    header_unit.setTextSize(14);
                    header_unit.setBackgroundResource(R.drawable.textbox_table_header_row);
                    header_unit.setGravity(Gravity.CENTER);
                    tr.addView(header_unit);

                    TextView header_qty_verified = new TextView(getApplicationContext());
                    header_qty_verified.setPadding(10, 0, 0, 0);
                    header_qty_verified.setText(" Qty(Verified) ");
                    header_qty_verified.setTextColor(Color.BLACK);
                    header_qty_verified.setTextSize(14);
                    header_qty_verified.setBackgroundResource(R.drawable.textbox_table_header_row);
                    header_qty_verified.setGravity(Gravity.CENTER);
                    // Fixed id for the header cell, kept apart from the 1-based ids given to the
                    // qty inputs.
                    header_qty_verified.setId(1000);
                    tr.addView(header_qty_verified);

                    tv.addView(tr);

                    View vline = new View(getApplicationContext());
                    vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                    vline.setBackgroundColor(Color.BLUE);

                    flag = 0;
                } else {
                    // Each item occupies three consecutive parts after the header. For fa = 0 the
                    // indices are 6, 7, 8; for fa = 1 they are 9, 10, 11.
                    final int item_index = (fa * 3) + 6;
                    int qty_index = (fa * 3) + 7;
                    int unit_index = (fa * 3) + 8;

                    TextView temp_sr_no = new TextView(getApplicationContext());
                    temp_sr_no.setText(String.valueOf(fa + 1));
                    temp_sr_no.setTextColor(Color.BLACK);
                    temp_sr_no.setTextSize(15);
                    temp_sr_no.setBackgroundResource(R.drawable.textbox_border);
                    temp_sr_no.setGravity(Gravity.CENTER);
                    tr.addView(temp_sr_no);

                    TextView temp_item = new TextView(getApplicationContext());
                    temp_item.setPadding(10, 0, 10, 0);
                    temp_item.setTextSize(15);
                    temp_item.setText(gatepassdata[item_index]);
                    temp_item.setTextColor(Color.BLACK);
                    temp_item.setBackgroundResource(R.drawable.textbox_border);
                    temp_item.setGravity(Gravity.CENTER);
                    tr.addView(temp_item);

                    TextView temp_qty = new TextView(getApplicationContext());
                    temp_qty.setPadding(10, 0, 0, 0);
                    // Parsing normalises the shown qty, so "5" appears as "5.0". Non-numeric text
                    // throws NumberFormatException, which the catch below turns into a toast and
                    // clearform.
                    temp_qty.setText(String.valueOf(Float.parseFloat(gatepassdata[qty_index])));
                    temp_qty.setTextColor(Color.BLACK);
                    temp_qty.setTextSize(15);
                    temp_qty.setBackgroundResource(R.drawable.textbox_border);
                    temp_qty.setGravity(Gravity.CENTER);
                    tr.addView(temp_qty);

                    TextView temp_unit = new TextView(getApplicationContext());
                    temp_unit.setPadding(10, 0, 10, 0);
                    temp_unit.setText(gatepassdata[unit_index]);
                    temp_unit.setTextColor(Color.BLACK);
                    temp_unit.setTextSize(15);
                    temp_unit.setBackgroundResource(R.drawable.textbox_border);
                    temp_unit.setGravity(Gravity.CENTER);
                    tr.addView(temp_unit);

                    EditText edittext_qty_verified= new EditText(getApplicationContext());
                    edittext_qty_verified.setPadding(10, 0, 10, 0);
                    // The verified qty starts as the gatepass qty, so an untouched row confirms
                    // the full quantity.
                    edittext_qty_verified.setText(String.valueOf(Float.parseFloat(gatepassdata[qty_index])));
                    edittext_qty_verified.setTextColor(Color.BLACK);
                    edittext_qty_verified.setTextSize(15);
                    edittext_qty_verified.setBackgroundResource(R.drawable.textbox_border);
                    edittext_qty_verified.setGravity(Gravity.CENTER);
                    edittext_qty_verified.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    // The 1-based id lets the focus listener find its itemdata row as id-1. For
                    // example, the input with id 2 writes itemdata[1][5].
                    edittext_qty_verified.setId(fa+1);
                    edittext_qty_verified.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            // The value is stored only on losing focus. That is why both the
                            // Submit handler and validatedata move focus before reading itemdata.
                            if (!hasFocus) {
                                itemdata[view.getId()-1][5] = ((EditText) findViewById(view.getId())).getText().toString();
                            }
                        }
                    });
                    tr.addView(edittext_qty_verified);

                    tv.addView(tr);

                    View vline1 = new View(getApplicationContext());
                    vline1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                    vline1.setBackgroundColor(Color.WHITE);

                    // Column 5 starts as the raw qty string from the scan, for example "5" rather
                    // than the displayed "5.0", until the user edits the field.
                    itemdata[fa][0] = gatepassdata[2];
                    itemdata[fa][1] = String.valueOf(fa + 1);
                    itemdata[fa][2] = gatepassdata[item_index];
                    itemdata[fa][3] = gatepassdata[qty_index];
                    itemdata[fa][4] = gatepassdata[unit_index];
                    itemdata[fa][5] = gatepassdata[qty_index];//verified qty
                }
            }

        }catch(Exception e){
            Toast.makeText(GatepassEntry.this, "QR Code is Not a Gatepass", Toast.LENGTH_SHORT).show();
            clearform();
        }

        // Runs even after a caught failure; outward entry shows remarks, which insertheaderdata
        // sends with the header.
        TextView temp=(TextView)findViewById(R.id.txtRemarks);
        temp.setVisibility(View.VISIBLE);
        EditText temp1=(EditText)findViewById(R.id.edtRemarks);
        temp1.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the table for receiving an open returnable pass. It uses the same layout as
     * getitemdata, but the qty column holds the pending amount left by checkgatepass, and the
     * input, labelled inward qty, starts at that pending amount. Remarks are hidden because the
     * update upload sends none.
     */
    public void getitemdata_inward(){
        try {
            int flag = 1;
            TableLayout tv = (TableLayout) findViewById(R.id.table);
            tv.removeAllViewsInLayout();
            // Same triple count as the outward table; only the qty values differ, having been
            // reduced by checkgatepass.
            lineitem = (gatepassdata.length - 6) / 3;
            itemdata = new String[lineitem][6];

            for (int fa = -1; fa < lineitem; fa++) {
                TableRow tr = new TableRow(getApplicationContext());
                tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

                if (flag == 1) {

                    TextView header_sr_no = new TextView(getApplicationContext());
                    header_sr_no.setText(" Sr No ");
                    header_sr_no.setTextColor(Color.BLACK);
                    header_sr_no.setTextSize(14);
                    header_sr_no.setBackgroundResource(R.drawable.textbox_table_header_row);
                    header_sr_no.setGravity(Gravity.CENTER);
                    tr.addView(header_sr_no);

                    TextView header_item_desc = new TextView(getApplicationContext());
                    header_item_desc.setPadding(10, 0, 0, 0);
                    header_item_desc.setTextSize(14);
                    header_item_desc.setText(" Item Desc ");
                    header_item_desc.setTextColor(Color.BLACK);
                    header_item_desc.setBackgroundResource(R.drawable.textbox_table_header_row);
                    header_item_desc.setGravity(Gravity.CENTER);
                    tr.addView(header_item_desc);

                    TextView header_qty = new TextView(getApplicationContext());
                    header_qty.setPadding(10, 0, 0, 0);
                    header_qty.setText(" Qty (Pending) ");
                    header_qty.setTextColor(Color.BLACK);
                    header_qty.setTextSize(14);
                    header_qty.setBackgroundResource(R.drawable.textbox_table_header_row);
                    header_qty.setGravity(Gravity.CENTER);
                    tr.addView(header_qty);

                    TextView header_unit = new TextView(getApplicationContext());
                    header_unit.setPadding(10, 0, 0, 0);
                    header_unit.setText(" Unit ");
                    header_unit.setTextColor(Color.BLACK);
                    header_unit.setTextSize(14);
                    header_unit.setBackgroundResource(R.drawable.textbox_table_header_row);
                    header_unit.setGravity(Gravity.CENTER);
                    tr.addView(header_unit);

                    TextView header_qty_Inward = new TextView(getApplicationContext());
                    header_qty_Inward.setPadding(10, 0, 0, 0);
                    header_qty_Inward.setText(" Qty(Inward) ");
                    header_qty_Inward.setTextColor(Color.BLACK);
                    header_qty_Inward.setTextSize(14);
                    header_qty_Inward.setBackgroundResource(R.drawable.textbox_table_header_row);
                    header_qty_Inward.setGravity(Gravity.CENTER);
                    tr.addView(header_qty_Inward);

                    tv.addView(tr);

                    View vline = new View(getApplicationContext());
                    vline.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
                    vline.setBackgroundColor(Color.BLUE);

                    flag = 0;
                } else {
                    final int item_index = (fa * 3) + 6;
                    int qty_index = (fa * 3) + 7;
                    int unit_index = (fa * 3) + 8;

                    TextView temp_sr_no = new TextView(getApplicationContext());
                    temp_sr_no.setText(String.valueOf(fa + 1));
                    temp_sr_no.setTextColor(Color.BLACK);
                    temp_sr_no.setTextSize(15);
                    temp_sr_no.setBackgroundResource(R.drawable.textbox_border);
                    temp_sr_no.setGravity(Gravity.CENTER);
                    tr.addView(temp_sr_no);

                    TextView temp_item = new TextView(getApplicationContext());
                    temp_item.setPadding(10, 0, 10, 0);
                    temp_item.setTextSize(15);
                    temp_item.setText(gatepassdata[item_index]);
                    temp_item.setTextColor(Color.BLACK);
                    temp_item.setBackgroundResource(R.drawable.textbox_border);
                    temp_item.setGravity(Gravity.CENTER);
                    tr.addView(temp_item);

                    TextView temp_qty = new TextView(getApplicationContext());
                    temp_qty.setPadding(10, 0, 0, 0);
                    // Shows the pending qty. For example, 10 sent and 3 already received displays
                    // "7.0".
                    temp_qty.setText(String.valueOf(Float.parseFloat(gatepassdata[qty_index])));
                    temp_qty.setTextColor(Color.BLACK);
                    temp_qty.setTextSize(15);
                    temp_qty.setBackgroundResource(R.drawable.textbox_border);
                    temp_qty.setGravity(Gravity.CENTER);
                    tr.addView(temp_qty);

                    TextView temp_unit = new TextView(getApplicationContext());
                    temp_unit.setPadding(10, 0, 10, 0);
                    temp_unit.setText(gatepassdata[unit_index]);
                    temp_unit.setTextColor(Color.BLACK);
                    temp_unit.setTextSize(15);
                    temp_unit.setBackgroundResource(R.drawable.textbox_border);
                    temp_unit.setGravity(Gravity.CENTER);
                    tr.addView(temp_unit);

                    EditText edittext_qty_Inward= new EditText(getApplicationContext());
                    edittext_qty_Inward.setPadding(10, 0, 10, 0);
                    // Prefilled with the pending amount, so accepting the row receives everything
                    // still outstanding.
                    edittext_qty_Inward.setText(String.valueOf(Float.parseFloat(gatepassdata[qty_index])));
                    edittext_qty_Inward.setTextColor(Color.BLACK);
                    edittext_qty_Inward.setTextSize(15);
                    edittext_qty_Inward.setBackgroundResource(R.drawable.textbox_border);
                    edittext_qty_Inward.setGravity(Gravity.CENTER);
                    edittext_qty_Inward.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    edittext_qty_Inward.setId(fa+1);
                    edittext_qty_Inward.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            if (!hasFocus) {
                                itemdata[view.getId()-1][5] = ((EditText) findViewById(view.getId())).getText().toString();
                            }
                        }
                    });
                    tr.addView(edittext_qty_Inward);

                    tv.addView(tr);

                    View vline1 = new View(getApplicationContext());
                    vline1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 1));
                    vline1.setBackgroundColor(Color.WHITE);

                    itemdata[fa][0] = gatepassdata[2];
                    itemdata[fa][1] = String.valueOf(fa + 1);
                    itemdata[fa][2] = gatepassdata[item_index];
                    // Column 3 holds the pending qty here, so validatedata limits the inward qty
                    // to what is still outstanding.
                    itemdata[fa][3] = gatepassdata[qty_index];
                    itemdata[fa][4] = gatepassdata[unit_index];
                    itemdata[fa][5] = gatepassdata[qty_index];//Inward qty
                }
            }

        }catch(Exception e){
            Toast.makeText(GatepassEntry.this, "QR Code is Not a Gatepass", Toast.LENGTH_SHORT).show();
            clearform();
        }
        TextView temp=(TextView)findViewById(R.id.txtRemarks);
        temp.setVisibility(View.GONE);
        EditText temp1=(EditText)findViewById(R.id.edtRemarks);
        temp1.setVisibility(View.GONE);
    }

    /**
     * Builds the ten header values in upload order and starts the header POST. The date is
     * reordered by fixed character positions, so a date field shorter than ten characters throws,
     * and the catch shows the exception message instead of uploading.
     */
    public void insertheaderdata() {
        try {
            onlinerow_headerdata = new String[10];
            onlinerow_headerdata[0] = headerdata[0];
            onlinerow_headerdata[1] = headerdata[1];
            onlinerow_headerdata[2] = headerdata[2];
            // dd-mm-yyyy -> yyyy-mm-dd
            String datedata=headerdata[3];
            String dd=datedata.substring(0,2);
            String mm=datedata.substring(3,5);
            String yyyy=datedata.substring(6,10);
            String correctdate=yyyy+"-"+mm+"-"+dd;
            onlinerow_headerdata[3] = correctdate;
            onlinerow_headerdata[4] = headerdata[4];
            onlinerow_headerdata[5] = headerdata[5];
            EditText temp=(EditText)findViewById(R.id.edtRemarks);
            // Remarks are read only at submit time, so whatever the field holds then is what gets
            // posted.
            onlinerow_headerdata[6] = temp.getText().toString();
            // Device id, section and user are appended after the scanned and typed values,
            // matching indices 7 to 9 in the upload task.
            onlinerow_headerdata[7] = imei;
            onlinerow_headerdata[8]=s_section_id;
            onlinerow_headerdata[9]=s_user_id;
            uploadonlinerow_header();

        } catch (Exception e) {
            Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the header as URL-encoded form fields behind a progress dialog. Protocol and IO errors
     * are swallowed, so a failed request yields an empty string that onPostExecute reports as a
     * network problem.
     */
    public void uploadonlinerow_header(){
        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {
            ProgressDialog dialogue;
            @Override
            protected void onPreExecute() {
                dialogue = new ProgressDialog(GatepassEntry.this);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();
                super.onPreExecute();
            }
            @Override
            protected String doInBackground(String[]... params) {

                StringBuffer sb = new StringBuffer("");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("plantcode", params[0][0]));
                nameValuePairs.add(new BasicNameValuePair("gatepasstype", params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("gatepassno", params[0][2]));
                nameValuePairs.add(new BasicNameValuePair("gatepassdate", params[0][3]));
                nameValuePairs.add(new BasicNameValuePair("vendorname", params[0][4]));
                nameValuePairs.add(new BasicNameValuePair("vehicleno", params[0][5]));
                nameValuePairs.add(new BasicNameValuePair("remarks", params[0][6]));
                nameValuePairs.add(new BasicNameValuePair("deviceid", params[0][7]));
                nameValuePairs.add(new BasicNameValuePair("sectionid", params[0][8]));
                nameValuePairs.add(new BasicNameValuePair("userid", params[0][9]));

                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost("https://utility-server.example/utility/insertgatepassheader.php");

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    String line = null;
                    // Only the first line of the response body is read; the success test compares
                    // against that single line.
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
                // Exact match on the server's success text; only then are items posted, so items
                // are never sent after a failed header. Any other non-empty reply is shown to the
                // user as it came.
                if(result.equals("Gatepass Data Submitted Successfully")){
                    insertitemdata();

                }
                else{
                    Toast.makeText(getApplicationContext(), result.isEmpty() ? "Data Not Saved, Check Network And Submit Again" : result, Toast.LENGTH_SHORT).show();
                }
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(onlinerow_headerdata);
    }

    /**
     * Starts one upload per item back to back without waiting between them; each reply is counted
     * in its own callback. With lineitem 0 nothing is posted and no success dialog appears.
     */
    public void insertitemdata(){
        try{
            for(int a=0;a<lineitem;a++) {
                // A new array per pass matters because execute hands this array to the task, which
                // reads it later on a background thread. Reusing one array could let the next pass
                // overwrite a row before its task has sent it.
                onlinerow_itemdata = new String[9];
                onlinerow_itemdata[0]=itemdata[a][0];
                onlinerow_itemdata[1]=itemdata[a][1];
                onlinerow_itemdata[2]=itemdata[a][2];
                onlinerow_itemdata[3]=itemdata[a][3];
                onlinerow_itemdata[4]=itemdata[a][4];
                onlinerow_itemdata[5]=itemdata[a][5];
                onlinerow_itemdata[6]=imei;
                onlinerow_itemdata[7]=s_section_id;
                onlinerow_itemdata[8]=s_user_id;
                uploadonlinerow_item();
            }
        } catch (Exception e) {
            Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts one item row with its verified qty. Every call creates its own task and progress
     * dialog, so several dialogs can be open while items upload.
     */
    public void uploadonlinerow_item() {

        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {

                dialogue = new ProgressDialog(GatepassEntry.this);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();

                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String[]... params) {

                StringBuffer sb = new StringBuffer("");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("gatepassno", params[0][0]));
                nameValuePairs.add(new BasicNameValuePair("lineitemno", params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("lineitemdesc", params[0][2]));
                nameValuePairs.add(new BasicNameValuePair("qty", params[0][3]));
                nameValuePairs.add(new BasicNameValuePair("unit", params[0][4]));
                nameValuePairs.add(new BasicNameValuePair("verifiedqty", params[0][5]));
                nameValuePairs.add(new BasicNameValuePair("deviceid", params[0][6]));
                nameValuePairs.add(new BasicNameValuePair("sectionid", params[0][7]));
                nameValuePairs.add(new BasicNameValuePair("userid", params[0][8]));

                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost("https://utility-server.example/utility/insertgatepassitem.php");

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    String line = null;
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
                // Only exact success replies count. With 3 items the dialog appears on the third
                // success; if any item fails, the count never reaches lineitem, so no dialog
                // appears and only the failure toast shows.
                if(result.equals("Gatepass Data Submitted Successfully")){
                    lineitem_uploaded++;
                    if(lineitem==lineitem_uploaded ) {
                        AlertDialog alertDialog = new AlertDialog.Builder(GatepassEntry.this).create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setMessage("Gatepass Data Submitted Successfully");

                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OK restarts this screen with recalled "yes"; the new instance
                                // starts with empty fields and lineitem_uploaded at 0.
                                Intent intObj = new Intent(GatepassEntry.this, GatepassEntry.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("userid",s_user_id);
                                bundle.putString("recalled","yes");
                                intObj.putExtras(bundle);
                                startActivity(intObj);
                                finish();
                            }
                        });
                        alertDialog.show();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(), "Item Not Saved : " + (result.isEmpty() ? "Check Network And Submit Again" : result), Toast.LENGTH_LONG).show();
                }
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(onlinerow_itemdata);
    }

    /**
     * Posts the user id and keeps the first reply line as the section id. IO errors leave the
     * reply empty, which the callback treats as a network failure.
     */
    public void getsection() {
        class GetSection extends AsyncTask<String, Void, String> {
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

                String userid = arg[0];

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", userid));

                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost("https://utility-server.example/utility/getsection.php");

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    String line = null;
                    if ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();

                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
                return sb.toString();

            }

            @Override
            protected void onPostExecute(String result) {

                // A failed request ("") is told and turns Submit off until the screen is opened
                // again.
                if (result.isEmpty()) {
                    Toast.makeText(GatepassEntry.this, "Section Not Received, Check Network", Toast.LENGTH_LONG).show();
                    findViewById(R.id.btnSubmit).setEnabled(false);
                } else if(!result.equals("0")) {
                    s_section_id=result;
                }
                dialogue.dismiss();

            }
        }
        GetSection gs = new GetSection();
        gs.execute(s_user_id);
    }

    /**
     * Asks the server what it already holds for the scanned gatepass number and picks the screen's
     * path. The reply is a JSON array whose first row carries the status and creator section, and
     * whose later rows carry received qty per item serial. Must be called after gatepassdata holds
     * at least the header fields.
     */
    public void checkgatepass() {
        class InMaterialList extends AsyncTask<String, Void, String> {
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

                String gatepassno = arg[0];

                try {

                    HttpClient httpclient = new DefaultHttpClient();
                    // The gatepass number is URL-encoded so characters such as spaces or "&"
                    // cannot break the query string.
                    HttpGet request = new HttpGet("https://utility-server.example/utility/getinmateriallist_dev.php?gatepassno=" + URLEncoder.encode(gatepassno, "UTF-8"));

                    HttpResponse response = httpclient.execute(request);

                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();

                } catch (IOException ioe) {
                    // If the request fails, is stays null; reading it below throws, that exception
                    // is caught, and the result stays empty.
                    ioe.printStackTrace();
                }

                try {

                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    String line = null;

                    // Unlike the POST tasks, this reads every line, because the JSON array may
                    // span several lines.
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
                // An empty reply means the check failed, so the pass is cleared rather than
                // treated as new.
                if (result.isEmpty()) {
                    dialogue.dismiss();
                    clearform();
                    Toast.makeText(GatepassEntry.this, "Gatepass Not Checked, Check Network And Scan Again", Toast.LENGTH_LONG).show();
                    return;
                }
                JSONArray jArray;
                try {
                    jArray = new JSONArray(result);
                    for(int i =0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        if(i>0) {
                            // Reduce the item's qty by what has already been received
                            int srno=Integer.parseInt(jsonObject.getString("srno"));
                            Float qty=Float.parseFloat(jsonObject.getString("qty"));
                            // Maps a 1-based serial to its qty part. Serial 2 gives (2-1)*3+7 =
                            // 10; if gatepassdata[10] is "10" and qty is 3, it becomes "7.0".
                            // Several rows for one serial subtract in turn.
                            gatepassdata[((srno-1)*3)+7]=String.valueOf(Float.parseFloat(gatepassdata[((srno-1)*3)+7])-qty);

                        }else{
                            // First row: gatepass already exists on the server
                            out_flag=0;
                            openorclosestatus=jsonObject.getString("gatepassstatus");
                            creater_section_no=jsonObject.getString("creatorsectionno");
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON array is only logged; rows already processed keep
                    // their effect, and if the first row was never read, out_flag stays 1 and the
                    // pass is handled as new.
                    e.printStackTrace();
                }
                dialogue.dismiss();
                // For an existing Returnable pass, a matching creator section with status "OPEN"
                // opens inward entry, a closed status shows a closed message, and another section
                // shows a not-authorized message. An existing Non-Returnable pass is refused.
                // Everything else, including zero rows, builds the outward table; an existing pass
                // of any other type also lands there, with out_flag still 0, so Submit takes the
                // update branch.
                if(out_flag==0 && gatepassdata[1].equals("Returnable")){
                    // The comparison is exact and case-sensitive; a null s_section_id never
                    // matches, which leads to the not-authorized message.
                    if (creater_section_no.equals(s_section_id)) {
                        if (openorclosestatus.equals("OPEN")) {
                            getitemdata_inward();
                        } else {
                            // The form is cleared before the dialog, so the pass cannot be
                            // submitted; OK then restarts the screen.
                            clearform();
                            AlertDialog alertDialog = new AlertDialog.Builder(GatepassEntry.this).create();
                            alertDialog.setMessage("Returnable Gatepass Is Closed");
                            alertDialog.setCanceledOnTouchOutside(false);

                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intObj = new Intent(GatepassEntry.this, GatepassEntry.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("userid", s_user_id);
                                    bundle.putString("recalled", "yes");
                                    intObj.putExtras(bundle);
                                    startActivity(intObj);
                                    finish();
                                }
                            });
                            alertDialog.show();
                        }
                    }else{
                        clearform();
                        AlertDialog alertDialog = new AlertDialog.Builder(GatepassEntry.this).create();
                        alertDialog.setMessage("Not Authorized For This Gatepass");
                        alertDialog.setCanceledOnTouchOutside(false);

                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intObj = new Intent(GatepassEntry.this, GatepassEntry.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", s_user_id);
                                bundle.putString("recalled", "yes");
                                intObj.putExtras(bundle);
                                startActivity(intObj);
                                finish();
                            }
                        });
                        alertDialog.show();
                    }
                } else if (out_flag==0 && gatepassdata[1].equals("Non-Returnable")) {
                    clearform();
                    AlertDialog alertDialog = new AlertDialog.Builder(GatepassEntry.this).create();
                    alertDialog.setMessage("Non-Returnable Gatepass Already Posted Earlier");
                    alertDialog.setCanceledOnTouchOutside(false);

                    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intObj = new Intent(GatepassEntry.this, GatepassEntry.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("userid", s_user_id);
                            bundle.putString("recalled", "yes");
                            intObj.putExtras(bundle);
                            startActivity(intObj);
                            finish();
                        }
                    });
                    alertDialog.show();
                } else {
                    getitemdata();
                }
            }
        }
        // Reset before each check so that a 0 left by an earlier scan does not send a new pass
        // down the update path.
        out_flag=1;
        InMaterialList temp=new InMaterialList();
        // Index 2 holds the gatepass number.
        temp.execute(gatepassdata[2]);
    }

    /**
     * Builds the same nine-value item rows as insertitemdata but posts them through the update
     * task without a header; column 5 here carries the inward qty entered against the pending
     * amount.
     */
    public void updategatepassdata(){
        try{
            for(int a=0;a<lineitem;a++) {
                onlinerow_itemdata = new String[9];
                onlinerow_itemdata[0]=itemdata[a][0];
                onlinerow_itemdata[1]=itemdata[a][1];
                onlinerow_itemdata[2]=itemdata[a][2];
                onlinerow_itemdata[3]=itemdata[a][3];
                onlinerow_itemdata[4]=itemdata[a][4];
                onlinerow_itemdata[5]=itemdata[a][5];
                onlinerow_itemdata[6]=imei;
                onlinerow_itemdata[7]=s_section_id;
                onlinerow_itemdata[8]=s_user_id;
                uploadonlinerow_item_inward();
            }
        } catch (Exception e) {
            Toast.makeText(this,e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts one inward item row. It shares lineitem_uploaded and the success restart with the
     * outward item task, so the same rule holds: the dialog appears only when every item succeeds.
     */
    public void uploadonlinerow_item_inward() {

        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {

                dialogue = new ProgressDialog(GatepassEntry.this);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();

                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String[]... params) {

                StringBuffer sb = new StringBuffer("");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("gatepassno", params[0][0]));
                nameValuePairs.add(new BasicNameValuePair("lineitemno", params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("lineitemdesc", params[0][2]));
                nameValuePairs.add(new BasicNameValuePair("qty", params[0][3]));
                nameValuePairs.add(new BasicNameValuePair("unit", params[0][4]));
                // The entered qty is sent as "inqty" here rather than "verifiedqty".
                nameValuePairs.add(new BasicNameValuePair("inqty", params[0][5]));
                nameValuePairs.add(new BasicNameValuePair("deviceid", params[0][6]));
                nameValuePairs.add(new BasicNameValuePair("sectionid", params[0][7]));
                nameValuePairs.add(new BasicNameValuePair("userid", params[0][8]));

                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost("https://utility-server.example/utility/updategatepassitem.php");

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    String line = null;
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
                if(result.equals("Gatepass Data Submitted Successfully")){
                    lineitem_uploaded++;
                    if(lineitem==lineitem_uploaded ) {
                        AlertDialog alertDialog = new AlertDialog.Builder(GatepassEntry.this).create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setMessage("Gatepass Data Submitted Successfully");

                        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intObj = new Intent(GatepassEntry.this, GatepassEntry.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("userid", s_user_id);
                                bundle.putString("recalled", "yes");
                                intObj.putExtras(bundle);
                                startActivity(intObj);
                                finish();
                            }
                        });
                        alertDialog.show();
                    }
                }
                else{
                    Toast.makeText(getApplicationContext(), "Item Not Saved : " + (result.isEmpty() ? "Check Network And Submit Again" : result), Toast.LENGTH_LONG).show();
                }
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(onlinerow_itemdata);
    }

    /**
     * Resets the scanned data and every header field plus remarks. Emptying edtGatepassNo is what
     * makes the Submit handler refuse until the next successful scan.
     */
    public void clearform(){
        gatepassdata=new String[0];
        EditText editPlantcode = (EditText)findViewById(R.id.edtPlantCode);
        editPlantcode.setText("");

        EditText editGatepassType = (EditText)findViewById(R.id.edtGatepassType);
        editGatepassType.setText("");

        EditText editGatepassno = (EditText)findViewById(R.id.edtGatepassNo);
        editGatepassno.setText("");

        EditText editGatepassdate = (EditText)findViewById(R.id.edtGatepassDate);
        editGatepassdate.setText("");

        EditText editCustomername = (EditText)findViewById(R.id.edtCustomerName);
        editCustomername.setText("");

        EditText editVehicleno = (EditText)findViewById(R.id.edtVehicleNo);
        editVehicleno.setText("");

        EditText editRemarks = (EditText)findViewById(R.id.edtRemarks);
        editRemarks.setText("");
    }
    /**
     * Checks every row without stopping early and returns false if any entered qty exceeds its
     * limit. Focus is moved first so the last edited field is stored into itemdata.
     */
    public boolean validatedata() {
        // Moving focus away commits the value of the last edited qty field
        EditText editText = (EditText)findViewById(R.id.edtFocus);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        boolean validate=true;
        for (int a = 0; a < lineitem; a++) {
            if(itemdata[a][5].equals("")){
                // An empty entry counts as zero and is written back, so the upload sends "0"
                // rather than an empty value.
                itemdata[a][5]="0";
            }
            // Column 3 is the gatepass qty for outward entry and the pending qty for inward. For
            // example, entered "6" against "5" fails, while equal values pass.
            if(Float.parseFloat(itemdata[a][5])>Float.parseFloat(itemdata[a][3])){
                validate=false;
            }
        }
        return validate;
    }
}
