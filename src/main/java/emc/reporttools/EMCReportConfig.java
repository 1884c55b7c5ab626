/*
 * Holds the settings for one report run as a mutable bean: report id, direction, query name,
 * parameters, print instruction, image folder and an image-download flag. The full constructor
 * turns the report constant into its string and places the image folder under the user's home. The
 * empty constructor leaves everything null except the download flag.
 */
package emc.reporttools;

import java.io.File;
import java.util.Map;

public class EMCReportConfig {

   private String reportId;
   private String directionFrom;
   private String userReportQueryName;
   private String specialPrintInstruction;
   private String userImageFolder;
   private Map<String, Object> parameters;
   /**
    * The flag is a boxed Boolean, so setDownloadImages(null) makes getDownloadImages return null
    * despite the false default.
    */
   private Boolean setDownloadImages = false;

public EMCReportConfig() {

    }

public EMCReportConfig(ReportEnumInterface reportId, String directionFrom, String userReportQueryName, Map<String, Object> paremeters) {
    // reportId must not be null here, or toString throws NullPointerException.
    this.reportId = reportId.toString();
    this.directionFrom = directionFrom;
    this.userReportQueryName = userReportQueryName;
    // The caller's map is stored by reference, so the caller's later edits show through here.
    this.parameters = paremeters;
    // With user.home set to /home/u on Unix, this gives /home/u/EMC Temp/, including the trailing
    // separator.
    this.userImageFolder = System.getProperty("user.home") + File.separator + "EMC Temp" + File.separator;
}

public String getDirectionFrom() {
    return directionFrom;
}

public void setDirectionFrom(String directionFrom) {
    this.directionFrom = directionFrom;
}

public String getReportId() {
    return reportId;
}

public void setReportId(String reportId) {
    this.reportId = reportId;
}

public String getUserReportQueryName() {
    return userReportQueryName;
}

public void setUserReportQueryName(String userReportQueryName) {
    this.userReportQueryName = userReportQueryName;
}

public Map<String, Object> getParameters() {
    return parameters;
}

public void setParameters(Map<String, Object> parameters) {
    this.parameters = parameters;
}

public String getSpecialPrintInstruction() {
    return specialPrintInstruction;
}

public void setSpecialPrintInstruction(String specialPrintInstruction) {
    this.specialPrintInstruction = specialPrintInstruction;
}

public String getUserImageFolder() {
    return userImageFolder;
}

public void setUserImageFolder(String userImageFolder) {
    this.userImageFolder = userImageFolder;
}

public Boolean getDownloadImages() {
    return setDownloadImages;
}

public void setDownloadImages(Boolean setDownloadImages) {
    this.setDownloadImages = setDownloadImages;
}
}
