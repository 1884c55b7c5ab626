/*
 * Gives access to a table's field data types, and reflective get and set of a named field on an
 * entity object, starting the field search at the class passed as cls.
 */
package emc.tables;

import emc.datatypes.EMCDataType;
import emc.framework.EMCUserData;

import java.util.HashMap;

public interface EMCTableInterface {

    public EMCDataType getDataType(String fieldName,EMCUserData userData);

    public HashMap<String,EMCDataType> getFieldDataTypeMapper();
    
    public Object getValueForFieldInEntityObject(String fieldName,Class cls,Object obj);

    public boolean setValueForFieldInEntityObject(String fieldName,Class cls,Object obj,Object valueToSet);
}
