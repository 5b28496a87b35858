package com.ibm.debug.pdt.tatt.internal.ui;

import com.ibm.debug.pdt.tatt.internal.core.model.TattModelUtils;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class TattPreferencePage extends FieldEditorPreferencePage
{
    public final static String ID = "com.ibm.debug.pdt.tatt.ui.TattPreferencePage"; //$NON-NLS-1$

    protected final static String THRESHOLD_DEFAULT_PREF = "com.ibm.debug.pdt.tatt.threshold";

    public TattPreferencePage()
    {
        // The title is chosen once, from the baseline mode at construction time, and does not
        // follow later mode changes.
        if (TattModelUtils.isBaselineMode()) {
            setTitle(TattUILabels.TOA);
        } else {
           setTitle(TattUILabels.TOA_VIEWER);
        }
    }

    /**
     * Creates the field editors
     */
    @Override
    protected void createFieldEditors()
    {
        Composite parent = getFieldEditorParent();

        // A text width of 3 characters fits the largest allowed value, 100.
        IntegerFieldEditor threshold = new IntegerFieldEditor(THRESHOLD_DEFAULT_PREF, TattUILabels.THRESHOLD_P, parent, 3);
        // The editor rejects values outside 1 to 100 before they reach the store.
        threshold.setValidRange(1, 100);
        addField(threshold);
    }

    /**
     * Returns the preference store
     */
    @Override
    protected IPreferenceStore doGetPreferenceStore()
    {
        IPreferenceStore store = super.doGetPreferenceStore();
        // If the store is null, use the plug-in store.
        if (store == null) {
            store = TattUIPlugin.getDefault().getPreferenceStore();
        }
        return store;
    }

   // For getting threshold
    public static int getThreshold() {
       // Reads the plug-in store, whose default TattPreferenceInitializer sets. It requires the
       // plug-in to be started, because getDefault() is null otherwise.
       return TattUIPlugin.getDefault().getPreferenceStore().getInt(THRESHOLD_DEFAULT_PREF);
    }
}
