package com.ibm.debug.pdt.codecoverage.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportStatementData;

import java.io.File;

/**
 * Interface for configurable operations of a {@link ICCFile} object that are available during import.
 */
public interface ICCImportFile extends ICCFile, ICCImportStatementData, ICCImportFlowPointParent {
	/**
	 * Sets the file containing the source code for this file.
	 * 
	 * @param sourcefile
	 *            the source code file containing the source code of this file
	 */
	public void setFile(File sourcefile);

	/**
	 * Sets the file containing the source code for this file.
	 *
	 * @param sourcefile
	 *            the source code file containing the source code of this file
	 * @param override
	 *            <code>true</code> to disable any {@link ICCFileExistsResolver}, which is needed when changing an existing file
	 */
	public void setFile(File sourcefile, boolean override);

	/**
	 * Sets the path within the output zip archive for this file.
	 * 
	 * @param path
	 *            the path within the file for this file
	 */
	public void setSourceZipPath(String path);

	/**
	 * Sets the source directory for this file.
	 * 
	 * @param path
	 *            the source directory for this file
	 */
	public void setSourceDirectory(String path);

	/**
	 * Sets the programming language of this file. Use the <code>ICCFile.LANG_</code> constants to specify the language.
	 * 
	 * @param lang
	 *            the language the file is encoded in
	 */
	public void setLanguage(int lang);

	/**
	 * Adds lines that comprise this file.
	 * 
	 * @param lines
	 *            array of lines to add
	 * @throws CCImportException
	 *             thrown if some of the lines are inconsistent with results that have already been imported
	 */
	public void addLines(Integer[] lines) throws CCImportException;

	/**
	 * Updates a hit line for this file. The line must exist otherwise it is ignored.
	 * 
	 * @param line
	 *            the statement line number
	 * @param hits
	 *            the number of times this line was executed
	 */
	public void addHitLines(int line, Integer[] hits);

	/**
	 * Includes the qualified name of the file during import.
	 * 
	 * @param path
	 *            the qualified name of the file
	 */
	public void setQualifiedName(String path);

	/**
	 * Includes the base filename of the file during import.
	 * 
	 * @param path
	 *            the path of the file
	 */
	public void setBaseFileName(String path);

	/**
	 * Sets the basename of a file during import. The basename is the name of the file without the its full path.
	 * 
	 * @param name
	 *            the name of file
	 */
	public void setBaseName(String name);

	/**
	 * Adds a part to which this file belongs.
	 * 
	 * @param part
	 *            the part this file belongs to
	 * @return <code>true</code> if the part was successfully added to the module
	 */
	public boolean addPart(ICCImportPart part);

	/**
	 * Sets the signature of the file.
	 * 
	 * @param signature
	 *            MD5 of the file contents
	 */
	public void setSignature(byte[] signature);

	/**
	 * Sets the encoding of the source file.
	 * 
	 * @param encoding
	 *            the encoding
	 */
	public void setEncoding(String encoding);

	/**
	 * Remove the specified line during import.
	 * 
	 * @param lineNum
	 *                the line number
	 */
	public void removeLine(int lineNum);
}
