/*
 * Turns the current selection into exactly one EGL file and hands it to the debug or run launcher.
 * Selected EGL elements contribute the EGL file of their underlying resource, and selected files
 * contribute themselves; in both cases the name must pass the EGL file-name check. Other objects
 * are ignored. Zero or several collected entries show an error dialog and stop.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.debug.egl.common.core.EGLBaseLaunchShortcut;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.debug.egl.interpretive.internal.core.EGLIntUtils;
import com.ibm.debug.internal.common.CommonUtils;
import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IEGLElement;
import com.ibm.etools.egl.model.core.IEGLFile;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

public class EGLRCPLaunchShortcut extends EGLBaseLaunchShortcut
{
	public void launch(ISelection selection, String mode)
	{
		// A null or unstructured selection only shows the usage message.
		if (selection == null || !(selection instanceof IStructuredSelection))
		{
			MessageDialog.openError(CommonUtils.getShell(), EGLIntMessages.egl_error_dialog_title, EGLIntMessages.egl_launch_shortcut_usage);
			return;
		}

		// Entries aren't deduplicated, so two selected elements from the same file count as two
		// and lead to the multiple-files error.
		Vector eglFiles = new Vector();
		Iterator iterator = ((IStructuredSelection) selection).iterator();
		while (iterator.hasNext())
		{
			Object obj = iterator.next();
			if (obj instanceof IEGLElement)
			{
				IEGLElement element = (IEGLElement) obj;
				try
				{
					// An EGLModelException here is swallowed, so that element simply adds nothing.
					IResource file = element.getUnderlyingResource();
					String name = file.getName();
					if (EGLIntUtils.isEGLFileName(name))
					{
						// The EGL file that holds the element is kept.
						eglFiles.add(EGLCore.createEGLFileFrom((IFile) file));
					}
				}
				catch (EGLModelException e)
				{}
			}
			else if (obj instanceof IFile)
			{
				IFile file = (IFile) obj;
				String name = file.getName();
				if (EGLIntUtils.isEGLFileName(name))
				{
					eglFiles.add(EGLCore.createEGLFileFrom(file));
				}
			}
		}

		if (eglFiles.size() == 0)
		{
			MessageDialog.openError(CommonUtils.getShell(), EGLIntMessages.egl_error_dialog_title, EGLIntMessages.egl_launch_shortcut_missing_file_error);
			return;
		}
		else if (eglFiles.size() > 1)
		{
			MessageDialog.openError(CommonUtils.getShell(), EGLIntMessages.egl_error_dialog_title, EGLIntMessages.egl_launch_shortcut_multiple_files_error);
			return;
		}

		IEGLFile eglpartFile = (IEGLFile) eglFiles.firstElement();

		// The mode comparison ignores case. Any mode other than debug or run launches nothing.
		if ("debug".equalsIgnoreCase(mode)) //$NON-NLS-1$
		{
			EGLRCPDebugUtil.launch(eglpartFile);
		}
		else if ("run".equalsIgnoreCase(mode)) //$NON-NLS-1$
		{
			EGLRCPRunUtil.launch(eglpartFile);
		}
	}
}
