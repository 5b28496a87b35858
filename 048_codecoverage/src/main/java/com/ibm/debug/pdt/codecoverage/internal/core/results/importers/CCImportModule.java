/*
 * Represents a module node in an imported coverage result. Importers set its debuggable and hit
 * flags directly on inherited fields, ask the owning result to build parts for it, and attach
 * parts as children. Its unique ID is the qualified name with a module suffix.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCModule;

final class CCImportModule extends CCModule implements ICCImportModule
{
	private static final String MODULEID = ":MODULE"; //$NON-NLS-1$

	/**
	 * New module for an imported result
	 */
	CCImportModule(String name, ICCResult result)
	{
		super(name, result);
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule#setDebuggable()
	 */
	public void setDebuggable()
	{
		fDebuggable = true;
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule#setHit()
	 */
	public void setHit()
	{
		fHit = true;
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule#createPart(java.lang.String)
	 */
	public ICCImportPart createPart(String name) throws CCImportException
	{
		// The owning result must implement ICCImportResult, or the cast throws ClassCastException;
		// this module is passed along so the result knows the parent of the new part.
		return ((ICCImportResult)getResult()).createPart(name, this);
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule#addPart(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart)
	 */
	public boolean addPart(ICCImportPart part)
	{
		/* Reset Stats */
		resetStats();
		// Cached statistics are cleared first so they are recomputed to include the new part.
		return addChild(part);
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule#getUniqueID()
	 */
	public String getUniqueID()
	{
		// A module named PROG1 gets the ID PROG1:MODULE; the suffix keeps it distinct from a part
		// with the same qualified name, which ends in :PART.
		return this.getQualifiedName() + MODULEID;
	}
}
