package com.ibm.etools.iseries.remotebuild;

import org.eclipse.swt.widgets.Shell;

/**
 * BuildStyleConfiguration encapsulates a set of configuration options for a particular
 * design of BuildStyle. Specifically, this deals with setting/querying the
 * configuration of a design, and setting the persisted default configuration.
 */
public abstract class BuildStyleConfiguration implements IBuildStyleConfiguration
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Null until setStyle is called. BuildStyle.getDefaultConfiguration sets it before loading
	 * defaults, so configurations made there always have their style during loadDefaults.
	 */
	private IBuildStyle style;

	/**
	 * @see IBuildStyleConfiguration#setStyle(IBuildStyle)
	 */
	public final void setStyle(IBuildStyle style)
	{
		this.style = style;
	}

	/**
	 * @see IBuildStyleConfiguration#getStyle()
	 */
	public final IBuildStyle getStyle()
	{
		return style;
	}

	/**
	 * The implementation is style-specific.
	 * @see IBuildStyleConfiguration#isComplete()
	 */
	public abstract boolean isComplete();

	/**
	 * The implementation is style-specific.
	 * @see IBuildStyleConfiguration#configure(Shell, boolean)
	 */
	public abstract void configure(Shell parent, boolean allowEdit);

	/**
	 * The implementation is style-specific.
	 * @see IBuildStyleConfiguration#saveTo(RBProject)
	 */
	public abstract void saveTo(RBProject project);

	/**
	 * The implementation is style-specific.
	 * @see IBuildStyleConfiguration#loadFrom(RBProject)
	 */
	public abstract void loadFrom(RBProject project);

	/**
	 * The implementation is style-specific.
	 * @see IBuildStyleConfiguration#saveDefaults()
	 */
	public abstract void saveDefaults();

	/**
	 * The implementation is style-specific.
	 * @see IBuildStyleConfiguration#loadDefaults()
	 */
	public abstract void loadDefaults();
}
