package com.ibm.etools.iseries.dds.tui.reports;

import com.ibm.etools.iseries.dds.tui.assembly.Assembly;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * The testing page of the report controls, shown for the test document: each assembly of the
 * report manager with its page size and its records.
 */
public class ReportPageTest extends Composite
{
	public static final String copyright = "(c) Copyright Example Vendor 2005, 2009."; //$NON-NLS-1$

	protected Text _textContent = null;

	public ReportPageTest(Composite compositeParent, int iStyle)
	{
		super(compositeParent, iStyle);
		setLayout(new GridLayout());
		_textContent = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL);
		_textContent.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public void updateContent(ReportManager reportManager)
	{
		StringBuffer strb = new StringBuffer();
		Assembly[] assemblies = reportManager.getAssemblies();
		for (int i = 0; i < assemblies.length; i++) {
			strb.append(assemblies[i].toString());
			if (assemblies[i] instanceof Report && assemblies[i].getSequence() != null && assemblies[i].getSequence().getDevice() != null) {
				strb.append(" page=").append(((Report) assemblies[i]).getPageSize()); //$NON-NLS-1$
			}
			strb.append(" records=").append(assemblies[i].getChildren().size()).append('\n'); //$NON-NLS-1$
		}
		_textContent.setText(strb.toString());
	}
}
