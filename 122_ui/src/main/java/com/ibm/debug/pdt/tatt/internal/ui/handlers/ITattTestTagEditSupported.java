package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattTest;

/**
 * Implemented by the pages in which the tags of a test can be edited.
 */
public interface ITattTestTagEditSupported
{
	/**
	 * Lets the user edit the tags of the given test.
	 * @param test
	 */
	public void editTags(ITattTest test);
}
