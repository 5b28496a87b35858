package com.ibm.etools.iseries.perspective.model;

import java.util.Hashtable;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The properties of an iSeries resource (project, source physical file, member or save file):
 * string values by key, kept in the resource's metadata and saved on request.
 */
public interface IISeriesPropertiesModel {

	public String getProperty(String key);

	public String getProperty(String key, String defaultValue);

	public Boolean getBooleanProperty(String key);

	public Long getLongProperty(String key);

	public Long getLongProperty(String key, long defaultValue);

	public Integer getIntProperty(String key);

	public void setProperty(String key, String newValue);

	public void setBooleanProperty(String key, boolean value);

	public void setLongProperty(String key, long value);

	public void setIntProperty(String key, int value);

	/**
	 * @return whether a property was changed since the last save or load
	 */
	public boolean isDirty();

	public boolean isPredefinedProperty(String key);

	public void load(IProgressMonitor monitor);

	public void save(IProgressMonitor monitor);

	/**
	 * Set each of the given properties whose value differs; the caller saves.
	 */
	public void mergeProperties(Hashtable newProperties);

	/**
	 * Drop the cached values so that they are read again.
	 */
	public void clearCache();
}
