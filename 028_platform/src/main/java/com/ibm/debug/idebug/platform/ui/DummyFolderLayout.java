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
}
