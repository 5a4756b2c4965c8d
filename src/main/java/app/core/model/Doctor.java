/*
 * Plain record for one doctor: an id, a phone, and six text fields (name, job, education,
 * speciality, address, timing), each kept in an English and an Urdu variant.
 */
package app.core.model;

public class Doctor {
    public int id;
    public String phone;
    public String englishName;
    public String englishJob;
    public String englishEducation;
    public String englishSpeciality;
    public String englishAddress;
    public String englishTiming;
    public String urduName;
    public String urduJob;
    public String urduEducation;
    public String urduSpeciality;
    public String urduAddress;
    public String urduTiming;
}
