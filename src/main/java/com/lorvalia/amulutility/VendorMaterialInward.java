/*
 * Shows a web page for returnable material inward entry inside a WebView, with a navigation drawer
 * that holds an expandable menu of the app's other screens. onCreate reads the user id from the
 * launching Intent. It builds the menu, where each recognised child click starts another activity
 * with that id and finishes this one. It then sets up the WebView. Links to the page's own host or
 * its subdomains stay inside the WebView, and other links go out to other apps. Permission
 * requests are granted only for that host. An upload opens a camera-or-gallery chooser.
 * onShowFileChooser stores the page's callback and the target photo path in fields, and
 * onActivityResult answers the callback and shrinks a captured photo in place. The Back key walks
 * the WebView history before leaving the activity.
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
import android.view.Gravity;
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
import java.util.Locale;

public class VendorMaterialInward extends AppCompatActivity {

    final Activity activity = this;
    private WebView webView;
    public String userName;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private static final int MY_PERMISSION_LOCATION = 1;
    Context mycontex;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    HashMap<String, List<String>> expandableListDetail;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Request code passed to startActivityForResult in onShowFileChooser and checked first in
     * onActivityResult; the two uses must keep the same value or results are dropped.
     */
    private final static int FILECHOOSER_RESULTCODE = 2888;
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * The page's pending upload callback. It is held from onShowFileChooser until onActivityResult
     * or a chooser failure answers it, and it is reset to null after each answer so a callback is
     * not answered twice.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    private String filepath;
    /**
     * Absolute path of the JPEG the camera is asked to write; onActivityResult decodes this path
     * and, when the image is wide, rewrites it.
     */
    private String filename;
    /**
     * Millisecond timestamp used as the variable part of the photo file name.
     */
    private String fname_temp;
    public Uri imageUri;
    /**
     * file Uri for the same path as filename; it is handed to the camera as its output and
     * returned to the page when the chooser result carries no data Uri.
     */
    private Uri mCapturedImageURI = null;
    /**
     * Copy of userName that is appended to the page URL.
     */
    String s_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setTitle("Returnable Material Inward");
        setContentView(R.layout.activity_vendor_material_inward);
        mycontex=this;

        // Null if the launching Intent has no "userid" extra; string concatenation then puts the
        // text "null" into the URL and the bundles below carry null.
        userName = getIntent().getStringExtra("userid");

        s_user_id=userName;



        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        // The group order follows the iteration order of the map that getData returns, because the
        // title list is copied from its key set.
        expandableListDetail = ExpandableListDataPump.getData();
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
               // Shows the expanded group's title in the action bar; setupDrawer's listener
               // replaces it when the drawer opens or closes.
               getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {

            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Picks the target screen by exact, case-sensitive string matches: first on the group
            // title, then on the child label looked up through the same map. Each match starts the
            // activity with "userid" and "recalled" = "no" and finishes this one, so it leaves the
            // back stack. For example, Dispatch + "Vehicle In" opens VehicleInwardEntry. Unmatched
            // Store or QA children, and groups other than the four named, do nothing.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if(expandableListTitle.get(groupPosition).equals("Purchase") ) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Fuel Purchase")) {

                        Intent fuelpurchaseentry = new Intent(getApplicationContext(), FuelPurchaseEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    } else {
                        Intent report = new Intent(getApplicationContext(), PurchaseReport.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        report.putExtras(bundle);
                        startActivity(report);
                        finish();
                    }
                  }
                else if(expandableListTitle.get(groupPosition).equals("Dispatch")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Outward Register")) {

                        Intent outwardregisterentry = new Intent(getApplicationContext(), OutwardRegisterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        outwardregisterentry.putExtras(bundle);
                        startActivity(outwardregisterentry);
                        finish();
                    } else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle In")) {
                        Intent vehicleinwardentry = new Intent(getApplicationContext(), VehicleInwardEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        vehicleinwardentry.putExtras(bundle);
                        startActivity(vehicleinwardentry);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Master")) {
                        Intent vehiclemasterentry = new Intent(getApplicationContext(), VehicleMasterEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        vehiclemasterentry.putExtras(bundle);
                        startActivity(vehiclemasterentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSeal.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSealIn.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VhlGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Milk Indent Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), MilkIndentGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle DIL Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), vehicle_dil_entry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Emp")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEmp.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Inward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialInward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Outward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialOutward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Employee In-Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), EmployeeInOut.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Material Checking")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else {
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                }

                else if(expandableListTitle.get(groupPosition).equals("Store")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Master")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialMst.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Detail")) {
                        Intent materialmaster = new Intent(getApplicationContext(), StoreMaterialDtl.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }

                else if(expandableListTitle.get(groupPosition).equals("QA")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealOutQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }

                    else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In")) {
                        Intent materialmaster = new Intent(getApplicationContext(), TankerSealInQa.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled" , "no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                // false is returned in every case, including after an activity was started.
                return false;
            }
        });

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Data...");
        progressDialog.setCancelable(false);

        // The user id goes into the query string as is. The host of this URL, kept in home, is
        // what the navigation and permission checks below compare against.
        String webViewUrl = "https://portal.example/vendor_mat_inward.php?user_id=" + s_user_id;
        final Uri home = Uri.parse(webViewUrl);

        webView = (WebView) findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();

        // Turns on JavaScript, DOM storage, database storage, file and content access, popup
        // windows and autoplay of media for the portal page.
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSupportMultipleWindows(true);

        // Asks for the camera permission up front, because the file chooser offers a camera
        // capture. Request code 0 differs from FILECHOOSER_RESULTCODE.
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 0);

        webView.setWebViewClient(new WebViewClient() {
            // Returns true in both branches, so the WebView never loads the request itself. A URL
            // on the home host or a subdomain is loaded into the same view. Any other URL goes to
            // an ACTION_VIEW app. For example, with home host "portal.x", "m.portal.x" stays
            // inside and "other.x" leaves.
            @Override
            public boolean shouldOverrideUrlLoading(final WebView vw, final WebResourceRequest request) {
                if (isHostOf(request.getUrl(), home.getHost())) {
                    vw.loadUrl(request.getUrl().toString());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    try {
                        vw.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app can handle the external link, so the error is only
                        // shown as a toast.
                        Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
                    }
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.getResources();
                Uri origin = request.getOrigin();
                if (origin != null && isHostOf(origin, home.getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = filePathCallback;

                try{
                    // Photos go into a "Company_App" folder under the public Pictures directory,
                    // which is created if it is missing.
                    File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Company_App");
                    filepath=imageStorageDir.toString();
                    // Create storage directory if it does not exist
                    if (!imageStorageDir.exists()) {
                        imageStorageDir.mkdirs();
                    }

                    // Create file name
                    fname_temp = String.valueOf(System.currentTimeMillis());
                    // The file name is "IMG_" + timestamp + ".jpg". filename and mCapturedImageURI
                    // both point here and are read back in onActivityResult.
                    File file = new File(
                            imageStorageDir + File.separator + "IMG_"
                                    + fname_temp + ".jpg");
                    filename=file.toString();
                    mCapturedImageURI = Uri.fromFile(file);

                    final Intent captureIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                    // The chooser wraps a GET_CONTENT picker for openable images. It adds the
                    // camera intent as an extra initial entry, so the user can either pick an
                    // existing image or take a new photo.
                    final Intent i = new Intent(Intent.ACTION_GET_CONTENT);

                    i.addCategory(Intent.CATEGORY_OPENABLE);

                    i.setType("image/*");

                    Intent chooserIntent = Intent.createChooser(i, "Image Chooser");

                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

                    // The outcome returns through onActivityResult under FILECHOOSER_RESULTCODE,
                    // which answers fileChooserCallback.
                    startActivityForResult(chooserIntent,FILECHOOSER_RESULTCODE);

                }catch(Exception e){
                    // If the chooser cannot be started, the page is answered with null at once.
                    Toast.makeText(getBaseContext(), "Exception:"+e, Toast.LENGTH_LONG).show();
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                // true tells the WebView that this code handles the chooser and will call the
                // callback itself.
                return true;

            }
        });

        // Only a Back key-down with history is consumed here. Other keys, and Back with no
        // history, return false so they reach the activity's onKeyDown and onBackPressed.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                WebView vw = (WebView) v;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (vw.canGoBack()) {
                                vw.goBack();
                                return true;
                            }
                    }
                }
                return false;
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {

                // Downloads are not saved by the app; the URL is handed to handleURI to be opened
                // by another app.
                handleURI(url);

            }
        });

        // Long-pressing hands the hit-test extra, such as a link or image URL, to handleURI. That
        // extra can be null on plain areas, and handleURI then does nothing. Returning true
        // consumes the long click.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                final WebView webView = (WebView) view;
                final WebView.HitTestResult hr = webView.getHitTestResult();
                handleURI(hr.getExtra());

                return true;
            }
        });

        webView.loadUrl(webViewUrl);

        ActionBar actionBar1 = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#1e90ff"));
        actionBar1.setBackgroundDrawable(colorDrawable);

        // The drawer must be looked up before setupDrawer, which builds the toggle around it.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawer();

        // Shows the home button, which mDrawerToggle uses to open and close the drawer in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    /**
     * Creates the toggle that links the action-bar home button to the drawer. The title is
     * "Dispatch" while the drawer is open and the page title once it closes. invalidateOptionsMenu
     * rebuilds the menu after each change. It runs in onCreate, before onPostCreate and
     * onConfigurationChanged use mDrawerToggle.
     */
    private void setupDrawer() {

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Dispatch");
                invalidateOptionsMenu();
            }

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Returnable Material Inward");
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Passes configuration changes such as rotation to the toggle so its indicator stays in
        // step.
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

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
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    @Override
    public void onBackPressed()
    {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode != FILECHOOSER_RESULTCODE || fileChooserCallback == null) {
            return;
        }
        try {
            if (resultCode != Activity.RESULT_OK) {
                fileChooserCallback.onReceiveValue(null);
                fileChooserCallback = null;
            } else {
                // A null Intent, or one without data, is taken to mean a camera capture, so the
                // pre-built file Uri is used. Otherwise the Uri of the picked item is used.
                Uri result = intent == null || intent.getData() == null ? mCapturedImageURI : intent.getData();
                fileChooserCallback.onReceiveValue(new Uri[] {result});

                fileChooserCallback = null;

                // Decoding the camera path usually gives null after the user picks a gallery
                // image, because the camera never wrote that file.
                Bitmap b = BitmapFactory.decodeFile(filename);
                // No captured photo to shrink (e.g. an image was picked instead)
                if (b == null) {
                    return;
                }

                // Only photos wider than 800 px are scaled, and the aspect ratio is kept.
                // Multiplying before dividing keeps integer precision. For example, 3000×4000
                // gives 4000 × 800 / 3000 = 1066 (the fraction is truncated), so the output is
                // 800×1066; an image 800 px wide or less is left untouched.
                int origWidth = b.getWidth();
                int origHeight = b.getHeight();
                final int destWidth = 800;//or the width you need
                if(origWidth > destWidth){
                    // picture is wider than we want it, we calculate its target height
                    int destHeight = origHeight * destWidth / origWidth;
                    // we create an scaled bitmap so it reduces the image, not just trim it
                    Bitmap b2 = Bitmap.createScaledBitmap(b, destWidth, destHeight, false);
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    // compress to the format you want, JPEG, PNG...
                    // 80 is the 0-100 quality percentage
                    b2.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
                    File fdelete = new File("file://" + filename);
                    if (fdelete.exists()) {
                        if (fdelete.delete()) {
                            Toast.makeText(getBaseContext(), "file uploaded-", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getBaseContext(), "file not uploaded-", Toast.LENGTH_LONG).show();
                        }
                    }

                    // The compressed bytes replace the contents at the same path whose Uri was
                    // passed to the page above. The try-with-resources block closes the stream
                    // even if the write fails.
                    File f = new File(filename);
                    f.createNewFile();
                    //write the bytes in file
                    try (FileOutputStream fo = new FileOutputStream(f)) {
                        fo.write(outStream.toByteArray());
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Compares the hosts case-insensitively and accepts the exact host or any subdomain of it. A
     * null Uri, a Uri with no host or a null host gives false. The leading dot makes base
     * "portal.x" accept "m.portal.x" but reject "otherportal.x".
     */
    private static boolean isHostOf(Uri uri, String host) {
        String h = uri == null ? null : uri.getHost();
        if (h == null || host == null) {
            return false;
        }
        h = h.toLowerCase(Locale.ROOT);
        String base = host.toLowerCase(Locale.ROOT);
        return h.equals(base) || h.endsWith("." + base);
    }

    private void handleURI(String url){

        if(url != null) {

            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url.replaceFirst("^blob:", "")));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
            }
        }

    }

}
