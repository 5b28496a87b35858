// Stand-in for the EGL model (outside code, not on any registry): EGLCore, only the members this program calls.
package com.ibm.etools.egl.model.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

import com.ibm.etools.egl.model.internal.core.EGLFile;

/** Entry to the EGL model: wraps workspace .egl files as model elements. */
public class EGLCore {
	private static final List<IWorkingCopy> sharedWorkingCopies = new ArrayList<IWorkingCopy>();

	/** Returns the model element of an .egl file, or null for other files. */
	public static IEGLElement create(IFile file) {
		if (file == null || file.getFileExtension() == null || !"egl".equalsIgnoreCase(file.getFileExtension())) //$NON-NLS-1$
			return null;
		return new EGLFile(file);
	}

	/** Returns the EGL file of an .egl file, or null for other files. */
	public static IEGLFile createEGLFileFrom(IFile file) {
		return (IEGLFile) create(file);
	}

	/** The working copies shared by the editors of the given buffer factory. */
	public static IWorkingCopy[] getSharedWorkingCopies(Object bufferFactory) {
		synchronized (sharedWorkingCopies) {
			return sharedWorkingCopies.toArray(new IWorkingCopy[sharedWorkingCopies.size()]);
		}
	}
}
