/*
 * Shows a portal web page for security penalty entry in a WebView, beside a navigation drawer that
 * holds an expandable menu of the app's other entry screens. The user id arrives in the "userid"
 * intent extra. It is appended to the page URL and passed on, with recalled set to "no", to every
 * screen opened from the menu. Links on the portal host stay inside the WebView, while other
 * links, downloads and long-pressed links go to external apps. An upload request from the page
 * opens a chooser that offers a gallery pick or a camera capture into a timestamped file.
 * onActivityResult returns the chosen Uri to the page through the shared fileChooserCallback, then
 * shrinks wide captures.
 */
package com.lorvalia.amulutility;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecurityPenaltyEntry extends AppCompatActivity {



    /**
     * Keeps a final reference to this activity so code can reach it as an Activity value.
     */
    final Activity activity = this;
    /**
     * Request code for the image chooser; onActivityResult only handles results that carry this
     * exact value.
     */
    private static final int FILECHOOSER_RESULTCODE = 2888;
    private String filepath;
    private String fname_temp;
    /**
     * Full path of the capture file created for the latest chooser request; onActivityResult
     * decodes and rewrites this path.
     */
    private String filename;
    /**
     * The page's pending upload callback, shared by onShowFileChooser and onActivityResult; it is
     * set to null once answered so the same callback is not answered twice.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    private ValueCallback<Uri> mUploadMessage;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private WebView webView;
    public Uri imageUri;
    private static final int MY_PERMISSION_LOCATION = 1;
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    private Uri mCapturedImageURI = null;

    Context mycontex;
    public String userName;
    String s_user_id;
    List<String> expandableListTitle;

    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    HashMap<String, List<String>> expandableListDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle("Security Penalty Entry");
        setContentView(R.layout.activity_security_penalty_entry);
        mycontex=this;

        // When the extra is absent, userName is null and string concatenation puts the text "null"
        // into the page URL.
        userName = getIntent().getStringExtra("userid");
        // Holds the same value as userName; only this copy goes into the portal URL.
        s_user_id = userName;

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // Group titles follow the key-set iteration order of the returned map, and each title maps
        // to its list of child labels.
        expandableListDetail = ExpandableListDataPump.getData();
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {

                // Expanding a group shows that group's name in the action bar; closing the drawer
                // resets the title in setupDrawer.
                getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));


            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });
        // Routes a menu tap by comparing the group title and then the child label, looked up by
        // position in that group's list. Each matched branch starts the target screen with userid
        // and recalled="no" and finishes this activity. The listener returns false even after it
        // navigates.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Under "Purchase", "Fuel Purchase" opens fuel entry and every other label opens
                // the purchase report.
                if (expandableListTitle.get(groupPosition).equals("Purchase")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Fuel Purchase")) {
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
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Outward Register")) {

                        Intent outwardregisterentry = new Intent(getApplicationContext(), OutwardRegisterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        outwardregisterentry.putExtras(bundle);
                        startActivity(outwardregisterentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Vehicle In")) {

                        Intent vehicleinwardentry = new Intent(getApplicationContext(), VehicleInwardEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehicleinwardentry.putExtras(bundle);
                        startActivity(vehicleinwardentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Vehicle Master")) {

                        Intent vehiclemasterentry = new Intent(getApplicationContext(), VehicleMasterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        vehiclemasterentry.putExtras(bundle);
                        startActivity(vehiclemasterentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Tanker Seal Out")) {

                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSeal.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Tanker Seal In")) {

                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSealIn.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Vehicle Gate Pass")) {

                        Intent tankersealentry = new Intent(getApplicationContext(), VhlGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Milk Indent Gate Pass")) {

                        Intent tankersealentry = new Intent(getApplicationContext(), MilkIndentGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Vehicle DIL Entry")) {

                        Intent tankersealentry = new Intent(getApplicationContext(), vehicle_dil_entry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Security Penalty Entry")) {

                        // Picking this same screen starts a new instance and finishes the current
                        // one, which reloads the portal page from the start.
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Security Penalty Emp")) {

                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEmp.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Returnable Material Inward")) {

                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialInward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Returnable Material Outward")) {

                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialOutward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }

                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Employee In-Out")) {

                        Intent tankersealentry = new Intent(getApplicationContext(), EmployeeInOut.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                     else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                        .get(childPosition).equals("Vehicle Material Checking")) {

                        Intent tankersealentry = new Intent(getApplicationContext(), VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }



                    else {
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                } else if (expandableListTitle.get(groupPosition).equals("Store")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Material Master")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Material Detail")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                else if (expandableListTitle.get(groupPosition).equals("QA")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Tanker Seal Out")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition))
                            .get(childPosition).equals("Tanker Seal In")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }

                return false;
            }
        });


        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Data...");
        progressDialog.setCancelable(false);


        // Built once per creation; its host becomes the single reference for link routing and
        // permission grants below.
        final String webViewUrl = "https://portal.example/security_penalty.php?user_id=" + s_user_id;
        // Parsed once so its host can be compared against each navigation and permission origin.
        final Uri home = Uri.parse(webViewUrl);


        // Both lookups use the same id, so the field and the local name the same view; back
        // handling reads the field later.
        webView = (WebView) findViewById(R.id.webView);

        final WebView view = (WebView) findViewById(R.id.webView);


        // Turns on JavaScript, DOM storage, file and content access, popups and media autoplay so
        // the portal page can run its scripts and use the camera and files.
        WebSettings webSettings = view.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setSupportMultipleWindows(true);
        // Asks for CAMERA once per creation with request code 0, ahead of any page media request
        // or camera capture.
        ActivityCompat.requestPermissions(SecurityPenaltyEntry.this,
                new String[]{Manifest.permission.CAMERA},
                0);


        view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView vw, WebResourceRequest request) {

                // Pages on the portal's host stay in the WebView; anything else goes to an external app
                String host = request.getUrl().getHost();
                // Hosts are compared without regard to case. A URL with no host, such as a mailto
                // link, yields null and goes to the external branch.
                if (host != null && host.equalsIgnoreCase(home.getHost())) {


                    vw.loadUrl(request.getUrl().toString());
                } else {


                    // Off-portal links go to whatever app handles ACTION_VIEW, and a toast reports
                    // when no app can.
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    try {
                        vw.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
                    }
                }
                // Always returning true stops WebView's own loading; portal pages are loaded
                // explicitly on the line above instead.
                return true;
            }

        });
        view.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.getResources();
                Uri origin = request.getOrigin();
                String originHost = origin == null ? null : origin.getHost();
                // Grants every requested resource, such as camera or microphone, only to pages
                // served from the portal host. A null origin or any other host is denied.
                if (originHost != null && originHost.equalsIgnoreCase(home.getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }


            @Override
            public boolean onShowFileChooser(WebView vw, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {


                // A new request replaces an unanswered one, which is first answered with null so
                // the page's earlier picker does not stay pending.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = filePathCallback;

                try {
                    //Write file
                    String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();

                    // Captures go into a Utility_App folder under the shared Pictures directory,
                    // which is created on first use.
                    File folderF = new File(folder, "Utility_App");

                    filepath = folderF.toString();
                    if (!folderF.exists()) {
                        folderF.mkdirs();
                    }
                    // The current time in milliseconds names the file, for example
                    // IMG_<millis>.jpg, so each request gets a new capture path.
                    fname_temp = String.valueOf(System.currentTimeMillis());
                    File imagefile = new File(folderF + File.separator
                            + "IMG_" + fname_temp + ".jpg");

                    filename = imagefile.toString();

                    mCapturedImageURI = Uri.fromFile(imagefile);

                    final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is told to write straight into the prepared file, which is why
                    // onActivityResult can fall back to mCapturedImageURI.
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);


                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);

                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");

                    // The gallery picker is the chooser's main intent, and the camera capture is
                    // added as an extra starting choice.
                    Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

                    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Exception:" + e,
                            Toast.LENGTH_LONG).show();
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }

                // Returning true tells WebView that this code owns the callback and will answer
                // it.
                return true;
            }


        });

        // The back key first steps back through the page's history; returning false once there is
        // no history lets the activity handle the key.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                WebView vw = (WebView) v;
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    if (vw.canGoBack()) {
                        vw.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        view.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String uri, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved here; the URL is handed to an external viewer.
                handleURI(uri);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView vw = (WebView) v;
                // The hit-test extra is the link or image URL under the finger and can be null
                // elsewhere, which handleURI ignores.
                String url = vw.getHitTestResult().getExtra();
                handleURI(url);
                // The long press is always consumed, even when no URL was found.
                return true;
            }
        });
        // The page loads only after every client, listener and setting above is in place, so its
        // first navigation and requests go through them.
        view.loadUrl(webViewUrl);



        ActionBar ab = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1e90ff"));
        ab.setBackgroundDrawable(colorDrawable);


        // below is toggle button that toggles nvaigation menu open/close
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Must run after mDrawerLayout is assigned, because the toggle is built on that layout;
        // onPostCreate and onConfigurationChanged rely on mDrawerToggle being non-null.
        setupDrawer();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


    }

    /**
     * Creates the action-bar toggle that opens and closes the drawer and swaps the title between
     * "Dispatch" while open and the screen name once closed.
     */
    private void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

                getSupportActionBar().setTitle("Dispatch");
                // Rebuilds the options menu so it matches the new drawer state.
                invalidateOptionsMenu();
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

                getSupportActionBar().setTitle("Security Penalty Entry");
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registers the toggle so it receives drawer open and close events and updates the
        // indicator and the title.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }
    /**
     * called to sync state of nav menu with nav drawer state.
     * */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after any saved state is restored, so the indicator matches whether the drawer is
        // actually open.
        mDrawerToggle.syncState();
    }

    /**
     * Passes configuration changes on to the drawer toggle.
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu, this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Logout is checked before the drawer toggle. It opens SignIn with no extras and finishes
        // this screen.
        if (item.getItemId() == R.id.action_logout) {

            Intent logout = new Intent(getApplicationContext(), SignIn.class);

            startActivity(logout);
            finish();

            return true;

        }


        // The toggle consumes the home button tap to open or close the drawer.
        if  (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);


    }
    @Override
    protected void onResume() {
        super.onResume();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Each return to this screen closes the drawer without animation, so the page shows rather
        // than the menu.
        mDrawerLayout.closeDrawer(3,false);


    }
    @Override
    public void onBackPressed() {

        // When the page has history, back goes to the previous page; otherwise the default back
        // behaviour leaves this screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles a back key that reaches the activity rather than the WebView's key listener,
        // using the same history-first rule.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILECHOOSER_RESULTCODE) {
            // With no pending callback, for example after an earlier failure already answered it,
            // there is nothing to deliver.
            if (null == this.fileChooserCallback) {
                return;
            }
            try {
                // A cancelled or failed chooser answers the page with null, which clears its
                // pending upload.
                if (resultCode != RESULT_OK) {

                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;

                } else {
                    // A gallery pick returns its Uri in the intent data. A camera result with no
                    // data falls back to the prepared capture file.
                    Uri result = intent == null || intent.getData() == null ? mCapturedImageURI : intent.getData();
                    // The page is answered before any resizing, and the resize below then rewrites
                    // the capture file in place.
                    fileChooserCallback.onReceiveValue(new Uri[]{result});
                    fileChooserCallback = null;


                    // The capture path is decoded whatever the source. When nothing was written
                    // there, as after a gallery pick, decodeFile returns null and the method
                    // stops.
                    Bitmap b = BitmapFactory.decodeFile(filename);
                    if (b == null) {
                        return;
                    }

                    // Target width in pixels. Images this wide or narrower are left untouched.
                    int width = 800;

                    int widthorig = b.getWidth();
                    int heightorig = b.getHeight();
                    // Shrink wide captures down to 800px width and rewrite the file as JPEG
                    if (widthorig > width) {
                        // Keeps the aspect ratio by multiplying before the integer divide. For
                        // example, 4000×3000 gives 3000*800/4000 = 600, so the result is 800×600.
                        int height = heightorig * width / widthorig;
                        Bitmap b2 = Bitmap.createScaledBitmap(b, width, height,
                                false);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        // Re-encodes the scaled image as JPEG at quality 80, held in memory until
                        // it is written back.
                        b2.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        byte[] byte_arr = stream.toByteArray();

                        File fdelete = new File("file://" + filename);
                        if (fdelete.exists()) {
                            if (fdelete.delete()) {
                                Toast.makeText(getBaseContext(), "file uploaded-", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getBaseContext(), "file not uploaded-", Toast.LENGTH_LONG).show();
                            }
                        }

                        // createNewFile does nothing if the file already exists; the
                        // FileOutputStream then truncates it and writes the new bytes, and
                        // try-with-resources closes it.
                        File f = new File(filename);

                        f.createNewFile();


                        try (FileOutputStream fo = new FileOutputStream(f)) {
                            fo.write(byte_arr);
                        }
                    }


                }
            } catch (Exception e) {
                // Any decode or I/O failure during the resize is only reported as a toast, since
                // the page has already received its Uri.
                Toast.makeText(getApplicationContext(),
                        "activity :" + e,
                        Toast.LENGTH_LONG).show();
            }

        }
    }

    private void handleURI(String uri) {
        if (uri != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(uri.replaceFirst("^blob:", "")));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
            }
        }
    }



}
