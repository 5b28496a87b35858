package com.ibm.etools.iseries.rse.internal.objects.ui;

import org.eclipse.rse.ui.view.AbstractSystemViewAdapter;

/**
 * The base of the Remote Systems view adapters of QSYS objects (libraries, objects, members): what the views
 * show of them and what a double-click on them does.
 */
public abstract class AbstractSystemViewQSYSObjectAdapter extends AbstractSystemViewAdapter
{
}
