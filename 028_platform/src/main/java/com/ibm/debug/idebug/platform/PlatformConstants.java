package com.ibm.debug.idebug.platform;

/**
 * All kinds of constants for the platform UI.
 * 
 */
public class PlatformConstants {

	/**
	 * Prefix of many ids below; changing it renames those extension points and actions as well.
	 */
	public static final String ID_PLUGIN = "com.ibm.debug.idebug.platform";//$NON-NLS-1$

	/**
	 * Must match the package and class name of the message bundle, or its messages cannot be
	 * loaded.
	 */
	public static final String RESOURCE_BUNDLE_BASE_NAME = "com.ibm.debug.idebug.platform.PlatformPluginMessages";//$NON-NLS-1$

	/**
	 * Gives "com.ibm.debug.idebug.platform.CompiledDebugPerspective".
	 */
	public static final String ID_PERSPECTIVE_DEBUG = ID_PLUGIN + ".CompiledDebugPerspective";//$NON-NLS-1$

	/**
	 * Menu ids must match the ids used by menu contributions, including the unprefixed "help".
	 */
	public static final String ID_MENU_FILE = "menu.file";//$NON-NLS-1$

	public static final String ID_MENU_VIEW = "menu.view";//$NON-NLS-1$

	public static final String ID_MENU_WINDOW = "menu.window";//$NON-NLS-1$

	public static final String ID_MENU_HELP = "help";//$NON-NLS-1$

	/**
	 * Derived: "menu.file.new" and "menu.file.saved".
	 */
	public static final String ID_MENU_FILE_NEW = ID_MENU_FILE + ".new";//$NON-NLS-1$

	public static final String ID_MENU_FILE_SAVED = ID_MENU_FILE + ".saved";//$NON-NLS-1$

	/**
	 * Ids for the delegate menu and its bar groups; contributions refer to these exact strings.
	 */
	public static final String ID_DELEGATE_MENU = "delegate.menu";//$NON-NLS-1$

	public static final String ID_MENUGROUP_DELEGATE_MENU_BAR = "menuBar";//$NON-NLS-1$

	public static final String ID_MENUGROUP_DELEGATE_TOOL_BAR = "toolBar";//$NON-NLS-1$

	public static final String ID_MENUGROUP_DELEGATE_COOL_BAR = "coolBar";//$NON-NLS-1$

	/**
	 * Prefix for the ids of delegate actions.
	 */
	public static final String ID_DELEGATE_ACTION_PREFIX = "delegate.action";//$NON-NLS-1$

	/**
	 * Separator for the start of a group of menu items.
	 * this is a marker so that other groups can be inserted
	 * around this marker in a plugin.xml file.
	 */
	public static final String ID_MENUGROUP_START = "menu.group.start";//$NON-NLS-1$

	/**
	 * Group where plugins add in things.
	 */
	public static final String ID_MENUGROUP_ADDITIONS = "additions";//$NON-NLS-1$

	/**
	 * Separator for the end of a group of menu items.
	 * this is a marker so that other groups can be inserted
	 * around this marker in a plugin.xml file.
	 */
	public static final String ID_MENUGROUP_END = "menu.group.end";//$NON-NLS-1$

	/**
	 * Group markers bounding the delegate menus, in the same way as the start and end markers
	 * above.
	 */
	public static final String ID_MENUGROUP_DELEGATEMENUS_START = "menu.group.delegate.menus.start";//$NON-NLS-1$

	public static final String ID_MENUGROUP_DELEGATEMENUS_END = "menu.group.delegate.menus.end";//$NON-NLS-1$

	/**
	 * Example: the file prefix gives "com.ibm.debug.idebug.platform.file." followed by a
	 * configuration id.
	 */
	public static final String ID_FILE_CONFIGURATION_ID_PREFIX = ID_PLUGIN + ".file.";//$NON-NLS-1$

	public static final String ID_WINDOW_CONFIGURATION_ID_PREFIX = ID_PLUGIN + ".window.";//$NON-NLS-1$

	public static final String ID_HELP_CONFIGURATION_ID_PREFIX = ID_PLUGIN + ".help.";//$NON-NLS-1$

	/**
	 * Action ids built on the plugin id, so they follow any change to it.
	 */
	public static final String ID_ACTION_SWITCH_VIEW = ID_PLUGIN + ".ui.SwitchViewAction";//$NON-NLS-1$

