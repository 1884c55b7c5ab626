/*
 * Six licence check outcomes, each carrying an integer id and a label. Ids run 0 to 5 in
 * declaration order, and each label equals the constant's own name, so toString and name() give
 * the same text. fromString and fromId scan values() linearly and return null when nothing
 * matches.
 */
package emc.enums.base.licencestatus;

public enum LicenceStatus {

    LICENCEOK(0, "LICENCEOK"),
    LICENCEWARN(1, "LICENCEWARN"),
    LICENCE_BACK_DATED(2, "LICENCE_BACK_DATED"),
    LICENCE_EXPIRED(3, "LICENCE_EXPIRED"),
    AUTH_KEY_INVALID(4, "AUTH_KEY_INVALID"),
    LOGIN_DISABLED(5, "LOGIN_DISABLED");

    final int id;
    final String label;

    private LicenceStatus(int id, String label) {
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

    /**
     * Matching ignores case, so "licence_expired" yields LICENCE_EXPIRED; a null argument makes
     * every equalsIgnoreCase false and returns null.
     */
    public static LicenceStatus fromString(String str) {
        for (LicenceStatus e : LicenceStatus.values()) {
            if (e.toString().equalsIgnoreCase(str)) {
                return e;
            }
        }
        return null;
    }

    public static LicenceStatus fromId(int id) {
        for (LicenceStatus e : LicenceStatus.values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }
}
