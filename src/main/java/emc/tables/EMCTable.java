package emc.tables;

import emc.datatypes.EMCDataType;
import emc.datatypes.emcentityclass.Closed;
import emc.datatypes.emcentityclass.CreatedDate;
import emc.datatypes.emcentityclass.CreatedTime;
import emc.datatypes.emcentityclass.ModifiedDate;
import emc.datatypes.emcentityclass.ModifiedTime;
import emc.datatypes.emcentityclass.RecordID;
import emc.datatypes.emcentityclass.Version;
import emc.enums.enumQueryTypes;
import emc.enums.modules.enumEMCModules;
import emc.framework.EMCDebug;
import emc.framework.EMCFramework;
import emc.framework.EMCQuery;
import emc.framework.EMCUserData;
import emc.functions.Functions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

/**
 * The super class for all tables used in EMC
 *
 * By default this is not a data source.
 */
public class EMCTable implements EMCTableInterface, EMCFramework{

    /**
     * Every cached value below is built on first use by an overridable build method and then
     * reused for the life of the object.
     */
    private EMCQuery query;
    private HashMap<String,EMCDataType> fieldDataTypeMapper;
    private HashMap<String, EMCFieldGroup> fieldGroupMap;
    private List<Field> theFields;
    private List<String> defaultLookupFields;
    private boolean dataSource;
    private String EmcLabel;
    private enumEMCModules EmcModule;
    private EMCCloneParameters cloneParm;
    private EMCQuery lookupQuery;
    private List<String> fieldsListToClearOnCopy;

    /**
     * Method for generating a default list of fields to show when only a search has been done and no search fields are in use.
     * Public so that calls to list of lookup fields do not need outer list to be overridden
     */
     public List<String> getDefaultLookupFields(){
            // The list is built once; later changes in the override are not seen by an object that
            // has already called this.
            if (defaultLookupFields == null){
                defaultLookupFields = buildDefaultLookupFieldList();
            }
        return defaultLookupFields;
        }
      /**
       * override this method to return the correct list
       */
      protected List<String> buildDefaultLookupFieldList(){
         return new ArrayList<String>();

     }

    /**
     * Will be used to group fields to for example clear data on a reset sequence but only clear fields in a particular group
     * Using HashMap rather than list so can use containsKey
     */
    public HashMap<String,EMCFieldGroup> getFieldGroupMap(){
        if (fieldGroupMap == null){
        fieldGroupMap = buildFieldGroupMap();
        }
    return fieldGroupMap;
    }

    /**
     * Override this to add in the groups needed, keyed by group name.
     */
    protected HashMap<String, EMCFieldGroup> buildFieldGroupMap(){
    return new HashMap<String,EMCFieldGroup>();
    }

        /**
     * All tables will provide a select EMC query to the system - getQuery will create this query on the first call.
     */
    public EMCQuery getQuery(){
        if (query == null){
            query = buildQuery();
        }
    return query;
    }

    /**
     * Builds the select query for this table, or for its superclass if this is a data source.
     */
    public EMCQuery buildQuery(){
        // A data source builds its query on its superclass, so a data source must extend the table
        // it reads.
        if (dataSource)
            return new EMCQuery(enumQueryTypes.SELECT, this.getClass().getSuperclass().getName());
         else
            return new EMCQuery(enumQueryTypes.SELECT, this.getClass().getName());
    }

    /**
     * Return the lookup query built by the buildLookupQuery method, or if none is built the default
     * from the table build query method
     */
    public EMCQuery getLookupQuery(){
    if (lookupQuery == null){
        lookupQuery = buildLookupQuery();
        // A null from buildLookupQuery falls back to the select query, which is then shared with
        // getQuery.
        if (lookupQuery == null){
            lookupQuery = getQuery();
        }
    }
   return lookupQuery;
    }

    /**
     * Provide the lookup query to use; override to supply one
     */
    public EMCQuery buildLookupQuery(){ return null; }

