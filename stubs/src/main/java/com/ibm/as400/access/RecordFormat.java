// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a record
// format, by name only (no field descriptions are kept).
package com.ibm.as400.access;

public class RecordFormat implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	public RecordFormat() { this(""); } //$NON-NLS-1$
	public RecordFormat(String name) { this.name = name; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
