package com.ibm.debug.idebug.platform.ui.overrides;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IActionBars2;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;

/**
 * Override Manager for Workbench UI
 *
 */
public class WorkbenchOverrideManager {

	/**
	 * Each map goes from a target id to the list of its "view", "menu" or "perspective"
	 * configuration elements; an id appears only if at least one element names it.
	 */
	protected Hashtable _overriddenViews = new Hashtable();
	protected Hashtable _overriddenMenus = new Hashtable();
	protected Hashtable _overriddenPerspectives = new Hashtable();

	/**
	 * Built override objects keyed by their configuration element, so each element is constructed
	 * once and reused across calls and across views, menus or perspectives.
	 */
	protected Hashtable _overrides = new Hashtable();

	public WorkbenchOverrideManager() {
		// Group the override extension elements by kind and target id
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.debug.idebug.platform.overrides");
		if (elements == null) { return; }
		for (int i = 0; i < elements.length; i++) {
			IConfigurationElement element = elements[i];
			if (element != null) {
				if (element.getName().equals("view")) {
					String viewId = element.getAttribute("id");
					// Elements without an id are dropped; Hashtable also rejects null keys.
					if (viewId != null) {
						List overrides = (List)_overriddenViews.get(viewId);
						if (overrides == null) {
							overrides = new ArrayList();
							_overriddenViews.put(viewId, overrides);
						}
						overrides.add(element);
					}
				}  else if (element.getName().equals("menu")) {
					String menuId = element.getAttribute("id");
					if (menuId != null) {
						List overrides = (List)_overriddenMenus.get(menuId);
						if (overrides == null) {
							overrides = new ArrayList();
							_overriddenMenus.put(menuId, overrides);
						}
						overrides.add(element);
					}
				}  else if (element.getName().equals("perspective")) {
					String perspId = element.getAttribute("id");
					if (perspId != null) {
						List overrides = (List)_overriddenPerspectives.get(perspId);
						if (overrides == null) {
							overrides = new ArrayList();
							_overriddenPerspectives.put(perspId, overrides);
						}
						overrides.add(element);
					}
				}
			}
		}
	}

	/**
	 * Helper method to query the action bars to find an action with
	 * a given command identifier.
	 *
	 * @param view Workbench View
	 * @param commandId command identifier to search for
	 */
	public static ActionContributionItem findAction(IViewPart view, String commandId) {
		if (view == null || commandId == null) { return null; }

		// Get all of the action bars from the view
		IActionBars actionBars = view.getViewSite().getActionBars();
		if (actionBars == null) { return null; }

		// Search all of the action bars for the command id
		IContributionManager[] contributionManagers = new IContributionManager[] {
				actionBars.getToolBarManager(),
				actionBars.getMenuManager(),
				((actionBars instanceof IActionBars2)) ? ((IActionBars2)actionBars).getCoolBarManager() : null,
		};
		// The toolbar is searched first, then the menu, then the coolbar, and the first
		// ActionContributionItem found wins. A matching item of another type does not stop the
		// search.
		for (int i = 0; i < contributionManagers.length; i++) {
			IContributionManager cm = contributionManagers[i];
			if (cm == null) { continue; }
			IContributionItem item = cm.find(commandId);
			if (item != null &&
					(item instanceof ActionContributionItem)) {
				return (ActionContributionItem)item;
			}
		}
		return null;
	}

	/**
	 * Helper function to find all overridden submenu elements.
	 *
	 * @param menu Menu Manager object
	 * @return List of {@link IMenuManager} elements
	 */
	public ArrayList findOverriddenSubMenus(IMenuManager menu) {
		IContributionItem[] items = menu.getItems();
		// Null only when the menu reports no item array; an empty menu gives an empty list.
		if (items == null) { return null; }
		ArrayList overriddenSubMenus = new ArrayList();
		for (int i = 0; i < items.length; i++) {
			IContributionItem item = items[i];
			if (item == null) { continue; }
			// Make sure we get past any sub contributions
			while (item != null && (item instanceof SubContributionItem)) {
				item = ((SubContributionItem)item).getInnerItem();
			}
			if (item == null || !(item instanceof IMenuManager)) { continue; }
			IMenuManager submenu = (IMenuManager)item;
			if (hasOverrides(submenu)) {
				overriddenSubMenus.add(submenu);
			}
			// Recursively search any contributed sub contributions
			ArrayList subContributions = findOverriddenSubMenus(submenu);
			if (subContributions == null) { continue; }
			overriddenSubMenus.addAll(subContributions);
		}
		return overriddenSubMenus;
	}

