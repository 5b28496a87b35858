/*
 * Checks that a Java result adapter built on a launch names the launch's projects in the text it
 * returns from getResultError. The launch is an anonymous CoverageLaunch whose backing store is a
 * small data file in a temporary folder.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jdt.core.IJavaProject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.rational.llc.common.launch.CoverageLaunch;

/**
 * A Java coverage result of the Java Workspace location, as the results view lists it.
 */
public class JavaCCResultAdapterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theAdditionalInformationNamesTheProjectsOfTheLaunch() throws Exception {
		File data = new File(tmp.newFolder("CalcTest"), "CalcTest.coveragedata");
		Files.write(data.toPath(), "<coverage/>".getBytes(StandardCharsets.UTF_8));
		// The dynamic proxy answers getElementName with calc and every other call with null, which
		// is enough for the project's name to be read.
		IJavaProject calc = (IJavaProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IJavaProject.class },
				(proxy, method, args) -> method.getName().equals("getElementName") ? "calc" : null);
		CoverageLaunch launch = new CoverageLaunch() {
			public String getId() { return "CalcTest"; }
			public String getName() { return "CalcTest"; }
			public long getTimeStamp() { return 0; }
			public boolean isInternal() { return false; }
			public String getBackingStore() { return data.getPath(); }
			public IJavaProject[] getProjects() { return new IJavaProject[] { calc }; }
		};

		assertTrue(new JavaCCResultAdapter(launch, null).getResultError().contains("calc"));
	}
}
