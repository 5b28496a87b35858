package com.ibm.etools.iseries.rse.ui.view.splf;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/*
 * Shows a spooled file as text, in a read-only text field with a fixed-width font,
 * which SpoolText fills as the spooled file is read.
 */
public class SpoolTextView extends Composite
{
	private	SpoolText	spoolFile;
	private	Text		docText;

	public SpoolTextView(Composite parent, int style)
	{
		super(parent, style);
		setLayout(new FillLayout());
		docText = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		docText.setFont(JFaceResources.getTextFont());
	}

	/**
	 * Empties the text and starts reading the spooled file of the input into it.
	 */
	public void	setTarget(SplfViewerInput splf)
	{
		if (spoolFile == null)
		{
			spoolFile = new SpoolText();
		}
		docText.setText(""); //$NON-NLS-1$
		spoolFile.setTarget(splf, docText);
	}

	public void dispose()
	{
		super.dispose();
		if (spoolFile != null)
		{
			spoolFile.dispose();
			spoolFile = null;
		}
	}
}
