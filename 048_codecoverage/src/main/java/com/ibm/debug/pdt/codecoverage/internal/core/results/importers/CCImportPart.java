/*
 * Represents a part node in an imported coverage result. Importers set its language, debuggable
 * and hit flags, and create files through the owning result. Adding a file clears cached
 * statistics, makes the file record this part, and then adds the file as a child. The unique ID is
 * the qualified name with a part suffix.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCPart;

final class CCImportPart extends CCPart implements ICCImportPart
{
	private static final String PARTID = ":PART"; //$NON-NLS-1$

	/**
	 * Import part constructor
	 */
	CCImportPart(String name, ICCResult result)
	{
		super(name, result);
	}

	/**
	 * Set the language of this part.
	 */
	public void setLanguage(int language)
	{
		fLanguage = language;
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart#setDebuggable()
	 */
	public void setDebuggable()
	{
		fIsDebuggable = true;
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart#setHit()
	 */
	public void setHit()
	{
		fIsHit = true;
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart#createFile(java.lang.String)
	 */
	public ICCImportFile createFile(String name) throws CCImportException
	{
		// The owning result must implement ICCImportResult, or this cast throws
		// ClassCastException.
		ICCImportFile file = ((ICCImportResult)getResult()).createFile(name);
		// The file is routed through addFile so statistics are reset and the file records this
		// part as its parent.
		addFile(file);
		return file;
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart#addFile(com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile)
	 */
	public boolean addFile(ICCImportFile file)
	{
		/* Reset Stats */
		resetStats();

		/*
		 * Finally add this file to the part.
		 */
		file.addPart(this);
		// The file records this part before this call, so that link remains even when addChild
		// returns false.
		return addChild(file);
	}

	/**
	 * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart#getUniqueID()
	 */
	public String getUniqueID()
	{
		// A part named MAIN gets the ID MAIN:PART, which differs from MAIN:MODULE for a module of
		// the same name.
		return this.getQualifiedName() + PARTID;
	}

}
