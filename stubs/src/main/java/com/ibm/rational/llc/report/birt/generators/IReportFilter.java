// Stand-in for the coverage report library's IReportFilter (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.report.birt.generators;

/**
 * A filter of the elements a report shows; the generator hands it to the report designs as the
 * "filter" object and sets the "isFilteringEnabled" parameter when there is one.
 */
public interface IReportFilter {
}
