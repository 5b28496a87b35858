package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.tui.ui.editors.TuiContextMenuProvider;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * <p>DesignPageContextMenuProvider is an abstract partial implementation 
 * for creating a context menu
 * shown in the editor when the context menu is invoked.
 *
 */
public abstract class DesignPageContextMenuProvider extends
	TuiContextMenuProvider {

	public static final String copyright =
		"(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected ActionRegistry _actionRegistry = null;
	/**
	 * This stays false until a subclass calls setReadOnly.
	 */
	protected boolean _bReadOnly = false;

	/**
	 * DesignPageContextMenuProvider constructor.
	 * @param viewer                   The graphical viewer.
	 * @param actionRegistry           A registry of active actions.
	 */
	public DesignPageContextMenuProvider(EditPartViewer viewer,
		ActionRegistry actionRegistry) {
		super(viewer, actionRegistry);
		// The registry is also stored here so that getActionRegistry returns the one given to the
		// constructor.
		this.setActionRegistry(actionRegistry);
	}

	/**
	 * Only menu providers of this kind and graphical viewers are registered as listeners.
	 */
	public void addMenuListener(IMenuListener listener) {
		// Listeners of any other type are ignored without notice.
		if (listener instanceof DesignPageContextMenuProvider
			|| listener instanceof GraphicalViewer) {
			super.addMenuListener(listener);
		}
	}

	/**
	 * Add actions to the context menu after determining the contents of the current selection.
	 * @param menu The context menu manager to contain the actions.
	 */
	public abstract void buildContextMenu(IMenuManager menu);

	protected ActionRegistry getActionRegistry() {
		return _actionRegistry;
	}

	protected boolean isReadOnly() {
		return _bReadOnly;
	}

	protected void setActionRegistry(ActionRegistry actionRegistry) {
		_actionRegistry = actionRegistry;
	}

	protected void setReadOnly(boolean bReadOnly) {
		_bReadOnly = bReadOnly;
	}

}
