/*
 * Converts a Swing tree of ClassificationsDS user objects to nested XML text and back. encodeTree
 * walks the root's descendants depth first. It writes each node's opening tag and closes it after
 * its children, so the XML nesting mirrors the tree; the root itself is not written. decodeTree
 * rebuilds that nesting with a StAX reader: each start tag adds a child and moves down, and each
 * end tag moves back up.
 */
package emc.utility.inventory.classifications;

import emc.framework.EMCDebug;
import emc.functions.xml.EMCXMLHandler;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

public class DecodeEncodeClassificationHer {

	public DecodeEncodeClassificationHer() {
		super();
	}

	public String encodeTree(DefaultMutableTreeNode root) {
		StringBuffer xml = new StringBuffer();
		encode(root, xml);
		// The wrapper goes in after the recursion because encode adds a leading line break only
		// when the buffer is not empty, so the first tag gets none.
		xml.insert(0, "<tree>\r\n ");
		xml.append("\r\n</tree>");
		return xml.toString();
	}

	private void encode(DefaultMutableTreeNode node, StringBuffer xml) {
		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (xml.length() > 0)
				xml.append("\r\n");
			xml.append(encode(n.getUserObject()));
			// Determine if leaf or node
			if (n.getChildCount() == 0)
				xml.append("</ClassificationsDS>");
			else {
				// Children go between the parent's opening and closing tags; for root→A→B the
				// output is A's open tag, B's open and close tags, then A's close tag.
				encode(n, xml);
				xml.append("\r\n</ClassificationsDS>");
			}
		}
	}

	/**
	 * Attribute values are escaped for XML. A null user object yields an empty string,
	 * although its closing tag is still written by the caller.
	 */
	private String encode(Object node) {
		if (node != null) {
			// A user object that is not a ClassificationsDS throws ClassCastException here.
			ClassificationsDS obj = (ClassificationsDS) node;
			EMCXMLHandler xml = new EMCXMLHandler();
			return "<ClassificationsDS classification='" + xml.escape(String.valueOf(obj.getClassification())) + "'" + " recordID='" + Long.toString(obj.getRecordID()) + "'"
					+ " classificationEntityClassName='" + xml.escape(String.valueOf(obj.getClassificationEntityClassName())) + "'" + " description='" + xml.escape(String.valueOf(obj.getDescription())) + "'>";
		} else
			return "";
	}

	public DefaultMutableTreeNode decodeTree(String toParse) {
		toParse = new EMCXMLHandler().reinstateNewLines(toParse);
		DefaultMutableTreeNode n;
		ClassificationsDS node;
		// The returned root is always a fresh "Item Group" node that is not read from the XML.
		// Top-level elements become its children, which matches encodeTree skipping the root.
		ClassificationsDS classDS = new ClassificationsDS();
		classDS.setClassification("Item Group");
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(classDS);
		DefaultTreeModel theModel = new DefaultTreeModel(root);
		try {
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader reader = inputFactory.createXMLStreamReader(new StringReader(toParse));
			int type = 0;
			n = root;
			node = null;
			while (reader.hasNext()) {
				type = reader.next();
				switch (type) {
				case XMLStreamConstants.START_ELEMENT: {
					String name = reader.getLocalName();
					// Other elements, such as the tree wrapper, are ignored at both start and end,
					// so they never move the cursor n.
					if (name.equalsIgnoreCase("ClassificationsDS")) {
						node = new ClassificationsDS();
						// Attribute names match case-insensitively, and a missing attribute leaves
						// the object's default.
						for (int i = 0; i < reader.getAttributeCount(); i++) {
							if ("classification".equalsIgnoreCase(reader.getAttributeLocalName(i)))
								node.setClassification(reader.getAttributeValue(i));
							// A non-numeric recordID throws, which ends parsing in the catch block
							// below.
							if ("recordID".equalsIgnoreCase(reader.getAttributeLocalName(i)))
								node.setRecordID(Long.parseLong(reader.getAttributeValue(i)));
							if ("classificationEntityClassName".equalsIgnoreCase(reader.getAttributeLocalName(i)))
								node.setClassificationEntityClassName(reader.getAttributeValue(i));
							if ("description".equalsIgnoreCase(reader.getAttributeLocalName(i)))
								node.setDescription(reader.getAttributeValue(i));
						}
						//
						// Add as a child to current node and make the current node
						//
						DefaultMutableTreeNode child = new DefaultMutableTreeNode(node);
						// Inserting at the current child count keeps siblings in document order.
						theModel.insertNodeInto(child, n, n.getChildCount());
						n = child;
					}
					break;
				}
				case XMLStreamConstants.CHARACTERS: {
					break;
				}
				case XMLStreamConstants.END_ELEMENT: {
					//
					// If we have a node, then pop the stack
					//
					String name = reader.getLocalName();
					if (name.equalsIgnoreCase("ClassificationsDS"))
						n = (DefaultMutableTreeNode) n.getParent();
					break;
				}
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Parse errors are swallowed and logged only in debug mode, and whatever tree was
			// built so far is still returned.
			if (EMCDebug.getDebug())
				Logger.getLogger("emc").log(Level.WARNING, "Failed to parse ClassificationsDS", e);
		}
		return (DefaultMutableTreeNode) theModel.getRoot();
	}
}
