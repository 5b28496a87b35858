/*
 * Exports the selected Java coverage results: a single launch goes through the launch export
 * action, and more than one is exported as a zip.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions.ExportCCZipAction;
import com.ibm.rational.llc.internal.ui.action.ExportLaunchAction;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

@SuppressWarnings("restriction")
public class ExportResultHandler extends AbstractJavaResultHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		IStructuredSelection selection = getJavaSelection(getSelectedResults(event));
		// The branch is chosen by the number of Java launches, but the zip path collects all
		// selected adapters; for example, one Java and one non-Java result give a size of 1 and a
		// single launch export.
		if(null == selection || selection.isEmpty()){
			//do nothing
		}
		else if(1 == selection.size()){
			ExportLaunchAction workbenchExportAction = new ExportLaunchAction(HandlerUtil.getActiveShell(event));
			workbenchExportAction.setSelection(selection);
			workbenchExportAction.run();			
		}else {
			ExportCCZipAction workbenchExportZipAction = new ExportCCZipAction(HandlerUtil.getActiveShell(event));
			selection = getZipSelection(getMultiSelectedResults(event));
			workbenchExportZipAction.setSelection(selection);
			workbenchExportZipAction.run();			
		}
		return null;
	}
}
