/*
 * Lets a quality-check user confirm the seal numbers of an inward tanker against the numbers
 * recorded for it, then upload the result. onCreate reads the last network location and starts a
 * chain of background requests: getsection fetches the user's section, its result starts
 * getvehiclelist, and that fills the vehicle spinner plus the parallel vehicle_seal_id array.
 * Picking a vehicle runs getsealdata, which stores the recorded seals in the o_seal fields, hides
 * empty seal rows and sets the firefighter choice; focus-loss listeners compare typed seals
 * against those fields. Submit runs validateinsertdata, then insertsealdata fills onlinerow and
 * uploadrow posts it, shows the server's reply and reopens this screen.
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

public class TankerSealInQa extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; the background tasks use it for their progress dialogs,
     * and the spinner adapters use it as their context.
     */
    Context mycontex;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    ExpandableListView expandableListView;
    public String userName;
    /**
     * Thirteen upload values built by insertsealdata; the index order must match the pair order in
     * SendPostReqAsyncTask.doInBackground, which reads them by position.
     */
    String [] onlinerow;
    /**
     * Stay 0 when location permission is missing or no cached fix exists, and are then uploaded as
     * "0.0".
     */
    double n_lat=0, n_lon=0;
    /**
     * s_user_id comes from the "userid" extra; s_section_id is set only by a non-empty, non-"0"
     * getsection reply and is sent with both the vehicle list request and the upload.
     */
    String s_user_id,s_section_id;
    /**
     * Written only by validategpson.
     */
    boolean gpson;
    /**
     * Parallel to the vehicle spinner rows, so the spinner position indexes it directly; slot 0 is
     * "0" for the blank first row.
     */
    String[] vehicle_seal_id ;
    /**
     * Id of the selected vehicle's seal record; it is the key for getsealdata and the first upload
     * value.
     */
    String s_vehicle_seal_id = "0";
    /**
     * Recorded seal numbers and firefighter flag of the chosen vehicle, filled by getsealdata;
     * while o_seal1 to o_seal5 are null, the matching focus checks do nothing.
     */
    String o_seal1,o_seal2,o_seal3,o_seal4,o_seal5,o_firefighter;
    String s_seal1,s_seal2,s_seal3,s_seal4,s_seal5,s_firefighter;
    /**
     * imei holds the Settings.Secure ANDROID_ID read in onCreate and is sent as "deviceid" with
     * every upload.
     */
    String imei,s_repeat_flag;
    /**
     * Must stay at or below 11, because the padding loops below bring every value to at least 11
     * characters before the last matchdigit characters are taken.
     */
    int matchdigit = 6 ;    //Setting last 6 digit matching for valve, manhole,....

    /**
     * Builds the screen and wires every listener; setContentView has to run before any
     * findViewById, and the drawer layout has to be found before setupDrawer builds the toggle
     * from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Tanker Seal In-QA");
        setContentView(R.layout.activity_tanker_seal);
        mycontex = this;
        // The caller passes the user id as the "userid" extra; when that extra is absent this is
        // null, and the null is then sent to the section request.
        userName = getIntent().getStringExtra("userid");
        s_user_id = userName;

        expandableListView = findViewById(R.id.expandableListView);
        expandableListDetail =  ExpandableListDataPump.getData();
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this,expandableListTitle,expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
        {
            @Override
            public void onGroupExpand(int groupPosition)
            {
                // Expanding a menu group shows its name in the action bar.
                getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
        {
            @Override
            public void onGroupCollapse(int groupPosition)
            {
            }
        });


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id)
            {
                // Navigation picks the target screen from the group title and the child's label.
                // Each target gets the user id and "recalled" = "no", and this screen finishes, so
                // Back does not return here.
                if (expandableListTitle.get(groupPosition).equals("Purchase"))
                {
                    if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Fuel Purchase") ) {
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(), FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    }
                    else
                    {
                        // Any Purchase child other than "Fuel Purchase" opens the purchase report.
                        Intent report = new Intent(getApplicationContext(), PurchaseReport.class);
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
                    }
                    else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle In")) {
                        Intent vehicleinwardentry = new Intent(getApplicationContext(), VehicleInwardEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehicleinwardentry.putExtras(bundle);
                        startActivity(vehicleinwardentry);
                        finish();
                    }
                    else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle Master")) {
                        Intent vehiclemasterentry = new Intent(getApplicationContext(), VehicleMasterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehiclemasterentry.putExtras(bundle);
                        startActivity(vehiclemasterentry);
                        finish();
                    }
                    else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSeal.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal In")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSealIn.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else
                    {
                        // Any Dispatch child not matched above opens gate pass entry.
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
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
                    // Store children other than the two named here start nothing.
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
                    }
                    else if (expandableListDetail.get(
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

                }
                else if(expandableListTitle.get(groupPosition).equals("QA"))
                {
                    if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal Out")) {
                        Intent materialmaster = new Intent(getApplicationContext(),TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if (expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal In")) {
                        // Choosing this same entry starts a fresh copy of this screen and finishes
                        // the current one.
                        Intent materialmaster = new Intent(getApplicationContext(),TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                // Returns false in every branch, so the click is not reported as handled.
                return false;
            }
        });

        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar.setBackgroundDrawable(colorDrawable);

        // Must be assigned before setupDrawer, which passes it to the toggle's constructor.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawer();

        // Shows the home button that the drawer toggle takes over in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        imei = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Reads a cached location now, so the coordinates uploaded later are the ones available
        // when the screen opened.
        getlatlong();
        // Starts the section, vehicle list chain; the vehicle spinner stays empty until both
        // requests finish.
        getsection();

        Spinner sp = findViewById(R.id.edtVehicleNo);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
                // The spinner row position indexes the parallel id array, so picking the blank
                // first row gives id "0". Each selection then reloads the seal data for that id.
                s_vehicle_seal_id = vehicle_seal_id[arg2];
                getsealdata();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //Fill Firefighter list
        ArrayList<String> list = new ArrayList<String>();
        // Labels are looked up by text in getsealdata ("Yes" when the recorded flag is "1") and
        // uploaded as text by insertsealdata.
        list.add("Yes");
        list.add("No");
        sp = (Spinner) findViewById(R.id.edtFireFighter);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mycontex,
                android.R.layout.simple_spinner_dropdown_item, list);
        sp.setAdapter(adapter);

        final EditText e1 = (EditText) findViewById(R.id.edtValveSealNo);
        e1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && o_seal1 != null)
                {                                   //Left-pad with zeros, then compare the last matchdigit digits
                    // o_seal1 is set by the seal data result, so the field is compared only after
                    // a vehicle has been chosen and its data loaded.
                    String o_v1= o_seal1;
                    // Pads with leading zeros to 11 characters. For example, a recorded "AB123456"
                    // becomes "000AB123456", whose last 6 are "123456"; a typed "123456" becomes
                    // "00000123456", also "123456", so the prefix is ignored and the two match.
                    while(o_v1.length()<=10)
                    {
                        o_v1= "0" + o_v1;
                    }
                    String e_v1 =e1.getText().toString();
                    while(e_v1.length()<=10)
                    {
                        e_v1= "0" + e_v1;
                    }
                    // Upper-casing and trimming happen on the typed value only, and after the cut,
                    // so only the recorded value's original case is compared.
                    o_v1= o_v1.substring(o_v1.length()-matchdigit);
                    e_v1= e_v1.substring(e_v1.length()-matchdigit).toUpperCase().trim();

                    // Clears or sets the field's error mark only; validateinsertdata does not look
                    // at this mark, so a mismatch does not stop Submit.
                    e1.setError(o_v1.equals(e_v1) ? null : "Seal No Not Matching");
                }
            }
        });

        final EditText e2 = (EditText) findViewById(R.id.edtManholeSealNo);
        e2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same padded last-digit comparison as the valve field, for the manhole seal.
                if(!hasFocus && o_seal2 != null)
                {
                    String o_v2= o_seal2;
                    while(o_v2.length()<=10)
                    {
                        o_v2= "0" + o_v2;
                    }
                    String e_v2 =e2.getText().toString();
                    while(e_v2.length()<=10)
                    {
                        e_v2= "0" + e_v2;
                    }
                    o_v2= o_v2.substring(o_v2.length()-matchdigit);
                    e_v2= e_v2.substring(e_v2.length()-matchdigit).toUpperCase().trim();
                    e2.setError(o_v2.equals(e_v2) ? null : "Seal No Not Matching");
                }
            }
        });

        final EditText e3 = (EditText) findViewById(R.id.edtSamplerSealNo);
        e3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same comparison, for the sampler seal.
                if(!hasFocus && o_seal3 != null)
                {
                    String o_v3= o_seal3;
                    while(o_v3.length()<=10)
                    {
                        o_v3= "0" + o_v3;
                    }
                    String e_v3 =e3.getText().toString();
                    while(e_v3.length()<=10)
                    {
                        e_v3= "0" + e_v3;
                    }
                    o_v3= o_v3.substring(o_v3.length()-matchdigit);
                    e_v3= e_v3.substring(e_v3.length()-matchdigit).toUpperCase().trim();
                    e3.setError(o_v3.equals(e_v3) ? null : "Seal No Not Matching");
                }
            }
        });

        final EditText e4 = (EditText) findViewById(R.id.edtFrontAirVentSealNo);
        e4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same comparison, for the front air vent seal.
                if(!hasFocus && o_seal4 != null)
                {
                    String o_v4= o_seal4;
                    while(o_v4.length()<=10)
                    {
                        o_v4= "0" + o_v4;
                    }
                    String e_v4 =e4.getText().toString();
                    while(e_v4.length()<=10)
                    {
                        e_v4= "0" + e_v4;
                    }
                    o_v4= o_v4.substring(o_v4.length()-matchdigit);
                    e_v4= e_v4.substring(e_v4.length()-matchdigit).toUpperCase().trim();
                    e4.setError(o_v4.equals(e_v4) ? null : "Seal No Not Matching");
                }
            }
        });

        final EditText e5 = (EditText) findViewById(R.id.edtRearAirVentSealNo);
        e5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same comparison, for the rear air vent seal.
                if(!hasFocus && o_seal5 != null)
                {
                    String o_v5= o_seal5;
                    while(o_v5.length()<=10)
                    {
                        o_v5= "0" + o_v5;
                    }
                    String e_v5 =e5.getText().toString();
                    while(e_v5.length()<=10)
                    {
                        e_v5= "0" + e_v5;
                    }
                    o_v5= o_v5.substring(o_v5.length()-matchdigit);
                    e_v5= e_v5.substring(e_v5.length()-matchdigit).toUpperCase().trim();
                    e5.setError(o_v5.equals(e_v5) ? null : "Seal No Not Matching");
                }
            }
        });

        Button updatesealdata = (Button) findViewById(R.id.btnSubmit);
        updatesealdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upload starts only when the vehicle, manhole and valve checks pass;
                // otherwise a single generic message is shown.
                if (validateinsertdata()) {
                    insertsealdata();
                }
                else {
                    Toast.makeText(mycontex,"Any field is empty",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Links the drawer to the action bar home button; it is created in setupDrawer and used by the
     * lifecycle and menu callbacks below.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    /**
     * Creates the toggle that changes the title while the drawer is open and asks for the options
     * menu to be rebuilt on each open or close.
     */
    private void setupDrawer()
    {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close)
        {
            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                // While the drawer is open, the title reads "Dispatch"; closing it restores this
                // screen's title.
                getSupportActionBar().setTitle("Dispatch");
                TankerSealInQa.this.invalidateOptionsMenu();  // creates call to onPrepareOptionsMenu()
            }

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view)
            {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Tanker Seal In-QA");
                TankerSealInQa.this.invalidateOptionsMenu();    // creates call to onPrepareOptionsMenu()
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registers the toggle so drawer slides and open or close events reach the overrides
        // above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore so the toggle icon matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the configuration change to the toggle so its indicator is set up again for the
        // new configuration.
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

        // Logout opens the sign-in screen with no extras and finishes this one.
        if (item.getItemId() == R.id.action_logout) {
            Intent logout = new Intent(this.getApplicationContext(),SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }


        // Lets the toggle handle the home button, opening or closing the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Looks up the drawer again and closes it without animation, so the screen always comes
        // back with the drawer shut.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    /**
     * Posts the user id and reads back a section id; when the reply arrives, getvehiclelist runs,
     * so the vehicle request always sees the section result.
     */
    public void getsection()
    {
        class GetSection extends AsyncTask<String,Void,String> {
            ProgressDialog dialogue;
            @Override
            protected void onPreExecute()
            {
            dialogue = new ProgressDialog(mycontex);
            dialogue.setTitle("Loading Data...");
            dialogue.show();
            super.onPreExecute();
            }

        @Override
        protected String doInBackground(String... arg) {
            // Only the first line of the reply is kept.
            StringBuffer sb = new StringBuffer("");
            String userid = arg[0];

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            //Added to POST data on the server
            nameValuePairs.add(new BasicNameValuePair("userid", userid));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://service-host.example/utility/getsection.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                if ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();

            } catch (IOException e) {
                // Only IOException is caught; a failed request leaves the buffer empty, which
                // onPostExecute treats as a network failure.
                e.printStackTrace();
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result)
        {

            // A "0" reply leaves s_section_id unchanged, which is null on the first load, and the
            // vehicle list is still requested. A failed request ("") is told, loads no vehicles
            // and turns Submit off until the screen is opened again.
            if (result.isEmpty()) {
                Toast.makeText(TankerSealInQa.this, "Section Not Received, Check Network", Toast.LENGTH_LONG).show();
                findViewById(R.id.btnSubmit).setEnabled(false);
            } else if(!result.equals("0"))
            {
                s_section_id = result;
            }

            // Dismissed before the vehicle request starts, so the two progress dialogs do not
            // stack.
            dialogue.dismiss();

            if (!result.isEmpty()) {
                getvehiclelist();
            }
        }
    }
        GetSection obj=new GetSection();
        obj.execute(s_user_id);
    }

    /**
     * Fetches the vehicles for s_section_id and rebuilds the vehicle spinner with a blank first
     * row.
     */
    public void getvehiclelist()
    {
        class VehicleList extends AsyncTask<String, Void, String> {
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
                String sectionid = arg[0];
                nameValuePairs.add(new BasicNameValuePair("sectionid",sectionid));

                try {
                    HttpClient httpclient = new DefaultHttpClient();

                    // The section id is sent as a query parameter appended to the URL text; the
                    // pair list above is not attached to this GET.
                    HttpGet request = new HttpGet("https://service-host.example/utility/getvehiclelist_seal_in_qa.php?sectionid=" +sectionid);
                    HttpResponse response = httpclient.execute(request);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    String encoding = "utf-8";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,encoding));
                    String line = null;

                    // Joins all lines with no separator, which keeps a JSON reply intact even when
                    // it spans several lines.
                    while ((line = reader.readLine())!= null ){
                        result +=line;
                    }
                    is.close();

                } catch (Exception e) {

                    e.printStackTrace();
                }
                return result.toString();
            }


            @Override
            protected void onPostExecute(final String result)
            {
                super.onPostExecute(result);
                ArrayList<String> list = new ArrayList<String>();
                int count = 0 ;
                // Seeds the blank row and its "0" id first, so the spinner and id array line up
                // even when parsing fails.
                list.add("");
                vehicle_seal_id = new String[]{"0"};
                try
                {
                    // If the response is not a JSON array, this throws before vehicle_seal_id is
                    // reassigned. The spinner then gets only the blank row, and vehicle_seal_id
                    // only the "0" set above.
                    JSONArray jArray = new JSONArray(result);
                    // One slot more than the reply, because slot 0 belongs to the blank row. For a
                    // reply with two objects the spinner gets "", v1, v2 and the ids are "0", id1,
                    // id2; count keeps the two arrays in step.
                    vehicle_seal_id = new String[jArray.length()+1];  // First blank row of spinner
                    vehicle_seal_id[0] = "0";
                    for (int i = 0; i < jArray.length(); i++)
                    {
                        count++;
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        list.add(jsonObject.getString("vehicleno"));
                        vehicle_seal_id[count] = jsonObject.getString("nu_data_no");
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                Spinner sp =  (Spinner) findViewById(R.id.edtVehicleNo);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mycontex, android.R.layout.simple_spinner_dropdown_item, list);
                // Replacing the adapter resets the selection, and each later pick of a row goes
                // through the listener set in onCreate.
                sp.setAdapter(adapter);
                dialogue.dismiss();
            }
        }
        VehicleList obj=new VehicleList();
        obj.execute(s_section_id);
    }

    /**
     * Loads the recorded seals for s_vehicle_seal_id and fills the comparison fields, the seal
     * date and the firefighter choice.
     */
    public void getsealdata()
    {
        class SealData extends AsyncTask<String, Void, String> {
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
                String sealid = arg[0];

                nameValuePairs.add(new BasicNameValuePair("sealid",sealid));

                try {
                    HttpClient httpclient = new DefaultHttpClient();

                    // Same request and read pattern as the vehicle list: id in the URL, all lines
                    // joined, "" on failure.
                    HttpGet request = new HttpGet("https://service-host.example/utility/getsealdata_in_qa.php?sealid=" +sealid);
                    HttpResponse response = httpclient.execute(request);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    String encoding = "utf-8";
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,encoding));//add for encoding
                    String line = null;

                    while ((line = reader.readLine())!= null ){
                        result +=line;
                    }
                    is.close();

                } catch (Exception e) {


                    e.printStackTrace();
                }
                return result.toString();
            }


            @Override
            protected void onPostExecute(final String result) {
                super.onPostExecute(result);
                try {
                    int count = 0 ;
                    // Each array element overwrites the same fields, so with several objects the
                    // last one decides what is shown; an empty array changes nothing.
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i < jArray.length(); i++) {
                        count++;
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        // Recorded values by key: the 0004 to 0008 keys fill seals one to five in
                        // field order, and 0009 fills the firefighter flag.
                        o_seal1 = jsonObject.getString("FVARCHAR0004");
                        o_seal2 = jsonObject.getString("FVARCHAR0005");
                        o_seal3 = jsonObject.getString("FVARCHAR0006");
                        o_seal4 = jsonObject.getString("FVARCHAR0007");
                        o_seal5 = jsonObject.getString("FVARCHAR0008");
                        o_firefighter = jsonObject.getString("FVARCHAR0009");
                        EditText seal_date = (EditText) findViewById(R.id.edtSealDate);
                        seal_date.setText(jsonObject.getString("dt"));

                        // An empty recorded seal hides both its label and its field;
                        // validateinsertdata then treats a hidden manhole or valve field as
                        // filled.
                        if(o_seal1.length()<1) {((TextView)findViewById(R.id.txtValveSealNo)).setVisibility(View.GONE); ((EditText)findViewById(R.id.edtValveSealNo)).setVisibility(View.GONE);
                        }
                        else{((TextView)findViewById(R.id.txtValveSealNo)).setVisibility(View.VISIBLE); ((EditText)findViewById(R.id.edtValveSealNo)).setVisibility(View.VISIBLE);}
                        if(o_seal2.length()<1) {((TextView)findViewById(R.id.txtManholeSealNo)).setVisibility(View.GONE); ((EditText)findViewById(R.id.edtManholeSealNo)).setVisibility(View.GONE);}
                        else{((TextView)findViewById(R.id.txtManholeSealNo)).setVisibility(View.VISIBLE); ((EditText)findViewById(R.id.edtManholeSealNo)).setVisibility(View.VISIBLE);}
                        if(o_seal3.length()<1) {((TextView)findViewById(R.id.txtSamplerSealNo)).setVisibility(View.GONE); ((EditText)findViewById(R.id.edtSamplerSealNo)).setVisibility(View.GONE);}
                        else{((TextView)findViewById(R.id.txtSamplerSealNo)).setVisibility(View.VISIBLE); ((EditText)findViewById(R.id.edtSamplerSealNo)).setVisibility(View.VISIBLE);}
                        if(o_seal4.length()<1) {((TextView)findViewById(R.id.txtFrontAirVentSealNo)).setVisibility(View.GONE); ((EditText)findViewById(R.id.edtFrontAirVentSealNo)).setVisibility(View.GONE);}
                        else{((TextView)findViewById(R.id.txtFrontAirVentSealNo)).setVisibility(View.VISIBLE); ((EditText)findViewById(R.id.edtFrontAirVentSealNo)).setVisibility(View.VISIBLE);}
                        if(o_seal5.length()<1) {((TextView)findViewById(R.id.txtRearAirVentSealNo)).setVisibility(View.GONE); ((EditText)findViewById(R.id.edtRearAirVentSealNo)).setVisibility(View.GONE);}
                        else{((TextView)findViewById(R.id.txtRearAirVentSealNo)).setVisibility(View.VISIBLE); ((EditText)findViewById(R.id.edtRearAirVentSealNo)).setVisibility(View.VISIBLE);}

                        // A recorded "1" selects "Yes"; any other value selects "No".
                        if(o_firefighter.equals("1")) {((Spinner)findViewById(R.id.edtFireFighter)).setSelection(((ArrayAdapter)((Spinner)findViewById(R.id.edtFireFighter)).getAdapter()).getPosition("Yes"));}
                        else{((Spinner)findViewById(R.id.edtFireFighter)).setSelection(((ArrayAdapter)((Spinner)findViewById(R.id.edtFireFighter)).getAdapter()).getPosition("No"));}
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dialogue.dismiss();
            }
        }
        SealData obj = new SealData();
        obj.execute(s_vehicle_seal_id);

    }

    /**
     * Checks only that a vehicle row other than the blank one is chosen and that the manhole and
     * valve fields are not empty when visible; the sampler, air vent and remarks fields are not
     * checked.
     */
    public boolean validateinsertdata()
    {
        String v1, v2, v3 ;
         v1 = ((Spinner) findViewById(R.id.edtVehicleNo)).getSelectedItem().toString();
        EditText manhole = (EditText) findViewById(R.id.edtManholeSealNo), valve = (EditText) findViewById(R.id.edtValveSealNo);
        // A hidden field is replaced by the text "hidden", so it counts as filled.
        v2 = manhole.getVisibility() == View.VISIBLE ? manhole.getText().toString() : "hidden";
        v3 = valve.getVisibility() == View.VISIBLE ? valve.getText().toString() : "hidden";

        return (!(v1.equals("")) && !(v2.equals("")) && !(v3.equals("")));

    }

    /**
     * Collects the form into onlinerow in the fixed index order read by the upload task, then
     * starts the upload.
     */
    public void insertsealdata()
    {
        onlinerow =new String[13];
        onlinerow[0] = s_vehicle_seal_id ;
        // Hidden seal fields are still read, so their current text, often empty, is uploaded.
        onlinerow[1] = ((EditText)findViewById(R.id.edtManholeSealNo)).getText().toString();
        onlinerow[2] = ((EditText)findViewById(R.id.edtValveSealNo)).getText().toString();
        onlinerow[3] = ((EditText)findViewById(R.id.edtSamplerSealNo)).getText().toString();
        onlinerow[4] = ((EditText)findViewById(R.id.edtFrontAirVentSealNo)).getText().toString();
        onlinerow[5] = ((EditText)findViewById(R.id.edtRearAirVentSealNo)).getText().toString();
        // Sends the label text "Yes" or "No", not the "1" form in which the recorded flag arrives.
        onlinerow[6] = ((Spinner)findViewById(R.id.edtFireFighter)).getSelectedItem().toString();
        onlinerow[7] = ((EditText)findViewById(R.id.edtRemarks)).getText().toString();


        // Doubles are turned to text with String.valueOf, for example 0 becomes "0.0".
        onlinerow[8] = String.valueOf(n_lat) ;
        onlinerow[9] = String.valueOf(n_lon) ;
        onlinerow[10] = getVersionName();
        onlinerow[11] = s_user_id;
        String vno = ((Spinner)findViewById(R.id.edtVehicleNo)).getSelectedItem().toString();
        // Drops the first 8 characters of the chosen vehicle label; for example a label
        // "12345678XYZ" is sent as "XYZ".
        onlinerow[12] = vno.substring(8);

        uploadrow();
    }
    /**
     * Posts onlinerow with the device id and section id, then shows the server's reply or a
     * network message.
     */
    public void uploadrow() {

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
            protected String doInBackground(final String[]... params) {

                StringBuffer sb = new StringBuffer("");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Each key takes the onlinerow value at the index written in insertsealdata, so
                // both sides must change together.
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
                // These two values are read from fields on the worker thread when the request is
                // built, not from onlinerow.
                nameValuePairs.add(new BasicNameValuePair("deviceid", imei));
                nameValuePairs.add(new BasicNameValuePair("sectionid", s_section_id));

                String ServerURL = "https://service-host.example/utility/tankerseal_in_qa.php";

                try {

                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(ServerURL);

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    String line = null;

                    // Only the first line of the server's reply is kept as the message.
                    if ((line = in.readLine()) != null) {

                        sb.append(line);
                    }

                    in.close();

                } catch (ClientProtocolException e)
                {

                } catch (IOException e)
                {

                }

                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                dialogue.dismiss();
                // An empty reply keeps the screen and its typed values, so the user can press
                // Submit again.
                if (result.isEmpty()) {
                    Toast.makeText(TankerSealInQa.this, "Data Not Saved, Check Network And Submit Again", Toast.LENGTH_LONG).show();
                    return;
                }
                // Any non-empty reply is shown word for word, whether it reports success or not.
                alertbox(result);

            }

            /**
             * The dialog cannot be cancelled or dismissed by touching outside it, so OK is the
             * only way forward.
             */
            public void alertbox(String msg) {

                AlertDialog alertDialog = new AlertDialog.Builder(TankerSealInQa.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(msg);

                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reopen this screen for the next entry
                        Intent insertdata = new Intent(getApplicationContext(), TankerSealInQa.class);
                        Bundle bundle1 = new Bundle();
                        // The new copy gets only the user id, without the "recalled" extra that
                        // the menu navigation sets.
                        bundle1.putString("userid", s_user_id);
                        insertdata.putExtras(bundle1);
                        startActivity(insertdata);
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
     * Returns an empty string when the package lookup fails.
     */
    public String getVersionName() {
        String version="";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }
//Reports whether a positive location fix is available
public boolean validategpson()
    {
        // Only a fix with both latitude and longitude above 0 counts; 0, the value kept when no
        // fix was read, gives false.
        if((n_lat> 0) && (n_lon > 0)) {gpson = true; }
        else {gpson = false; }
        return gpson;
    }

    /**
     * Reads a single cached network-provider fix; it neither requests permission nor asks for
     * location updates.
     */
    public void getlatlong(){
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        // Returns at once unless fine or coarse location permission is granted, leaving both
        // coordinates at 0.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if(locationManager!=null) {
            Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            // With no cached fix the coordinates keep their earlier values.
            if (loc != null) {
                n_lat = loc.getLatitude();
                n_lon = loc.getLongitude();
            }
        }
    }
}
