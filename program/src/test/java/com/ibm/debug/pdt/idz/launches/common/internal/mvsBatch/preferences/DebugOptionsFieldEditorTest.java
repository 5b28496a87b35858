/*
 * Checks that DebugOptionsFieldEditor, after load, loadDefault and store in that order, writes
 * every default back to the store, including the empty command and preference defaults. The editor
 * is built on a real Shell, which is disposed in finally.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences;

import static org.junit.Assert.assertEquals;

import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/** The debug options editor of the JCL generation page, stored after Restore Defaults. */
public class DebugOptionsFieldEditorTest {

	@Test
	public void restoreDefaultsStoresEveryDefault() {
		String[] keys = { "test", "error", "prompt", "command", "preference", "debugLib" };
		String[] defaults = { "TEST", "ERROR", "PROMPT", "", "", "EQAW.SEQAMOD" };
		PreferenceStore store = new PreferenceStore();
		for (int i = 0; i < keys.length; i++)
			store.setDefault(keys[i], defaults[i]);
		// Three keys start with non-default values, so the test fails if store keeps a loaded
		// value for any of them.
		store.setValue("test", "NOTEST");
		store.setValue("error", "ALL");
		store.setValue("debugLib", "USER.SEQAMOD");
		Shell shell = new Shell(Display.getDefault());
		try {
			DebugOptionsFieldEditor editor = new DebugOptionsFieldEditor(shell, keys[0], keys[1], keys[2], keys[3], keys[4], keys[5]);
			editor.setPreferenceStore(store);
			editor.load();
			editor.loadDefault();
			editor.store();
			for (int i = 0; i < keys.length; i++)
				assertEquals(keys[i], defaults[i], store.getString(keys[i]));
		} finally {
			shell.dispose();
		}
	}
}
