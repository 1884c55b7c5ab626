package emc.enums.emcquery;

/**
 * All possible selection options.
 * 
 *
 */

public enum EMCQueryConditions
{
    //<editor-fold defaultstate="collapsed" desc="enum entries">

    LESS_THAN(0, "LESS_THAN"), 
    GREATER_THAN(1, "GREATER_THAN"), 
    LIKE(2, "LIKE"), 
    NOT(3, "NOT"), 
    EQUALS(4, "EQUALS"), 
    NOT_LIKE(5, "NOT_LIKE"), 
    STARTS_WITH(6, "STARTS_WITH"),
    LESS_THAN_EQ(7, "LESS_THAN_EQ"),
    GREATER_THAN_EQ(8, "GREATER_THAN_EQ"),
    IN(9, "IN"),
    IS_NOT_NULL(10, "IS_NOT_NULL"),
    IS_NULL(11, "IS_NULL"),
    NOT_IN(12, "NOT_IN"),
    IS_BLANK(13, "IS_BLANK"),
    IS_NOT_BLANK(14, "IS_NOT_BLANK"),
    /**
     * The label is "REGEXP", so fromString("REGEX") returns null while valueOf("REGEX") works.
     */
    REGEX(15, "REGEXP"),
    NOT_STARTS_WITH(16, "NOT_STARTS_WITH");

    //</editor-fold> 

    final int id;
    final String label;

    /**
     * Ids run 0 to 16 without gaps and must stay unique, because fromId returns the first match.
     */
    EMCQueryConditions(int id, String label)
    {
        this.id = id;
        this.label = label;
    }

    /**
     * Returns the Id
     * @return  Id
     */
    public int getId()
    {
        return id;
    }

     @Override
    public String toString()
    {
        return label;
    }

    /**
     * Returns the EMCQueryConditions entry in this enum whose <code>String</code> 
     * representation matches the given string.
     *
     * @param s The string to convert.
     * @return The converted <code>EMCQueryConditions</code>.
     */
    public static EMCQueryConditions fromString(String s)
    {
        // Matches the label case-insensitively, e.g. "less_than" gives LESS_THAN. Null or unknown
        // input gives null.
        for (final EMCQueryConditions e : EMCQueryConditions.values())
        {
            if (e.toString().equalsIgnoreCase(s))
            {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the EMCQueryConditions entry in this enum whose <code>Id</code> 
     * representation matches the given int.
     *
     * @param i The integer to convert.
     * @return The converted <code>EMCQueryConditions</code>.
     */
    public static EMCQueryConditions fromId(int i)
    {
        // Ids outside 0 to 16 give null.
        for (final EMCQueryConditions e : EMCQueryConditions.values())
        {
            if (e.id == i)
            {
                return e;
            }
        }
        return null;
    }
}
