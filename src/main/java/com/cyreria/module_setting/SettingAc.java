/*
 * Settings screen activity that only inflates its layout when created and has no further behavior.
 */
package com.cyreria.module_setting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SettingAc extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }
}
