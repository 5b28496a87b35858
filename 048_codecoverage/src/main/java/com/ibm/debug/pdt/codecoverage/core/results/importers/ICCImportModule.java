package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCModule;

/**
 * Interface to configure ICCModule during an import operation.
 */
public interface ICCImportModule extends ICCModule {
	/**
	 * Makes the module aware of debug information.
	 */
	public void setDebuggable();

	/**
	 * Assigns the hit state for the module.
	 */
	public void setHit();

	/**
	 * Create a new part for this module.
	 * 
	 * @param name
	 *            the part name
	 * @return an imported part that has not been added to the module and its corresponding collection yet
	 * @throws CCImportException
	 *             if the part cannot be created for some reason
	 */
	public ICCImportPart createPart(String name) throws CCImportException;

	/**
	 * Adds a part. Code Coverage must be level 2 or above.
	 * 
	 * @param part
	 *            the part to add
	 * @return if the part is added <code>true</code> is returned, <code>false</code> otherwise
	 */
	public boolean addPart(ICCImportPart part);
}
