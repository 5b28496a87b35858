package com.ibm.debug.jni;

import com.ibm.debug.internal.jni.JNIDaemonUtils;
import com.ibm.debug.common.sourcelocation.dialogs.BasicContainerContentProvider;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.internal.debug.core.model.JDIStackFrame;
import org.eclipse.jdt.launching.sourcelookup.JavaSourceLocator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Source locator that asks the user for a source project on first use and looks up Java
 * source in that project.
 * 
 */
public class JNISourceLocator implements ISourceLocator {

	private JavaSourceLocator	javaSourceLocator	= null;

	/** How many times the user has chosen (or cancelled) a source project. */
	private volatile int		answers				= 0;

	/**
	 * Returns the source code element corresponding to the given stack frame.<BR>
	 * On first use the user is asked to choose the project in which to look up source.
	 * 
	 * @param stackFrame
	 *            the stack frame to retrieve the source element for
	 * @return the source code element for a Java stack frame, the stack frame itself for other
	 *         frames, or null if no source project is available
	 */
	public Object getSourceElement(IStackFrame stackFrame) {
		// The project prompt repeats until a locator has been built, so a cancelled dialog asks
		// again next time; lookups that come while one asks wait for its answer and take it.
		int answered = this.answers;
		synchronized (this) {
			if (this.javaSourceLocator == null && answered == this.answers) {

				try {
					IProject project = chooseProject();
					this.answers++;
					// A cancelled dialog or a project that gives no Java project ends this lookup with
					// null and leaves the locator unset.
					IJavaProject javaProject = JavaCore.create(project);
					if (javaProject == null) {
						return null;
					}
					this.javaSourceLocator = new JavaSourceLocator(javaProject);
				}
				catch (CoreException ce) {
					//pass
				}

			}
		}

		// A CoreException while building the locator also leaves it unset, which yields null here.
		if (this.javaSourceLocator == null) {
			return null;
		}

		// Only JDI frames are resolved through the Java locator, and other frames are returned as
		// their own source element.
		if (stackFrame instanceof JDIStackFrame) {
			return this.javaSourceLocator.getSourceElement(stackFrame);
		}
		return stackFrame;
		
	}

	/**
	 * Uses a dialog box to let user choose the source project
	 * 
	 * @return The selected workspace project or <code>null</code> if no project is selected
	 */
	private IProject chooseProject() {
		// Source lookup runs in a job: the dialog opens on the UI thread
		final IProject[] project = new IProject[1];
		Display.getDefault().syncExec(() -> project[0] = chooseProjectInDialog());
		return project[0];
	}

	private IProject chooseProjectInDialog() {
		ILabelProvider labelProvider = new WorkbenchLabelProvider();
		BasicContainerContentProvider contentProvider = new BasicContainerContentProvider();
		// The dialog is opened without a parent shell, and its tree is rooted at the workspace
		// root.
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog((Shell) null, labelProvider,
				contentProvider);
		dialog.setTitle(JNIDaemonUtils.getResourceString("ProjectTreeSelectionDialog.title"));
		dialog.setMessage(JNIDaemonUtils.getResourceString("ProjectTreeSelectionDialog.title"));
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		if (dialog.open() == Window.OK) {
			Object element = dialog.getFirstResult();
			// Any chosen element that is not a project counts as no selection.
			if (element instanceof IProject) {
				return (IProject) element;
			}
		}
		return null;

	}//chooseProject

	public IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}//getWorkspaceRoot
}//JNISourceLocator
