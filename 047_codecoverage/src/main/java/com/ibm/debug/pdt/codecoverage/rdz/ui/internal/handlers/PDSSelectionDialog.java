/*
 * Lets the user pick one remote z/OS sequential data set in a remote browse dialog. The
 * constructor limits selection to a single non-folder item and registers the dialog itself as the
 * selection validator. getForm adds a viewer filter that hides members that are not sequential
 * data sets. isValid still rejects any such member that ends up selected, so only a sequential
 * data set can be confirmed.
 */
package com.ibm.debug.pdt.codecoverage.rdz.ui.internal.handlers;

import com.ibm.debug.pdt.codecoverage.rdz.ui.internal.Labels;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;
import com.ibm.ftt.ui.rse.utils.RSESelectRemoteFolderDialog;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.files.ui.widgets.SystemSelectRemoteFileOrFolderForm;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.IValidatorRemoteSelection;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Shell;

public class PDSSelectionDialog extends RSESelectRemoteFolderDialog implements IValidatorRemoteSelection {
	
	public PDSSelectionDialog(Shell shell) {
		super(shell, true, false, true, false, false, false, null);

		setAllowFolderSelection(false);
		setSelectionValidator(this);
		setMultipleSelectionMode(false);
		setMessage(Labels.SELECT_DS);
		setTitle(Labels.SELECT_DT_CC);
	}
	
	@Override
	protected SystemSelectRemoteFileOrFolderForm getForm(boolean showFilter)
	{
		SystemSelectRemoteFileOrFolderForm form = super.getForm(showFilter);
		
		form.addViewerFilter(new ViewerFilter() {		
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof MVSFileResource)
				{
					return ((MVSFileResource) element).getZOSResource() instanceof IZOSSequentialDataSet;
				}
				
				// Any element that is not an MVSFileResource is left in the tree unfiltered.
				return true;
			}
		});
		return form;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.rse.ui.validators.IValidatorRemoteSelection#isValid(org.eclipse.rse.core.model.IHost, java.lang.Object[], org.eclipse.rse.ui.view.ISystemRemoteElementAdapter[])
	 */
	public SystemMessage isValid(IHost selectedConnection, Object[] selectedObjects, ISystemRemoteElementAdapter[] remoteAdaptersForSelectedObject) {
		
		for (int i = 0 ; i < selectedObjects.length ; i++) {
			if ((selectedObjects[i] instanceof MVSFileResource) && !(((MVSFileResource) selectedObjects[i]).getZOSResource()  instanceof IZOSSequentialDataSet)){
				// The first non-sequential MVS member found ends the loop with this error;
				// selected objects of other types are not checked.
				return new SystemMessage("CRRDG", "S", "9001", 'E', Labels.INVALID_SELECTION, Labels.ERROR_PDS_SEQ);
			}
		}
		
		// Returning null tells the dialog the selection is valid, which also holds for an empty
		// array.
		return null;
	}

}
