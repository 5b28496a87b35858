/*
 * Exposes the RSE properties stored on a downloaded file's local copy through
 * IRemoteResourceProperties, so the editor can learn the file's origin, encoding and record
 * layout. Each getter forwards to the one SystemIFileProperties object built in the constructor,
 * and this class keeps no values of its own.
 */
package com.ibm.etools.systems.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;

/**
 * The remote resource properties of a file downloaded through the remote system explorer, read
 * from the properties it keeps on the local copy.
 */
public class RSERemoteResourceProperties implements IRemoteResourceProperties
{
	/**
	 * Made once per instance for the file given to the constructor and shared by every getter.
	 */
	protected SystemIFileProperties _properties;

	public RSERemoteResourceProperties(IFile file)
	{
		_properties = new SystemIFileProperties(file);
	}

	public String getEditorProfileType()
	{
		return _properties.getEditorProfileType();
	}

	public String getRemoteFileSubSystem()
	{
		return _properties.getRemoteFileSubSystem();
	}

	public boolean getHasSequenceNumbers()
	{
		return _properties.getHasSequenceNumbers();
	}

	public int getRecordLength()
	{
		return _properties.getRecordLength();
	}

	public String getEncoding()
	{
		return _properties.getEncoding();
	}

	public int getRemoteCCSID()
	{
		return _properties.getRemoteCCSID();
	}

	public boolean getReadOnly()
	{
		return _properties.getReadOnly();
	}

	public Object getRemoteFileObject()
	{
		return _properties.getRemoteFileObject();
	}

	public String getRemoteFilePath()
	{
		return _properties.getRemoteFilePath();
	}
}
