package com.ibm.etools.systems.editor;

/**
 * The properties of the local copy of a remote source that the system editor needs: where it came
 * from and how its text is laid out.
 */
public interface IRemoteResourceProperties
{
	/** Name of the editor profile that suits the source (e.g. "QSYS"). */
	public String getEditorProfileType();

	/** Key of the subsystem the remote file came from, or null for a file with no remote origin. */
	public String getRemoteFileSubSystem();

	public boolean getHasSequenceNumbers();

	/** Record length of the remote source, or 0 when not known. */
	public int getRecordLength();

	/** Encoding of the remote source, or null when not known. */
	public String getEncoding();

	/** CCSID of the remote source, or 0 when not known. */
	public int getRemoteCCSID();

	public boolean getReadOnly();

	/** The object holding the remote file open in this session, or null. */
	public Object getRemoteFileObject();

	/** Path of the remote file, or null. */
	public String getRemoteFilePath();
}
