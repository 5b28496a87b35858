/*
 * Maps view ids to DelegateMenuDescriptor objects, seeded at construction from
 * DelegateMenuExtensionReader.getDelegateMenus(). The builder looks descriptors up by view id and
 * stores new ones for unknown views; both set methods create an empty descriptor on first use,
 * then store a menu or a command table on it.
 */
package com.ibm.debug.idebug.platform.ui;

import com.ibm.debug.idebug.platform.DelegateMenuExtensionReader;

import java.util.Enumeration;
import java.util.Hashtable;

public class DelegateMenuRegistry
{
	protected Hashtable _registry = null ;

	public DelegateMenuRegistry()
	{
		_registry = new Hashtable() ;

		DelegateMenuDescriptor[] elements = DelegateMenuExtensionReader.getDelegateMenus() ;

		DelegateMenuDescriptor element = null ;

		if(elements == null) return ;

		for(int i=0; i<elements.length; i++)
		{
			element = elements[i] ;

			if(element != null)
			{
				// Hashtable rejects a null key, so a descriptor without a view id makes this
				// throw; a later descriptor with the same id replaces an earlier one.
				putDescriptor(element.getViewId(), element) ;
			}
		}
	}

	public DelegateMenuDescriptor getDescriptor(String viewId)
	{
		DelegateMenuDescriptor element = null ;

		try
		{
			// Hashtable.get throws on a null key; catching it makes a null id return null.
			element = (DelegateMenuDescriptor)_registry.get(viewId) ;
		}
		catch(NullPointerException e)
		{
			element = null ;
		}

		return element ;

	}


	public Enumeration getViewIds()
	{
		return _registry.keys() ;
	}

	public DelegateMenuDescriptor putDescriptor(String viewId, DelegateMenuDescriptor element)
	{
		return (DelegateMenuDescriptor)_registry.put(viewId, element) ;
	}

	public void set(String viewId, DelegateMenu menu)
	{
		DelegateMenuDescriptor element = getDescriptor(viewId) ;

		if(element == null)
		{
			// Made with the no-argument constructor, so its viewId stays null even though it is
			// stored under viewId.
			element = new DelegateMenuDescriptor() ;
			_registry.put(viewId, element) ;
		}

		element.setMenu(menu) ;
	}

	public void set(String viewId, Hashtable commands)
	{
		DelegateMenuDescriptor element = getDescriptor(viewId) ;

		if(element == null)
		{
			element = new DelegateMenuDescriptor() ;
			_registry.put(viewId, element) ;
		}

		element.setCommands(commands) ;
	}
}
