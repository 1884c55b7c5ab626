package emc.functions.xml;

import emc.framework.EMCDebug;
import emc.framework.EMCUserData;
import emc.tables.EMCTable;

import java.io.StringReader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Writes values as typed XML messages and reads them back, and hides and restores the XML
 * special characters and line breaks of text carried inside other XML.
 *
 * A message is an emcmsg element holding one value, as an element named by its XMLEnum label;
 * lists, maps, arrays and objects hold their values as child elements, an object's carrying the
 * field name in a name attribute. An emcmsg element with nothing in it is null.
 */
public class EMCXMLHandler {

    /**
     * Each pair is a character and its token. The token lengths (5, 4, 4, 6, 6) must match the
     * offsets that reinstateSpecialXMLChar skips.
     */
    private static final String[][] SPECIAL_CHARS = {
        {"&", "~AMP~"}, {"<", "~LT~"}, {">", "~GT~"}, {"'", "~APOS~"}, {"\"", "~QUOT~"}};

    /**
     * Replaces the XML special characters by the tokens that reinstateAllSpecialXMLChar turns back.
     */
    public String removeAllSpecialXMLChar(String toParse) {
        for (String[] special : SPECIAL_CHARS) {
            toParse = toParse.replace(special[0], special[1]);
        }
        return toParse;
    }

    /**
     * Turns the tokens written by removeAllSpecialXMLChar back into their characters.
     */
    public String reinstateAllSpecialXMLChar(String toParse) {
        for (String[] special : SPECIAL_CHARS) {
            toParse = reinstateSpecialXMLChar(toParse, special[1]);
        }
        return toParse;
    }

    /*
     * Metodo que procura e reinsere um determinado caractere reservado
     * numa string que foi chamada pelo external WS
     */
    private String reinstateSpecialXMLChar(String toParse, String chars){

        // After each replacement, the search starts again from the beginning. The loop ends when
        // no token is left.
        for(int pos = toParse.indexOf(chars);pos != -1;pos = toParse.indexOf(chars)){ 

            // The offsets are token lengths: 6 for ~QUOT~ and ~APOS~, 5 for ~AMP~, and 4 for ~LT~
            // and ~GT~.
            if(chars.equals("~QUOT~"))
                toParse = toParse.substring(0, pos) + "\"" + toParse.substring(pos+6, toParse.length());
            else if(chars.equals("~AMP~"))
                toParse = toParse.substring(0, pos) + "&" +  toParse.substring(pos+5, toParse.length());
            else if(chars.equals("~APOS~"))
                toParse = toParse.substring(0, pos) + "'" +  toParse.substring(pos+6, toParse.length());
            else if(chars.equals("~LT~"))
                toParse = toParse.substring(0, pos) + "<" +  toParse.substring(pos+4, toParse.length());
            else if(chars.equals("~GT~"))
                toParse = toParse.substring(0, pos) + ">" +  toParse.substring(pos+4, toParse.length());
        }

        return toParse;        
    }


    /*
     * Metodo que procura e reinsere todos quebras de linha
     * numa string que foi chamada pelo external WS
     */
    public String reinstateNewLines(String toParse){

        // If the text holds any raw "<LF>", only those are replaced and escaped forms are left as
        // they are. Otherwise the 10-character "&lt;LF&gt;" is replaced.
        int pos = toParse.indexOf("<LF>");

        if(pos != -1){
            for(pos = toParse.indexOf("<LF>");pos != -1;pos = toParse.indexOf("<LF>")){
                toParse = toParse.substring(0, pos) + "\n" + toParse.substring(pos+4, toParse.length());
            }
        }
        else{
            for(pos = toParse.indexOf("&lt;LF&gt;");pos != -1;pos = toParse.indexOf("&lt;LF&gt;")){
                toParse = toParse.substring(0, pos) + "\n" + toParse.substring(pos+10, toParse.length());
            }
        }
        
        return toParse;
    }

    /**
     * Writes the value as a typed XML message; null if the value cannot be read.
     */
    public String ObjectToXML(Object toWrite, EMCUserData userData) {
        StringBuilder xml = new StringBuilder();
        try {
            // With a null name, the top value carries no name attribute.
            writeValue(xml, toWrite, null);
        } catch (Exception ex) {
            if (EMCDebug.getDebug())
                Logger.getLogger("emc").log(Level.SEVERE, "Failed to write object XML for " + userData, ex);
            return null;
        }
        return "<" + XMLEnum.EMCMSG + ">" + xml + "</" + XMLEnum.EMCMSG + ">";
    }

