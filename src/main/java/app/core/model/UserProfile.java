/*
 * Plain account record; verification and lock flags are ints, and occupation and city each appear
 * as an id and a text.
 */
package app.core.model;

public class UserProfile {
    public int id;
    public String username;
    public String email;
    public String phone;
    public String certificate;
    public int isCertificateVerified;
    public int isLocked;
    public String lockReason;
    public String uuid;
    public String avatar;
    public int occupationId;
    public String occupationTitle;
    public int cityId;
    public String cityName;
    public String created;
}
