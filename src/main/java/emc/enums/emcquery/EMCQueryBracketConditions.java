package emc.enums.emcquery;

/**
 * Conditions from within bracket combined with the surrounding ones.
 * 
 *
 */

public enum EMCQueryBracketConditions
{
    //<editor-fold defaultstate="collapsed" desc="enum entries">
    NONE(0, ""),
    OR(1,"OR"), 
    AND(2,"AND"), 
    /**
     * The label holds a space, so fromString needs "AND NOT", not "AND_NOT".
     */
    AND_NOT(3,"AND NOT");
    //</editor-fold> 

    final int id;
    final String label;
    EMCQueryBracketConditions(int id, String label)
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

    /**
     * The label, not the constant name, is the text form that fromString matches against.
     */
    @Override
    public String toString()
    {
        return label;
    }
    
    /**
     * Returns the EMCQueryBracketConditions entry in this enum whose <code>String</code> 
     * representation matches the given string.
     *
     * @param s The string to convert.
     * @return The converted <code>EMCQueryBracketConditions</code>.
     */
    public static EMCQueryBracketConditions fromString(String s)
    {
        // Linear scan, case-insensitive. A null or unknown string gives null, so callers must
        // check.
        for (final EMCQueryBracketConditions e : EMCQueryBracketConditions.values())
        {
            if (e.toString().equalsIgnoreCase(s))
            {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the EMCQueryBracketConditions entry in this enum whose <code>Id</code> 
     * representation matches the given int.
     *
     * @param i The integer to convert.
     * @return The converted <code>EMCQueryBracketConditions</code>.
     */
    public static EMCQueryBracketConditions fromId(int i)
    {
        // Ids are unique, 0 to 3. Any other value gives null rather than an exception.
        for (final EMCQueryBracketConditions e : EMCQueryBracketConditions.values())
        {
            if (e.id == i)
            {
                return e;
            }
        }
        return null;
    }
}
