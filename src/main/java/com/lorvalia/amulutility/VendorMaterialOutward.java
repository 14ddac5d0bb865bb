/*
 * Runs a screen that shows one web form in a WebView next to a navigation drawer, and the drawer's
 * expandable list opens other activities. onCreate reads the "userid" extra, builds the drawer
 * list from ExpandableListDataPump and sets up the WebView. Links to the start page's host stay
 * inside the WebView, while other links and downloads go to external apps. Permission requests
 * from the page are granted only to that host, and file inputs open a camera-or-gallery chooser.
 * The pending chooser callback is held in fileChooserCallback from onShowFileChooser until
 * onActivityResult returns the image and shrinks a wide captured photo in place. Back presses step
 * back through the WebView history before leaving the screen.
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
import android.os.Build;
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

public class VendorMaterialOutward extends AppCompatActivity {
    private WebView webView;
    /**
     * Request code that links the chooser started in onShowFileChooser to its result in
     * onActivityResult, which ignores any other code.
     */
    private static final int FILECHOOSER_RESULTCODE = 2888;
    /**
     * onShowFileChooser sets these together before the chooser opens. filename is the full path
     * the camera is asked to write to, and mCapturedImageURI is that file's URI, used as the
     * result when the returning intent carries no data.
     */
    private String filepath; private String filename; private Uri mCapturedImageURI = null; private String fname_temp;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    ExpandableListView expandableListView; ExpandableListAdapter expandableListAdapter;
    /**
     * expandableListDetail maps each group title to its child labels, and expandableListTitle
     * fixes one order of its keys, so a groupPosition means the same group to the adapter and to
     * every listener below.
     */
    List<String> expandableListTitle; HashMap<String, List<String>> expandableListDetail; Context mycontex;
    /**
     * s_user_id and userName hold the same "userid" extra. userName is forwarded to each activity
     * the drawer opens, and s_user_id goes into the page URL.
     */
    String s_user_id;
    public String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The drawer toggle in setupDrawer puts back this same title each time the drawer closes.
        getSupportActionBar().setTitle("Returnable Material Outward");
        setContentView(R.layout.activity_vendor_material_outward);
        mycontex = this;
        // getStringExtra returns null when the extra is missing, and the string concatenation for
        // the page URL then inserts the text "null".
        userName = getIntent().getStringExtra("userid");
        s_user_id = userName;
        expandableListView = findViewById(R.id.expandableListView);
        expandableListDetail = ExpandableListDataPump.getData();
        // Copying the keys into a list gives the group titles a stable index that onGroupExpand
        // and onChildClick can look up by groupPosition.
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // While a group is expanded, the action bar shows that group's title in place of
                // the screen title.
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
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Routing compares the group title and then the exact child label text. In
                // Purchase, any label other than "Fuel Purchase" opens PurchaseReport, and in
                // Dispatch any label not matched falls through to GatepassEntry. In Store and QA
                // an unmatched label does nothing, and any other group title does nothing.
                if (expandableListTitle.get(groupPosition).equals("Purchase")) {
                    if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Fuel Purchase")) {
                        // Every branch passes the same two extras, "userid" and "recalled" set to
                        // "no", then finishes this activity so it doesn't stay under the new
                        // screen.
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
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), TankerSealIn.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VhlGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Milk Indent Gate Pass")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), MilkIndentGatePass.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle DIL Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), vehicle_dil_entry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Entry")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Emp")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), SecurityPenaltyEmp.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Inward")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialInward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Outward")) {
                        // Picking this screen's own entry starts a new copy and finishes the
                        // current one, so the web form loads again from the start.
                        Intent tankersealentry = new Intent(getApplicationContext(), VendorMaterialOutward.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Employee In-Out")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), EmployeeInOut.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }else if (expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Material Checking")) {
                        Intent tankersealentry = new Intent(getApplicationContext(), VehicleMaterialChecking.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    } else {
                        // Fallback for any Dispatch child whose label matched none of the
                        // comparisons above.
                        Intent gatepassentry = new Intent(getApplicationContext(), GatepassEntry.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("userid", userName);
                        bundle.putString("recalled", "no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                }else if (expandableListTitle.get(groupPosition).equals("Store")) {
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
                }else if (expandableListTitle.get(groupPosition).equals("QA")) {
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
                // Returns false, so the click is reported as not consumed even when an activity
                // was started.
                return false;
            }
        });

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Loading Data...");
        pd.setCancelable(false);

        // The user id is appended without encoding as the user_id query parameter. home keeps the
        // parsed URL so later navigations and permission requests can be checked against its host.
        String weburl = "https://portal.example/vendor_mat_outward.php?user_id="+s_user_id;
        final Uri home = Uri.parse(weburl);
        webView = findViewById(R.id.webView);
        WebSettings webSetting = webView.getSettings();
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setSupportMultipleWindows(true);
        // Asks for the camera permission at runtime each time the screen is created, so the camera
        // capture offered in the chooser and camera access granted to the page can work.
        ActivityCompat.requestPermissions(VendorMaterialOutward.this, new String[]{Manifest.permission.CAMERA}, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }


        /*** Restricting Loading of external web pages in our component present in the web page ***/
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView vw, WebResourceRequest request) {
                // Hosts are compared without regard to case. A matching URL is loaded explicitly
                // in this WebView. A URL with no host, such as a mailto: link, gives getHost()
                // null, equalsIgnoreCase(null) is false, and so it goes to an external app.
                if (home.getHost().equalsIgnoreCase(request.getUrl().getHost()))
                    vw.loadUrl(request.getUrl().toString()); // Page belongs to this site
                else {
                    // Page has external link. open it in Browser.
                    Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    // If no installed app can view the URL, the exception text is shown in a toast
                    // and the page stays where it is.
                    try {
                        vw.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
                    }
                }
                // Returning true tells the WebView the URL was handled here, so it doesn't load it
                // a second time itself.
                return true;
            }
        });

        /*** Function for clicking Photo Camera Icon in web page ***/
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // To Grant Permission for Camera
                request.getResources();
                Uri origin = request.getOrigin();
                // Grants every requested resource only when the requesting origin has the same
                // host as the start page. A null origin or any other host is denied.
                if (origin != null && home.getHost().equalsIgnoreCase(origin.getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            /*** to open File explorer or Photo Camera for uploading Picture in web page ***/
            @Override
            public boolean onShowFileChooser(WebView vw, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one chooser can be pending at a time. An earlier callback that was never
                // answered is resolved with null first, so the page isn't left waiting on it.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = filePathCallback;
                try {
                    // Photos go into a "Utility_App" folder under the shared Pictures directory,
                    // and the folder is created on first use.
                    File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Utility_App");
                    filepath = imageStorageDir.toString();
                    if (!imageStorageDir.exists()) {
                        imageStorageDir.mkdirs();
                    }
                    // A millisecond timestamp names each capture, giving a file such as
                    // IMG_<millis>.jpg, so a new capture doesn't reuse an earlier file name.
                    fname_temp = String.valueOf(System.currentTimeMillis());
                    File file = new File(imageStorageDir + File.separator + "IMG_" + fname_temp + ".jpg");
                    filename = file.toString();
                    mCapturedImageURI = Uri.fromFile(file);    // save the file and path to captureuri variable

                    //Opening File Manager via External Apps
                    Intent CameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its full-size photo to mCapturedImageURI instead of
                    // returning it in the result intent.
                    CameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
                    // The chooser lists the image pickers that answer GET_CONTENT and offers
                    // camera capture as an extra first choice.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{CameraIntent});
                    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                }

                catch (Exception e) {
                    // A failure while preparing the folder or starting the chooser is shown in a
                    // toast. The callback is resolved with null so the page's file input can be
                    // used again.
                    Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                // Returning true tells the WebView the result will come back later through
                // fileChooserCallback.
                return true;
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                WebView vw = (WebView) v;
                // Acts only on ACTION_DOWN, so the key-up of the same press doesn't step back a
                // second time. With no history it returns false, and the activity handles the key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && vw.canGoBack()) {
                    vw.goBack();
                    return true;
                }
                return false;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String uri, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are not saved here. The URL is passed to handleURI, which opens it in
                // an external viewer.
                handleURI(uri);
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getExtra() gives the URL of the link or image under the finger, or null on plain
                // content, in which case handleURI does nothing. Returning true consumes the long
                // press in both cases.
                handleURI(((WebView)v).getHitTestResult().getExtra());
                return true;
            }
        });
        // The page loads only after all clients and listeners are set, so its first navigation
        // already goes through them.
        webView.loadUrl(weburl);

        /*** Setting the action bar colour ***/
        ActionBar bar = getSupportActionBar();
        // Applies a fixed blue background to the action bar.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1e90ff"));
        bar.setBackgroundDrawable(colorDrawable);

        // The drawer layout must be found before setupDrawer runs, because the toggle is bound to
        // it. onPostCreate and onConfigurationChanged use the toggle afterwards.
        mDrawerLayout = findViewById(R.id.drawer_layout);
        setupDrawer();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void setupDrawer() {
        // While the drawer is open the title reads "Dispatch", and when it closes it goes back to
        // the screen title. invalidateOptionsMenu rebuilds the menu each time.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Dispatch");
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Returnable Material Outward");
                invalidateOptionsMenu();
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Registering the toggle as the drawer listener is what makes the open and close callbacks
        // above run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer indicator in line with whether the drawer is open, once any saved
        // state has been restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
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
        // Logout is checked first. It opens SignIn and finishes this screen.
        if (id == R.id.action_logout) {
            Intent logout = new Intent(getApplicationContext(), SignIn.class);
            startActivity(logout);
            finish();
            return true;
        }
        // The toggle consumes taps on the home/up button, opening or closing the drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back to the foreground, the layout is looked up again and the
        // drawer is closed without animation.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    @Override
    public void onBackPressed() {
        // onBackPressed, onKeyDown and the WebView's key listener all do the same check. Whichever
        // one gets the back key steps back one page, and the default back action runs only when
        // there is no history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*** To Handle result of file manager apps for uploaded Image ***/
    private ValueCallback<Uri[]> fileChooserCallback;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A chooser result that arrives with no pending callback is dropped.
            if (null == fileChooserCallback)
                return;
            try {
                // A cancelled or failed chooser gives the page null, which leaves its file input
                // empty.
                if (resultCode != Activity.RESULT_OK) {
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                else {
                    // A gallery pick returns a content URI in the intent data. A camera capture
                    // made with EXTRA_OUTPUT gives no data, so the prepared file URI is used. The
                    // page receives the URI before the resize below may rewrite the file.
                    Uri result = intent == null || intent.getData() == null ? mCapturedImageURI : intent.getData();
                    fileChooserCallback.onReceiveValue(new Uri[]{result});
                    fileChooserCallback = null;


                    // decodeFile returns null when no photo was written to that path or it can't
                    // be decoded, and this ends the method.
                    Bitmap decodedByte = BitmapFactory.decodeFile(filename);

                    // no camera image was written when a file was picked instead
                    if (decodedByte == null) {
                        return;
                    }
                    int originalWidth = decodedByte.getWidth();
                    int originalHeight = decodedByte.getHeight();
                    // Only images wider than 800 pixels are shrunk, keeping the aspect ratio. For
                    // example, 4000x3000 gives desiredHeight = 3000*800/4000 = 600. The long cast
                    // keeps the multiplication from overflowing int for very tall images.
                    if (originalWidth > 800) {
                        int desiredWidth = 800;
                        int desiredHeight = (int) ((long) originalHeight * desiredWidth / originalWidth);

                        // "RECREATE" THE NEW BITMAP
                        Bitmap resized = Bitmap.createScaledBitmap(decodedByte, desiredWidth, desiredHeight, false);

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // The resized image is compressed to JPEG at quality 80 in memory first,
                        // so the file on disk is overwritten only after compression has finished.
                        resized.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
                        File fdelete = new File("file://" + filename);
                        if (fdelete.exists()) {
                            if (fdelete.delete()) {
                                Toast.makeText(getBaseContext(), "file uploaded-", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getBaseContext(), "file not uploaded-", Toast.LENGTH_LONG).show();
                            }
                        }
                        File f = new File(filename);
                        // createNewFile does nothing if the file already exists. Opening the
                        // FileOutputStream truncates it in either case, so the old photo is fully
                        // replaced by the smaller bytes.
                        f.createNewFile();

                        try (FileOutputStream fo = new FileOutputStream(f)) {
                            fo.write(bytes.toByteArray());
                        }
                    }
                }
            } catch (Exception e) {
                // Any error while returning or resizing the image is shown in a toast. By then the
                // callback has already been resolved.
                Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void handleURI(String uri) {
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri.replaceFirst("^blob:","")));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
            }
        }
    }


}
