package com.ibm.debug.pdt.codecoverage.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;

import java.io.InputStream;

/**
 * An interface used to modify the result during an import that changes some or
 * all of the result.
 * 
 */
public interface ICCResultModifier {

	/**
	 * Adds a modifier
	 * 
	 * @param mod
	 *            the modifier to add
	 * 
	 * @throws CCModifierException
	 *             if the modifier cannot be added
	 */
	void addModifier(ICCModifier mod) throws CCModifierException;

	/**
	 * @param result
	 *            the imported result
	 * @return the modified result
	 * @throws CCModifierException
	 */
	ICCImportResult modify(ICCImportResult result) throws CCModifierException;

	/**
	 * @param testcase
	 *            the imported testcase
	 * @return the modified testcase
	 * @throws CCModifierException
	 */
	ICCImportTestcase modify(ICCImportTestcase testcase) throws CCModifierException;

	/**
	 * @param file
	 *            the imported file
	 * @return the modified file
	 * @throws CCModifierException
	 */
	ICCImportFile modify(ICCImportFile file) throws CCModifierException;

	/**
	 * @param module
	 *            the imported module
	 * @return the modified module
	 * @throws CCModifierException
	 */
	ICCImportModule modify(ICCImportModule module) throws CCModifierException;

	/**
	 * @param part
	 *            the imported part
	 * @return the modified part
	 * @throws CCModifierException
	 */
	ICCImportPart modify(ICCImportPart part) throws CCModifierException;

	/**
	 * Clean up this modifier by disposing any resources this modifier is using
	 */
	public void dispose();

	/**
	 * @return the log associated with this modifier, can return null if there
	 *         is no log associated with this modifier.
	 */
	public InputStream getLogInputStream();

	/**
	 * @return the id of this modifier
	 */
	public String getId();
}
