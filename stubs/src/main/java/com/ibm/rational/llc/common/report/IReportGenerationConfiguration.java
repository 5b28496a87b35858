// Stand-in for the line-level coverage library's IReportGenerationConfiguration (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.common.report;

public interface IReportGenerationConfiguration {

	/** Classes loaded at or before this time are left out; -1 keeps all. */
	long getClassLoadCutoffTime();

	/** Whether classes that no baseline lists are left out. */
	boolean ignoreEntriesNotInBaseline();

	/** Whether default constructors are left out. */
	boolean ignoreDefaultConstructors();
}
