/*
 * Builds a PreferenceSet from a document with an integerPreference of range [0,10] and checks that
 * isValid accepts "3" but rejects "2.5", which lies inside the range yet is not a whole number.
 */
package com.ibm.debug.internal.pdt.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;
import org.w3c.dom.Document;

/** An integer field of a preference page built from a preference set document. */
public class IntegerPreferenceFieldTest
{
	@Test
	public void fractionInRangeIsNotAValidInteger() throws Exception
	{
		String xml = "<PreferenceSet id=\"set\"><page id=\"page\">" //$NON-NLS-1$
				+ "<integerPreference id=\"count\" range=\"[0,10]\"/></page></PreferenceSet>"; //$NON-NLS-1$
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		PreferenceSet set = new PreferenceSet(doc.getDocumentElement(), new PreferenceStore());
		// The set's first child is the page, and the page's first child is the integer field.
		IPreferenceField field = (IPreferenceField) set.getChildren()[0].getChildren()[0];
		assertTrue(field.isValid("3")); //$NON-NLS-1$
		assertFalse(field.isValid("2.5")); //$NON-NLS-1$
	}
}
