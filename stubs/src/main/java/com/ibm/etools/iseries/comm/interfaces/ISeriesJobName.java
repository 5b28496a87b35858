// Stand-in for the IBM i communications layer's ISeriesJobName (outside code, not on any registry): the qualified name
// of a job, NUMBER/USER/NAME.
package com.ibm.etools.iseries.comm.interfaces;

public class ISeriesJobName {

	private final String name;
	private final String user;
	private final String number;

	public ISeriesJobName(String name, String user, String number) {
		this.name = name;
		this.user = user;
		this.number = number;
	}

	/** Parses NUMBER/USER/NAME. */
	public ISeriesJobName(String qualifiedJobName) {
		String[] parts = qualifiedJobName.split("/"); //$NON-NLS-1$
		if (parts.length != 3) throw new IllegalArgumentException(qualifiedJobName);
		number = parts[0];
		user = parts[1];
		name = parts[2];
	}

	public String getName() { return name; }

	public String getUser() { return user; }

	public String getNumber() { return number; }

	public String getQualifiedJobName() { return number + "/" + user + "/" + name; } //$NON-NLS-1$ //$NON-NLS-2$

	@Override
	public boolean equals(Object o) {
		return o instanceof ISeriesJobName && getQualifiedJobName().equals(((ISeriesJobName) o).getQualifiedJobName());
	}

	@Override
	public int hashCode() { return getQualifiedJobName().hashCode(); }

	@Override
	public String toString() { return getQualifiedJobName(); }
}