	public static final String ID_ACTION_SHOW_SAVED_LAUNCH_MENU_ITEM = ID_PLUGIN + ".ShowSavedLaunchMenuItemAction";//$NON-NLS-1$

	/**
	 * Folder ids used to place views in the perspective layout.
	 */
	public static final String ID_FOLDERLAYOUT_TOP_LEFT = "folder.top.left";//$NON-NLS-1$

	public static final String ID_FOLDERLAYOUT_TOP_RIGHT = "folder.top.right";//$NON-NLS-1$

	public static final String ID_FOLDERLAYOUT_BOTTOM_RIGHT = "folder.bottom.right";//$NON-NLS-1$

	public static final String ID_FOLDERLAYOUT_BOTTOM_LEFT = "folder.bottom.left";//$NON-NLS-1$

	/**
	 * These ids repeat the plugin id as a literal, so unlike the derived ids they do not follow a
	 * change to ID_PLUGIN.
	 */
	public static final String ID_LAUNCHGROUP_IDEBUG = "com.ibm.debug.idebug.platform.IDebugLaunchGroup"; //$NON-NLS-1$

	public static final String ID_ACTIONSET_BASE = "com.ibm.debug.idebug.platform.BaseActionSet"; //$NON-NLS-1$

	/**
	 * Attribute value compared against to read a boolean setting.
	 */
	public static final String ATTRIB_VALUE_TRUE = "true";//$NON-NLS-1$

	/**
	 * The name of the user properties file.
	 */
	public static final String USER_PROPERTIES_FILE_NAME = "user.properties"; //$NON-NLS-1$

	/**
	 * The name of the directory used to extend or overwrite configuration
	 * elements.
	 */
	public static final String USER_CONFIGURATION_DIR_NAME = "configuration"; //$NON-NLS-1$

	/**
	 * Directory name used for the profile inside the user's directory.
	 */
	public static final String USER_PROFILE_DIR_NAME = "profile"; //$NON-NLS-1$

	/**
	 * The name of the user's IDebug directory.
	 */
	public static final String USER_DIR_NAME = ".idebug"; //$NON-NLS-1$

	/**
	 * The view context menus extension point.
	 */
	public interface DELEGATEMENUS {
		/**
		 * ID = com.ibm.debug.idebug.platform.viewContextMenus
		 */
		public static final String ID = ID_PLUGIN + ".viewContextMenus";//$NON-NLS-1$

		/**
		 * Element and attribute names inside the view context menus extension.
		 */
		public interface DELEGATEMENU {
			/**
			 * NAME = viewContextMenu
			 */
			public static final String NAME = "viewContextMenu";//$NON-NLS-1$

			/**
			 * ID = id
			 */
			public static final String ID = "id";//$NON-NLS-1$

			/**
			 * HIDDEN = visible
			 */
			public static final String HIDDEN = "visible";//$NON-NLS-1$
		}

		/**
		 * Element mapping a command id to an action id.
		 */
		public interface COMMANDREGISTRATION {
			/**
			 * NAME = commandRegistration
			 */
			public static final String NAME = "commandRegistration";//$NON-NLS-1$

			/**
			 * COMMANDID = commandId
			 */
			public static final String COMMANDID = "commandId";//$NON-NLS-1$

			/**
			 * ACTIONID = actionId
			 */
			public static final String ACTIONID = "actionId";//$NON-NLS-1$
		}
	}

	/**
	 * The platform perspectives extension point.
	 */
	public interface PLATFORM_PERSPECTIVES {
		/**
		 * ID = com.ibm.debug.idebug.platform.perspectives <br>
		 */
		public static final String ID = ID_PLUGIN + ".perspectives";//$NON-NLS-1$

		/**
		 * NAME = perspective <br>
		 */
		public static final String NAME = "perspective";//$NON-NLS-1$

		/**
		 * PERSPECTIVE = perspectiveId <br>
		 */
		public static final String PERSPECTIVE = "perspectiveId";//$NON-NLS-1$

		/**
		 * COMMAND = definitionId <br>
		 */
		public static final String COMMAND = "definitionId";//$NON-NLS-1$
	}

