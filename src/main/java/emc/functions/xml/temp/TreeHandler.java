package emc.functions.xml.temp;

import emc.framework.EMCDebug;
import emc.framework.EMCUserData;
import emc.functions.xml.EMCXMLHandler;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class TreeHandler {

    /**
     * Encodes the children of the root node as nested treeObject elements wrapped in a tree element.
     */
     @Deprecated
    public String encodeTreeOld(DefaultMutableTreeNode root) {
        // The buffer starts empty so encode adds no leading line break before the first child; the
        // tree wrapper is inserted at the front afterwards.
        StringBuffer xml = new StringBuffer();
        // Recurse
        encode(root,xml);
        // The children are encoded first, so wrap them in <tree> afterwards
        xml.insert(0,"<tree>\r\n ");
        xml.append("\r\n</tree>");
        return xml.toString();
    }

    /**
     * Appends the encoded children of the node to the buffer, recursing into non-leaf children.
     */
    @Deprecated
    private void encode(DefaultMutableTreeNode node, StringBuffer xml) {
        Enumeration e = node.children();
        DefaultMutableTreeNode n;
        while (e.hasMoreElements()) {
            // Got another
            n = (DefaultMutableTreeNode) e.nextElement();
            // Every element after the first goes on a new line; the check relies on the buffer
            // being empty only before the very first child.
            if (xml.length() > 0)
                xml.append("\r\n");
            xml.append(encode(n.getUserObject()));
            // If this isn't a leaf then loop down it
            if (n.getChildCount() == 0)
                xml.append("</treeObject>");
            else {
                // Children are written before the closing tag, so nesting in the XML mirrors
                // nesting in the tree.
                encode(n, xml);
                xml.append("\r\n</treeObject>");
            }
        }
    }

    @Deprecated
    private String encode(Object userObject) {
        // A null user object yields a treeObject with no value, which reads back as null.
        if (userObject != null) {
            EMCXMLHandler xmlHandler = new EMCXMLHandler();
            return "<treeObject value='" +
                    xmlHandler.removeAllSpecialXMLChar(xmlHandler.ObjectToXML(userObject, new EMCUserData())) + "'>";
        } else
            return "<treeObject>";
    }

    /**
     * Rebuilds a tree from the XML produced by encodeTreeOld, using treeTitle as the root.
     */
    @Deprecated
    public DefaultMutableTreeNode xmltoTreeOld(String toParse, String treeTitle) {
        EMCXMLHandler XMLHandler = new EMCXMLHandler();
        // Create the default tree
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(treeTitle);
        DefaultTreeModel theModel = new DefaultTreeModel(root);

        try {
            toParse = XMLHandler.reinstateNewLines(toParse);
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            // DTDs and external entities are switched off so the parsed text cannot pull in
            // outside content.
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(toParse));
            int type = 0;
            String node = null;
            // n tracks the current parent; each treeObject start descends into the new child and
            // each end climbs back up.
            DefaultMutableTreeNode n = root;
            while (reader.hasNext()) {
                type = reader.next();
                switch (type) {
                    case XMLStreamReader.START_ELEMENT: {
                        String name = reader.getLocalName();
                        if (name.equalsIgnoreCase("treeObject")) {
                            // A treeObject with no value attribute is converted from an empty
                            // string.
                            node = "";
                            for (int i = 0; i < reader.getAttributeCount(); i++) {
                                if ("VALUE".equalsIgnoreCase(reader.getAttributeLocalName(i)))
                                    node = reader.getAttributeValue(i);
                            }
                            DefaultMutableTreeNode child = new DefaultMutableTreeNode(XMLHandler.XMLToObject(node, new EMCUserData()));
                            // Inserting through the model rather than the node keeps model
                            // listeners informed.
                            theModel.insertNodeInto(child, n, n.getChildCount());
                            n = child;
                        }
                    }
                    break;
                    case XMLStreamReader.END_ELEMENT: {
                        if (reader.getLocalName().equalsIgnoreCase("treeObject")) {
                            n = (DefaultMutableTreeNode) n.getParent();
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any parse failure is swallowed and the partly built tree is returned; the warning is
            // logged only in debug mode.
            if (EMCDebug.getDebug()) 
                Logger.getLogger("emc").log(Level.WARNING, "Failed to parse tree XML", e);
        }
        return (DefaultMutableTreeNode) theModel.getRoot();
    }
}
