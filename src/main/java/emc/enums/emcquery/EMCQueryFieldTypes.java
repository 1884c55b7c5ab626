package emc.enums.emcquery;

/**
 * Kind of value a query field compares against. QUERY marks a sub-query operand.
 */
public enum EMCQueryFieldTypes
{
    //<editor-fold defaultstate="collapsed" desc="enum entries">
    NUMBER(0, "NUMBER"),
    STRING(1, "STRING"), 
    DATE(2, "DATE"), 
    QUERY(3, "QUERY");
    //</editor-fold> 
    
    final int id;
    final String label;
    /**
     * Ids 0 to 3 must stay unique, because fromId returns the first match.
     */
    EMCQueryFieldTypes(int id, String label)
    {
        this.id = id;
        this.label = label;
    }

    /**
     * Returns the Id
     * @return  the Id of this enum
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
     * Returns the EMCQueryFieldTypes entry in this enum whose <code>String</code> 
     * representation matches the given string.
     *
     * @param s The string to convert.
     * @return The converted <code>EMCQueryFieldTypes</code>.
     */
    public static EMCQueryFieldTypes fromString(String s)
    {
        // Case-insensitive label match. Null or an unknown string yields null, not an exception.
        for (final EMCQueryFieldTypes e : EMCQueryFieldTypes.values())
        {
            if (e.toString().equalsIgnoreCase(s))
            {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the EMCQueryFieldTypes entry in this enum whose <code>Id</code> 
     * representation matches the given integer.
     *
     * @param i The integer to convert.
     * @return The converted <code>EMCQueryFieldTypes</code>.
     */
    public static EMCQueryFieldTypes fromId(int i)
    {
        // Ids outside 0 to 3 yield null.
        for (final EMCQueryFieldTypes e : EMCQueryFieldTypes.values())
        {
            if (e.id == i)
            {
                return e;
            }
        }
        return null;
    }
}
