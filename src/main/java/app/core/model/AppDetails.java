/*
 * Plain data holder with no methods; unset fields keep Java's defaults, 0 for ints and null for
 * strings.
 */
package app.core.model;

public class AppDetails {
    public int id;
    public int versionApp;
    public int versionDatabase;
    public int updatePrices;
    public int uploadMissingBrand;
    public String adPrescription;
    public String banner;
    public String downloadDirect;
    public String downloadPlaystore;
    public String downloadDatabase;
    public String whatsapp;
}
