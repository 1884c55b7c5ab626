/*
 * Holds one log entry as plain fields (level name, message, time, desktop id, optional message
 * group and branch tag) so it can be passed around apart from the logging framework. A record is
 * built either from explicit values or from a java.util.logging.LogRecord, and in both cases the
 * desktop id is read from the EMCUserData passed in. Getters and setters expose each field, and
 * toString yields only the message.
 */
package emc.framework;

import emc.enums.enumLogTypes;

import java.util.logging.LogRecord;

/**
 * Transferable log record object.
 * 
 * 
 */
public class EMCLogRecord
{

    /**
     * Kept as the text of an enumLogTypes value rather than the enum itself, and setLevel accepts
     * any string.
     */
    private String level;
    private String message;
    private long time;
    private int desktopId;
    private Object[] messageGroup;
    private String branchTag;

    /**
     * Default record: INFO level, empty message, time 0, desktop 0, no message group; branchTag
     * stays null.
     */
    public EMCLogRecord()
    {
        level = enumLogTypes.INFO.toString();
        message = "";
        time = 0;
        desktopId = 0;
        messageGroup = null;
    }

    /**
     * Constructor
     *
     * @param _level
     * @param _message
     * @param _time
     * @param _userData current user logged in on desktop
     */
    public EMCLogRecord(enumLogTypes _level, String _message, long _time, EMCUserData _userData)
    {
        // Both value constructors call _userData.getDesktopId(), so the user data must not be
        // null.
        this.level = _level.toString();
        this.message = _message;
        this.time = _time;
        this.desktopId = _userData.getDesktopId();
        messageGroup = null;
    }

    /**
     * Constructor
     *
     * @param _level
     * @param _message
     * @param _time
     * @param _messageGroup logger attribute
     * @param _userData current user logged in on desktop
     */
    public EMCLogRecord(enumLogTypes _level, String _message, long _time, String[] _messageGroup, EMCUserData _userData)
    {
        this.level = _level.toString();
        this.message = _message;
        this.time = _time;
        this.desktopId = _userData.getDesktopId();
        this.messageGroup = _messageGroup;
    }

    /**
     * Constructor
     *
     * @param record
     * @param userData
     */
    public EMCLogRecord(LogRecord record, EMCUserData userData)
    {
        enumLogTypes logType;
        logType = enumLogTypes.INFO;
        // Standard java.util.logging levels map by their int value: INFO is 800, WARNING 900,
        // SEVERE 1000; any other level, such as CONFIG (700) or FINE (500), keeps the INFO
        // default.
        switch (record.getLevel().intValue())
        {
            case 800:
                logType = enumLogTypes.INFO;
                break;
            case 900:
                logType = enumLogTypes.WARNING;
                break;
            case 1000:
                logType = enumLogTypes.ERROR;
                break;
        }
        this.level = logType.toString();
        this.message = record.getMessage();
        // Event time in milliseconds, as stored on the source record.
        this.time = record.getMillis();
        Object[] x = record.getParameters();
        // The first parameter is skipped; the remaining ones form the message group.
        if (x != null && x.length > 1)
        {
            this.desktopId = userData.getDesktopId();
            // Parameters {a, b, c} become a two-slot group {b, c}; a single parameter or none
            // leaves the group null. Each copied parameter is cast to String, so a non-String
            // after the first throws ClassCastException.
            messageGroup = new String[x.length - 1];
            for (int i = 0; i < x.length - 1; i++)
            {
                messageGroup[i] = (String) x[i + 1];
            }
        } else
        {
            this.desktopId = userData.getDesktopId();
            messageGroup = null;
        }
    }

    public String getLevel()
    {
        return level;
    }

    public void setLevel(String level)
    {
        this.level = level;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public long getTime()
    {
        return time;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public int getDesktopId()
    {
        return desktopId;
    }

    public void setDesktopId(int desktopId)
    {
        this.desktopId = desktopId;
    }

    public Object[] getMessageGroup()
    {
        return messageGroup;
    }

    public void setMessageGroup(Object[] messageGroup)
    {
        this.messageGroup = messageGroup;
    }

    @Override
    public String toString()
    {
        return message;
    }

    /**
     * @return the branchTag
     */
    public String getBranchTag()
    {
        return branchTag;
    }

    /**
     * @param branchTag the branchTag to set
     */
    public void setBranchTag(String branchTag)
    {
        this.branchTag = branchTag;
    }
}
