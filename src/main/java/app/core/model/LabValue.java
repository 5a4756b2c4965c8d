/*
 * Record for one lab test: plain and localized names, metric, imperial and critical values, a
 * description, low and high differentials, special instructions and category data. Setters exist
 * for the fields from key through categoryId, and each only assigns its argument with no checks,
 * so nulls are stored as given. categoryName, category and bookmarked have no setters and are set
 * through the public fields.
 */
package app.core.model;

public class LabValue {
    public int key;
    public String labName;
    public String localizedLabName;
    public String localizedLabFullName;
    public String metricValue;
    public String imperialValue;
    public String criticalValue;
    public String labDescription;
    public String lowDifferential;
    public String highDifferential;
    public String specialInstructions;
    /**
     * The id, the name and the Group object can each be set alone; nothing here keeps them in
     * agreement.
     */
    public int categoryId;
    public String categoryName;
    public Group category;
    /**
     * Starts false until assigned.
     */
    public boolean bookmarked;

    public void setKey(int key) { this.key = key; }
    public void setLabName(String labName) { this.labName = labName; }
    public void setLocalizedLabName(String localizedLabName) { this.localizedLabName = localizedLabName; }
    public void setLocalizedLabFullName(String localizedLabFullName) { this.localizedLabFullName = localizedLabFullName; }
    public void setMetricValue(String metricValue) { this.metricValue = metricValue; }
    public void setImperialValue(String imperialValue) { this.imperialValue = imperialValue; }
    public void setCriticalValue(String criticalValue) { this.criticalValue = criticalValue; }
    public void setLabDescription(String labDescription) { this.labDescription = labDescription; }
    public void setLowDifferential(String lowDifferential) { this.lowDifferential = lowDifferential; }
    public void setHighDifferential(String highDifferential) { this.highDifferential = highDifferential; }
    public void setSpecialInstructions(String specialInstructions) { this.specialInstructions = specialInstructions; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
}
