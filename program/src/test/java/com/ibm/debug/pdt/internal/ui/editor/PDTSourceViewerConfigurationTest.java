package com.ibm.debug.pdt.internal.ui.editor;

import static org.junit.Assert.assertNull;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.internal.editors.text.EditorsPlugin;
import org.eclipse.ui.texteditor.spelling.SpellingService;
import org.junit.Test;

/**
 * The debugger editor has no reconciler, even with spelling checks on in the editors' preferences:
 * no reconciler thread holds its annotation model's lock while the debugger's annotations wait for
 * the UI thread.
 */
public class PDTSourceViewerConfigurationTest
{
	@Test
	public void debuggerEditorHasNoReconciler()
	{
		new EditorsPlugin() {
			final IPreferenceStore store = new PreferenceStore();
			{
				store.setValue(SpellingService.PREFERENCE_SPELLING_ENABLED, true);
			}
			public IPreferenceStore getPreferenceStore() { return store; }
		};
		assertNull(new PDTSourceViewerConfiguration(null).getReconciler(null));
	}
}
