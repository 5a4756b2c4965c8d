/*
 * Shows a form for blocking a user, with the email field pre-filled from the intent's "email"
 * extra and a reason field for input. The block button is given this whole activity through
 * BlockUserClickListener. Every public field, including the Firestore instance, both text fields
 * and the progress bar, is set before that listener is attached.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.BlockUserClickListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.FirebaseFirestore;

public class BlockuserActivity extends AppCompatActivity {

    public Context context;
    public FirebaseFirestore firestore;
    public String email;
    public TextInputEditText editEmail,editReason;
    public MaterialButton btnBlockuser;
    public ProgressBar progressBar;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blockuser);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Block User");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        context = BlockuserActivity.this;
        firestore = FirebaseFirestore.getInstance();
        // The email comes only from the launching intent, and it is null when the extra is absent.
        email = getIntent().getStringExtra("email");

        editEmail= (TextInputEditText)findViewById(R.id.edit_email);
        editReason= (TextInputEditText)findViewById(R.id.edit_reason);
        btnBlockuser = (MaterialButton)findViewById(R.id.btn_blockuser);

        editEmail.setText(email);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        // This activity is attached last, after all the fields the listener can reach have been
        // assigned.
        btnBlockuser.setOnClickListener(new BlockUserClickListener(BlockuserActivity.this));

    }

    /**
     * Up navigation goes back and returns true to mark it handled.
     */
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }
}
