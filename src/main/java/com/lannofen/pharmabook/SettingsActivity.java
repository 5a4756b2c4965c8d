/*
 * Builds the settings screen. onCreate binds the toolbar, three expandable sections, the action
 * rows and the switches, fills each switch from AppSettings, and attaches a separate listener
 * object to each interactive view, every one built with this activity. updateCompanyLabel reads
 * the selected company from settings; it runs at the end of onCreate and again after
 * onActivityResult stores a company returned under request code 101. Each creation of the screen
 * is logged through EventHelper to two analytics services.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.EventHelper;

import app.core.db.AppDataHelper;
import app.core.db.AppSettings;
import app.core.db.PharmaDatabase;
import app.core.model.Supplier;
import app.ui.OpenCompaniesListener;
import app.ui.ResetSettingsListener;
import app.ui.GeneralSettingsToggleListener;
import app.ui.PrescriptionSettingsToggleListener;
import app.ui.MiscSettingsToggleListener;
import app.ui.SettingsUrduSwitchListener;
import app.ui.SettingsPriceSwitchListener;
import app.ui.AiToggleListener;
import app.ui.PreferenceToggleListener;
import app.ui.DiseaseDictionaryToggleListener;
import app.ui.ClearSearchHistoryListener;
import app.ui.ClearTrendsListener;
import app.ui.ClearBookmarksLongClickListener;
import app.ui.ClearHistoryLongClickListener;
import app.ui.BackupRestoreClickListener;
import app.ui.PrivacyPolicyClickListener;
import app.ui.DisclaimerClickListener;
import app.ui.OpenDoctorBioListener;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * View and store fields are public, and the listeners attached in onCreate are built with this
 * activity, so they can reach these fields through it.
 */
public class SettingsActivity extends AppCompatActivity {

    public MaterialRippleLayout generalRipple, prescriptionRipple, miscRipple;
    public ExpandableLayout generalExpandable, prescriptionExpandable, miscExpandable;

    public RelativeLayout clearSearchHistoryContainer, clearTrendsContainer, clearBookmarksContainer, clearUpdateHistoryContainer, backupRestoreContainer, privacyPolicyContainer, legalNoticeContainer, doctorsBiodataContainer, potContainer;

    public SwitchMaterial instantUpdateSwitch, diseaseDictionarySwitch, urduPrescriptionSwitch, prescriptionPriceSwitch, aiSwitch;

    public MaterialTextView appVersionText, potCompanyText;

    public ImageView removePotIcon;

    public Context context;

    /**
     * Wraps the app's preferences; its inner prefs object is read directly for keys that have no
     * getter of their own.
     */
    public AppSettings prefs;

    public PharmaDatabase companyStore;
    public AppDataHelper appDatabase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Settings");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = this;

        prefs = new AppSettings(this);

        companyStore = PharmaDatabase.getInstance(context);
        appDatabase = AppDataHelper.getInstance(context);

        privacyPolicyContainer = findViewById(R.id.container_privacypolicy);
        doctorsBiodataContainer = findViewById(R.id.container_doctorsbiodata);
        clearSearchHistoryContainer = findViewById(R.id.container_clearsearchhistory);

        generalRipple = findViewById(R.id.rl_general);
        prescriptionRipple = findViewById(R.id.rl_prescription);
        miscRipple = findViewById(R.id.rl_misc);

        generalExpandable = findViewById(R.id.expandable_general);
        prescriptionExpandable = findViewById(R.id.expandable_prescription);
        miscExpandable = findViewById(R.id.expandable_misc);

        clearBookmarksContainer = findViewById(R.id.container_clearbookmarks);
        clearUpdateHistoryContainer = findViewById(R.id.container_clearupdatehistory);

        instantUpdateSwitch = findViewById(R.id.switch_instantupdate);
        // The checked state is set before the listener is attached, so restoring the stored value
        // does not fire the listener; a missing key defaults to on.
        instantUpdateSwitch.setChecked(prefs.prefs.getBoolean("90988903498", true));
        instantUpdateSwitch.setOnCheckedChangeListener(new PreferenceToggleListener(this));

