package emc.enums.reporttools;

/**
 * Each where line children can have some special permissions.
 * 
 *
 */

public enum WhereLineSpecialPermissions
{
    //<editor-fold defaultstate="collapsed" desc="enum entries">
    /**
     * The deletion of this line is not allowed.
     */
    NO_DELETE(0,"NO_DELETE"), 
    /**
     * Not allowed change the line.
     */
    NO_EDIT(1,"NO_EDIT"), 
    /**
     * Like NO_DELETE, and the line's value may also be left blank.
     */
    NO_DELETE_ALLOW_BLANK(2,"NO_DELETE_ALLOW_BLANK");
    //</editor-fold> 
    
    final int id;
    final String label;
    
    /**
     * Ids 0 to 2 must stay unique, because fromId returns the first match.
     */
    WhereLineSpecialPermissions(int id, String label)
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
     * Returns the WhereLineSpecialPermissions entry in this enum whose <code>String</code> 
     * representation matches the given string.
     *
     * @param s The string to convert.
     * @return The converted <code>WhereLineSpecialPermissions</code>.
     */
    public static WhereLineSpecialPermissions fromString(String s)
    {
        // Case-insensitive label match. Null or unknown text gives null.
        for (final WhereLineSpecialPermissions e : WhereLineSpecialPermissions.values())
        {
            if (e.toString().equalsIgnoreCase(s))
            {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the WhereLineSpecialPermissions entry in this enum whose <code>Id</code> 
     * representation matches the given integer.
     *
     * @param i The integer to convert.
     * @return The converted <code>WhereLineSpecialPermissions</code>.
     */
    public static WhereLineSpecialPermissions fromId(int i)
    {
        // Ids outside 0 to 2 give null.
        for (final WhereLineSpecialPermissions e : WhereLineSpecialPermissions.values())
        {
            if (e.id == i)
            {
                return e;
            }
        }
        return null;
    }
}
