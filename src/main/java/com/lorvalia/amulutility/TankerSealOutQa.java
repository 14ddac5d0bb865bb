/*
 * Records the seal numbers of an outgoing tanker for QA and posts them to a server together with
 * the location, app version and device id. onCreate reads the user id, builds the side menu, reads
 * the last known location and starts GetSection. When GetSection gets a reply, it starts
 * VehicleList, which fills the vehicle spinner from the section's vehicles. Submit runs
 * validateinsertdata, then insertsealdata packs the form into onlinerow and uploadrow sends it.
 * The server's reply appears in a dialog whose OK reopens a fresh copy of this screen. The tasks
 * share s_section_id, vehicle_id, s_vehicle_id and the n_lat/n_lon pair through fields.
 */
package com.lorvalia.amulutility;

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
import android.text.Editable;
import android.text.TextWatcher;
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

public class TankerSealOutQa extends AppCompatActivity {
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    public String userName;
    Context mycontex;
    /**
     * s_user_id copies the "userid" extra and is both the GetSection argument and the upload's
     * userid. s_section_id is written only by GetSection and read later by VehicleList and by the
     * upload, so those two depend on GetSection having finished first.
     */
    String imei, s_user_id, s_repeat_flag, o_seal1, o_seal2, o_seal3, o_seal4, o_seal5, o_firefighter, s_seal1, s_seal2, s_seal3, s_seal4, s_seal5, s_firefighter, s_section_id;
    /**
     * Stays 0 unless getlatlong finds a cached fix, so without one the upload sends "0.0" for both
     * coordinates.
     */
    double n_lat = 0, n_lon = 0;
    boolean gpson;
    /**
     * vehicle_id runs parallel to the vehicle spinner's entries: spinner position i maps to
     * vehicle_id[i], and slot 0 belongs to the blank entry. onlinerow is the 15-slot row whose
     * index order uploadrow reads field by field.
     */
    String[] onlinerow, vehicle_id;
    int matchdigit = 6;
    /**
     * "0" matches vehicle_id[0], the id of the blank first spinner entry, so this is also the
     * value when nothing real is picked.
     */
    String s_vehicle_id = "0", s_vehicle_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle("Tanker Seal Out-QA");
        setContentView(R.layout.activity_tanker_seal_out_qa);

        mycontex = this;
        // Every screen opened from the menu, and the restart after a save, passes this same
        // "userid" extra on.
        userName = getIntent().getStringExtra("userid");
        s_user_id = userName;


