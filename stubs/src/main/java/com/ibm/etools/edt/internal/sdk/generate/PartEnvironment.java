// Stand-in for the EGL development tools (outside code, not on any registry): PartEnvironment, only the members this program calls.
// Compiled IR is written by the EGL compiler, which is not rebuilt here: a part is found, in place of its IR, from the
// EGL source under the IR locations that declares it (its package statement and its outline), or registered with add().
package com.ibm.etools.edt.internal.sdk.generate;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.ibm.etools.edt.core.ast.Node;
import com.ibm.etools.edt.core.ir.api.Annotation;
import com.ibm.etools.edt.core.ir.api.IRVisitor;
import com.ibm.etools.edt.core.ir.api.Part;
import com.ibm.etools.edt.core.ir.api.PartNotFoundException;
import com.ibm.etools.edt.core.ir.api.Program;
import com.ibm.etools.edt.core.ir.api.ProgramParameter;
import com.ibm.etools.egl.internal.editor.util.EGLModelUtility;
import com.ibm.etools.egl.model.internal.core.EGLFile;

/** Finds the IR of parts in the given IR locations. */
public class PartEnvironment {
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE); //$NON-NLS-1$
	private static final Pattern PARAMETERS = Pattern.compile("^\\s*(?:private\\s+)?program\\s+\\w+\\s*\\(\\s*[^)\\s]", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE); //$NON-NLS-1$

	private final String[] irLocations;
	private final Map<String, Part> parts = new HashMap<String, Part>();

	public PartEnvironment(String[] irLocations) {
		this.irLocations = irLocations;
	}

	public String[] getIrLocations() {
		return irLocations;
	}

	private static String key(String[] pkg, String name) {
		return (pkg == null ? "" : String.join(".", pkg)) + ":" + name.toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void add(String[] pkg, String name, Part part) {
		parts.put(key(pkg, name), part);
	}

	public Part findPart(String[] pkg, String name) throws PartNotFoundException {
		Part p = parts.get(key(pkg, name));
		if (p == null)
			p = findSourcePart(pkg == null ? "" : String.join(".", pkg), name); //$NON-NLS-1$ //$NON-NLS-2$
		if (p == null)
			throw new PartNotFoundException((pkg == null || pkg.length == 0 ? "" : String.join(".", pkg) + ".") + name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		parts.put(key(pkg, name), p);
		return p;
	}

	/** The part named name (ignoring case) of an .egl file of package pkg under the IR locations; null if none declares it. */
	private Part findSourcePart(String pkg, String name) {
		for (int i = 0; irLocations != null && i < irLocations.length; i++) {
			List<Path> files;
			try (Stream<Path> walk = Files.walk(Paths.get(irLocations[i]))) {
				files = walk.filter(f -> f.toString().toLowerCase().endsWith(".egl") && Files.isRegularFile(f)).collect(Collectors.toList()); //$NON-NLS-1$
			} catch (IOException | RuntimeException e) {
				continue;
			}
			for (Path file : files) {
				String source;
				try {
					source = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
				} catch (IOException e) {
					continue;
				}
				String text = EGLFile.stripComments(source);
				Matcher m = PACKAGE.matcher(text);
				if (!(m.find() ? m.group(1) : "").equalsIgnoreCase(pkg)) //$NON-NLS-1$
					continue;
				for (Node n : EGLModelUtility.parse(source).getChildren()) {
					if (n instanceof com.ibm.etools.edt.core.ast.Part && ((com.ibm.etools.edt.core.ast.Part) n).getName().getCanonicalName().equalsIgnoreCase(name)) {
						com.ibm.etools.edt.core.ast.Part part = (com.ibm.etools.edt.core.ast.Part) n;
						String qualified = (pkg.length() == 0 ? "" : pkg + ".") + part.getName().getCanonicalName(); //$NON-NLS-1$ //$NON-NLS-2$
						if (part instanceof com.ibm.etools.edt.core.ast.Program)
							return new SourceProgram(qualified, PARAMETERS.matcher(text.substring(part.getOffset())).lookingAt());
						return new SourcePart(qualified);
					}
				}
			}
		}
		return null;
	}

	/** A part read from its source: its name; the source's annotations and statements are not kept. */
	private static class SourcePart implements Part {
		private final String qualifiedName;

		SourcePart(String qualifiedName) {
			this.qualifiedName = qualifiedName;
		}

		public String getFullyQualifiedName() {
			return qualifiedName;
		}

		public boolean hasCompileErrors() {
			return false;
		}

		public Annotation getAnnotation(String name) {
			return null;
		}

		public void accept(IRVisitor visitor) {
			visitor.visit(this);
			visitor.endVisit(this);
		}
	}

	/** A program read from its source; the types of its parameters are the compiler's, so only a program without any has them. */
	private static class SourceProgram extends SourcePart implements Program {
		private final boolean hasParameters;

		SourceProgram(String qualifiedName, boolean hasParameters) {
			super(qualifiedName);
			this.hasParameters = hasParameters;
		}

		public ProgramParameter[] getParameters() {
			if (hasParameters)
				throw new UnsupportedOperationException("The parameter types of program " + getFullyQualifiedName() + " are known only from its compiled IR"); //$NON-NLS-1$ //$NON-NLS-2$
			return new ProgramParameter[0];
		}

		public void accept(IRVisitor visitor) {
			visitor.visit((Program) this);
			visitor.endVisit(this);
		}
	}
}
