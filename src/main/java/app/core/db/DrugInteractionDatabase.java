/*
 * Opens an encrypted SQLCipher database file through a singleton, keyed by a passphrase from
 * AppSettings, and runs queries against a selected-drugs table, a drugs table, a warnings table
 * and an interactions view. getInstance loads the native libraries before the first construction,
 * and the constructor opens the file into the static database field that every query method reads,
 * so getInstance must run before any query. getInteractions walks the view, fetches each row's
 * warning through getInteractionInfo, and uses isDuplicatePair to drop a pair already listed in
 * either order. Query failures are logged and turn into null results or no-ops instead of
 * exceptions.
 */
package app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.core.model.Form;
import app.core.model.InteractionInfo;
import app.core.model.Interaction;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Local SQLCipher helper for drug-interaction data.
 */
public class DrugInteractionDatabase extends SQLiteOpenHelper {
	/**
	 * Table and column names are filled in by the constructor and concatenated into SQL text, so
	 * they must match the schema inside the opened file.
	 */
	public String tableName_selected_drugs, drugIdColumnName, titleColumnName,primaryKeyName;
	public String alternateTitleColumnName,genericNameColumnName;
	public String interactionWarningTableName,mainDrugIdColumnName,interactionTitle,interaction_view_name;
	public String secondDrugId,firstDrugId,docIdColumnName,severityColumnName,evidenceColumnName,onsetColumnName,monographColumnName;
	// Drug list searched by GenericSearchAdapter and mapped from pharmabook drugs by maindrug_id.
	public String tableName;
	/**
	 * Static and set only by the constructor; if opening fails it stays as it was, and a null here
	 * makes each query throw inside its own try, where the error is logged.
	 */
	public static SQLiteDatabase database;
	
	/**
	 * Holds the first helper built by getInstance; later calls return it whatever Context they
	 * pass.
	 */
	public static DrugInteractionDatabase instance=null;
	public Context context;
	private static final int DATABASE_VERSION = 11;

	/**
	 * The constructor overwrites this with the passphrase from AppSettings before the file is
	 * opened.
	 */
	public static String dbKey  = "@123@Eme2qyy";
	public AppSettings keyHelper;

	public DrugInteractionDatabase(Context context) {
		super(context, "druginteraction.db", null, DATABASE_VERSION);

		
		 this.context=context;
		 tableName_selected_drugs = "selected_drugs";
		 drugIdColumnName="drug_id";
		 titleColumnName="title";
		 genericNameColumnName="drug_generic_name";
		 
		 primaryKeyName="drug_id";
		 alternateTitleColumnName="title";
		 tableName="drugs";
		 
	 interactionWarningTableName="int_warn_mono";
mainDrugIdColumnName="maindrug_id";
interactionTitle="title";
interaction_view_name="v_interactions_full";
firstDrugId="screening_item_id_1";
secondDrugId="screening_item_id_2";
docIdColumnName="doc_id";
severityColumnName="severity";
evidenceColumnName="evidence";
onsetColumnName="onset";
monographColumnName="monograph";
		 keyHelper=new AppSettings(context);
		 File databasePath = context.getDatabasePath("druginteraction.db");
		{
			try {
				// The passphrase becomes the SQLCipher key. A passphrase that does not match the
				// one the file was created with makes the open fail, and that failure is only
				// logged.
				dbKey= keyHelper.getPassphrase();
				database = SQLiteDatabase.openOrCreateDatabase(databasePath, dbKey, null);
				}catch (Exception e) {
	              Log.e("pharmabook", "Database Helper Constructor: "+e.toString());
	                        }
		}
	}

	public static DrugInteractionDatabase getInstance(Context context){
		if(instance == null){
			// The SQLCipher native libraries must be loaded before any database call, so this runs
			// once, just before the first construction.
			SQLiteDatabase.loadLibs(context);
			instance = new DrugInteractionDatabase(context);
		}
		return instance;
	}

