/*
 * Lets the user add source containers to a lookup path: it collects candidate projects, shows them
 * in a multi-select list dialog, and wraps each chosen IProject in an SPDSourceContainer.
 */
package com.ibm.debug.spd.plsql.internal.sourcelocator;

import com.ibm.datatools.project.dev.util.ProjectHelper;
import com.ibm.debug.spd.plsql.internal.core.SPDMessages;
import com.ibm.debug.spd.plsql.internal.core.SourceService;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.debug.core.sourcelookup.ISourceContainer;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.ui.sourcelookup.AbstractSourceContainerBrowser;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ListSelectionDialog;

/**
 * This class allows users to specify SPD source code on
 * a debug source lookup path.
 *
 */
public class SPDSourceContainerBrowser extends AbstractSourceContainerBrowser {

	/*
	 * @see AbstractSourceContainerBrowser#addSourceContainers(Shell, ISourceLookupDirector)
	 */
	public ISourceContainer[] addSourceContainers(Shell shell, ISourceLookupDirector director) {
		List<IProject> projects = getProjects(director);
		IStructuredContentProvider contentProvider = new DBProjectContentProvider(projects);
		ILabelProvider labelProvider = new DBProjectLabelProvider();
		String message = SPDMessages.ProjectBrowser_message;

		// The projects list is also passed as dialog input, but DBProjectContentProvider ignores
		// the input and returns the list it was built with.
		ListSelectionDialog dialog = new ListSelectionDialog(shell, projects, contentProvider, labelProvider, message);
		dialog.setTitle(SPDMessages.ProjectBrowser_title);

		// Cancelling gives an empty array rather than null, so the director adds nothing.
		if (dialog.open() == Window.OK)
		{
			Object[] selected = dialog.getResult();
			ISourceContainer[] containers = new ISourceContainer[selected.length];
			for (int i = 0; i < selected.length; i++)
			{
				// The cast holds because the content provider supplies only IProject elements.
				containers[i] = new SPDSourceContainer((IProject) selected[i]);
			}
			return containers;
		}
		
		return new ISourceContainer[0];
	}

	protected List<IProject> getProjects(ISourceLookupDirector director)
	{
		List<IProject> projects = SourceService.getInstance().getProjects(director);
		// Only a null from SourceService falls back to all data projects; an empty list is kept,
		// so the dialog then shows no projects.
		return (projects != null) ? projects : ProjectHelper.getDataProjects();
	}
}
