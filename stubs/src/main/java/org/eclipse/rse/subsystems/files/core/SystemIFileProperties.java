// Stand-in for the Remote System Explorer's SystemIFileProperties (outside code, not on any registry): only the members this program calls.
package org.eclipse.rse.subsystems.files.core;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * The properties of a local copy of a remote file, kept as persistent properties of the workspace
 * resource so they outlive the session.
 */
public class SystemIFileProperties {

	private static final String QUALIFIER = "org.eclipse.rse.subsystems.files.core"; //$NON-NLS-1$

	private final IResource fResource;

	public SystemIFileProperties(IResource resource) {
		fResource = resource;
	}

	private String get(String name) {
		try {
			return fResource.getPersistentProperty(new QualifiedName(QUALIFIER, name));
		} catch (CoreException e) {
			return null;
		}
	}

	private void set(String name, String value) {
		try {
			fResource.setPersistentProperty(new QualifiedName(QUALIFIER, name), value);
		} catch (CoreException e) {
			// the resource is gone or closed: the property cannot be kept
		}
	}

	private long getLong(String name) {
		String value = get(name);
		try {
			return value == null ? 0 : Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The "profile:connection:subsystem" key of the subsystem the remote file came from, or null. */
	public String getRemoteFileSubSystem() {
		return get("remoteFileSubSystem"); //$NON-NLS-1$
	}

	public long getDownloadFileTimeStamp() {
		return getLong("downloadFileTimeStamp"); //$NON-NLS-1$
	}

	public long getRemoteFileTimeStamp() {
		return getLong("remoteFileTimeStamp"); //$NON-NLS-1$
	}

	public void setRemoteFileTimeStamp(long timeStamp) {
		set("remoteFileTimeStamp", String.valueOf(timeStamp)); //$NON-NLS-1$
	}

	/** @return the CCSID of the remote file, or 0 if not known */
	public int getRemoteCCSID() {
		return (int) getLong("remoteCCSID"); //$NON-NLS-1$
	}

	public void setRemoteCCSID(int ccsid) {
		set("remoteCCSID", String.valueOf(ccsid)); //$NON-NLS-1$
	}

	public boolean getDirty() {
		return Boolean.parseBoolean(get("dirty")); //$NON-NLS-1$
	}

	public void setDirty(boolean dirty) {
		set("dirty", String.valueOf(dirty)); //$NON-NLS-1$
	}

	public void setReadOnly(boolean readOnly) {
		set("readOnly", String.valueOf(readOnly)); //$NON-NLS-1$
	}

	public void setEditorProfileType(String type) {
		set("editorProfileType", type); //$NON-NLS-1$
	}

	public void setHasSequenceNumbers(boolean hasSequenceNumbers) {
		set("hasSequenceNumbers", String.valueOf(hasSequenceNumbers)); //$NON-NLS-1$
	}

	public void setRecordLength(int recordLength) {
		set("recordLength", String.valueOf(recordLength)); //$NON-NLS-1$
	}

	public void setEncoding(String encoding) {
		set("encoding", encoding); //$NON-NLS-1$
	}

	public String getEncoding() {
		return get("encoding"); //$NON-NLS-1$
	}

	public String getLocalEncoding() {
		return get("localEncoding"); //$NON-NLS-1$
	}

	public void setLocalEncoding(String encoding) {
		set("localEncoding", encoding); //$NON-NLS-1$
	}

	public boolean getBIDILogical() {
		return Boolean.parseBoolean(get("bidiLogical")); //$NON-NLS-1$
	}

	public void setBIDILogical(boolean logical) {
		set("bidiLogical", String.valueOf(logical)); //$NON-NLS-1$
	}

	public void setRemoteFileSubSystem(String subSystemKey) {
		set("remoteFileSubSystem", subSystemKey); //$NON-NLS-1$
	}

	/** @return the object that holds the remote file open in this session, or null */
	public Object getRemoteFileObject() {
		try {
			return fResource.getSessionProperty(new QualifiedName(QUALIFIER, "remoteFileObject")); //$NON-NLS-1$
		} catch (CoreException e) {
			return null;
		}
	}

	public void setRemoteFileObject(Object remoteFile) {
		try {
			fResource.setSessionProperty(new QualifiedName(QUALIFIER, "remoteFileObject"), remoteFile); //$NON-NLS-1$
		} catch (CoreException e) {
			// the resource is gone or closed: nothing to remember it on
		}
	}

	public String getEditorProfileType() {
		return get("editorProfileType"); //$NON-NLS-1$
	}

	public boolean getHasSequenceNumbers() {
		return Boolean.parseBoolean(get("hasSequenceNumbers")); //$NON-NLS-1$
	}

	/** @return the record length of the remote file, or 0 if not known */
	public int getRecordLength() {
		return (int) getLong("recordLength"); //$NON-NLS-1$
	}

	public boolean getReadOnly() {
		return Boolean.parseBoolean(get("readOnly")); //$NON-NLS-1$
	}

	public String getRemoteFilePath() {
		return get("remoteFilePath"); //$NON-NLS-1$
	}

	public void setRemoteFilePath(String path) {
		set("remoteFilePath", path); //$NON-NLS-1$
	}
}
