/*
 * Shows a message dialog listing properties of the first element selected in the field table view,
 * when that element is a file field. The text reuses the view provider's column texts for the
 * first six columns, in label order, and adds three values read from the field itself.
 */
package com.ibm.etools.iseries.rse.ui.actions.fldtable;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.view.fldtable.FldTableView;
import com.ibm.etools.iseries.rse.ui.view.fldtable.FldTableViewProvider;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows the properties of the field selected in the field table view.
 */
public class FldTableDisplayFldPropertiesAction extends Action
{
	private final FldTableView view;
	private final Shell shell;

	public FldTableDisplayFldPropertiesAction(FldTableView view, Shell shell)
	{
		this.view = view;
		this.shell = shell;
	}

	public void run()
	{
		Object selected = ((IStructuredSelection) view.getViewer().getSelection()).getFirstElement();
		// An empty selection gives a null first element, so neither it nor a non-field opens
		// anything.
		if (!(selected instanceof IQSYSFileField))
			return;
		MessageDialog.openInformation(shell, IBMiUIResources.ACTION_NFS_DISPLAYFLDPROPERTY_TITLE,
				getPropertiesText(view.getProvider(), (IQSYSFileField) selected));
	}

	/**
	 * One line per property: the columns of the table, then the buffer position, CCSID and column
	 * headings.
	 */
	public static String getPropertiesText(FldTableViewProvider provider, IQSYSFileField field)
	{
		String[] labels = {
			IBMiUIResources.RESID_PP_PROPERTY_NAME_LABEL,
			IBMiUIResources.RESID_PP_PROPERTY_RECORD_LABEL,
			IBMiUIResources.RESID_PP_PROPERTY_TYPE_LABEL,
			IBMiUIResources.RESID_PP_PROPERTY_LENGTH_LABEL,
			IBMiUIResources.RESID_PP_PROPERTY_TEXT_LABEL,
			IBMiUIResources.RESID_PP_PROPERTY_ALIAS_LABEL };
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < labels.length; i++)
			text.append(labels[i]).append(' ').append(provider.getColumnText(field, i)).append('\n');
		text.append("Buffer position: ").append(field.getInputBufferPosition()).append('\n'); //$NON-NLS-1$
		text.append("CCSID: ").append(field.getDataCCSID()).append('\n'); //$NON-NLS-1$
		// Only the first column heading is shown, and this last line has no trailing newline.
		text.append("Column heading: ").append(field.getColumnHeading1()); //$NON-NLS-1$
		return text.toString();
	}
}
