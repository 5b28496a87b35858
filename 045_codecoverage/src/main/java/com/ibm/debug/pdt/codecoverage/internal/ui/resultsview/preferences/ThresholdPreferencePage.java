package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.preferences;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * The coverage percentages under which a result of the results view fails, or is flagged with a
 * warning. The results view refreshes when either changes.
 */
public class ThresholdPreferencePage extends FieldEditorPreferencePage {

	private static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.ui.view"; //$NON-NLS-1$
	static final String THRESHOLD_PREF = "com.ibm.debug.pdt.tatt.threshold"; //$NON-NLS-1$
	static final String WARNING_THRESHOLD_PREF = "com.ibm.debug.pdt.tatt.threshold.warning"; //$NON-NLS-1$

	public ThresholdPreferencePage() {
		super(GRID);
		setTitle(Labels.THRESHOLD_PERCENTAGE);
		setDescription(Labels.THRESHOLD_PERCENTAGE_COMMENT);
	}

	@Override
	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		IntegerFieldEditor threshold = new IntegerFieldEditor(THRESHOLD_PREF, Labels.THRESHOLD_P, parent, 3);
		threshold.setValidRange(0, 100);
		threshold.setErrorMessage(Labels.INVALID_THRESHOLD_ERROR_MSG);
		addField(threshold);
		IntegerFieldEditor warning = new IntegerFieldEditor(WARNING_THRESHOLD_PREF, Labels.THRESHOLD_P_WARNING, parent, 3);
		warning.setValidRange(0, 100);
		warning.setErrorMessage(Labels.INVALID_THRESHOLD_ERROR_MSG);
		addField(warning);
	}

	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		return getStore();
	}

	private static IPreferenceStore getStore() {
		return new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);
	}

	/** The percentage under which a result fails */
	public static int getThreshold() {
		return getStore().getInt(THRESHOLD_PREF);
	}

	/** The percentage under which a result gets a warning */
	public static int getWarningThreshold() {
		return getStore().getInt(WARNING_THRESHOLD_PREF);
	}
}
