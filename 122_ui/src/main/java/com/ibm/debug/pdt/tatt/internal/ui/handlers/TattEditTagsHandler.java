/*
 * Supplies the tag-specific steps of a test edit handler. Only pages implementing
 * ITattTestTagEditSupported qualify, editing is passed to the page's editTags, and afterwards the
 * result adapter receives the test's tags.
 */
package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEvent;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.CCResultEventManager;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;
import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;

public class TattEditTagsHandler extends AbstractTattTestEditHandler 
{
	public TattEditTagsHandler()
	{
		super();
	}

	/**
	 * Is the page supported
	 * @param page
	 * @return
	 */
	protected boolean isPageSupported(Object page)
	{
		return ( page instanceof ITattTestTagEditSupported );
	}
	
	/**
	 * Update the result
	 * @param adapter
	 * @param test
	 */
	protected void updateResult(IResultAdapter adapter, ITattTest test)
	{
		if( adapter != null )
		{
			adapter.setTags(test.getTags());
			
			// A LOCATION_STATUS_CHANGED event for the adapter's result location tells listeners
			// that it changed. With a null adapter nothing is updated or fired.
			CCResultEvent e = new CCResultEvent(adapter.getResultLocation(), CCResultEvent.LOCATION_STATUS_CHANGED);
			CCResultEventManager.getDefault().fireResultLocationEvent(e);
		}
	}

	/**
	 * Edit the tags
	 * @param page
	 * @param test
	 */
	protected void doEdit(Object page, ITattTest test)
	{
		ITattTestTagEditSupported tagPage = (ITattTestTagEditSupported)page;
		tagPage.editTags(test);
	}
}
