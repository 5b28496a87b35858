package com.ibm.debug.pdt.tatt.internal.ui.utils;

/**
 * An interface for extending UI Elements which are able to define their own Image
 *
 */
public interface ITattImageKeyProvider {

	/**
	 * Returns the key used to look up this element's image. Images in this plugin's registry are
	 * keyed by their ITattImageConstants path.
	 */
	public String getImageKey();
	
}
