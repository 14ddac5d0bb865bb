/*
 * Activity limited to setting its layout on creation; no logic of its own runs here for this
 * screen.
 */
package com.lorvalia.amulutility;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VhlGatePass extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vhl_gate_pass);
    }
}
