package com.ibm.debug.pdt.codecoverage.core.results.importers;

/**
 * Thrown when an attempt is made to import a file that already exists.
 */
public class CCFileExistsException extends CCDuplicateException {
	private static final long serialVersionUID = 20160112L;
	private ICCImportFile fExistingFile;
	private ICCImportFile fNewFile;

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param existingFile
	 *            the file that already exists
	 * @param newFile
	 *            the file that could not be imported because of a duplicate
	 */
	public CCFileExistsException(ICCImportFile existingFile, ICCImportFile newFile) {
		// Only the existing file's base name goes into the message. The new file is kept only for
		// callers through getNewFile.
		super("ACRRDG7230I", existingFile.getBaseName()); //$NON-NLS-1$
		fExistingFile = existingFile;
		fNewFile = newFile;
	}

	/**
	 * Returns the file that was already present.
	 */
	public ICCImportFile getExistingFile() {
		return fExistingFile;
	}

	/**
	 * Returns the file that could not be imported because of the existing one.
	 */
	public ICCImportFile getNewFile() {
		return fNewFile;
	}
}
