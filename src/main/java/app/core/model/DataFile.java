/*
 * Serializable record of name, email, token and an active flag.
 */
package app.core.model;

import java.io.Serializable;

public class DataFile implements Serializable {
    public String name;
    public String email;
    public String token;
    public boolean active;
}
