/*
 * Ranked entry with label, title, code and count, whose compareTo sorts by rank from highest to
 * lowest: rank 3 against rank 1 gives 1 - 3 = -2, so 3 comes first.
 */
package app.core.model;

public class LactationCaution implements Comparable {
    public String label;
    public int code;
    public int count;
    public int rank;
    public String title;

    @Override
    public int compareTo(Object o) {
        LactationCaution v = (LactationCaution) o;
        return v.rank - this.rank; /* Descending order */
    }
}
