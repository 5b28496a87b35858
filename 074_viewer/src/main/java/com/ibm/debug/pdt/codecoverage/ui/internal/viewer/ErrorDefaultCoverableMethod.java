/*
 * Builds a copy of a coverable method, under the same parent and name, that also holds an error
 * message returned by getError.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorCoverableElement;
import com.ibm.rational.llc.internal.common.report.DefaultCoverableMethod;

public class ErrorDefaultCoverableMethod extends DefaultCoverableMethod implements IErrorCoverableElement{
	
	private String fError;
	
	public ErrorDefaultCoverableMethod(DefaultCoverableMethod method, String error) {
		super(method.getParent(),method.getName(),getOffset(method));
		fError = error;
	}

    /**
     * The offset is the method's hash code minus its report's hash code, divided by 31 and
     * truncated; hash 95 and report hash 2 give 3.
     */
    private static long getOffset(DefaultCoverableMethod meth)
    {
        final int hashCode = meth.hashCode();
        final int reportHashCode = meth.getReport().hashCode();
        return((hashCode-reportHashCode)/31);
    }  	

	public String getError() {
		return fError;
	}

}
