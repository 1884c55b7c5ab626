/*
 * Lets an implementer report whether it is expanded, and its navigation field.
 */
package emc.interfaces;

public interface EMCTableTreeNavigatorHelperInterface {

    public boolean isExpanded();
    
    public String getNavigationField();
}
