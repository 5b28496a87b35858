/*
 * Preference page with a single color editor for the call-stack highlighting color. The value is
 * stored in the instance scope under the same qualifier that the initializer fills with defaults.
 * The page also attaches a help context id to its contents.
 */
package com.ibm.debug.pdt.visual.debug.internal.preferences;

import com.ibm.debug.pdt.visual.internal.debug.Labels;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class VisualDebugPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
	public void init(IWorkbench workbench) {
		// A store that is already set is kept. Otherwise the page binds to the instance scope,
		// where a value that was never set falls back to the default scope filled by
		// VisualDebugPreferenceInitializer.
		if (getPreferenceStore() == null){
			setPreferenceStore(new ScopedPreferenceStore(InstanceScope.INSTANCE,IPreferenceUIConstants.PREF_QUALIFIER));
		}
	}

	protected void createFieldEditors() {
		Composite parent= getFieldEditorParent();
	    ColorFieldEditor editor;
	    // The two boolean preferences have no editor on this page; only the color is shown.
	    editor= new ColorFieldEditor(IPreferenceUIConstants.PREF_CALLSTACK_HIGHLIGHTING_COLOR, Labels.CallStackHighlighting_color, parent);
	    addField(editor);
	    
	    // Runs after the field exists, so its controls take the dialog font.
	    Dialog.applyDialogFont(parent);
	}
	
	protected Control createContents(Composite parent) 
	{
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
    	// The help context is set on the parent before the base page builds its contents.
    	helpSystem.setHelp(parent, "com.ibm.debug.pdt.visual.debug.visualdebug_callstack_highlight_color");
		
		return super.createContents(parent);
	}
	
}
