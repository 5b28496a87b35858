package com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.cobol;

/**
 * END PROGRAM entry point.
 */
public class EndProgram extends CCCobolEntryPoint
{
	/**
	 * Create a END PROGRAM EntryPoint.
	 * 
	 * @param firstLine Starting line.
	 */
	public EndProgram(int firstLine)
	{
		// Fixed display name; CobolEntryPointParser never adds this node to the tree.
		super("END PROGRAM", firstLine);
	}

	
	/* (non-Javadoc)
	 * 
	 * @see ICCLanguageEntryPoint#getType()
	 */
	@Override
	public byte getType() {
		return 4;
	}
}
