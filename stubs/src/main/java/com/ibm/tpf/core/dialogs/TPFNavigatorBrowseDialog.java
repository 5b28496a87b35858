// Stand-in for the TPF toolkit's navigator browse dialog (outside product, not on any registry): only the members this program calls.
// Lists the open projects of the workspace.
package com.ibm.tpf.core.dialogs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

import com.ibm.tpf.core.model.TPFProject;

public class TPFNavigatorBrowseDialog extends ElementListSelectionDialog
{
	private int selectionType;

	public TPFNavigatorBrowseDialog(Shell shell)
	{
		super(shell, new LabelProvider() {
			@Override
			public String getText(Object element)
			{
				return ((IProject) element).getName();
			}
		});
		setTitle("Browse"); //$NON-NLS-1$
		setMessage("Select a project:"); //$NON-NLS-1$
		List<IProject> open = new ArrayList<IProject>();
		for (IProject p : ResourcesPlugin.getWorkspace().getRoot().getProjects())
			if (p.isOpen())
				open.add(p);
		setElements(open.toArray());
	}

	/** @param type what may be chosen (1 projects) */
	public void setSelectionType(int type)
	{
		selectionType = type;
		setMultipleSelection(false);
	}

	public int getSelectionType()
	{
		return selectionType;
	}

	/** @return the project chosen, or null */
	public TPFProject getSelectedProject()
	{
		Object first = getFirstResult();
		return first instanceof IProject ? new TPFProject((IProject) first) : null;
	}
}
