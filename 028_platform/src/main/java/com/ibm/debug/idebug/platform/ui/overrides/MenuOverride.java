/*
 * Reads a "menu" element and its "action" children. When applied, it either hides the matched menu
 * or passes the menu to each child action override. Children are parsed once, in the constructor.
 * A child whose element is invalid is dropped without error, so only well-formed actions are kept.
 */
package com.ibm.debug.idebug.platform.ui.overrides;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.SubMenuManager;

public class MenuOverride implements IMenuOverride
{
	protected IConfigurationElement _override = null;
	protected String _id = null;
	protected IMenuOverride[] _overrides = new IMenuOverride[0];
	private boolean _isHidden		= false;
	
	public MenuOverride(IConfigurationElement override) throws IllegalArgumentException
	{
		if ((override == null) || !override.getName().equals("menu")) //$NON-NLS-1$
		{
			throw new IllegalArgumentException();
		}
		_override = override;
		_id = override.getAttribute("id"); //$NON-NLS-1$
		if (_id == null)
		{
			throw new IllegalArgumentException();
		}
		String hidden = override.getAttribute("hidden"); //$NON-NLS-1$
		if (hidden == null)
		{
			_isHidden = false;
		}
		else
		{
			_isHidden = hidden.toLowerCase().equals("true"); //$NON-NLS-1$
		}

		// Only children named "action" become overrides; children with other names are ignored.
		IConfigurationElement[] children = _override.getChildren();
		ArrayList overrides = new ArrayList();
		for (int i = 0; i < children.length; i++)
		{
			IConfigurationElement child = children[i];
			if (child == null)
			{
				continue;
			}
			if (child.getName().equals("action")) //$NON-NLS-1$
			{
				try
				{
					ActionOverride action = new ActionOverride(child);
					overrides.add(action);
				}
				catch (Exception e)
				{
					
				}
			}
		}
		// toArray returns an array sized to the list; the empty initial array supplies the element
		// type.
		_overrides = (IMenuOverride[])overrides.toArray(_overrides);
	}
	
	public void applyOverride(IMenuManager menu)
	{
		if (menu == null)
		{
			return;
		}
		
		// A hidden menu is made invisible and removed from its parent, and its action overrides
		// are not applied.
		if (_isHidden)
		{
			menu.setVisible(false);
			menu.markDirty();
			
			IContributionManager manager = null;
			// Only MenuManager and SubMenuManager give a parent here. For any other kind, the menu
			// stays in place but is invisible.
			if (menu instanceof MenuManager)
			{
				manager = ((MenuManager)menu).getParent();
			}
			else if (menu instanceof SubMenuManager)
			{
				manager = ((SubMenuManager)menu).getParent();
			}
			
			if (manager == null)
			{
				return;
			}
			
			manager.remove(menu);
			manager.markDirty();
			manager.update(false);
			return;
		}
		
		// The same menu is handed to every action override, and each one locates its own item by
		// id.
		for (int i = 0; i < _overrides.length; i++)
		{
			IMenuOverride override = _overrides[i];
			if (override == null)
			{
				continue;
			}
			override.applyOverride(menu);
		}
	}
}
