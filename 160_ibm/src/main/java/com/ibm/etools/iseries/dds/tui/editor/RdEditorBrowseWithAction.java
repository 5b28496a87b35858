/*
 * Reuses the Report Designer open action, but places it in the browse-with menu group and opens
 * each member read-only.
 */
package com.ibm.etools.iseries.dds.tui.editor;

public class RdEditorBrowseWithAction extends RdEditorOpenWithAction {

	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";

	/**
	 * Constructor for RdEditorBrowseWithAction.
	 */
	public RdEditorBrowseWithAction() {
		super();
		setContextMenuGroup("group.browsewith"); //$NON-NLS-1$
	}

	/**
	 * @see com.ibm.etools.iseries.dds.tui.editor.RdEditorOpenWithAction#openAsReadOnly()
	 */
	protected boolean openAsReadOnly() {
		return true;
	}
}
