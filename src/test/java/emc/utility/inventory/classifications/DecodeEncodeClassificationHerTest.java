/*
 * Checks DecodeEncodeClassificationHer, which writes a tree of ClassificationsDS nodes to XML and
 * reads it back. Each node keeps its classification, record id, entity class name and description.
 * The decoded root is given the classification "Item Group", and broken input still returns the
 * nodes read before the break.
 */
package emc.utility.inventory.classifications;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

class DecodeEncodeClassificationHerTest {

    private final DecodeEncodeClassificationHer coder = new DecodeEncodeClassificationHer();

    /**
     * Builds each description from the classification, so every node's fields differ from its
     * neighbours'.
     */
    private static DefaultMutableTreeNode node(String classification, long recordID) {
        ClassificationsDS ds = new ClassificationsDS();
        ds.setClassification(classification);
        ds.setRecordID(recordID);
        ds.setClassificationEntityClassName("emc.Group");
        ds.setDescription(classification + " items");
        return new DefaultMutableTreeNode(ds);
    }

    /**
     * Flattens the tree in preorder into one string per node, with its level, so that shape and
     * all four fields are compared at once.
     */
    private static List<String> preorder(DefaultMutableTreeNode root) {
        List<String> nodes = new ArrayList<>();
        for (Enumeration<TreeNode> e = root.preorderEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            ClassificationsDS ds = (ClassificationsDS) node.getUserObject();
            nodes.add(node.getLevel() + " " + ds.getClassification() + " " + ds.getRecordID() + " "
                    + ds.getClassificationEntityClassName() + " " + ds.getDescription());
        }
        return nodes;
    }

    @Test
    void classificationTreeReadsBackUnderItemGroup() {
        DefaultMutableTreeNode root = node("root", 0);
        DefaultMutableTreeNode bolts = node("Bolts", 1);
        bolts.add(node("M8", 3));
        root.add(bolts);
        // The classification holds an ampersand, apostrophes and angle brackets to test escaping.
        root.add(node("Nuts & 'Washers' <M8>", 2));

        // Only the root is replaced on decoding, so the three nodes after it are compared and the
        // total must stay at four.
        DefaultMutableTreeNode read = coder.decodeTree(coder.encodeTree(root));
        assertEquals("Item Group", ((ClassificationsDS) read.getUserObject()).getClassification());
        assertEquals(preorder(root).subList(1, 4), preorder(read).subList(1, 4));
        assertEquals(4, preorder(read).size());
    }

    @Test
    void brokenTextKeepsWhatWasRead() {
        DefaultMutableTreeNode root = node("root", 0);
        root.add(node("Bolts", 1));
        String xml = coder.encodeTree(root);
        // The text is cut before the first closing ClassificationsDS tag and ends in a malformed
        // <<, yet the first child read before the cut is still returned.
        DefaultMutableTreeNode read = coder.decodeTree(xml.substring(0, xml.indexOf("</ClassificationsDS>")) + "<<");
        assertEquals(preorder(root).subList(1, 2), preorder(read).subList(1, 2));
    }
}
