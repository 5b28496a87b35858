package com.ibm.debug.idebug.platform.ui.overrides;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.Test;

import com.ibm.debug.TestRegistry;

/** Overriding the views of a window. */
public class WorkbenchOverrideControllerTest
{
	@Test
	public void viewsOpenedLaterAreListenedFor() throws Exception
	{
		TestRegistry.get();
		Object[] listener = new Object[1];
		IWorkbenchPage page = (IWorkbenchPage) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IWorkbenchPage.class },
				(proxy, method, args) -> {
					if (method.getName().equals("addPartListener"))
						listener[0] = args[0];
					return method.getName().equals("getViewReferences") ? new IViewReference[0] : null;
				});
		IWorkbenchWindow window = (IWorkbenchWindow) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IWorkbenchWindow.class },
				(proxy, method, args) -> method.getName().equals("getActivePage") ? page : null);

		WorkbenchOverrideController controller = new WorkbenchOverrideController(window, new MenuManager());
		assertSame(controller, listener[0]);
	}
}
