/*
 * Checks that the result-level signature decoder restores the escaped parentheses in a C++
 * operator name and keeps them apart from the argument list that follows.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;

import org.junit.Test;

/** Decoding the encoded function names of a result. */
public class CCFunctionUtilsTest {

	@Test
	public void escapedParenthesesInAnOperatorNameAreNotTakenAsItsSignature() {
		// The name escapes become "()" while the real "(I)V" part is decoded as the arguments and
		// the return type.
		assertEquals("operator()(int): void", CCFunctionUtils.decodeSignature("operator#lp##rp#(I)V", ICCConstants.LANG_CPP, "zos"));
	}
}
