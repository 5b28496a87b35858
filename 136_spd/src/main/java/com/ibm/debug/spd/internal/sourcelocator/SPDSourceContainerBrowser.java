package com.ibm.debug.spd.internal.sourcelocator;

import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.debug.spd.internal.core.DB2ToolingUtils;
import com.ibm.debug.spd.internal.core.SPDMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.ui.sourcelookup.AbstractSourceContainerBrowser;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfo;
import org.eclipse.datatools.connectivity.sqm.internal.core.connection.ConnectionInfoImpl;

/**
 * This class implements a source container browser, which allows a user to pick a project for an 
 * SPD source container.
 */
public class SPDSourceContainerBrowser extends AbstractSourceContainerBrowser {


    public SPDSourceContainerBrowser()
    {
        super();
    }
    
    /**
     * Returns containers added/selected or an empty list if none
     *
     * @param shell parent shell
     * @param director source lookup director being edited
     *
     * @return list of selected containers or an empty list
     */
    public ISourceContainer[] addSourceContainers(Shell shell, ISourceLookupDirector director) {
        //put up list selection dialog with the available projects
    	List projects = getProjects(director);
        // The same list is both the dialog input and the provider's elements; the provider ignores
        // the input it is given.
        DBProjectContentProvider dbProjectContentProvider = new DBProjectContentProvider(projects);
        DBProjectLabelProvider dbProjectLabelProvider = new DBProjectLabelProvider();
        String message = SPDMessages.ProjectBrowser_message;
        ListSelectionDialog selectionDialog = new ListSelectionDialog(
        											shell, projects, dbProjectContentProvider, dbProjectLabelProvider, message);      

        selectionDialog.setTitle(SPDMessages.ProjectBrowser_title);

        if (selectionDialog.open() == Window.OK) {
            Object[] monitors = selectionDialog.getResult();
            ISourceContainer[] containers = new ISourceContainer[monitors.length];
            for (int i = 0; i < monitors.length; i++) {
                // The cast assumes every selectable element is an IProject, as getProjects
                // supplies. Each selected project becomes its own container.
                containers[i] = new SPDSourceContainer((IProject) monitors[i]);
            }
            return containers;
        }
        // Cancel yields an empty array, never null.
        return new ISourceContainer[0];
    }

	/**
	 * Returns a list of dependent projects if a specific connection is associated to the launch configuration.<br>
	 * Otherwise, it returns all the CAU projects in the workspace.
	 * @param director source lookup director
	 * @return list of dependent projects or all CAU projects in the workspace.
	 */
	protected List getProjects(ISourceLookupDirector director)
	{
		// Only an SPD director exposes a launch configuration. Any other director, a missing
		// configuration or a missing connection falls back to all data projects in the workspace.
		if (director instanceof SPDSourceLookupDirector)
		{
			SPDSourceLookupDirector SPDirector = (SPDSourceLookupDirector)director;
			ILaunchConfiguration config = SPDirector.getLaunchConfiguration();
			if (config != null)
			{
				ConnectionInfo conInfo = DB2ToolingUtils.getConnectionInfo(config);
				if (conInfo != null)
				{
					IProject[] projects = ((ConnectionInfoImpl) conInfo).getDependentProjects();
					// An empty dependent set also falls back to the workspace list, so the dialog
					// is not shown with nothing to pick.
					if (projects.length > 0)
					{
						// The array is copied into a List because the content provider and the
						// dialog take a List.
						List list = new ArrayList();
						for (int i=0;i<projects.length;i++)
							list.add(projects[i]);
						return list;
					}
				}
			}
		}
		return ProjectHelper.getDataProjects();
	}
}
