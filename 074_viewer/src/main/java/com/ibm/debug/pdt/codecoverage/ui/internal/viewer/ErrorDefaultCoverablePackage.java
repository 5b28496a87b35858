/*
 * Recreates a coverable package with the same parent and name, plus an error message. hasChildren
 * scans the real children once and caches the answer.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorCoverableElement;
import com.ibm.rational.llc.common.report.CoverageReportException;
import com.ibm.rational.llc.common.report.ICoverableElement;
import com.ibm.rational.llc.internal.common.report.DefaultCoverablePackage;

import org.eclipse.core.runtime.NullProgressMonitor;

public class ErrorDefaultCoverablePackage extends DefaultCoverablePackage implements IErrorCoverableElement{
	private String fError;
	
	/**
	 * Set after the first hasChildren scan, even a failed one. Later calls then return the cached
	 * fHasChildren without fetching children again.
	 */
	private boolean fChildrenRetrived = false;
	private boolean fHasChildren;
	public ErrorDefaultCoverablePackage(DefaultCoverablePackage pckg, String error) {
		super(pckg.getParent(),pckg.getName(),getOffset(pckg));
		fError = error;
	}
	
    /**
     * Same offset rule as the other error elements: (package hash - report hash) / 31 in integer
     * arithmetic.
     */
    private static long getOffset(DefaultCoverablePackage comp)
    {
        final int hashCode = comp.hashCode();
        final int reportHashCode = comp.getReport().hashCode();
        return((hashCode-reportHashCode)/31);
    }  	


	public String getError() {
		return fError;
	}
	
	public boolean hasChildren(){
		if(!fChildrenRetrived){
			try {
				ICoverableElement[] children = getChildren(new NullProgressMonitor()); 
				fHasChildren = false;
				for(int i=0;i<children.length && !fHasChildren;i++) {
					// A child named NO_LOCAL_FILE, in any letter case, does not count. The loop
					// stops at the first child with any other name.
					if(!children[i].getName().equalsIgnoreCase("NO_LOCAL_FILE")){ //$NON-NLS-1$
						fHasChildren = true;
					}
				}
				
			} catch (CoverageReportException e) {
				e.printStackTrace();
			}
			fChildrenRetrived = true;
		}
		return fHasChildren;
	}

}
