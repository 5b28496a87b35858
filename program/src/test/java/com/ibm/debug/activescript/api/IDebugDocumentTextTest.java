package com.ibm.debug.activescript.api;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class IDebugDocumentTextTest {

	/**
	 * A document that gives no URL name of its own is loaded from the given file, in the given
	 * code page (65001 = UTF-8), once: later calls return the text loaded first.
	 */
	@Test
	public void sourceTextFallsBackToGivenFileAndIsLoadedOnce() throws Exception {
		File first = File.createTempFile("page", ".html");
		File second = File.createTempFile("other", ".html");
		first.deleteOnExit();
		second.deleteOnExit();
		Files.write(first.toPath(), "<script>var s = 'Gr\u00fc\u00dfe';</script>".getBytes(StandardCharsets.UTF_8));
		Files.write(second.toPath(), "other".getBytes(StandardCharsets.UTF_8));

		IDebugDocumentText document = new IDebugDocumentText(0);
		assertEquals("<script>var s = 'Gr\u00fc\u00dfe';</script>", document.GetDocumentSourceText(first.getPath(), 65001));
		assertEquals("<script>var s = 'Gr\u00fc\u00dfe';</script>", document.GetDocumentSourceText(second.getPath(), 65001));
	}
}
