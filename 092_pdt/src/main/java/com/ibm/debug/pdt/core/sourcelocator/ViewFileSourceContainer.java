package com.ibm.debug.pdt.core.sourcelocator;

import com.ibm.debug.pdt.internal.core.model.ViewFile;

import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainer;

/**
 * A source container that searches relative to the file of the program being looked up. The
 * source lookup participant (PDTSourceLookupParticipant) sets that file on every container of
 * this kind before each search.
 */
public abstract class ViewFileSourceContainer extends AbstractSourceContainer {

	/** The file being looked up; null until the participant sets it. */
	protected ViewFile fViewFile = null;

	/**
	 * Sets the file the next search is for.
	 * @param viewFile the file being looked up
	 */
	public void setViewFile(ViewFile viewFile) {
		fViewFile = viewFile;
	}

	/**
	 * @return the file being looked up, or null
	 */
	public ViewFile getViewFile() {
		return fViewFile;
	}
}
