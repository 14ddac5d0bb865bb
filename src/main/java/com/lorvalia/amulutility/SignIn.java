/*
 * Offline sign-in: a button tap reads user, password and PIN from the form, and only a PIN of
 * exactly four characters goes on to a check. The check scans every user_master row of the local
 * database named mpp, opened read-only, matching the first column to the user name and the second
 * to MainActivity.pwdHash of user and password. The first match opens OutwardRegisterEntry with
 * the user id and a recalled value of "no", then closes this screen.
 */
package com.lorvalia.amulutility;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Sign-in of a registered device: the login form checked against the stored user_master rows.
 */
public class SignIn extends AppCompatActivity {
    SQLiteDatabase mydatabase;
    /**
     * Set from the form on each tap and read by signin, so signin sees only what onClick stored
     * just before calling it.
     */
    String userName,pwd,passCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button submit = (Button) findViewById(R.id.btnLogin);
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                userName=((EditText)findViewById(R.id.usr)).getText().toString();
                pwd=((EditText)findViewById(R.id.pwd)).getText().toString();
                passCode=((EditText)findViewById(R.id.passcode)).getText().toString();
                // Only the length is checked, so any four characters pass whether digits or not.
                if(passCode.length() == 4){ signin(); }
                else{ Toast.makeText(getApplicationContext(), "Pin Number Should be of Four Digit",Toast.LENGTH_LONG).show(); }
            }
        });
    }

    public void signin()
    {
        // Becomes 1 only on a matching row and decides whether the invalid-credential message is
        // shown after the loop.
        int flag=0;
        try{
            File dbFile = getApplicationContext().getDatabasePath("mpp"); mydatabase = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            Cursor resultSet = mydatabase.rawQuery("Select * from user_master",null);resultSet.moveToFirst();
            while(!resultSet.isAfterLast()){
                // Columns are read by position, column 0 as the user id and column 1 as the stored
                // hash, so this select * depends on the table's column order.
                if(resultSet.getString(0).equals(userName) && resultSet.getString(1).equals(MainActivity.pwdHash(userName, pwd))){ flag=1;mydatabase.close();
                    Intent intObj = new Intent(SignIn.this,OutwardRegisterEntry.class);
                    // finish drops sign-in from the back stack, and break stops the scan at the
                    // first matching row.
                    Bundle bundle=new Bundle(); bundle.putString("userid", userName); bundle.putString("recalled", "no"); intObj.putExtras(bundle);startActivity(intObj);  finish(); break;
                }
                resultSet.moveToNext();
            }
        }
        catch (Exception e){
            // An open or query failure lands here; flag is still 0, so the invalid-credential
            // toast follows this one.
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }if(flag == 0){Toast.makeText(getApplicationContext(),"Invalid User Credential",Toast.LENGTH_SHORT).show();}
    }
}
