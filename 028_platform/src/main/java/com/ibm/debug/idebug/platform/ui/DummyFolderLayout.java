package com.ibm.debug.idebug.platform.ui;

import java.util.ArrayList;

import org.eclipse.ui.IFolderLayout;

/**
 * Records view and placeholder ids in one list, in call order, with no difference between them.
 */
public class DummyFolderLayout implements IFolderLayout
{
	protected ArrayList views = null ;

	protected DummyFolderLayout()
	{
		views = new ArrayList() ;
	}

	public void addView(String viewId)
	{
		views.add(viewId) ;
	}

	public void addPlaceholder(String viewId)
	{
		views.add(viewId) ;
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
