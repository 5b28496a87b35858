package com.ibm.debug.pdt.codecoverage.core.results;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes small code coverage results (.cczip: a "ccdata" XML entry and the sources under "src/")
 * for the tests, in the first result format: per file a line list, one flow point and one
 * testcase whose hits are 4-line masks ('A' + bits 8,4,2,1).
 */
public final class CCResultTestData {

	private final StringBuilder fFiles = new StringBuilder();
	private final java.util.Map<String, String> fSourceText = new java.util.LinkedHashMap<>();

	/**
	 * Adds a COBOL file. lines is the line list ("#3+222" gives lines 3, 5, 7, 9), hits the hit
	 * masks ("M" hits the first two lines), level LINE or another coverage level; source is the
	 * file's text, or null for a result without source.
	 */
	public CCResultTestData file(String name, String lines, String hits, String level, String source) {
		fFiles.append("<lineLevelCoverageClass sourceFile=\"").append(name).append("\" fileName=\"").append(name)
				.append("\" baseName=\"").append(name).append("\" baseFileName=\"").append(name)
				.append("\" pgmLang=\"6\" fileEncoding=\"UTF-8\" lines=\"").append(lines)
				.append("\" signatures=\"MAIN-PARA\">")
				.append("<testcase id=\"run1\" tag=\"nightly\" engineKey=\"key\" elapsedTimeMillis=\"100\" currentTimeMillis=\"1\" cclevel=\"")
				.append(level).append("\" hits=\"").append(hits).append("\"/></lineLevelCoverageClass>");
		if (source != null) {
			fSourceText.put(name, source);
		}
		return this;
	}

	public CCResultTestData file(String name, String lines, String hits, String source) {
		return file(name, lines, hits, "LINE", source);
	}

	/** Writes the result to dir/name and returns its path. */
	public String write(Path dir, String name) throws IOException {
		Path path = dir.resolve(name);
		try (OutputStream os = Files.newOutputStream(path); ZipOutputStream zip = new ZipOutputStream(os)) {
			zip.putNextEntry(new ZipEntry("ccdata"));
			zip.write(("<LLC>" + fFiles + "</LLC>").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			for (java.util.Map.Entry<String, String> e : fSourceText.entrySet()) {
				zip.putNextEntry(new ZipEntry("src/" + e.getKey()));
				zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return path.toString();
	}

	/** A COBOL-like source of 9 lines; lines 3, 5, 7 and 9 are statements. */
	public static String source(String line5) {
		return "       IDENTIFICATION DIVISION.\n       PROCEDURE DIVISION.\n           MOVE A TO B.\n      * note\n"
				+ line5 + "\n      * note\n           DISPLAY X.\n      * note\n           STOP RUN.\n";
	}
}
