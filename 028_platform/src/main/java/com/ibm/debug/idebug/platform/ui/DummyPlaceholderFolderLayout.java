package com.ibm.debug.idebug.platform.ui;

import java.util.ArrayList;

import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * Holds placeholder ids as given; the page layout drops nulls and duplicates when merging.
 */
public class DummyPlaceholderFolderLayout
	implements IPlaceholderFolderLayout
{
	protected 	ArrayList	views		= null;

	protected DummyPlaceholderFolderLayout() 
	{
		views = new ArrayList();
	}

	public void addPlaceholder(String viewId) 
	{
		views.add(viewId);
	}

	/**
	 * Folder properties are kept so that a factory reading back what it set gets its value.
	 */
	protected java.util.Hashtable properties = new java.util.Hashtable();

	public String getProperty(String id)
	{
		return id == null ? null : (String)properties.get(id);
	}

	public void setProperty(String id, String value)
	{
		if (id == null)
			return;
		if (value == null)
			properties.remove(id);
		else
			properties.put(id, value);
	}
}
