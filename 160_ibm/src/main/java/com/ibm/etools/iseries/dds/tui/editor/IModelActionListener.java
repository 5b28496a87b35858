package com.ibm.etools.iseries.dds.tui.editor;

/**
 * An editor told when an action that alters the model starts and ends, so the changes it makes
 * are handled as one.
 */
public interface IModelActionListener
{
	public void modelActionStarting();

	public void modelActionEnded();
}
