package app.core.model;

import java.io.Serializable;

public class Account2 implements Serializable {
    public String name;
    public String email;
    public String token;
    public boolean active;
}
