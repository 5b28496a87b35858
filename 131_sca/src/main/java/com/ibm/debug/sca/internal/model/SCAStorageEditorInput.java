package com.ibm.debug.sca.internal.model;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;

/**
 * Editor input for SCA source that is no workspace file, such as the unknown target text.
 */
public class SCAStorageEditorInput extends PlatformObject implements IStorageEditorInput {

	private IStorage fStorage;

	public SCAStorageEditorInput(IStorage storage) {
		fStorage = storage;
	}

	public IStorage getStorage() {
		return fStorage;
	}

	/**
	 * The storage is held in memory, so the input always exists.
	 */
	public boolean exists() {
		return true;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return fStorage.getName();
	}

	/**
	 * Not persisted: an editor on this input is not restored with the workbench.
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return fStorage.getFullPath() != null ? fStorage.getFullPath().toString() : fStorage.getName();
	}

	/**
	 * Inputs on the same storage are equal, so the editor already open on it is reused.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof SCAStorageEditorInput)) {
			return false;
		}
		return fStorage.equals(((SCAStorageEditorInput) o).getStorage());
	}

	public int hashCode() {
		return fStorage.hashCode();
	}
}
