/*
 * Holds one trend record, either for the Firestore Trending collection or as a per-city row built
 * in TrendingdetailsActivity. Serializable lets it travel as an Intent extra.
 */
package com.lannofen.pharmabook.Models;

import androidx.annotation.Keep;

import com.google.firebase.firestore.ServerTimestamp;

import java.io.Serializable;
import java.util.Date;

@Keep
public class TrendingModel implements Serializable {

    public int id;
    public int brandid;
    public String brandname;
    public String city_name;
    public String created;
    public int trend_count;

    public String email;

    @ServerTimestamp
    public Date datetime;

    public static final String COLLECTION_TRENDING = "Trending";

    public TrendingModel(){

    }
}
