/*
 * Shows a per-user purchase report page in a WebView, inside a drawer that holds an expandable
 * menu leading to other entry and report screens. onCreate builds the menu, asks for GPS if it is
 * off, loads the report page behind a progress dialog and sets up the drawer toggle; onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected then keep that toggle in step. Separate public
 * methods sync the local SQLite database "mpp": two refresh the DCS master and positive member
 * tables from the server, and one uploads queued dcs_sample rows with one request per row. Each
 * network call runs in an AsyncTask's background thread, and its onPostExecute writes to the
 * database through the shared mydatabase field on the UI thread.
 */
package com.lorvalia.amulutility;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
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
 * Fields are shared by onCreate, the anonymous listeners and the local AsyncTask classes. The sync
 * methods reopen mydatabase before each use.
 */
public class PurchaseReport extends AppCompatActivity{

    /**
     * Report page address, built in onCreate by appending userName as the username query value.
     */
    String url;
    /**
     * Set to this in onCreate; FillDcs creates its dialog from it, so offlinedcsdata relies on
     * onCreate having run.
     */
    Context mycontex;
    private WebView myWebView;
    /**
     * Assigned on the upload task's background thread just before each POST.
     */
    public String ServerURL;
    /**
     * Taken from the "userid" extra and forwarded as "userid" to every screen the menu opens.
     */
    public String userName;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private String mActivityTitle;
    /**
     * Same value as userName; offlinepositivemember_sync sends it as the user_id query value.
     */
    String s_user_id;
    /**
     * Holds the most recent dcs_sample row read by uploadofflinedata_dcs, in table column order:
     * index 0 is nu_id and index 9 is nu_lon.
     */
    String[] offlinerow;
    private int global_int;
    private ListView mDrawerList;
    SQLiteDatabase mydatabase;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    /**
     * Group titles copied from the key set of the map, so group order is that map's iteration
     * order; group positions index this list.
     */
    List<String> expandableListTitle;
    /**
     * Maps each group title to its child labels; the click listener looks up the label by group
     * title and child position.
     */
    HashMap<String, List<String>> expandableListDetail;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // super.onCreate must run before the support action bar exists, so the title can only be
        // set after it.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Purchase Report");
        setContentView(R.layout.activity_purchase_report);
        mycontex = this;

        userName = getIntent().getStringExtra("userid");
        s_user_id = userName;


        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

