package com.ibm.etools.iseries.edit.propertysheet.dds.util;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.DomFactory;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.KeywordParmComposite;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;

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

	/**
	 * Adds a keyword with the id to the statement, after its other keywords, with one parameter
	 * for each of the values.
	 * 
	 * @param astrParms the parameter values in order; null for a keyword without parameters
	 * @return the new keyword
	 */
	public static Keyword addKeyword(DdsStatement statement, KeywordId id, String[] astrParms, DdsType ddsType)
	{
		Keyword keyword = statement.getKeywordContainer().createKeyword(id, ddsType);
		if (astrParms != null)
		{
			for (String strParm : astrParms)
			{
				ParmLeaf parm = DomFactory.eINSTANCE.createParmLeaf();
				parm.setValue(strParm);
				keyword.getParms().add(parm);
			}
		}
		return keyword;
	}

	/**
	 * @return the parameter values of the statement's first keyword with the id; null when the
	 *         statement has no such keyword
	 */
	public static String[] getParmValues(DdsStatement statement, KeywordId id)
	{
		Keyword[] keywords = findKeywords(statement, id);
		if (keywords.length == 0)
			return null;
		List<String> values = new ArrayList<String>();
		for (KeywordParmComposite parm : keywords[0].getParms())
			values.add(parm instanceof ParmLeaf ? ((ParmLeaf) parm).getValue() : parm.getRawValue());
		return values.toArray(new String[values.size()]);
	}

	/**
	 * Replaces the statement's keywords with the id by one keyword with the values.
	 * 
	 * @return the new keyword
	 */
	public static Keyword setKeyword(DdsStatement statement, KeywordId id, String[] astrParms, DdsType ddsType)
	{
		removeKeyword(statement, id);
		return addKeyword(statement, id, astrParms, ddsType);
	}
}
