/*
 * Chart constants with a name and numeric id, plus a lookup by id.
 */
package emc.reporttools.charts;

public interface EMCReportChartEnumIF {

    public String getName();

    public int getId();

    public EMCReportChartEnumIF fromId(int id);
}
