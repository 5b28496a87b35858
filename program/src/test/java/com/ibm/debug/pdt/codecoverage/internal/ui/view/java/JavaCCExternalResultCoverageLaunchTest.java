/*
 * Tests a launch over a Java coverage data file in the local file system. It checks the project
 * names the launch gathers from the metadata files in the data file's folder, and a rename that
 * changes only the name part of the file. A class-level setup first makes sure the extension
 * registry knows the local file system, because each launch is built from a store obtained through
 * EFS.getLocalFileSystem().
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.TestRegistry;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A Java coverage result imported into the Java view: the launch over its data file finds the
 * projects from the metadata files beside it, and is renamed in place.
 */
public class JavaCCExternalResultCoverageLaunchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void localFileSystem() throws Exception {
		// the local file system of EFS, as its bundle contributes it
		IExtensionRegistry registry = TestRegistry.get();
		// The check lets the setup run against a registry that already declares the file systems
		// point, so the contribution is made at most once.
		if (registry.getExtensionPoint("org.eclipse.core.filesystem.filesystems") == null) {
			String xml = "<plugin><extension-point id=\"filesystems\" name=\"File systems\"/>"
					+ "<extension id=\"local\" point=\"org.eclipse.core.filesystem.filesystems\"><filesystem scheme=\"file\">"
					+ "<run class=\"org.eclipse.core.internal.filesystem.local.LocalFileSystem\"/></filesystem></extension></plugin>";
			// The contribution is not persisted (false) and carries the test registry's token, the
			// key the registry checks before it accepts a contribution.
			registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
					new RegistryContributor("org.eclipse.core.filesystem", "org.eclipse.core.filesystem", null, null), false,
					"org.eclipse.core.filesystem", null, TestRegistry.TOKEN);
		}
	}

	private JavaCCExternalResultCoverageLaunch launch(File data) {
		// The store is made from the absolute path, so the launch sees the same file whatever the
		// working directory.
		return new JavaCCExternalResultCoverageLaunch(EFS.getLocalFileSystem().getStore(new Path(data.getAbsolutePath())));
	}

	private static File write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void theProjectsComeFromTheMetadataFilesBesideTheData() throws Exception {
		File dir = tmp.newFolder("CalcTest");
		File data = write(new File(dir, "CalcTest.coveragedata"), "<coverage/>");
		write(new File(dir, "calc.metadata"), "<metadata><lineLevelCoverageClass project=\"calc\" name=\"calc/Calc\"/>"
				+ "<lineLevelCoverageClass project=\"calc\" name=\"calc/Add\"/></metadata>");
		// This class has no project attribute, yet the test expects a util project from it; the
		// two calc classes must still give calc only once.
		write(new File(dir, "util.metadata"), "<metadata><lineLevelCoverageClass name=\"util/Strings\"/></metadata>");

		String[] projects = launch(data).getProjectNames();
		// Sorted because only the set of names is asserted, not their order.
		Arrays.sort(projects);

		assertArrayEquals(new String[] { "calc", "util" }, projects);
	}

	@Test
	public void aRenamedResultKeepsItsTimeStampSuffixAndNoOtherResultIsOverwritten() throws Exception {
		File dir = tmp.newFolder("runs");
		File data = write(new File(dir, "CalcTest-20240102_1.coveragedata"), "<coverage/>");
		// A second result with the same time-stamp suffix makes the name Taken unavailable.
		write(new File(dir, "Taken-20240102_1.coveragedata"), "<coverage/>");
		JavaCCExternalResultCoverageLaunch launch = launch(data);
		// getName drops the time-stamp suffix and the extension.
		assertEquals("CalcTest", launch.getName());

		// A non-null answer is a refusal: the clash leaves the data file where it was.
		assertNotNull(launch.rename("Taken"));
		assertTrue(data.exists());

		// Null means success: the new file keeps the time-stamp suffix, and getName reports the
		// new name without it.
		assertNull(launch.rename("Nightly"));
		assertTrue(new File(dir, "Nightly-20240102_1.coveragedata").exists());
		assertEquals("Nightly", launch.getName());
	}
}
