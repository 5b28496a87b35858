/*
 * Property page for the trace settings of one Java breakpoint. createContents resolves the
 * breakpoint, fills in its default trace settings through JavaBreakpointUtils, and loads its four
 * trace values into a JavaBreakpointTraceOptions component that reports validity back through
 * pageChanged. performOk writes the values and the snippet to the breakpoint and adds or removes
 * the trace action to match the trace flag. performDefaults reloads the component from the
 * preference store.
 */
package com.ibm.debug.breakpoints.java.tracepoint.internal.ui;

import com.ibm.debug.breakpoints.common.ITracePageListener;
import com.ibm.debug.breakpoints.java.earlystart.util.BreakpointActionsUtils;
import com.ibm.debug.breakpoints.java.earlystart.util.JavaBreakpointUtils;
import com.ibm.debug.breakpoints.java.earlystart.util.TracepointUtils;
import com.ibm.debug.breakpoints.java.tracepoint.internal.Activator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jdt.debug.core.IJavaBreakpoint;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.PropertyPage;

public class TracepointPropertiesPage extends PropertyPage implements ITracePageListener {

    /**
     * Id that TracepointErrorHandler uses to open the property dialog on this page.
     */
    public final static String PAGE_ID = "com.ibm.debug.breakpoints.java.tracepoint.TracepointPropertiesPage"; //$NON-NLS-1$
    private JavaBreakpointTraceOptions fTraceOptionsPage;
    private IBreakpoint fBreakpoint;

    protected Control createContents(Composite parent) {
        boolean traceEnabled;
        boolean resumeThread;
        String tracePrefix;
        int traceOption;

        // May be null when the element neither is nor adapts to a Java breakpoint; the calls below
        // receive it as it is.
        fBreakpoint = getBreakpoint();

        // Runs before the getters, so the component is loaded with values that already include
        // these defaults.
        JavaBreakpointUtils.setDefaultTraceSettings(fBreakpoint);

        traceEnabled = JavaBreakpointUtils.getTraceEnabled(fBreakpoint);
        resumeThread = JavaBreakpointUtils.getResumeThread(fBreakpoint);
        traceOption = JavaBreakpointUtils.getTraceOptions(fBreakpoint);
        tracePrefix = JavaBreakpointUtils.getTracePrefix(fBreakpoint);

        fTraceOptionsPage = new JavaBreakpointTraceOptions((IJavaBreakpoint)fBreakpoint);
        fTraceOptionsPage.init(traceEnabled, resumeThread, traceOption, tracePrefix);
        fTraceOptionsPage.addChangeListener(this);

        Control control = fTraceOptionsPage.createContents(parent);
        // register help context
        Activator.getDefault().getWorkbench().getHelpSystem().setHelp(control,
                                                                      "com.ibm.debug.breakpoints.java.tracepoint.tracepoint_properties_page_context"); //$NON-NLS-1$
        return control;
    }

    /**
     * Resolves the page element: a direct Java breakpoint first, then an adapter, otherwise null.
     */
    public IJavaBreakpoint getBreakpoint() {
        IAdaptable element = getElement();
        if (element instanceof IJavaBreakpoint)
            return (IJavaBreakpoint)element;
        Object adapter = element.getAdapter(IJavaBreakpoint.class);
        if (adapter instanceof IJavaBreakpoint)
            return (IJavaBreakpoint)adapter;
        return null;
    }

    public boolean performOk() {
        // Read once here; it decides below whether the trace action is added or removed.
        boolean isTraceOn = fTraceOptionsPage.isTraceEnabled();

        JavaBreakpointUtils.setTraceEnabled(fBreakpoint, fTraceOptionsPage.isTraceEnabled());
        JavaBreakpointUtils.setResumeThread(fBreakpoint, fTraceOptionsPage.isResumeEnabled());
        JavaBreakpointUtils.setTraceOptions(fBreakpoint, fTraceOptionsPage.getTraceOptions());
        JavaBreakpointUtils.setTracePrefix(fBreakpoint, fTraceOptionsPage.getPrefix());

        // Saved after the four options, from the component's detail for option 128.
        saveSnippet(fBreakpoint);

        // Existence is checked first, so the trace action is appended only when absent and removed
        // only when present.
        if (isTraceOn) {
            if (BreakpointActionsUtils.actionTraceExists(fBreakpoint) == false) {
                BreakpointActionsUtils.appendTraceAction(fBreakpoint);
            }
        } else {
            if (BreakpointActionsUtils.actionTraceExists(fBreakpoint)) {
                BreakpointActionsUtils.removeTraceAction(fBreakpoint);
            }
        }

        // The component is disposed once the values are written; dispose below calls it again when
        // the page closes.
        fTraceOptionsPage.dispose();

        return super.performOk();
    }

    public void dispose() {
        fTraceOptionsPage.dispose();

        super.dispose();
    }

    protected void saveSnippet(IBreakpoint breakpoint) {
        Object snippet = fTraceOptionsPage.getOptionDetails(128,
                                                            TraceEvaluationOption.DETAIL_ID_SNIPPET);
        // Stays null unless the detail is a String, in which case the breakpoint's stored snippet
        // is left untouched. An empty String is still written.
        String tracesnippet = null;
        if (snippet instanceof String)
            tracesnippet = (String)snippet;

        if (tracesnippet != null) {
            JavaBreakpointUtils.setTraceSnippet(breakpoint, tracesnippet);
        }
    }

    @Override
    public void pageChanged(boolean valid, String errorMessage) {
        setValid(valid);
        setErrorMessage(errorMessage);
    }

    @Override
    protected void performDefaults() {
        // Unlike the preference page, which uses the getDefault methods, this reads the store's
        // current values, so the workspace trace settings serve as the defaults for a single
        // breakpoint.
        IPreferenceStore prefStore = TracepointUtils.getPreferenceStore();

        // Get the default preferences
        boolean pTraceEnabled = prefStore.getBoolean("com.ibm.debug.breakpoints.java.common.tracenabled"); //$NON-NLS-1$
        boolean pResumeThread = prefStore.getBoolean("com.ibm.debug.breakpoints.java.common.resumethread"); //$NON-NLS-1$
        int pTraceOptions = prefStore.getInt("com.ibm.debug.breakpoints.java.common.traceoptions"); //$NON-NLS-1$
        String pTracePrefix = prefStore.getString("com.ibm.debug.breakpoints.java.common.traceprefix"); //$NON-NLS-1$

        fTraceOptionsPage.setTraceEnabled(pTraceEnabled);
        fTraceOptionsPage.setResumeThread(pResumeThread);
        fTraceOptionsPage.setTraceOptions(pTraceOptions);
        fTraceOptionsPage.setPrefix(pTracePrefix);
        // Evaluation is reset to off with empty text, since none of the store keys read above
        // carries a value for it.
        fTraceOptionsPage.setTraceEvaluation(false, ""); //$NON-NLS-1$

        super.performDefaults();
    }

}
