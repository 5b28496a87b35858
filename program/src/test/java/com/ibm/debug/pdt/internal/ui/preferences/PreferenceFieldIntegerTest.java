/*
 * Builds a one-page preference set from an inline XML document and checks its integer field
 * against the field's range in two ways. It calls the field's isValid directly, and it types into
 * the page's widgets, where an out-of-range number must leave an error message on the page. Each
 * test gets a fresh page from page(), so no widget or stored value carries over between them.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.internal.pdt.preferences.IPreferenceField;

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

/** An integer field of a page of a preference set document, as the preference dialog shows it. */
public class PreferenceFieldIntegerTest
{
	/**
	 * Range [0,10] takes 0 through 10, so 3 passes and 99 fails.
	 */
	private static final String XML = "<preferenceSet id=\"set\"><page id=\"page\" label=\"Page\">" //$NON-NLS-1$
			+ "<integer id=\"count\" label=\"Count\" range=\"[0,10]\"/></page></preferenceSet>"; //$NON-NLS-1$

	@Test
	public void rangeOfTheDocumentHolds() throws Exception
	{
		IPreferenceField field = (IPreferenceField) page().getChildren()[0];
		assertTrue(field.isValid("3")); //$NON-NLS-1$
		assertFalse(field.isValid("99")); //$NON-NLS-1$
	}

	@Test
	public void numberOutOfRangeShowsItsError() throws Exception
	{
		ElementPage page = page();
		Shell shell = new Shell(Display.getDefault());
		try
		{
			page.getPage().createControl(shell);
			Text text = findText(shell);
			text.setText("99"); //$NON-NLS-1$
			// setText raises no key event, so KeyUp is sent by hand to run the listeners that
			// react to typing.
			text.notifyListeners(SWT.KeyUp, new Event());
			assertNotNull(page.getPage().getErrorMessage());
		}
		finally
		{
			shell.dispose();
		}
	}

	private static ElementPage page() throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)));
		return (ElementPage) new ElementPreferenceSet(doc.getDocumentElement(), new PreferenceStore()).getChildren()[0];
	}

	/**
	 * Depth-first search in child order that returns the first Text found, or null when the tree
	 * holds none.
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
