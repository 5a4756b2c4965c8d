/*
 * Wraps an encrypted SQLCipher database file as a shared singleton and reads drug, brand, item,
 * caution and prescribing-note rows into the app's model objects. getInstance loads the native
 * libraries once and builds the instance. Its constructor opens the file with a passphrase from
 * AppSettings into the static database handle, which every query method uses. The brand searches
 * build an ingredient filter, then call getBrandItemsList for each brand row, and that method
 * calls getBrandName for each item, so one search issues several queries per row. Query methods
 * catch each exception, log it and return whatever they had built by then, mostly null when no row
 * matched; updateItemPrice is the only write.
 */
package app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.core.model.Counter;
import app.core.model.Payload;
import app.core.model.PrescribingNote;
import app.core.model.Product;
import app.core.model.LactationCaution;
import app.core.model.PregnancyCaution;
import app.core.model.Caution;

import com.lannofen.pharmabook.Models.BrandItemModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Queries go through the static database field opened in the constructor, not through the helper's
 * own open methods. onCreate and onUpgrade are empty, so this class never creates or migrates a
 * schema; the file must already hold the tables the queries name.
 */
public class PharmaDatabase extends SQLiteOpenHelper {

    /**
     * Set only by getInstance. The constructor is public, so building an object directly also
     * reopens the file and replaces the shared database handle.
     */
    public static PharmaDatabase instance;
    /**
     * One handle shared by all instances and reassigned by each constructor call. If the open
     * fails it keeps its old value, which is null on the first attempt. Each query then throws
     * inside its try block, and the method logs the error and returns its failure value.
     */
    public static SQLiteDatabase database;
    /**
     * Overwritten in the constructor with the value from AppSettings before the file is opened, so
     * this initial value never reaches the open call.
     */
    public static String passphrase = "YOUR_DB_PASSPHRASE";


    public Context context;
    public AppSettings keyProvider;

    /**
     * SQLCipher's native libraries must be loaded before any database is opened, so loadLibs runs
     * before the constructor. Later calls return the first instance and ignore the context they
     * pass.
     */
    public static PharmaDatabase getInstance(Context context){
        if(instance == null){
            SQLiteDatabase.loadLibs(context);
            instance =  new PharmaDatabase(context);
        }
        return instance;
    }

    public PharmaDatabase(Context context) {
        // The helper gets the same file name that is opened below, with schema version 14. Because
        // onUpgrade is empty, a version change has no effect here.
        super(context, "pharmabook_v5.db", null, 14);
        this.context = context;
        keyProvider = new AppSettings(context);

        // Opening Database File
        File file = context.getDatabasePath("pharmabook_v5.db");
        // The stored passphrase replaces the static field and becomes the key for opening the
        // file. A different key than the one the file was written with makes the open throw, which
        // the catch below logs.
        passphrase = keyProvider.getPassphrase();
        try{
            // openOrCreateDatabase creates an empty encrypted file if none exists at the path, so
            // a missing bundled database shows up later as query errors rather than here.
            database = SQLiteDatabase.openOrCreateDatabase(file, passphrase, null);
        }catch (Exception ex){
            Log.e("pharmabook", ex.toString());
        }


    }
    @Override
    public void onCreate(SQLiteDatabase db) {}
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {}

