package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * The exception that is thrown when an attempt is made to add a duplicate module to a result.
 */
public class CCDuplicateModuleException extends CCDuplicateException {
	private static final long serialVersionUID = 20160302L;
	private ICCImportModule fExistingModule;

	/**
	 * Constructs the exception.
	 * 
	 * @param existingModule
	 *            the module that already exists
	 */
	public CCDuplicateModuleException(ICCImportModule existingModule) {
		// The existing module's name is the message parameter. A null argument throws
		// NullPointerException.
		super("ACRRDG7234W", existingModule.getName()); //$NON-NLS-1$
		fExistingModule = existingModule;
	}

	/**
	 * Returns the existing module that is a duplicate.
	 * 
	 * @return the existing module
	 */
	public ICCImportModule getExistingModule() {
		return fExistingModule;
	}
}
