package com.ibm.etools.iseries.edit.propertysheet.dds.util;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Finding and removing the keywords of DDS statements for the property pages and the designer.
 */
public class KeywordUtil
{
	/**
	 * @return every keyword the DDS model knows
	 */
	public static KeywordId[] getAllKeywords()
	{
		return KeywordId.values();
	}

	/**
	 * @return the keywords of the statement with the id, in source order; empty when it has none
	 */
	public static Keyword[] findKeywords(DdsStatement statement, KeywordId id)
	{
		List<Keyword> keywords = new ArrayList<Keyword>();
		KeywordContainer container = statement.getKeywordContainer();
		if (container != null)
		{
			for (Iterator<Keyword> iter = container.findKeywords(id); iter.hasNext();)
				keywords.add(iter.next());
		}
		return keywords.toArray(new Keyword[keywords.size()]);
	}

	/**
	 * Removes all keywords of the statement with the id from the model.
	 */
	public static void removeKeyword(DdsStatement statement, KeywordId id)
	{
		for (Keyword keyword : findKeywords(statement, id))
			EcoreUtil.remove(keyword);
	}
}
