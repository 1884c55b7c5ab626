/*
 * Carries a user's session identity (name, company, session id, read flag, desktop id, user type)
 * plus an optional untyped list of extra values addressed by position. The list is created lazily
 * by setUserData(int, Object), which pads it with empty strings up to the requested index, while
 * getUserData(int) returns null instead of failing when the index is out of range. copyUserData
 * copies the identity fields only; copyUserDataAndDataList also copies the list. The user type is
 * held as its label and converted back on read.
 */
package emc.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * General User Data Object, used by the EMCFramework.
 *
 * Can also be used to carry a list of generic data (UserData).
 * 
 *
 */
public class EMCUserData implements EMCUserDataInterface
{

    //<editor-fold defaultstate="collapsed" desc="Global Variables">
    private String userName = "";
    private String companyId = "";
    private List UserData;
    /**
     * Stays -1 until a session id is assigned.
     */
    private long sessionID = -1;
    private boolean sessionReadFlag = false;
    private int desktopId = 0;
    /**
     * Stored as the enum's label, for example "Client"; getUserType maps it back through a
     * case-insensitive fromString.
     */
    private String userType = EMCUserTypes.CLIENT.toString();
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Logic">
    @Override
    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    @Override
    public List getUserData()
    {
        return UserData;
    }

    public void setUserData(List UserData)
    {
        this.UserData = UserData;
    }

    public String getCompanyId()
    {
        return companyId;
    }

    public void setCompanyId(String companyId)
    {
        this.companyId = companyId;
    }

    public long getSessionID()
    {
        return sessionID;
    }

    public void setSessionID(long sessionID)
    {
        this.sessionID = sessionID;
    }

    public boolean isSessionReadFlag()
    {
        return sessionReadFlag;
    }

    public void setSessionReadFlag(boolean sessionReadFlag)
    {
        this.sessionReadFlag = sessionReadFlag;
    }

    public int getDesktopId()
    {
        return desktopId;
    }

    public void setDesktopId(int desktopId)
    {
        this.desktopId = desktopId;
    }

    /**
     * The copy gets no data list and keeps the default Client user type, since neither the list
     * nor userType is copied.
     */
    public EMCUserData copyUserData()
    {
        EMCUserData clone = new EMCUserData();
        clone.setCompanyId(this.companyId);
        clone.setSessionID(this.sessionID);
        clone.setSessionReadFlag(this.sessionReadFlag);
        clone.setUserName(this.userName);
        clone.setDesktopId(desktopId);
        return clone;
    }

    public EMCUserData copyUserDataAndDataList()
    {
        EMCUserData clone = new EMCUserData();
        clone.setCompanyId(this.companyId);
        clone.setSessionID(this.sessionID);
        clone.setSessionReadFlag(this.sessionReadFlag);
        clone.setUserName(this.userName);
        clone.setDesktopId(desktopId);
        // A null source list leaves the copy's list null rather than empty.
        if (UserData != null)
        {
            // New list holding the same element references: resizing either list leaves the other
            // alone, but the elements are shared.
            List tempArray = new ArrayList();
            tempArray.addAll(this.getUserData());
            clone.setUserData(tempArray);
        }
        
        return clone;
    }

    public String getServerLoggerString()
    {
        // Session 42 on desktop 3 gives "42-3"; with defaults it gives "-1-0".
        return String.valueOf(sessionID) + "-" + String.valueOf(desktopId);
    }

    public void setUserData(int pos, Object value)
    {
        if (UserData == null)
        {
            UserData = new ArrayList();
        }
        // With size 2 and pos 4, empty strings are added at 2, 3 and 4, then slot 4 is overwritten
        // with the value. A negative pos skips padding and List.set throws
        // IndexOutOfBoundsException.
        int size = UserData.size();
        if (UserData.size() <= pos)
        {
            for (int i = size; i <= pos; i++)
            {
                UserData.add("");
            }
        }
        UserData.set(pos, value);
    }

    public Object getUserData(int position)
    {
        // Negative, too-large or unset positions all return null, so callers cannot tell them
        // apart from a stored null.
        if (UserData != null && position >= 0 && position < UserData.size())
        {
            return UserData.get(position);
        }
        return null;
    }

    @Override
    public String toString()
    {
        return "EMCUserData - User: " + userName + ".";
    }

    /**
     * @return the userType
     */
    public EMCUserTypes getUserType()
    {
        return EMCUserTypes.fromString(userType);
    }

    /**
     * @param userType the userType to set
     */
    public void setUserType(EMCUserTypes userType)
    {
        // A null argument throws NullPointerException from toString.
        this.userType = userType.toString();
    }
    //</editor-fold>
}
