/*
 * Activity that only sets its layout when created; everything the screen shows comes from that
 * layout resource.
 */
package com.lorvalia.amulutility;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FuelPurchaseEntry extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuel_purchase_entry);
    }
}
