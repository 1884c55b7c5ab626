/*
 * Exposes a user name and a raw list of extra data.
 */
package emc.framework;

import java.util.List;

public interface EMCUserDataInterface
{
    public String getUserName();
    public List getUserData();
}
