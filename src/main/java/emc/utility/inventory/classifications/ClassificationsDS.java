/*
 * A plain holder with four private fields, each read and written only through its own getter and
 * setter. There are no checks, so any value, null included, is kept as given.
 */
package emc.utility.inventory.classifications;

/**
 * One node of an item classification tree.
 */
public class ClassificationsDS {

    private String classification;
    /**
     * A primitive long, so it reads 0 until set.
     */
    private long recordID;
    /**
     * Only a name string; nothing here loads or checks the class.
     */
    private String classificationEntityClassName;
    private String description;

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public long getRecordID() {
        return recordID;
    }

    public void setRecordID(long recordID) {
        this.recordID = recordID;
    }

    public String getClassificationEntityClassName() {
        return classificationEntityClassName;
    }

    public void setClassificationEntityClassName(String classificationEntityClassName) {
        this.classificationEntityClassName = classificationEntityClassName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
