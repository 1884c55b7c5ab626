package emc.functions.xml.external;

/**
 * This exception will be thrown when a problem occurs in encoding/decoding the xml strings
 */
public class EMCExternalWSXMLException extends Exception{
    
    /**
     * Creates the exception with the given cause
     * @param t The throwable <b>cause</b> that was the cause of this exception
     */
    public EMCExternalWSXMLException(Throwable t) {
        // The message is the cause's toString, or null when the cause is null.
        super(t);
    }
    
}
