/*
 * Turns any object into one treeObject start tag by reflection, and turns an attribute map back
 * into a new object. Encoding writes a _classname_ attribute plus one attribute per field;
 * decoding reads _classname_, creates an instance and fills each non-static field by converting
 * its string through getValue. EMCTable instances use getAllTableFields instead of the declared
 * fields. Dates are written and read with the same full system date format, so both directions
 * stay in step.
 */
package emc.functions.xml;

import emc.constants.systemConstants;
import emc.framework.EMCDebug;
import emc.functions.Functions;
import emc.tables.EMCTable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EMCXMLTreeObjectHandler implements EMCXMLTreeHandler{

    private final EMCXMLHandler xml = new EMCXMLHandler();

    @Override
    public String encodeUserObject(Object userObject) {
        StringBuilder builder = new StringBuilder("<" + NODE_ELEMENT_NAME);
        Class objectClass = userObject.getClass();
        // decodeUserObject reads this attribute back to choose the class to instantiate.
        builder.append(" _classname_='" + objectClass.getName() + "'");
        Field[] fields = null;
        if(userObject instanceof EMCTable){
            fields = ((EMCTable)userObject).getAllTableFields().toArray(new Field[0]);
        }else{
            fields = objectClass.getDeclaredFields();
        }
        // Static fields are written here too, but decodeUserObject skips them.
        for(Field field: fields){
            try{
                field.setAccessible(true);
                Object value = field.get(userObject);
                if(value instanceof Date){
                    value = Functions.date2String((Date) value, systemConstants.fullSystemDateFormat());
                }
                // A null field becomes the text "null", which getValue turns back into null.
                builder.append(" " + field.getName() + "='" + xml.escape(String.valueOf(value)) + "'");
            }catch(Exception ex){
                if(EMCDebug.getDebug()){
                    Logger.getLogger("emc").log(Level.SEVERE, "Failed to encode user object", ex);
                }
            }
        }
        builder.append(">");
        return builder.toString();
    }

    @Override
    public Object decodeUserObject(Map map) {
        String classname = (String) map.get("_classname_");
        Object ret = null;
        try{
            Class retClass = Class.forName(classname);
            // The class needs an accessible no-argument constructor.
            ret = retClass.newInstance();
            Field[] fields = null;
            if(ret instanceof EMCTable){
                fields = ((EMCTable)ret).getAllTableFields().toArray(new Field[0]);
            }else{
                fields = retClass.getDeclaredFields();
            }
            for(Field field: fields){
                if(Modifier.isStatic(field.getModifiers())){
                    continue;
                }
                field.setAccessible(true);
                // A field missing from the map becomes "null" and then null; for a primitive
                // field, Field.set then throws, and the whole decode fails.
                field.set(ret, getValue(field.getType(), String.valueOf(map.get(field.getName()))));
            }
        }catch(Exception ex){
            if(EMCDebug.getDebug()){
                Logger.getLogger("emc").log(Level.SEVERE, "Failed to decode user object", ex);
            }
            // Unlike encoding, any single failure aborts the whole decode.
            throw new RuntimeException("Failed to decode user object", ex);
        }
        return ret;
    }

    /**
     * Picks the parse by the type's simple name, covering both wrapper and primitive names; an
     * empty string for a char field makes charAt(0) throw.
     */
    private Object getValue(Class cls, String valueToSet){
        if(valueToSet.equals("null")){
            return null;
        }else if(cls.getSimpleName().equals("Boolean") || cls.getSimpleName().equals("boolean")){
            return Boolean.parseBoolean(valueToSet);
        }else if(cls.getSimpleName().equals("String")){
            return valueToSet;
        }else if(cls.getSimpleName().equals("Date")){
            return Functions.string2Date(valueToSet, systemConstants.fullSystemDateFormat());
        }else if(cls.getSimpleName().equals("Long") || cls.getSimpleName().equals("long")){
            return Long.parseLong(valueToSet);
        }else if(cls.getSimpleName().equals("Double") || cls.getSimpleName().equals("double")){
            return Double.parseDouble(valueToSet);
        }else if(cls.getSimpleName().equals("Integer") || cls.getSimpleName().equals("int")){
            return Integer.parseInt(valueToSet);
        }else if(cls.getSimpleName().equals("Float") || cls.getSimpleName().equals("float")){
            return Float.parseFloat(valueToSet);
        }else if(cls.getSimpleName().equals("Short") || cls.getSimpleName().equals("short")){
            return Short.parseShort(valueToSet);
        }else if(cls.getSimpleName().equals("Byte") || cls.getSimpleName().equals("byte")){
            return Byte.parseByte(valueToSet);
        }else if(cls.getSimpleName().equals("Character") || cls.getSimpleName().equals("char")){
            return valueToSet.charAt(0);
        }else if(cls.getSimpleName().equals("BigDecimal")){
            return new BigDecimal(valueToSet);
        }else{
            if(EMCDebug.getDebug()){
            }
            // Any other type gets the raw string, so Field.set succeeds only if the field can hold
            // a String.
            return valueToSet;
        }
    }

}
