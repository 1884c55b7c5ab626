package emc.functions.xml;

/**
 * This is a list of the types used in the XML stream. Any Emcmsgs that are to
 * have an object attached to them will have a type attached.
 */
public enum XMLEnum {

    /**
     * Emcmsg type of message.
     */
    EMCMSG(0, "emcmsg"),
    /**
     * String message type.
     */
    STRING(1, "S"),
    /**
     * Integer message type.
     */
    INTEGER(2, "I"),
    /**
     * Boolean message type.
     */
    BOOLEAN(3, "B"),
    /**
     * Double message type.
     */
    DOUBLE(4, "D"),
    /**
     * Long message type.
     */
    LONG(5, "L"),
    /**
     * Float message type.
     */
    FLOAT(6, "F"),
    /**
     * Date message type.
     */
    DATE(7, "A"),
    /**
     * Time message type.
     */
    TIME(8, "T"),
    /**
     * SQLDate message type
     */
    SQLDATE(9, "Q"),
    /**
     * List/ArrayList message type.
     */
    LIST(10, "P"),
    /**
     * Map/HashMap message type.
     */
    MAP(11, "M"),
    /**
     * Enum type of message.
     */
    ENUM(12, "E"),
    /**
     * Array message type. Used for arrays and objects that are not otherwise
     * defined in the system.
     */
    ARRAY(13, "R"),
    /**
     * BigDecimal message type.
     */
    BIGDECIMAL(15, "BD"),
    /**
     * CLASS object type. Only used to send internal structure objects.
     */
    CLASS(18, "C");
    /**
     * The id and label identify a type on the stream. Ids skip 14, 16 and 17, so they are not
     * ordinal positions.
     */
    final int id;
    final String label;

    XMLEnum(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        // Returns the short label, which is what fromString matches against.
        return label;
    }

    /**
     * Labels match case-insensitively, so "s" gives STRING. An unknown label returns null rather
     * than throwing.
     */
    public static XMLEnum fromString(String str) {
        for (XMLEnum e : values()) {
            if (e.toString().equalsIgnoreCase(str)) {
                return e;
            }
        }
        return null;
    }

    /**
     * An id with no constant, such as 14, returns null.
     */
    public static XMLEnum fromId(int id) {
        for (XMLEnum e : values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
