// Stand-in for the z/OS tools' JCL generation from property groups (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.projects.zos.zosbuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import com.ibm.ftt.common.team.integration.IResourceProperties;
import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.resources.core.physical.IAbstractResource;

/**
 * Writes the JCL that builds and runs a resource from the properties of its property group: the
 * job card ({@code JOBCARD}) and the steps, each the JCL text of a property: {@code JCL.COMPILE},
 * {@code JCL.UOPT}, {@code JCL.LINK}, {@code JCL.DB2BIND} and {@code JCL.GO}. A step property may
 * have a form for the intent, e.g. {@code JCL.GO.DEBUGALWAYS}, used before the plain one. In the
 * step texts {@code &MEMBER} stands for the resource's name without extension. The job card and
 * the go step are needed; the other steps are left out when their property is missing. The JCL is
 * written, when the stream is closed, to the file of that name in the project of local copies.
 */
public class ZOSLogicalGenerationUtil {

	private StringBuilder fJcl;
	private String fName;
	private IResourceProperties fProperties;

	/** Starts the JCL of the resource; @return whether it could be started */
	public boolean openJCLStreamForBuild(Object resource) {
		if (!(resource instanceof IAbstractResource))
			return false;
		fName = ((IAbstractResource) resource).getName();
		int dot = fName.indexOf('.');
		if (dot > -1)
			fName = fName.substring(0, dot);
		fProperties = ResourcePropertiesManager.INSTANCE.getResourceProperties(resource);
		fJcl = new StringBuilder();
		return true;
	}

	public boolean writeJobCard(Object resource) {
		return write("JOBCARD", null, true); //$NON-NLS-1$
	}

	public boolean writeCompileStep(Vector<Object> resources, int stepNumber) {
		return write("JCL.COMPILE", null, false); //$NON-NLS-1$
	}

	public boolean writeUOPTStep(Object resource, String intent) {
		return write("JCL.UOPT", intent, false); //$NON-NLS-1$
	}

	public boolean writeLinkStep(Vector<Object> resources, Object resource, String intent) {
		return write("JCL.LINK", intent, false); //$NON-NLS-1$
	}

	public boolean writeDB2BindStep(Object resource) {
		return write("JCL.DB2BIND", null, false); //$NON-NLS-1$
	}

	public boolean writeGoStep(Object resource, String intent) {
		return write("JCL.GO", intent, true); //$NON-NLS-1$
	}

	/** Writes the JCL to its file and ends it. */
	public void closeJCLStreamForBuild() throws IOException {
		if (fJcl == null)
			return;
		try {
			File file = new File(CacheManager.getProject().getLocation().toFile(), fName);
			Files.write(file.toPath(), fJcl.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			fJcl = null;
		}
	}

	private boolean write(String property, String intent, boolean needed) {
		if (fJcl == null)
			return false;
		String text = null;
		if (intent != null)
			text = fProperties.getProperty(property + '.' + intent.substring(intent.lastIndexOf('.') + 1));
		if (text == null)
			text = fProperties.getProperty(property);
		if (text == null || text.trim().isEmpty())
			return !needed;
		String jcl = text.replace("&MEMBER", fName); //$NON-NLS-1$
		fJcl.append(jcl);
		if (!jcl.endsWith("\n")) //$NON-NLS-1$
			fJcl.append('\n');
		return true;
	}
}
