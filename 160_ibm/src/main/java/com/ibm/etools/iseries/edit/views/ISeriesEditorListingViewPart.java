/*
 * Hosts the listings viewer in a workbench view and puts its two delete actions on the view
 * toolbar. Both actions are of one class and call back into performAction, which tells them apart
 * by reference and forwards the request to the viewer. The view also listens to part events on its
 * page, so the viewer rereads the listing directory each time this view is activated. The listener
 * is removed again in dispose.
 */
package com.ibm.etools.iseries.edit.views;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.IIBMiEditConstants;
import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;
import com.ibm.etools.iseries.edit.ui.actions.ISeriesEditorListingAction;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

public class ISeriesEditorListingViewPart extends ViewPart implements IPartListener {

	public static final String copyright="(c) Copyright Example Vendor 2002, 2003."; 

	protected ISeriesEditorListingAction _actionDeleteListing=null;
	protected ISeriesEditorListingAction _actionDeleteAllListings=null;

	protected ISeriesEditorListingViewer _viewer=null;

	/**
	 * The two actions differ only in tooltip and icons; which one ran is decided by identity in
	 * performAction. Enabling both here is provisional, since the viewer's refresh sets them from
	 * the row count.
	 */
	protected void createActions() {

		_actionDeleteListing = new ISeriesEditorListingAction(this);
		_actionDeleteListing.setToolTipText(ISeriesEditorPluginStrings.getString("S1_Delete_Listing"));
		ImageDescriptor descriptor = IBMiEditPlugin.getDefault().getImageDescriptor(IIBMiEditConstants.ICON_ERRORLIST_REMOVE_ID);
		_actionDeleteListing.setImageDescriptor(descriptor);
		descriptor = IBMiEditPlugin.getDefault().getImageDescriptor(IIBMiEditConstants.ICON_ERRORLIST_REMOVE_DISABLE_ID);
		_actionDeleteListing.setDisabledImageDescriptor(descriptor);
		_actionDeleteListing.setEnabled(true);

		_actionDeleteAllListings = new ISeriesEditorListingAction(this);
		_actionDeleteAllListings.setToolTipText(ISeriesEditorPluginStrings.getString("S1_Delete_All_Listings"));
		descriptor = IBMiEditPlugin.getDefault().getImageDescriptor(IIBMiEditConstants.ICON_ERRORLIST_REMOVE_ALL_ID);
		_actionDeleteAllListings.setImageDescriptor(descriptor);
		descriptor = IBMiEditPlugin.getDefault().getImageDescriptor(IIBMiEditConstants.ICON_ERRORLIST_REMOVE_ALL_DISABLE_ID);
		_actionDeleteAllListings.setDisabledImageDescriptor(descriptor);
		_actionDeleteAllListings.setEnabled(true);
		
	} 

	public void createPartControl(Composite compositeParent) { 
		
		// Create actions.
		createActions();
		
		// Add actions to toolbar.
		IActionBars actionBars = getViewSite().getActionBars();
		IToolBarManager toolBar = actionBars.getToolBarManager();
		toolBar.add(_actionDeleteListing);
		toolBar.add(_actionDeleteAllListings);
		actionBars.updateActionBars();

		// Add part listener.		
		getSite().getPage().addPartListener(this);

		// Create viewer.
		_viewer = new ISeriesEditorListingViewer(_actionDeleteListing, _actionDeleteAllListings);
		_viewer.createControl(compositeParent);
		SystemWidgetHelpers.setHelp(compositeParent, "com.ibm.etools.iseries.edit.listingsView");

	}

	/**
	 * The listener is registered before the viewer is built, so an activation can arrive while
	 * _viewer is still null; only this view's own activation triggers a reread.
	 */
	public void partActivated(IWorkbenchPart part) {
		if(part == this) {
			if(_viewer != null) {
				_viewer.refresh();
			}
		}
	} 
	
	public void partBroughtToTop(IWorkbenchPart part) {
	} 

	public void partDeactivated(IWorkbenchPart part) {
	} 

	public void partOpened(IWorkbenchPart part) {
	} 	

	public void partClosed(IWorkbenchPart part) {
	}

	public void performAction(ISeriesEditorListingAction action) {
		
		if(_viewer == null) {
			return;
		}
		
		// Compared by reference; any other action is ignored.
		if(action == _actionDeleteListing) {
			_viewer.deleteSelectedListing();
		}
		else if(action == _actionDeleteAllListings) {
			_viewer.deleteAllListings();
		}

	}

	public void setFocus() {
		// Assumes createPartControl has run, since _viewer is set only there.
		_viewer.getControl().setFocus();
	}

	public void dispose() {
		// Stops page callbacks to this view once it is gone.
		getSite().getPage().removePartListener(this);
		super.dispose();
	}

}

// eof
