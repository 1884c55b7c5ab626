/*
 * Holds attribute names and values in two parallel lists, matched by position, plus a separate
 * object list. Each list is created on first add and set back to null by its clear method, so
 * getters must handle the null state.
 */
package emc.functions.xml;

import java.util.ArrayList;
import java.util.List;

public class EMCXMLHelper {
    private List<String> attributeNames;
    private List<String> attributeValues;
    private List<Object> theList;
    
    public void addAttribute(String name, String value){
        if(attributeNames == null || attributeValues == null){
            attributeNames = new ArrayList<String>();
            attributeValues = new ArrayList<String>();
        }
        attributeNames.add(name);
        attributeValues.add(value);
    }
    
    public void addObject(Object object){
        if(theList == null){
            theList = new ArrayList<Object>();
        }
        theList.add(object);
    }
    
    public String getAttributeValue(int index){
        // Only the upper bound is checked, so an index at or past the size gives null, while a
        // negative index reaches List.get, which throws.
        if(attributeValues != null && (attributeValues.size()-1 >= index)){
            return attributeValues.get(index);
        }else{
            return null;
        }
    }
    
    public String getAttributeName(int index){
        if(attributeNames != null && (attributeNames.size()-1 >= index)){
            return attributeNames.get(index);
        }else{
            return null;
        }
    }
    
    public int getAttributeCount(){
        // The count comes from the names list alone, which stays the same length as the values
        // list because addAttribute always appends to both.
        if(attributeNames != null && attributeValues != null){
            return attributeNames.size();
        }else{
            return 0;
        }
    }

    /**
     * @return the theList
     */
    public List<Object> getTheList() {
        // Returns null before the first addObject and after clearList.
        return theList;
    }

    public void clearAttributes() {
        attributeNames = null;
        attributeValues = null;
    }

    public void clearList() {
        theList = null;
    }
}
