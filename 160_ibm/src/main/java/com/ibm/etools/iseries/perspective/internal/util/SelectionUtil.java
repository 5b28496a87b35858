package com.ibm.etools.iseries.perspective.internal.util;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.projects.core.IBMiProjectUtil;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Converts workbench selections between IResource and AbstractISeriesResource forms. Elements that
 * can't be converted are dropped, so a result may be empty but is never null.
 */
public class SelectionUtil 
{
	
	public static final String COPYRIGHT = "\u00a9 Copyright IBM Corp. 2002, 2007.  All Rights Reserved.";
	
	
	/**
	 * Given a structured selection of one or more iSeries resources, return a structured selection
	 * that is a Vector of IResources.
	 * @param ssel a structured selection of iseries resources.
	 * @return a structured selection that is a Vector of IResources.
	 */
	public static StructuredSelection convertIntoIResourceSelection(IStructuredSelection ssel)
	{
		Object o;
		// the following vector will mutate into a structured selection of IResource.
		Vector<IResource> vector = new Vector<IResource>(); 
		StructuredSelection ssel_convertedSelection =null ;
		
		IResource r;
		
		// ssel must be non-null. Non-iSeries elements and resources without a base IResource are
		// skipped, and the rest keep their order.
		Iterator i = ssel.iterator();
		AbstractISeriesResource sr;
		while(i.hasNext())
		{
			o = i.next();
			//if a resource object is part of the selection, add it the vector.
			if( o instanceof AbstractISeriesResource)
			{
				sr = (AbstractISeriesResource) o; 
				r = sr.getBaseIResource();
				if (r != null)
				{
					vector.add(r);
				}
			}
		} //end while
		
		//Vector is now filled; change it to a structured selection
		ssel_convertedSelection = new StructuredSelection(vector);			
		return ssel_convertedSelection;
	}
	
	/**
	 * Given a structured selection of one or more iSeries resources, return a structured selection
	 * that is a Vector of AbstractISeriesResource.
	 * @param selection a structured selection of iseries resources.
	 * @return a structured selection that is a Vector of AbstractISeriesResource.
	 */
	public static StructuredSelection convertIntoISeriesResourceStructuredSel(ISelection selection)
	{
		Object o;
		// the following vector will mutate into a structured selection of AbstractISeriesResource.
		Vector<AbstractISeriesResource> vector = new Vector<AbstractISeriesResource>(); 
		StructuredSelection ssel_convertedSelection =null ;
		
		IResource r;
		
		// A null or non-structured selection yields an empty selection.
		if (selection instanceof IStructuredSelection)
		{
		  IStructuredSelection ssel = (IStructuredSelection)selection;
			Iterator i = ssel.iterator();
			AbstractISeriesResource iSeriesR;
			while(i.hasNext())
			{
				o = i.next();
				
				r= null;
				iSeriesR = null;
				//if a resource object is part of the selection, add it to the vector.
				if ( o instanceof AbstractISeriesResource)
				{
					iSeriesR = (AbstractISeriesResource) o;
					vector.add(iSeriesR);		
				}
				else
				{
					if( o instanceof IResource)//IFile, IFolder and IProject are all IResources
					{ 
					    //get the iseries resource. Call the static findISeriesResource method in AbstractISeriesResource
						//with the flag set to true.
						r = (IResource) o;
					    // True is passed as createNewiSeriesProject; resources with no matching
					    // iSeries resource are left out.
					    iSeriesR = AbstractISeriesResource.findISeriesResource(r,true);
					    if(iSeriesR != null)
					   	{
						    //Add the iSeriesR to the vector
						    vector.add(iSeriesR);
						}//fi
					}//fi instanceof IResource
					else
					{
						// IResource is tested before IAdaptable because every IResource is
						// adaptable as well; the direct cast avoids an adapter lookup.
						if( o instanceof IAdaptable)
						{					    
						    //get the IResource adapter of the object, then find its iseries resource
							//with the flag set to true.
							r = ((IAdaptable)o).getAdapter(IResource.class);
						    iSeriesR =AbstractISeriesResource.findISeriesResource(r,true);
						    
						    if(iSeriesR != null)
						    {
							    //Add the iSeriesR to the vector
							    vector.add(iSeriesR);
							}//fi
						}//fi IAdaptable
					}									
		
				}//fi ISeriesR
			} //end while
			
		} //end if instanceof IStructuredSelection
			//Vector is now filled; change it to a structured selection
			ssel_convertedSelection = new StructuredSelection(vector);	
	
		return ssel_convertedSelection;
	}
	   
    /**
     * Does the selection contain a project which is using the old Projects properties model.
     * Return true if this is the case.
     */
    public static boolean selectionContainsOldProject(IStructuredSelection selection)
    {
        boolean hasOld = false;
        IProject project;
        Object object;

        // A null or empty selection returns false.
        if ((selection != null) && (!selection.isEmpty()))
        {
            for (Iterator resources = selection.iterator(); resources.hasNext();)
            {
                object = resources.next();
                project = null;
                if (object instanceof IResource)
                {
                   project = ((IResource) object).getProject();
                }
                else if (object instanceof AbstractISeriesResource)
                {
                    // A selected iSeries resource is expected to have an iSeries project here.
                    project = ((AbstractISeriesResource) object).getISeriesProject().getBaseIProject();
                }
                else
                    continue;
                if (project == null)
                    continue;

                // Returns at the first project on the old model; elements that are neither kind
                // are skipped.
                if (IBMiProjectUtil.isUsingOldPropertiesModel(project))
                    return true;
            }
        }
        // hasOld is never set, so reaching this line means no old-model project was found.
        return hasOld;
    }
    
	/**
	 * Find the ISeriesResource associated with an IResource.
	 */
	public static AbstractISeriesResource findISeriesResource(IResource resource, boolean createNewiSeriesProject)
	{
		// Same as calling AbstractISeriesResource.findISeriesResource directly with these
		// arguments.
		return AbstractISeriesResource.findISeriesResource(resource,createNewiSeriesProject);
	}
}
