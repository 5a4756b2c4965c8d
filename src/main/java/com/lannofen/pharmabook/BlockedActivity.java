/*
 * Shows why the current user is blocked. The text comes from the intent's "msg" extra, or from the
 * stored profile's lock reason when that extra is empty.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.db.AppDataHelper;
import app.core.model.UserProfile;

public class BlockedActivity extends AppCompatActivity {
    public Context context;
    public AppDataHelper appDataHelper;
    public UserProfile userProfile;
    public TextView txtBlockreson;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked);
        if(getSupportActionBar()!=null){
            getSupportActionBar().setTitle("User Blocked");
        }
        context = BlockedActivity.this;
        appDataHelper = AppDataHelper.getInstance(context);
        userProfile= appDataHelper.getUser();
        // getStringExtra returns null when the extra is absent, which replaces the field's empty
        // default.
        message = getIntent().getStringExtra("msg");
        txtBlockreson = (TextView)findViewById(R.id.txt_blockreason);
        // With no stored profile, the intent message is shown as it is, even when it is null.
        if(userProfile!=null){
            // a message passed with the intent takes precedence over the stored block reason
            if(message!=null && !message.isEmpty()){
                txtBlockreson.setText(message);
            }else{
                txtBlockreson.setText(userProfile.lockReason);
            }
        }else
            txtBlockreson.setText(message);
    }
    /**
     * Although it is declared after onCreate, this initializer runs at construction, before
     * onCreate assigns the extra.
     */
    public String message = "";
}