	/**
	 * Both callbacks are empty. The constructor opens the file itself with openOrCreateDatabase,
	 * so no schema is created or migrated through them.
	 */
	@Override
	public void onCreate(SQLiteDatabase dbs) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

	} 
	
	/**
	 * Deletes every row of selected_drugs; errors are logged and not rethrown.
	 */
	public void clearSelectedDrugs() {
		

		String query = "DELETE FROM "+tableName_selected_drugs; 
        try  
        { 
        	database.execSQL(query);      
        } 
      
        catch (Exception e) { 
            Log.e("pharmabook", e.toString()); 
        }
		
		
	} 
	public InteractionInfo getInteractionInfo(int doc_id ){
		 

         InteractionInfo item=null;
		 Cursor cursor = null; 
		       
            // doc_id is an int, so only digits are concatenated into the statement.
            String query="SELECT * FROM "+interactionWarningTableName+" WHERE "+docIdColumnName+" = "+doc_id;

	      try { 
	         cursor = database.rawQuery(query, null); 
	    	 
	    	     	    	 
	    	  // Only the first matching row is read. With no row, or on any error, item stays
	    	  // null, and getInteractions treats that as "no warning".
	    	  if(cursor.getCount()>0){


	    		  cursor.moveToFirst();
	    		  item = new InteractionInfo();  
	    		  int docOs=cursor.getColumnIndexOrThrow(docIdColumnName);
	    		  int severityOs=cursor.getColumnIndexOrThrow(this.severityColumnName);
	    		  int evidenceOs=cursor.getColumnIndexOrThrow(evidenceColumnName);
	    		 int onsetOs=cursor.getColumnIndexOrThrow(this.onsetColumnName);
	    		 int monographOs=cursor.getColumnIndexOrThrow(this.monographColumnName);
                   // doc id and evidence are read but not stored
                   cursor.getInt(docOs);
	    		  // The InteractionInfo fields carry interaction data: min holds severity, max holds
	    		  // onset, and label holds the monograph text.
	    		  item.min=cursor.getInt(severityOs);
	    		  cursor.getInt(evidenceOs);
	    			  item.max=cursor.getInt(onsetOs);
	    			  item.label = cursor.getString(monographOs);


	    		  
	    	  } 
	    
	        
        } 
          
        catch (Exception e) { 
            Log.e("pharmabook", e.toString()); 
        } 
        
        finally
        {
       	  // The cursor is closed in every case, including after a logged exception.
       	  if( cursor!=null) cursor.close();     	 
        }
		
        return item;  
		
	}

	/**
	 * Returns the interaction drug whose maindrug_id is this pharmabook drug id, or null.
	 */
	public Form getSelectedFormByDrugId(String drugid){
		Form form=null;
		Cursor cursor=null;
		// The drug id goes in as a bound argument, not concatenated text.
		String query="SELECT * FROM "+tableName+" WHERE "+mainDrugIdColumnName+" = ?";
		try {
			cursor = database.rawQuery(query, new String[]{drugid});
			if(cursor.getCount()>0){
				cursor.moveToFirst();
				form = new Form();
				// key comes from the drug_id column and name from the title column of the first
				// match.
				form.key = cursor.getInt(cursor.getColumnIndexOrThrow(primaryKeyName));
				form.name = cursor.getString(cursor.getColumnIndexOrThrow(alternateTitleColumnName));
			}
		} catch (Exception e) {
			Log.e("pharmabook", e.toString());
		} finally {
			if( cursor!=null) cursor.close();
		}
		return form;
	}

	/**
	 * Adds one row. The row id returned by insert is ignored, and exceptions are only logged.
	 */
	public void insertSelectedDrugs(int drugid, String title){
		try {
			ContentValues values = new ContentValues();
			values.put(drugIdColumnName, drugid);
			values.put(titleColumnName, title);
			database.insert(tableName_selected_drugs, null, values);
		} catch (Exception e) {
			Log.e("pharmabook", "InsertSelectedDrugs: " + e.getMessage());
		}
	}

	/**
	 * Returns true when pairTitle equals an existing name exactly, or when its halves swapped
	 * around the colon equal an existing name once all whitespace is stripped from both. Example:
	 * existing "B : A" and pairTitle "A : B" give reverseValue " B:A " and the stripped forms
	 * "B:A" and "B:A", so it is a duplicate. An empty list returns false without splitting
	 * further.
	 */
	public boolean isDuplicatePair(ArrayList<Interaction> interactionList, String pairTitle) {
		String[] actualArray = pairTitle.split(":");

		for (Interaction schedule : interactionList) {
			if (schedule.name.equals(pairTitle)) {
				return true;
			}

			String reverseValue = actualArray[1] + ":" + actualArray[0];
			String existingTitleNoSpace = schedule.name.replaceAll("\\s+", "");
			String reversedTitleNoSpace = reverseValue.replaceAll("\\s+", "");

			if (existingTitleNoSpace.equals(reversedTitleNoSpace)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns null when the view has no rows or the query fails before any row is read. If an
	 * exception occurs mid-loop, the rows already collected are still returned.
	 */
	public ArrayList<Interaction> getInteractions(){

		ArrayList<Interaction> relations=null;
		Cursor cursor=null;

		String query="SELECT * FROM "+interaction_view_name;

		Interaction interactionSchedule=null;
		try { 
			cursor = database.rawQuery(query, null);

			if(cursor.getCount()>0){

				cursor.moveToFirst();

				// The list is created only once rows exist, so an empty view gives null and not an
				// empty list.
				relations= new ArrayList();
				int firstIntId=cursor.getColumnIndexOrThrow(firstDrugId);
				int secondIntId=cursor.getColumnIndexOrThrow(secondDrugId);
				int interaction_title=cursor.getColumnIndexOrThrow(interactionTitle);
				int doc_id=cursor.getColumnIndexOrThrow(docIdColumnName);

				while(!cursor.isAfterLast()){

					interactionSchedule = new Interaction();

					// drug ids are read but not stored
					cursor.getInt(firstIntId);
					cursor.getInt(secondIntId);
					interactionSchedule.name=  cursor.getString(interaction_title);

					int doc_Id = cursor.getInt(doc_id);

					// A pair with no warning row (pr null) is skipped.
					InteractionInfo pr = getInteractionInfo(doc_Id);
					// The cursor must advance before continue; otherwise the loop would re-read
					// the same row forever.
					if (pr == null) { cursor.moveToNext(); continue; }

					interactionSchedule.range = pr;
					// priority takes the severity value held in min.
					interactionSchedule.priority=pr.min;

					// The first occurrence of a pair in view order is kept, and later reversed
					// copies are dropped.
					if (!isDuplicatePair(relations, interactionSchedule.name)) {
						relations.add(interactionSchedule);
					}

					cursor.moveToNext();

				}



			}	    	 	    	  
 	    
 	        
         } 
           
         catch (Exception e) { 
             Log.e("pharmabook", e.toString());
         }
         
         finally
         {
        	  if( cursor!=null) cursor.close();
        	  
         }
         
		return relations;
		
	}



}
