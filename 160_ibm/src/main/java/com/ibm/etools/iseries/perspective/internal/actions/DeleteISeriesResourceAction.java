package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.DeleteResourceAction;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * An iSeries "IResource" delete action that wraps the standard delete action
 * of IFiles and IFolders and also deletes the metadata resources of the selected
 * non-project resources.
 * 
 * @see com.ibm.etools.iseries.perspective.model.AbstractISeriesResource
 * @see org.eclipse.ui.actions.DeleteResourceAction
 * @see org.eclipse.ui.actions.SelectionListenerAction
 */
public class DeleteISeriesResourceAction
	extends SelectionListenerAction
{

	public final static String copyright = "© Copyright IBM Corp. 2002, 2008.  All Rights Reserved.";

	/**
	 * The standard workbench action performs the actual deletion and its confirmation UI.
	 */
	private DeleteResourceAction m_baseDeleteAction = null;
	
		  
	/**
   * Constructor
	 * @param shell shell to use to display any UI.
	 */
	public DeleteISeriesResourceAction(Shell shell)
	{
		super(IPStrings.Navigator_Action_Title_Delete);
		m_baseDeleteAction = new DeleteResourceAction(shell);
	}
	
	/**
	 * Deletes the existing selected resources together with their metadata resources.
	 */
	public void run()
	{				
		// Only iSeries resources whose base resource still exists are collected. Other selected
		// objects are ignored.
		List<IResource> toDelete = new ArrayList<IResource>();
		Iterator iresourceEnum = this.getStructuredSelection().iterator();		
		while (iresourceEnum.hasNext()) 
	    {
		  Object next = iresourceEnum.next();		 
		  if (next instanceof AbstractISeriesResource ) 
		  {   
			  AbstractISeriesResource iResource = (AbstractISeriesResource) next;
			  IResource metaResource;
			  if (iResource.getBaseIResource().exists())
			  {
				  toDelete.add(iResource.getBaseIResource());
	     		  // The metadata resource is only added for non-project resources. A project is
	     		  // deleted on its own.
	     		  metaResource = ActionUtil.getMetaDataResourceFor(iResource.getBaseIResource(), true);				  
				  if( !(iResource.getBaseIResource() instanceof IProject)) {
					  if( metaResource != null) {
					    toDelete.add(metaResource);  
					  }
				  }			  
			  }			  
		  }		  
		}
		

		// The base action's selection is replaced with the collected list, which may be empty.
		m_baseDeleteAction.selectionChanged(new StructuredSelection(toDelete));
		m_baseDeleteAction.run();
  
	}


  /**
   * Overrides base class method.
   * @see org.eclipse.ui.actions.SelectionListenerAction#updateSelection(org.eclipse.jface.viewers.IStructuredSelection)
   */
  public boolean updateSelection(IStructuredSelection s)
	{
		// Enabled only when the base class accepts the selection and canDelete approves it.
		boolean rc = super.updateSelection(s);
		rc = rc && canDelete(getSelectedResourcesArray());
		return rc;
	}

	/**
	 * Returns an array of {@link org.eclipse.core.resources.IResource}.
	 * The type will be dependant on the object types that are returned
	 * by the viewer selection.
	 * @return an array of IResource from the current selection, empty if 
	 * the selection is empty
	 * @see org.eclipse.core.resources.IResource
	 */
	private IResource[] getSelectedResourcesArray()
	{
		List selection = getSelectedResources();
		IResource[] resources = new IResource[selection.size()];
		selection.toArray(resources);
		return resources;
	}    
	
	/**
	 * Answer the composite type of this resources in the passed array.
	 * @param resources an array of IResource.  The type of elements in this
	 * array is dependant on the type of elements shown in the viewer.
	 * Ex. Remote Files, Local Files
	 * @return a bitwise or of the resource types.
	 */
	private int getSelectedResourceTypes(IResource[] resources)
	{
		// A bitwise OR of IResource type constants, e.g. a file (1) plus a folder (2) gives 3.
		int types = 0;
		for (int i = 0; i < resources.length; i++)
			types |= resources[i].getType();
		return types;
	}
   
	/**
	 * Answer true if the passed resources contain no projects.
	 * @param resources an array of IResource
	 * @return true if the passed resources are not empty and contain no IProjects
	 */
	private boolean containsOnlyNonProjects(IResource[] resources)
	{
		int types = getSelectedResourceTypes(resources);
		// An empty array gives 0, which counts as not "only non-projects".
		if (types == 0)
			return false;
		else if ((types & IResource.PROJECT) == 0)
			return true;

		return false;
	}

	/**
	 * Answer true if the passed resources contain only projects.
	 * @param resources an array of IResource
	 * @return true if the passed resources contain only IProjects
	 */
	private boolean containsOnlyProjects(IResource[] resources)
	{
		int types = getSelectedResourceTypes(resources);
		// The result equals PROJECT only if every element is a project. An empty array gives 0 and
		// fails.
		if (types == IResource.PROJECT)
			return true;
		return false;
	}
	
	/**
	 * Answer true if the given resources can be deleted: they are not empty, are either all
	 * projects or all non-projects, and none of them is a phantom.
	 * @param resources an array of org.eclipse.core.resources.IResource
	 * @return true if the given resources can be deleted, false otherwise
	 */

	private boolean canDelete(IResource[] resources) 
	{		
		// A selection that mixes projects and non-projects cannot be deleted.
		if ( !(containsOnlyProjects(resources) || containsOnlyNonProjects(resources)))
			return false;
		if ( resources.length == 0 ) {
			return false;
		}

		for (int i = 0; i < resources.length; i++)
		{
			IResource resource = resources[i];
						
			// A single phantom resource disables deletion of the whole selection.
			if (resource.isPhantom()) {
				return false;
				
			}
		}

		return true;
	}		
		
    	
}
