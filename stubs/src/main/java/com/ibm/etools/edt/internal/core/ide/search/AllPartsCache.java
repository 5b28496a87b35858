// Stand-in for the EGL development tools (outside code, not on any registry): AllPartsCache, only the members this program calls.
package com.ibm.etools.edt.internal.core.ide.search;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.etools.edt.core.ide.search.IEGLSearchScope;
import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IEGLFile;
import com.ibm.etools.egl.model.core.IPart;
import com.ibm.etools.egl.model.internal.core.SourcePart;

/** Lists the parts of the .egl files in a scope. */
public class AllPartsCache {
	/** Part kinds, as a mask. */
	public static final int PROGRAM = 1;
	public static final int LIBRARY = 2;
	public static final int RECORD = 4;
	public static final int FUNCTION = 8;
	public static final int HANDLER = 16;
	public static final int DATATABLE = 32;
	public static final int FORM = 64;
	public static final int FORMGROUP = 128;
	public static final int INTERFACE = 256;
	public static final int DELEGATE = 512;
	public static final int SERVICE = 1024;
	private static final String[] KINDS = { "program", "library", "record", "function", "handler", "datatable", "form", "formgroup", "interface", "delegate", "service" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$

	/** The kind mask of a part keyword, 0 for others. */
	public static int kindOf(String keyword) {
		for (int i = 0; i < KINDS.length; i++)
			if (KINDS[i].equalsIgnoreCase(keyword))
				return 1 << i;
		return 0;
	}

	/** Adds to result one PartInfo per part of the given kinds in the scope's open projects. */
	public static void getParts(IEGLSearchScope scope, int kinds, IProgressMonitor monitor, List<PartInfo> result) throws EGLModelException {
		IProject[] projects = scope.getProjects();
		for (int i = 0; i < projects.length; i++) {
			if (!projects[i].isAccessible())
				continue;
			try {
				collect(projects[i], kinds, result);
			} catch (CoreException e) {
				throw new EGLModelException(e.getStatus());
			}
		}
	}

	private static void collect(IResource resource, int kinds, List<PartInfo> result) throws CoreException {
		if (resource instanceof IFile) {
			IEGLFile f = EGLCore.createEGLFileFrom((IFile) resource);
			if (f == null)
				return;
			IPart[] parts = f.getParts();
			for (int i = 0; i < parts.length; i++) {
				SourcePart p = (SourcePart) parts[i];
				if ((kindOf(p.getKind()) & kinds) != 0) {
					String fq = p.getFullyQualifiedName();
					int dot = fq.lastIndexOf('.');
					result.add(new PartInfo(p.getElementName(), dot < 0 ? "" : fq.substring(0, dot), kindOf(p.getKind()), (IFile) resource)); //$NON-NLS-1$
				}
			}
		} else if (resource instanceof org.eclipse.core.resources.IContainer) {
			IResource[] members = ((org.eclipse.core.resources.IContainer) resource).members();
			for (int i = 0; i < members.length; i++)
				collect(members[i], kinds, result);
		}
	}
}
