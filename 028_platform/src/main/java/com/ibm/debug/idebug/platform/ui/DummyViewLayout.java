/*
 * Holds the view settings that a layout hands out. Closeable and moveable start true and can be
 * changed, while standalone stays false and the title stays shown, because nothing here sets them.
 */
package com.ibm.debug.idebug.platform.ui;

import org.eclipse.ui.IViewLayout;

public class DummyViewLayout
	implements IViewLayout
{
	protected	boolean				isCloseable			= true;
	protected	boolean				isMoveable			= true;
	protected	boolean				isStandalone 		= false; 
	protected	boolean				showTitle			= true; 
	
	protected DummyViewLayout()
	{

	}

	public boolean isCloseable() 
	{
		return isCloseable;
	}

	public void setCloseable(boolean closeable) 
	{
		isCloseable = closeable;
	}

	public boolean isMoveable() 
	{
		return isMoveable;
	}

	public void setMoveable(boolean moveable) 
	{
		isMoveable = moveable; 
	}

	public boolean isStandalone() 
	{
		return isStandalone;
	}
	
	public boolean getShowTitle()
	{
		return showTitle;
	}
}