    /**
     * Builds the map of field names to EMC data types for the common fields. The call for building
     * the field map is protected although the data type mapper is public.
     */
    protected HashMap<String,EMCDataType> buildFieldList(){
        // Overrides should call this first and add their own fields, because it replaces the map;
        // version is put twice with no effect.
        fieldDataTypeMapper = new HashMap<String,EMCDataType>();

        fieldDataTypeMapper.put("version", new Version());
        fieldDataTypeMapper.put("createdDate", new CreatedDate());
        fieldDataTypeMapper.put("recordID", new RecordID());
        fieldDataTypeMapper.put("version", new Version());
        fieldDataTypeMapper.put("modifiedDate", new ModifiedDate());
        fieldDataTypeMapper.put("closed", new Closed());
        fieldDataTypeMapper.put("modifiedTime", new ModifiedTime());
        fieldDataTypeMapper.put("createdTime", new CreatedTime());
       
        return fieldDataTypeMapper;
    }

    /**
     * Returns the EMC data type mapped to the field, or null if none is mapped
     */
    @Override
    public EMCDataType getDataType(String fieldName,EMCUserData userData){
        EMCDataType retDataType = null;
        // Builds the common field map on first use, so the lookup below never sees a null map.
        if (getFieldDataTypeMapper() == null)
            fieldDataTypeMapper = buildFieldList();

        try{

              retDataType = fieldDataTypeMapper.get(fieldName);
        }catch (Exception e){
            // The exception is not passed to the logger here; only the field name and user data
            // are recorded, and only in debug mode.
            if (EMCDebug.getDebug())
            Logger.getLogger("emc").log(Level.SEVERE,"Failed to map dataType for field:" + fieldName, userData);
        }
        return retDataType;
    }

    /**
     * Useful for getting the map to iterate the fields to get at the EMC Data types
     */
    @Override
    public HashMap<String,EMCDataType> getFieldDataTypeMapper(){
        if (fieldDataTypeMapper == null)
            fieldDataTypeMapper = buildFieldList();
        return fieldDataTypeMapper;
    }

    /**
     * Returns the fields declared on this object's own class, not including superclasses.
     */

        public Field[] getTableFields(){
      return this.getClass().getDeclaredFields();
  }

    /**
     * Walks up the class chain and stops at EMCTable; a class whose chain never reaches EMCTable
     * ends with a NullPointerException at Object.
     */
    private void generateFieldList(Class cls){
        Field[] fields = cls.getDeclaredFields();
        theFields.addAll(Arrays.asList(fields));
        // if superclass is not EMCTable then add them as well
        if (!cls.getSuperclass().equals(EMCTable.class))
            generateFieldList(cls.getSuperclass());
    }

    /**
     * Gets ALL the fields on the class and its superclasses up to but not including EMCTable
     */
    public List<Field> getAllTableFields(){
    // The field list is collected once and cached; isFieldOnTable relies on this to fill
    // theFields.
    if (theFields == null){
        theFields = new ArrayList<Field>();
        generateFieldList(this.getClass());
    }

    return theFields;
    }

    /**
     * Generic utility to return a mapped or unmapped value for a field
     */
    public Object getValueForField(String fieldName){
    Object result = null;
    try{
           // Only this class's own fields are searched; any failure, including a missing field,
           // yields null.
           Field toAccess = this.getClass().getDeclaredField(fieldName);
           toAccess.setAccessible(true);
           result = toAccess.get(this);
       }catch (Exception e){
    }
    return result;
    }

    public boolean isFieldOnTable(String fieldName){
        boolean ret = false;
        getAllTableFields();
        for (Field f:theFields){
            if (f.getName().equals(fieldName)){
                ret = true;
                break;
            }
        }
        return ret;
    }



        /**
     * Gets the value of the field in the entity object, searching superclasses up to EMCTable if not found
     */
    @Override
    public Object getValueForFieldInEntityObject(String fieldName, Class cls, Object obj) {
        // Searches cls first and then each superclass down to EMCTable, but only when obj is an
        // EMCTable; a missing field and a null value both return null.
        boolean found = false;
        Object result = null;
        try {
            // first find this fields value
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(obj);
            found = true;
        } catch (Exception e) {
        }
        if (obj instanceof EMCTable) {
            if (!cls.getSuperclass().equals(EMCTable.class)) {
                if (!found) {
                    result = getValueForFieldInEntityObject(fieldName, cls.getSuperclass(), obj);
                }

            }
        }
        return result;
    }

