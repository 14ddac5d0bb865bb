/*
 * Shows a navigation drawer whose expandable menu opens other screens, plus a WebView that loads a
 * material check-in/out page for the user id passed in the "userid" extra. A tapped menu item is
 * matched first by its group title and then by its child label. The matching activity is started
 * with the same user id and recalled set to "no", and this activity then finishes. The WebView
 * keeps navigation on the home page's host, grants page permission requests only to that host, and
 * answers upload prompts with a chooser that offers a gallery pick or a camera capture.
 * onShowFileChooser stores the page's callback in fileChooserCallback, and onActivityResult
 * answers and clears it, then shrinks a captured photo wider than 800 pixels in place.
 */
package com.lorvalia.amulutility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

public class VehicleMaterialChecking extends AppCompatActivity {
    /**
     * Adapter, view and data behind the drawer menu; they are set once in onCreate and read by the
     * group and child listeners.
     */
    ExpandableListAdapter expandableListAdapter;
    ExpandableListView expandableListView;
    /**
     * Group titles in the order the map's keySet yields them; groupPosition from the list view
     * indexes into this list.
     */
    List<String> expandableListTitle;
    /**
     * Maps each group title to its child labels; the child click handler matches these label
     * strings exactly.
     */
    HashMap<String,List<String>> expandableListDetail;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    Context mycontex;
    /**
     * User id read from the "userid" extra, forwarded to every screen opened from the menu and
     * appended to the page URL; if the extra is absent it is null and the URL ends in
     * "userid=null".
     */
    public String userName;
    String s_user_id;
    /**
     * Directory of the most recent capture target, set in onShowFileChooser.
     */
    private String filepath;
    /**
     * File Uri the camera is told to write to; onActivityResult hands it to the page when the
     * chooser returns no data Uri.
     */
    private Uri mCapturedImageURI = null;
    //File upload vars
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    public static final int REQUEST_SELECT_FILE = 100;
    /**
     * Request code that ties the chooser started in onShowFileChooser to its branch in
     * onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 2888;
    /**
     * Callback for the upload prompt the page is waiting on; it stays null when no prompt is open
     * and is cleared each time it receives a value.
     */
    private ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Absolute path of the capture file; onActivityResult decodes it and may rewrite it smaller.
     */
    private String filename;
    /**
     * Millisecond timestamp that makes each capture file name distinct.
     */
    private String fname_temp;
    private static final int MY_PERMISSION_LOCATION = 1;
    final Activity activity = this;
    //End of image file vars
    private WebView webView;
    public Uri imageUri;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Vehicle Material Checking");
        setContentView(R.layout.activity_security_penalty_entry);
        mycontex=this;
        // The same id is stored twice; userName goes into the extras of opened screens and
        // s_user_id into the page URL.
        this.userName = getIntent().getStringExtra("userid");
        s_user_id=userName;
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

