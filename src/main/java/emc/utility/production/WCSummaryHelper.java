/*
 * Carries values between callers as plain get/set properties: two raw lists, a date, and start and
 * end times held as strings.
 */
package emc.utility.production;

import java.util.Date;
import java.util.List;

public class WCSummaryHelper {

	private List tableKeys;
	private List workCentersToDiscard;
	private Date theDate;
	private String startTime;
	private String endTime;
	
	public List getTableKeys() {
		return tableKeys;
	}
	/**
	 * Setters store the given reference itself, so later changes the caller makes to that list or
	 * date show through the getters.
	 */
	public void setTableKeys(List tableKeys) {
		this.tableKeys = tableKeys;
	}
	public Date getTheDate() {
		return theDate;
	}
	public void setTheDate(Date theDate) {
		this.theDate = theDate;
	}
	public List getWorkCentersToDiscard() {
		return workCentersToDiscard;
	}
	public void setWorkCentersToDiscard(List workCentersToDiscard) {
		this.workCentersToDiscard = workCentersToDiscard;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
