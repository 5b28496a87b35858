/*
 * Builds a one-page preference set from an XML string with a single integer preference, count,
 * over a store that already holds 7. It then checks that the page's text field shows 7 once its
 * control is created in a shell. findText walks the shell's widget tree depth first and returns
 * the first Text it meets.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;
import org.w3c.dom.Document;

/** A page of a preference set document, as the preference dialog shows it. */
public class ElementPageTest
{
	@Test
	public void pageOpensShowingTheValueOfItsPreferenceSet() throws Exception
	{
		// The value 7 lies inside the range [0,10] given in the XML.
		String xml = "<preferenceSet id=\"set\"><page id=\"page\" label=\"Page\">" //$NON-NLS-1$
				+ "<integer id=\"count\" label=\"Count\" range=\"[0,10]\"/></page></preferenceSet>"; //$NON-NLS-1$
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		PreferenceStore store = new PreferenceStore();
		store.setValue("count", 7); //$NON-NLS-1$
		// The first child is the set's only page element.
		ElementPage page = (ElementPage) new ElementPreferenceSet(doc.getDocumentElement(), store).getChildren()[0];
		Shell shell = new Shell(Display.getDefault());
		try
		{
			page.getPage().createControl(shell);
			assertEquals("7", findText(shell).getText()); //$NON-NLS-1$
		}
		finally
		{
			shell.dispose();
		}
	}

	private static Text findText(Composite parent)
	{
		for (Control child : parent.getChildren())
		{
			// A Text child is returned at once, a Composite is searched recursively, and any other
			// control is skipped; the method gives null when no Text is found.
			Text text = child instanceof Text ? (Text) child : child instanceof Composite ? findText((Composite) child) : null;
			if (text != null)
				return text;
		}
		return null;
	}
}
