/*
 * Catalogue item with price, stock, rating, tags and child lists of Payload, BrandItemModel and
 * PrescribingNote entries, each list starting empty. Its compareTo reads the shared
 * DrugUtils.sortOrderLabel on every call, so sorting a Product list gives ascending or descending
 * price depending on that label at sort time.
 */
package app.core.model;

import app.core.db.DrugUtils;

import com.lannofen.pharmabook.Models.BrandItemModel;

import java.util.ArrayList;

public class Product implements Comparable {

    public int key;
    public String name;
    public String category;
    public String imageUrl;
    public String description;
    public float price;
    public int quantity;
    public boolean inStock;
    public int stock;
    public boolean selected = false;
    public int rating;

    public ArrayList<Payload> subcategories = new ArrayList<>();
    public ArrayList<BrandItemModel> brandItems = new ArrayList<>();
    public ArrayList<PrescribingNote> reviews = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();

    /* Orders by price, ascending or descending depending on the chosen sort order */
    @Override
    public int compareTo(Object o) {
        Product v = (Product) o;
        // Only the exact label "Low to high price" gives ascending order; any other value reverses
        // it. Example: 5.0 against 9.5 returns -1 here but 1 in the other branch, and equal prices
        // return 0.
        if (DrugUtils.sortOrderLabel.equals("Low to high price")) {
            if(price > v.price) {
                return 1;
            }
            if(price < v.price) {
                return -1;
            }
        } else {
            if(price > v.price) {
                return -1;
            }
            if(price < v.price) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
