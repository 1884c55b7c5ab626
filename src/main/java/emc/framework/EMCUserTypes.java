package emc.framework;

public enum EMCUserTypes
{
    //<editor-fold defaultstate="collapsed" desc="enum entries">
    CLIENT(0, "Client"),
    WEB_CLIENT(1, "Web Client");
    //</editor-fold> 

    final int id;
    final String label;

    /**
     * Ids must stay unique, and labels must stay distinct ignoring case, since both lookups return
     * the first match.
     */
    EMCUserTypes(int id, String label)
    {
        this.id = id;
        this.label = label;
    }

    /**
     * Returns the Id
     *
     * @return Id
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
     * Returns the EMCUserTypes entry in this enum whose
     * <code>String</code> representation matches the given string.
     *
     * @param s The string to convert.
     * @return The converted <code>EMCUserTypes</code>.
     */
    public static EMCUserTypes fromString(final String s)
    {
        // Matches the label, e.g. "web client" gives WEB_CLIENT, while "WEB_CLIENT" gives null.
        for (final EMCUserTypes argument : EMCUserTypes.values())
        {
            if (argument.toString().equalsIgnoreCase(s))
            {
                return argument;
            }
        }
        return null;
    }

    /**
     * Returns the EMCUserTypes entry in this enum whose
     * <code>Id</code> representation matches the given int.
     *
     * @param i The integer to convert.
     * @return The converted <code>EMCUserTypes</code>.
     */
    public static EMCUserTypes fromId(final int i)
    {
        // Any id other than 0 or 1 gives null.
        for (final EMCUserTypes argument : EMCUserTypes.values())
        {
            if (argument.id == i)
            {
                return argument;
            }

        }
        return null;
    }

}