    /**
     * Reads a message written by ObjectToXML, also after removeAllSpecialXMLChar; null on failure.
     */
    public Object XMLToObject(String toParse, EMCUserData userData) {
        try {
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            // With DTDs and external entities off, a message cannot declare entities or make the
            // reader load outside resources.
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = inputFactory.createXMLStreamReader(
                    new StringReader(reinstateAllSpecialXMLChar(toParse)));
            // Moves to the start of the root element, skipping the prolog and whitespace.
            reader.nextTag();
            return readValue(reader);
        } catch (Exception ex) {
            if (EMCDebug.getDebug())
                Logger.getLogger("emc").log(Level.SEVERE, "Failed to read object XML for " + userData, ex);
            return null;
        }
    }

    private void writeValue(StringBuilder xml, Object value, String fieldName) throws IllegalAccessException {
        XMLEnum type;
        String className = null;
        if (value == null) {
            // A null is written as an empty emcmsg element, which reads back as null. This holds
            // inside lists and fields too.
            type = XMLEnum.EMCMSG;
        } else if (value instanceof String) {
            type = XMLEnum.STRING;
        } else if (value instanceof Integer) {
            type = XMLEnum.INTEGER;
        } else if (value instanceof Boolean) {
            type = XMLEnum.BOOLEAN;
        } else if (value instanceof Double) {
            type = XMLEnum.DOUBLE;
        } else if (value instanceof Long) {
            type = XMLEnum.LONG;
        } else if (value instanceof Float) {
            type = XMLEnum.FLOAT;
        } else if (value instanceof java.sql.Time) {
            type = XMLEnum.TIME;
        } else if (value instanceof java.sql.Date) {
            type = XMLEnum.SQLDATE;
        } else if (value instanceof Date) {
            type = XMLEnum.DATE;
        } else if (value instanceof BigDecimal) {
            type = XMLEnum.BIGDECIMAL;
        } else if (value instanceof Enum) {
            type = XMLEnum.ENUM;
            // The declaring class is used because a constant with a body is an anonymous subclass,
            // which Enum.valueOf cannot take.
            className = ((Enum<?>) value).getDeclaringClass().getName();
        } else if (value instanceof List) {
            // Other collections, such as a Set, fall through to CLASS.
            type = XMLEnum.LIST;
        } else if (value instanceof Map) {
            type = XMLEnum.MAP;
        } else if (value.getClass().isArray()) {
            type = XMLEnum.ARRAY;
            className = value.getClass().getName();
        } else {
            type = XMLEnum.CLASS;
            className = value.getClass().getName();
        }
        xml.append('<').append(type);
        if (fieldName != null)
            xml.append(" name='").append(fieldName).append('\'');
        if (className != null)
            xml.append(" class='").append(className).append('\'');
        xml.append('>');
        switch (type) {
            case EMCMSG:
                break;
            case DATE:
            case TIME:
            case SQLDATE:
                // Dates are written as epoch milliseconds, so the time zone plays no part.
                xml.append(((Date) value).getTime());
                break;
            case ENUM:
                // This uses name() rather than toString(), because toString gives labels in these
                // enums and Enum.valueOf matches names.
                xml.append(((Enum<?>) value).name());
                break;
            case LIST:
                for (Object element : (List<?>) value)
                    writeValue(xml, element, null);
                break;
            case MAP:
                // Keys and values are written as alternating elements. They come back in a
                // HashMap, so the original map type and order are lost.
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    writeValue(xml, entry.getKey(), null);
                    writeValue(xml, entry.getValue(), null);
                }
                break;
            case ARRAY:
                for (int i = 0; i < Array.getLength(value); i++)
                    writeValue(xml, Array.get(value, i), null);
                break;
            case CLASS:
                for (Field field : instanceFields(value.getClass()).values()) {
                    field.setAccessible(true);
                    writeValue(xml, field.get(value), field.getName());
                }
                break;
            default:
                // Text values go through escape so that &, <, > and quotes survive as text.
                xml.append(escape(value.toString()));
        }
        xml.append("</").append(type).append('>');
    }

    /**
     * Reads the value of the element the reader stands on, leaving it on that element's end.
     */
    private Object readValue(XMLStreamReader reader) throws Exception {
        XMLEnum type = XMLEnum.fromString(reader.getLocalName());
        String className = reader.getAttributeValue(null, "class");
        switch (type) {
            case EMCMSG: {
                List<Object> values = readChildren(reader, null);
                // An emcmsg element holds at most one value; when empty it means null.
                return values.isEmpty() ? null : values.get(0);
            }
            case LIST:
                return readChildren(reader, null);
            case MAP: {
                List<Object> values = readChildren(reader, null);
                Map<Object, Object> map = new HashMap<>();
                // Stops at i + 1 < size, so an odd trailing key without a value is dropped.
                for (int i = 0; i + 1 < values.size(); i += 2)
                    map.put(values.get(i), values.get(i + 1));
                return map;
            }
            case ARRAY: {
                List<Object> values = readChildren(reader, null);
                // className is the array's binary name, such as "[I" for int[]. getComponentType
                // gives the element type, and Array.set unboxes into it.
                Object array = Array.newInstance(Class.forName(className).getComponentType(), values.size());
                for (int i = 0; i < values.size(); i++)
                    Array.set(array, i, values.get(i));
                return array;
            }
            case CLASS: {
                Class<?> cls = Class.forName(className);
                // The class needs a no-argument constructor, though it may be private. Fields
                // missing from the message keep the values the constructor gives them.
                Constructor<?> constructor = cls.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object instance = constructor.newInstance();
                Map<String, Field> fields = instanceFields(cls);
                List<String> names = new ArrayList<>();
                List<Object> values = readChildren(reader, names);
                for (int i = 0; i < values.size(); i++) {
                    Field field = fields.get(names.get(i));
                    // Names that the class no longer has are skipped.
                    if (field != null) {
                        field.setAccessible(true);
                        field.set(instance, values.get(i));
                    }
                }
                return instance;
            }
            default:
                break;
        }
        // getElementText reads up to the element's end, which keeps to readValue's contract. It
        // fails if the element holds child elements.
        String text = reader.getElementText();
        switch (type) {
            case STRING:
                return text;
            case INTEGER:
                return Integer.valueOf(text);
            case BOOLEAN:
                // Anything other than "true", ignoring case, gives false.
                return Boolean.valueOf(text);
            case DOUBLE:
                return Double.valueOf(text);
            case LONG:
                return Long.valueOf(text);
            case FLOAT:
                return Float.valueOf(text);
            case DATE:
                return new Date(Long.parseLong(text));
            case TIME:
                return new java.sql.Time(Long.parseLong(text));
            case SQLDATE:
                return new java.sql.Date(Long.parseLong(text));
            case BIGDECIMAL:
                return new BigDecimal(text);
            case ENUM:
                return Enum.valueOf(Class.forName(className).asSubclass(Enum.class), text);
            default:
                throw new XMLStreamException("Unknown message type " + type);
        }
    }

    /**
     * Reads the values of the child elements up to the end of the current element, adding each
     * child's name attribute to names when names is given.
     */
    private List<Object> readChildren(XMLStreamReader reader, List<String> names) throws Exception {
        List<Object> values = new ArrayList<>();
        // nextTag skips whitespace and comments. It stops on END_ELEMENT, leaving the reader on
        // the parent's end.
        while (reader.nextTag() == XMLStreamConstants.START_ELEMENT) {
            if (names != null)
                names.add(reader.getAttributeValue(null, "name"));
            values.add(readValue(reader));
        }
        return values;
    }

    /**
     * The instance fields of the class and its superclasses up to but not including EMCTable, by
     * name; a field of a subclass hides one of the same name further up.
     */
    private Map<String, Field> instanceFields(Class<?> cls) {
        Map<String, Field> fields = new LinkedHashMap<>();
        // The walk stops at Object, or after the class directly under EMCTable, so fields of
        // EMCTable and its ancestors are never written.
        for (Class<?> c = cls; c != null && !c.equals(Object.class); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped.
                if (!Modifier.isStatic(field.getModifiers()))
                    fields.putIfAbsent(field.getName(), field);
            }
            if (EMCTable.class.equals(c.getSuperclass()))
                break;
        }
        return fields;
    }

    /**
     * Escapes the XML special characters and line breaks of text written into an element or a
     * quoted attribute, so an XML reader gives the text back as it was.
     */
    public String escape(String text) {
        // The "&" is replaced first, otherwise the entities added after it would be escaped again.
        // Line breaks become character references because an XML reader turns raw line breaks in
        // attribute values into spaces.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;")
                .replace("\"", "&quot;").replace("\n", "&#10;").replace("\r", "&#13;");
    }
}
