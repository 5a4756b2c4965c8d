/*
 * Renders a printable prescription for the patient passed in the launching intent. onCreate sets
 * up the toolbar, progress views and print button, stamps today's date, then starts PrintTask on
 * the thread pool. PrintTask's background step loads the doctor, user profile, footer details,
 * clinical notes and medications. It joins them with the patient fields into one HTML page,
 * keeping the fragments and the running price total in fields of the activity. Its main-thread
 * step then loads that page into the WebView, with a base URL under the app's image assets.
 */
package com.lannofen.pharmabook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.db.AppDataHelper;
import app.core.db.PrescriptionDatabase;
import app.core.db.AppSettings;
import app.core.model.AppDetails;
import app.core.model.Cart;
import app.core.model.Doctor;
import app.core.model.ClinicalDetail;
import app.core.model.User;
import app.core.model.UserProfile;
import app.ui.PrintPrescriptionClickListener;
import app.ui.AlertWebChromeClient;
import app.ui.PrescriptionWebViewClient;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Fields are public, and the print listener is built with the activity itself, so that listener
 * can reach the loaded data and the WebView through it.
 */
public class PrescriptionviewActivity extends AppCompatActivity {

    public User patientRecord;
    public ArrayList<Cart> medicineLines;
    public ArrayList<ClinicalDetail> clinicalDetails;
    public Doctor doctorProfile;
    public AppDetails printFooter;
    public UserProfile userProfile;
    /**
     * Day-month-year text set in onCreate before PrintTask starts, then written into the Date cell
     * of the patient strip.
     */
    public String printDate;
    /**
     * Stays empty unless the patient passes the gestation check in doInBackground, in which case
     * it holds one extra table cell.
     */
    public String gestationHtml = "";
    public String medicinesHtml = "";
    public String sidebarHtml = "";
    /**
     * Running sum of the rounded per-line prices, printed in the footer when prices are shown.
     */
    public double totalPrice = 0.0;

    public Context context;
    public AppSettings prefs;

