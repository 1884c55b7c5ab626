/*
 * Four persistence operations with ids 0 to 3 and labels equal to each constant's name. Unlike
 * several sibling enums here, its id and label fields are private, so other code reaches them only
 * through getId and toString. fromString and fromId return null for unmatched input.
 */
package emc.enums;

public enum enumPersistOptions {

    INSERT(0, "INSERT"),
    DELETE(1, "DELETE"),
    UPDATE(2, "UPDATE"),
    TEST_UPDATE_DELETE(3, "TEST_UPDATE_DELETE");
    private final int id;
    private final String label;

    private enumPersistOptions(int id, String label) {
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

    public static enumPersistOptions fromString(String str) {
        for (enumPersistOptions e : enumPersistOptions.values()) {
            if (e.toString().equalsIgnoreCase(str)) {
                return e;
            }
        }
        return null;
    }

    public static enumPersistOptions fromId(int id) {
        for (enumPersistOptions e : enumPersistOptions.values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }



}
