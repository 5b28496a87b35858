/*
 * Parser contract: supply the source through setInput, then read getEntryPoints. The byte
 * constants tag each entry point's kind.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.parsers;

import java.io.IOException;
import java.io.InputStream;

public interface ICCLanguageParser
{

	final byte NOTDEFINED = 0;
	final byte COBOL_PARAGRAPH = 1;
	final byte COBOL_SECTION = 2;
	final byte ENTRYPOINT = 3;

	boolean setInput(InputStream input) throws IOException;

	CCLanguageEntryPoint[] getEntryPoints();

}
