package com.ibm.debug.sca.internal.model;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.PlatformObject;

/**
 * The source shown for an SCA runtime frame whose target has neither a composite file nor an
 * SCA project: a read-only text that says the target is unknown.
 */
public class SCAUnknownTargetStorage extends PlatformObject implements IStorage {

	public InputStream getContents() throws CoreException {
		String text = SCAMessages.sca_unknown_target != null ? SCAMessages.sca_unknown_target : ""; //$NON-NLS-1$
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The text lives in no file, so it has no path.
	 */
	public IPath getFullPath() {
		return null;
	}

	public String getName() {
		return SCAMessages.sca_unknown_target;
	}

	public boolean isReadOnly() {
		return true;
	}
}
