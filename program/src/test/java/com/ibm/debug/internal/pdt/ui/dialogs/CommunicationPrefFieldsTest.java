/*
 * Puts the communication fields on a grid preference page backed by a bare store, restores
 * defaults, types a new timeout and saves, then reads the saved number back from the store.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The communication group of the debug preference page. */
public class CommunicationPrefFieldsTest
{
	@Test
	public void editAfterRestoreDefaultsIsSaved()
	{
		PreferenceStore store = new PreferenceStore();
		// Only defaults are set, so the 45 read after saving can come only from the typed text.
		store.setDefault("socket_timeout", true); //$NON-NLS-1$
		store.setDefault("socket_timeout_sec", 30); //$NON-NLS-1$
		final CommunicationPrefFields[] fields = new CommunicationPrefFields[1];
		FieldEditorPreferencePage page = new FieldEditorPreferencePage(FieldEditorPreferencePage.GRID)
		{
			protected void createFieldEditors()
			{
				fields[0] = new CommunicationPrefFields(getFieldEditorParent());
				addField(fields[0]);
			}
		};
		page.setPreferenceStore(store);
		// createControl needs a parent shell; it is disposed in finally even when the assertion
		// fails.
		Shell shell = new Shell(Display.getDefault());
		try
		{
			page.createControl(shell);
			fields[0].loadDefault(); // Restore Defaults
			fields[0].fSocketTimeoutText.setText("45"); //$NON-NLS-1$
			page.performOk();
			assertEquals(45, store.getInt("socket_timeout_sec")); //$NON-NLS-1$
		}
		finally
		{
			shell.dispose();
		}
	}
}
