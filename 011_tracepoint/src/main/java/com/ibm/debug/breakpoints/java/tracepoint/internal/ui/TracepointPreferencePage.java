/*
 * Edits four tracepoint settings kept in the TracepointUtils preference store: trace on/off,
 * resume thread, trace options and trace prefix. createContents loads them into a
 * JavaBreakpointTracePreferences component and registers the page as its listener. Each
 * pageChanged callback updates validity and writes any value that differs from the store, so
 * changes reach the store as the user makes them rather than on OK. performDefaults pushes the
 * store's default values back into the component.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import com.ibm.debug.breakpoints.common.ITracePageListener;
import com.ibm.debug.breakpoints.java.earlystart.util.TracepointUtils;
import com.ibm.debug.breakpoints.java.tracepoint.internal.Messages;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class TracepointPreferencePage extends PreferencePage implements IWorkbenchPreferencePage, ITracePageListener {

    /**
     * Component that owns the widgets and current values. It is created in createContents, which
     * must run before the other methods use it.
     */
    private JavaBreakpointTracePreferences fPreferencesPage;

    public TracepointPreferencePage() {
        super();
    }

    public TracepointPreferencePage(String title) {
        super(title);
    }

    public TracepointPreferencePage(String title, ImageDescriptor image) {
        super(title, image);
    }

    @Override
    protected Control createContents(Composite parent) {
        fPreferencesPage = new JavaBreakpointTracePreferences();

        // Read the saved (common) breakpoint properties that are pre-visible to the user
        IPreferenceStore prefStore = TracepointUtils.getPreferenceStore();
        boolean traceEnabled = prefStore.getBoolean("com.ibm.debug.breakpoints.java.common.tracenabled"); //$NON-NLS-1$
        boolean resumeThread = prefStore.getBoolean("com.ibm.debug.breakpoints.java.common.resumethread"); //$NON-NLS-1$
        int traceOptions = prefStore.getInt("com.ibm.debug.breakpoints.java.common.traceoptions"); //$NON-NLS-1$
        String tracePrefix = prefStore.getString("com.ibm.debug.breakpoints.java.common.traceprefix"); //$NON-NLS-1$

        // Set the initial values
        fPreferencesPage.init(traceEnabled, resumeThread, traceOptions, tracePrefix);
        // From here on, each change in the component calls pageChanged, which updates validity and
        // the store.
        fPreferencesPage.addChangeListener(this);

        // Created first in parent, ahead of the controls the component adds, as a read-only,
        // wrapping note.
        Text text = new Text(parent, SWT.WRAP | SWT.READ_ONLY);
        text.setText(Messages.TracepointPreferencePage_0);

        return fPreferencesPage.createContents(parent);
    }

    @Override
    public void init(IWorkbench workbench) {
    }

    @Override
    public void pageChanged(boolean valid, String errorMessage) {
        // Validity and the message come from the component; the store is updated whether or not
        // valid is true.
        setValid(valid);
        setErrorMessage(errorMessage);

        updatePrefereces();
    }

    /**
     * Compares each of the four values with the store and writes only those that differ. For
     * example, toggling only resume thread writes a single key.
     */
    private void updatePrefereces() {
        boolean traceEnabled = fPreferencesPage.isTraceEnabled();
        boolean resumeThread = fPreferencesPage.isResumeEnabled();
        int traceOptions = fPreferencesPage.getTraceOptions();
        String tracePrefix = fPreferencesPage.getPrefix();

        IPreferenceStore prefStore = TracepointUtils.getPreferenceStore();

        boolean pTraceEnabled = prefStore.getBoolean("com.ibm.debug.breakpoints.java.common.tracenabled"); //$NON-NLS-1$
        boolean pResumeThread = prefStore.getBoolean("com.ibm.debug.breakpoints.java.common.resumethread"); //$NON-NLS-1$
        int pTraceOptions = prefStore.getInt("com.ibm.debug.breakpoints.java.common.traceoptions"); //$NON-NLS-1$
        String pTracePrefix = prefStore.getString("com.ibm.debug.breakpoints.java.common.traceprefix"); //$NON-NLS-1$

        if (traceEnabled != pTraceEnabled)
            prefStore.setValue("com.ibm.debug.breakpoints.java.common.tracenabled", traceEnabled); //$NON-NLS-1$

        if (resumeThread != pResumeThread)
            prefStore.setValue("com.ibm.debug.breakpoints.java.common.resumethread", resumeThread); //$NON-NLS-1$

        if (traceOptions != pTraceOptions)
            prefStore.setValue("com.ibm.debug.breakpoints.java.common.traceoptions", traceOptions); //$NON-NLS-1$

        // Strings are compared by content, so any differing prefix, including an empty one, is
        // written.
        if (tracePrefix.equals(pTracePrefix) == false)
            prefStore.setValue("com.ibm.debug.breakpoints.java.common.traceprefix", tracePrefix); //$NON-NLS-1$
    }

    @Override
    protected void performDefaults() {
        // Reads the store's default values, not its current ones, and hands them to the component;
        // performDefaults itself writes nothing to the store.
        IPreferenceStore prefStore = TracepointUtils.getPreferenceStore();

        // Get the default preferences
        boolean pTraceEnabled = prefStore.getDefaultBoolean("com.ibm.debug.breakpoints.java.common.tracenabled"); //$NON-NLS-1$
        boolean pResumeThread = prefStore.getDefaultBoolean("com.ibm.debug.breakpoints.java.common.resumethread"); //$NON-NLS-1$
        int pTraceOptions = prefStore.getDefaultInt("com.ibm.debug.breakpoints.java.common.traceoptions"); //$NON-NLS-1$
        String pTracePrefix = prefStore.getDefaultString("com.ibm.debug.breakpoints.java.common.traceprefix"); //$NON-NLS-1$

        fPreferencesPage.setTraceEnabled(pTraceEnabled);
        fPreferencesPage.setResumeThread(pResumeThread);
        fPreferencesPage.setTraceOptions(pTraceOptions);
        fPreferencesPage.setPrefix(pTracePrefix);

        super.performDefaults();
    }
}
