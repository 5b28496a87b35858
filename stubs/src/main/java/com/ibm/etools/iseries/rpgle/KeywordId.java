// Stand-in for the RPG ILE language model's KeywordId (outside code, not on any registry): the keywords of
// declarations and control options that the model tells apart; OTHER for the rest.
package com.ibm.etools.iseries.rpgle;

public enum KeywordId
{
	ALIAS, BASED, CONST, DIM, DTAARA, EXPORT, EXTNAME, EXTPGM, EXTPROC, IMPORT, INZ, LIKE, LIKEDS, LIKEFILE, LIKEREC,
	MAIN, NOMAIN, NOOPT, OPTIONS, OVERLAY, POS, PREFIX, QUALIFIED, STATIC, TEMPLATE, VALUE, OTHER;

	/** @return the keyword of the given name (any case), OTHER for a name the model does not tell apart */
	public static KeywordId forName(String name)
	{
		for (KeywordId id : values())
			if (id != OTHER && id.name().equalsIgnoreCase(name))
				return id;
		return OTHER;
	}
}
