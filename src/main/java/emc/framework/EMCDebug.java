package emc.framework;

/**
 * Debug switches; both are turned off.
 */
public class EMCDebug
{

    /**
     * Always false, so any code guarded by this never runs.
     */
    public static boolean getDebug()
    {
        return false;
    }
    
    public static boolean getGraphicsDebug()
    {
        return false;
    }
}
