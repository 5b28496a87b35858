/*
 * Plugin class for the UI utilities bundle: start stores the running instance in a static field
 * that getDefault returns, and stop clears it, so getDefault yields null before start and after
 * stop. When the image registry is first requested, AbstractUIPlugin calls
 * initializeImageRegistry, which loads icons from this bundle under their ITattImageConstants path
 * strings.
 */
package com.ibm.debug.pdt.tatt.internal.ui.utils;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class TattUIUtilsPlugin extends AbstractUIPlugin {
	
	private static TattUIUtilsPlugin plugin;
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.tatt.ui.utils";
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Published only after super.start succeeds, so getDefault never hands out an instance
		// whose bundle failed to start.
		plugin = this; 
	}
	
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so callers stop getting an instance that is shutting down.
		plugin = null;
		super.stop(context);
	}
	
	/**
	 * Get the singleton instance.
	 *
	 * @return the singleton plugin instance
	 */
	public static TattUIUtilsPlugin getDefault() {
		return plugin;
	}


	private void addImage(ImageRegistry reg, String iconPath) {
		// The path doubles as the registry key; ImageRegistry.put rejects a key that is already
		// present, so each path may be registered only once.
		reg.put(iconPath, imageDescriptorFromPlugin(PLUGIN_ID, iconPath));
	}

	/**
	 * Initialize the image registry by declaring all of the required graphics.
	 */
	protected void initializeImageRegistry(ImageRegistry reg) {
		addImage(reg, ITattImageConstants.TARGET_BIG_ICON);
		addImage(reg, ITattImageConstants.TARGET_SMALL_ICON);
		addImage(reg, ITattImageConstants.NOTE_ICON);
		addImage(reg, ITattImageConstants.SEARCH_ICON);
		addImage(reg, ITattImageConstants.FUNCTION_ICON);
		addImage(reg, ITattImageConstants.FILE_ICON);
		addImage(reg, ITattImageConstants.CPP_FILE_ICON);
		addImage(reg, ITattImageConstants.C_FILE_ICON);
		addImage(reg, ITattImageConstants.HPP_FILE_ICON);
		addImage(reg, ITattImageConstants.H_FILE_ICON);
		addImage(reg, ITattImageConstants.COBOL_FILE_ICON);
		addImage(reg, ITattImageConstants.PLX_FILE_ICON);
		addImage(reg, ITattImageConstants.PLI_FILE_ICON);
		addImage(reg, ITattImageConstants.TEST_ICON);
		addImage(reg, ITattImageConstants.FILTER_ICON);
		addImage(reg, ITattImageConstants.EXPAND_ICON);
		addImage(reg, ITattImageConstants.COLLAPSE_ICON);
		addImage(reg, ITattImageConstants.EMPTY_ICON);
		addImage(reg, ITattImageConstants.ERROR_OVERLAY_ICON);
		addImage(reg, ITattImageConstants.WARNING_OVERLAY_ICON);
		addImage(reg, ITattImageConstants.INFO_OVERLAY_ICON);
		addImage(reg, ITattImageConstants.HELP_ICON);
		addImage(reg, ITattImageConstants.TARGET_EDITOR_ICON);
		addImage(reg, ITattImageConstants.BASELINE_OVERLAY_ICON);
		addImage(reg, ITattImageConstants.BASELINE_ICON);
		addImage(reg, ITattImageConstants.COVERAGE_RESULTS_ICON);
		addImage(reg, ITattImageConstants.STATE_PASSED);
		addImage(reg, ITattImageConstants.STATE_FAILED);
	}
	
}
