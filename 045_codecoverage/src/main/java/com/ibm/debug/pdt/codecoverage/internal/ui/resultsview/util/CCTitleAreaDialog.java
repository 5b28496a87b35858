package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.util;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Base class to use a TitleAreaDialog with a scrolled composite.
 * 
 * Ensures that, if space is not available for the dialog, the content will be scrollable.
 * 
 */
@SuppressWarnings("restriction")
public abstract class CCTitleAreaDialog extends TitleAreaDialog {

    public CCTitleAreaDialog(Shell shell) {
        super(shell);
    }

    @Override
    protected Control createContents(Composite parent) {
        // Enable scrolling and surround parent composite with ScrolledComposite.
        final ScrolledComposite scrolled = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
        scrolled.setShowFocusedControl(true);
        scrolled.setExpandHorizontal(true);
        scrolled.setExpandVertical(true);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(scrolled);

        // The dialog's own contents are built inside the scrolled composite, so they must exist
        // before they can be set as its content and measured.
        Control contents = super.createContents(scrolled);
        scrolled.setContent(contents);
        // The preferred size becomes the minimum. Below it scroll bars appear; above it the expand
        // flags stretch the content to fill.
        scrolled.setMinSize(contents.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        return scrolled;
    }

}
