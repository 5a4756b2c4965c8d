/*
 * Named, described group with an integer key and its list of LabValue items.
 */
package app.core.model;

import java.util.ArrayList;

public class Group {
    public String name;
    public String description;
    public int key;
    public ArrayList<LabValue> items;
}
