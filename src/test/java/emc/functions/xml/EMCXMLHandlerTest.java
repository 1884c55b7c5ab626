/*
 * Round-trips values through EMCXMLHandler's ObjectToXML and XMLToObject, and trees through
 * TreeHandler's old encoding, checking that equal values come back. It also checks the helpers
 * that hide XML special characters as ~NAME~ tokens and restore line breaks.
 */
package emc.functions.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import emc.enums.emcquery.EMCQueryConditions;
import emc.framework.EMCUserData;
import emc.functions.xml.temp.TreeHandler;
import emc.inventory.StockItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

class EMCXMLHandlerTest {

    private final EMCXMLHandler handler = new EMCXMLHandler();
    private final EMCUserData userData = new EMCUserData();

    /**
     * Encodes and decodes with the same user data, so each test compares a value with its own
     * decoded copy.
     */
    private Object roundTrip(Object value) {
        return handler.XMLToObject(handler.ObjectToXML(value, userData), userData);
    }

    @Test
    void messagesOfEveryTypeReadBackEqual() {
        // One list holds text with every XML special character and CRLF, boxed primitives, dates,
        // a BigDecimal, an enum, nested and empty lists, a map, a null element and an entity
        // table. BigDecimal.equals checks scale, so 1.50 must come back with two decimals.
        List<Object> values = new ArrayList<>(Arrays.asList("a & <b> 'c' \"d\"\r\nnext", 1, true, 2.5, 3L, 4.5f,
                new Date(1000), new java.sql.Time(2000), new java.sql.Date(3000), new BigDecimal("1.50"),
                EMCQueryConditions.LIKE, List.of("x", List.of()), Map.of("k", 1), null,
                new StockItem("A", 2, 3.5, new Date(5000))));
        assertEquals(values, roundTrip(values));

        // java.sql.Time and java.sql.Date inherit Date.equals, which compares only the instant, so
        // the list check above would also pass for plain Dates. The classes are checked here
        // directly.
        List<?> typed = (List<?>) roundTrip(List.of(new java.sql.Time(2000), new java.sql.Date(3000)));
        assertEquals(List.of(java.sql.Time.class, java.sql.Date.class), List.of(typed.get(0).getClass(), typed.get(1).getClass()));
        // Arrays come back with their component type, both a String array holding a null and a
        // primitive int array.
        assertArrayEquals(new String[]{"p", null}, (String[]) roundTrip(new String[]{"p", null}));
        assertArrayEquals(new int[]{1, 2}, (int[]) roundTrip(new int[]{1, 2}));
        assertNull(roundTrip(null));
        // Truncated XML decodes to null rather than throwing.
        assertNull(handler.XMLToObject("<emcmsg><S>", userData));
    }

    @Test
    void specialCharactersAndLineBreaksAreHiddenAndRestored() {
        // Each of the five XML special characters maps to its token, and reinstating the tokens
        // restores the original text.
        assertEquals("~AMP~~LT~~GT~~APOS~~QUOT~", handler.removeAllSpecialXMLChar("&<>'\""));
        assertEquals("&<>'\"", handler.reinstateAllSpecialXMLChar("~AMP~~LT~~GT~~APOS~~QUOT~"));
        assertEquals("a\nb", handler.reinstateNewLines("a<LF>b"));
        // The <LF> marker becomes a newline whether it appears raw or XML-escaped.
        assertEquals("a\nb", handler.reinstateNewLines("a&lt;LF&gt;b"));

        StockItem item = new StockItem("it's", 1, 0.5, null);
        // The whole encoded message, with its special characters turned into tokens, still decodes
        // to an equal item whose code contains an apostrophe.
        assertEquals(item, handler.XMLToObject(handler.removeAllSpecialXMLChar(handler.ObjectToXML(item, userData)), userData));
    }

    @Test
    void objectTreesReadBackTheSameShape() {
        // The tree has five nodes: the root, a text node, a Long child of the text holding a
        // StockItem node, and an Integer child of the root.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode text = new DefaultMutableTreeNode("Tom & 'Jerry'\nline");
        DefaultMutableTreeNode number = new DefaultMutableTreeNode(42L);
        number.add(new DefaultMutableTreeNode(new StockItem("A", 2, 1.5, new Date(7000))));
        text.add(number);
        root.add(text);
        root.add(new DefaultMutableTreeNode(7));

        TreeHandler trees = new TreeHandler();
        // Decoding puts the given title on the root, so only the four nodes after the root are
        // compared, by both level and object.
        DefaultMutableTreeNode read = trees.xmltoTreeOld(trees.encodeTreeOld(root), "title");
        assertEquals("title", read.getUserObject());
        assertEquals(preorder(root).subList(1, 5), preorder(read).subList(1, 5));
        assertEquals(5, preorder(read).size());
    }

    /**
     * Flattens a tree in preorder into (level, user object) pairs, so shape and content are
     * compared together.
     */
    private static List<Object> preorder(DefaultMutableTreeNode root) {
        List<Object> nodes = new ArrayList<>();
        for (Enumeration<TreeNode> e = root.preorderEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            nodes.add(List.of(node.getLevel(), node.getUserObject()));
        }
        return nodes;
    }
}
