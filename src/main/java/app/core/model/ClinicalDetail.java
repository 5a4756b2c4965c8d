/*
 * Serializable record of an item's title, with integer price, quantity and discount, and its
 * ClinicalDetailTitle.
 */
package app.core.model;

import java.io.Serializable;

public class ClinicalDetail implements Serializable {
    public int key;
    public String title;
    public int price;
    public int quantity;
    public int discount;
    public ClinicalDetailTitle manufacturer;
}
