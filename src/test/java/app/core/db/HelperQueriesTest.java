/*
 * Checks the database helpers' query methods against the shipped schemas. load() runs a schema
 * file statement by statement on a helper's open handle and then adds test rows. Each test builds
 * a helper, loads its schema and reads rows back through the helper's methods, including the null
 * results for unknown keys.
 */
package app.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static host.AppTestBase.sql;

import android.content.Context;

import app.core.model.Doctor;
import app.core.model.Form;
import app.core.model.Payload;
import app.core.model.LactationCaution;
import app.core.model.User;

import device.PhoneKeyStore;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database helpers' methods, each reading back rows put in through the app or plain SQL. */
@RunWith(RobolectricTestRunner.class)
public class HelperQueriesTest {

    /**
     * Set in setUp before each test and passed to every helper constructor.
     */
    Context context;

    @Before
    public void setUp() {
        // Installed before the application context is taken and before any helper is created.
        PhoneKeyStore.install();
        context = RuntimeEnvironment.getApplication();
    }

    /** Runs the shipped schema (src/main/db/NAME.sql) plus the given rows on a helper's handle. */
    static void load(SQLiteDatabase db, String name, String... rows) throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root where src/main/db exists.
        String schema = new String(Files.readAllBytes(Paths.get("src/main/db/" + name + ".sql")), StandardCharsets.UTF_8);
        // Lines starting with "--" are removed first, then the text is split on ';'. A statement
        // must therefore contain no ';' of its own.
        for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";")) {
            // Skips blank pieces, such as the text after the last ';'.
            if (!sql.trim().isEmpty()) db.execSQL(sql);
        }
        sql(db, rows);
    }

    @Test
    public void drugMonographAndLactationCautionsAreReadForTheDrug() throws Exception {
        // Creating the helper readies the static PharmaDatabase.database handle that load() uses
        // next.
        PharmaDatabase pharma = new PharmaDatabase(context);
        load(PharmaDatabase.database, "pharmabook_v5",
                "INSERT INTO pharma_folders VALUES('12', 'Aspirin', 1, '{\"body\":[{\"_id\":\"2\",\"body_html\":\"<p>dose</p>\"}]}')",
                "INSERT INTO lactationdrugcautions VALUES(1, '12', 4, 2, 'Avoid', 3)",
                "INSERT INTO lactationdrugcautions VALUES(2, '7', 5, 1, 'Other drug', 1)");

        Payload drug = pharma.getDrugDetailsById("12");
        assertEquals("Aspirin", drug.name);
        assertEquals("<p>dose</p>", drug.json.getJSONArray("body").getJSONObject(0).getString("body_html"));

        // Only the caution for drug '12' is returned, and the row for drug '7' is left out. Its
        // third to sixth columns map to code, count, label and rank.
        ArrayList<LactationCaution> cautions = pharma.getLactationCautions("12");
        assertEquals(1, cautions.size());
        assertEquals(4, cautions.get(0).code);
        assertEquals(2, cautions.get(0).count);
        assertEquals("Avoid", cautions.get(0).label);
        assertEquals(3, cautions.get(0).rank);
        // A drug without cautions yields null rather than an empty list.
        assertNull(pharma.getLactationCautions("99"));
    }

    @Test
    public void labCategoryNameIsReadByItsKey() throws Exception {
        DatabaseHelper labs = new DatabaseHelper(context);
        load(labs.database, "labvalues", "INSERT INTO categories VALUES(3, 'Renal', NULL, 'Creatinine')");

        assertEquals("Renal", labs.getCategoryName(3));
        assertNull(labs.getCategoryName(4));
    }

    @Test
    public void patientAndDoctorAreSavedThenUpdatedInPlace() throws Exception {
        PrescriptionDatabase prescriptions = new PrescriptionDatabase(context);
        load(PrescriptionDatabase.database, "prescription");
        User patient = new User();
        patient.name = "Sara";
        patient.token = "female";
        patient.lastName = "0300";
        patient.verified = true;
        // insertPatient returns the new row id. Cast to int, it becomes the key that updatePatient
        // uses to find the row.
        patient.key = (int) prescriptions.insertPatient(patient);
        patient.name = "Sara K";
        // An update by key changes exactly one row, so the patient is changed in place and not
        // duplicated.
        assertEquals(1, prescriptions.updatePatient(patient));

        ArrayList<User> patients = prescriptions.getPatients();
        assertEquals(1, patients.size());
        User read = patients.get(0);
        assertEquals("Sara K", read.name);
        assertEquals("female", read.token);
        assertEquals("0300", read.lastName);
        assertTrue(read.verified);

        Doctor doctor = new Doctor();
        doctor.englishName = "Dr. Ali";
        doctor.urduTiming = "9-5";
        assertEquals(1, prescriptions.insertDoctor(doctor));
        // The doctor is read back before updating, so the update works on the stored row.
        doctor = prescriptions.getDoctor();
        doctor.englishName = "Dr. Ali Khan";
        assertEquals(1, prescriptions.updateDoctor(doctor));
        assertEquals("Dr. Ali Khan", prescriptions.getDoctor().englishName);
        // A second read shows the update changed englishName and kept urduTiming.
        assertEquals("9-5", prescriptions.getDoctor().urduTiming);
    }

    @Test
    public void prescribedDrugsMapToInteractionDrugsAndShowTheirPair() throws Exception {
        DrugInteractionDatabase interactions = new DrugInteractionDatabase(context);
        load(DrugInteractionDatabase.database, "druginteraction",
                "INSERT INTO drugs VALUES(501, 'Warfarin', 'warfarin', '12'), (502, 'Aspirin', 'aspirin', '7')",
                "INSERT INTO interactions VALUES(501, 502, 'Warfarin:Aspirin', 9)",
                "INSERT INTO int_warn_mono VALUES(9, 2, 1, 1, 'Bleeding risk')");

        // The fourth column of drugs links pharma ids to interaction drugs: '12' maps to 501 and
        // '7' to 502. The form found for each pharma id is stored as a selected drug.
        for (String pharmaId : new String[]{"12", "7"}) {
            Form form = interactions.getSelectedFormByDrugId(pharmaId);
            interactions.insertSelectedDrugs(form.key, form.name);
        }

        assertNull(interactions.getSelectedFormByDrugId("99"));
        // With 501 and 502 selected, their interaction row is listed, and its range label comes
        // from the int_warn_mono row with id 9.
        assertEquals("Warfarin:Aspirin", interactions.getInteractions().get(0).name);
        assertEquals("Bleeding risk", interactions.getInteractions().get(0).range.label);
    }
}
