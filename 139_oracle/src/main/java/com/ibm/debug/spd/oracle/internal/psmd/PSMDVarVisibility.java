package com.ibm.debug.spd.oracle.internal.psmd;

/**
 * Class to represent the visibility of a PSMD variable.
 */
public class PSMDVarVisibility {
	private String fVid;
	private boolean fVisible;
	
	/**
	 * PSMDVarVisibility constructor.
	 * Creates a new variable visibility
	 */
	public PSMDVarVisibility(String vid, int visible) {
		fVid = vid;
		// Only 1 means visible; any other number means hidden.
		fVisible = (visible == 1) ? true : false;
	}
	
	/**
	 * Return the variable Id
	 * @return the vid
	 */
	public String getVid() {
		return fVid;
	}
	
	/**
	 * Set the variable Id
	 * @param vid is the variable Id
	 */
	public void setVid(String vid) {
		fVid = vid;
	}
	
	/**
	 * Return if it is visible
	 * @return the visible
	 */
	public boolean isVisible() {
		return fVisible;
	}
	
	/**
	 * Set the visible
	 * @param visible is the visibility
	 */
	public void setVisible(boolean visible) {
		fVisible = visible;
	}
}
