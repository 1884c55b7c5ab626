package emc.commands;

/**
 * The kinds of command that a remote call carries; METHOD calls the bean method that the command id names.
 */
public enum EMCCommands {

    /**
     * fromId and fromString return the first match, so ids and labels must stay unique.
     */
    SELECT(0, "SELECT"),
    INSERT(1, "INSERT"),
    UPDATE(2, "UPDATE"),
    DELETE(3, "DELETE"),
    METHOD(4, "METHOD");

    private final int id;
    private final String label;

    private EMCCommands(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    /**
     * The label is what fromString matches, ignoring case.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Matches the label ignoring case; unknown or null input returns null.
     */
    public static EMCCommands fromString(String str) {
        for (EMCCommands e : EMCCommands.values()) {
            if (e.toString().equalsIgnoreCase(str)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns null for an unknown id.
     */
    public static EMCCommands fromId(int id) {
        for (EMCCommands e : EMCCommands.values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
