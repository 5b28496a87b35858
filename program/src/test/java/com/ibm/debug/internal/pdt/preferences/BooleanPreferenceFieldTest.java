/*
 * Parses a one-page PreferenceSet holding a booleanPreference, creates that page's control on a
 * new Shell and checks a control exists; the shell is disposed in finally so a failure leaves no
 * window behind.
 */
package com.ibm.debug.internal.pdt.preferences;

import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.w3c.dom.Document;

/** A check box field of a preference page built from a preference set document. */
public class BooleanPreferenceFieldTest
{
	@Test
	public void pageWithACheckBoxOpens() throws Exception
	{
		String xml = "<PreferenceSet id=\"set\"><page id=\"page\">" //$NON-NLS-1$
				+ "<booleanPreference id=\"flag\" label=\"Flag\" default=\"true\"/></page></PreferenceSet>"; //$NON-NLS-1$
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// The set's first child is its only page.
		PreferenceDialogPage page = (PreferenceDialogPage) new PreferenceSet(doc.getDocumentElement(), new PreferenceStore()).getChildren()[0];
		// Display.getDefault() creates a display on this thread if none exists yet.
		Shell shell = new Shell(Display.getDefault());
		try
		{
			page.getPage().createControl(shell);
			assertNotNull(page.getPage().getControl());
		}
		finally
		{
			shell.dispose();
		}
	}
}
