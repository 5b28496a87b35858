package com.ibm.debug.pdt.internal.editors.rdp;

import com.ibm.debug.pdt.internal.core.model.ViewFile;
import com.ibm.debug.pdt.internal.editors.rdp.commands.CommandUtils;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

/**
 * This is class is used to help enable/disable actionSets on the Run menu via the file's properties.
 * If this checks and passed, the actionSet is enabled.
 * Default is that actionSet will be disabled.
 */
public class EditorFilePropertyTester extends PropertyTester {

	/**
	 * Constructor for EditorFilePropertyTester.
	 */
	public EditorFilePropertyTester() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.expressions.IPropertyTester#test(java.lang.Object, java.lang.String, java.lang.Object[], java.lang.Object)
	 */
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		
		// Get the input from the active editor assuming there is one.
		IEditorInput editorInput = null;
		IEditorPart editor = null;
		try {
			// Any null along this chain (no window, page or editor) throws NullPointerException,
			// which is caught so editorInput stays null and the test returns false.
			editor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
			editorInput = editor.getEditorInput();
		} 
		catch (NullPointerException npe) {}
		
		if(editorInput == null) {			
			return false;
		
		}
		
		// The receiver, args and expectedValue are ignored; every property is judged against the
		// active editor, and unknown names fall through to false.
		if("isBeingDebugged".equals(property)) { //$NON-NLS-1$
			return isBeingDebugged(editorInput);
		}
		
		if("isFromPowerSystem".equals(property)) { //$NON-NLS-1$
			return isFromPowerSystem(editorInput);
		}
		if("isWrapperEditor".equals(property)) { //$NON-NLS-1$
			return CommandUtils.isWrapperEditor(editor);
		}
	
		return false;
	}
	
	public static boolean isBeingDebugged(IEditorInput editorInput) {
		
		// True only when the input maps to a debug view file.
		ViewFile vf = PICLUtils.getViewFile(editorInput);
		
		if (vf != null) {
			return true;
		}
		
		return false;
		
	}
	
	public static boolean isFromPowerSystem(IEditorInput editorInput) {
		
		// Only inputs that adapt to a workspace IFile can qualify.
		IFile file = editorInput.getAdapter(IFile.class);
		if (file == null) {
			return false;
		}
		
		IProject project = file.getProject();
		if (project == null || (!project.isAccessible())) {
			return false;
		}
		
		try {
			if (project.hasNature("com.ibm.etools.systems.projects.core.remoteunixnature") || //$NON-NLS-1$
				project.hasNature("com.ibm.etools.iseries.perspective.nature")) { //$NON-NLS-1$
				return true;
			}
		} catch (CoreException e) {
			return false;
		}
		
		// The above doesn't work for an RSE project.  So check if it's the
		// remote temporary projects, because only remote files will be put in that project.
		// RemoteSystemsTempFiles
		if (project.getName().equals("RemoteSystemsTempFiles")) { //$NON-NLS-1$
			// Files in the temporary project carry the remote subsystem in their properties; a
			// null subsystem falls through to false.
			SystemIFileProperties properties = new SystemIFileProperties(file);
			String ssStr = properties.getRemoteFileSubSystem();
			if (ssStr != null) {
				// The second token is matched by substring, e.g. "x:aix.files" gives "aix.files",
				// which contains "aix"; fewer than two tokens means false.
				String[] tokens = ssStr.split(":"); //$NON-NLS-1$
				if (tokens != null && tokens.length >= 2) {
					String ssConfigId = tokens[1];
					if ((ssConfigId.contains("aix")) || (ssConfigId.contains("powerlinux")) || //$NON-NLS-1$ //$NON-NLS-2$
						(ssConfigId.contains("x86linux")) || (ssConfigId.contains("iseries"))) { //$NON-NLS-1$ //$NON-NLS-2$
						return true;
					}
					else {
						return false;
					}
				}
				else {
					return false;
				}
			}
		}
		
		return false;
		
	}

}
