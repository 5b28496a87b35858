// Stand-in for the EGL model (outside code, not on any registry): EGLFile, only the members this program calls.
package com.ibm.etools.egl.model.internal.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

import com.ibm.etools.edt.core.ast.Node;
import com.ibm.etools.edt.core.ast.Part;
import com.ibm.etools.egl.internal.editor.util.EGLModelUtility;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IBuffer;
import com.ibm.etools.egl.model.core.IEGLElement;
import com.ibm.etools.egl.model.core.IEGLFile;
import com.ibm.etools.egl.model.core.IPart;

/**
 * An .egl file. Its package comes from the package statement of its source, and its parts from
 * the source's outline (see EGLModelUtility.parse).
 */
public class EGLFile extends Openable implements IEGLFile {
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE); //$NON-NLS-1$

	private final IFile file;
	private Buffer buffer;
	private final boolean workingCopy;

	public EGLFile(IFile file) {
		this(file, false);
	}

	private EGLFile(IFile file, boolean workingCopy) {
		super(createParent(file), file.getName());
		this.file = file;
		this.workingCopy = workingCopy;
	}

	private static EGLElement createParent(IFile file) {
		EGLProject project = new EGLProject(file.getProject());
		PackageFragment root = new PackageFragment(project, file.getProjectRelativePath().segmentCount() > 1 ? file.getProjectRelativePath().segment(0) : "", PACKAGE_FRAGMENT_ROOT); //$NON-NLS-1$
		String pkg = ""; //$NON-NLS-1$
		if (file.getProjectRelativePath().segmentCount() > 2)
			pkg = file.getProjectRelativePath().removeFirstSegments(1).removeLastSegments(1).toString().replace('/', '.');
		return new PackageFragment(root, pkg, PACKAGE_FRAGMENT);
	}

	public int getElementType() {
		return EGL_FILE;
	}

	public IResource getUnderlyingResource() {
		return file;
	}

	public boolean exists() {
		return file.exists();
	}

	public IBuffer getBuffer() throws EGLModelException {
		if (buffer == null)
			buffer = new Buffer(readContents());
		return buffer;
	}

	private String readContents() throws EGLModelException {
		if (!file.exists())
			return ""; //$NON-NLS-1$
		try (InputStream in = file.getContents(true)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(file.getCharset());
		} catch (CoreException e) {
			throw new EGLModelException(e.getStatus());
		} catch (java.io.IOException e) {
			throw new EGLModelException(e);
		}
	}

	/** A new working copy with its own buffer, starting from this file's contents. */
	public IEGLElement getWorkingCopy() throws EGLModelException {
		EGLFile copy = new EGLFile(file, true);
		copy.buffer = new Buffer(getBuffer().getContents());
		return copy;
	}

	/** Discards a working copy; the stand-in keeps none registered, so nothing is left to release. */
	public void destroy() {
	}

	public boolean isWorkingCopy() {
		return workingCopy;
	}

	/** The package segments of the package statement; empty for the default package. */
	public String[] getPackageName() {
		try {
			Matcher m = PACKAGE.matcher(stripComments(getBuffer().getContents()));
			if (m.find())
				return m.group(1).split("\\."); //$NON-NLS-1$
		} catch (EGLModelException e) {
		}
		return new String[0];
	}

	/** The top-level parts of the file's outline, in source order. */
	public IPart[] getParts() throws EGLModelException {
		String[] pkg = getPackageName();
		String prefix = pkg.length == 0 ? "" : String.join(".", pkg) + "."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		List<IPart> parts = new ArrayList<IPart>();
		for (Node n : EGLModelUtility.parse(getBuffer().getContents()).getChildren()) {
			if (n instanceof Part) {
				Part p = (Part) n;
				String name = p.getName().getCanonicalName();
				parts.add(new SourcePart(this, name, EGLModelUtility.partKeyword(p.getPartType()), prefix + name));
			}
		}
		return parts.toArray(new IPart[parts.size()]);
	}

	public IPart[] getAllParts() throws EGLModelException {
		return getParts();
	}

	/** Blanks out comments and string literals, keeping offsets and line breaks. */
	public static String stripComments(String s) {
		StringBuilder b = new StringBuilder(s);
		int i = 0;
		while (i < b.length()) {
			char c = b.charAt(i);
			if (c == '/' && i + 1 < b.length() && b.charAt(i + 1) == '/') {
				while (i < b.length() && b.charAt(i) != '\n')
					b.setCharAt(i++, ' ');
			} else if (c == '/' && i + 1 < b.length() && b.charAt(i + 1) == '*') {
				while (i < b.length() && !(b.charAt(i) == '*' && i + 1 < b.length() && b.charAt(i + 1) == '/')) {
					if (b.charAt(i) != '\n')
						b.setCharAt(i, ' ');
					i++;
				}
				if (i < b.length()) {
					b.setCharAt(i++, ' ');
					b.setCharAt(i++, ' ');
				}
			} else if (c == '"') {
				i++;
				while (i < b.length() && b.charAt(i) != '"' && b.charAt(i) != '\n') {
					if (b.charAt(i) == '\\' && i + 1 < b.length())
						b.setCharAt(i++, ' ');
					b.setCharAt(i++, ' ');
				}
				i++;
			} else {
				i++;
			}
		}
		return b.toString();
	}

	public boolean equals(Object o) {
		return o instanceof EGLFile && ((EGLFile) o).file.equals(file) && ((EGLFile) o).workingCopy == workingCopy;
	}

	public int hashCode() {
		return file.hashCode();
	}

	private static class Buffer implements IBuffer {
		private String contents;

		Buffer(String contents) {
			this.contents = contents;
		}

		public String getContents() {
			return contents;
		}

		public void setContents(String contents) {
			this.contents = contents;
		}
	}
}