        expandableListDetail = ExpandableListDataPump.getData();
        // The titles are copied into a list so a group position can be turned back into a map key.
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(this, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // The expanded group's title replaces the action-bar title until the drawer
                // callbacks set it again.
                getSupportActionBar().setTitle(expandableListTitle.get(groupPosition));
            }
        });

        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });

        // Each branch starts the target with userid and recalled "no" and then calls finish, so
        // this screen leaves the back stack; a label that no branch matches does nothing.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // For example, "Fuel Purchase" under "Purchase" opens FuelPurchaseEntry, and any
                // other child of that group opens PurchaseReport.
                if (expandableListTitle.get(groupPosition).equals("Purchase"))
                {
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Fuel Purchase"))
                    {
                        Intent fuelpurchaseentry=new Intent(getApplicationContext(),FuelPurchaseEntry.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        fuelpurchaseentry.putExtras(bundle);
                        startActivity(fuelpurchaseentry);
                        finish();
                    }
                    else
                    {
                        Intent report=new Intent(getApplicationContext(),PurchaseReport.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        report.putExtras(bundle);
                        startActivity(report);
                        finish();
                    }
                }
                else if(expandableListTitle.get(groupPosition).equals("Dispatch"))
                {
                    // Dispatch labels are checked one by one; the first exact match decides the
                    // screen.
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Outward Register"))
                    {
                        Intent outwardregisterentry=new Intent(getApplicationContext(),OutwardRegisterEntry.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        outwardregisterentry.putExtras(bundle);
                        startActivity(outwardregisterentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle In"))
                    {
                        Intent vehicleinwardentry=new Intent(getApplicationContext(),VehicleInwardEntry.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        vehicleinwardentry.putExtras(bundle);
                        startActivity(vehicleinwardentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Master"))
                    {
                        Intent vehiclemasterentry=new Intent(getApplicationContext(),VehicleMasterEntry.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        vehiclemasterentry.putExtras(bundle);
                        startActivity(vehiclemasterentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out"))
                    {
                        Intent tankersealentry=new Intent(getApplicationContext(),TankerSeal.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In"))
                    {
                        Intent tankersealentry=new Intent(getApplicationContext(),TankerSealIn.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Gate Pass"))
                    {
                        Intent tankersealentry=new Intent(getApplicationContext(),VhlGatePass.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Milk Indent Gate Pass"))
                    {
                        Intent tankersealentry=new Intent(getApplicationContext(),MilkIndentGatePass.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle DIL Entry"))
                    {
                        Intent tankersealentry=new Intent(getApplicationContext(),vehicle_dil_entry.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Entry"))
                    {
                        Intent tankersealentry=new Intent(getApplicationContext(),SecurityPenaltyEntry.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Security Penalty Emp"))
                    {
                        Intent tankersealentry=new Intent(getApplicationContext(),SecurityPenaltyEmp.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Inward"))
                    {
                        Intent tankersealentry=new Intent(getApplicationContext(),VendorMaterialInward.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Returnable Material Outward"))
                    {
                        Intent tankersealentry=new Intent(getApplicationContext(),VendorMaterialOutward.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Employee In-Out"))
                    {
                        Intent tankersealentry=new Intent(getApplicationContext(),EmployeeInOut.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Vehicle Material Checking"))
                    {
                        // Picking this screen's own entry starts a new instance and finishes the
                        // current one, which reloads the page from the start.
                        Intent tankersealentry=new Intent(getApplicationContext(),VehicleMaterialChecking.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        tankersealentry.putExtras(bundle);
                        startActivity(tankersealentry);
                        finish();
                    }
                    else
                    {
                        // Any Dispatch label not matched above, including ones added to the data
                        // later, opens GatepassEntry.
                        Intent gatepassentry=new Intent(getApplicationContext(),GatepassEntry.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        gatepassentry.putExtras(bundle);
                        startActivity(gatepassentry);
                        finish();
                    }
                }
                else if(expandableListTitle.get(groupPosition).equals("Store"))
                {
                    // Only two Store labels are matched, so any other child of this group is
                    // ignored.
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Master"))
                    {
                        Intent materialmaster=new Intent(getApplicationContext(),StoreMaterialMst.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Material Detail"))
                    {
                        Intent materialmaster=new Intent(getApplicationContext(),StoreMaterialDtl.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                else if(expandableListTitle.get(groupPosition).equals("QA"))
                {
                    // These labels also exist under Dispatch; because the group title is tested
                    // first, the QA group reaches the QA variants instead.
                    if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal Out"))
                    {
                        Intent materialmaster=new Intent(getApplicationContext(),TankerSealOutQa.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                    else if(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition).equals("Tanker Seal In"))
                    {
                        Intent materialmaster=new Intent(getApplicationContext(),TankerSealInQa.class);
                        final Bundle bundle = new Bundle();
                        bundle.putString("userid",userName);
                        bundle.putString("recalled","no");
                        materialmaster.putExtras(bundle);
                        startActivity(materialmaster);
                        finish();
                    }
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Data...");
        dialog.setCancelable(false);

        // The user id is appended as the only query parameter of the page URL.
        String webViewUrl="https://portal.example/mtrl_check_in_out.php?userid="+s_user_id;
        // Parsed once; its host is what both navigation and permission checks compare against.
        final Uri home = Uri.parse(webViewUrl);
        // The field and the local variable refer to the same view; the field is what onBackPressed
        // and onKeyDown use.
        webView = (WebView) findViewById(R.id.webView);
        WebView browser = (WebView) findViewById(R.id.webView);
        // These switches let the page run scripts, keep DOM and database storage, read files and
        // content Uris, use location, open windows and start media without a tap.
        WebSettings settings = browser.getSettings();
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
        // Camera permission is asked for up front so the capture option in the file chooser can be
        // used.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);

        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                // Pages of the home host stay in the WebView, anything else opens externally
                if (home.getHost().equalsIgnoreCase(request.getUrl().getHost())) {
                    view.loadUrl(request.getUrl().toString());
                } else {
                    // For example, a link to another host is handed to whatever app handles
                    // ACTION_VIEW, and a toast reports it if none exists.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
                    }
                }
                // True in both branches, so the WebView never loads a URL on its own; same-host
                // pages load only through the loadUrl call above.
                return true;
            }

        });

        browser.setWebChromeClient(new WebChromeClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onPermissionRequest(PermissionRequest request) {
                request.getResources();
                Uri origin = request.getOrigin();
                // A null origin or an origin on any other host is denied; an origin on the home
                // host gets every resource it asked for.
                if (origin != null && home.getHost().equalsIgnoreCase(origin.getHost())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                // A prompt still waiting is answered with null first, so it is not left open when
                // the new callback replaces it.
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = filePathCallback;
                try {
                    // Captures go to a Gate_App folder under the public Pictures directory, which
                    // is created if it does not exist.
                    File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment
                            .DIRECTORY_PICTURES), "Gate_App");
                    filepath=imageStorageDir.toString();
                    if (!imageStorageDir.exists()) {
                        imageStorageDir.mkdirs();
                    }

                    fname_temp = String.valueOf(System.currentTimeMillis());
                    // The name has the form IMG_<millis>.jpg, so each prompt gets its own file.
                    File file = new File(imageStorageDir + File.separator + "IMG_"
                            + fname_temp + ".jpg");
                    filename=file.toString();
                    mCapturedImageURI = Uri.fromFile(file);
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image to this file rather than
                    // returning it in the result Intent.
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

                    // A GET_CONTENT image picker wrapped in a chooser, with the camera Intent
                    // added as an initial option, shows both sources in one list.
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
                    startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
                }
                catch (Exception e){
                    // If building the chooser fails, the page gets null and the callback is
                    // cleared so a later prompt can start cleanly.
                    Toast.makeText(getBaseContext(),"Exception:"+e,Toast.LENGTH_LONG).show();
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                }
                // Returning true tells the WebView this activity will answer the callback.
                return true;
            }
        });

        // Only a Back key press goes back in page history, and only when history exists;
        // everything else returns false and falls through to normal handling.
        browser.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                WebView browser = (WebView) v;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (browser.canGoBack()) {
                                browser.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
        // Downloads are not fetched by the app; their URL is passed on to handleURI to open in
        // another app.
        browser.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String uri, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                handleURI(uri);
            }
        });
        browser.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // getExtra holds the URL under the long press, such as a link or image; it can be
                // null, and handleURI then does nothing.
                handleURI(((WebView) view).getHitTestResult().getExtra());
                return true;
            }
        });
        // The first page load happens only after every client and listener is attached.
        browser.loadUrl(webViewUrl);

        ActionBar bar = getSupportActionBar();
        ColorDrawable colorDrawable=new ColorDrawable(Color.parseColor("#1e90ff"));
        bar.setBackgroundDrawable(colorDrawable);

        // The drawer must be found before setupDrawer, which builds the toggle around it.
        mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        setupDrawer();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void setupDrawer() {
        // The toggle drives the hamburger icon and switches the action-bar title between
        // "Dispatch" while open and this screen's name while closed.
        mDrawerToggle=new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setTitle("Dispatch");
                // invalidateOptionsMenu makes onCreateOptionsMenu run again after the drawer state
                // changes.
                invalidateOptionsMenu();
            }
            @Override public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                getSupportActionBar().setTitle("Vehicle Material Checking");
                invalidateOptionsMenu();
            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    /**
     * Syncing after the state is restored makes the drawer icon match whether the drawer is open.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }
    /**
     * Forwarded so the toggle can adjust its icon after a configuration change.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    /**
     * Logout opens SignIn and finishes this screen; otherwise the toggle gets the home button, and
     * other items go to the default handling.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_logout)
        {
            Intent intent=new Intent(getApplicationContext(),SignIn.class);
            startActivity(intent);
            finish();
            return true;
        }
        else if(mDrawerToggle.onOptionsItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each return to the foreground closes the left drawer without animation.
     */
    protected void onResume() {
        super.onResume();
        mDrawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        mDrawerLayout.closeDrawer(Gravity.LEFT, false);
    }

    /**
     * Back steps through page history first and leaves the activity only when no earlier page
     * exists.
     */
    public void onBackPressed() {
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
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    @SuppressWarnings("null")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
        if(requestCode==FILECHOOSER_RESULTCODE){
            // A result with no pending prompt, for example after an earlier failure already
            // cleared it, is ignored.
            if (null == this.fileChooserCallback)
                return;
            try {
                if(resultCode != RESULT_OK) {
                    // A cancelled chooser still answers the page, with null, so the page does not
                    // wait forever.
                    fileChooserCallback.onReceiveValue(null);
                    fileChooserCallback = null;
                } else {
                    // A gallery pick returns a content Uri in the Intent's data; a camera capture
                    // returns no data, so the stored capture Uri is sent instead.
                    Uri result = (intent == null || intent.getData() == null ? mCapturedImageURI : intent.getData());
                    fileChooserCallback.onReceiveValue(new Uri[]{result});
                    fileChooserCallback = null;
                    // Downscale the captured photo to a width of 800 and overwrite the file
                    Bitmap bitmap= BitmapFactory.decodeFile(filename);
                    // decodeFile gives null when the capture file was never written, as after a
                    // gallery pick, so nothing is resized then.
                    if (bitmap == null) {
                        return;
                    }
                    int bwidth=bitmap.getWidth();
                    int bheight=bitmap.getHeight();
                    int reqWidth=800;
                    // Images 800 pixels wide or narrower are left as they are.
                    if(bwidth>reqWidth) {
                        // The height keeps the aspect ratio and is computed in long to avoid int
                        // overflow; for example, 4000x3000 gives 3000*800/4000 = 600, so the
                        // result is 800x600.
                        int new_h=(int) ((long) bheight*reqWidth/bwidth);
                        Bitmap newbitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, new_h, false);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The scaled image is encoded as JPEG at quality 80 into memory first, so
                        // the old file can be replaced afterwards.
                        newbitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        File fdelete = new File("file://" + this.filename);
                        if (fdelete.exists()) {
                            if (fdelete.delete()) {
                                Toast.makeText(getBaseContext(), "file uploaded-", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getBaseContext(), "file not uploaded-", Toast.LENGTH_LONG).show();
                            }
                        }
                        // The smaller bytes are written to the same path that mCapturedImageURI
                        // names, after the page has already been given that Uri.
                        File f = new File(this.filename);
                        f.createNewFile();
                        // The stream closes when this block ends, even if write throws.
                        try (FileOutputStream fo = new FileOutputStream(f)) {
                            fo.write(stream.toByteArray());
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in this branch, such as a failed write, only shows a toast; on the
                // OK path the callback has already been answered by then.
                Toast.makeText(getApplicationContext(),"activity :"+e,Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens a URL in another app; null is ignored and a missing handler shows a toast.
     */
    private void handleURI(String uri) {
        if (uri != null) {

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri.replaceFirst("^blob:", "")));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
            }
        }
    }

}
