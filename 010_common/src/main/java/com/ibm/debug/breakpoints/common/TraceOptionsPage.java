package com.ibm.debug.breakpoints.common;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

/**
 * The trace settings of a breakpoint, or their defaults, as a set of controls that a preference or
 * property page embeds: whether tracing is on, whether the thread resumes after tracing, which
 * pieces of information the trace message holds (the options that subclasses create) and the
 * prefix text. The embedding page sets the values with init before createContents and is told of
 * every change through ITracePageListener.
 */
public abstract class TraceOptionsPage {

    /**
     * The prefix text; set by init, so getOptionsToCreate can hand it to a TracePrefixOption.
     */
    protected String fPrefix;

    private boolean fTraceEnabled;
    private boolean fResumeThread;
    private int fTraceOptions;

    private TraceOption[] fOptions;
    private Button fTraceEnabledButton;
    private Button fResumeButton;
    private ListenerList<ITracePageListener> fListeners = new ListenerList<ITracePageListener>();

    public TraceOptionsPage() {
        fTraceEnabled = false;
        fResumeThread = true;
        fTraceOptions = CommonTraceConstants.TRACE_DEFAULT_SETTINGS;
        fPrefix = CommonTraceConstants.TRACE_DEFAULT_PREFIX;
    }

    /**
     * Returns the options to show, in order; called once by createContents.
     */
    protected abstract TraceOption[] getOptionsToCreate();

    /**
     * Sets the values that the controls show when they are created.
     */
    public void init(boolean traceEnabled, boolean resumeThread, int traceOptions, String prefix) {
        fTraceEnabled = traceEnabled;
        fResumeThread = resumeThread;
        fTraceOptions = traceOptions;
        fPrefix = prefix == null ? "" : prefix; //$NON-NLS-1$
    }

    public void addChangeListener(ITracePageListener listener) {
        fListeners.add(listener);
    }

    public void removeChangeListener(ITracePageListener listener) {
        fListeners.remove(listener);
    }

    public Control createContents(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));

        fTraceEnabledButton = new Button(composite, SWT.CHECK);
        fTraceEnabledButton.setText(Messages.TraceOptionsPage_0);
        fTraceEnabledButton.setSelection(fTraceEnabled);
        fTraceEnabledButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                fTraceEnabled = fTraceEnabledButton.getSelection();
                updateButtonsEnablement(fTraceEnabled);
                optionsSelectionChange();
            }
        });

        fResumeButton = new Button(composite, SWT.CHECK);
        fResumeButton.setText(Messages.TraceOptionsPage_1);
        fResumeButton.setSelection(fResumeThread);
        fResumeButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                fResumeThread = fResumeButton.getSelection();
                optionsSelectionChange();
            }
        });

        Group group = new Group(composite, SWT.NONE);
        group.setText(Messages.TraceOptionsPage_2);
        group.setLayout(new GridLayout(2, false));
        group.setLayoutData(new GridData(GridData.FILL_BOTH));

        fOptions = getOptionsToCreate();
        for (TraceOption option : fOptions) {
            option.setSelected((fTraceOptions & option.getOption()) != 0);
            option.setPage(this);
            option.createControl(group);
        }

        updateButtonsEnablement(fTraceEnabled);
        Dialog.applyDialogFont(composite);
        return composite;
    }

    /**
     * Enables the controls that only matter while tracing is on.
     */
    protected void updateButtonsEnablement(boolean enabled) {
        if (fResumeButton != null && !fResumeButton.isDisposed())
            fResumeButton.setEnabled(enabled);
        for (TraceOption option : getOptions())
            option.setEnabled(enabled);
    }

    /**
     * Called on every change of a control. While tracing is on, at least one option must be
     * selected and each option must validate; the first failure is reported.
     */
    protected void optionsSelectionChange() {
        if (isTraceEnabled()) {
            if (!atLeastOneOptionSelected()) {
                notifyOfPageChange(Messages.TraceOptionsPage_3, false);
                return;
            }
            for (TraceOption option : getOptions()) {
                IStatus status = option.validate();
                if (!status.isOK()) {
                    notifyOfPageChange(status.getMessage(), false);
                    return;
                }
            }
        }
        notifyOfPageChange(null, true);
    }

    protected boolean atLeastOneOptionSelected() {
        for (TraceOption option : getOptions()) {
            if (option.isSelected())
                return true;
        }
        return false;
    }

    /**
     * Returns the options created by createContents, or none before it.
     */
    protected TraceOption[] getOptions() {
        return fOptions == null ? new TraceOption[0] : fOptions;
    }

    protected void notifyOfPageChange(String message, boolean valid) {
        for (ITracePageListener listener : fListeners)
            listener.pageChanged(valid, message);
    }

    public boolean isTraceEnabled() {
        return fTraceEnabled;
    }

    public boolean isResumeEnabled() {
        return fResumeThread;
    }

    /**
     * Returns the trace options mask: the bits of the shown options as selected, and the bits that
     * no option shows as they were set.
     */
    public int getTraceOptions() {
        int options = fTraceOptions;
        for (TraceOption option : getOptions()) {
            if (option.isSelected())
                options |= option.getOption();
            else
                options &= ~option.getOption();
        }
        return options;
    }

    public String getPrefix() {
        TracePrefixOption prefixOption = getPrefixOption();
        if (prefixOption != null)
            return prefixOption.getPrefix();
        return fPrefix;
    }

    /**
     * Returns a detail of the option with the given bit, or null when there is no such option.
     */
    public Object getOptionDetails(int option, Object detailId) {
        for (TraceOption traceOption : getOptions()) {
            if (traceOption.getOption() == option)
                return traceOption.getTraceOptionDetail(detailId);
        }
        return null;
    }

    public void setTraceEnabled(boolean enabled) {
        fTraceEnabled = enabled;
        if (fTraceEnabledButton != null && !fTraceEnabledButton.isDisposed()) {
            fTraceEnabledButton.setSelection(enabled);
            updateButtonsEnablement(enabled);
            optionsSelectionChange();
        }
    }

    public void setResumeThread(boolean resume) {
        fResumeThread = resume;
        if (fResumeButton != null && !fResumeButton.isDisposed()) {
            fResumeButton.setSelection(resume);
            optionsSelectionChange();
        }
    }

    public void setTraceOptions(int traceOptions) {
        fTraceOptions = traceOptions;
        if (fOptions != null) {
            for (TraceOption option : fOptions)
                option.setSelected((traceOptions & option.getOption()) != 0);
            optionsSelectionChange();
        }
    }

    public void setPrefix(String prefix) {
        fPrefix = prefix == null ? "" : prefix; //$NON-NLS-1$
        TracePrefixOption prefixOption = getPrefixOption();
        if (prefixOption != null) {
            prefixOption.setPrefix(fPrefix);
            optionsSelectionChange();
        }
    }

    private TracePrefixOption getPrefixOption() {
        for (TraceOption option : getOptions()) {
            if (option instanceof TracePrefixOption)
                return (TracePrefixOption)option;
        }
        return null;
    }

    /**
     * Stops all notification; the page may call this more than once.
     */
    public void dispose() {
        fListeners.clear();
        for (TraceOption option : getOptions())
            option.dispose();
    }
}
