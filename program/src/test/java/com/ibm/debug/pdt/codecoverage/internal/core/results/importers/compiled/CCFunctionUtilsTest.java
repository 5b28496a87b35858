/*
 * Checks that the compiled importers' signature decoder, given an argument list with no return
 * type, prints only the decoded arguments without a return-type suffix.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;

import org.junit.Test;

/** Decoding the flow point names of the compiled importers. */
public class CCFunctionUtilsTest {

	@Test
	public void signatureWithoutReturnTypeShowsOnlyItsArguments() {
		assertEquals("foo(int)", CCFunctionUtils.decodeSignature("foo(I)", "foo.c", ICCConstants.LANG_C, "zos"));
	}
}
