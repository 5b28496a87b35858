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
}
