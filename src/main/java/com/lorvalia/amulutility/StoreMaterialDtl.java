/*
 * Activity that does nothing on creation beyond setting its own layout; the layout resource
 * supplies the whole screen.
 */
package com.lorvalia.amulutility;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class StoreMaterialDtl extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_material_dtl);
    }
}
