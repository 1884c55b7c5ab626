/*
 * Mutable description of a link from a source table to a related table: the key field names, the
 * related field, and an optional QueryManipulator. Every field starts null and is only read or
 * written through its getter and setter pair.
 */
package emc.datatypes.datasources;

public class DSRelation{

	private String sourceTable;
	
    private String relatedTable;
    private String relatedField;
	private String FKField;
	private String PKField;
	
	/**
	 * The held manipulator's manipulateQuery takes FK field, PK field, related table and related
	 * field arguments, the same four values this class stores.
	 */
	private QueryManipulator searchCriteria;

	public String getRelatedField() {
		return relatedField;
	}

	public void setRelatedField(String value) {
		relatedField = value;
	}

	public String getRelatedTable() {
		return relatedTable;
	}

	public void setRelatedTable(String value) {
		relatedTable = value;
	}

	public QueryManipulator getSearchCriteria() {
		return searchCriteria;
	}

	public void setSearchCriteria(QueryManipulator value) {
		searchCriteria = value;
	}

	public String getFKField() {
		return FKField;
	}

	public void setFKField(String value) {
		FKField = value;
	}

	public String getPKField() {
		return PKField;
	}

	public void setPKField(String value) {
		PKField = value;
	}

	public String getSourceTable() {
		return sourceTable;
	}

	public void setSourceTable(String value) {
		sourceTable = value;
	}
    
    
	
}