	/**
	 * Helper method to query a Menu Manager to find an action to be overridden.
	 *
	 * @param menu Menu Manager object
	 * @param commandId Command id to search for
	 */
	public static ActionContributionItem findAction(IMenuManager menu, String commandId) {
		if (menu == null || commandId == null) { return null; }

		IContributionItem item = menu.find(commandId);
		if (item != null &&
				(item instanceof ActionContributionItem)) {
			return (ActionContributionItem)item;
		}
		return null;
	}

	/**
	 * Override a view object to display extension point changes
	 *
	 * @param viewRef
	 */
	public void override(IViewReference viewRef) {
		if (viewRef == null) { return; }

		// Passing false does not restore the view, so a view that has not been created yet gets
		// null here and no override is applied.
		override(viewRef.getView(false));
	}

	/**
	 * Override a view object to display extension point changes
	 *
	 * @param view
	 */
	public void override(IViewPart view) {
		if (view == null) { return; }

		// Walk through the overrides initialized during the extension pass
		String viewId = view.getViewSite().getId();
		if (viewId == null) { return; }

		Object overrides = _overriddenViews.get(viewId);
		if (overrides == null || !(overrides instanceof List)) { return; }
		List list = (List)overrides;
		// Every override registered for this id is applied, in the order the extension registry
		// returned the elements.
		for (Iterator i = list.iterator();i.hasNext();) {
			Object libObj = i.next();
			if (libObj == null || !(libObj instanceof IConfigurationElement)) { continue;}
			IConfigurationElement lib = (IConfigurationElement)libObj;
			Object override = null;
			// A constructor failure is swallowed and nothing is cached, so that element is retried
			// on every later call and skipped each time it fails.
			if ((override = _overrides.get(lib)) == null) {
				try {
					override = new ViewOverride(lib);
					_overrides.put(lib, override);
				} catch (Exception ex) {
				}
			}
			// Apply the override
			if (override instanceof IViewOverride) {
				((IViewOverride)override).applyOverride(view);
			}
		}
	}

	/**
	 * Override a menu object to display extension point changes
	 *
	 * @param menu
	 */
	public void override(IMenuManager menu) {
		if (menu == null) { return; }

		// Walk through the overrides initialized during the extension pass
		String menuId = menu.getId();
		if (menuId == null) { return; }

		Object overrides = _overriddenMenus.get(menuId);
		if (overrides == null || !(overrides instanceof List)) { return; }
		List list = (List)overrides;
		for (Iterator i = list.iterator();i.hasNext();) {
			Object libObj = i.next();
			if (libObj == null || !(libObj instanceof IConfigurationElement)) { continue;}
			IConfigurationElement lib = (IConfigurationElement)libObj;
			Object override = null;
			// Menu overrides share the same cache and failure handling as view overrides.
			if ((override = _overrides.get(lib)) == null) {
				try {
					override = new MenuOverride(lib);
					_overrides.put(lib, override);
				} catch (Exception ex) {
				}
			}
			// Apply the override
			if (override instanceof IMenuOverride) {
				((IMenuOverride)override).applyOverride(menu);
			}
		}
	}

	/**
	 * Override a perspective object to display extension point changes
	 *
	 * @param desc
	 */
	public void override(IPerspectiveDescriptor desc) {
		if (desc == null) { return; }

		// Walk through the overrides initialized during the extension pass
		String perspId = desc.getId();
		if (perspId == null) { return; }

		Object overrides = _overriddenPerspectives.get(perspId);
		if (overrides == null || !(overrides instanceof List)) { return; }
		List list = (List)overrides;
		for (Iterator i = list.iterator();i.hasNext();) {
			Object libObj = i.next();
			if (libObj == null || !(libObj instanceof IConfigurationElement)) { continue; }
			IConfigurationElement lib = (IConfigurationElement)libObj;
			Object override = null;
			if ((override = _overrides.get(lib)) == null) {
				try {
					override = new PerspectiveOverride(lib);
					_overrides.put(lib, override);
				} catch (Exception ex) {
				}
			}
			// Apply the override
			if (override instanceof IPerspectiveOverride) {
				((IPerspectiveOverride)override).applyOverride(desc);
			}
		}
	}

	/**
	 * Does this view require any overriding
	 *
	 * @param viewRef
	 */
	public boolean hasOverrides(IViewReference viewRef) {
		// Unlike override, this method does not accept a null reference.
		String viewId = viewRef.getId();
		if (viewId == null) { return false; }

		return _overriddenViews.containsKey(viewId);
	}

	/**
	 * Does this menu require any overriding
	 *
	 * @param menu
	 */
	public boolean hasOverrides(IMenuManager menu) {
		String menuId = menu.getId();
		// A menu without an id is never treated as overridden, so findOverriddenSubMenus skips it
		// but still searches its children.
		if (menuId == null) { return false; }

		return _overriddenMenus.containsKey(menuId);
	}


}
