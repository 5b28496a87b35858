package com.ibm.pdtools.dtcc.ui.actions;

import com.ibm.pdtools.common.ui.views.ViewName;
import com.ibm.pdtools.common.util.UIManagerUtils;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;
import com.ibm.pdtools.dtcc.ui.views.SelectionCriteriaListView;
import com.ibm.pdtools.dtcc.ui.wizards.DataCollectWizard;
import com.ibm.pdtools.dtcc.ui.wizards.GenerateReportFromOutPutWizard;
import com.ibm.pdtools.dtcc.ui.wizards.GenerateReportWizard;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Class for managing menu driven UI requests
 * Singleton.
 */
public enum UIManager 
{
	/**
	 * A single enum constant gives one instance per class loader without any locking.
	 */
	INSTANCE;
	
	private SelectionCriteriaListView _selectionView;
	private Shell shell;
					
	public static UIManager getSingleton()
	{
		return INSTANCE;
	}
	
	public void registerSelectionCriteriaView(SelectionCriteriaListView selectionView)
	{
		// Only one view is held; a later registration replaces the earlier one.
		_selectionView = selectionView;
	}
	
	public void removeSelectionCriteriaView()
	{
		// With no registered view this does nothing.
		if (_selectionView != null){
			TreeViewer treeViewer = _selectionView.getTreeViewer();
			Tree tree = treeViewer.getTree();
			tree.removeAll();
		}	
	}
	
	
	/**
	 * Open the Data Collect Wizard as an UI
	 * */
	public void openDataCollectWizard()
	{
		DataCollectWizard wiz = new DataCollectWizard();
		// The null parent leaves the wizard without an owning shell; all three wizards use the
		// same 630 x 450 page size.
		WizardDialog dlgDialog = new WizardDialog(null, wiz);
		dlgDialog.setPageSize(630, 450);
		dlgDialog.open();//open the DataCollectWizard
	}
	
	/**
	 * Open the Generate Report Wizard as an UI
	 * */
	public void openGenerateReportWizard()
	{				
		GenerateReportWizard wiz = new GenerateReportWizard();
		WizardDialog dlgDialog = new WizardDialog(null, wiz);
		dlgDialog.setPageSize(630, 450);
		dlgDialog.open();//open the GenerateReportWizard
	}
	
	/**
	 * Open the Generate Report From OutPut Wizard as an UI
	 * */
	public void openGenerateReportFromOutPutWizard()
	{				
		GenerateReportFromOutPutWizard wiz = new GenerateReportFromOutPutWizard();
		WizardDialog dlgDialog = new WizardDialog(null, wiz);
		dlgDialog.setPageSize(630, 450);
		dlgDialog.open();//open the GenerateReportFromOutPutWizard
	}	
	
	/**
	 * Open the editor with the given id for the given setting
	 * */
	private void openEditor(String settingName, String editorId)
	{	
		try {            
           IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
           // The input is looked up by setting name and the ".dtcc" extension; true activates the
           // editor once it opens.
           page.openEditor(UIManagerUtils.getEditorInput(settingName, ".dtcc"), 			   
        		    editorId,
                   true);
		} catch (PartInitException e) {
			// A failure to open is only logged and printed, so callers see no error.
			LogManager.error(e.getMessage());
			e.printStackTrace();
		}		
	}
	
	/**
	 * Both overloads open the same editor and differ only in where the name comes from.
	 */
	public void openSelectCriteriaEditor(ViewName setting) 
	throws CoreException, IOException
	{		
		openEditor(setting.getName(), "com.ibm.pdtools.dtcc.ui.editors.SelectCriteriaEditor");		
	}
	
	public void openSelectCriteriaEditor(SelectionCriteria selection) 
	throws CoreException, IOException
	{		
		openEditor(selection.getName(), "com.ibm.pdtools.dtcc.ui.editors.SelectCriteriaEditor");		
	}
	
	
	/**
	 * Open the Option File Editor as an UI
	 * */
	public void openOptionFileEditor(ViewName setting) 
	throws CoreException, IOException
	{		
		openEditor(setting.getName(), "com.ibm.pdtools.dtcc.ui.editors.OptionFileEditor");		
	}
	
	/**
	 * Open the  Output Tree View as an UI
	 * */	
	public void openOutputTreeView()
	{
        try {
        	IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        	page.showView("com.ibm.pdtools.dtcc.ui.views.OutputTreeView"); //$NON-NLS-1$
        } catch (PartInitException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		} 
	}
	
	/**
	 * Open the Program Source Text View as an UI
	 * */	
	public void openProgramSourceTextView()
	{
        try {
        	IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        	page.showView("com.ibm.pdtools.dtcc.ui.views.ProgramSourceTextView"); //$NON-NLS-1$
        } catch (PartInitException e) {
			LogManager.error(e.getMessage());
			e.printStackTrace();
		} 
	}
	
	/**
	 * Hide the  Output Tree View as an UI
	 * */		
	public static void hideOutputTreeView() 
	{
		// Does nothing when no workbench window is active.
		if(PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null){
			IWorkbenchPage page = 	PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			page.hideView(page.findViewReference("com.ibm.pdtools.dtcc.ui.views.OutputTreeView")); //$NON-NLS-1$			
		}
	}
	
	/**
	 *  Refreshes Selection Criteria view contents
	 */
	public void refreshSelectionCriteriaView()
	{	
		// The dialog runs this off the UI thread, so all tree work is posted with asyncExec.
		IRunnableWithProgress runnableWithProgress  = new  IRunnableWithProgress()
		{
			@Override 
			public void run(IProgressMonitor monitor ) 
					throws InvocationTargetException, InterruptedException 
			{  
				 monitor.beginTask(DTCCUIMessages.REFRESH_SELECTION_CRITERIA_VIEW, 10);
		

				// Refresh the view in the UI thread
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (_selectionView != null) {
							TreeViewer viewer = _selectionView.getTreeViewer();
							// Get Expanded Elements before refresh in order to reset the
							// UI
							Object[] elements = viewer.getExpandedElements();
							// Expanded elements and paths are both taken before refresh and put
							// back after, so the user's expansion state survives the reload.
							TreePath[] treePaths = viewer.getExpandedTreePaths();
							viewer.refresh();
							viewer.setExpandedElements(elements);
							viewer.setExpandedTreePaths(treePaths);
						}
					}
				});
				monitor.worked(1);
				// asyncExec does not wait for the refresh, so the sleep keeps the progress dialog
				// up for half a second.
				Thread.sleep(500);
				monitor.done(); 
			}  
		};		 
		 
		//Use the dialog to run the operation
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
		try   
		{ 
		   // true, true runs the job in a separate thread and allows cancel; a cancel arrives as
		   // InterruptedException.
		   dialog.run(true, true, runnableWithProgress);	 
		}   
		catch (InvocationTargetException ei)   
		{   
		   MessageDialog.openError(shell, DTCCUIMessages.ERROR, ei.getMessage()); 
		   
		}   
		catch (InterruptedException eu)   
		{   
			 MessageDialog.openError(shell, DTCCUIMessages.CANCEL, eu.getMessage());   

		} 
	}
	
}
