/*
 * Holds one view's delegate menu settings: its view id, a visibility flag, the menu once built,
 * and a table from action id to command string.
 */
package com.ibm.debug.idebug.platform.ui;

import java.util.Hashtable;

public class DelegateMenuDescriptor
{
	protected String viewId = null ;

	/**
	 * Defaults to true; false makes showViewMenu return before creating or showing a menu.
	 */
	protected boolean visible = true ;

	protected DelegateMenu menu = null ;

	/**
	 * Null unless set; DelegateMenu then uses an empty table.
	 */
	protected Hashtable commands = null ;


	public DelegateMenuDescriptor(String id)
	{
		viewId = id ;
	}

	public DelegateMenuDescriptor()
	{
		super() ;

		viewId = null ;

		menu = null ;

		commands = null ;
	}

	public DelegateMenu getMenu()
	{
		return menu ;
	}

	public void setMenu(DelegateMenu value)
	{
		menu = value ;
	}

	public Hashtable getCommands()
	{
		return commands ;
	}

	public void setCommands(Hashtable value)
	{
		commands = value ;
	}

	public String getViewId()
	{
		return viewId ;
	}

	public void setViewId(String id)
	{
		viewId = id ;
	}

	public boolean isVisible()
	{
		return visible ;
	}

	public void setVisible(boolean visibility)
	{
		visible = visibility ;
	}

}
