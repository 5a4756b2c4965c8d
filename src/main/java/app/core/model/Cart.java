/*
 * Serializable record of one order: product and brand, customer name, phone, address and note,
 * whole-number quantity, price and total, a status code, a paid flag, and lists of
 * PregnancyCaution and LactationCaution entries.
 */
package app.core.model;

import com.lannofen.pharmabook.Models.BrandItemModel;

import java.io.Serializable;
import java.util.ArrayList;

public class Cart implements Serializable {
    public ArrayList<PregnancyCaution> options;
    public ArrayList<LactationCaution> rankings;
    public Product product;
    public String customerName;
    public String phone;
    public String address;
    public String note;
    public String code;
    public int quantity;
    public int price;
    public int total;
    public BrandItemModel brand;
    public int key;
    public String date;
    public int status;
    public boolean paid;
}
