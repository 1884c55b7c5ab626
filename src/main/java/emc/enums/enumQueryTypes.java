/*
 * Three query kinds, SELECT, UPDATE and DELETE, with ids 0 to 2 and labels equal to their names.
 * fromString matches ignoring case and fromId matches by id; both scan values() and return null
 * when nothing matches.
 */
package emc.enums;

public enum enumQueryTypes {

    SELECT(0, "SELECT"),
    UPDATE(1, "UPDATE"),
    DELETE(2, "DELETE");
    final int id;
    final String label;

    private enumQueryTypes(int id, String label) {
        this.id = id;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return label;
    }

    public static enumQueryTypes fromString(String str) {
        for (enumQueryTypes e : enumQueryTypes.values()) {
            if (e.toString().equalsIgnoreCase(str)) {
                return e;
            }
        }
        return null;
    }

    public static enumQueryTypes fromId(int id) {
        for (enumQueryTypes e : enumQueryTypes.values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
