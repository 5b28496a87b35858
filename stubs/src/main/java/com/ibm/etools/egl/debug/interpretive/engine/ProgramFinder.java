// Stand-in for the EGL interpretive debug engine (outside code, not on any registry): ProgramFinder, only the members this program calls.
package com.ibm.etools.egl.debug.interpretive.engine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.edt.core.ide.search.IEGLSearchScope;
import com.ibm.etools.edt.core.ide.search.SearchEngine;
import com.ibm.etools.edt.internal.core.ide.search.AllPartsCache;
import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IEGLFile;
import com.ibm.etools.egl.model.core.IPart;
import com.ibm.etools.egl.model.internal.core.EGLFile;
import com.ibm.etools.egl.model.internal.core.SourcePart;

/** Finds the EGL programs the interpreter is asked to run. */
public class ProgramFinder {
	/** The program of an .egl file, or null if the file declares none. */
	public static com.ibm.etools.egl.interpreter.communications.PartInfo getPartInfo(IResource resource) throws EGLModelException {
		if (!(resource instanceof IFile))
			return null;
		IEGLFile f = EGLCore.createEGLFileFrom((IFile) resource);
		if (f == null)
			return null;
		IPart[] parts = f.getParts();
		for (int i = 0; i < parts.length; i++) {
			if (((SourcePart) parts[i]).isProgram()) {
				return new com.ibm.etools.egl.interpreter.communications.PartInfo(((EGLFile) f).getPackageName(), parts[i].getElementName(),
					new String[] { resource.getProject().getLocation() == null ? resource.getProject().getFullPath().toString() : resource.getProject().getLocation().toString() });
			}
		}
		return null;
	}

	/**
	 * The parts of the given kinds named programName (ignoring case) in package packageName (any
	 * package when null), in the project or, when it is null, the whole workspace.
	 */
	public static List<com.ibm.etools.edt.internal.core.ide.search.PartInfo> findMatchingFiles(String programName, String packageName, IProject project, int kinds, IProgressMonitor monitor) throws EGLModelException {
		IEGLSearchScope scope = project == null ? SearchEngine.createWorkspaceScope() : SearchEngine.createProjectScope(project);
		List<com.ibm.etools.edt.internal.core.ide.search.PartInfo> all = new ArrayList<com.ibm.etools.edt.internal.core.ide.search.PartInfo>();
		AllPartsCache.getParts(scope, kinds, monitor, all);
		for (Iterator<com.ibm.etools.edt.internal.core.ide.search.PartInfo> it = all.iterator(); it.hasNext();) {
			com.ibm.etools.edt.internal.core.ide.search.PartInfo info = it.next();
			if (!info.getPartName().equalsIgnoreCase(programName) || (packageName != null && !packageName.equalsIgnoreCase(info.getPackageName())))
				it.remove();
		}
		return all;
	}

	/** The workspace path of the part's file. */
	public static String asString(com.ibm.etools.edt.internal.core.ide.search.PartInfo info) {
		return info.getFile().getFullPath().toString();
	}
}
