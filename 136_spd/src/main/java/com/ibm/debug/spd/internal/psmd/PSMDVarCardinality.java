/*
 * Plain value object carrying a connection id, an index, a size and a vid. None of its setters
 * check their input.
 */
package com.ibm.debug.spd.internal.psmd;

public class PSMDVarCardinality {
	private String connctionId;
	/**
	 * PSMDStackFrame.addVarCardinality applies size to the variable only when this index is null
	 * or empty.
	 */
	private String index;
	private int size;
	private String vid;

	public PSMDVarCardinality(String connctionId, String index, int size, String vid) {
		this.connctionId = connctionId;
		this.index = index;
		this.size = size;
		this.vid = vid;
	}

	public String getConnctionId() {
		return connctionId;
	}

	public void setConnctionId(String connctionId) {
		this.connctionId = connctionId;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
}
