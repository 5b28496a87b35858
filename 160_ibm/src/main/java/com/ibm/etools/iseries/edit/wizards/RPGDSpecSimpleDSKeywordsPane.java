package com.ibm.etools.iseries.edit.wizards;

/**
 * The keywords of the program-described data structure of the simple page (see
 * RPGDSpecDSKeywordsPane).
 */
public class RPGDSpecSimpleDSKeywordsPane extends RPGDSpecDSKeywordsPane
{
	public RPGDSpecSimpleDSKeywordsPane(RPGDSpecDataStructurePage page)
	{
		super(page);
	}
}
