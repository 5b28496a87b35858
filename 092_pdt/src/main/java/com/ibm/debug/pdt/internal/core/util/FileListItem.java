package com.ibm.debug.pdt.internal.core.util;

/**
 * A source file of the debugged program as listed in the file filter: its full name, its base
 * name and the id of the part it belongs to.
 */
public class FileListItem implements Comparable<FileListItem>
{
	private final String fFullName;
	private final String fBaseName;
	private final int fPartId;

	public FileListItem(String fullName, String baseName, int partId)
	{
		fFullName = fullName == null ? "" : fullName; //$NON-NLS-1$
		fBaseName = baseName == null ? fFullName : baseName;
		fPartId = partId;
	}

	public String getFullName()
	{
		return fFullName;
	}

	public String getBaseName()
	{
		return fBaseName;
	}

	public int getPartId()
	{
		return fPartId;
	}

	/**
	 * Items are ordered by base name, then by full name.
	 */
	public int compareTo(FileListItem other)
	{
		int result = fBaseName.compareToIgnoreCase(other.fBaseName);
		return result != 0 ? result : fFullName.compareToIgnoreCase(other.fFullName);
	}

	@Override
	public String toString()
	{
		return fFullName;
	}
}
