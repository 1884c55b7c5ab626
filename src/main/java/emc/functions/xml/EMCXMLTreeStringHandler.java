/*
 * Encodes an object as a treeObject tag whose escaped value attribute holds its String.valueOf
 * text, and decodes it by returning that entry from the map.
 */
package emc.functions.xml;

import java.util.Map;

public class EMCXMLTreeStringHandler implements EMCXMLTreeHandler{

    @Override
    public String encodeUserObject(Object userObject) {
        return "<" + NODE_ELEMENT_NAME + " value='" + new EMCXMLHandler().escape(String.valueOf(userObject)) + "'>";
    }

    @Override
    public Object decodeUserObject(Map map) {
        return map.get("value");
    }

}
