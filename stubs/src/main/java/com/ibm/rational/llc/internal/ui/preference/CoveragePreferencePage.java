// Stand-in for the line-level coverage library's CoveragePreferencePage (outside product, not on any registry): only the members this program calls.
// The coverage colors of the current theme (pass, warning, fail), which the coverage views and reports use.
package com.ibm.rational.llc.internal.ui.preference;

import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;

public class CoveragePreferencePage extends FieldEditorPreferencePage {

	/** The keys of the coverage colors. */
	public static final String PASS = "com.ibm.rational.llc.color.pass"; //$NON-NLS-1$
	public static final String WARNING = "com.ibm.rational.llc.color.warning"; //$NON-NLS-1$
	public static final String FAIL = "com.ibm.rational.llc.color.fail"; //$NON-NLS-1$

	private static final PreferenceStore STORE = new PreferenceStore();

	static {
		STORE.setDefault(PASS, "0,192,0"); //$NON-NLS-1$
		STORE.setDefault(WARNING, "255,192,0"); //$NON-NLS-1$
		STORE.setDefault(FAIL, "255,0,0"); //$NON-NLS-1$
	}

	public CoveragePreferencePage() {
		super("Code Coverage", GRID); //$NON-NLS-1$
		setPreferenceStore(STORE);
	}

	@Override
	protected void createFieldEditors() {
		addField(new ColorFieldEditor(PASS, "Covered above the threshold:", getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor(WARNING, "Covered below the threshold:", getFieldEditorParent())); //$NON-NLS-1$
		addField(new ColorFieldEditor(FAIL, "Not covered:", getFieldEditorParent())); //$NON-NLS-1$
	}
}
