package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Base class to use a WizardDialog with a scrolled composite, as {@link CCTrayDialog} does for a
 * TrayDialog: if space is not available for the dialog, the content will be scrollable.
 */
public class CCWizardDialog extends WizardDialog {

    public CCWizardDialog(Shell shell, IWizard wizard) {
        super(shell, wizard);
    }

    @Override
    protected Control createContents(Composite parent) {
        final ScrolledComposite scrolled = new ScrolledComposite(parent, SWT.V_SCROLL
                | SWT.H_SCROLL | SWT.BORDER);
        scrolled.setShowFocusedControl(true);
        scrolled.setExpandHorizontal(true);
        scrolled.setExpandVertical(true);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(scrolled);

        Control contents = super.createContents(scrolled);
        scrolled.setContent(contents);
        scrolled.setMinSize(contents.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        return scrolled;
    }
}
