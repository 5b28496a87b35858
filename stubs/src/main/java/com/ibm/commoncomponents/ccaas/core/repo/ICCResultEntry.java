// Stand-in for the coverage service library's ICCResultEntry (outside product, not on any registry): only the members this program calls.
package com.ibm.commoncomponents.ccaas.core.repo;

/**
 * A code coverage result stored on a coverage service.
 */
public interface ICCResultEntry {

	String getId();

	String getName();

	String getFileName();

	String getAdditionalInformation();

	String getTestIds();

	String getTags();

	long getElapsedTime();

	int getCoverage();

	long getAnalyzedDate();

	String getLevel();

	String getEngineKey();
}
