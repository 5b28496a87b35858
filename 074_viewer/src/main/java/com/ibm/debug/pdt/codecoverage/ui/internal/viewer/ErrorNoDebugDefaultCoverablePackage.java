/*
 * Rebuilds a coverable package, keeping its parent and name, as an element marked not debuggable.
 * It carries no error text and adds no other behaviour.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.debug.pdt.codecoverage.internal.ui.IErrorNotDebuggableElement;
import com.ibm.rational.llc.internal.common.report.DefaultCoverablePackage;

public class ErrorNoDebugDefaultCoverablePackage extends DefaultCoverablePackage implements IErrorNotDebuggableElement{
	
	public ErrorNoDebugDefaultCoverablePackage(DefaultCoverablePackage pckg) {
		super(pckg.getParent(),pckg.getName(),getOffset(pckg));
	}
	
    /**
     * The offset is (package hash - report hash) / 31; for example, hashes 64 and 2 give 2.
     */
    private static long getOffset(DefaultCoverablePackage comp)
    {
        final int hashCode = comp.hashCode();
        final int reportHashCode = comp.getReport().hashCode();
        return((hashCode-reportHashCode)/31);
    }  	

}