    /**
     * Sets the value for the field in the entity object passed
     */
    @Override
    public boolean setValueForFieldInEntityObject(String fieldName, Class cls, Object obj, Object valueToSet) {
        // Returns true only if a matching field was set in cls or a superclass below EMCTable;
        // failures are swallowed.
        boolean found = false;
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, valueToSet);
            found = true;
        } catch (Exception e) {
        }
        if (obj instanceof EMCTable) {
            if (!cls.getSuperclass().equals(EMCTable.class)) {
                if (!found) {
                    found = setValueForFieldInEntityObject(fieldName, cls.getSuperclass(), obj, valueToSet);
                }
            }
        }
        return found;
    }

    /**
     * Return true if this is a data source not a table
     */
    public boolean isDataSource() {
        return dataSource;
    }

    /**
     * Use to set this a datasource not a table to allow for information to be used even though no primary key
     * available.
     */
    public void setDataSource(boolean dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public String getEmcLabel() {
    // Falls back to the simple class name when no label is set.
    if (EmcLabel == null)
        return this.getClass().getSimpleName();
    else
        return EmcLabel;    
    }

    public void setEmcLabel(String EmcLabel) {
        this.EmcLabel = EmcLabel;
    }

    @Override
    public enumEMCModules getEmcModule() {
        // The module is looked up from the class once and then cached.
        if (EmcModule == null)
            EmcModule = Functions.getEMCModule(this.getClass());
        return EmcModule;
    }

    public void setEmcModule(enumEMCModules EmcModule) {
        this.EmcModule = EmcModule;
    }

    public EMCCloneParameters buildCloneParameters(){

        return new EMCCloneParameters();
    }

    public EMCCloneParameters getCloneParameters(){
        // Overrides of buildCloneParameters are called only once per object.
        if (cloneParm == null)
            cloneParm = buildCloneParameters();
    return cloneParm;
    }

    /**
     * Despite its name this returns the same cached list on every call, so additions persist.
     */
    public List<String> buildFieldListToClearOnCopy(){
    if (fieldsListToClearOnCopy == null)
        fieldsListToClearOnCopy = new ArrayList<String>();

    return fieldsListToClearOnCopy;
    }

    public String getDisplayLabelForField(String fieldName,EMCUserData userData){
    EMCDataType dt = getDataType(fieldName,userData);
        if (dt!=null)
            return dt.getEmcLabel();
        else
            return fieldName;
    }
    
    @Override
    public String toString(){
        return this.getEmcLabel();
    }

    /**
     * Returns the names of the fields in the unique constraints of this table's Table annotation,
     * recordID if there are none, or null for a data source
     */
    public String[] getUniqueConstraintFields(){
        // The class must carry a Table annotation, or this throws a NullPointerException.
        if (dataSource) return null;
        Class thisClass = this.getClass();
        Table table = (Table)thisClass.getAnnotation(Table.class);
        UniqueConstraint[] uniqueConstraints = table.uniqueConstraints();
        // A table with no unique constraints is identified by recordID alone.
        if (uniqueConstraints.length == 0) return new String[]{"recordID"};
        List<String> fields = new ArrayList<String>();
        for (UniqueConstraint constraint : uniqueConstraints){
            for (String field : constraint.columnNames()){
                fields.add(field);
            }
        }
        return fields.toArray(new String[]{});
    }

    /**
     * Checks each of the supplied fields on the supplied object against the same field on 'this'
     * and returns true if any of them differ.
     * @param toCheck an EMCTable of the same class as 'this'
     */
    public boolean checkFieldsDiffer(EMCTable toCheck,String[] fieldsToCheck){
        // don't even go near this if this isn't the same class.
        if (this.getClass() != toCheck.getClass())throw new IllegalArgumentException("Object passed to checkFieldsChanged() must be of the same type as the object on which checkFieldsChanged() is called.");
        Object newVal,oldVal;
        for (String field : fieldsToCheck){
            newVal = this.getValueForFieldInEntityObject(field, this.getClass(), toCheck);
            oldVal = this.getValueForFieldInEntityObject(field, this.getClass(), this);
            // Exactly one null counts as a difference; both null counts as equal.
            if ((newVal == null) ^ (oldVal == null))return true;
            if ((newVal == null) || (oldVal == null))continue;
            if (!newVal.equals(oldVal)) return true;
        }
        return false;
    }
}