	/**
	 * The platform advisors extension point.
	 */
	public interface PLATFORM_ADVISERS {
		/**
		 * ID = com.ibm.debug.idebug.platform.advisors <br>
		 */
		public static final String ID = ID_PLUGIN + ".advisors";//$NON-NLS-1$

		/**
		 * CLASS = class <br>
		 */
		public static final String CLASS = "class";//$NON-NLS-1$
	}

	/**
	 * The preferences extension point.
	 */
	public interface PREFERENCE {
		/**
		 * NAME = preference. <br>
		 */
		public static final String NAME = "preference";//$NON-NLS-1$

		/**
		 * ID = com.ibm.debug.idebug.platform.preferences <br>
		 */
		public static final String ID = ID_PLUGIN + ".preferences";//$NON-NLS-1$

		/**
		 * PAGE = preferencePage <br>
		 */
		public static final String PAGE = "preferencePage";//$NON-NLS-1$
	}

	/**
	 * The overrides extension point.
	 */
	public interface OVERRIDES {
		/**
		 * NAME = overrides. <br>
		 */
		public static final String NAME = "overrides";//$NON-NLS-1$

		/**
		 * ID = com.ibm.debug.idebug.platform.overrides <br>
		 */
		public static final String ID = ID_PLUGIN + ".overrides";//$NON-NLS-1$

		/**
		 * Attributes for an action override; the icon and text attributes replace the contributed
		 * values.
		 */
		public interface ACTION {
			/**
			 * NAME = action
			 */
			public static final String NAME = "action";//$NON-NLS-1$

			/**
			 * ID = id
			 */
			public static final String ID = "id";//$NON-NLS-1$

			/**
			 * HIDDEN = hidden
			 */
			public static final String HIDDEN = "hidden";//$NON-NLS-1$

			/**
			 * HOVERICON = hoverIcon
			 */
			public static final String HOVERICON = "hoverIcon";//$NON-NLS-1$

			/**
			 * DISABLEDICON = disabledIcon
			 */
			public static final String DISABLEDICON = "disabledIcon";//$NON-NLS-1$

			/**
			 * ICON = icon
			 */
			public static final String ICON = "icon";//$NON-NLS-1$

			/**
			 * DESCRIPTION = description
			 */
			public static final String DESCRIPTION = "description";//$NON-NLS-1$

			/**
			 * TOOLTIP = tooltip
			 */
			public static final String TOOLTIP = "tooltip";//$NON-NLS-1$

			/**
			 * LABEL = label
			 */
			public static final String LABEL = "label";//$NON-NLS-1$
		}

		/**
		 * Attributes for a view override, including hiding its show-view action.
		 */
		public interface VIEW {
			/**
			 * NAME = view
			 */
			public static final String NAME = "view";//$NON-NLS-1$

			/**
			 * ID = id
			 */
			public static final String ID = "id";//$NON-NLS-1$

			/**
			 * HIDDEN = hidden
			 */
			public static final String HIDDEN = "hidden";//$NON-NLS-1$

			/**
			 * SHOWVIEWHIDDEN = hideShowViewAction
			 */
			public static final String SHOWVIEWHIDDEN = "hideShowViewAction";//$NON-NLS-1$
		}

		/**
		 * Attributes for an action set override.
		 */
		public interface ACTIONSET {
			/**
			 * NAME = actionSet
			 */
			public static final String NAME = "actionSet";//$NON-NLS-1$

			/**
			 * ID = id
			 */
			public static final String ID = "id";//$NON-NLS-1$

			/**
			 * HIDDEN = hidden
			 */
			public static final String HIDDEN = "hidden";//$NON-NLS-1$
		}

		/**
		 * Attributes for a menu override.
		 */
		public interface MENU {
			/**
			 * NAME = menu
			 */
			public static final String NAME = "menu";//$NON-NLS-1$

			/**
			 * ID = id
			 */
			public static final String ID = "id";//$NON-NLS-1$

			/**
			 * HIDDEN = hidden
			 */
			public static final String HIDDEN = "hidden";//$NON-NLS-1$
		}

		/**
		 * Names a perspective in the overrides extension by id.
		 */
		public interface PERSPECTIVE {
			/**
			 * NAME = perspective
			 */
			public static final String NAME = "perspective";//$NON-NLS-1$

			/**
			 * ID = id
			 */
			public static final String ID = "id";//$NON-NLS-1$
		}
	}