        diseaseDictionarySwitch = findViewById(R.id.switch_dd);
        // Here the listener is attached first, so the setChecked below fires it whenever the
        // stored value differs from the switch's state in the layout.
        diseaseDictionarySwitch.setOnCheckedChangeListener(new DiseaseDictionaryToggleListener(this));

        diseaseDictionarySwitch.setChecked(prefs.prefs.getBoolean("diseasedictionary", true));

        appVersionText = findViewById(R.id.txt_appversion);
        String versionName = "";

        // show app version in settings
        try {
            // If the package lookup throws, versionName stays empty and the label shows nothing.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        appVersionText.setText(versionName);

        // The clear actions respond only to long clicks, while the backup, policy, legal and
        // biodata rows use normal clicks.
        clearSearchHistoryContainer.setOnLongClickListener(new ClearSearchHistoryListener(this));

        clearTrendsContainer = findViewById(R.id.container_cleartrends);
        clearTrendsContainer.setOnLongClickListener(new ClearTrendsListener(this));

        clearBookmarksContainer.setOnLongClickListener(new ClearBookmarksLongClickListener(this));

        clearUpdateHistoryContainer.setOnLongClickListener(new ClearHistoryLongClickListener(this));

        backupRestoreContainer = findViewById(R.id.container_backuprestore);
        backupRestoreContainer.setOnClickListener(new BackupRestoreClickListener(this));

        privacyPolicyContainer.setOnClickListener(new PrivacyPolicyClickListener(this));
        legalNoticeContainer = findViewById(R.id.container_legalnotice);
        legalNoticeContainer.setOnClickListener(new DisclaimerClickListener(this));

        doctorsBiodataContainer.setOnClickListener(new OpenDoctorBioListener(this));


        potCompanyText = findViewById(R.id.txt_potcompany);

        potContainer = findViewById(R.id.container_pot);
        potContainer.setOnClickListener(new OpenCompaniesListener(this));

        removePotIcon = findViewById(R.id.img_removepot);
        // updateCompanyLabel shows this icon when a company is stored and hides it when none is.
        removePotIcon.setOnClickListener(new ResetSettingsListener(this));

        generalRipple.setOnClickListener(new GeneralSettingsToggleListener(this));
        prescriptionRipple.setOnClickListener(new PrescriptionSettingsToggleListener(this));
        miscRipple.setOnClickListener(new MiscSettingsToggleListener(this));

        urduPrescriptionSwitch = findViewById(R.id.switch_urduprescription);
        // The Urdu, price and AI switches are filled before their listeners are attached, so
        // filling them does not fire the listeners.
        urduPrescriptionSwitch.setChecked(prefs.isUrdu());
        urduPrescriptionSwitch.setOnCheckedChangeListener(new SettingsUrduSwitchListener(this));

        prescriptionPriceSwitch = findViewById(R.id.switch_prescriptionprice);

        prescriptionPriceSwitch.setChecked(prefs.isPriceShown());
        prescriptionPriceSwitch.setOnCheckedChangeListener(new SettingsPriceSwitchListener(this));

        aiSwitch = findViewById(R.id.switch_ai);
        // Defaults to on when the key is absent.
        aiSwitch.setChecked(prefs.prefs.getBoolean("ai", true));
        aiSwitch.setOnCheckedChangeListener(new AiToggleListener(this));

        // Must run after potCompanyText and removePotIcon are bound, since it writes to both.
        updateCompanyLabel();

        // Logs the screen name on every creation, including each time the system recreates the
        // activity.
        EventHelper.logFacebookEvent(context, "SettingsActivity");
        EventHelper.logFirebaseEvent(context, null, "SettingsActivity");
    }

    /**
     * Reads the company from settings on every call, so the row shows the latest value saved with
     * setPot, or a placeholder with the removal icon gone when there is none.
     */
    public void updateCompanyLabel() {
        Supplier company = prefs.getPot();
        if(company != null) {
            potCompanyText.setText(company.name);
            removePotIcon.setVisibility(View.VISIBLE);
        }
        else {
            removePotIcon.setVisibility(View.GONE);
            potCompanyText.setText("No company selected");
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // company result
        if(requestCode == 101 && data != null) {
            Supplier selectedCompany = (Supplier) data.getSerializableExtra("company");
            if(selectedCompany != null) {
                prefs.setPot(selectedCompany);
                updateCompanyLabel();
            }
        }
    }
}
