/*
 * Contract of get/set pairs over the shared entity columns: record id, creation and modification
 * stamps, company id, closed marker and version. Implementations hold the state; the interface
 * fixes only the accessor names and types.
 */
package emc.entityinterface;

import java.util.Date;

/**
 * The common fields shared by all entities, exposed through an interface.
 */
public interface EntitySuperClassInterface {
	//get/set pairs for the common entity fields
	public abstract long getRecordID();
	/**
	 * Record id and version are primitive long, so unlike the Date and String fields they cannot
	 * be null.
	 */
	public abstract void setRecordID(long value);

	public abstract String getCreatedBy();
	public abstract void setCreatedBy(String value);

	public abstract Date getCreatedDate();
	public abstract void setCreatedDate(Date value);

	public abstract String getModifiedBy();
	public abstract void setModifiedBy(String value);

	public abstract Date getModifiedTime();
	public abstract void setModifiedTime(Date value);

	public abstract Date getModifiedDate();
	public abstract void setModifiedDate(Date value);

	public abstract String getCompanyId();
	public abstract void setCompanyId(String value);

	public abstract String getClosed();
	public abstract void setClosed(String value);

	public abstract long getVersion();
	public abstract void setVersion(long value);

	/**
	 * Created time is a separate Date from created date, matching the modified date and modified
	 * time pair.
	 */
	public abstract Date getCreatedTime();
	public abstract void setCreatedTime(Date CreatedTime);
}
