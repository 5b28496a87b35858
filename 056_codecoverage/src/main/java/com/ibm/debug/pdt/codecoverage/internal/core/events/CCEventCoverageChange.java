package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * Event indicating that the code coverage results have been updated.
 * 
 */
public class CCEventCoverageChange extends CCEvent{

	private ICCFile [] fFiles;

	
	
	public CCEventCoverageChange(CCData data, ICCFile [] files){
		super(data);
		fFiles = files;
	}


	/**
	 * @return the files which have been updated
	 */
	public ICCFile [] getChangedFiles(){
		// Returns the array given to the constructor, not a copy, so every listener receives the
		// same array.
		return fFiles;
	}
	

}
