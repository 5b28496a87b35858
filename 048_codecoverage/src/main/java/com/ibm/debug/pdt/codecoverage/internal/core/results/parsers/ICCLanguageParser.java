package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

import java.io.IOException;
import java.io.InputStream;

/**
 * Entry Point Parser interface.
 */
public interface ICCLanguageParser
{
	/**
	 * Parse the source file detecting Entry Points.
	 * Process the entire file.
	 * <br>
	 *
	 * @param inputStream The InputSteam of the source file to be parsed
	 * @param encoding The encoding to be applied when reading the file
	 * @return true if the parse succeeded
	 * @throws IOException can be thrown
	 */
	public boolean parse(InputStream inputStream, String encoding) throws IOException;

	/**
	 * Parse the source file detecting Entry Points. An array of valid lines will be
	 * passed allowing the parser to ignore potential entry points that fall
	 * outside the list.
	 * Process the entire file.
	 * <br>
	 *
	 * <p>The parser may use this array to realign the end/last lines of the various
	 * entry points.
	 *
	 * @param inputStream The InputSteam of the source file to be parsed
	 * @param encoding The encoding to be applied when reading the file
	 * @param executableLines An array of executable lines.
	 * @return true if the parse succeeded
	 * @throws IOException can be thrown
	 */
	public boolean parse(InputStream inputStream, String encoding, Integer[] executableLines) throws IOException; 
	
	/**
	 * Parse the source file detecting Entry Points. An array of valid lines will be
	 * passed allowing the parser to ignore potential entry points that fall
	 * outside the list.
	 * It is possible to specify an area of interest in each source line.
	 * Only the specified area will be analyzed during the parse operation.
	 * <br>
	 *
	 * @param inputStream The InputSteam of the source file to be parsed
	 * @param encoding The encoding to be applied when reading the file
	 * @param executableLines An array of executable lines.
	 * @param startIndex The index of the first character of each line to be analyzed.
	 * @param endIndex The index after the last character of each line to be analyzed, or -1 for the end of the line.
	 * @return true if the parse succeeded
	 * @throws IOException can be thrown
	 */
	public boolean parse(InputStream inputStream, String encoding, Integer[] executableLines, int startIndex, int endIndex) throws IOException; 

	
	/**
	 * Get all Entry Points.
	 * @return array of EntryPoints
	 */
	public ICCLanguageEntryPoint[] getEntryPoints();
	
	/**
	 * Return the qualifying character to be used when able to link child nodes to their parent.
	 * 
	 * @return The qualifying character.
	 */
	public String getQualifier();

	/**
	 * Return all the EntryPoints in a tree format
	 * 
	 * @return ICCLanguageEntryPoint[]
	 */
	public ICCLanguageEntryPoint[] getRoot();
	
	/**
	 * Return if the parsing should be exclusive. I.E only Entry Points contained in the
	 * parser be included when creating code-coverage flow points.
	 * 
	 * @return true/false
	 */
	public boolean isExclusive();
}
