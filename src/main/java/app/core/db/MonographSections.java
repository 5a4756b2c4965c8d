/*
 * Maps monograph section numbers to display titles in a static map that the constructor fills. The
 * map is empty until an instance is created. Each construction puts the same 13 entries again, so
 * the map ends up unchanged. Number 13 has no entry, so looking it up gives null.
 */
package app.core.db;

import java.util.HashMap;
import java.util.Map;

public class MonographSections {
	
	public static Map<Integer, String> mMonographSectionTitleMap =new HashMap<Integer, String>();;
	public MonographSections(){
		
		mMonographSectionTitleMap.put(1, "Top");
		mMonographSectionTitleMap.put(2, "Adult dosage & indication");
		mMonographSectionTitleMap.put(3, "Peds dosage & indication");
		mMonographSectionTitleMap.put(4, "Dosage adjustment");
		mMonographSectionTitleMap.put(5, "Indication");
		mMonographSectionTitleMap.put(6, "Pregnancy & lactation");
		mMonographSectionTitleMap.put(7, "Mechanism of action");
		mMonographSectionTitleMap.put(8, "Side effects");
		mMonographSectionTitleMap.put(9, "Interactions");
		mMonographSectionTitleMap.put(10, "Warning & contraindication");
		mMonographSectionTitleMap.put(11, "General considerations");
		mMonographSectionTitleMap.put(12, "Monitoring parameters");
		mMonographSectionTitleMap.put(14, "Practice insights");

	}

}