        // Menu content comes from ExpandableListDataPump; the same title list and map back both
        // the adapter and the click listener, so positions agree.
        expandableListDetail = ExpandableListDataPump.getData();
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                // Expanding a group shows its name as the action bar title; closing the drawer
                // sets the title back to "Purchase Report".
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
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Routing compares the group title, then the child label, as exact strings. Every
                // match starts its screen with "userid" and "recalled" set to "no", then finishes
                // this activity so Back does not return here. A label that matches no branch in
                // Store or QA does nothing.
                if(expandableListTitle.get(groupPosition).equals("Purchase")){
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Fuel Purchase")){
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(),FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    }else {
                        // Any Purchase child other than "Fuel Purchase" restarts this same report
                        // screen with fresh extras.
                        Intent report = new Intent(getApplicationContext(),PurchaseReport.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        report.putExtras(bundle);
                        startActivity(report);
                        finish();
                    }
                }else if(expandableListTitle.get(groupPosition).equals("Dispatch")){
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Outward Register")){
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(),OutwardRegisterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    }else {
                        // Any Dispatch child other than "Outward Register" opens DispatchReport.
                        Intent report = new Intent(getApplicationContext(),DispatchReport.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        report.putExtras(bundle);
                        startActivity(report);
                        finish();
                    }

                }else if(expandableListTitle.get(groupPosition).equals("Store")){
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Material Master")){
                        Intent materialmaster = new Intent(getApplicationContext(),StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Material Detail")){
                        Intent materialmaster = new Intent(getApplicationContext(),StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }

                }
                else if(expandableListTitle.get(groupPosition).equals("QA")){
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal Out")){
                        Intent materialmaster = new Intent(getApplicationContext(),TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal In")){
                        Intent materialmaster = new Intent(getApplicationContext(),TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }

                }
                // Returning false leaves the click unconsumed, so the list still applies its
                // default child-click handling.
                return false;
            }
        });

        // GPS is checked only once, at creation; the prompt is shown only when the GPS provider is
        // disabled.
        final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            buildAlertMessageNoGps();
        }
        url = "https://dcsaudit.example/utility/userreport_fuel_purchase.php?username="+userName;
        // Not cancelable, so the user cannot dismiss it while the page loads; the WebChromeClient
        // below shows and hides it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Data...");
        progressDialog.setCancelable(false);
        myWebView = (WebView) findViewById(R.id.webView);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setVerticalScrollBarEnabled(true);
        // LOAD_NO_CACHE makes every load fetch the report from the network instead of from the
        // WebView cache, on KitKat and later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Loading every link in this same WebView and returning true keeps navigation inside the
        // screen instead of handing it to another app; onBackPressed relies on that history.
        myWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }
        });
        myWebView.setWebChromeClient(new WebChromeClient(){
            // Shown at any progress below 100 and dismissed only at exactly 100; calling show on
            // an already visible dialog changes nothing.
            public void onProgressChanged(WebView view, int progress){
                if (progress < 100){
                    progressDialog.show();
                }
                if (progress == 100){
                    progressDialog.dismiss();
                }
            }
        });
        myWebView.loadUrl(url);
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar.setBackgroundDrawable(colorDrawable);

        // setupDrawer uses mDrawerLayout, so the layout must be found first. The toggle it creates
        // must exist before onPostCreate calls syncState.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mActivityTitle = "Purchase Report";
        setupDrawer();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes opens the system location
     * settings with request code 1. No cancels the dialog and starts MainActivity without
     * finishing this activity.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS is disabled, Enable it to continue ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),1);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                        Intent logout = new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(logout);
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Only forwards to super: the return from the location settings screen (request code 1) does
     * not trigger another GPS check.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);


    }
    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's page history and leaves the activity only when
        // the WebView has no earlier page.
        if(myWebView != null && myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * The toggle swaps the title between "Purchase" while the drawer is open and "Purchase Report"
     * after it closes. invalidateOptionsMenu makes the action bar rebuild its menu on each change.
     */
    private void setupDrawer() {

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close)
        {
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);

                getSupportActionBar().setTitle("Purchase");
                invalidateOptionsMenu();

            }

            public void onDrawerClosed(View view)
            {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Purchase Report");
                invalidateOptionsMenu();

            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Matches the drawer indicator to the drawer's restored open or closed state;
        // mDrawerToggle must already exist, which onCreate ensures through setupDrawer.
        mDrawerToggle.syncState();
    }
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes, such as rotation, to the toggle so its indicator stays
        // correct.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        // Logout is tested before the toggle, so this item always goes to SignIn and finishes this
        // activity.
        if (id == R.id.action_logout) {

            Intent logout = new Intent(getApplicationContext(),SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }
        // The toggle consumes the home button tap, opening or closing the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {

            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closing the left drawer without animation means the screen always comes back with the drawer
     * shut, even if it was open when the user left.
     */
    protected void onResume() {
        super.onResume();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    /**
     * Refreshes dcs_master in the "mpp" database from a server list. The table is dropped and
     * recreated here, at once, and again in onPostExecute when a reply arrives, so it stays empty
     * while the request runs. The sqlite_master lookup closes its cursor on both paths.
     */
    public void offlinedcsdata() {
        Boolean tableFlag = false;
        String query;
        String tableName = "dcs_master";
        getApplicationContext();
        mydatabase = openOrCreateDatabase("mpp", Context.MODE_PRIVATE, null);
        query = "select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tableName+"'";
        Cursor cursor = mydatabase.rawQuery(query, null);
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                tableFlag = true;
                cursor.close();
            }
            else {
                cursor.close();
            }
        }
        mydatabase.execSQL("DROP TABLE IF EXISTS "+tableName+";");
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS "+tableName+" (nu_dcscode VARCHAR, var_dcsname VARCHAR, var_is_mpp VARCHAR, nu_lat VARCHAR, nu_lon VARCHAR);");


        // Local AsyncTask: the POST and the read run off the UI thread, and all database writes
        // happen in onPostExecute on the UI thread.
        class FillDcs extends AsyncTask<Void, Void, String> {
            ProgressDialog dialogue;
            @Override
            protected void onPreExecute() {
                dialogue = new ProgressDialog(mycontex);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // If the request throws, is stays null; the read block's catch then absorbs the
                // failure and result stays "", which onPostExecute reports as a network problem.
                InputStream is = null;
                String result = "";
                try {
                    //the url of the requested webpage
                    String url = "https://dcsaudit.example/mpp/getdcslist.php";
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(url);
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    is = entity.getContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //after the connection is established with the url, the result of the call is read
                try {
                    // The whole reply is read as UTF-8 and joined line by line with no separators,
                    // which leaves a one-line JSON array unchanged.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            is, "utf-8"));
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
                try {
                    super.onPostExecute(result);
                    // An empty reply means the request or the read failed; the dialog is dismissed
                    // and a message asks the user to check the network.
                    if (result.isEmpty()) {
                        dialogue.dismiss();
                        Toast.makeText(PurchaseReport.this, "DCS Master Not Updated, Check Network", Toast.LENGTH_LONG).show();
                        return;
                    }
                    mydatabase = openOrCreateDatabase("mpp", Context.MODE_PRIVATE, null);
                    String tableName = "dcs_master";
                    mydatabase.execSQL("DROP TABLE IF EXISTS "+tableName+";");
                    mydatabase.execSQL("CREATE TABLE IF NOT EXISTS "+tableName+" (nu_dcscode VARCHAR, var_dcsname VARCHAR, var_is_mpp VARCHAR, nu_lat VARCHAR, nu_lon VARCHAR);");
                    int dcscount = 0;
                    try {
                        JSONArray jArray = new JSONArray(result);
                        String tmp = "";
                        // There is no transaction here, so if a JSON element lacks a field, the
                        // rows inserted before it stay, and the catch reports a failed update.
                        for (int i = 0; i<jArray.length();i++){
                            dcscount++;
                            JSONObject jsonObject = jArray.getJSONObject(i);
                            tmp = jsonObject.getString("nu_dcscode");
                            // Skip zero from start
                            for(int fff = 0;fff < 4; fff++) {
                                // At most four leading zeros are removed: "000507" becomes "507",
                                // while "0000012" becomes "012" and "0000" becomes "".
                                if (tmp.startsWith("0")) {
                                    tmp = tmp.substring(1);
                                }
                            }
                            // Values are bound as parameters rather than joined into the SQL, so
                            // names containing quotes insert as plain text.
                            mydatabase.execSQL("INSERT INTO dcs_master (nu_dcscode , var_dcsname, var_is_mpp, nu_lat, nu_lon) VALUES(?,?,?,?,?);",
                                    new Object[]{tmp, jsonObject.getString("var_dcsname"), jsonObject.getString("var_is_mpp"), jsonObject.getString("nu_lat"), jsonObject.getString("nu_lon")});

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialogue.dismiss();
                        Toast.makeText(PurchaseReport.this, "DCS Master Not Updated, Check Network", Toast.LENGTH_LONG).show();
                        return;
                    }
                    dialogue.dismiss();
                    // dcscount is raised before each row is read, so here it equals the number of
                    // array elements, all of them inserted.
                    Toast.makeText(PurchaseReport.this, dcscount + " DCS Master Updated Successfully", Toast.LENGTH_LONG).show();

                }catch (Exception e){
                    // Other exceptions only show their message in a toast.
                    Toast.makeText(PurchaseReport.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }



            }
        }
        FillDcs fp = new FillDcs();
        fp.execute();
    }

    /**
     * Replaces the contents of positive_member_master_new with the members the server returns for
     * s_user_id, using one GET request.
     */
    public void offlinepositivemember_sync() {

        class FillMember extends AsyncTask<String, Void, String> {

            ProgressDialog dialogue;
            @Override
            protected void onPreExecute() {
                dialogue = new ProgressDialog(PurchaseReport.this);
                dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                // params[0] is the s_user_id passed to execute below; it is appended to the query
                // unencoded.
                String userid = params[0];
                InputStream is = null;
                String result = "";
                try {
                    String link = "https://dcsaudit.example/mpp/getpositivememberlist_sync.php?user_id="+userid;
                    URI website = null;
                    try {
                        website = new URI(link);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet();
                    request.setURI(website);
                    HttpResponse response = client.execute(request);
                    HttpEntity entity = response.getEntity();
                    // As in FillDcs, a failed request leaves is null and result empty, which
                    // onPostExecute treats as a network failure.
                    is=entity.getContent();
                }catch(IOException e){
                    e.printStackTrace();
                }

                //after the connection is established with the url, the result of the call is read
                try{
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            is, "utf-8"));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        result += line;
                    }

                    is.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
                return result.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // An empty reply returns before the table is touched, so the previous member list
                // is kept.
                if (result.isEmpty()) {
                    dialogue.dismiss();
                    Toast.makeText(PurchaseReport.this, "Positive Members Not Updated, Check Network", Toast.LENGTH_LONG).show();
                    return;
                }

                // The table is created outside the transaction, so it exists even if the
                // transaction is rolled back.
                mydatabase = openOrCreateDatabase("mpp", Context.MODE_PRIVATE, null);
                mydatabase.execSQL("CREATE TABLE IF NOT EXISTS positive_member_master_new (nu_dcscode VARCHAR, nu_member_no VARCHAR, vc_member_name VARCHAR, vc_species VARCHAR, vc_sample_result VARCHAR, nu_sample_id VARCHAR, dt_sample VARCHAR, vc_user_id VARCHAR);");
                // A reply that is not a member list rolls the delete back, keeping the table.
                mydatabase.beginTransaction();
                // The delete and every insert share one transaction, so readers see either the old
                // list or the full new one.
                mydatabase.execSQL("delete from positive_member_master_new;");
                int membercount = 0;
                try {
                    JSONArray jArray = new JSONArray(result);
                    for (int i = 0; i<jArray.length();i++){
                        membercount++;
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        mydatabase.execSQL("INSERT INTO positive_member_master_new (nu_dcscode, nu_member_no, vc_member_name, vc_species, vc_sample_result, nu_sample_id, dt_sample, vc_user_id) VALUES(?,?,?,?,?,?,?,?);",
                                new Object[]{jsonObject.getString("nu_dcscode"), jsonObject.getString("nu_member_no"), jsonObject.getString("vc_member_name"), jsonObject.getString("vc_species"), jsonObject.getString("vc_sample_result"), jsonObject.getString("nu_sample_id"), jsonObject.getString("dt_sample"), jsonObject.getString("vc_user_id")});

                    }
                    // Marked successful only after the last row is inserted; the finally block's
                    // endTransaction then commits.
                    mydatabase.setTransactionSuccessful();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialogue.dismiss();
                    Toast.makeText(PurchaseReport.this, "Positive Members Not Updated, Check Network", Toast.LENGTH_LONG).show();
                    // The finally block runs before this return, so endTransaction rolls back the
                    // delete and the old rows come back.
                    return;
                } finally {
                    mydatabase.endTransaction();
                }
                dialogue.dismiss();
                Toast.makeText(PurchaseReport.this, membercount + " Positive Members Updated Successfully", Toast.LENGTH_LONG).show();
            }
        }

        FillMember fp = new FillMember();
        fp.execute(s_user_id);
    }

    /**
     * Queues one upload per row of dcs_sample. For an empty table moveToFirst fails, isAfterLast
     * is true, the loop is skipped and the toast reads "0 Record submitted successfully".
     */
    public void uploadofflinedata_dcs() {
        int record = 0;
        int rowid = 0;
        mydatabase = openOrCreateDatabase("mpp", Context.MODE_PRIVATE, null);
        String tableName = "dcs_sample";
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (nu_id INTEGER PRIMARY KEY AUTOINCREMENT, nu_dcs_no VARCHAR, nu_member_no VARCHAR, vc_member_name VARCHAR, vc_species VARCHAR, vc_sample_result VARCHAR, dt_sample VARCHAR, vc_user_id VARCHAR, nu_lat VARCHAR, nu_lon VARCHAR);");
        Cursor resultSet = mydatabase.rawQuery("Select * from dcs_sample;", null);
        resultSet.moveToFirst();
        while (!resultSet.isAfterLast()) {
            // A new array is made for each row, so a task started for an earlier row keeps its own
            // values when offlinerow moves on.
            offlinerow = new String[10];
            // Columns are read by position, so index k follows the CREATE statement order: 0 nu_id
            // through 9 nu_lon.
            for (int k = 0; k < 10; k++) {
                offlinerow[k] = resultSet.getString(k);
                rowid = Integer.valueOf(offlinerow[0]);
            }
            // the row is deleted once its upload is answered (uploadofflinerow_dcs)
            uploadofflinerow_dcs(offlinerow);
            // record counts uploads started, not answered, and the toast below appears before any
            // reply arrives.
            record++;
            resultSet.moveToNext();
        }
        resultSet.close();
        Toast.makeText(this, record + " Record submitted successfully", Toast.LENGTH_LONG).show();
    }
    /**
     * Posts one dcs_sample row as form fields. A non-empty first response line is taken as the
     * server's sample id: the local row is then removed and the sample is recorded as a positive
     * member.
     */
    public void uploadofflinerow_dcs(final String[] tmp_offline){
        class SendPostReqAsyncTask extends AsyncTask<String[], Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String[]... params) {
                StringBuffer sb = new StringBuffer("");
                List<NameValuePair> nameValuePairs = new ArrayList< NameValuePair >();
                // params[0] is the array handed to execute; its indexes follow the dcs_sample
                // column order read in uploadofflinedata_dcs.
                nameValuePairs.add(new BasicNameValuePair("nu_id", params[0][0]));
                nameValuePairs.add(new BasicNameValuePair("nu_dcs_no", params[0][1]));
                nameValuePairs.add(new BasicNameValuePair("nu_member_no", params[0][2]));
                nameValuePairs.add(new BasicNameValuePair("vc_member_name", params[0][3]));
                nameValuePairs.add(new BasicNameValuePair("vc_species", params[0][4]));
                nameValuePairs.add(new BasicNameValuePair("vc_sample_result", params[0][5]));
                nameValuePairs.add(new BasicNameValuePair("dt_sample", params[0][6]));
                nameValuePairs.add(new BasicNameValuePair("vc_user_id", params[0][7]));
                nameValuePairs.add(new BasicNameValuePair("nu_lat", params[0][8]));
                nameValuePairs.add(new BasicNameValuePair("nu_lon", params[0][9]));

                ServerURL = "https://dcsaudit.example/mpp/dcssample.php";

                try{
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(ServerURL);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String sResponse;
                    // only the first line of the response is used
                    if ((sResponse = in.readLine()) != null) {
                        sb.append(sResponse);
                    }
                    in.close();

                } catch (ClientProtocolException e) {

                }
                catch (IOException e) {

                }
                return sb.toString();

            }

            @Override
            protected void onPostExecute(String result){
                super.onPostExecute(result);
                // An empty reply leaves dcs_sample unchanged, so the same row is sent again on a
                // later run.
                if (result.isEmpty()) {
                    Toast.makeText(PurchaseReport.this, "Sample Not Uploaded, Check Network", Toast.LENGTH_LONG).show();
                    return;
                }
                // Runs on the UI thread through the mydatabase field, which uploadofflinedata_dcs
                // opened before starting the task.
                mydatabase.execSQL("delete from dcs_sample where nu_id=?;", new Object[]{tmp_offline[0]});
                mydatabase.execSQL("CREATE TABLE IF NOT EXISTS positive_member_master_new (nu_dcscode VARCHAR, nu_member_no VARCHAR, vc_member_name VARCHAR, vc_species VARCHAR, vc_sample_result VARCHAR, nu_sample_id VARCHAR, dt_sample VARCHAR, vc_user_id VARCHAR);");
                // Removing any row with the same sample id first means a repeated reply, for
                // example "4512" twice, leaves one member row for 4512.
                mydatabase.execSQL("delete from positive_member_master_new where nu_sample_id=?;", new Object[]{result});
                // Maps row values by index: 1 dcs number to nu_dcscode, 2 to 5 member and sample
                // fields, the reply to nu_sample_id, 6 the date, 7 the user; latitude and
                // longitude (8, 9) are not kept here.
                mydatabase.execSQL("INSERT INTO positive_member_master_new (nu_dcscode, nu_member_no, vc_member_name, vc_species, vc_sample_result, nu_sample_id, dt_sample, vc_user_id) VALUES(?,?,?,?,?,?,?,?);",
                        new Object[]{tmp_offline[1], tmp_offline[2], tmp_offline[3], tmp_offline[4],
                        tmp_offline[5], result, tmp_offline[6], tmp_offline[7]});
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        // execute receives the offlinerow field, not tmp_offline. Called from
        // uploadofflinedata_dcs they are the same array, since the field was just set to this row,
        // and the task captures that array at once.
        sendPostReqAsyncTask.execute(offlinerow);
    }
    /**
     * Returns true when either the mobile or the Wi-Fi NetworkInfo reports CONNECTED. A type the
     * device lacks returns null and counts as not connected, and any other network type is not
     * checked.
     */
    public boolean isInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {
            return true;
        } else {
            return false;
        }
    }


}
