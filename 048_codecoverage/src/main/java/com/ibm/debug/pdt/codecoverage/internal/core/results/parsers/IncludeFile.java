package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers;

/**
 * EntryPoint representing an include file.
 */
public class IncludeFile extends CCLanguageEntryPoint
{
	/**
	 * Kept as given; the entry point's own name is stored separately by the superclass.
	 */
	private String		fIncludeFile;
	
	
	/**
	 * Create an IncludeFile.
	 * 
	 * @param entryPoint Name of entrypoint.
	 * @param firstLine Starting line.
	 * @param includeFile The include file.
	 */
	public IncludeFile(String entryPoint, int firstLine, String includeFile)
	{
		super(entryPoint, firstLine);
		
		fIncludeFile = includeFile;
		// An include file covers only its own line, so getLastLine never falls back to a sibling
		// or the parent.
		setLastLine(firstLine);
	}
	
	/**
	 * Return the qualifying character to be used when able to link child nodes to their parent.
	 * 
	 * @return The qualifying character.
	 */
	@Override
	public String getQualifier()
	{
		return null;
	}
	

	/* (non-Javadoc)
	 * 
	 * @see ICCLanguageEntryPoint#getType()
	 */
	@Override
	public byte getType()
	{
		return 10;
	}
	
	/**
	 * @return the include-file
	 */
	public String getIncludeFile()
	{
		return fIncludeFile;
	}
}
