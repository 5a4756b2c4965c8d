/*
 * Robolectric tests of the prescription writer, run across its activities. setUp boots the phone
 * and seeds the pharma database with Aspirin and Warfarin folders, brands, packs and pregnancy and
 * lactation cautions. It also seeds the interaction database with one Aspirin–Warfarin
 * interaction. The helpers addPatient, addBrand, addGeneric and editor chain the forms that most
 * tests start from. PrintService replaces the print manager so a test can read the job names the
 * app hands it.
 */
package com.lannofen.pharmabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.db.DrugInteractionDatabase;
import app.core.db.PharmaDatabase;
import app.core.db.PrescriptionDatabase;
import app.core.model.Cart;
import app.core.model.User;
import app.ui.MainFragment;

import host.AppTestBase;
import host.Phone;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** The prescription writer: patients, clinical details, biodata, medicines, analysis, print. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionsTest extends AppTestBase {

    /**
     * Set in setUp; the tests read patients, clinical details, medications and the doctor through
     * it.
     */
    PrescriptionDatabase rx;

    @Before
    public void setUp() throws Exception {
        context = Phone.boot();
        rx = PrescriptionDatabase.getInstance(context);
        // getInstance is called before the static database field is used for the inserts.
        PharmaDatabase.getInstance(context);
        // Folder '12' is Aspirin and '7' is Warfarin. Brand 100 Ascard with pack 1000 points to
        // '12', and brand 200 Coumadin with pack 2000 points to '7'. The pregnancy caution targets
        // '7' and the lactation caution targets '12'.
        sql(PharmaDatabase.database, "INSERT INTO pharma_folders VALUES('12', 'Aspirin', 1, NULL), ('7', 'Warfarin', 1, NULL)",
                "INSERT INTO pak_companies VALUES(1, 'Acme')",
                "INSERT INTO pak_brands VALUES(100, 'Ascard', 1, '12', NULL, 'Aspirin', 1, NULL), (200, 'Coumadin', 1, '7', NULL, 'Warfarin', 1, NULL)",
                "INSERT INTO pak_Items VALUES(1000, 100, NULL, 'Tablet', NULL, '30s', '75mg', 75, 'mg', 30, 'R1', 60, '2024-01-01 00:00:00')",
                "INSERT INTO pak_Items VALUES(2000, 200, NULL, 'Tablet', NULL, '10s', '5mg', 5, 'mg', 10, 'R2', 100, '2024-01-01 00:00:00')",
                "INSERT INTO pregnancydrugcautions VALUES(1, '7', 5, 1, 'Avoid in pregnancy', 3)",
                "INSERT INTO lactationdrugcautions VALUES(1, '12', 1, 2, 'Watch the infant', 2)",
                "INSERT INTO cautions VALUES(1, 'Contraindicated', 'contraindicated', NULL)");
        DrugInteractionDatabase.getInstance(context);
        // Drugs 1 and 2 map to folders '12' and '7'. Interaction 1–2 refers to warning 9,
        // "Bleeding risk".
        sql(DrugInteractionDatabase.database, "INSERT INTO drugs VALUES(1, 'Aspirin', 'aspirin', '12'), (2, 'Warfarin', 'warfarin', '7')",
                "INSERT INTO interactions VALUES(1, 2, 'Aspirin:Warfarin', 9)", "INSERT INTO int_warn_mono VALUES(9, 1, 1, 1, 'Bleeding risk')");
    }

    /** A pick in the drop-down of an AutoCompleteTextView, as its popup list makes it: the text, then the listener. */
    static void choose(AutoCompleteTextView view, int position) {
        // Passing false keeps setText from starting a new filter pass, so the adapter still holds
        // the item at position when pick fires.
        view.setText(String.valueOf(view.getAdapter().getItem(position)), false);
        pick(view, position);
    }

    /** Fills and saves the add-patient form; gender 0 male / 1 female, marital 0 married / 1 unmarried / -1 left empty. */
    User addPatient(String name, int gender, int marital, int pregLact) {
        AddpatientActivity form = start(AddpatientActivity.class, null);
        form.nameInput.setText(name);
        form.guardianInput.setText("Imran Khan");
        form.phoneInput.setText("03001234567");
        form.ageInput.setText("28");
        choose(form.genderInput, gender);
        if (marital >= 0) choose(form.maritalStatusInput, marital);
        // pregLact is a toggle button id such as R.id.btn_preg; 0 leaves the toggle unchecked.
        if (pregLact != 0) form.pregLactToggle.check(pregLact);
        form.addButton.performClick();
        idle();
        // The form finishing shows the save passed validation.
        assertTrue(form.isFinishing());
        // The saved patient is found by name so the caller gets its database key.
        for (User user : rx.getPatients()) if (user.name.equals(name)) return user;
        return null;
    }

    /** Adds brand "Asc..."/"Cou..." (first pack) to the patient through PmedicationaddActivity. */
    PmedicationaddActivity addBrand(int patientId, String typed) {
        PmedicationaddActivity add = start(PmedicationaddActivity.class, new Intent(context, PmedicationaddActivity.class).putExtra("patientid", patientId));
        // Runs the brand filter in the test thread, performFiltering then publishResults, so the
        // drop-down holds matches at once.
        add.brandAdapter.brandFilter.publishResults(typed, add.brandAdapter.brandFilter.performFiltering(typed));
        choose(add.brandAutoComplete, 0);
        // After the first brand is chosen, its first pack row is tapped.
        row(add.itemsRecycler, 0).performClick();
        add.dosageDetailsText.setText("1 tab at night");
        add.brandQuantityText.setText("10");
        add.addMedicineButton.performClick();
        // Returned so callers can check isFinishing to see whether the medicine was accepted.
        return add;
    }

    /**
     * Switches to the generic mode and fills its name, dosage form and strength in place of a
     * brand pick.
     */
    PmedicationaddActivity addGeneric(int patientId) {
        PmedicationaddActivity add = start(PmedicationaddActivity.class, new Intent(context, PmedicationaddActivity.class).putExtra("patientid", patientId));
        add.brandGenericToggle.check(R.id.btn_generic);
        add.genericNameInput.setText("Paracetamol");
        add.genericDosageFormInput.setText("Tablet");
        add.genericStrengthInput.setText("500mg");
        add.dosageDetailsText.setText("1 tab when needed");
        add.brandQuantityText.setText("10");
        add.addMedicineButton.performClick();
        return add;
    }

    PrescriptioneditActivity editor(User patient) {
        // The patient object rides in the intent, so the editor works on that patient's key.
        return start(PrescriptioneditActivity.class, new Intent(context, PrescriptioneditActivity.class).putExtra("patient", patient));
    }

    @Test
    public void patientIsAddedWithItsPhoneListedAndEdited() {
        PatientsActivity patients = start(PatientsActivity.class, null);
        // With no rows, the list shows its empty status text.
        assertEquals("No patients added", patients.statusText.getText().toString());
        patients.findViewById(R.id.fab_addpatient).performClick();
        assertStarted(AddpatientActivity.class);
        addPatient("Ayesha Khan", 1, -1, 0);
        patients = start(PatientsActivity.class, null);
        View card = row(patients.recyclerView, 0);
        // The phone is shown with a leading space, in parentheses.
        assertEquals(" (03001234567)", text(card, R.id.txt_phone));

        card.findViewById(R.id.img_edit).performClick();
        AddpatientActivity edit = started(AddpatientActivity.class);
        // a woman whose marital status was left empty opens for editing too
        assertEquals("03001234567", edit.phoneInput.getText().toString());
        edit.nameInput.setText("Ayesha Imran");
        edit.addButton.performClick();
        idle();
        assertEquals("Ayesha Imran", rx.getPatients().get(0).name);
        // The edit updates the existing row instead of adding a second patient.
        assertEquals(1, rx.getPatients().size());
    }

    @Test
    public void aShortGuardianNameIsFlaggedOnTheGuardianField() {
        AddpatientActivity form = start(AddpatientActivity.class, null);
        form.nameInput.setText("Ayesha Khan");
        form.guardianInput.setText("Ali");
        form.addButton.performClick();
        // "Ali" has three letters, below the six-letter minimum; the error lands on the guardian
        // field and leaves the name field clear.
        assertEquals("Guardian name length must be 6 to 20", form.guardianLayout.getError());
        assertNull(form.nameLayout.getError());
    }

    @Test
    public void deletingAPatientDeletesItsClinicalDetailsToo() {
        User patient = addPatient("Bilal Ahmed", 0, 1, 0);
        // One clinical detail row is tied to the patient's key.
        PrescriptionDatabase.database.execSQL("INSERT INTO clinicaldetails VALUES(1, 'Fever', 1, " + patient.key + ", 1)");
        // a patient kept without a phone has its row's buttons all the same
        PrescriptionDatabase.database.execSQL("UPDATE patients SET phone = NULL");
        PatientsActivity patients = start(PatientsActivity.class, null);
        row(patients.recyclerView, 0).findViewById(R.id.btn_delete).performClick();
        // confirm() accepts the delete dialog.
        confirm();
        // With no patients left, getPatients returns null, not an empty list.
        assertNull(rx.getPatients());
        // the next patient takes the freed id and must not inherit the old details
        assertEquals(patient.key, addPatient("Sana Javed", 1, 1, 0).key);
        assertNull(rx.getClinicalDetails(patient.key));
    }

    @Test
    public void clinicalDetailIsAddedEditedAndDeleted() {
        User patient = addPatient("Bilal Ahmed", 0, 1, 0);
        PatientsActivity patients = start(PatientsActivity.class, null);
        row(patients.recyclerView, 0).findViewById(R.id.btn_edit).performClick();
        PrescriptioneditActivity edit = started(PrescriptioneditActivity.class);
        edit.clinicalAddButton.performClick();
        PcdetailsaddActivity details = started(PcdetailsaddActivity.class);
        // Title item 1 is stored as a detail read back with getClinicalDetail(patient.key, 2),
        // whose manufacturer.name is Diagnosis.
        choose(details.titleInput, 1);
        details.detailsInput.setText("Viral fever");
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("Details added successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Diagnosis", rx.getClinicalDetail(patient.key, 2).manufacturer.name);

        edit = editor(patient);
        // The same card is used for both the edit and the later delete.
        View card = row(edit.clinicalRecycler, 0);
        card.findViewById(R.id.img_pcedit).performClick();
        details = started(PcdetailsaddActivity.class);
        details.detailsInput.setText("Dengue fever");
        details.findViewById(R.id.btn_save).performClick();
        assertEquals("Dengue fever", rx.getClinicalDetail(patient.key, 2).title);

        card.findViewById(R.id.img_pcdelete).performClick();
        confirm();
        assertNull(rx.getClinicalDetails(patient.key));
        // Deleting the only detail brings back the editor's empty-state view.
        assertEquals(View.VISIBLE, edit.clinicalStatus.getVisibility());
    }

    @Test
    public void theWriterOpensFromHomeOnTheBiodataThenOnThePatientsAndSettingsEditsTheBiodata() throws Exception {
        // Serving the data and signing in lets main() build MainActivity; tab 0 is the home
        // MainFragment.
        serveSignedIn(null, "doctor@example.com");
        MainActivity main = main();
        MainFragment home = tab(main, 0);
        home.prescriptionContainer.performClick();
        PdoctorbiodataActivity bio = started(PdoctorbiodataActivity.class);
        bio.engNameInput.setText("Dr. Sara Malik");
        bio.engSpecialityInput.setText("Physician");
        bio.engEducationInput.setText("MBBS");
        bio.engAddressInput.setText("Main Road Clinic");
        bio.findViewById(R.id.btn_save).performClick();
        // All fields are filled except the English timing, so the save stops and flags only that
        // field.
        assertEquals("Type your clinic time", bio.engTimingLayout.getError());
        bio.engTimingInput.setText("5 to 9 pm");
        bio.findViewById(R.id.btn_save).performClick();
        assertEquals("Biodata saved successfully", ShadowToast.getTextOfLatestToast());
        // A successful save goes on to the patients list. Once a biodata exists, the next tap on
        // the home tile opens the patients list directly.
        started(PatientsActivity.class);
        home.prescriptionContainer.performClick();
        started(PatientsActivity.class);

        main.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        SettingsActivity settings = started(SettingsActivity.class);
        settings.doctorsBiodataContainer.performClick();
        bio = started(PdoctorbiodataActivity.class);
        // Settings reopens the biodata form filled from the saved record.
        assertEquals("Main Road Clinic", bio.engAddressInput.getText().toString());
        bio.urduNameInput.setText("Sara");
        bio.findViewById(R.id.btn_save).performClick();
        assertEquals("Sara", rx.getDoctor().urduName);
    }

    @Test
    public void medicinesAreAddedEditedAndDeletedFromTheirRows() {
        User patient = addPatient("Bilal Ahmed", 0, 1, 0);
        PrescriptioneditActivity edit = editor(patient);
        edit.medicineAddButton.performClick();
        // The add screen receives the patient key as "patientid".
        assertEquals(patient.key, nextStarted().getIntExtra("patientid", 0));
        assertTrue(addBrand(patient.key, "Asc").isFinishing());
        assertTrue(addGeneric(patient.key).isFinishing());

        edit = editor(patient);
        // With one brand and one generic saved, each with quantity 10, the estimated total reads
        // 20.0.
        assertEquals("E.Total: 20.0", edit.totalPriceText.getText().toString());
        row(edit.medicationsRecycler, 0).findViewById(R.id.img_medication_edit).performClick();
        PmedicationaddActivity change = started(PmedicationaddActivity.class);
        change.brandQuantityText.setText("30");
        change.addMedicineButton.performClick();
        // Changing the quantity to 30 updates the first medication's total in place.
        assertEquals(30, rx.getMedications(patient.key).get(0).total);

        // Tapping the row starts an editor for the generic. The generic is then deleted before
        // that editor is built.
        row(edit.medicationsRecycler, 1).performClick();
        row(edit.medicationsRecycler, 1).findViewById(R.id.img_medication_delete).performClick();
        confirm();
        assertEquals(1, rx.getMedications(patient.key).size());
        assertEquals("Ascard", rx.getMedications(patient.key).get(0).product.name);
        // the editor the tap opened finds its medicine deleted: it says so and closes
        assertTrue(started(PmedicationaddActivity.class).isFinishing());
    }

    @Test
    public void aPackRowReusedForAShortStrengthShowsItPlain() {
        // Packs 1001 to 1004 add four long strength texts to brand 100, five packs in all. The
        // last row, with the short 75mg strength, may then be bound from a holder used for a long
        // one.
        for (int id = 1001; id <= 1004; id++) {
            sql(PharmaDatabase.database, "INSERT INTO pak_Items VALUES(" + id + ", 100, NULL, 'Caplet', NULL, '30s', '75mg + 40mg glycine', 75, 'mg', 30, NULL, 90, '2024-01-01 00:00:00')");
        }
        PmedicationaddActivity add = start(PmedicationaddActivity.class, new Intent(context, PmedicationaddActivity.class).putExtra("patientid", addPatient("Bilal Ahmed", 0, 1, 0).key));
        add.brandAdapter.brandFilter.publishResults("Asc", add.brandAdapter.brandFilter.performFiltering("Asc"));
        choose(add.brandAutoComplete, 0);
        TextView tablet = scrolledToEnd(add.itemsRecycler).findViewById(R.id.txt_strength);
        assertEquals("75mg", tablet.getText().toString());
        // That row must show its strength plain: not blue and with no click listener.
        assertNotEquals(Color.BLUE, tablet.getCurrentTextColor());
        assertFalse(tablet.hasOnClickListeners());
    }

    @Test
    public void aGenericOfOnePatientDoesNotBlockItForAnother() {
        User first = addPatient("Bilal Ahmed", 0, 1, 0);
        User second = addPatient("Sana Javed", 1, 1, 0);
        // The same generic is accepted for each patient separately; only a second copy for the
        // same patient is refused, as the third call shows.
        assertTrue(addGeneric(first.key).isFinishing());
        assertTrue(addGeneric(second.key).isFinishing());
        // For a generic, the medication's date field holds the generic name.
        assertEquals("Paracetamol", rx.getMedications(second.key).get(0).date);
        assertTrue(!addGeneric(second.key).isFinishing());
    }

    @Test
    public void aBrandItemIsPrescribedToThePickedPatient() throws Exception {
        User patient = addPatient("Bilal Ahmed", 0, 1, 0);
        // The brand details screen needs served data and a signed-in user before it is built.
        Phone.serve(null);
        Phone.signIn(context, "doctor@example.com");
        // Brand 200 is Coumadin; its first pack row offers the prescribe button.
        BrandDetailsActivity brand = start(BrandDetailsActivity.class, new Intent(context, BrandDetailsActivity.class).putExtra("id", 200).putExtra("name", "Coumadin"));
        RecyclerView packs = brand.findViewById(R.id.recyclerview_branditems);
        row(packs, 0).findViewById(R.id.btn_prescribe).performClick();
        PatientquickselectionActivity pick = started(PatientquickselectionActivity.class);
        // Picking a patient closes the quick selection and opens the add screen with the brand
        // already set.
        tap(row(pick.recyclerView, 0));
        assertTrue(pick.isFinishing());
        PmedicationaddActivity add = started(PmedicationaddActivity.class);
        assertEquals("Coumadin", add.brandNameText.getText().toString());
        add.dosageDetailsText.setText("1 tab daily");
        add.brandQuantityText.setText("10");
        add.addMedicineButton.performClick();
        // The saved medication's price field equals 2000, the id of the Coumadin pack.
        assertEquals(2000, rx.getMedications(patient.key).get(0).price);
    }

    @Test
    public void aTemplateIsSavedAndPutOnThePrescription() {
        User patient = addPatient("Bilal Ahmed", 0, 1, 0);
        PrescriptioneditActivity edit = editor(patient);
        edit.medicineTemplateButton.performClick();
        PmedicationtempActivity templates = started(PmedicationtempActivity.class);
        assertEquals("No templates available", templates.statusText.getText().toString());
        templates.addTemplateButton.performClick();
        PmedicationaddtempActivity add = started(PmedicationaddtempActivity.class);
        // The template form has its own generic/brand toggle; the generic mode needs no brand
        // pick.
        add.genericBrandToggle.check(R.id.btn_generic);
        add.genericNameInput.setText("Paracetamol");
        add.genericDosageFormInput.setText("Syrup");
        add.dosageDetailsText.setText("5 ml thrice daily");
        add.brandQuantityText.setText("1");
        add.addMedicineButton.performClick();
        assertTrue(add.isFinishing());

        // Opened with a patientid, a tap on a template copies it to that patient and closes the
        // list.
        templates = start(PmedicationtempActivity.class, new Intent(context, PmedicationtempActivity.class).putExtra("patientid", patient.key));
        row(templates.templatesRecycler, 0).performClick();
        assertTrue(templates.isFinishing());
        Cart medicine = rx.getMedications(patient.key).get(0);
        // The copied medicine keeps the dosage form in customerName and the dosage details in
        // address.
        assertEquals("Syrup", medicine.customerName);
        assertEquals("5 ml thrice daily", medicine.address);

        // a template deleted while its editor opens: the editor says so and closes; a filter typed
        // over the emptied list finds nothing
        templates = start(PmedicationtempActivity.class, null);
        View card = row(templates.templatesRecycler, 0);
        card.findViewById(R.id.img_medication_edit).performClick();
        card.findViewById(R.id.img_medication_delete).performClick();
        confirm();
        assertTrue(started(PmedicationaddtempActivity.class).isFinishing());
        templates.filterInput.setText("Par");
        idle();
        assertEquals("No item for: Par", templates.statusText.getText().toString());
    }

    @Test
    public void analysisShowsInteractionsAndPregnancyAndLactationCautions() {
        // R.id.btn_preg marks the patient pregnant. Aspirin and Warfarin together raise the
        // interaction card, and Warfarin, folder '7', carries the pregnancy caution.
        User pregnant = addPatient("Sana Javed", 1, 0, R.id.btn_preg);
        addBrand(pregnant.key, "Asc");
        addBrand(pregnant.key, "Cou");
        PrescriptioneditActivity edit = editor(pregnant);
        assertEquals(View.VISIBLE, edit.warningCard.getVisibility());
        View warfarin = row(edit.medicationsRecycler, 1);
        assertEquals(View.VISIBLE, warfarin.findViewById(R.id.container_pregcaution).getVisibility());
        // Row 1 is Warfarin, the second medicine added; its one pregnancy caution gives the count
        // 1.
        assertEquals("1 warning(s) detected. Tap for details", text(warfarin, R.id.txt_pregcaution));

        edit.warningCard.performClick();
        PinteractiondetailsActivity interactions = started(PinteractiondetailsActivity.class);
        // The details screen lists the interaction by its stored name.
        assertEquals("Aspirin:Warfarin", text(row(interactions.recyclerView, 0), R.id.txt_drugs));

        // R.id.btn_lact marks this patient as lactating. Aspirin, folder '12', then shows the
        // lactation caution and not the pregnancy one.
        User lactating = addPatient("Ayesha Khan", 1, 0, R.id.btn_lact);
        addBrand(lactating.key, "Asc");
        View aspirin = row(editor(lactating).medicationsRecycler, 0);
        assertEquals(View.VISIBLE, aspirin.findViewById(R.id.container_lactationcaution).getVisibility());
        assertEquals(View.GONE, aspirin.findViewById(R.id.container_pregcaution).getVisibility());
    }

    /** The phone's print service (the host's part): keeps the names of the jobs the app hands it. */
    @Implements(PrintManager.class)
    public static class PrintService {
        /**
         * Static and kept across tests, so a test must clear it before printing.
         */
        static final List<String> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            // Only the job name is kept; the document adapter is never run.
            jobs.add(name);
            return null;
        }
    }

    @Test
    @Config(shadows = PrintService.class)
    public void prescriptionIsShownWithTheDoctorsHeaderAndPrinted() {
        Phone.signIn(context, "doctor@example.com");
        // The biodata is saved first so the prescription view can build its header from it.
        PdoctorbiodataActivity bio = start(PdoctorbiodataActivity.class, null);
        bio.engNameInput.setText("Dr. Sara Malik");
        bio.engJobInput.setText("Consultant");
        bio.engSpecialityInput.setText("Physician");
        bio.engEducationInput.setText("MBBS");
        bio.engAddressInput.setText("Main Road Clinic");
        bio.engTimingInput.setText("5 to 9 pm");
        bio.urduTimingInput.setText("shaam 5 se 9");
        bio.findViewById(R.id.btn_save).performClick();
        User patient = addPatient("Bilal Ahmed", 0, 1, 0);
        addBrand(patient.key, "Asc");
        addGeneric(patient.key);

        PatientsActivity patients = start(PatientsActivity.class, null);
        row(patients.recyclerView, 0).findViewById(R.id.btn_view).performClick();
        PrescriptionviewActivity view = started(PrescriptionviewActivity.class);
        // The view loads its HTML with loadDataWithBaseURL; the shadow keeps the last data passed.
        String html = shadowOf(view.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<h5>Consultant</h5><h2 class=\"color-blueprimary\">Dr. Sara Malik</h2><h5>MBBS</h5><h5>Physician</h5><h5>Main Road Clinic</h5>"));
        assertTrue(html.contains("<h5>5 to 9 pm</h5>        <h5 dir=\"rtl\">shaam 5 se 9</h5>"));
        // 28 is the age that addPatient types.
        assertTrue(html.contains("<b>Age:</b><br>28(years)"));
        // Brand and generic names are shown in upper case, each after its dosage form and before
        // its strength.
        assertTrue(html.contains("Tablet: &nbsp;<b>ASCARD</b>&nbsp; 75mg"));
        assertTrue(html.contains("Tablet: &nbsp;<b>PARACETAMOL</b>&nbsp; 500mg"));

        PrintService.jobs.clear();
        view.fabPrint.performClick();
        // The job name is "Pharmabook_" followed by the patient's name.
        assertEquals("[Pharmabook_Bilal Ahmed]", PrintService.jobs.toString());
    }
}
