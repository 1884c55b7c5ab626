/*
 * Checks the tree handlers that store a node's user object as attributes of a single XML element.
 * The object handler writes the class name and field values, and the string handler writes one
 * string. The attributes helper parses the encoded start tag with StAX into the map that
 * decodeUserObject reads.
 */
package emc.functions.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.junit.jupiter.api.Test;

class EMCXMLTreeObjectHandlerTest {

    /**
     * Has no equals and covers String, float, short, BigDecimal, long, boolean and Date fields, so
     * each is checked one by one after decoding.
     */
    public static class Note {
        private static final long serialVersionUID = 1L;
        private String text;
        private float weight;
        private short rank;
        private BigDecimal cost;
        private long count;
        private boolean done;
        private Date due;
    }

    private static Map<String, String> attributes(String element) throws XMLStreamException {
        // The encoded text is only a start tag, so a matching closing tag is added to let the
        // reader parse a well-formed element.
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(
                new StringReader(element + "</" + EMCXMLTreeHandler.NODE_ELEMENT_NAME + ">"));
        // Moves to the start element, where the attributes can be read.
        reader.nextTag();
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            map.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
        }
        return map;
    }

    @Test
    void treeNodeObjectsReadBackFromTheirAttributes() throws XMLStreamException {
        Note note = new Note();
        // The text holds an apostrophe, angle brackets and an ampersand to test attribute
        // escaping. The due date has 123 ms, so milliseconds must survive.
        note.text = "call O'Neill <b>&</b>";
        note.count = 12L;
        note.done = true;
        note.due = new Date(1700000000123L);
        note.weight = 1.5f;
        note.rank = 3;
        note.cost = new BigDecimal("9.95");
        EMCXMLTreeHandler objects = new EMCXMLTreeObjectHandler();
        Note read = (Note) objects.decodeUserObject(attributes(objects.encodeUserObject(note)));
        assertEquals(List.of(note.text, note.count, note.done, note.due, note.weight, note.rank, note.cost),
                List.of(read.text, read.count, read.done, read.due, read.weight, read.rank, read.cost));

        EMCXMLTreeHandler strings = new EMCXMLTreeStringHandler();
        assertEquals("it's <plain>", strings.decodeUserObject(attributes(strings.encodeUserObject("it's <plain>"))));
    }

    @Test
    void aValueThatDoesNotFitItsFieldFailsTheDecode() {
        // _classname_ names the class to build. "many" cannot be read as the long field count, so
        // decoding throws a RuntimeException.
        Map<String, String> map = new HashMap<>(Map.of("_classname_", Note.class.getName(), "count", "many"));
        assertThrows(RuntimeException.class, () -> new EMCXMLTreeObjectHandler().decodeUserObject(map));
    }
}
