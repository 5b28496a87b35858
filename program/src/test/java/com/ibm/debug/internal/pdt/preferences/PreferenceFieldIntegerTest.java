/*
 * Builds an ElementPage from a page element attached to an empty PreferenceSet and checks its
 * integer field with range [0,10]. isValid accepts "3" and rejects "99"; and on a page drawn in a
 * Shell, typing "99" and sending a key-up event leaves an error message on the page. Each document
 * is parsed on its own by parse().
 */
package com.ibm.debug.internal.pdt.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.w3c.dom.Document;

/** An integer field of an element page, as the preference dialog shows it. */
public class PreferenceFieldIntegerTest
{
	@Test
	public void rangeOfTheDocumentHolds() throws Exception
	{
		// The set is empty; the page comes from a separate element below rather than from the
		// set's document.
		PreferenceSet set = new PreferenceSet(parse("<PreferenceSet id=\"set\"/>"), new PreferenceStore()); //$NON-NLS-1$
		ElementPage page = new ElementPage(set, parse("<page id=\"page\">" //$NON-NLS-1$
				+ "<integer id=\"count\" range=\"[0,10]\"/></page>")); //$NON-NLS-1$
		IPreferenceField field = (IPreferenceField) page.getChildren()[0];
		assertTrue(field.isValid("3")); //$NON-NLS-1$
		assertFalse(field.isValid("99")); //$NON-NLS-1$
	}

	@Test
	public void numberOutOfRangeShowsItsError() throws Exception
	{
		PreferenceStore store = new PreferenceStore();
		PreferenceSet set = new PreferenceSet(parse("<PreferenceSet id=\"set\"/>"), store); //$NON-NLS-1$
		ElementPage page = new ElementPage(set, parse("<page id=\"page\" label=\"Page\">" //$NON-NLS-1$
				+ "<integer id=\"count\" label=\"Count\" range=\"[0,10]\"/></page>")); //$NON-NLS-1$
		Shell shell = new Shell(Display.getDefault());
		try
		{
			page.getPage().createControl(shell);
			Text text = findText(shell);
			// setText does not send key events, so a KeyUp is sent by hand to make the field check
			// its new value.
			text.setText("99"); //$NON-NLS-1$
			text.notifyListeners(SWT.KeyUp, new Event());
			// 99 lies outside [0,10], so the page must show an error.
			assertNotNull(page.getPage().getErrorMessage());
		}
		finally
		{
			shell.dispose();
		}
	}

	/**
	 * Returns the root element of the parsed text.
	 */
	private static org.w3c.dom.Element parse(String xml) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		return doc.getDocumentElement();
	}

	/**
	 * Depth-first in child order, returning the first Text found, which is the page's single
	 * integer field; null when there is none.
	 */
	private static Text findText(Composite parent)
	{
		for (Control child : parent.getChildren())
		{
			Text text = child instanceof Text ? (Text) child : child instanceof Composite ? findText((Composite) child) : null;
			if (text != null)
				return text;
		}
		return null;
	}
}
