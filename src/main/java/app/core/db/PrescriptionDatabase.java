/*
 * Reads and writes prescription data in one SQLCipher-encrypted file, opened with the passphrase
 * stored by AppSettings: the doctor profile, patients, and their medications and clinical details.
 * getInstance loads the native libraries and builds a single instance. The constructor puts the
 * open handle in a static field that every method queries, so onCreate and onUpgrade take no part
 * in the schema. Readers build a SELECT, copy each cursor row into model objects whose fields are
 * reused as column slots, and close the cursor in finally. They return null when there are no rows
 * or a query fails. Doctor and patient writes go through saveRow, and medication rows are enriched
 * from PharmaDatabase when read.
 */
package app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.core.model.Cart;
import app.core.model.Counter;
import app.core.model.Doctor;
import app.core.model.ClinicalDetail;
import app.core.model.ClinicalDetailTitle;
import app.core.model.User;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class PrescriptionDatabase extends SQLiteOpenHelper
{
    /**
     * Every construction overwrites this with the stored passphrase; it is null when none has been
     * saved.
     */
    public static String password = "";

    public Context context;
    /**
     * All instances share this handle, and every query here uses it; it stays as it was when
     * opening fails in the constructor.
     */
    public static SQLiteDatabase database;
    /**
     * getInstance sets this on its first call and returns it from then on.
     */
    public static PrescriptionDatabase instance = null;

    public PrescriptionDatabase(Context context)
    {
        // DB_NAME and DB_VERSION are static, so they can be passed to the base class here before
        // the instance fields are set.
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;

        this.settings = new AppSettings(context);
        // The passphrase must already be saved through AppSettings.setPassphrase, because it is
        // the key that opens the file.
        password = settings.getPassphrase();

        File path = context.getDatabasePath(DB_NAME);

        try {
            // Opens the file directly at the app's database path rather than through the helper's
            // own getters. A failure is only logged, so later queries run against whatever handle
            // the static field holds.
            database = SQLiteDatabase.openOrCreateDatabase(path, password, null);
        } catch (Exception e) {
            Log.e("pharmabook", "Prescription Helper Constructor: " + e.toString());
        }
    }

    public static PrescriptionDatabase getInstance(Context context)
    {
        if (instance == null) {
            // SQLCipher's native code must be loaded before the first open, so instances should
            // come from here rather than from the constructor.
            SQLiteDatabase.loadLibs(context);
            instance = new PrescriptionDatabase(context);
        }
        return instance;
    }


    /**
     * Built in the constructor only to read the passphrase.
     */
    public AppSettings settings;
    private static final String DB_NAME = "prescription.db";
    /**
     * Passed to the base class; onUpgrade is empty, so raising this performs no migration.
     */
    private static final int DB_VERSION = 3;

    /**
     * Returns the first row for this patient and title, or null when none matches or the query
     * fails. ClinicalDetail fields are reused here: quantity holds the title id, price holds the patient
     * id, discount holds the sequence, and manufacturer holds the title row.
     */
    public ClinicalDetail getClinicalDetail(int patientId, int titleId) {
        String select = "SELECT * FROM clinicaldetails WHERE patientid = " + patientId + " AND clinicaldetailtitleid = " + titleId;
        Cursor mCursor = null;
        ClinicalDetail detail = null;

        try {

            mCursor = database.rawQuery(select, null);

            // Only the first matching row is read, even if the patient and title pair appears more
            // than once.
            if (mCursor != null && mCursor.getCount() > 0) {

                mCursor.moveToFirst();

                detail = new ClinicalDetail();

                detail.key = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                detail.title = mCursor.getString(mCursor.getColumnIndexOrThrow("details"));
                detail.quantity = mCursor.getInt(mCursor.getColumnIndexOrThrow("clinicaldetailtitleid"));
                detail.price = mCursor.getInt(mCursor.getColumnIndexOrThrow("patientid"));
                detail.discount = mCursor.getInt(mCursor.getColumnIndexOrThrow("sequence"));

                // Runs a second query while this cursor is open. The title is null when no
                // clinicaldetailtitles row has that id.
                detail.manufacturer = getClinicalDetailTitle(detail.quantity);
            }
        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return detail;
    }

    public ArrayList<ClinicalDetail> getClinicalDetails(int patientId) {
        // Rows come back in table order with no sorting, and each row is mapped the same way as in
        // getClinicalDetail.
        String select = "SELECt * FROM clinicaldetails WHERE patientid = " + patientId;
        Cursor mCursor = null;
        ClinicalDetail detail = null;
        // Stays null when the patient has no rows, so callers get null rather than an empty list.
        // An error in the middle of the loop returns the rows read so far.
        ArrayList<ClinicalDetail> list = null;

        try {

            mCursor = database.rawQuery(select, null);

            if (mCursor != null && mCursor.getCount() > 0) {

                mCursor.moveToFirst();

                list = new ArrayList<>();

                while (!mCursor.isAfterLast()) {

                    detail = new ClinicalDetail();

                    detail.key = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                    detail.title = mCursor.getString(mCursor.getColumnIndexOrThrow("details"));
                    detail.quantity = mCursor.getInt(mCursor.getColumnIndexOrThrow("clinicaldetailtitleid"));
                    detail.price = mCursor.getInt(mCursor.getColumnIndexOrThrow("patientid"));
                    detail.discount = mCursor.getInt(mCursor.getColumnIndexOrThrow("sequence"));

                    detail.manufacturer = getClinicalDetailTitle(detail.quantity);

                    list.add(detail);

                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return list;
    }

    /**
     * Changes only the details text of the row matched by key. Returns the number of rows changed,
     * which is 0 when no row has that key; errors are not caught here and reach the caller.
     */
    public long updateClinicalDetail(ClinicalDetail detail)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put("details", detail.title);

        long rowsaffected = database.update("clinicaldetails", initialValues,
                "_id = ?", new String[]{
                        String.valueOf(detail.key)
                });

        return rowsaffected;
    }

    /**
     * Left empty, so no tables are created here. Queries against a file without the tables fail,
     * and each reader logs the failure.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * Returns the version column of the first dbversion row in Counter.count, or null when the
     * table is empty or the query fails.
     */
    public Counter getDbVersion() {
        Counter version = null;
        Cursor cursor = null;

        try {
            String select = "SELECT * FROM dbversion";
            cursor = database.rawQuery(select, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                version = new Counter();
                // _id and updated are read and discarded. A missing column still throws, and the
                // Counter built so far is then returned.
                cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                version.count = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
                cursor.getString(cursor.getColumnIndexOrThrow("updated"));
            }

        } catch (Exception e) {
            Log.e("pharmabook", "Prescription GetDBVERSION" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return version;
    }

    public Doctor getDoctor() {
        Doctor doctor = null;
        Cursor cursor = null;

        try {
            String select = "SELECT * FROM doctor";
            cursor = database.rawQuery(select, null);

            // An empty table leaves doctor null. Only the first row is used, with English and Urdu
            // versions of each field in separate columns.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                doctor = new Doctor();
                doctor.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                doctor.phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));

                doctor.englishName = cursor.getString(cursor.getColumnIndexOrThrow("eng_name"));
                doctor.englishJob = cursor.getString(cursor.getColumnIndexOrThrow("eng_job"));
                doctor.englishEducation = cursor.getString(cursor.getColumnIndexOrThrow("eng_education"));
                doctor.englishSpeciality = cursor.getString(cursor.getColumnIndexOrThrow("eng_speciality"));
                doctor.englishAddress = cursor.getString(cursor.getColumnIndexOrThrow("eng_address"));
                doctor.englishTiming = cursor.getString(cursor.getColumnIndexOrThrow("eng_timing"));

                doctor.urduName = cursor.getString(cursor.getColumnIndexOrThrow("urdu_name"));
                doctor.urduJob = cursor.getString(cursor.getColumnIndexOrThrow("urdu_job"));
                doctor.urduEducation = cursor.getString(cursor.getColumnIndexOrThrow("urdu_education"));
                doctor.urduSpeciality = cursor.getString(cursor.getColumnIndexOrThrow("urdu_speciality"));
                doctor.urduAddress = cursor.getString(cursor.getColumnIndexOrThrow("urdu_address"));
                doctor.urduTiming = cursor.getString(cursor.getColumnIndexOrThrow("urdu_timing"));
            }

        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return doctor;
    }

    public long insertDoctor(Doctor doctor) {
        // Returns the new row id or -1; the key argument is ignored on insert.
        return saveRow("doctor", doctorValues(doctor), false, 0);
    }

    public long updateDoctor(Doctor doctor) {
        // Updates the row whose _id is doctor.id and returns the count of rows changed.
        return saveRow("doctor", doctorValues(doctor), true, doctor.id);
    }

    /**
     * _id is never put, so an update leaves it unchanged and an insert leaves it for the table to
     * assign.
     */
    public ContentValues doctorValues(Doctor doctor) {
        ContentValues values = new ContentValues();
        values.put("phone", doctor.phone);
        values.put("eng_name", doctor.englishName);
        values.put("eng_job", doctor.englishJob);
        values.put("eng_education", doctor.englishEducation);
        values.put("eng_speciality", doctor.englishSpeciality);
        values.put("eng_address", doctor.englishAddress);
        values.put("eng_timing", doctor.englishTiming);
        values.put("urdu_name", doctor.urduName);
        values.put("urdu_job", doctor.urduJob);
        values.put("urdu_education", doctor.urduEducation);
        values.put("urdu_speciality", doctor.urduSpeciality);
        values.put("urdu_address", doctor.urduAddress);
        values.put("urdu_timing", doctor.urduTiming);
        return values;
    }

    /**
     * Inserts (returns the new row id) or updates the row whose _id is key (returns the number of
     * rows changed); -1 on failure.
     */
    public long saveRow(String table, ContentValues values, boolean update, int key) {
        long result = -1;

        try {
            if (update) {
                // For key 5, the where clause binds "5" to _id = ?; a missing row gives 0, not -1.
                result = database.update(table, values, "_id = ?", new String[]{String.valueOf(key)});
            } else {
                // insert also returns -1 itself when the row is rejected, so the two failure paths
                // look the same to callers.
                result = database.insert(table, null, values);
            }
        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        }

        return result;
    }

    /**
     * Cart fields are reused as column slots: quantity holds the brand id, price the item id,
     * total the quantity, date the generic name and status the patient id. getMedications reads
     * back the same slots. Returns the new row id, or -1 if the insert fails or throws.
     */
    public long insertMedication(Cart cart)
    {
        ContentValues initialValues = null;
        long count = -1;

        try {
            initialValues = new ContentValues();

            initialValues.put("brandid", cart.quantity);
            initialValues.put("branditemid", cart.price);
            initialValues.put("brandquantity", cart.total);
            initialValues.put("dosagedetails", cart.address);
            initialValues.put("specialinstructions", cart.phone);
            initialValues.put("genericname", cart.date);
            initialValues.put("dosageform", cart.customerName);
            initialValues.put("strength", cart.code);
            initialValues.put("patientid", cart.status);


            count = database.insert("medications", null, initialValues);

        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        }

        return count;
    }

    /**
     * Removes every medication of the patient and returns how many rows were deleted, which is 0
     * when there were none. Errors reach the caller.
     */
    public long deleteMedications(int patientId)
    {
        long rowsaffected = database.delete("medications",
                "patientid = ? ", new String[]{
                        String.valueOf(patientId)
                });

        return rowsaffected;
    }

    /**
     * Has two modes. When both price and quantity are nonzero, it matches brand, item and patient.
     * A zero in either one switches to a generic-name match, of which only this patient's rows
     * count. For example, quantity 12 with price 0 checks only the generic name.
     */
    public boolean medicationExists(Cart cart)
    {
        // Starts false and can only turn true inside the loop.
        boolean bExists = false;
        Cursor cursor = null;

        String select = "";
        String[] args = null;

        if (cart.price != 0 && cart.quantity != 0) {
            // The patient filter is part of the SQL here, so any row returned counts as a match.
            select = "SELECT * FROM medications WHERE brandid = " + cart.quantity + " AND branditemid = " + cart.price
                    + " AND patientid = " + cart.status;

        }
        else {
            // the generic name is bound as a parameter instead of being quoted into the query
            select = "SELECT * FROM medications WHERE genericname = ?";
            // A null date becomes the text "null" here, since String.valueOf turns a null
            // reference into that word.
            args = new String[]{ String.valueOf(cart.date) };
        }

        try {
            cursor = database.rawQuery(select, args);

            // Reads every row, even after a match. In generic mode the patient is checked here: if
            // the name has rows for patients 3 and 8, cart.status 8 gives true and status 5 gives
            // false.
            while (cursor != null && cursor.moveToNext()) {
                if (args == null || cursor.getInt(cursor.getColumnIndexOrThrow("patientid")) == cart.status) {
                    bExists = true;
                }
            }

        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return bExists;
    }

    /**
     * Returns the patient's medications, with brand and item objects looked up in PharmaDatabase
     * for each row: brandid into product and branditemid into brand. Returns null when there are
     * none or the query fails.
     */
    public ArrayList<Cart> getMedications(int patientId) {
        Cart medication = null;
        ArrayList<Cart> list = null;
        Cursor mCursor = null;
        String select = "SELECT * FROM medications WHERE patientid = " + patientId;

        try {

            mCursor = database.rawQuery(select, null);

            if (mCursor != null && mCursor.getCount() > 0) {

                mCursor.moveToFirst();

                list = new ArrayList<>();

                while (!mCursor.isAfterLast()) {

                    medication = new Cart();
                    medication.key = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                    medication.quantity = mCursor.getInt(mCursor.getColumnIndexOrThrow("brandid"));
                    medication.price = mCursor.getInt(mCursor.getColumnIndexOrThrow("branditemid"));
                    medication.total = mCursor.getInt(mCursor.getColumnIndexOrThrow("brandquantity"));
                    medication.address = mCursor.getString(mCursor.getColumnIndexOrThrow("dosagedetails"));
                    medication.phone = mCursor.getString(mCursor.getColumnIndexOrThrow("specialinstructions"));
                    medication.date = mCursor.getString(mCursor.getColumnIndexOrThrow("genericname"));

                    medication.customerName = mCursor.getString(mCursor.getColumnIndexOrThrow("dosageform"));
                    medication.code = mCursor.getString(mCursor.getColumnIndexOrThrow("strength"));
                    medication.status = mCursor.getInt(mCursor.getColumnIndexOrThrow("patientid"));

                    // Get Brand/Product from brands DB with the ID
                    medication.product = PharmaDatabase.getInstance(context).getBrandById(medication.quantity);

                    // Get Item from items DB with the ID
                    medication.brand = PharmaDatabase.getInstance(context).getItemById(medication.price);

                    // paid is set only for rows that have a generic name; other rows keep the
                    // value a new Cart has.
                    if (medication.date != null) {
                        medication.paid = true;
                    }
                    list.add(medication);

                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return list;
    }

    /**
     * Lists all patients newest first by the created column, or null when none exist or the query
     * fails. Columns map to User slots exactly as patientValues writes them, for example guardian
     * into email and weight into points.
     */
    public ArrayList<User> getPatients()
    {
        User user = null;
        ArrayList<User> list = null;
        Cursor mCursor = null;
        String select = "SELECT * FROM patients ORDER BY created DESC";

        try {

            mCursor = database.rawQuery(select, null);

            if (mCursor != null && mCursor.getCount() > 0) {

                mCursor.moveToFirst();

                list = new ArrayList<>();

                while (!mCursor.isAfterLast()) {

                    user = new User();
                    user.key = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                    user.name = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
                    user.email = mCursor.getString(mCursor.getColumnIndexOrThrow("guardian"));
                    user.role = mCursor.getInt(mCursor.getColumnIndexOrThrow("age"));

                    int ageinmonths = mCursor.getInt(mCursor.getColumnIndexOrThrow("isageinmonths"));

                    // Only the stored value 1 counts as age in months; 0 or any other value gives
                    // false.
                    if (ageinmonths == 1) {
                        user.verified = true;
                    }
                    else {
                        user.verified = false;
                    }
                    user.points = mCursor.getInt(mCursor.getColumnIndexOrThrow("weight"));
                    user.token = mCursor.getString(mCursor.getColumnIndexOrThrow("gender"));
                    user.phone = mCursor.getString(mCursor.getColumnIndexOrThrow("maritalstatus"));
                    user.gender = mCursor.getInt(mCursor.getColumnIndexOrThrow("ispregnant"));

                    user.address = mCursor.getString(mCursor.getColumnIndexOrThrow("gestational_age"));
                    user.status = mCursor.getInt(mCursor.getColumnIndexOrThrow("islactating"));
                    user.photo = mCursor.getString(mCursor.getColumnIndexOrThrow("occupation"));

                    user.lastName = mCursor.getString(mCursor.getColumnIndexOrThrow("phone"));
                    user.middleName = mCursor.getString(mCursor.getColumnIndexOrThrow("address"));
                    user.dateOfBirth = mCursor.getString(mCursor.getColumnIndexOrThrow("notes"));

                    // doctoruserid goes into age and created into avatar, so a round trip through
                    // patientValues keeps both.
                    user.age = mCursor.getInt(mCursor.getColumnIndexOrThrow("doctoruserid"));
                    user.avatar = mCursor.getString(mCursor.getColumnIndexOrThrow("created"));

                    list.add(user);

                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("pharmabook", "ListPatients: " + e.toString());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the new row id or -1.
     */
    public long insertPatient(User user) {
        return saveRow("patients", patientValues(user), false, 0);
    }

    /**
     * Updates the row whose _id is user.key and returns the count of rows changed.
     */
    public long updatePatient(User user) {
        return saveRow("patients", patientValues(user), true, user.key);
    }

    /**
     * The same User slots getPatients reads back.
     */
    public ContentValues patientValues(User user) {
        ContentValues values = new ContentValues();
        values.put("name", user.name);
        values.put("guardian", user.email);
        values.put("age", user.role);
        // Written as 1 or 0, to match the equality check getPatients makes when reading.
        values.put("isageinmonths", user.verified ? 1 : 0);
        values.put("weight", user.points);
        values.put("gender", user.token);
        values.put("maritalstatus", user.phone);
        values.put("ispregnant", user.gender);
        values.put("gestational_age", user.address);
        values.put("islactating", user.status);
        values.put("occupation", user.photo);
        values.put("phone", user.lastName);
        values.put("address", user.middleName);
        values.put("notes", user.dateOfBirth);
        values.put("doctoruserid", user.age);
        values.put("created", user.avatar);
        return values;
    }

    /**
     * Looks up one title by its _id and returns null when none matches; the sequence column goes
     * into count.
     */
    public ClinicalDetailTitle getClinicalDetailTitle(int id) {

        String select = "SELECT * FROM clinicaldetailtitles WHERE _id = " + id;
        Cursor mCursor = null;
        ClinicalDetailTitle item = null;

        try {

            mCursor = database.rawQuery(select, null);

            if (mCursor != null && mCursor.getCount() > 0) {

                mCursor.moveToFirst();

                item = new ClinicalDetailTitle();
                item.key = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                item.name = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
                item.count = mCursor.getInt(mCursor.getColumnIndexOrThrow("sequence"));
            }
        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return item;
    }

    public ArrayList<ClinicalDetailTitle> getClinicalDetailTitles()
    {
        // Titles come back ordered by sequence, so list position follows that column. The result
        // is null when the table is empty or the query fails.
        String select = "SELECT * FROM clinicaldetailtitles ORDER BY sequence ASC";
        Cursor mCursor = null;
        ClinicalDetailTitle item = null;
        ArrayList<ClinicalDetailTitle> list = null;

        try {

            mCursor = database.rawQuery(select, null);

            if (mCursor != null && mCursor.getCount() > 0) {

                mCursor.moveToFirst();

                list = new ArrayList<>();

                while (!mCursor.isAfterLast()) {

                    item = new ClinicalDetailTitle();
                    item.key = mCursor.getInt(mCursor.getColumnIndexOrThrow("_id"));
                    item.name = mCursor.getString(mCursor.getColumnIndexOrThrow("name"));
                    item.count = mCursor.getInt(mCursor.getColumnIndexOrThrow("sequence"));

                    list.add(item);

                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

        return list;
    }

}
