package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCTreeItem;

/**
 * Parent of flow point that is imported.
 */
public interface ICCImportFlowPointParent extends ICCTreeItem {
	/**
	 * Creates a flow point. This method will only return an imported flow point.
	 * 
	 * @param firstLine
	 *            the first line
	 * @param tagName
	 *            the tag name describing the flow point, such as PATHTAG, PLINAME, ACRPATH, USRNAME, ....
	 * @return the flow point
	 * @throws CCImportFlowPointException
	 *             if the flow point was modified successfully but with errors that the callee can ignore
	 * @throws CCDuplicateFlowPointException
	 *             if the flow point already exists, or was automatically replaced. Never thrown by some implementation.
	 */
	public ICCImportFlowPoint createFlowPoint(String tagName, int firstLine) throws CCDuplicateFlowPointException, CCImportFlowPointException;

	/**
	 * Creates a flow point. This method will only return an imported flow point.
	 * 
	 * @param firstLine
	 *            the first line
	 * @param lastLine
	 *            the last line
	 * @param tagName
	 *            the tag name describing the flow point, such as PATHTAG, PLINAME, ACRPATH, USRNAME, ....
	 * @return the flow point
	 * @throws CCImportFlowPointException
	 *             if the flow point was modified successfully but with errors that the callee can ignore
	 * @throws CCDuplicateFlowPointException
	 *             if the flow point already exists, or was automatically replaced. Never thrown by some implementation.
	 */
	public ICCImportFlowPoint createFlowPoint(String tagName, int firstLine, int lastLine) throws CCDuplicateFlowPointException, CCImportFlowPointException;

	/**
	 * Creates a flow point. This method will only return an imported flow point.
	 * 
	 * @param tagName
	 *            the tag name describing the flow point
	 * @param firstLine
	 *            the first line
	 * @param lastLine
	 *            the last line
	 * @param type
	 *            the type of flow point, such as CLICKTYPE, ....
	 * @return the flow point
	 * @throws CCImportFlowPointException
	 *             if the flow point was modified successfully but with errors that the callee can ignore
	 * @throws CCDuplicateFlowPointException
	 *             if the flow point already exists, or was automatically replaced. Never thrown by some implementation.
	 */
	public ICCImportFlowPoint createFlowPoint(String tagName, int firstLine, int lastLine, byte type) throws CCDuplicateFlowPointException, CCImportFlowPointException;
}