    public ProgressBar progressBar;
    public TextView statusText;
    public WebView webView;
    public LinearLayout progressContainer;
    public FloatingActionButton fabPrint;
    public boolean useWideViewport = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prescriptionview);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        prefs = new AppSettings(this);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Print View");
        }

        progressContainer = findViewById(R.id.container_progress);
        progressBar = findViewById(R.id.progressbar);
        statusText = findViewById(R.id.txt_status);

        // The intent must carry a User under "patient"; doInBackground reads its fields straight
        // away without a null check.
        patientRecord = (User) getIntent().getSerializableExtra("patient");

        fabPrint = findViewById(R.id.fab_print);

        fabPrint.setOnClickListener(new PrintPrescriptionClickListener(this));

        webView = findViewById(R.id.webview);

        Date today = new Date();
        // Uses the default locale; if formatting throws, todayDate stays empty and the Date cell
        // prints blank.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String todayDate = "";
        try {
            todayDate = sdf.format(today);
        }
        catch(Exception e) {
            Log.e("pharmabook", e.toString());
        }

        printDate = todayDate;

        // Runs on the shared thread pool rather than the serial default executor, so it does not
        // wait behind other AsyncTasks.
        new PrescriptionviewActivity.PrintTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    /**
     * Turns any value into text and HTML-encodes it, so angle brackets, ampersands and quotes in
     * stored data cannot break the markup. A null value prints as the word "null" through
     * String.valueOf, and newlines pass through unchanged, so callers can turn them into <br>
     * afterwards.
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }


    /**
     * Raw AsyncTask: the background step returns the page as an Object, and onPostExecute casts it
     * back to String. It fills the activity's fields from a pool thread, and the main thread reads
     * them only after doInBackground returns.
     */
    public class PrintTask extends AsyncTask {

        @Override
        public Object doInBackground(Object[] params) {

            // Each lookup goes through a database singleton; clinical notes and medications are
            // fetched by the patient's key.
            doctorProfile = PrescriptionDatabase.getInstance(context).getDoctor();
            userProfile = AppDataHelper.getInstance(context).getUser();
            printFooter = AppDataHelper.getInstance(context).getAppDetails();
            clinicalDetails = PrescriptionDatabase.getInstance(context).getClinicalDetails(patientRecord.key);

            sidebarHtml = "";

            if(patientRecord.address != null) {
                // The gestation cell is added only when token is "female", address is non-empty
                // and gender equals 1; otherwise gestationHtml keeps its earlier value, empty by
                // default.
                if(patientRecord.token.equals("female") && patientRecord.address.length() > 0) {
                    if(patientRecord.gender == 1) {
                        gestationHtml = "<td><b>Gest.A:</b><br>" + escapeHtml(patientRecord.address) + "</td>";
                    }
                }
            }

            if(clinicalDetails != null) {
                for(ClinicalDetail invoice: clinicalDetails) {
                    sidebarHtml += "<h5>" + escapeHtml(invoice.manufacturer.name) + "</h5>";
                    // Escaping runs first and newlines become <br> after it, so the inserted tags
                    // survive while any markup in the title stays encoded. Example: "a<b\nc"
                    // becomes "a&lt;b<br>c".
                    sidebarHtml += "<div>" + escapeHtml(invoice.title).replaceAll("\n", "<br>") + "</div><br>";
                }
            }

            medicineLines = PrescriptionDatabase.getInstance(context).getMedications(patientRecord.key);
            medicinesHtml = "";

            // A null medication list leaves medicinesHtml empty; otherwise each row adds one block
            // that ends in a half-width rule.
            if(medicineLines !=null) {
                for(Cart row: medicineLines) {
                    String priceHtml = "";
                    String itemUnit = "";
                    String strength = "";

                    // Rows with paid set take unit, strength and drug name from customerName, code
                    // and date. Other rows take them from brand and product.
                    if(row.paid) {
                        itemUnit = row.customerName; // form
                        strength = row.code;
                    }
                    else {
                        // A strength longer than 20 characters is left out rather than cut short,
                        // and a null one leaves it empty.
                        if ((row.brand.strength != null) && row.brand.strength.length() <= 20) {
                            strength = row.brand.strength;
                        }
                        itemUnit = row.brand.dosageform;
                    }

                    // print price
                    if (prefs.isPriceShown() && !row.paid) {
                        // Rounds to two decimals by formatting with Locale.US, which gives a dot
                        // that parseDouble accepts, and parsing the text back. Example: total 3
                        // times priceperunit 0.1 gives 0.30000000000000004, formatted as "0.30"
                        // and parsed to 0.3, shown as "E.Price: 0.3". Paid rows skip this step, so
                        // they add nothing to totalPrice.
                        double price = Double.parseDouble(String.format(Locale.US, "%.2f", row.total * row.brand.priceperunit));
                        totalPrice += price;

                        priceHtml = "<p><i>E.Price: " + price + "</i>";
                    }

                    String drugName = "";
                    if(row.paid) {
                        // For paid rows the drug name is the date field in upper case, with no
                        // extensions appended.
                        drugName = row.date.toUpperCase();
                    }
                    else {
                        drugName = row.product.name.toUpperCase();

                        // add dosage form extension
                        if (row.brand.dosageformextension != null && row.brand.dosageformextension.length() > 0) {
                            // Extensions are appended after upper-casing, so they keep their
                            // stored case.
                            drugName += " " + row.brand.dosageformextension;
                        }

                        if (row.brand.brandextension != null && row.brand.brandextension.length() > 0) {
                            drugName += " " + row.brand.brandextension;
                        }
                    }

                    // Missing dosage or instruction text becomes empty, so escapeHtml does not
                    // print "null".
                    String dosageDetails = row.address;
                    if(dosageDetails == null) dosageDetails = "";

                    String specialInstructions = row.phone;
                    if(specialInstructions == null) specialInstructions = "";

                    String itemQuantity = "";
                    if(prefs.isPriceShown()) {
                        itemQuantity= "<p><i>Item Quantity: (" + row.total + "</i>)</p>";
                    }

                    // Every piece of row text is escaped; itemQuantity and priceHtml are built
                    // here from numbers and fixed tags, so they go in unescaped.
                    medicinesHtml += escapeHtml(itemUnit) + ": &nbsp;<b>" + escapeHtml(drugName) + "</b>&nbsp; " + escapeHtml(strength) +
                            "<br /><p>" + escapeHtml(dosageDetails) + "</p><p>"+ escapeHtml(specialInstructions) +"</p>" + itemQuantity + priceHtml + "<hr width=\"50%\" align=\"left\" />";
                }
            }

            String priceTag = "";
            if(prefs.isPriceShown()) {
                priceTag = "<h5><i>Estimated total price: " +  totalPrice + "</i></h5>";
            }

            String ageExtension = "years";
            // The age value is printed as stored; only the unit label changes to months for
            // verified patients.
            if(patientRecord.verified) ageExtension = "months";

            String phoneContact = "";
            // The contact line is left out when the doctor's phone is null or empty; doctorProfile
            // itself must not be null.
            if(doctorProfile.phone != null && doctorProfile.phone.length() > 0) {
                phoneContact = "<h5>Contact: " + escapeHtml(doctorProfile.phone) + "</h5>";
            }

            String pmcStatus ="";
            // Without a stored user profile no PMC/PMDC line appears; with one, only a value of
            // exactly 1 counts as verified.
            if(userProfile != null) {
                if (userProfile.isCertificateVerified == 1) {
                    pmcStatus = "<h5 class=\"color-green\">PMC/PMDC#: Verified</h5>";
                }
                else {
                    pmcStatus = "<h5 class=\"color-red\">PMC/PMDC#: Not verified</h5>";
                }
            }

            String urduTiming = doctorProfile.urduTiming;
            if(urduTiming == null) urduTiming = "";
            urduTiming = escapeHtml(urduTiming);

            String qualification = "";

            // qualification is used only inside the right-hand block below, so it disappears
            // whenever that block does.
            if(doctorProfile.urduJob != null) {
                qualification = "<h5>" + escapeHtml(doctorProfile.urduJob) + "</h5>";
            }

            String doctorProfileHtml = "";
            // The right-hand block appears only when all five fields are non-null, urduTiming
            // included, even though it is printed in the centre, not here.
            if(doctorProfile.urduSpeciality != null && doctorProfile.urduEducation != null && doctorProfile.urduName != null && doctorProfile.urduAddress != null && doctorProfile.urduTiming != null) {
                doctorProfileHtml = qualification + "<h2 class=\"color-blueprimary\">" + escapeHtml(doctorProfile.urduName) + "</h2><h5>" + escapeHtml(doctorProfile.urduEducation) + "</h5><h5>" + escapeHtml(doctorProfile.urduSpeciality) + "</h5><h5>" + escapeHtml(doctorProfile.urduAddress) + "</h5>";
            }

            String phoneRow = "";

            // The phone cell appears only for values of two or more characters, so a single
            // character counts as absent; lastName must not be null.
            if(patientRecord.lastName.length() > 1) {
                phoneRow = "<td><b>Phone:</b><br>" + escapeHtml(patientRecord.lastName) + "</td>";
            }

            // The page is three stacked tables: a doctor header in three equal columns, a one-row
            // patient strip whose cells vary with phoneRow and gestationHtml, and a body with
            // clinical notes in the left 30% and medicines in the right 70%, then the footer row.
            // profile.jpg and rx.png are relative paths resolved against the base URL set in
            // onPostExecute.
            String html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n" +
                    "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n" +
                    "<head>\n" +
                    "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
                    "<title>Untitled Document</title>\n" +
                    "<style>\n" +
                    "\n" +
                    ".siderbarleft {\n" +
                        "border-right: solid 2px black;vertical-align: text-top;\t" +
                    "}\n" +
                    ".medicine {\n" +
                    "\t\twidth:70%;\n" +
                    "\t}\n" +
                    "h5{\n" +
                    "\tmargin:0;\n" +
                    "}\n" +
                    "h2{\n" +
                    "\tmargin:0;\n" +
                    "}\n" +
                    ".margintop-50 {\n" +
                    "\t\n" +
                    "}\n" +
                    ".tablemain {\n" +
                    "\tmargin-top:50px;\n" +
                    "\theight:100%;\n" +
                    "\t}\n" +
                    "html {\n" +
                    "    min-height: 800px;\n" +
                    "    display: flex;\n" +
                    "}\n" +
                    "\n" +
                    "body {\n" +
                    "    flex: 1;\n" +
                    "}\n" +
                    ".color-blueprimary{ color:#0d47a1; }.color-red{color:red;}.color-green{color:#4c8c4a;}" +
                    ".color-red{color:#E60404;}p{\n" +
                    "\tmargin:0;\n" +
                    "\t}\n" +
                    "</style>\n" +
                    "</head>\n" +
                    "\n" +
                    "<body>\n" +
                    "\n" +
                    "<table width=\"100%\">\n" +
                    "<tr> <td width=\"33%\"> <h5>" + escapeHtml(doctorProfile.englishJob)
                             + "</h5><h2 class=\"color-blueprimary\">" + escapeHtml(doctorProfile.englishName)
                             + "</h2><h5>" + escapeHtml(doctorProfile.englishEducation)
                             + "</h5><h5>"+ escapeHtml(doctorProfile.englishSpeciality) + "</h5><h5>" + escapeHtml(doctorProfile.englishAddress) + "</h5>" + pmcStatus
                             + phoneContact + "        </td>" +
                    "        <td width=\"33%\" valign=\"top\" align=\"center\">        <img src=\"profile.jpg\" width=\"100px\" height=\"100px\" />" +
                    "        <h5>" + escapeHtml(doctorProfile.englishTiming) + "</h5>        <h5 dir=\"rtl\">" + urduTiming + "</h5>        </td>        <td width=\"33%\" dir=\"rtl\">"
                    + doctorProfileHtml + "        </td>    </tr>\n" +
                    "</table>\n" +
                    "<table style=\"margin-top:20px;\" border=\"1\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n" +
                    "<tr>\n" +
                    "\t<td ><b>P.Name:</b><br>"+escapeHtml(patientRecord.name)+"</td>\n" +
                    "    <td ><b>Father/Guardian:</b><br> " + escapeHtml(patientRecord.email) +"</td>\n" + phoneRow +
                    "    <td><b>Gender:</b><br>"+escapeHtml(patientRecord.token)+"</td>\n" +
                    "    <td><b>Age:</b><br>"+escapeHtml(patientRecord.role)+"("+ ageExtension + ")</td>\n" +
                        gestationHtml +
                    "<td><b>Date:</b><br>"+printDate+"</td></tr>\n" +
                    "</table>\n" +
                    "<table class=\"tablemain\" width=\"100%\">\n" +
                    "\t<tr>\n" +
                    "    \t<td class=\"siderbarleft\" width=\"30%\">\n" +
                    "<div style=\"min-height:500px\">\n" + sidebarHtml +  "        </div>        </td>\n" +
                    "        <td width=\"70%\" valign=\"top\" style=\"padding-left:10px;\">\n" +
                    "<img src=\"rx.png\" width=\"25px\" height=\"25px\" /><br><br>" +
                    medicinesHtml +
                    "        </td>    </tr></table><table width='100%' cellspacing='10'><tr><td><h4>Not valid for medico legal purposes</h4></td><td>" + priceTag + "</td><td>" + printFooter.adPrescription +"</td></tr></table></div>\n" +
                    "</div>\n" +
                    "</body>\n" +
                    "</html>\n";

            return html;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            String html = (String) result;

            if(html != null) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setUseWideViewPort(useWideViewport);
                webView.setWebChromeClient(new AlertWebChromeClient(PrescriptionviewActivity.this));
                webView.setWebViewClient(new PrescriptionWebViewClient(PrescriptionviewActivity.this));
                // The base URL points into the assets images folder, where the page's relative
                // image paths are looked up; the page is passed as UTF-8 text with no history URL.
                webView.loadDataWithBaseURL("file:///android_asset/images/", html, "text/html", "utf-8", null);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background step and shows the progress area with
            // a loading message.
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText("loading...");
        }
    }
}
