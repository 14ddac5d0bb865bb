/*
 * Runs the login screen. When a network is up it first fills two local lookup tables from web
 * services. It then asks for runtime permissions and skips straight to SignIn if a stored user row
 * carries this device's ANDROID_ID. The login button calls submitdata, which checks the pin length
 * and then either posts the credentials through SigninActivity_cug or, with no network, checks
 * them against user_master in offlinesignin. A successful online login stores the user with a
 * PBKDF2 hash of the password, so later offline logins compare hashes. Every method shares the
 * SQLite database "mpp" through mydatabase, and each HTTP call runs in an AsyncTask whose result
 * is handled on the main thread.
 */
package com.lorvalia.amulutility;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Shared handle to the "mpp" database; nearly every method and task reopens it and reassigns
     * this field before use, so no method depends on another leaving it open.
     */
    SQLiteDatabase mydatabase;
    /**
     * imei holds Settings.Secure.ANDROID_ID, not a telephony id; the other three are filled from
     * the form by submitdata and read later by offlinesignin and offlineuserdata.
     */
    String imei,pwd,userName,passCode;
    /**
     * Request codes passed to requestPermissions in onCreate, one per permission group.
     */
    public static int MY_PERMISSION_LOCATION = 1, MY_PERMISSION_PHONE_STATE = 2,MY_PERMISSION_CAMERA=3,MY_PERMISSION_STORAGE=4;
    /**
     * Set to this activity in onCreate before any task starts, because each task's ProgressDialog
     * is built from it.
     */
    Context mycontex;
    /**
     * Scratch values for the row currently being read from user_master in onCreate and
     * offlinesignin.
     */
    String imei111,username111,pwd111,passcode111;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main);
        try {
            // Must be assigned before offlinedcsdata runs below, since its task's onPreExecute
            // uses mycontex for the dialog.
            mycontex=this;
            Boolean tableFlag=false;
            // Lookup tables are refreshed only with a connection, and only when dcs_master or
            // dcs_zone_master is missing or has no rows.
            if(isInternetConnection()) {
                getApplicationContext();
                mydatabase = openOrCreateDatabase("mpp", MODE_PRIVATE, null);
                String tableName = "dcs_master";
                // The existence check against sqlite_master comes first because selecting from a
                // missing table would throw; an empty result means the table does not exist yet.
                Cursor cursordcs = mydatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tableName + "'", null);
                if (cursordcs != null) {
                    if (cursordcs.getCount() > 0) {
                        cursordcs.close();
                        Cursor cursordcscount = mydatabase.rawQuery("select * from dcs_master ", null);
                        // An existing but empty table also triggers a download, so a failed
                        // earlier download is retried on the next online start.
                        if(cursordcscount.getCount() == 0){
                            cursordcscount.close();
                            offlinedcsdata();
                        }
                        else{cursordcscount.close();}
                    } else {
                        cursordcs.close();
                        offlinedcsdata();
                    }
                }

                // Same test as above for the zone table, which is refilled by offlinedcszonedata.
                String tableName1 = "dcs_zone_master";
                Cursor dcszone = mydatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tableName1 + "'", null);
                if (dcszone != null) {
                    if (dcszone.getCount() > 0) {
                        dcszone.close();
                        Cursor dcszonecount = mydatabase.rawQuery("select * from dcs_zone_master ", null);
                        if(dcszonecount.getCount() == 0){
                            dcszonecount.close();
                            offlinedcszonedata();
                        }
                        else{dcszonecount.close();}
                    } else {
                        dcszone.close();
                        offlinedcszonedata();
                    }
                }
            }

            // The login button is enabled here only when a network is connected; offline, only a
            // toast is shown.
            if(isInternetConnection()) {
                Button save = (Button) findViewById(R.id.btnLogin);
                save.setEnabled(true);
            }
            else{
                Toast.makeText(getApplicationContext(), "You Are Offline", Toast.LENGTH_SHORT).show();
            }
            // On API 23 and above each missing permission is requested separately; below that no
            // runtime request is made.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSION_CAMERA);
            }
            // Location is requested only when both fine and coarse location are denied; holding
            // either one skips the request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            { requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSION_LOCATION); }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            { requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, MY_PERMISSION_PHONE_STATE); }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            { requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSION_STORAGE); }
            // This ANDROID_ID is sent to the server at login, stored in user_master, and matched
            // below to recognise a returning device.
            imei=  Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);

            getApplicationContext();
            // Reopened because the first block above is skipped when offline, leaving mydatabase
            // unset.
            mydatabase = openOrCreateDatabase("mpp", MODE_PRIVATE, null);
            String tableName = "user_master";
            Cursor cursor = mydatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+ tableName + "'", null);
            if(cursor != null) {
                if (cursor.getCount()>0){
                    tableFlag = true;
                    cursor.close();
                }
                else{

                    cursor.close();
                }
            }
            // Returning-device check: scans all user_master rows, and the first one whose device
            // id equals this ANDROID_ID sends the user to SignIn.
            if (tableFlag){
                Boolean flag=false;
                Cursor resultSet = mydatabase.rawQuery("Select * from user_master",null);
                resultSet.moveToFirst();
                while(!resultSet.isAfterLast())
                {
                    // Column index 4 is var_imei in the user_master layout created by
                    // offlineuserdata.
                    imei111=resultSet.getString(4);
                    if(imei111.equals(imei)){
                        mydatabase.close();
                        Intent intObj = new Intent(MainActivity.this,SignIn.class);
                        startActivity(intObj);
                        // finish() does not stop this method; after the break the click listener
                        // below is still attached.
                        finish();
                        break;
                    }
                    resultSet.moveToNext();
                }
            }
            // Clicking login starts submitdata, which chooses between online and offline sign-in.
            Button submit = (Button) findViewById(R.id.btnLogin);
            submit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    submitdata();
                }
            });
        }
        catch (NullPointerException e){
            // Any NullPointerException inside the block ends setup at that point, skipping later
            // steps such as attaching the click listener, and shows its message.
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    public boolean isInternetConnection()
    {
        // Only the mobile and Wi-Fi network types are checked; a null NetworkInfo for a type
        // counts as not connected.
        ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi=connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile!=null && mobile.getState()==NetworkInfo.State.CONNECTED) || (wifi!=null && wifi.getState()==NetworkInfo.State.CONNECTED);
    }

    /** Only this salted hash of a password is stored on the device and compared when signing in offline. */
    static String pwdHash(String user, String password) {
        try {
            // The salt is "user_master:" plus the user name, so the same name and password always
            // give the same hash. That lets offlinesignin recompute and compare it, while the same
            // password gives a different hash for a different user. It uses 10000 iterations and a
            // 256-bit key.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(password.toCharArray(),
                    ("user_master:" + user).getBytes(StandardCharsets.UTF_8), 10000, 256)).getEncoded();
            // 32 key bytes encode to 44 Base64 characters ending in one '='; NO_WRAP keeps the
            // value on one line so string equality works.
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wrapped unchecked so callers need no throws clause; in offlinesignin it is caught by
            // its general catch and shown as a toast.
            throw new IllegalStateException(e);
        }
    }

    public void offlinedcsdata()
    {
        Boolean flag=false;
        getApplicationContext();
        // The existence flag computed next is not used for the drop; the table is dropped and
        // recreated either way, so it is empty while the download runs.
        mydatabase = openOrCreateDatabase("mpp",MODE_PRIVATE , null);
        String tableName="dcs_master";Cursor cursor = mydatabase.rawQuery(
                "select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tableName + "'", null);
        if(cursor != null) {if (cursor.getCount()>0){flag = true;cursor.close();}else{cursor.close();}}
        mydatabase.execSQL("DROP TABLE IF EXISTS dcs_master;");
        mydatabase.execSQL("CREATE TABLE IF NOT EXISTS dcs_master (nu_dcscode VARCHAR, var_dcsname VARCHAR, var_is_mpp VARCHAR, nu_lat VARCHAR, nu_lon VARCHAR);");

        // Local task so it can use the enclosing activity's fields and methods; the download runs
        // off the main thread and onPostExecute writes rows on the main thread.
        class FillDcs extends AsyncTask<Void, Void, String> {
            ProgressDialog dialogue;
            protected void onPreExecute() {
                // Shows a progress dialog for the whole download, dismissed after the rows are
                // inserted.
                dialogue = new ProgressDialog(mycontex);	dialogue.setTitle("Loading Data...");	dialogue.show();
                super.onPreExecute();
            }
            protected String doInBackground(Void... unsued)
            {
                // If the request throws, is stays null; opening a reader on it then fails in the
                // second try, and the task returns an empty string.
                InputStream is = null;	String result = "";
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    // Posts with no body; the reply is expected to be a JSON array of DCS objects.
                    HttpPost httppost = new HttpPost("https://dcs.example/mpp/getdcslist.php");
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();	is = entity.getContent();
                }
                catch(IOException e){e.printStackTrace();}
                try{
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
                    String line = null;
                    // Lines are joined with no separator, which is harmless for JSON but drops any
                    // line breaks inside string values.
                    while ((line = reader.readLine()) != null)
                    {	result += line;	}
                    is.close();
                }
                catch(Exception e){e.printStackTrace();		}
                // Returns an empty string on any network or read failure, which the JSON parse
                // then rejects.
                return result.toString();
            }

            @Override
            protected void onPostExecute(String s) {
                try{
                    super.onPostExecute(s);
                    getApplicationContext();
                    mydatabase = openOrCreateDatabase("mpp",MODE_PRIVATE , null);
                    // Dropped and recreated again so rows from another run of this task are not
                    // duplicated.
                    mydatabase.execSQL("DROP TABLE IF EXISTS dcs_master;");
                    mydatabase.execSQL("CREATE TABLE IF NOT EXISTS dcs_master (nu_dcscode VARCHAR, var_dcsname VARCHAR, var_is_mpp VARCHAR, nu_lat VARCHAR, nu_lon VARCHAR);");
                    JSONArray jArray;
                    int i,dcscount=0;
                    try{
                        // An empty or malformed reply throws here, leaving the table empty, so the
                        // next online start downloads again.
                        jArray = new JSONArray(s);
                        for(i=0;i<jArray.length();i++){
                            dcscount++; JSONObject jsonObject = jArray.getJSONObject(i);
                            // getString throws JSONException when a key is missing, which stops
                            // the loop; rows already inserted stay because no transaction wraps
                            // them.
                            String tmp_dcs=jsonObject.getString("nu_dcscode");
                            // strip up to four leading zeros from the code
                            for(int fff=0;fff<4;fff++){if(tmp_dcs.startsWith("0")){tmp_dcs=tmp_dcs.substring(1);}else{}}
                            // Values arrive here already stripped: "000507" becomes "507", and
                            // "0000" becomes an empty string. Every column is bound as text from
                            // getString.
                            mydatabase.execSQL("INSERT INTO dcs_master (nu_dcscode , var_dcsname, var_is_mpp, nu_lat, nu_lon) VALUES(?,?,?,?,?);", new Object[]{tmp_dcs, jsonObject.getString("var_dcsname"), jsonObject.getString("var_is_mpp"), jsonObject.getString("nu_lat"), jsonObject.getString("nu_lon")});
                        }
                    }
                    catch (JSONException e){ e.printStackTrace();}
                    // The dialog is dismissed even after a JSON error, because that error is
                    // caught inside; other exceptions jump to the catch below instead.
                    dialogue.dismiss();
                }
                catch (Exception e) {
                    // Any other failure, such as an SQL error, is shown as a toast with the
                    // exception message.
                    Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
        FillDcs cd=new FillDcs();cd.execute();
    }

    public void offlinedcszonedata()
    {
        Boolean tableFlag=false;
        getApplicationContext();
        mydatabase = openOrCreateDatabase("mpp",MODE_PRIVATE , null);
        String tableName="dcs_zone_master";
        Cursor cursor = mydatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '"+tableName + "'", null);
        // Notes whether dcs_zone_master already exists, so the CREATE below runs only when it does
        // not.
        if(cursor != null) {if (cursor.getCount()>0){cursor.close();tableFlag = true;}else{cursor.close();}}
        // Unlike dcs_master, this table is not dropped before the download, so old rows stay until
        // onPostExecute replaces them.
        if(!tableFlag){mydatabase.execSQL("CREATE TABLE IF NOT EXISTS dcs_zone_master (var_zone_name VARCHAR, nu_start_code INT , nu_end_code INT, nu_api_code VARCHAR);");}
        Boolean dlttblflag=false;
        // dlttblflag is set false just above, so this branch always runs and the download always
        // starts.
        if(dlttblflag == false){
            // Runs without a progress dialog, unlike FillDcs.
            class FillDcsZone extends AsyncTask<Void, Void, String> {
                protected void onPreExecute() {super.onPreExecute();}
                protected String doInBackground(Void... unsued)
                {
                    InputStream is = null;	String result = "";
                    try {
                        HttpClient httpclient = new DefaultHttpClient();
                        // Body-less POST whose reply is expected to be a JSON array of zone
                        // objects; failures end in an empty string, as in FillDcs.
                        HttpPost httppost = new HttpPost("https://dcs.example/eartag/getdcszonelist.php");
                        HttpResponse response = httpclient.execute(httppost);
                        HttpEntity entity = response.getEntity();is = entity.getContent();}
                    catch(IOException e){e.printStackTrace();}
                    try{
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is,"utf-8"));
                        String line = null;
                        while ((line = reader.readLine()) != null){	result += line;	}
                        is.close();
                    }
                    catch(Exception e){e.printStackTrace();		}
                    return result.toString();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    getApplicationContext();
                    mydatabase = openOrCreateDatabase("mpp",MODE_PRIVATE , null);
                    // The old zone rows are removed only once a reply has arrived, even when that
                    // reply turns out to be unparseable.
                    mydatabase.execSQL("DROP TABLE IF EXISTS dcs_zone_master;");
                    mydatabase.execSQL("CREATE TABLE IF NOT EXISTS dcs_zone_master (var_zone_name VARCHAR, nu_start_code INT , nu_end_code INT, nu_api_code VARCHAR);");
                    JSONArray jArray;
                    int i,dcszonecount=0;
                    try{
                        jArray = new JSONArray(s);
                        for(i=0;i<jArray.length();i++){
                            dcszonecount++; JSONObject jsonObject = jArray.getJSONObject(i);
                            // Start and end codes are bound as strings, but the INT column
                            // affinity makes SQLite store numeric text such as "1200" as an
                            // integer.
                            mydatabase.execSQL("INSERT INTO dcs_zone_master (var_zone_name, nu_start_code, nu_end_code, nu_api_code ) VALUES(?,?,?,?);", new Object[]{jsonObject.getString("var_zone_name"), jsonObject.getString("nu_start_code"), jsonObject.getString("nu_end_code"), jsonObject.getString("nu_api_code")});
                        }
                    }
                    catch (JSONException e){ e.printStackTrace();}}
            }
            // Runs asynchronously, so onCreate continues before the zone table is filled.
            FillDcsZone cd=new FillDcsZone();cd.execute();
        }
    }

    public void submitdata()
    {
        userName=((EditText)findViewById(R.id.usr)).getText().toString();
        pwd=((EditText)findViewById(R.id.pwd)).getText().toString();
        passCode=((EditText)findViewById(R.id.passcode)).getText().toString();
        Boolean passCodeFlag=false;
        // Only the length is tested: "1234" proceeds, while "123" or "12345" shows the toast
        // below.
        if(passCode.length() == 4){passCodeFlag = true;}
        if(passCodeFlag == true){
            if(isInternetConnection()){
                // Argument order must match doInBackground's arg[0] to arg[3]: user name,
                // password, device id, pin.
                SigninActivity_cug jobj1=new SigninActivity_cug();jobj1.execute(userName,pwd,imei, passCode);
            }
            else{	offlinesignin();	}
        }
        else{
            // Shown for any pin whose length is not exactly four.
            Toast.makeText(getApplicationContext(), "Pin Number Should be of Four Digit",Toast.LENGTH_LONG).show();
        }
    }

    public void offlinesignin()
    {
        int flag=0;
        try{
            // Opened read-only from its file path; a missing database or user_master table throws
            // and is handled by the catch below.
            File dbFile = getApplicationContext().getDatabasePath("mpp"); mydatabase = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and the failure toast appears.
            Cursor resultSet = mydatabase.rawQuery("Select * from user_master",null);resultSet.moveToFirst();
            while(!resultSet.isAfterLast()){
                // Only the first two values, the user id and the stored hash, are used in the
                // match below.
                username111=resultSet.getString(0); pwd111=resultSet.getString(1); imei111=resultSet.getString(2); passcode111=resultSet.getString(3);
                // The typed password is hashed with the same salt and settings used when the row
                // was stored, so a match requires both name and password to be the same as at the
                // last online login.
                if(username111.equals(userName) && pwd111.equals(pwdHash(userName, pwd))){ flag=1;mydatabase.close();
                    Intent intObj = new Intent(MainActivity.this,OutwardRegisterEntry.class);
                    // The next screen receives the user id and a "recalled" flag of "no"; finish
                    // removes this login screen from the back stack.
                    Bundle bundle=new Bundle(); bundle.putString("userid", userName); bundle.putString("recalled", "no"); intObj.putExtras(bundle);startActivity(intObj);  finish(); break;
                }
                resultSet.moveToNext();
            }
        }
        catch (Exception e){
            // After an exception flag is still 0, so the failure toast below appears as well as
            // the exception message.
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }if(flag == 0){Toast.makeText(getApplicationContext(),"Invalid User Credential",Toast.LENGTH_SHORT).show();}
    }

    public void checkappversion()
    {
        // Asks the server for the current version of a named app, then either enables login or
        // shows an update alert.
        class AppVersion extends AsyncTask<String,Void,String> {
            ProgressDialog dialogue;
            protected void onPreExecute() {
                dialogue = new ProgressDialog(mycontex); dialogue.setTitle("Loading Data...");
                dialogue.show();
                super.onPreExecute();
            }

            protected String doInBackground(String... arg) {
                StringBuffer sb = new StringBuffer("");
                // The app name is sent as the "appname" form field of the POST.
                String appname = arg[0];
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("appname", appname));
                try{
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://dcs.example/utility/appversion.php");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = "";
                    // Only the first line of the reply is kept; a failed request leaves the result
                    // empty.
                    if ((line = in.readLine())!=null)
                        sb.append(line);
                    in.close();}
                catch (IOException e) {e.printStackTrace();}
                return sb.toString();
            }
            @Override
            protected void onPostExecute(String result) {
                // "noappdata" means the server knows no version for this app, so only the dialog
                // is dismissed.
                if(!result.equals("noappdata")){
                    try{
                        PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);String version = packageInfo.versionName;
                        // The login button is enabled only when the reply equals this package's
                        // versionName exactly; an empty reply from a failed request shows the
                        // update alert instead.
                        if (result.equals(version)){Button save=(Button)findViewById(R.id.btnLogin);save.setEnabled(true);}
                        else {
                            // The alert's OK button does nothing but close it; the login button is
                            // left as it was.
                            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
                            alertDialog.setMessage("Get Updated Version : "+result);
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {}});
                            alertDialog.show();
                        }
                    }catch(Exception e){}
                }
                dialogue.dismiss();
            }
        }
        // The app name passed here is the key the server looks up.
        AppVersion cd=new AppVersion();cd.execute("Gate_Application_2026");
    }


