/*
 * Shows a wizard dialog with its page area and buttons inside a scrolled composite. The user can
 * scroll to any page content when the window is smaller than the contents.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DebugWizardDialog extends WizardDialog
{
	public DebugWizardDialog(Shell shell, IWizard wizard)
	{
		super(shell, wizard);
	}

	// Wrap dialog in a scrolled composite
	@Override
	protected Control createContents(Composite parent)
    {
        ScrolledComposite scrolledComposite = new ScrolledComposite(parent,SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

        scrolledComposite.setShowFocusedControl(true);
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);
        // This layout data is set before the contents exist and has no size hint. It only makes
        // the scroller fill its parent.
        GridDataFactory.fillDefaults().grab(true,true).applyTo(scrolledComposite);
        
        Control contents = super.createContents(scrolledComposite);
        scrolledComposite.setContent(contents);
        // Scroll bars show once the window is smaller than this preferred size.
        scrolledComposite.setMinSize(contents.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        
        // Add listeners to resize the wizard or dialog if the font is changed
    	FontReflowUtil.installListeners(scrolledComposite);
        
        return scrolledComposite;
    }	
	
	
	
}
