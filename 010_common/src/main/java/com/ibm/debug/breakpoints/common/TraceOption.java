package com.ibm.debug.breakpoints.common;

import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * One piece of trace information shown on a TraceOptionsPage as a checkbox. The option value is
 * the bit of the trace options mask (see CommonTraceConstants) that the checkbox sets.
 * Subclasses add controls for details of the option, kept under detail ids.
 */
public class TraceOption {

    private String fLabel;
    private int fOption;
    private boolean fSelected;
    private boolean fEnabled = true;
    private HashMap<Object, Object> fDetails = new HashMap<Object, Object>();
    private TraceOptionsPage fPage;

    protected Button fButton;

    public TraceOption(String label, int option) {
        fLabel = label;
        fOption = option;
    }

    public String getLabel() {
        return fLabel;
    }

    /**
     * Returns the bit of the trace options mask that this option stands for.
     */
    public int getOption() {
        return fOption;
    }

    void setPage(TraceOptionsPage page) {
        fPage = page;
    }

    /**
     * Creates the checkbox in the parent, whose grid layout has two columns.
     */
    public Control createControl(Composite parent) {
        fButton = new Button(parent, SWT.CHECK);
        fButton.setText(fLabel);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.horizontalSpan = getButtonSpan();
        fButton.setLayoutData(gd);
        fButton.setSelection(fSelected);
        fButton.setEnabled(fEnabled);
        fButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                fSelected = fButton.getSelection();
                updateDetailControls();
                fireOptionChanged();
            }
        });
        return fButton;
    }

    /**
     * The number of columns the checkbox takes; subclasses that put a control beside it use 1.
     */
    protected int getButtonSpan() {
        return 2;
    }

    public boolean isSelected() {
        return fSelected;
    }

    public void setSelected(boolean selected) {
        fSelected = selected;
        if (fButton != null && !fButton.isDisposed())
            fButton.setSelection(selected);
        updateDetailControls();
    }

    public boolean isEnabled() {
        return fEnabled;
    }

    public void setEnabled(boolean enabled) {
        fEnabled = enabled;
        if (fButton != null && !fButton.isDisposed())
            fButton.setEnabled(enabled);
        updateDetailControls();
    }

    /**
     * Called when the selection or enablement changes, so subclasses can enable their detail
     * controls.
     */
    protected void updateDetailControls() {
    }

    /**
     * Tells the page that this option changed, so it validates and notifies its listeners.
     */
    protected void fireOptionChanged() {
        if (fPage != null)
            fPage.optionsSelectionChange();
    }

    /**
     * Returns the status of the option's current values; an option without details is always
     * valid.
     */
    public IStatus validate() {
        return Status.OK_STATUS;
    }

    public Object getTraceOptionDetail(Object detailId) {
        return fDetails.get(detailId);
    }

    public void setTraceOptionDetail(Object detailId, Object value) {
        fDetails.put(detailId, value);
    }

    public void dispose() {
        fPage = null;
    }
}
