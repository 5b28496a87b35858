// Stand-in for the TPF toolkit's connection manager (outside product, not on any registry): only the members this program calls.
package com.ibm.tpf.connectionmgr.core;

/**
 * A folder on a remote system seen through a connection: system, folder path, user id and a file
 * name filter.
 */
public class ConnectionPath
{
	private String path;
	private String filter;
	private String remoteSystemName;
	private String userID;

	public ConnectionPath(String path, String filter, String remoteSystemName, String userID)
	{
		this.path = path;
		this.filter = filter;
		this.remoteSystemName = remoteSystemName;
		this.userID = userID;
	}

	public ConnectionPath(ConnectionPath other)
	{
		this(other.path, other.filter, other.remoteSystemName, other.userID);
	}

	public String getPath() { return path; }
	public String getFilter() { return filter; }
	public void setFilter(String filter) { this.filter = filter; }
	public String getRemoteSystemName() { return remoteSystemName; }
	public String getUserID() { return userID; }

	/**
	 * @return \\system\path, with the filter appended when one is set
	 */
	public String getUNCName()
	{
		StringBuilder sb = new StringBuilder("\\\\").append(remoteSystemName == null ? "" : remoteSystemName); //$NON-NLS-1$ //$NON-NLS-2$
		if (path != null && path.length() > 0)
		{
			if (!path.startsWith("\\") && !path.startsWith("/")) //$NON-NLS-1$ //$NON-NLS-2$
				sb.append('\\');
			sb.append(path);
		}
		if (filter != null && filter.length() > 0)
		{
			char last = sb.charAt(sb.length() - 1);
			if (last != '\\' && last != '/')
				sb.append('\\');
			sb.append(filter);
		}
		return sb.toString();
	}

	/**
	 * Parses \\system\path[\filter]; the last segment is taken as the filter when it holds a '.' or
	 * a '*'.
	 * @return the path, or null when the name is not of that form
	 */
	public static ConnectionPath fromUNCName(String unc, String userID)
	{
		if (unc == null || !unc.startsWith("\\\\")) //$NON-NLS-1$
			return null;
		String rest = unc.substring(2);
		int slash = rest.indexOf('\\');
		if (slash <= 0)
			return null;
		String system = rest.substring(0, slash);
		String p = rest.substring(slash);
		String f = ""; //$NON-NLS-1$
		int last = p.lastIndexOf('\\');
		String tail = p.substring(last + 1);
		if (tail.indexOf('.') >= 0 || tail.indexOf('*') >= 0)
		{
			f = tail;
			p = p.substring(0, last + 1);
		}
		return new ConnectionPath(p, f, system, userID);
	}
}
