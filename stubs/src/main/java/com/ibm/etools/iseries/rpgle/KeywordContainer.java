// Stand-in for the RPG ILE language model's keyword container (outside code, not on any registry): the keywords of a
// declaration.
package com.ibm.etools.iseries.rpgle;

import java.util.ArrayList;
import java.util.List;

public class KeywordContainer
{
	private final List<Keyword> keywords = new ArrayList<Keyword>();

	public void addKeyword(Keyword keyword)
	{
		keywords.add(keyword);
	}

	/** @return the first keyword with the given id, or null */
	public Keyword findKeyword(KeywordId id)
	{
		for (Keyword keyword : keywords)
			if (keyword.getId() == id)
				return keyword;
		return null;
	}

	public boolean containsKeyword(KeywordId id)
	{
		return findKeyword(id) != null;
	}
}
