package com.ibm.debug.pdt.codecoverage.core.results.compare;

/**
 * Each compare object carries three identifiers: one for the compare itself, plus those of the
 * previous and current runs.
 */
public interface ICCCompareIdentifiable {

	/**
	 * Returns an identifier of object, that is unique within compare results.
	 * If current and previous id's are the same, then the object will have
	 * the same id, that does not change through different compare runs.
	 * @return unique identifier for data
	 */
	public String getUUID();
	
	/**
	 * @return previous run identifier
	 */
	public String getPrevUUID();
	
	/**
	 * @return current run identifier
	 */
	public String getCurUUID();
	
}
