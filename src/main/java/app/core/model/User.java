/*
 * Serializable profile record: name parts, email, phone, address, avatar and photo, date of birth
 * as text, integer gender, age, status, role and points, a verified flag and a token string.
 */
package app.core.model;

import java.io.Serializable;

public class User implements Serializable {
    public int key;
    public String name;
    public String lastName;
    public String middleName;
    public String email;
    public String avatar;
    public String photo;
    public String dateOfBirth;
    public int gender;
    public int age;
    public int status;
    public String phone;
    public String address;
    public boolean verified;
    public int points;
    public String token;
    public int role;
}
