/*
 * Answers two property tests on results view items for enablement expressions: whether a result
 * can open a file report and whether it is a concrete result. Any other property name tests false.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.view.java.JavaCCResultAdapter;
import com.ibm.rational.llc.internal.common.util.LaunchUtils;

import org.eclipse.core.expressions.PropertyTester;

public class JavaResultsViewPropertyTester extends PropertyTester {
	
	public static final String CAN_OPEN_FILE_REPORT = "canOpenFileReport";
	public static final String IS_CONCRETE_RESULT = "isConcreteResult";
	
	@Override
	public boolean test(Object receiver, String property, Object[] args,
			Object expectedValue) {
		
		// Property names are compared exactly; an unknown name falls through to false.
		if (property.equals(CAN_OPEN_FILE_REPORT)) {
			return canOpenFileReport(receiver, expectedValue);
		}

		if (property.equals(IS_CONCRETE_RESULT)) {
			return isConcreteResult(receiver);
		}
		
		return false;
	}

	/**
	 * Starts as true and turns false only for a Java adapter whose launch is a web app result, so
	 * non-Java receivers count as file reports.
	 */
	private boolean canOpenFileReport(Object receiver, Object expectedValue) {
		boolean isFileReport = true;
		if(receiver instanceof JavaCCResultAdapter){
			JavaCCResultAdapter adapter = (JavaCCResultAdapter) receiver;
			if (LaunchUtils.isWebAppResult(adapter.getLaunch())) {
				isFileReport = false;
			}
		}
		
		return matchesExpectedValue(isFileReport, expectedValue);
	}

	/**
	 * Any receiver other than a Java result adapter is not concrete.
	 */
	private boolean isConcreteResult(Object receiver) {
		
		/*
		 *  Only Java result adapters that represent a concrete result qualify;
		 *  nodes that merely group results do not.
		 */
		if (receiver instanceof JavaCCResultAdapter) {
			return ((JavaCCResultAdapter) receiver).isConcereteResult();
		}
		return false;
	}

	/**
	 * Compares against the autoboxed Boolean, so the expected value must be a non-null Boolean; a
	 * String such as "true" would not match.
	 */
	private boolean matchesExpectedValue(boolean value, Object expectedValue) {
		return expectedValue.equals(value);
	}
}
