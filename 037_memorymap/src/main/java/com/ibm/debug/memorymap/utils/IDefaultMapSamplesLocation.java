package com.ibm.debug.memorymap.utils;

/**
 * Provides the default map samples location for a platform.
 */
public interface IDefaultMapSamplesLocation
{

	/**
	 * Returns the default location for the map samples of the platform
	 * @return String - the default location
	 */
	public String getDefaultMapSamplesLocation();
}
