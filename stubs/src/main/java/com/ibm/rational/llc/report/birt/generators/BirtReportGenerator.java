// Stand-in for the coverage report library's BirtReportGenerator (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.report.birt.generators;

/**
 * Base of the generators that write coverage reports with the BIRT engine. It keeps the BIRT home
 * folder the generator was made for (null when none is configured).
 */
public abstract class BirtReportGenerator {

	protected final String fBirtHome;

	protected BirtReportGenerator(String birtHome) {
		fBirtHome = birtHome;
	}
}
