/*
 * Reads one "action" configuration element and applies it to a single action contribution found in
 * a view or in a menu, so it serves as both a view override and a menu override. Both entry points
 * look the item up by the element's id through WorkbenchOverrideManager and pass it to the
 * item-level method. That method either removes the item from its parent or copies any label,
 * tooltip, description and icon attributes onto the item's action. Attributes are read again from
 * the stored element each time an override is applied.
 */
package com.ibm.debug.idebug.platform.ui.overrides;

import com.ibm.debug.idebug.platform.PlatformPlugin;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IViewPart;

public class ActionOverride implements IViewOverride, IMenuOverride
{
	/**
	 * Kept so that applyOverride can read the attributes and the declaring extension's namespace
	 * later.
	 */
	protected IConfigurationElement _override = null;
	protected String _id = null;
	protected boolean _isHidden = false;
	
	/**
	 * Rejects a null element, an element not named "action" and an element without an id, so a
	 * constructed instance always has a non-null _id.
	 */
	public ActionOverride(IConfigurationElement override) throws IllegalArgumentException
	{
		if (override == null)
		{
			throw new IllegalArgumentException();
		}
		_override = override;
		
		if (!override.getName().equals("action")) //$NON-NLS-1$
		{
			throw new IllegalArgumentException();
		}
		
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
			// The check ignores case: "TRUE" gives true, while "yes" or "1" gives false.
			_isHidden = hidden.toLowerCase().equals("true"); //$NON-NLS-1$
		}
	}
	
	public void applyOverride(IViewPart view)
	{
		ActionContributionItem actionItem = WorkbenchOverrideManager.findAction(view, _id);
		if (actionItem == null)
		{
			return;
		}
		applyOverride(actionItem);		
	}
	
	public void applyOverride(IMenuManager menu)
	{
		ActionContributionItem actionItem = WorkbenchOverrideManager.findAction(menu, _id);
		if (actionItem == null)
		{
			return;
		}
		applyOverride(actionItem);
	}
	
	public void applyOverride(ActionContributionItem actionItem)
	{
		if (actionItem == null)
		{
			return;
		}
		
		// Hiding takes priority: the item is removed from its parent and no attribute is applied.
		// An item with no parent is left untouched.
		if (_isHidden)
		{
			IContributionManager manager = actionItem.getParent();
			if (manager == null)
			{
				return;
			}
			manager.remove(actionItem);
			// Non-forced update so that the parent refreshes without the removed item.
			manager.update(false);
			return;
		}
		
		IAction action = actionItem.getAction();
		if (action == null)
		{
			return;
		}
		
		// Icon paths are resolved against the namespace of the extension that declared this
		// override.
		String namespace = _override.getDeclaringExtension().getNamespace();
		
		String attribute = null;
		
		// Each attribute is optional; an absent attribute leaves the action's current value
		// unchanged.
		attribute = _override.getAttribute("label"); //$NON-NLS-1$
		if (attribute != null)
		{
			action.setText(attribute);
		}
		
		attribute = _override.getAttribute("icon"); //$NON-NLS-1$
		if (attribute != null)
		{
			// If the image cannot be resolved, the action keeps its current icon.
			ImageDescriptor image = PlatformPlugin.getImageDescriptor(namespace, attribute);			
			if (image != null)
			{
				action.setImageDescriptor(image);
			}
		}
		
		attribute = _override.getAttribute("tooltip"); //$NON-NLS-1$
		if (attribute != null)
		{
			action.setToolTipText(attribute);
		}
		
		attribute = _override.getAttribute("hoverIcon"); //$NON-NLS-1$
		if (attribute != null)
		{
			ImageDescriptor image = PlatformPlugin.getImageDescriptor(namespace, attribute);			
			if (image != null)
			{
				action.setHoverImageDescriptor(image);
			}
		}
		
		attribute = _override.getAttribute("description"); //$NON-NLS-1$
		if (attribute != null)
		{
			action.setDescription(attribute);
		}
		
		attribute = _override.getAttribute("disabledIcon"); //$NON-NLS-1$
		if (attribute != null)
		{
			ImageDescriptor image = PlatformPlugin.getImageDescriptor(namespace, attribute);			
			if (image != null)
			{
				action.setDisabledImageDescriptor(image);
			}
		}
	}
}
