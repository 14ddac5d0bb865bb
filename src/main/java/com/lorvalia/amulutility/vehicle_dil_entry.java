/*
 * Activity that sets its layout when created and adds nothing else, so its screen is defined
 * entirely by resources.
 */
package com.lorvalia.amulutility;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class vehicle_dil_entry extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_dil_entry);
    }
}
