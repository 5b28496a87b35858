/*
 * Puts the whole content of a tray dialog inside a scrolled composite, so content larger than the
 * shell can be scrolled instead of being cut off.
 */
package com.ibm.debug.pdt.internal.ui.dialogs;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DebugTrayDialog extends TrayDialog
{
	public DebugTrayDialog(Shell parentShell)
	{
		super(parentShell);
	}

	// Wrap dialog in a scrolled composite
	@Override
	protected Control createContents(Composite parent)
    {
        ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

        scrolledComposite.setShowFocusedControl(true);
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);

        Control contents = super.createContents(scrolledComposite);
        scrolledComposite.setContent(contents);
        // The minimum size is the content's preferred size, so once the shell gets smaller than
        // that the scroll bars appear instead of the content shrinking.
        scrolledComposite.setMinSize(contents.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // The same preferred size is used as the layout hint, so the dialog first opens large
        // enough to show everything without scrolling.
        GridDataFactory.fillDefaults().grab(true, true).hint(contents.computeSize(SWT.DEFAULT, SWT.DEFAULT)).applyTo(scrolledComposite);
        scrolledComposite.layout(true);

        // Add listeners to resize the dialog if the font is changed
    	FontReflowUtil.installListeners(scrolledComposite);

        return scrolledComposite;
    }
}
