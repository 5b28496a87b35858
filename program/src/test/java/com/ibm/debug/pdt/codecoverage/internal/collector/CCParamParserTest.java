/*
 * Checks how CCParamParser splits a collector command line: options before "--" set CCParams
 * fields and properties, and what follows it becomes the program name and its parameters. The
 * successful parses are validated before their getters are read, and an option given without its
 * required value fails with CCParseException.
 */
package com.ibm.debug.pdt.codecoverage.internal.collector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.debug.pdt.codecoverage.internal.core.CCParams;

import org.junit.Test;

/** The collector's command line, as the collector reads it: its options, then the program to run and its parameters. */
public class CCParamParserTest {

	@Test
	public void optionsBeforeTheProgramAreParsedAndTheRestGoesToTheProgram() throws Exception {
		// The arguments after "--" are "PROG", "-a" and "b": the first becomes the program name
		// and the rest are rejoined with single spaces, giving "-a b".
		CCParams params = CCParamParser.parse(new String[] { "-port=8001", "-cclevel=LINE", "-savesource", "--", "PROG", "-a", "b" }, false, true);
		params.validate(false);

		assertArrayEquals(new Integer[] { 8001 }, params.getDaemonPorts());
		assertTrue(params.isSaveSource());
		assertEquals("PROG", params.getPgmName());
		assertEquals("-a b", params.getPgmParms());
	}

	@Test
	public void optionThatNeedsAValueIsRejectedWithoutOne() {
		try {
			CCParamParser.parse(new String[] { "-output" }, false, true);
			fail("no value given");
		} catch (CCParams.CCParseException e) {
			// expected
		}
	}

	@Test
	public void exporterTypeOptionIsTakenFromTheCommandLine() throws Exception {
		CCParams params = CCParamParser.parse(new String[] { "-exportertype=sq,ccpdf", "--", "PROG" }, false, true);
		params.validate(false);

		assertEquals("sq,ccpdf", params.getProperty("exportertype"));
	}
}
