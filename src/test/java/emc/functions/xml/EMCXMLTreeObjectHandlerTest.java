package emc.functions.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.junit.jupiter.api.Test;

class EMCXMLTreeObjectHandlerTest {

    public static class Note {
        private String text;
        private long count;
        private boolean done;
        private Date due;
    }

    private static Map<String, String> attributes(String element) throws XMLStreamException {
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(
                new StringReader(element + "</" + EMCXMLTreeHandler.NODE_ELEMENT_NAME + ">"));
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
        note.text = "call back";
        note.count = 12L;
        note.done = true;
        note.due = new Date(1700000000000L);
        EMCXMLTreeHandler objects = new EMCXMLTreeObjectHandler();
        Note read = (Note) objects.decodeUserObject(attributes(objects.encodeUserObject(note)));
        assertEquals(List.of(note.text, note.count, note.done, note.due), List.of(read.text, read.count, read.done, read.due));

        EMCXMLTreeHandler strings = new EMCXMLTreeStringHandler();
        assertEquals("plain", strings.decodeUserObject(attributes(strings.encodeUserObject("plain"))));
    }
}
