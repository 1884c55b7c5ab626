/*
 * Collects the settings for copying a record: the primary-key field name, the full class names of
 * related tables to copy along, the field names to clear, and whether the key is a line number.
 * Getters return the live lists, so callers can also add to them directly.
 */
package emc.tables;

import java.util.ArrayList;
import java.util.List;

//
// The EMCCloneParameters class provides the parameters for the basic record clone functionality
//
public class EMCCloneParameters {

    private String primaryKey;
    private List<String> relatedTablesToClone;
    private List<String> fieldsToClear;
    private boolean primaryKeyIsLineNumber;

/**
 * Both lists are created here so the add methods never meet null; primaryKey stays null until it
 * is set.
 */
public EMCCloneParameters() {
    this.relatedTablesToClone = new ArrayList<String>();
    this.fieldsToClear = new ArrayList<String>();
    this.primaryKeyIsLineNumber = false;
}

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public void addRelatedTableToClone(String tableFullClassName) {
        relatedTablesToClone.add(tableFullClassName);
    }

    public List<String> getRelatedTableToClone() {
        return relatedTablesToClone;
    }

    public List<String> getFieldsToClear() {
        return fieldsToClear;
    }

    public boolean isPrimaryKeyIsLineNumber() {
        return primaryKeyIsLineNumber;
    }

    public void setPrimaryKeyIsLineNumber(boolean primaryKeyIsLineNumber) {
        this.primaryKeyIsLineNumber = primaryKeyIsLineNumber;
    }

    /**
     * Duplicates are kept, so adding a name twice stores it twice.
     */
    public void addFieldsToClear(String fieldName) {
        fieldsToClear.add(fieldName);
    }

}
