// Stand-in for the IBM i RPG language support's IModelListener (outside code, not on any registry): a view of the RPG
// model (such as the outline) told when a parse begins and when its model is ready.
package com.ibm.etools.iseries.rpgle.ui;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IModelListener
{
	/** A parse of the source begins. */
	void beginParse();

	/**
	 * The parse controller has a new model.
	 * @param interimParse whether a final parse (that resolves external descriptions) follows
	 */
	void update(IProgressMonitor monitor, boolean interimParse);
}
