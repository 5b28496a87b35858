package com.ibm.etools.iseries.edit.language.model;

import com.ibm.lpex.core.LpexView;

/**
 * interface for different editor's Rename Variables implementation
 */
public interface IRenameSupport {
	/**
	 * @param view - LpexView (H,D,I,C) specs or App. field view
	 * @return true if applicable
	 */
	public boolean isAvailable(LpexView view);
	
	/**
	 * Execute rename variables
	 * @param view
	 * @param current	input if we want to specify the beginning cell
	 */
	public void execute(LpexView view, String current);
}
