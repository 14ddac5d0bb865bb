/*
 * Shows a web page for milk indent gate passes inside a WebView and offers a navigation drawer
 * that opens the app's other screens. onCreate reads the user id from the launching intent's
 * "userid" extra and uses it twice: it is forwarded to every screen opened from the drawer, and it
 * is appended to the page URL. The drawer's content is an expandable list built from
 * ExpandableListDataPump data, and its child clicks are matched by group title and child label to
 * pick the screen to start. An ActionBarDrawerToggle is created in onCreate and later synced, sent
 * configuration changes and given menu clicks. The Back key steps through the WebView's history
 * first and only then moves to VhlGatePass.
 */
package com.lorvalia.amulutility;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MilkIndentGatePass extends AppCompatActivity {
    SQLiteDatabase mydatabase;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    /**
     * Group titles taken from the key set of a HashMap, so their order follows the map's iteration
     * order rather than any order the data was added in. The group positions the list view reports
     * are indexes into this same list, so it must stay the list that was handed to the adapter.
     */
    List<String> expandableListTitle;
    /**
     * Maps each group title to its child labels. Child clicks find the chosen label by looking up
     * the group title first and then indexing with childPosition.
     */
    HashMap<String, List<String>> expandableListDetail;

    /**
     * Holds the "userid" extra. It is passed as the "userid" extra of every screen opened from the
     * drawer.
     */
    public String userName;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    Context mycontex;

    /**
     * Created in onCreate before any callback runs. onBackPressed reads it, so it is needed for
     * the whole life of the activity.
     */
    private WebView myWebView;

    String plantcode, materialcode, storageloc;

    String url;
    /**
     * Holds the same value as userName. It is used to build the page URL and is forwarded when
     * Back leaves for VhlGatePass.
     */
    String s_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set before the layout is inflated. onDrawerClosed later restores this same
        // text after the drawer has shown "Dispatch".
        getSupportActionBar().setTitle("Milk Indent Gate Pass");
        setContentView(R.layout.activity_milk_indent_gate_pass);
        mycontex = this;

        // If the launching intent has no "userid" extra this is null. String concatenation then
        // puts the text "null" into the page URL.
        userName = getIntent().getStringExtra("userid");
        s_user_id = userName;

        expandableListView = findViewById(R.id.expandableListView);
        // The list data must be loaded before the titles are derived from its keys. Without it the
        // adapter and the click handler would not see the same groups.
        expandableListDetail = ExpandableListDataPump.getData();
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // The action bar shows the title of the group that was last expanded. The collapse
                // listener below does nothing, so collapsing a group leaves that title in place.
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
                // Navigation goes by exact string match on the group title and then on the child
                // label. A label changed in the data pump but not here falls into a fallback
                // branch or into no branch at all.
                if(expandableListTitle.get(groupPosition).equals("Purchase")){
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Fuel Purchase")) {
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(), FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        // Every screen started from the drawer gets the same two extras: the
                        // current user id and "recalled" set to "no".
                        bundle.putString("recalled", "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        // Finishing here takes this activity off the back stack, so Back on the
                        // new screen does not come back to this page.
                        finish();
                    }
                    else
                    {
                        // In the Purchase group, every child other than "Fuel Purchase" opens
                        // PurchaseReport.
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
                    if(expandableListDetail.get(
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
                    else if(expandableListDetail.get(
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
                    else if(expandableListDetail.get(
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
                    else if(expandableListDetail.get(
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
                    else if(expandableListDetail.get(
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
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VhlGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Milk Indent Gate Pass")) {
                        // Choosing this screen's own entry starts a new instance of this activity
                        // and finishes the current one. The effect is to reload the page from
                        // scratch.
                        Intent tankersealentry = new Intent(getApplicationContext(), MilkIndentGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle DIL Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), vehicle_dil_entry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Security Penalty Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Security Penalty Emp")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEmp.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Returnable Material Inward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialInward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Returnable Material Outward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialOutward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Employee In-Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), EmployeeInOut.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle Material Checking")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else {
                        // In the Dispatch group, any label not matched above opens GatepassEntry.
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                }
                /*
                STORE ACTIVITY
                 */
                else if(expandableListTitle.get(groupPosition).equals("Store")){
                    // The Store group has no fallback. A child whose label is neither of the two
                    // below starts nothing and leaves this screen open.
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Material Master")){
                        Intent materialmaster = new Intent(getApplicationContext(),
                                StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Material Detail")){
                        Intent materialmaster = new Intent(getApplicationContext(),
                                StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }

                /*
                QA ACTIVITY
                 */
                else if(expandableListTitle.get(groupPosition).equals("QA")){
                    // The QA group, like Store, only reacts to its two listed labels.
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal Out")){
                        Intent materialmaster = new Intent(getApplicationContext(),
                                TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal In")){
                        Intent materialmaster = new Intent(getApplicationContext(),
                                TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                // Returns false in every case, including when a screen was started. The click is
                // therefore not reported to the list view as handled.
                return false;
            }
        });



        // The dialog is captured by the WebChromeClient below and shown or dismissed by page load
        // progress. Making it non-cancelable keeps the user from dismissing it while the page
        // loads.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Data..."); // Setting Message
        progressDialog.setCancelable(false); // Progress Dialog Cancel Disable

        myWebView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = myWebView.getSettings();
        // Scripts are enabled for the loaded page. The cache is bypassed so each load fetches the
        // page from the server rather than from a stored copy.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.setVerticalScrollBarEnabled(true);
        // Sets the same no-cache mode again on KitKat and later. The setting matches the
        // unconditional one above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded into this same WebView. Returning true
                // tells the WebView that the app handled the navigation itself.
                view.loadUrl(url);
                return true;
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress runs from 0 to 100. For example, a report of 40 calls show(), and a
                // later report of 100 dismisses the dialog, so the dialog is up for the whole
                // load.
                if (progress < 100) {
                    progressDialog.show();
                }
                if (progress == 100) {
                    progressDialog.dismiss();
                }
            }
        });
        // The user id is appended to the query string as-is. For example, an id of u7 gives a URL
        // ending in "?user_id=u7".
        url = "https://portal.example/milkindent/upd_gp_milkindent.php?user_id="+s_user_id;
        myWebView.loadUrl(url);


        ActionBar actionBar = getSupportActionBar();
        // Parses the hex string to an opaque RGB color and uses it as the action bar background.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar.setBackgroundDrawable(colorDrawable);

        // The drawer layout must be found before setupDrawer runs, because the toggle is built
        // around this reference.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawer();

        // Shows the home button as the drawer indicator. Its taps reach onOptionsItemSelected,
        // where the toggle opens or closes the drawer.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }
    private void setupDrawer() {
        // The toggle is stored in a field because onPostCreate, onConfigurationChanged and
        // onOptionsItemSelected all call it. setupDrawer must therefore run in onCreate before
        // those callbacks.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.drawer_open,
                R.string.drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The action bar reads "Dispatch" while the drawer is open. invalidateOptionsMenu
                // asks for the options menu to be rebuilt through onCreateOptionsMenu.
                getSupportActionBar().setTitle("Dispatch");
                invalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Milk Indent Gate Pass");
                invalidateOptionsMenu();
            }
        };
        // Shows the drawer indicator in place of the up arrow on the home button.
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        // Registers the toggle for open and close events so its callbacks above run and the
        // indicator follows the drawer.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // syncState relies on mDrawerToggle, which setupDrawer set during onCreate, and onCreate
        // has already finished by this point.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates menu_main, whose action_logout item is handled in onOptionsItemSelected.
        // Returning true makes the menu show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout is checked before the drawer toggle. It starts SignIn with no extras and finishes
        // this screen.
        if (item.getItemId() == R.id.action_logout) {
            Intent logout = new Intent(getApplicationContext(), SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }
        // The toggle handles the home button tap by opening or closing the drawer. Any other item
        // goes to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Looks up the drawer layout again and closes it without animation. Returning to this
        // screen then always shows the page with the drawer shut.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through pages visited inside the WebView. It only leaves the
        // screen once there is no web history left.
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        }
        else {
            // With no web history left, the screen hands off to VhlGatePass. It passes the same
            // user id and "recalled" value that the drawer uses.
            super.onBackPressed();
            Intent materialmaster = new Intent(getApplicationContext(),
                    VhlGatePass.class);
            Bundle bundle = new Bundle();
            bundle.putString("userid", s_user_id);
            bundle.putString("recalled", "no");
            materialmaster.putExtras(bundle);
            startActivity(materialmaster);
            finish();
        }
    }
}
