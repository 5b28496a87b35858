package com.ibm.debug.common.sourcelocation.locations;

import com.ibm.debug.common.ICommonDebugConstants;
import com.ibm.debug.common.sourcelocation.ISourceLocation;
import com.ibm.debug.common.sourcelocation.ISourceLocationFactory;
import com.ibm.debug.common.sourcelocation.dialogs.BasicContainerContentProvider;
import com.ibm.debug.internal.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Builds project source locations: from projects the user chooses, from a project, or
 * from a memento. Unless the extension sets another id, the locations carry the id
 * ICommonDebugConstants.PROJECT_SOURCE_LOCATION.
 */
public class ProjectSourceLocationFactory implements ISourceLocationFactory {

	private String fLocationName;

	private String fLocationId = ICommonDebugConstants.PROJECT_SOURCE_LOCATION;

	public ProjectSourceLocationFactory() {
	}

	/**
	 * Lets the user choose workspace projects.
	 * @see ISourceLocationFactory#showDialog(Shell)
	 */
	public ISourceLocation[] showDialog(Shell shell) {
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(shell,
				new WorkbenchLabelProvider(), new BasicContainerContentProvider());
		dialog.setTitle(CommonUtils.getResourceString("projectSelection.title")); //$NON-NLS-1$
		dialog.setMessage(CommonUtils.getResourceString("projectSelection.label")); //$NON-NLS-1$
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		dialog.setAllowMultiple(true);
		if (dialog.open() != Window.OK) {
			return null;
		}
		Object[] selection = dialog.getResult();
		List locations = new ArrayList();
		for (int i = 0; i < selection.length; i++) {
			if (selection[i] instanceof IProject) {
				locations.add(createSourceLocation((IProject) selection[i]));
			}
		}
		return (ISourceLocation[]) locations.toArray(new ISourceLocation[locations.size()]);
	}

	/**
	 * Creates a source location for the given project.
	 */
	public ISourceLocation createSourceLocation(IProject project) {
		return new ProjectSourceLocation(project, fLocationId);
	}

	/**
	 * @see ISourceLocationFactory#createSourceLocation(String)
	 * @return the location, or null if the memento cannot be read
	 */
	public ISourceLocation createSourceLocation(String memento) {
		ISourceLocation location = new ProjectSourceLocation(fLocationId);
		try {
			location.initializeFrom(memento);
		} catch (CoreException e) {
			return null;
		}
		return location;
	}

	public Image getLocationImage() {
		return PlatformUI.getWorkbench().getSharedImages().getImage(IDE.SharedImages.IMG_OBJ_PROJECT);
	}

	public String getLocationName() {
		return fLocationName;
	}

	public void setLocationName(String name) {
		fLocationName = name;
	}

	public String getLocationID() {
		return fLocationId;
	}

	public void setLocationID(String id) {
		fLocationId = id;
	}
}
