package app.core.model;

import java.util.ArrayList;

public class GroupViewModel extends b.r.z {
    /**
     * The whole ArrayList of LabValue is held as one value.
     */
    public b.r.r<ArrayList<LabValue>> itemLists = new b.r.r<>();
}
