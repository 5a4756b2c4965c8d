/*
 * Shows the update price layout; the activity adds nothing beyond inflating it.
 */
package com.lannofen.pharmabook;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UpdatepriceActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updateprice);
    }
}
