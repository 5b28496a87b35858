package com.ibm.debug.pdt.internal.core.model;

/**
 * Identifier parser for OPM RPG (RPG/400). Names are formed as in ILE RPG, but a calculation
 * specification holds three conditioning indicators in columns 9 to 17 and the resulting
 * indicators in columns 54 to 59.
 */
public class IdentifierParserForOPMRPG extends IdentifierParserForRPG
{
	public IdentifierParserForOPMRPG(boolean checkIndicators)
	{
		super(checkIndicators);
	}

	@Override
	protected int[][] getIndicatorColumns()
	{
		return new int[][] { { 9, 11 }, { 12, 14 }, { 15, 17 }, { 54, 59 } };
	}
}
