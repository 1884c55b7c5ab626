/*
 * Report constants name their main entity class; the two strings are shared direction values.
 */
package emc.reporttools;

public interface ReportEnumInterface {

  public static final String FROM_SERVER = "FROM_SERVER";
  public static final String FROM_CLIENT = "FROM_CLIENT";

  public String getMainEntityClass();
}
