/*
 * Tests that JavaCCResultsMigration turns .coveragedata files in a .coverage folder into .cczip
 * files. migrate writes each named file with the same LLC XML and waits for the job started by the
 * constructor. It points the private fResultViewDir at a new view folder and invokes the private
 * convertToCCzip. It then lists the target folder. Two runs of one launch with different
 * timestamps give two outputs, and a file with no timestamp gives one.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.migration;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.runtime.jobs.Job;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Migration of old java coverage data files into .cczip results. */
public class JavaCCResultsMigrationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Migrates the given data files of a .coverage folder and returns the .cczip names written. */
	private String[] migrate(String... dataFiles) throws Exception {
		// newFolder creates the nested folders com.ibm.rational.llc.ide.core and .coverage in one
		// call.
		Path old = tmp.newFolder("com.ibm.rational.llc.ide.core", ".coverage").toPath();
		for (String name : dataFiles)
			Files.writeString(old.resolve(name), "<LLC engineKey=\"JAVA\" cclevel=\"LINE\" testcase=\"run1\"><lineLevelCoverageClass className=\"p.Hello\""
					+ " sourceFile=\"Hello.java\" pgmLang=\"10\" lines=\"#3+222\" signatures=\"main()V\" hits=\"M\"/></LLC>");
		JavaCCResultsMigration migration = new JavaCCResultsMigration();
		// find(null) returns every job, and the constructor's job is joined by its name so that it
		// has ended before the conversion runs.
		for (Job job : Job.getJobManager().find(null))
			if (job.getName().equals("Waiting for migrate old java data files")) // the job the constructor starts
				job.join();
		Field viewDir = JavaCCResultsMigration.class.getDeclaredField("fResultViewDir");
		viewDir.setAccessible(true);
		// Pointing the view folder under the temporary root keeps the migration's output inside
		// the test's folder.
		viewDir.set(migration, new org.eclipse.core.runtime.Path(tmp.newFolder("view").getPath()));
		Method convert = JavaCCResultsMigration.class.getDeclaredMethod("convertToCCzip", String.class);
		convert.setAccessible(true);
		convert.invoke(migration, ".coverage");
		// File.list returns null when the folder does not exist, and calling length on it would
		// then throw.
		return migration.getTargetCCzipDir().toFile().list();
	}

	@Test
	public void everyRunOfOneLaunchIsKept() throws Exception {
		// The two file names differ only in the number after the hyphen.
		assertEquals(2, migrate("combine.JavaSetup-1514700872107.coveragedata", "combine.JavaSetup-1514700999999.coveragedata").length);
	}

	@Test
	public void aDataFileWithoutTimestampIsMigrated() throws Exception {
		assertEquals(1, migrate("combine.coveragedata").length);
	}
}
