/*
 * Ranked entry with title, label, count and code; compareTo puts the highest rank first, and
 * hasCode scans a list for one code.
 */
package app.core.model;

import java.util.ArrayList;

public class PregnancyCaution implements Comparable {
    public String title;
    public String label;
    public int count;
    public int code;
    public int rank;

    /**
     * @return whether any of the given options has the given code
     * */
    public static boolean hasCode(ArrayList<PregnancyCaution> options, int code) {
        boolean has = false;
        // Linear scan that stops at the first match; an empty list yields false, and a null list
        // throws NullPointerException from the for-each.
        for(PregnancyCaution stock : options) {
            if(stock.code == code) {
                has = true;
                break;
            }
        }
        return has;
    }

    @Override
    public int compareTo(Object o) {
        PregnancyCaution v = (PregnancyCaution) o;
        return v.rank - this.rank; /* Descending order */
    }
}
