/*
 * Holds one priced brand item as stored in the Firestore ItemPrices collection, with public fields
 * that Firestore maps by name; VerifypricesActivity queries this collection on the updatable
 * field.
 */
package com.lannofen.pharmabook.Models;

import androidx.annotation.Keep;

import com.google.firebase.firestore.ServerTimestamp;

import java.util.Date;

@Keep
public class BrandItemModel {

    public int id;
    public int brandid;
    public String brandname;
    public String displayname;
    public String strength;
    public String strengthunit;
    public int strengthint;
    public String packing;
    public String dosageform;
    public String dosageformextension;
    public String brandextension;
    public String registration;

    public float price;
    public String newprice;
    public float priceperunit;
    public boolean updatable;

    public boolean isselected;
    public int quantity;
    public boolean istodayupdated;

    public String email;

    /**
     * When this field is null at write time, Firestore fills in the server's time.
     */
    @ServerTimestamp
    public Date updated;

    public static final String COLLECTION_ITEMPRICES = "ItemPrices";

    /**
     * Firestore's object mapping needs this public no-argument constructor to build instances from
     * documents.
     */
    public BrandItemModel(){}
}
