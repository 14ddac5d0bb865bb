/*
 * Collects a store material record (plant code, material code, location and QR code) on an Android
 * screen and posts it to a server. onCreate builds a two-group navigation list whose children open
 * other screens with the user id, sets up the drawer toggle and action bar, and wires a scan
 * button to a ZXing scanner; onActivityResult then puts the scanned text in the QR code field.
 * onCreate also starts getplant, a background request that fills the plant code. Submit runs
 * validateinsertdata and then insertdata, which copies the fields, device id and user id into
 * onlinerow. uploadonlinerow posts that array off the UI thread and shows the reply in a dialog
 * whose OK button restarts this screen.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class StoreMaterialMst extends AppCompatActivity {


    /**
     * Group headings of the navigation list, filled by prepareListData; the child-click handler
     * compares against these exact strings, so a renamed heading silently stops navigating.
     */
    List<String> expandableListTitle;
    /**
     * Maps each heading to its child labels; the click handler finds the tapped label by looking
     * up the group title and then indexing with the child position.
     */
    HashMap<String, List<String>> expandableListDetail;
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;

    /**
     * Set to this activity in onCreate before getplant runs, because the background tasks build
     * their progress dialogs from it and need an activity context.
     */
    Context mycontex;

    /**
     * Taken from the "userid" extra and forwarded in every navigation bundle; it is null when the
     * screen is launched without that extra.
     */
    public String userName;
    /**
     * Holds Settings.Secure.ANDROID_ID, read once in onCreate and sent as the "imei" field of each
     * upload.
     */
    String imei;
    /**
     * s_user_id mirrors userName and is the id sent to the server; s_section_id is written only by
     * getsection's result.
     */
    String s_section_id, s_user_id;
    /**
     * Six slots in a fixed order: plant code, material code, location, QR code, device id, user
     * id. The upload task reads them by these indexes, so the order must match there.
     */
    String[] onlinerow;

    SQLiteDatabase mydatabase;
    /**
     * Created in setupDrawer; onPostCreate, onConfigurationChanged and onOptionsItemSelected all
     * dereference it, so setupDrawer must run during onCreate.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the support action bar provided by the theme; the title is replaced when a group
        // expands or the drawer opens.
        getSupportActionBar().setTitle("Material Master");
        setContentView(R.layout.activity_store_material_mst);

        mycontex = this;

        Intent intent = getIntent();
        // The same extra name is written back by the dialog's OK handler when the screen restarts
        // itself, so the user id survives the restart.
        userName = intent.getStringExtra("userid");

        s_user_id = userName;



        expandableListView = (ExpandableListView)findViewById(R.id.expandableListView);
        // Must run before the adapter is built, because the adapter receives the list and map that
        // this call creates.
        prepareListData();
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Shows the heading of the expanded group, for example "Dispatch", in the action
                // bar.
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

                // Navigation is chosen by comparing labels, so they must match prepareListData
                // exactly. Each branch passes userid with recalled "no" and finishes this
                // activity, so Back does not return here.
                if (expandableListTitle.get(groupPosition).equals("Purchase"))
                {
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Fuel Purchase"))
                    {
                        Intent fuelpurchaseentry = new Intent(getApplicationContext(), FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    }
                    else
                    {
                        // Any child of this group other than the exact fuel label falls through to
                        // the report screen.
                        Intent report = new Intent(getApplicationContext(), PurchaseReport.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        report.putExtras(bundle);
                        startActivity(report);
                        finish();
                    }

                }
                else if(expandableListTitle.get(groupPosition).equals("Dispatch"))
                {
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Outward Register"))
                    {
                        Intent outwardregisterentry = new Intent(getApplicationContext(), OutwardRegisterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        outwardregisterentry.putExtras(bundle);
                        startActivity(outwardregisterentry);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle In"))
                    {
                        Intent vehicleinwardentry = new Intent(getApplicationContext(), VehicleInwardEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        vehicleinwardentry.putExtras(bundle);
                        startActivity(vehicleinwardentry);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Vehicle Master"))
                    {
                        Intent vehiclemasterentry = new Intent(getApplicationContext(), VehicleMasterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        vehiclemasterentry.putExtras(bundle);
                        startActivity(vehiclemasterentry);
                        finish();
                    }
                    else
                    {

                        // Falls through for any Dispatch child not matched above, which includes
                        // "Gatepass".
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                }
                else if(expandableListTitle.get(groupPosition).equals("Store"))
                {
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Material Master"))
                    {
                        // Selecting this screen's own entry starts a fresh instance and finishes
                        // the current one, which clears the form.
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Material Detail"))
                    {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }

                }
                else if(expandableListTitle.get(groupPosition).equals("QA"))
                {
                    if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal Out"))
                    {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if(expandableListDetail.get(
                            expandableListTitle.get(groupPosition)).get(
                            childPosition).equals("Tanker Seal In"))
                    {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }

                }

                // Returning false reports the click as not consumed, although the target screen
                // has already been started.
                return false;
            }
        });

        ActionBar actionBar = getSupportActionBar();
        // Opaque blue from the hex string, applied as the action bar background.
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar.setBackgroundDrawable(colorDrawable);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Needs mDrawerLayout to be found first, because the toggle is bound to that layout.
        setupDrawer();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        Button BarCode = (Button) findViewById(R.id.btnScan);
        BarCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Launches the scanner activity with every barcode format, no beep and camera 0;
                // the text it reads comes back through onActivityResult.
                IntentIntegrator intentIntegrator = new IntentIntegrator(StoreMaterialMst.this);
                intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                intentIntegrator.setBeepEnabled(false);
                intentIntegrator.setCameraId(0);
                intentIntegrator.setPrompt("SCAN");
                intentIntegrator.setBarcodeImageEnabled(false);
                intentIntegrator.initiateScan();
            }
        });

        // Read once per creation and reused for every upload from this instance.
        imei = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Depends on s_user_id being set above, because the request posts it as "userid".
        getplant();

        Button submit = (Button) findViewById(R.id.btnSubmit);
        submit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {

                // Uploads only when all four form fields are non-empty; otherwise a single generic
                // toast is shown without naming the empty field.
                if (validateinsertdata() == true) {
                    insertdata();
                } else {
                    Toast.makeText(StoreMaterialMst.this, "Any Field Is Empty", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,  R.string.drawer_open, R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // While the drawer is open the title reads "Store", and closing it restores
                // "Material Master"; invalidateOptionsMenu makes the options menu rebuild for each
                // state.
                getSupportActionBar().setTitle("Store");
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Material Master");
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registers the toggle so drawer slide, open and close events reach it and the indicator
        // animates.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the indicator with the drawer's restored open or closed state after creation has
        // finished.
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
        // Repopulate menu items
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Logout opens the sign-in screen without extras and finishes this one.
        if (item.getItemId() == R.id.action_logout)
        {
            Intent logout = new Intent(getApplicationContext(), SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }


        // Lets the toggle handle the home button, which opens or closes the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looks up the drawer again and closes it without animation on every resume, so returning
        // to the screen shows the form rather than an open drawer.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    private void prepareListData() {
        // Creates a new list and map on each call instead of adding to the old ones.
        expandableListTitle = new ArrayList<String>();
        expandableListDetail = new HashMap<String, List<String>>();

        expandableListTitle.add("Dispatch");
        expandableListTitle.add("Store");


        List<String> Dispatch = new ArrayList<String>();
        Dispatch.add("Gatepass");
        Dispatch.add("Vehicle In");
        Dispatch.add("Outward Register");
        Dispatch.add("Vehicle Master");



        List<String> Store = new ArrayList<String>();
        Store.add("Material Master");
        Store.add("Material Detail");




        // Keys come from the title list by index (0 is "Dispatch", 1 is "Store"), so map keys and
        // headings stay identical.
        expandableListDetail.put(expandableListTitle.get(0), Dispatch);
        expandableListDetail.put(expandableListTitle.get(1), Store);


    }

    public void getsection() {
        // Posts the user id and keeps the first reply line as s_section_id unless the reply is
        // "0".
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
                // The network call runs in doInBackground, off the UI thread; only the first line
                // of the body is kept.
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

                    String line;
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
                if (!result.equals("0")) {
                    s_section_id = result;
                }
                dialogue.dismiss();
            }

        }
        GetSection gs = new GetSection();
        gs.execute(s_user_id );
    }

    public void getplant() {
        // Same request pattern as GetSection, but the reply is written into the plant code field
        // instead of a field of this class.
        class GetPlant extends AsyncTask<String, Void, String> {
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
                // The reply is limited to its first line, so the field shows one line of the
                // server's text.
                StringBuffer sb = new StringBuffer("");
                String userid = arg[0];

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", userid));

                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://utility-server.example/utility/getplant.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                    String line;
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
                // A reply of "0" leaves the field as it was, and so does an empty result from a
                // failed request, with a toast.
                if (result.isEmpty()) {
                    Toast.makeText(StoreMaterialMst.this, "Plant Not Received, Check Network", Toast.LENGTH_LONG).show();
                } else if (!result.equals("0")) {
                    EditText editText = (EditText) findViewById(R.id.edtPlantCode);
                    editText.setText(result);
                }
                dialogue.dismiss();
            }

        }
        GetPlant gp = new GetPlant();
        gp.execute(s_user_id );
    }

    @SuppressWarnings("deprecation")
    public boolean validateinsertdata() {
        // Reads the four form fields as plain text; only a fully empty field fails, so a field of
        // spaces passes.
        String s_plantcode = null;
        String s_materialcode = null;
        String s_location = null;
        String s_qrcode = null;



        EditText editText = (EditText) findViewById(R.id.edtPlantCode);
        s_plantcode = editText.getText().toString();

        editText = (EditText) findViewById(R.id.edtMaterialCode);
        s_materialcode = editText.getText().toString();

        editText = (EditText) findViewById(R.id.edtLocation);
        s_location = editText.getText().toString();

        editText = (EditText) findViewById(R.id.edtQrCode);
        s_qrcode = editText.getText().toString();



        // True only when none is empty. For example, plant "P1", material "", location "A", QR "X"
        // gives false and the toast.
        return !(s_plantcode.equals("") || s_materialcode.equals("") || s_location.equals("") || s_qrcode.equals(""));
    }

    @SuppressWarnings("deprecation")
    public void insertdata() {

        try {



            // A new array is made for each submit, so an upload still running keeps the values it
            // was started with.
            onlinerow = new String[6];


            EditText editText = (EditText) findViewById(R.id.edtPlantCode);
            onlinerow[0] = editText.getText().toString();

            editText = (EditText) findViewById(R.id.edtMaterialCode);
            // Only the material code is upper-cased, so "ab12" is sent as "AB12"; the other fields
            // go as typed.
            onlinerow[1] = editText.getText().toString().toUpperCase();

            editText = (EditText) findViewById(R.id.edtLocation);
            onlinerow[2] = editText.getText().toString();

            editText = (EditText) findViewById(R.id.edtQrCode);
            onlinerow[3] = editText.getText().toString();

            // The device id and the user id are added from fields set in onCreate rather than
            // taken from the form.
            onlinerow[4] = imei;
            onlinerow[5] = s_user_id;

            // The upload is asynchronous, so insertdata returns before the server replies; the
            // catch below covers only failures while the row is being built.
            uploadonlinerow();

        } catch (Exception e) {
            // Shows the exception's message, which may be null for some exceptions.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void uploadonlinerow() {
        class SendPostReqAsyncTask extends
                AsyncTask<String[], Void, String> {
            ProgressDialog dialogue;

            @Override
            protected void onPreExecute() {
                // Uses the outer activity directly as the dialog context, the same object that
                // mycontex holds.
                dialogue = new ProgressDialog(StoreMaterialMst.this);
                dialogue.setTitle("Uploading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String[]... params) {

                StringBuffer sb = new StringBuffer("");

                List<NameValuePair> nameValuePairs
                        = new ArrayList<NameValuePair>();

                nameValuePairs
                        .add(new BasicNameValuePair("plantcode",
                                params[0][0]));

                nameValuePairs
                        .add(new BasicNameValuePair("materialcode",
                                params[0][1]));

                nameValuePairs
                        .add(new BasicNameValuePair("location",
                                params[0][2]));

                nameValuePairs
                        .add(new BasicNameValuePair("qrcode",
                                params[0][3]));

                nameValuePairs
                        .add(new BasicNameValuePair("imei", params[0][4]));

                nameValuePairs
                        .add(new BasicNameValuePair("userid", params[0][5]));

                // Protocol and I/O errors are swallowed, so a failed upload returns an empty
                // string, which onPostExecute reports in a toast, keeping the form.
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(
                            "https://utility-server.example/utility/insertstorematerial.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    // try-with-resources closes the reader even if reading throws; only the first
                    // line of the reply is kept.
                    try (BufferedReader in = new BufferedReader(
                            new InputStreamReader(response.getEntity()
                                    .getContent()))) {
                        String line;
                        if ((line = in.readLine()) != null) {
                            sb.append(line);
                        }
                    }


                } catch (ClientProtocolException e) {

                } catch (IOException e) {
                }
                return sb.toString();
            }

            @Override
            protected void onPostExecute(String result) {
                // The progress dialog is dismissed before either the failure toast or the result
                // dialog is shown.
                super.onPostExecute(result);

                dialogue.dismiss();
                if (result.isEmpty()) {
                    Toast.makeText(StoreMaterialMst.this, "Data Not Saved, Check Network And Submit Again", Toast.LENGTH_LONG).show();
                    return;
                }
                // Any non-empty reply is shown verbatim, whatever the server returned.
                alertbox(result);

            }

            public void alertbox(String msg) {
                AlertDialog alertDialog = new AlertDialog.Builder(StoreMaterialMst.this).create();
                // Touches outside the dialog do not dismiss it, so OK is the intended way to
                // continue.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setMessage(msg);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Adds userid and recalled "yes" to the intent that started this screen,
                        // relaunches it and finishes this instance. The form reopens with empty
                        // fields, and getplant refills the plant code.
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", s_user_id);
                        bundle.putString("recalled","yes");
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

    //Method To Give Result To Scanner
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        try
        {
            // Returns null for results that did not come from the scanner; those are passed on to
            // super.
            IntentResult Result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if (Result != null)
            {
                // Null contents means the user backed out of the scanner without reading a code.
                if (Result.getContents() == null)
                {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    String rawdata= Result.getContents();

                    EditText edt =(EditText)findViewById(R.id.edtQrCode);
                    // The scanned text replaces whatever was typed in the QR code field.
                    edt.setText(rawdata);

                }
            }
            else
            {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        catch(Exception ex)
        {
            // Any failure while handling the result is shown as a short toast rather than crashing
            // the screen.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
