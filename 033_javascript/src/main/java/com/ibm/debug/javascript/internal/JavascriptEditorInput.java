/*
 * Wraps a file-system path as a read-only editor input. Its storage opens the file on demand, and
 * the name, tooltip, existence test, equality and hash all come from the same File, so two inputs
 * built from equal paths compare equal.
 */
package com.ibm.debug.javascript.internal;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

import com.ibm.debug.javascript.JavascriptDebugPlugin;

/**
 * Read-only editor input for a script file that is not in the workspace, named by its path.
 */
public class JavascriptEditorInput extends PlatformObject implements IStorageEditorInput {

	private final File _file;

	public JavascriptEditorInput(String path) {
		// The path is not checked here; a missing file shows up only through exists() or when
		// getContents() fails.
		_file = new File(path);
	}

	public IStorage getStorage() throws CoreException {
		return new IStorage() {
			public InputStream getContents() throws CoreException {
				try {
					// Each call opens a new stream, which the caller must close.
					return new FileInputStream(_file);
				} catch (Exception e) {
					// Any failure to open, such as a missing file, becomes a CoreException;
					// String.valueOf turns a null message into "null".
					throw new CoreException(new Status(IStatus.ERROR, JavascriptDebugPlugin.getPluginId(), IStatus.ERROR, String.valueOf(e.getMessage()), e));
				}
			}
			public IPath getFullPath() {
				return new Path(_file.getAbsolutePath());
			}
			public String getName() {
				return _file.getName();
			}
			public boolean isReadOnly() {
				return true;
			}
			public <T> T getAdapter(Class<T> adapter) {
				return null;
			}
		};
	}

	public boolean exists() {
		return _file.exists();
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return _file.getName();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return _file.getAbsolutePath();
	}

	public boolean equals(Object other) {
		// File.equals compares the paths as given, so a relative path and its absolute form are
		// not equal.
		return other instanceof JavascriptEditorInput && ((JavascriptEditorInput)other)._file.equals(_file);
	}

	public int hashCode() {
		return _file.hashCode();
	}
}
