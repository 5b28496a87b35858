package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportBranchData;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatementData;

/**
 * Interface to configure ICCFlowPoint during an import operation.
 */
public interface ICCImportFlowPoint extends ICCFlowPoint, ICCImportStatementData, ICCImportBranchData, ICCImportFlowPointParent {
	/**
	 * Sets the lines that are part of the flow point.
	 * 
	 * @param lines
	 *            the lines that encompass the flow point
	 */
	public void setLines(Integer[] lines);

	/**
	 * Sets the first line of the flow point.
	 * 
	 * @param first
	 *            the first line of the flow point
	 */
	public void setFirstLine(int first);

	/**
	 * Sets the last line of the flow point.
	 * 
	 * @param last
	 *            the last line of the flow point
	 */
	public void setLastLine(int last);

	/**
	 * Sets the flow point to Hit.
	 */
	public void setHit();

	/**
	 * Sets the type of flow point.
	 * 
	 * @param type
	 *            the type of flow point
	 */
	public void setType(byte type);

	/**
	 * Adds the starting line of a block that go inside this flow point
	 * 
	 * @param line
	 *            the line to add
	 */
	public void addBlockFirstLine(int line);
}
