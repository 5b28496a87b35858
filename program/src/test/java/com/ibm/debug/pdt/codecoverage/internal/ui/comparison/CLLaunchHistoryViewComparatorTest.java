/*
 * Tests CLLaunchHistoryViewComparator on sort column 2, where setting the same column a second
 * time reverses the order. localFileSystem runs once before the tests. It makes sure the test
 * registry has the EFS filesystems extension point with a local "file" scheme. launch creates an
 * empty data file with a chosen modified time. It builds a CLCoverageLaunch from that file and two
 * sibling paths that are never created.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.comparison;

import static org.junit.Assert.assertTrue;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.spi.RegistryContributor;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Sorting the launch history view by launch date. */
public class CLLaunchHistoryViewComparatorTest {

	@BeforeClass
	public static void localFileSystem() throws Exception {
		// the local file system of EFS, as its bundle contributes it
		IExtensionRegistry registry = TestRegistry.get();
		// The contribution is added only when the extension point is missing, so a registry that
		// already has it is left as it is.
		if (registry.getExtensionPoint("org.eclipse.core.filesystem.filesystems") == null) {
			String xml = "<plugin><extension-point id=\"filesystems\" name=\"File systems\"/>"
					+ "<extension id=\"local\" point=\"org.eclipse.core.filesystem.filesystems\"><filesystem scheme=\"file\">"
					+ "<run class=\"org.eclipse.core.internal.filesystem.local.LocalFileSystem\"/></filesystem></extension></plugin>";
			// The XML is fed as UTF-8 bytes with the filesystem bundle as contributor; it is not
			// persisted and uses the test registry's token.
			registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
					new RegistryContributor("org.eclipse.core.filesystem", "org.eclipse.core.filesystem", null, null), false,
					"org.eclipse.core.filesystem", null, TestRegistry.TOKEN);
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private CLCoverageLaunch launch(String name, long modified) throws Exception {
		File data = tmp.newFile(name + ".clcoveragedata");
		// setLastModified returns false when the time cannot be set, and the assertion stops the
		// test there.
		assertTrue(data.setLastModified(modified));
		// The baseline and map files are only named under the temporary root and are never
		// written.
		return new CLCoverageLaunch(data, new File(tmp.getRoot(), name + ".baseline"), new File(tmp.getRoot(), name + ".map"));
	}

	@Test
	public void dateColumnShowsNewestFirstThenFlips() throws Exception {
		// The two modified times are 1,000,000,000,000 and 1,500,000,000,000 ms, so run2 is
		// 500,000,000,000 ms newer.
		CLCoverageLaunch older = launch("run1", 1_000_000_000_000L);
		CLCoverageLaunch newer = launch("run2", 1_500_000_000_000L);
		CLLaunchHistoryViewComparator comparator = new CLLaunchHistoryViewComparator();
		comparator.setSortColumn(2);
		// After the first setSortColumn(2), the newer launch sorts before the older one; after the
		// second call on the same column, the sign is reversed.
		assertTrue(comparator.compare(null, newer, older) < 0);
		comparator.setSortColumn(2);
		assertTrue(comparator.compare(null, newer, older) > 0);
	}
}
