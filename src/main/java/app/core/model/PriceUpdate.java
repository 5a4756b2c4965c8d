/*
 * Plain record of a key plus name, code, form, strength, packaging and dosage strings.
 */
package app.core.model;

public class PriceUpdate {

    public int key;
    public String name;
    public String code;
    public String form;
    public String strength;
    public String packaging;
    public String dosage;
}