    /**
     * Reads the first row of dbversion and copies only its version column into counter.count.
     * Returns null when the table is empty or the query fails.
     */
    public Counter getDbVersion(){
        String sqlQuery = "SELECT * FROM dbversion";
        Counter counter = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                counter = new Counter();
                // The value is dropped, but getColumnIndexOrThrow still throws if the column is
                // missing. Because counter already exists at that point, a missing id column
                // returns a counter whose count was never read.
                cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                counter.count = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
                cursor.getString(cursor.getColumnIndexOrThrow("updated"));
            }
        } catch (Exception ex1){
            Log.e("pharmabook", "CoreDBVERSION: "+ex1.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return counter;
    }

    /**
     * Returns null when there are no rows. In each PregnancyCaution, title holds the drug id, code the
     * category, count the caution id, label the details and rank the severity.
     */
    public ArrayList<PregnancyCaution> getPregnancyCautions(String drugid){
        // The drug id is bound as an argument. Every category id matched by BETWEEN 4 and 6 is
        // also above 3, so the filter keeps exactly the rows with a category id greater than 3.
        String sqlQuery = "SELECT * FROM pregnancydrugcautions WHERE drugid = ? AND ((pregnancycategoryid > 3) OR (pregnancycategoryid BETWEEN 4 and 6) ) ";
        ArrayList<PregnancyCaution> cautions = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, new String[]{drugid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                cautions = new ArrayList<PregnancyCaution>();
                PregnancyCaution caution = null;
                while (!cursor.isAfterLast()) {
                    caution = new PregnancyCaution();
                    // The row id is read and dropped; only the fields below reach the caution.
                    cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    caution.title = cursor.getString(cursor.getColumnIndexOrThrow("drugid"));
                    caution.code = cursor.getInt(cursor.getColumnIndexOrThrow("pregnancycategoryid"));
                    caution.count = cursor.getInt(cursor.getColumnIndexOrThrow("cautionid"));
                    caution.label = cursor.getString(cursor.getColumnIndexOrThrow("details"));
                    caution.rank = cursor.getInt(cursor.getColumnIndexOrThrow("severity"));

                    // If a read throws partway through, the catch below returns the list with only
                    // the rows added before the failure.
                    cautions.add(caution);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex1){
            Log.e("pharmabook", ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return cautions;
    }
    /**
     * Lactation cautions of one drug, null when there are none. In each LactationCaution, title holds the
     * drug id, code the caution id, count the lactation category, label the details and rank the
     * severity.
     */
    public ArrayList<LactationCaution> getLactationCautions(String drugid){
        // Unlike the pregnancy query, this one has no category filter, so every lactation row of
        // the drug is returned.
        String sqlQuery = "SELECT * FROM lactationdrugcautions WHERE drugid = ?";
        ArrayList<LactationCaution> cautions = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, new String[]{drugid});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                cautions = new ArrayList<LactationCaution>();
                while (!cursor.isAfterLast()) {
                    LactationCaution caution = new LactationCaution();
                    caution.title = cursor.getString(cursor.getColumnIndexOrThrow("drugid"));
                    caution.code = cursor.getInt(cursor.getColumnIndexOrThrow("cautionid"));
                    caution.count = cursor.getInt(cursor.getColumnIndexOrThrow("lactationcategoryid"));
                    caution.label = cursor.getString(cursor.getColumnIndexOrThrow("details"));
                    caution.rank = cursor.getInt(cursor.getColumnIndexOrThrow("severity"));
                    cautions.add(caution);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex1){
            Log.e("pharmabook", ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return cautions;
    }
    /**
     * The int id is concatenated into the SQL. Returns null when no cautions row has that id.
     */
    public Caution getCaution(int cautionid){
        String sqlQuery = "SELECT * FROM cautions WHERE _id = " + cautionid;
        Caution caution = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                caution = new Caution();
                cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                caution.name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                // color takes the icon column. iconcolor is read on the next line and discarded,
                // so callers get no separate colour value.
                caution.color = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
                cursor.getString(cursor.getColumnIndexOrThrow("iconcolor"));

            }
        } catch (Exception ex1){
            Log.e("pharmabook", ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return caution;
    }

    /**
     * Builds one OR group per selected ingredient and joins the groups with AND, so a brand must
     * list every selected ingredient. completematch adds IngredientsCount equal to the number
     * selected, so the brand may hold no others: for ids 7 and 12, a brand "7 12" with a count of
     * 2 matches, and "7 12 30" with a count of 3 does not. A companyId above 0 keeps only that
     * company's brands. An empty selection leaves nothing after WHERE, so the query fails, is
     * logged and null is returned.
     */
    public ArrayList<Product> searchDrugsAdvanced(ArrayList<Payload> selectedDrugs,
                                                  boolean completematch,
                                                  int companyId,
                                                  boolean checkDosageForm,
                                                  String dosageForm,
                                                  int treatedByCompanyId){
        String ingredientWhereClause = "";
        ArrayList<String> queryArgs = new ArrayList<>();
        for (int i = 0; i <= selectedDrugs.size()-1; i++ ){
            Payload cn = selectedDrugs.get(i);
            // Each ingredient adds one OR group: the space-separated id list is the id alone, or
            // starts with, holds or ends with it. For keys "12" and "7" the arguments are "12",
            // "12 %", "% 12 %", "% 12", "7", "7 %", "% 7 %", "% 7", so key 12 does not match 112.
            ingredientWhereClause += "(Ingredients = ? OR Ingredients LIKE ? OR Ingredients LIKE ? OR Ingredients LIKE ? )";
            queryArgs.add(cn.key);
            queryArgs.add(cn.key + " %");
            queryArgs.add("% " + cn.key + " %");
            queryArgs.add("% " + cn.key);
            // AND goes between groups, never after the last one. For two ingredients this yields
            // group AND group.
            if(i < selectedDrugs.size()-1){
                ingredientWhereClause += " AND ";
            }
        }
        String selectQuery = "";
        // Four shapes of the query cover completematch on or off and companyId above 0 or not.
        // Only the ingredient groups use placeholders; the count and the company id are
        // concatenated ints.
        if(completematch){
            if(companyId > 0){
                selectQuery = "SELECT * FROM pak_brands"
                        + " WHERE " + ingredientWhereClause
                        + " AND (IngredientsCount = "+ selectedDrugs.size() +")"
                        + " AND (CompanyId = "+ companyId +")";
            }else{
                selectQuery = "SELECT * FROM pak_brands"
                        + " WHERE " + ingredientWhereClause
                        + " AND (IngredientsCount = "+ selectedDrugs.size() +")";
            }
        }else{
            if(companyId > 0){
                selectQuery = "SELECT * FROM pak_brands WHERE " + ingredientWhereClause + " AND (CompanyId = "+ companyId +")";
            }else{
                selectQuery = "SELECT * FROM pak_brands WHERE " + ingredientWhereClause;
            }
        }

        ArrayList<Product> brands = null;
        Product selectedBrand = null;
        Cursor cursor = null;
        try {
            // The list holds four arguments per ingredient, in the same order as the four ? marks
            // of each group, so the argument list and the clause must be extended together.
            cursor = database.rawQuery(selectQuery, queryArgs.toArray(new String[0]));
            // Returns null when no brand matches. Each row issues further queries: one for the
            // company name, one for the items, and one for each item's brand name.
            if (cursor.getCount() > 0) {
                brands = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Product brand = new Product();

                    brand.key = cursor.getInt(cursor.getColumnIndexOrThrow("BrandId"));
                    brand.name = cursor.getString(cursor.getColumnIndexOrThrow("BrandName"));
                    // description takes the company name from a separate query, and stock keeps
                    // the raw CompanyId. The comparisons below with treatedByCompanyId use stock.
                    brand.description = getCompanyName(cursor.getInt(cursor.getColumnIndexOrThrow("CompanyId")));
                    brand.stock = cursor.getInt(cursor.getColumnIndexOrThrow("CompanyId"));
                    // imageUrl holds the readable ingredient title, not an image reference.
                    brand.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("IngredientsTitle"));

                    // Only the first kept row of treatedByCompanyId is held back as selected; later
                    // rows of that company stay in the list as they are read.
                    if(brand.stock == treatedByCompanyId && selectedBrand == null){
                        brand.selected = true;
                    }
                    // tags are the dosage forms derived from this brand's items.
                    brand.brandItems = getBrandItemsList(brand.key);
                    brand.tags = DrugUtils.dosageFormsOfBrands(brand.brandItems);

                    // With checkDosageForm, a brand is kept only if at least one of its items has
                    // exactly that dosage form. A selected brand that fails the check is dropped,
                    // and the next row of the same company can then become the selected one.
                    if(checkDosageForm){
                        if(hasDosageForm(brand.brandItems, dosageForm)){
                            if(!brand.selected){
                                brands.add(brand);
                            }else{
                                selectedBrand = brand;
                            }
                        }
                    }else {
                        if(!brand.selected){
                            brands.add(brand);
                        }else{
                            selectedBrand = brand;
                        }
                    }
                    cursor.moveToNext();
                }
                // The held brand goes to the front after the loop. With treatedByCompanyId 9 and
                // rows A (company 5), B (9) and C (9), B is held, C is added as read, and the
                // result is B, A, C.
                if(selectedBrand != null){
                    brands.add(0, selectedBrand);
                }
            }
        } catch (Exception ex1){
            Log.e("pharmabook", "Search Drugs Advanced: " + ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return brands;
    }
    /**
     * Uses the same ingredient filter as searchDrugsAdvanced but never restricts by company. Here
     * companyId marks brands as in stock and moves them forward, and treatedByCompanyId picks one
     * brand for the very front.
     */
    public ArrayList<Product> searchAlternateBrands(ArrayList<Payload> drugs,
                                                    boolean completematch,
                                                    boolean checkdosageform,
                                                    String dosageform,
                                                    int companyId,
                                                    int treatedByCompanyId){
        String whereclause = "";
        ArrayList<String> queryArgs = new ArrayList<>();
        for (int i = 0; i <= drugs.size()-1; i++ ){
            Payload cn = drugs.get(i);
            whereclause += "(Ingredients = ? OR Ingredients LIKE ? OR Ingredients LIKE ? OR Ingredients LIKE ? )";
            queryArgs.add(cn.key);
            queryArgs.add(cn.key + " %");
            queryArgs.add("% " + cn.key + " %");
            queryArgs.add("% " + cn.key);
            if(i < drugs.size()-1){
                whereclause += " AND ";
            }
        }
        String selectQuery = "";
        if(completematch){
            // The count clause again requires the brand to hold no ingredients beyond the selected
            // ones.
            selectQuery = "SELECT * FROM pak_brands WHERE " + whereclause + " AND (IngredientsCount = "+ drugs.size() +")";
        }else{
            selectQuery = "SELECT * FROM pak_brands WHERE " + whereclause;
        }
        ArrayList<Product> brands = null;
        Product selectedBrand = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, queryArgs.toArray(new String[0]));
            if (cursor.getCount() > 0) {
                brands = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Product brand = new Product();

                    brand.key = cursor.getInt(cursor.getColumnIndexOrThrow("BrandId"));
                    brand.name = cursor.getString(cursor.getColumnIndexOrThrow("BrandName"));
                    brand.description = getCompanyName(cursor.getInt(cursor.getColumnIndexOrThrow("CompanyId")));

                    brand.stock = cursor.getInt(cursor.getColumnIndexOrThrow("CompanyId"));
                    // The check runs before the dosage-form filter. A brand marked here but later
                    // dropped by that filter leaves selectedBrand null, so a later row of the same
                    // company is marked too.
                    if(brand.stock == treatedByCompanyId && selectedBrand == null){
                        brand.selected = true;
                    }

                    brand.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("IngredientsTitle"));
                    brand.brandItems = getBrandItemsList(brand.key);
                    brand.tags = DrugUtils.dosageFormsOfBrands(brand.brandItems);
                    // Brands without an item in the requested dosage form are skipped whether or
                    // not they are in stock.
                    if(checkdosageform == true){
                        if(hasDosageForm(brand.brandItems, dosageform) == true){
                            // In-stock brands are each inserted at index 0 as read, so later
                            // in-stock rows end up ahead of earlier ones. A brand of companyId
                            // takes this branch even when it is also marked selected, so it is
                            // never held as selectedBrand.
                            if(brand.stock == companyId){
                                brand.inStock = true;
                                brands.add(0, brand);
                            }else{
                                if(!brand.selected){
                                    brands.add(brand);
                                }else{
                                    selectedBrand = brand;
                                }
                            }
                        }
                    }else {
                        if(brand.stock == companyId){
                            brand.inStock = true;
                            brands.add(0, brand);
                        }else{
                            if(!brand.selected){
                                brands.add(brand);
                            }else{
                                selectedBrand = brand;
                            }
                        }
                    }
                    cursor.moveToNext();
                }

                // The held brand goes in front of all in-stock brands. With companyId 3 and
                // treatedByCompanyId 9, rows A (3), B (5), C (3) and D (9) give D, C, A, B.
                if(selectedBrand != null){
                    brands.add(0, selectedBrand);
                }
            }
        } catch (Exception ex1){
            Log.e("pharmabook", "Alternate Search Drugs: " + ex1.toString());
        } finally {
            if(cursor != null){
                cursor.close();
            }
        } return brands;
    }
    /**
     * Matches brands whose whole Ingredients or IngCombination string equals the drug id; no LIKE
     * is used, so a brand combining this drug with others is found only through IngCombination.
     * The inner join supplies the company name in the same query and drops brands whose CompanyId
     * has no row in pak_companies. Returns null when nothing matches.
     */
    public ArrayList<Product> listBrandsByDrugId(String drugid, int companyId, int treatedByCompanyId){
        String selectQuery = "SELECT pak_brands.BrandId"
                + ", pak_brands.BrandName"
                + ", pak_brands.IngredientsTitle"
                + ", pak_companies.CompanyName"
                + ", pak_companies.CompanyId"
                + " FROM pak_brands "
                + " INNER JOIN pak_companies"
                + " ON pak_companies.CompanyId = pak_brands.CompanyId  "
                + "  WHERE (pak_brands.Ingredients = ? OR pak_brands.IngCombination = ?)";
        ArrayList<Product> productbrands = null;
        Product selectedBrand = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, new String[]{drugid, drugid});
            if (cursor.getCount() > 0) {
                productbrands = new ArrayList<>();

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Product productbrand = new Product();
                    productbrand.key = cursor.getInt(cursor.getColumnIndexOrThrow("BrandId"));
                    productbrand.name = cursor.getString(cursor.getColumnIndexOrThrow("BrandName"));
                    productbrand.description = cursor.getString(cursor.getColumnIndexOrThrow("CompanyName"));

                    productbrand.stock = cursor.getInt(cursor.getColumnIndexOrThrow("CompanyId"));
                    productbrand.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("IngredientsTitle"));

                    if(productbrand.stock == treatedByCompanyId && selectedBrand == null){
                        productbrand.selected = true;
                    }

                    productbrand.brandItems = getBrandItemsList(productbrand.key);

                    productbrand.tags = DrugUtils.dosageFormsOfBrands(productbrand.brandItems);
                    //Add Selected Item OnTop
                    if(productbrand.stock == companyId){
                        productbrand.inStock = true;
                        productbrands.add(0, productbrand);
                    }else{
                        if(productbrand.selected){
                            selectedBrand = productbrand;
                        }else{
                            productbrands.add(productbrand);
                        }
                    }
                    cursor.moveToNext();
                }

                if(selectedBrand != null){
                    productbrands.add(0, selectedBrand);
                }
            }
        } catch (Exception ex1){
            Log.e("pharmabook", "ListBrandsByDrugIdSingle: " + ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return productbrands;

    }

    /**
     * Reads only id and title from pharma_folders. Returns null when the id is absent.
     */
    public Payload getDrugById(String drugid){
        String sqlQuery = "SELECT * FROM pharma_folders WHERE id = ?";
        Payload drug = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, new String[]{drugid});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                drug = new Payload();

                drug.key = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                drug.name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            }
        } catch (Exception ex1){
            Log.e("pharmabook", "GetDrugById: " + ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return drug;
    }
    /**
     * Like getDrugById, with the monograph JSON ({"body":[{"_id":..,"body_html":..}]}) in json.
     * A missing or unparsable monograph leaves json null.
     */
    public Payload getDrugDetailsById(String drugid){
        Payload drug = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM pharma_folders WHERE id = ?", new String[]{drugid});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                drug = new Payload();
                drug.key = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                drug.name = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                // drug is already assigned before this parse, so when the monograph is null or not
                // valid JSON the exception is caught and the drug is still returned with key and
                // name.
                drug.json = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("monograph")));
            }
        } catch (Exception ex1){
            Log.e("pharmabook", "GetDrugDetailsById: " + ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return drug;
    }
    /**
     * The int id is concatenated into the SQL. Returns null when no brand has that id or the query
     * fails.
     */
    public String getBrandName(int itemid){
        String sqlQuery = "SELECt BrandName from pak_brands WHERE BrandId = "+ itemid;
        String name = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndexOrThrow("BrandName"));
            }
        } catch (Exception ex1){
            Log.e("pharmabook", "GetBrandName: " + ex1.toString());
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return name;
    }

    /**
     * Joins the company to get its name, then fills ingredients, items and prescribing notes
     * through further queries. Returns null when the id is absent; a failure after construction
     * returns the partly filled product.
     */
    public Product getBrandById(int itemid){
        String sqlQuery = "SELECT "
                + "pak_brands.BrandId"
                + ", pak_brands.BrandName"
                + ", pak_brands.ItemCategoryId"
                + ", pak_brands.Ingredients"
                + ", pak_brands.IngredientsTitle"
                + ", pak_companies.CompanyName"
                + " FROM pak_brands "
                + " INNER JOIN pak_companies"
                + " ON pak_companies.CompanyId = pak_brands.CompanyId  "
                + "  WHERE pak_brands.BrandId = " + itemid;
        Product productbrand = null;
        Cursor cursor = null;

        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                productbrand = new Product();
                productbrand.key = cursor.getInt(cursor.getColumnIndexOrThrow("BrandId"));
                productbrand.name = cursor.getString(cursor.getColumnIndexOrThrow("BrandName"));
                productbrand.description = cursor.getString(cursor.getColumnIndexOrThrow("CompanyName"));
                // imageUrl holds the space-separated ingredient ids and category holds their
                // readable title. quantity holds ItemCategoryId, which selects the prescribing
                // notes below.
                productbrand.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("Ingredients"));
                productbrand.category = cursor.getString(cursor.getColumnIndexOrThrow("IngredientsTitle"));

                productbrand.quantity = cursor.getInt(cursor.getColumnIndexOrThrow("ItemCategoryId"));
                // Ingredients "12 7" leads to getDrugById("12") and getDrugById("7"). An id with
                // no row adds null to subcategories, and a null Ingredients value throws here,
                // which skips items and notes.
                String[] array = productbrand.imageUrl.split(" ");
                for(int i=0; i<array.length; i++){
                    Payload cn = getDrugById(array[i].trim());
                    productbrand.subcategories.add(cn);
                }
                productbrand.brandItems = getBrandItemsList(productbrand.key);
                productbrand.tags = DrugUtils.dosageFormsOfBrands(productbrand.brandItems);
                // reviews stays null when the category has no type 3 notes.
                productbrand.reviews = getPrescriptions(productbrand.quantity);
            }
        } catch (Exception ex1){
            Log.e("pharmabook", "GetBrandById: " + ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return productbrand;
    }
    /**
     * Items come sorted by DosageForm. Returns an empty list when the brand has no items.
     */
    public ArrayList<BrandItemModel> getBrandItemsList(int brandid){
        String selectQuery = "SELECT * FROM pak_Items "
                + " WHERE pak_Items.BrandId = " + brandid
                + " ORDER BY pak_Items.DosageForm ASC";
        ArrayList<BrandItemModel> bitems = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    BrandItemModel bi = new BrandItemModel();

                    bi.id = cursor.getInt(cursor.getColumnIndexOrThrow("ItemId"));
                    bi.brandid = cursor.getInt(cursor.getColumnIndexOrThrow("BrandId"));
                    bi.brandextension =  cursor.getString(cursor.getColumnIndexOrThrow("BrandExtension"));

                    bi.dosageform = cursor.getString(cursor.getColumnIndexOrThrow("DosageForm"));
                    bi.dosageformextension = cursor.getString(cursor.getColumnIndexOrThrow("DosageFormExtension"));
                    bi.packing = cursor.getString(cursor.getColumnIndexOrThrow("PackSize"));
                    bi.strength = cursor.getString(cursor.getColumnIndexOrThrow("Strength"));
                    bi.strengthint = cursor.getInt(cursor.getColumnIndexOrThrow("StrengthInt"));

                    bi.strengthunit = cursor.getString(cursor.getColumnIndexOrThrow("StrengthUnit"));
                    bi.quantity =cursor.getInt(cursor.getColumnIndexOrThrow("Quantity"));
                    bi.registration = cursor.getString(cursor.getColumnIndexOrThrow("RegistrationNumber"));
                    bi.price = cursor.getFloat(cursor.getColumnIndexOrThrow("RetailPrice"));
                    // Rounds price per unit to one decimal by formatting and parsing back.
                    // Locale.US keeps the dot as the separator so parseFloat reads it on any
                    // device locale. Price 125 for quantity 30 gives 4.1666, formatted as "4.2",
                    // parsed as 4.2.
                    bi.priceperunit = Float.parseFloat(String.format(Locale.US, "%.1f", bi.price / bi.quantity));
                    String datetimeTaken = cursor.getString(cursor.getColumnIndexOrThrow("updated"));
                    // The pattern uses the device's default time zone. A null or differently
                    // shaped value throws; since the catch sits outside the loop, the list
                    // returned holds only the items read before that row.
                    bi.updated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetimeTaken);

                    bi.brandname = getBrandName(bi.brandid);
                    bitems.add(bi);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex1){
            Log.e("pharmabook", "ListBrandItems: " + ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return bitems;

    }

    /**
     * Exact, case-sensitive comparison against each item's dosage form; an empty list gives false.
     * This method has no catch, so an item with a null dosage form throws into the caller's try
     * block.
     */
    public boolean hasDosageForm(ArrayList<BrandItemModel> items, String dosageform){
        boolean hit = false;
        for (BrandItemModel bi : items) {
            if(bi.dosageform.equals(dosageform)){
                hit = true;
                break;
            }
        }
        return hit;
    }

    /**
     * Unlike getItemById, this method does not check the row count, and the item is created before
     * the cursor moves. When no row exists or the date fails to parse, a non-null item with unset
     * fields is returned. Only price and updated are filled.
     */
    public BrandItemModel getItemPrice(int itemid){
        String sqlQuery = "SELECT * FROM pak_Items WHERE ItemId = " + itemid;
        BrandItemModel item = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            item = new BrandItemModel();
            cursor.moveToFirst();

            String datetimeTaken = cursor.getString(cursor.getColumnIndexOrThrow("updated"));
            item.price = cursor.getFloat(cursor.getColumnIndexOrThrow("RetailPrice"));
            item.updated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetimeTaken);
        } catch (Exception ex1){
            Log.e("pharmabook", ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return item;
    }

    /**
     * Fills the same fields as getBrandItemsList does for one item, including the rounded price
     * per unit and the brand name. Returns null when the id is absent; a failure after
     * construction returns the partly filled item.
     */
    public BrandItemModel getItemById(int itemid){
        String sqlQuery = "SELECT * FROM pak_items WHERE ItemId = " + itemid;
        BrandItemModel item = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sqlQuery, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                item = new BrandItemModel();

                item.id = cursor.getInt(cursor.getColumnIndexOrThrow("ItemId"));
                item.brandid = cursor.getInt(cursor.getColumnIndexOrThrow("BrandId"));
                item.brandextension =  cursor.getString(cursor.getColumnIndexOrThrow("BrandExtension"));

                item.dosageform = cursor.getString(cursor.getColumnIndexOrThrow("DosageForm"));
                item.dosageformextension = cursor.getString(cursor.getColumnIndexOrThrow("DosageFormExtension"));
                item.packing = cursor.getString(cursor.getColumnIndexOrThrow("PackSize"));
                item.strength = cursor.getString(cursor.getColumnIndexOrThrow("Strength"));
                item.strengthint = cursor.getInt(cursor.getColumnIndexOrThrow("StrengthInt"));

                item.strengthunit = cursor.getString(cursor.getColumnIndexOrThrow("StrengthUnit"));
                item.quantity =cursor.getInt(cursor.getColumnIndexOrThrow("Quantity"));
                item.registration = cursor.getString(cursor.getColumnIndexOrThrow("RegistrationNumber"));
                item.price = cursor.getFloat(cursor.getColumnIndexOrThrow("RetailPrice"));
                item.priceperunit = Float.parseFloat(String.format(Locale.US, "%.1f", item.price / item.quantity));
                String datetimeTaken = cursor.getString(cursor.getColumnIndexOrThrow("updated"));
                item.updated = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetimeTaken);

                item.brandname = getBrandName(item.brandid);
            }
        } catch (Exception ex1){
            Log.e("pharmabook", ex1.toString());
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return item;
    }

    /**
     * Writes item.newprice, not item.price, together with the formatted updated time, to the row
     * whose ItemId equals item.id. Returns the number of rows changed, which is 0 when the id is
     * absent, or -1 when the update throws.
     */
    public long updateItemPrice(BrandItemModel item){
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("RetailPrice", item.newprice);
        //Updating LastUpdated Format
        String datetimeTaken = DrugUtils.formatDateTime(item.updated);
        contentvalues.put("updated", datetimeTaken);


        long result = -1;
        try {
            //update query...
            result = database.update("pak_Items", contentvalues, "ItemId=" + item.id, null);
        } catch (Exception ex1) {
            Log.e("pharmabook", "UpdateItemPrice: " + ex1.toString());
        }
        return result;
    }
    /**
     * Only rows with prescription type 3 are read, so the ORDER BY on that column leaves their
     * order to SQLite. key holds the type id, which is therefore 3 for every note. Returns null
     * when there are none.
     */
    public ArrayList<PrescribingNote> getPrescriptions(int itemcategoryid){
        String selectQuery = "SELECT * FROM pak_prescription" +
                " WHERE (itemcategoryid = " + itemcategoryid + ") AND (prescriptiontypeid = 3)" +
                " ORDER BY prescriptiontypeid ASC";
        ArrayList<PrescribingNote> reviews = null;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
            if (cursor.getCount() > 0) {
                reviews = new ArrayList<>();

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PrescribingNote cn = new PrescribingNote();
                    cursor.getInt(cursor.getColumnIndexOrThrow("PrescriptionId"));
                    cn.key = cursor.getInt(cursor.getColumnIndexOrThrow("PrescriptionTypeId"));
                    cn.name = cursor.getString(cursor.getColumnIndexOrThrow("PrescriptionText"));
                    reviews.add(cn);

                    //get the next items
                    cursor.moveToNext();
                }
            }
        }catch (Exception ex) {
            Log.e("pharmabook", ex.toString());
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return reviews;
    }
    /**
     * Returns an empty string rather than null when the company is missing or the query fails, so
     * the search methods always set a non-null description from it.
     */
    public String getCompanyName(int companyid){
        String name = "";
        String selectQuery = "SELECT * FROM pak_companies WHERE CompanyId = " + companyid;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(selectQuery, null);
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                name = cursor.getString(cursor.getColumnIndexOrThrow("CompanyName"));
            }
        } catch (Exception ex) {
            Log.e("pharmabook", "Company Name: " + ex.toString());
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return name;
    }
}
