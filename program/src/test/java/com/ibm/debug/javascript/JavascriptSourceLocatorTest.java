/*
 * Builds a project, a folder and a script as proxies and checks that the locator maps a URL's path
 * onto the home project's resource tree.
 */
package com.ibm.debug.javascript;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Path;
import org.junit.Test;

/** Finding a frame's script in the home project. */
public class JavascriptSourceLocatorTest
{
	private static Object resource(Class<?> type, String location, IResource[] members)
	{
		// Each proxy answers getLocation and members only; every other call returns null.
		return Proxy.newProxyInstance(JavascriptSourceLocatorTest.class.getClassLoader(), new Class[] { type },
				(proxy, method, args) -> method.getName().equals("getLocation") ? new Path(location)
						: method.getName().equals("members") ? members : null);
	}

	@Test
	public void scriptInAFolderOfTheProjectIsFound()
	{
		IFile script = (IFile) resource(IFile.class, "/ws/web/scripts/app.js", null);
		IFolder scripts = (IFolder) resource(IFolder.class, "/ws/web/scripts", new IResource[] { script });
		IProject project = (IProject) resource(IProject.class, "/ws/web", new IResource[] { scripts });

		JavascriptSourceLocator locator = new JavascriptSourceLocator(null);
		locator.setHomeProject(project);
		// The URL path /web/scripts/app.js lines up with the project at /ws/web, whose scripts
		// folder holds app.js; the very same proxy must come back.
		assertSame(script, locator.findFile("http://localhost:9080/web/scripts/app.js"));
	}
}
