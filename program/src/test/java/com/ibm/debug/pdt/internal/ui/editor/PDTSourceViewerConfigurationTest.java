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
		// the editors' plug-in outside the workbench (one per run: other tests may have made it)
		EditorsPlugin editors = EditorsPlugin.getDefault();
		if (editors == null)
			editors = new EditorsPlugin() {
				final IPreferenceStore store = new PreferenceStore();
				public IPreferenceStore getPreferenceStore() { return store; }
			};
		editors.getPreferenceStore().setValue(SpellingService.PREFERENCE_SPELLING_ENABLED, true);
		assertNull(new PDTSourceViewerConfiguration(null).getReconciler(null));
	}
}