//Class to Store and Retrive User Credential
    public class SigninActivity_cug extends AsyncTask<String,Void,String>
    {
        ProgressDialog dialogue;
        /**
         * A progress dialog covers the whole login request and is dismissed at the end of
         * onPostExecute.
         */
        protected void onPreExecute() {	dialogue = new ProgressDialog(mycontex); dialogue.setTitle("Loading Data...");	dialogue.show(); super.onPreExecute();}
        /**
         * Receives user name, password, device id and pin in the order submitdata passes them.
         */
        protected String doInBackground(String... arg) {	StringBuffer sb = new StringBuffer("");	String username = arg[0];String password = arg[1];	String imei = arg[2];	String passcode = arg[3];List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // All four values are sent as form fields; the password goes to the server as typed,
            // not hashed.
            nameValuePairs.add(new BasicNameValuePair("username", username));nameValuePairs.add(new BasicNameValuePair("password", password));	nameValuePairs.add(new BasicNameValuePair("imei", imei));nameValuePairs.add(new BasicNameValuePair("passcode", passcode));
            try{HttpClient httpClient = new DefaultHttpClient();HttpPost httpPost = new HttpPost("https://dcs.example/utility/outward_app_login.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                // Only the first line of the reply is read; an IOException leaves the result
                // empty.
                if ((line = in.readLine())!=null){sb.append(line);	}
                in.close();}
            catch (IOException e) {	e.printStackTrace();	}
            return sb.toString();	}
        @Override
        protected void onPostExecute(String result){
            // "nouser" means rejected credentials. An empty or blank reply, including any network
            // failure, falls back to offlinesignin. Any other reply counts as success, so the
            // credentials are stored and the outward register screen opens.
            if(result.equals("nouser")== true)
                Toast.makeText(getApplicationContext(),"Invalid User Credential"+"\n"+"You Have No Access Right",Toast.LENGTH_SHORT).show();
            else if(result.trim().isEmpty())
                offlinesignin();
            else{offlineuserdata();Intent intObj = new Intent(MainActivity.this,OutwardRegisterEntry.class);Bundle bundle=new Bundle();bundle.putString("userid", userName);	bundle.putString("recalled", "no");	intObj.putExtras(bundle);	startActivity(intObj);	finish();}
            dialogue.dismiss();
        }
        public void offlineuserdata(){
            getApplicationContext();
            mydatabase = openOrCreateDatabase("mpp",MODE_PRIVATE , null);
            // Column order matters elsewhere: onCreate reads index 4 as the device id, and
            // offlinesignin reads indexes 0 and 1 as user id and hash.
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS user_master (var_user_id VARCHAR, var_user_pwd VARCHAR, var_user_name VARCHAR, var_user_group VARCHAR , var_imei VARCHAR , var_user_passcode VARCHAR);");
            // Deleting this user's earlier rows first keeps one row per user id.
            mydatabase.execSQL("delete from user_master where var_user_id=?;", new Object[]{userName});
            // Uses the activity fields set by submitdata rather than the task arguments. Only the
            // password hash is stored, and the name and group columns stay null.
            mydatabase.execSQL("INSERT INTO user_master (var_user_id , var_user_pwd , var_imei , var_user_passcode) VALUES(?,?,?,?);", new Object[]{userName, pwdHash(userName, pwd), imei, passCode});
            mydatabase.close();
        }


    }
    //Class to Store and Retrive User Credential
    public class SigninActivity extends AsyncTask<String,Void,String>
    {
        ProgressDialog dialogue;
        protected void onPreExecute() {	dialogue = new ProgressDialog(mycontex); dialogue.setTitle("Loading Data...");	dialogue.show(); super.onPreExecute();}
        /**
         * Same request shape as SigninActivity_cug but posted to a different login endpoint.
         */
        protected String doInBackground(String... arg) {	StringBuffer sb = new StringBuffer("");	String username = arg[0];String password = arg[1];	String imei = arg[2];	String passcode = arg[3];List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("username", username));nameValuePairs.add(new BasicNameValuePair("password", password));	nameValuePairs.add(new BasicNameValuePair("imei", imei));nameValuePairs.add(new BasicNameValuePair("passcode", passcode));
            try{HttpClient httpClient = new DefaultHttpClient();HttpPost httpPost = new HttpPost("https://dcs.example/eartag/login.php");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                if ((line = in.readLine())!=null){sb.append(line);	}
                in.close();}
            catch (IOException e) {	e.printStackTrace();	}
            return sb.toString();	}
        @Override
        protected void onPostExecute(String result){
            // Same handling as SigninActivity_cug, except the rejection toast has no access-right
            // line.
            if(result.equals("nouser")== true)
                Toast.makeText(getApplicationContext(),"Invalid User Credential",Toast.LENGTH_SHORT).show();
            else if(result.trim().isEmpty())
                offlinesignin();
            else{offlineuserdata();Intent intObj = new Intent(MainActivity.this,OutwardRegisterEntry.class);Bundle bundle=new Bundle();bundle.putString("userid", userName);	bundle.putString("recalled", "no");	intObj.putExtras(bundle);	startActivity(intObj);	finish();}
            dialogue.dismiss();
        }
        /**
         * Stores the user exactly as SigninActivity_cug.offlineuserdata does, replacing any
         * earlier row for this user id.
         */
        public void offlineuserdata(){
            getApplicationContext();
            mydatabase = openOrCreateDatabase("mpp",MODE_PRIVATE , null);
            mydatabase.execSQL("CREATE TABLE IF NOT EXISTS user_master (var_user_id VARCHAR, var_user_pwd VARCHAR, var_user_name VARCHAR, var_user_group VARCHAR , var_imei VARCHAR , var_user_passcode VARCHAR);");
            mydatabase.execSQL("delete from user_master where var_user_id=?;", new Object[]{userName});
            mydatabase.execSQL("INSERT INTO user_master (var_user_id , var_user_pwd , var_imei , var_user_passcode) VALUES(?,?,?,?);", new Object[]{userName, pwdHash(userName, pwd), imei, passCode});
            mydatabase.close();
        }


    }
}
