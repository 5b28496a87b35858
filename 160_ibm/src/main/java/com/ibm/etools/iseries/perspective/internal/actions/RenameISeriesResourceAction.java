package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.PropertiesFactoryFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceAction;
import org.eclipse.ui.ide.undo.MoveResourcesOperation;
import org.eclipse.ui.ide.undo.WorkspaceUndoUtil;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

/**
 * Action to rename an iSeries resource together with its metadata resource.
 */
public class RenameISeriesResourceAction extends WorkspaceAction 
{
    public static final String copyright =
        "\u00a9 Copyright IBM Corp. 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

    private Shell m_shell = null;
    private String m_newName = ""; //$NON-NLS-1$
    private AbstractISeriesResource m_iResource = null;

    /**
     * Create a new instance of this class.
     * @param shell Parent Shell
     */
    public RenameISeriesResourceAction(Shell shell) {
       super((shell), IPStrings.Navigator_Action_Title_Rename);       
       m_shell = shell;
    }    
    

    /**
     * Runs the RenameResourceAction
     */
    @Override
    public void run() 
    {
    	// Get the selected objects for the rename
		IStructuredSelection sel = getStructuredSelection();

		// Only the first element is used. updateSelection disables the action when more than one
		// object is selected, and a non-iSeries first element (or none) makes the run do nothing.
		if(sel.getFirstElement() instanceof AbstractISeriesResource){
			m_iResource = (AbstractISeriesResource)sel.getFirstElement();	

			// Prompt for new name for the resource
			m_newName = queryNewName();
			
			// A null name from the prompt skips the rename. Otherwise super.run() runs the
			// operation built by createOperation, which reads m_newName.
			if (m_newName != null)
			{
				super.run();
			}
		}
	}        

    /**
     * Prompts the user for a new name for the resource.
     * @return String the new name of the resource
     */
    protected String queryNewName() 
    {
    	// Prompt for new resource name
    	String result =				
			ActionUtil.promptForNewName(m_iResource,m_shell);
        return result;
    }
  
    /**
     * The <code>RenameResourceAction</code> implementation of this
     * <code>IAction</code> method ensures that there is no more than
     * one resource selected.
     */
    public boolean updateSelection(IStructuredSelection s) 
    {
      // An empty selection keeps the action enabled. run() then finds no AbstractISeriesResource
      // and returns without prompting.
      if(s.size() > 1) return false;
      return true;
    }
   
    /**
     * Returns the progress message shown while the rename runs.
     *
     * @return the progress message
     */
	protected String getOperationMessage() 
	{
		return IDEWorkbenchMessages.RenameResourceAction_progress; 
	}

	/* (non-Javadoc)
	 * Method declared on WorkspaceAction.
	 */
	protected IRunnableWithProgress createOperation(final IStatus[] errorStatus) 
	{
        // Create an operation that performs the rename
		return new IRunnableWithProgress() 
		{
			public void run(IProgressMonitor monitor) 
			{
				// Do the move thru the regular API
				try 
				{											
					IProject project = m_iResource.getBaseIResource().getProject();

					m_iResource.getParent();
					PropertiesFactoryFactory.getPropertiesFactory(project);					
					
					m_iResource.getBaseIResource().getProjectRelativePath();
                    
                    // Only the last segment is replaced, e.g. /P/QSRC/A.rpgle renamed to B.rpgle
                    // gives /P/QSRC/B.rpgle.
                    IPath newFullPath =
                    	m_iResource.getBaseIResource().getFullPath().removeLastSegments(1).
                    	 append(m_newName);
                    
                    // The same replacement on the project-relative path, used after the move to
                    // find the renamed resource through project.findMember.
                    IPath newProjRelativePath =
                    	m_iResource.getBaseIResource().getProjectRelativePath().removeLastSegments(1).
                    	 append(m_newName);					
                    
					// Check to see if we are renaming the project, to know this we 
					// need to check the type of the selected object not the type of
					// the resource. This is because we might have the scenario of 
					// renaming a project folder which is of type IFolder where this
					// option should not be available
					boolean isRenamingAProject = 
						(m_iResource.getBaseIResource() instanceof IProject);


					// The metadata resource is looked up before the move, while the base resource
					// still has its old path.
					IResource metaResource =
						ActionUtil.getMetaDataResourceFor(
							m_iResource.getBaseIResource(), true);

					
					IStatus status = null;
                    MoveResourcesOperation iResourceOp = null;
					
					// Rename the resource
					iResourceOp = new MoveResourcesOperation(
											m_iResource.getBaseIResource(),
											newFullPath,
											IDEWorkbenchMessages.RenameResourceAction_operationTitle);
					
                    // Executing through the workbench operation history records the rename as an
                    // undoable operation.
                    status= PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().execute(iResourceOp, monitor, WorkspaceUndoUtil.getUIInfoAdapter(m_shell));
                    
                  
					// Metadata is moved only after the base rename returned an OK status, and
					// never when a project is renamed.
					if (status.isOK()){						
						// rename metadata only if the base file was renamed
						if(metaResource != null && !isRenamingAProject){
							// Looked up at the new path, so this must run after the base move has
							// completed.
							IResource newResource = 
								project.findMember(newProjRelativePath);
							

                            IResource newMetaResource =
								ActionUtil.getMetaDataResourceFor(
									newResource, false);
							
							if (metaResource != null){
								iResourceOp = new MoveResourcesOperation(
										metaResource,									
										newMetaResource.getFullPath(),									
										IDEWorkbenchMessages.RenameResourceAction_operationTitle);
				                
                                // The metadata move is a separate history entry, and its status is
                                // not examined.
                                PlatformUI.getWorkbench().getOperationSupport().getOperationHistory().execute(iResourceOp, monitor, WorkspaceUndoUtil.getUIInfoAdapter(m_shell));				  
							}
						}						
					}	
									
				}
				catch (Exception e)
				{
					// A wrapped CoreException keeps its own status. Anything else is reported as a
					// generic error with the problems message.
					if(e.getCause() instanceof CoreException)
					{
						// Get the core exception
                        errorStatus[0] = ((CoreException)e.getCause()).getStatus();				
					}	
					else
					{
						// Create an internal error since we cant make it more specific
						errorStatus[0] = new Status(IStatus.ERROR, "org.eclipse.ui", //$NON-NLS-1$
												getProblemsMessage(), e);	 
					}
					
				}
			}
		};
	}
}
