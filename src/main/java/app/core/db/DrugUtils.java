/*
 * Static helpers for formatting dates, normalizing strength strings and narrowing Product groups
 * by dosage form and/or strength. filterBrands cuts each group's brandItems down to the matches,
 * then uses cheapestBrand and dosageFormsOfBrands to reset that group's price, rating and tags
 * before sorting the groups that remain. distinctStrengths and dosageFormsOfGroups build the value
 * lists that filterBrands compares against, with strengths in normalized form. sortOrderLabel and
 * sortEnabled are shared static state that no method in this class reads.
 */
package app.core.db;

import android.content.Context;
import android.util.Log;

import app.core.model.Product;

import com.lannofen.pharmabook.Models.BrandItemModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DrugUtils {


	public static String sortOrderLabel="Low to high price";
	public static boolean sortEnabled=false;

	public static String formatDateTime(Date normalDate)
	{
		String formattedDate="";
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads. A null date throws inside the try, and the method returns the empty string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try
		{
			formattedDate= sdf.format(normalDate);
		}catch (Exception e){Log.e("pharmabook", e.toString());}

		return  formattedDate;
	}

	public static String formatDate(Date normalDate)
	{
		String formattedDate="";
		// Same pattern as formatDateTime, date part only; it also returns the empty string on a
		// null date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			formattedDate= sdf.format(normalDate);
		}catch (Exception e){Log.e("pharmabook", e.toString());}

		return  formattedDate;
	}

	/**
	 * Among matching items, this keeps the smallest priceperunit. Ties keep the earliest item. When
	 * both filters are given, only dosageForm is compared. If nothing qualifies, a new empty
	 * BrandItemModel is returned.
	 */
	public static BrandItemModel cheapestBrand(ArrayList<BrandItemModel> items, String dosageForm, String strength)
	{
		BrandItemModel cheapestBrand=new BrandItemModel();
		// Starting at Float.MAX_VALUE lets the first matching item with an ordinary price replace
		// the empty model.
		float highestAmountBrand=Float.MAX_VALUE;
		if(dosageForm!=null && strength!=null){
			for (BrandItemModel brandItem:items)
			{
				if(dosageForm.equals(brandItem.dosageform))
				{
					float price=brandItem.priceperunit;
					if(price < highestAmountBrand)
					{
						highestAmountBrand=price;
						cheapestBrand=brandItem;
					}

				}
			}
		}else{
			if (dosageForm != null) {
				for (BrandItemModel brandItem : items) {
					if (dosageForm.equals(brandItem.dosageform)) {
						float price = brandItem.priceperunit;
						if (price < highestAmountBrand) {
							highestAmountBrand = price;
							cheapestBrand = brandItem;
						}

					}
				}
			}else if (strength != null) {
				for (BrandItemModel brandItem : items) {
					// The caller's strength is compared with the normalized item strength, so it
					// must already be normalized to match.
					if(strength.equals(normalizeStrength(brandItem.strength)))
					{
						float price=brandItem.priceperunit;
						if(price < highestAmountBrand)
						{
							highestAmountBrand=price;
							cheapestBrand=brandItem;
						}

					}
				}
			} else {
				// With neither filter, every item competes on price.
				for (BrandItemModel brandItem : items) {
					float price=brandItem.priceperunit;
					if(price < highestAmountBrand)
					{
						highestAmountBrand=price;
						cheapestBrand=brandItem;
					}
				}
			}
		}

		return cheapestBrand;

	}

	/**
	 * Example: " 500 MG " becomes "500mg". A null argument throws NullPointerException.
	 */
	public static String normalizeStrength(String strength) {
		return strength.trim()
				.toLowerCase()
				.replaceAll("\\s+", ""); // removes ALL whitespace characters
	}

	/**
	 * Checks only that the file exists, not that it can be opened.
	 */
	public static boolean databaseExists(Context context,String databaseName) {
		File dbFile = context.getDatabasePath(databaseName);
		return dbFile.exists();
	}

	/**
	 * Collects distinct dosage forms across all groups in first-seen order. A null dosage form can
	 * appear once, because ArrayList.contains handles null.
	 */
	public static ArrayList<String> dosageFormsOfGroups(ArrayList<Product> products) {

		ArrayList<String> dosageForms=new ArrayList<>();

		for(Product product:products)
		{
			ArrayList<BrandItemModel> items=product.brandItems;

			for(BrandItemModel item:items)
			{
				String dosageForm=item.dosageform;
				if(!dosageForms.contains(dosageForm)) dosageForms.add(dosageForm);
			}

		}

		return dosageForms;

	}


	public static ArrayList<String> dosageFormsOfBrands(ArrayList<BrandItemModel> items) {

		ArrayList<String> dosageForms=new ArrayList<>();

			for(BrandItemModel item:items)
			{
				String dosageForm=item.dosageform;
				if(!dosageForms.contains(dosageForm)) dosageForms.add(dosageForm);
			}

		return dosageForms;

	}

	/**
	 * The list holds strengths. Raw strings that are null or longer than 19 characters (whitespace
	 * counted) are skipped before normalizing. Example: "10 mg" and "10MG" both become "10mg" and
	 * are listed once. The method returns null, not an empty list, when nothing qualifies.
	 */
	public static ArrayList<String> distinctStrengths(ArrayList<Product> products) {

		ArrayList<String> dosageForms=new ArrayList<>();

		for(Product product:products)
		{
			ArrayList<BrandItemModel> items=product.brandItems;

			for(BrandItemModel item:items)
			{
				if (item.strength==null || item.strength.length() > 19)
					continue;

				String dosageForm=normalizeStrength(item.strength);
				if(!dosageForms.contains(dosageForm)) dosageForms.add(dosageForm);
			}

		}

		if(dosageForms.size()<1) return null;

		return dosageForms;

	}

	/**
	 * Mutates the Product objects passed in: matching groups get their brandItems replaced, so a
	 * later call on the same objects only sees items left over from this one. The method returns
	 * null when no group matches, and also when both filters are null.
	 */
	public static ArrayList<Product> filterBrands(ArrayList<Product> products, String dosageForm, String strength)
	{
		ArrayList<Product> filteredProducts= new ArrayList<>();
		if(dosageForm!=null && strength!=null){
			for (Product group:products)
			{
				ArrayList<BrandItemModel> items=group.brandItems;
				ArrayList<BrandItemModel> filteredBrandItems=new ArrayList<>();
				for(BrandItemModel brandItem:items)
				{
					if(brandItem.strength!=null) {
						String st = normalizeStrength(brandItem.strength);
						String df = brandItem.dosageform;
						// Normalizing is idempotent, so repeating it on each item leaves strength
						// unchanged after the first pass.
						strength=normalizeStrength(strength);
						if (st.equals(strength) && dosageForm.equals(df)) {
							filteredBrandItems.add(brandItem);
						}
					}
				}

				if(filteredBrandItems.size()>0)
				{
					// All items here already match, so cheapestBrand, which compares only
					// dosageForm when both filters are set, just picks the lowest price among
					// them.
					BrandItemModel cheapestBrand=cheapestBrand(filteredBrandItems,dosageForm,strength);
					group.price=cheapestBrand.priceperunit;
					// The group's price becomes the cheapest item's priceperunit, and its rating
					// becomes that item's quantity.
					group.rating=cheapestBrand.quantity;
					group.brandItems=filteredBrandItems;
					// In this branch every kept item shares one dosage form, so tags has a single
					// entry.
					group.tags=dosageFormsOfBrands(group.brandItems);
					filteredProducts.add(group);
				}

			}
		}else{
			// Strength is ignored here, so items with any strength, including null, can match.
			if (dosageForm != null) {
				for (Product group : products) {
					ArrayList<BrandItemModel> items = group.brandItems;
					ArrayList<BrandItemModel> filteredBrandItems = new ArrayList<>();
					for (BrandItemModel brandItem : items) {
						if (dosageForm.equals(brandItem.dosageform)) {
							filteredBrandItems.add(brandItem);
						}
					}

					if (filteredBrandItems.size() > 0) {
						BrandItemModel cheapestBrand = cheapestBrand(filteredBrandItems, dosageForm, strength);
						group.price = cheapestBrand.priceperunit;
						group.rating = cheapestBrand.quantity;
						group.brandItems = filteredBrandItems;
						group.tags = dosageFormsOfBrands(group.brandItems);
						filteredProducts.add(group);
					}

				}
			}else if(strength!=null)
			{
				for (Product group:products)
				{
					ArrayList<BrandItemModel> items=group.brandItems;
					ArrayList<BrandItemModel> filteredBrandItems=new ArrayList<>();
					for(BrandItemModel brandItem:items)
					{
						// strength comes normalized from distinctStrengths, so the item's is too.
						if(normalizeStrength(brandItem.strength).equals(strength))
						{
							filteredBrandItems.add(brandItem);
						}
					}

					if(filteredBrandItems.size()>0)
					{
						BrandItemModel cheapestBrand=cheapestBrand(filteredBrandItems,dosageForm,strength);
						group.price=cheapestBrand.priceperunit;
						group.rating=cheapestBrand.quantity;
						group.brandItems=filteredBrandItems;
						group.tags=dosageFormsOfBrands(group.brandItems);
						filteredProducts.add(group);
					}

				}
			}

		}
		if(filteredProducts.size()>0){
			// Orders the groups with Product's own compareTo.
			Collections.sort(filteredProducts);
		}
		else {
			// The method returns null, not an empty list, when no group survives.
			filteredProducts=null;
		}

		return filteredProducts;
	}

}
