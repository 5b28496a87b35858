package com.ibm.etools.iseries.dds.tui.editor;

import com.ibm.etools.iseries.dds.tui.design.SdDesignPage;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Follows the selection of a designer editor's design page: each selection is shown in the
 * information label of the page's toolbar.
 */
public class DesignerSelectionManager implements ISelectionChangedListener
{
	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009."; //$NON-NLS-1$

	protected SdDesignPage _designPage = null;

	/**
	 * Follow the selection of the design page, in place of the one followed before.
	 */
	public void setDesignPage(SdDesignPage designPage)
	{
		if (_designPage != null && _designPage.getViewer() != null) {
			_designPage.getViewer().removeSelectionChangedListener(this);
		}
		_designPage = designPage;
		if (_designPage != null && _designPage.getViewer() != null) {
			_designPage.getViewer().addSelectionChangedListener(this);
		}
	}

	public SdDesignPage getDesignPage()
	{
		return _designPage;
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		if (_designPage == null) {
			return;
		}
		Object objFirst = event.getSelection() instanceof IStructuredSelection ? ((IStructuredSelection) event.getSelection()).getFirstElement() : null;
		_designPage.showSelectionInformation(objFirst instanceof EditPart ? (EditPart) objFirst : null);
	}
}
