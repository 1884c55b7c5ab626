/*
 * Three push delivery targets, each with an id 0 to 2 and a platform label such as "Android".
 * Lookups scan values() in declaration order and return null when nothing matches; the text
 * lookups compare against the label, not the constant name.
 */
package emc.enums.base.push;

public enum PushSendingOptions {
    GOOGLE_CLOUD_MESSAGING_JSON(0, "Android"),
    IOS(1, "iOS"),
    BLACKBERRY(2, "BlackBerry");

    final int id;
    final String label;

    private PushSendingOptions(int id, String label) {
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

    public static PushSendingOptions fromString(String str) {
        for (PushSendingOptions e : PushSendingOptions.values()) {
            // Substring match on the label, so "Berry" yields BLACKBERRY; an empty string matches
            // the first constant, and null throws NullPointerException.
            if (e.toString().contains(str)) {
                return e;
            }
        }
        return null;
    }

    public static PushSendingOptions fromId(int id) {
        for (PushSendingOptions e : PushSendingOptions.values()) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    public static PushSendingOptions getOS(String osName) {
        for (PushSendingOptions operatingSystem : values()) {
            // Prefix match, case-sensitive: "Android tablet" yields GOOGLE_CLOUD_MESSAGING_JSON
            // while "android" returns null; a null osName throws NullPointerException.
            if (osName.startsWith(operatingSystem.toString())) {
                return operatingSystem;
            }
        }
        return null;
    }
}