	/**
	 * The supported extensions to "org.eclipse.ui.perspectiveExtensions"
	 */
	public interface PERSPECTIVE_EXTENSIONS {
		/**
		 * ID = org.eclipse.ui.perspectiveExtensions <br>
		 */
		public static final String ID = "org.eclipse.ui.perspectiveExtensions";//$NON-NLS-1$

		/**
		 * NAME = perspectiveExtension <br>
		 */
		public static final String NAME = "perspectiveExtension";//$NON-NLS-1$

		/**
		 * TARGET_ID = targetID <br>
		 */
		public static final String TARGET_ID = "targetID";//$NON-NLS-1$

		/**
		 * View entries inside a perspective extension, identified by id.
		 */
		public interface VIEW {
			/**
			 * NAME = view
			 */
			public static final String NAME = "view";//$NON-NLS-1$

			/**
			 * ID = id
			 */
			public static final String ID = "id";//$NON-NLS-1$
		}
	}

	/**
	 * The supported extensions to "org.eclipse.ui.perspectives"
	 */
	public interface PERSPECTIVES {
		/**
		 * ID = org.eclipse.ui.perspectives <br>
		 */
		public static final String ID = "org.eclipse.ui.perspectives";//$NON-NLS-1$

		/**
		 * NAME = perspective <br>
		 */
		public static final String NAME = "perspective";//$NON-NLS-1$

		/**
		 * PERSPECTIVE = id <br>
		 */
		public static final String PERSPECTIVE = "id";//$NON-NLS-1$

		/**
		 * CLASS = class <br>
		 */
		public static final String CLASS = "class";//$NON-NLS-1$
	}

	/**
	 * The launch configurations extension point.
	 */
	public interface LAUNCH_CONFIGURATIONS {
		/**
		 * ID = com.ibm.debug.idebug.platform.launchConfigurations
		 */
		public static final String ID = "com.ibm.debug.idebug.platform.launchConfigurations";//$NON-NLS-1$

		/**
		 * TYPE = type
		 */
		public static final String TYPE = "type";//$NON-NLS-1$

		/**
		 * DEFINITION_ID = definitionId
		 */
		public static final String DEFINITION_ID = "definitionId";//$NON-NLS-1$
	}

	/**
	 * The identifier of the extension point which contributes overriding
	 * small icons and large icons for launch configuration types.
	 */
	public interface LAUNCH_CONFIGURATION_TYPE_IMAGES {
		/**
		 * ID = org.eclipse.debug.ui.launchConfigurationTypeImages
		 */
		public static final String ID = "org.eclipse.debug.ui.launchConfigurationTypeImages";//$NON-NLS-1$

		/**
		 * ICON = icon
		 */
		public static final String ICON = "icon";//$NON-NLS-1$

		/**
		 * TYPE = type
		 */
		public static final String TYPE = "type";//$NON-NLS-1$

		/**
		 * CONFIG_TYPE_ID = configTypeID
		 */
		public static final String CONFIG_TYPE_ID = "configTypeID";//$NON-NLS-1$
	}

	/**
	 * The constants related to the user preferences.
	 */
	public interface Preferences {
		/**
		 * Flag that indicates whether or not to suppress
		 * the "Select Profile Location Dialog" dialog.
		 */
		public static final String SUPPRESS_PROFILE_SELECTION_DIALOG = "suppress.profile.selection.dialog"; //$NON-NLS-1$

		/**
		 * The number of locations that will be remembered for reuse in the retained profile list.
		 */
		public static final String RECENT_PROFILE_LOCATION_LIST_SIZE = "recent.profile.location.list.size"; //$NON-NLS-1$

		/**
		 * The list of remembered IDebug profile locations.
		 */
		public static final String RECENT_PROFILE_LOCATIONS = "recent.profile.locations"; //$NON-NLS-1$

		/**
		 * The currently used IDebug profile location. This stored property is related to the
		 * {@link #RECENT_PROFILE_LOCATIONS} list property.
		 */
		public static final String RECENT_PROFILE_LOCATION = "recent.profile.location"; //$NON-NLS-1$

		/**
		 * Flag that indicates whether or not to suppress the "Exit Confirmation" dialog.
		 */
		public static final String SUPPRESS_EXIT_CONFIRMATION_DIALOG = "suppress.exit.confirmation.dialog"; //$NON-NLS-1$
	}
}
