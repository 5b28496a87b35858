package com.ibm.debug.pdt.tatt.internal.junit;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.jdt.internal.junit.runner.ITestReference;
import org.eclipse.jdt.internal.junit.runner.RemoteTestRunner;
import org.eclipse.jdt.internal.junit4.runner.JUnit4TestLoader;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.junit.runner.Runner;

/**
 * Coverage-aware JUnit 4 loader that wraps each loaded test reference in a TattTestReference.
 */
public class TattTestLoader extends JUnit4TestLoader {

	private boolean fCodeCoverage = false;

	@Override
	public ITestReference[] loadTests(Class[] testClasses,
			String testName,
			String[] failureNames,
			String[] packages, String[][] includeExcludeTags, String uniqueId,
			RemoteTestRunner listener) {
		// A project, package or source folder run names its packages or all its classes: only
		// the test classes among them are loaded, so each reference pairs with the class at its index.
		testClasses = getTestClasses(testClasses, packages);
		ITestReference[] tests = super.loadTests(testClasses, testName, failureNames, packages, includeExcludeTags, uniqueId, listener);

		ITestReference[] wrappedTests = new ITestReference[tests.length];
		Runner runner;
		for (int i = 0; i < tests.length; i++) {
			Class clazz = testClasses[i];
			runner= Request.aClass(clazz).getRunner();
			wrappedTests[i] = new TattTestReference(tests[i], fCodeCoverage, runner);
		}
		
		return wrappedTests;
	}
	
	/**
	 * The given classes and those of the given packages (found in the class path folders) that
	 * JUnit 4 runs as tests: with a RunWith annotation, a Test method, or as a JUnit 3 test.
	 */
	private Class[] getTestClasses(Class[] classes, String[] packages) {
		List<Class<?>> all = new ArrayList<Class<?>>(Arrays.<Class<?>>asList(classes));
		for (String pkg : packages == null ? new String[0] : packages) {
			String path = "<default>".equals(pkg) ? "" : pkg.replace('.', '/'); //$NON-NLS-1$ //$NON-NLS-2$
			try {
				Enumeration<URL> urls = getClass().getClassLoader().getResources(path);
				while (urls.hasMoreElements()) {
					URL url = urls.nextElement();
					String[] files = "file".equals(url.getProtocol()) ? new File(url.toURI()).list() : null; //$NON-NLS-1$
					if (files == null)
						continue;
					Arrays.sort(files);
					for (String file : files) {
						if (file.endsWith(".class")) //$NON-NLS-1$
							all.add(Class.forName((path.isEmpty() ? "" : pkg + '.') + file.substring(0, file.length() - 6), false, getClass().getClassLoader())); //$NON-NLS-1$
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		List<Class<?>> tests = new ArrayList<Class<?>>();
		for (Class<?> clazz : all) {
			if (isTest(clazz))
				tests.add(clazz);
		}
		return tests.toArray(new Class[tests.size()]);
	}

	private static boolean isTest(Class<?> clazz) {
		if (clazz.isAnnotationPresent(RunWith.class))
			return true;
		if (Modifier.isAbstract(clazz.getModifiers()) || !Modifier.isPublic(clazz.getModifiers()))
			return false;
		if (junit.framework.Test.class.isAssignableFrom(clazz))
			return true;
		for (Method method : clazz.getMethods()) {
			if (method.isAnnotationPresent(org.junit.Test.class) || (method.getName().equals("suite") //$NON-NLS-1$
					&& method.getParameterCount() == 0 && Modifier.isStatic(method.getModifiers())))
				return true;
		}
		return false;
	}

	public TattTestLoader() {
		// Coverage is on only when this property is set.
		fCodeCoverage = System.getProperty("coverage.out.file") != null;
	}
	
}
