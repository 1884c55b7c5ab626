package emc.enums.emcquery;

/**
 *  All ordering options.
 * 
 *
 */

public enum EMCQueryOrderByDirections
{
    //<editor-fold defaultstate="collapsed" desc="enum entries">
    ASC(0, "ASC"), 
    DESC(1, "DESC");
    //</editor-fold> 
    
    final int id;
    final String label;
    
    /**
     * Ids 0 and 1 must stay unique, because fromId returns the first match.
     */
    EMCQueryOrderByDirections(int id, String label)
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
     * Returns the EMCQueryOrderByDirections entry in this enum whose <code>String</code> 
     * representation matches the given string.
     *
     * @param s The string to convert.
     * @return The converted <code>EMCQueryOrderByDirections</code>.
     */
    public static EMCQueryOrderByDirections fromString(String s)
    {
        // Case-insensitive, so "asc" gives ASC. Null or other text gives null.
        for (final EMCQueryOrderByDirections e : EMCQueryOrderByDirections.values())
        {
            if (e.toString().equalsIgnoreCase(s))
            {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the EMCQueryOrderByDirections entry in this enum whose <code>Id</code> 
     * representation matches the given int.
     *
     * @param i The integer to convert.
     * @return The converted <code>EMCQueryOrderByDirections</code>.
     */
    public static EMCQueryOrderByDirections fromId(int i)
    {
        // Any id other than 0 or 1 gives null.
        for (final EMCQueryOrderByDirections e : EMCQueryOrderByDirections.values())
        {
            if (e.id == i)
            {
                return e;
            }
        }
        return null;
    }
}
