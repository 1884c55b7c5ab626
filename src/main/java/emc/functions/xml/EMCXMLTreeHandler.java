package emc.functions.xml;

import java.util.Map;

/**
 * Turns a tree node's user object into a treeObject element, and rebuilds it from that element's
 * attribute map.
 */
public interface EMCXMLTreeHandler {

    String NODE_ELEMENT_NAME = "treeObject";

    /**
     * Formats to an XML string.
     * Should parse a user defined userObject that is a node in a tree and return it as a xml formated string
     *
     * @param userObject Object
     * @return String
     */
    String encodeUserObject(Object userObject);

    /**
     * Parses the xml map to a user defined object.
     *
     * @param map Map
     * @return Object
     */
    Object decodeUserObject(Map map);
    
}
