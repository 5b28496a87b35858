package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.IDdsElement;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.views.properties.IPropertySheetPage;

/**
 * The Properties view page of a DDS source: it follows the DDS element selected in the editor or
 * the outline, and brackets the model edits its property pages make, so that a page does not
 * reload its controls for notifications of its own edit.
 */
public class DdsPropertySheetPage extends Page implements IPropertySheetPage, IDdsElementSelectionListener
{
	public static final String copyright = "© Copyright IBM Corporation 2006, 2008."; //$NON-NLS-1$

	/**
	 * True from propertyChangeStarting to propertyChangeEnded.
	 */
	protected boolean _bPropertyChangesInProgress = false;

	private final IBMiConnection _connection;
	private IDdsElement _element = null;
	private Composite _composite = null;

	/**
	 * @param connection the connection of the DDS source's system; null for a source that has none
	 */
	public DdsPropertySheetPage(IBMiConnection connection)
	{
		_connection = connection;
	}

	@Override
	public void createControl(Composite parent)
	{
		_composite = new Composite(parent, SWT.NONE);
		_composite.setLayout(new FillLayout());
	}

	@Override
	public Control getControl()
	{
		return _composite;
	}

	@Override
	public void setFocus()
	{
		if (_composite != null && !_composite.isDisposed())
			_composite.setFocus();
	}

	/**
	 * A DDS element selected in a workbench part becomes the element shown.
	 */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection)
	{
		if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).getFirstElement() instanceof IDdsElement)
			elementSelected((IDdsElement) ((IStructuredSelection) selection).getFirstElement(), part, false);
	}

	@Override
	public void elementSelected(IDdsElement element, Object selectionProvider, boolean inputField)
	{
		_element = element;
	}

	/**
	 * @return the connection of the DDS source's system, or null
	 */
	public IBMiConnection getISeriesConnection()
	{
		return _connection;
	}

	/**
	 * A page is about to change the model.
	 */
	public void propertyChangeStarting()
	{
		_bPropertyChangesInProgress = true;
	}

	/**
	 * A page has finished changing the model.
	 */
	public void propertyChangeEnded()
	{
		_bPropertyChangesInProgress = false;
	}
}