        //region Expandable Menu
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // The list of titles is built from the map's keys, and the listeners below look up group
        // names by group position in that same list.
        expandableListDetail = ExpandableListDataPump.getData();
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding a group puts its name in the action bar until the drawer closes and
                // resets the title.
                getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Routing compares the group and child texts literally, so a renamed menu entry
                // silently stops matching its branch.
                if (expandableListTitle.get(groupPosition).equals("Purchase")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Fuel Purchase")) {
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(), FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        // finish() follows every navigation, so Back never returns to this form,
                        // and each screen gets a fresh copy of itself when reopened.
                        finish();
                    } else {
                        // Any Purchase child other than "Fuel Purchase" opens PurchaseReport.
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
                    } else {
                        // Any Dispatch child that matched none of the names above ends up here and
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
                    // Store and QA have no fallback branch, so a child whose text matches none of
                    // the names does nothing.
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
                        // This entry reopens this same screen, which clears the form and reloads
                        // the section and vehicles.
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
                // false tells ExpandableListView the click was not consumed.
                return false;
            }
        });


        //endregion

        //region Action bar change Color
        final ActionBar actionBar = getSupportActionBar();
        // The bar color is fixed here; the drawer toggle only changes the title.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar.setBackgroundDrawable(colorDrawable);

        //endregion

        //Start Region Menu Drawer
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // setupDrawer must run before onPostCreate, because syncState there uses mDrawerToggle.
        setupDrawer();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        //end region

        imei = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Location is read only once, here, so every submit on this screen uses the coordinates
        // from when it opened. The imei field above holds the Settings.Secure ANDROID_ID and is
        // sent as deviceid. The call on the next line starts the chain GetSection, then
        // VehicleList.
        getlatlong();

        //Start Region:- Get Section
        getsection();
        //end region

        Spinner sp;
        ArrayAdapter<String> adapter;

        // The vehicle spinner has no adapter yet; VehicleList sets one once its list has loaded.
        sp = (Spinner) findViewById(R.id.edtVehicleNo);
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the spinner position. The lookup needs vehicle_id to be at least as long
                // as the list, which holds because VehicleList builds both before it sets the
                // adapter.
                s_vehicle_id = vehicle_id[arg2];
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        final EditText edittext = (EditText) findViewById(R.id.edtRouteNo);
        edittext.addTextChangedListener(new TextWatcher() {
            // Forces the route number to upper case as it is typed, so "r12" becomes "R12".
            public void afterTextChanged(Editable et) {
                String s = et.toString();
                if (!s.equals(s.toUpperCase())) {
                    s = s.toUpperCase();
                    // setText runs afterTextChanged again, but the text is then already upper
                    // case, so this branch is skipped and the recursion stops after one extra
                    // pass.
                    edittext.setText(s);
                }
                // setText moves the cursor to the start, so it is put back at the end on every
                // change, keeping typing in order.
                edittext.setSelection(edittext.getText().length());
            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }
        });

        //Start Region:- Bind session spinner.
        ArrayList<String> list1 = new ArrayList<String>();
        // The chosen label itself ("Morning" or "Evening") is what the upload sends as session.
        list1.add("Morning");
        list1.add("Evening");
        sp = (Spinner) findViewById(R.id.edtSession);
        adapter = new ArrayAdapter<String>(mycontex, android.R.layout.simple_spinner_dropdown_item, list1);
        sp.setAdapter(adapter);
        //end region

        //Start Region:- Bind Fire Fighter
        ArrayList<String> list = new ArrayList<String>();
        // "No" comes first, so it is the default fire fighter value until the user changes it.
        list.add("No");
        list.add("Yes");
        sp = (Spinner) findViewById(R.id.edtFireFighter);
        adapter = new ArrayAdapter<String>(mycontex, android.R.layout.simple_spinner_dropdown_item, list);
        sp.setAdapter(adapter);
        //endregion

        //region Save Data.
        Button updatesealdata = (Button) findViewById(R.id.btnSubmit);
        updatesealdata.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Validation covers only vehicle, manhole seal, valve seal and route; the sampler
                // seal, both air vent seals and remarks may go up empty.
                if (validateinsertdata())
                {
                    insertsealdata();
                }
                else
                {
                    // The toast does not say which field is empty, and nothing is sent.
                    Toast.makeText(mycontex, "Any field is empty", Toast.LENGTH_LONG).show();
                }
            }
        });
        //endregion


    }

    //region Menu Disable :- While slide menu open
    private void setupDrawer() {
        // The drawer shows the "Dispatch" title while open and this screen's own title once
        // closed.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Dispatch");
                // Makes the framework call onCreateOptionsMenu again whenever the drawer opens or
                // closes.
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Tanker Seal Out-QA");
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the state is restored so the drawer indicator matches whether the drawer is
        // open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on so the toggle can update its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_main supplies the logout item tested in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout is checked before the drawer toggle. It opens SignIn with no user id extra and
        // finishes this screen.
        if (item.getItemId() == R.id.action_logout) {
            Intent logout = new Intent(getApplicationContext(), SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }
        // The toggle consumes the home button press and opens or closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Coming back to the screen always shows it with the drawer shut, closed without
        // animation.
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }
    //endregion

    //region Get Section
    public void getsection() {
        // Asks the server for the user's section id. A non-empty reply, "0" included, goes on to
        // load the vehicle list.
        class GetSection extends AsyncTask<String, Void, String> {

            ProgressDialog dialogue;
            @Override
            protected void onPreExecute() {
                // The dialog is created on the UI thread in onPreExecute and dismissed in
                // onPostExecute, so it covers the whole request.
                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            protected String doInBackground(String... arg) {
                StringBuffer sb = new StringBuffer("");
                // arg[0] is s_user_id, passed to execute below and posted as the form field
                // "userid".
                String userid = arg[0];

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://audit-server.example/utility/getsection.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = "";
                    // Only the first line of the reply is kept, and the whole line is taken as the
                    // section id.
                    if ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return sb.toString();
            }

            protected void onPostExecute(String result) {
                // A reply of "0" means no section. In that case s_section_id keeps its previous
                // value, which is null on first load. A failed request ("") is told, loads no
                // vehicles and turns Submit off until the screen is opened again.
                if (result.isEmpty()) {
                    Toast.makeText(TankerSealOutQa.this, "Section Not Received, Check Network", Toast.LENGTH_LONG).show();
                    findViewById(R.id.btnSubmit).setEnabled(false);
                } else if (!(result.equals("0"))) {
                    s_section_id = result;
                }
                // The dialog closes before the vehicle task starts, so the two progress dialogs
                // never overlap.
                dialogue.dismiss();

                //Start Region :- Get Vehicle List
                if (!result.isEmpty()) {
                    // A "0" reply is not empty, so it still loads vehicles, using whatever
                    // s_section_id already holds.
                    getvehiclelist();
                }
                //end region
            }
        }
        // Started once from onCreate; nothing else calls this.
        new GetSection().execute(s_user_id);
    }

    //endregion

    //region Load Vehicle List.
    public void getvehiclelist() {
        // Fetches the section's vehicles as a JSON array and rebuilds both the vehicle spinner and
        // vehicle_id from it.
        class VehicleList extends AsyncTask<String, Void, String> {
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
                // arg[0] is s_section_id as it stood when execute was called.
                String sectionid = arg[0];
                nameValuePairs.add(new BasicNameValuePair("sectionid", sectionid));
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // The section id is sent only in the query string of the GET request.
                    HttpGet request = new HttpGet("https://audit-server.example/utility/getvehiclelist_seal_out_qa.php?sectionid=" + sectionid);
                    HttpResponse response = httpclient.execute(request);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                } catch (IOException e) {
                    // After this catch, is stays null, so the read below throws too; the broad
                    // catch there leaves result as "".
                    e.printStackTrace();
                }
                // convert response to string
                try {
                    // Reads every line of the reply and joins them with no separators.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result.toString();
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                ArrayList<String> list = new ArrayList<String>();
                int count = 0;
                // The first entry is always blank, so validation fails until a real vehicle is
                // chosen.
                list.add("");
                // Fallback for a reply that is not a JSON array, such as "": one blank entry with
                // id "0".
                vehicle_id = new String[]{"0"};
                try {
                    JSONArray jArray = new JSONArray(result);
                    // One extra slot for the blank entry, so three vehicles give a 4-slot array
                    // with "0" at index 0.
                    vehicle_id = new String[jArray.length() + 1];
                    vehicle_id[0] = "0";
                    for (int i = 0; i < jArray.length(); i++) {
                        count = count + 1;
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        list.add(jsonObject.getString("vehicleno"));
                        // count runs one ahead of i, so the vehicle at JSON index 0 lands in slot
                        // 1, next to its spinner text in list position 1.
                        vehicle_id[count] = jsonObject.getString("nu_data_no");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Spinner sp = (Spinner) findViewById(R.id.edtVehicleNo);
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mycontex, android.R.layout.simple_spinner_dropdown_item, list);
                // Setting the adapter selects position 0, which fires the listener and sets
                // s_vehicle_id back to "0".
                sp.setAdapter(adapter);
                dialogue.dismiss();
            }
        }
        new VehicleList().execute(s_section_id);
    }
    //endregion

    //region Validate Data before insert.
    public boolean validateinsertdata()
    {
        // getSelectedItem returns the text of the chosen vehicle; the blank first entry gives "".
        String v1 = ((Spinner)findViewById(R.id.edtVehicleNo)).getSelectedItem().toString();
        String v2 = ((EditText)findViewById(R.id.edtManholeSealNo)).getText().toString();
        String v3 = ((EditText)findViewById(R.id.edtValveSealNo)).getText().toString();
        String v7 = ((EditText)findViewById(R.id.edtRouteNo)).getText().toString();

        // Only empty strings are rejected; a field holding only spaces passes.
        if (v1.equals("") || v2.equals("") || v3.equals("") || v7.equals(""))
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    //endregion

    //region Insert Data
    public void insertsealdata()
    {
        // The slot order here must match the index uploadrow reads for each form field name.
        onlinerow = new String[15];
        onlinerow[0] = s_vehicle_id;
        onlinerow[1] = ((EditText)findViewById(R.id.edtManholeSealNo)).getText().toString();
        onlinerow[2] = ((EditText)findViewById(R.id.edtValveSealNo)).getText().toString();
        onlinerow[3] = ((EditText)findViewById(R.id.edtSamplerSealNo)).getText().toString();
        onlinerow[4] = ((EditText)findViewById(R.id.edtFrontAirVentSealNo)).getText().toString();
        onlinerow[5] = ((EditText)findViewById(R.id.edtRearAirVentSealNo)).getText().toString();
        onlinerow[6] = ((Spinner)findViewById(R.id.edtFireFighter)).getSelectedItem().toString();
        onlinerow[7] = ((EditText)findViewById(R.id.edtRemarks)).getText().toString();
        // String.valueOf turns the default coordinates into "0.0".
        onlinerow[8] = String.valueOf(n_lat);
        onlinerow[9] = String.valueOf(n_lon);
        // Holds the versionName from the package info, or "" when getVersionName cannot find the
        // package.
        onlinerow[10] = getVersionName();
        onlinerow[11] = s_user_id;
        String vno = ((Spinner)findViewById(R.id.edtVehicleNo)).getSelectedItem().toString();
        // Sends the vehicle text from its ninth character on, so the selected entry must be at
        // least eight characters long; a ten-character entry sends its last two characters.
        onlinerow[12] = vno.substring(8);
        onlinerow[13] = ((Spinner)findViewById(R.id.edtSession)).getSelectedItem().toString();
        onlinerow[14] = ((EditText)findViewById(R.id.edtRouteNo)).getText().toString();
        // uploadrow reads onlinerow from the field, so the row must be filled before this call.
        uploadrow();
    }
    //endregion

    //region Upload Data
    public void uploadrow() {
        // Posts the row as form fields and shows the server's reply in a blocking dialog.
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

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // params[0] is the onlinerow array handed to execute; slots 0 to 14 become fifteen
                // named fields.
                nameValuePairs.add(new BasicNameValuePair("vehicleid", params[0][0]));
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
                nameValuePairs.add(new BasicNameValuePair("session", params[0][13]));
                nameValuePairs.add(new BasicNameValuePair("routeno", params[0][14]));
                // The last two fields come from the activity's fields at send time, not from the
                // row, giving seventeen fields in all.
                nameValuePairs.add(new BasicNameValuePair("deviceid", imei));
                nameValuePairs.add(new BasicNameValuePair("sectionid", s_section_id));

                String ServerURL = "https://audit-server.example/utility/tankerseal_out_qa.php";

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(ServerURL);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // As in GetSection, only the first line of the reply is kept.
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(response.getEntity().getContent()));
                    String line = "";
                    if ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    in.close();
                } catch (ClientProtocolException e) {
                } catch (IOException e) {

                }
                // Both network exceptions are swallowed. On failure the result is an empty string,
                // which onPostExecute reports in a toast, keeping the form.
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogue.dismiss();
                // After a failed send the form stays filled in, so the user can press Submit
                // again.
                if (result.isEmpty()) {
                    Toast.makeText(TankerSealOutQa.this, "Data Not Saved, Check Network And Submit Again", Toast.LENGTH_LONG).show();
                    return;
                }
                // Any non-empty reply, whatever the server says, counts as a result and goes to
                // the dialog.
                alertbox(result);
            }

            public void alertbox(String msg) {
                AlertDialog alertDialog = new AlertDialog.Builder(TankerSealOutQa.this).create();
                // Neither touching outside nor Back closes the dialog, so OK is the only way out.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(msg);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Reopens this screen with only the user id, which clears the form and
                        // loads the section and vehicles again, then finishes this one.
                        Intent insertdata = new Intent(getApplicationContext(), TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", s_user_id);
                        insertdata.putExtras(bundle);
                        startActivity(insertdata);
                        finish();
                    }
                });
                alertDialog.show();
            }
        }
        // onlinerow is passed as the single String[] argument, which doInBackground sees as
        // params[0].
        new SendPostReqAsyncTask().execute(onlinerow);
    }
    //endregion

    //region Get Version Name
    public String getVersionName() {
        // Stays "" if the package lookup fails, and that empty string is sent as appversion.
        String v = "";
        try {
            v = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }
    //end region

    //    region validate Latitute and longitude
    public boolean validategpson() {
        // Returns true only when both coordinates are above zero, so the default 0,0 gives false.
        if (n_lat > 0 && n_lon > 0) {
            gpson = true;
        } else {
            gpson = false;
        }
        return gpson;
    }
    // endregion

    //region get Latitute and longitude
    public void getlatlong() {

        LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);

        // Returns at once when neither location permission is granted, without asking for one,
        // leaving the coordinates at 0.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (locationManager != null) {
            // Reads only the last cached fix from the network provider and does not request a
            // new one. When that returns null, n_lat and n_lon stay 0.
            Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (loc != null) {
                n_lat = loc.getLatitude();
                n_lon = loc.getLongitude();
            }
        }
    }
    //endregion
}
