/*
 * Tests that WorkbenchOverrideController, built on a window whose page is a reflective proxy,
 * registers itself as that page's part listener and reacts to a perspective change event even when
 * the page has no perspective. The @Before method creates an IBMDebuggerWorkbenchAdvisor only when
 * none exists, and the @After method clears the advisor's static field by reflection only if this
 * class made it, so other tests see the state they started with. The window and page proxies
 * answer just a few methods and return null for the rest.
 */
package com.ibm.debug.idebug.platform.ui.overrides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.debug.TestRegistry;
import com.ibm.debug.idebug.platform.commandline.ICommandLineArgument;
import com.ibm.debug.idebug.platform.ui.IBMDebuggerWorkbenchAdvisor;

/** Overriding the views of a window. */
public class WorkbenchOverrideControllerTest
{
	/**
	 * True only when advisor() built the advisor, so noAdvisor() resets only an instance this
	 * class created.
	 */
	private boolean fAdvisorMade;

	/** The application's advisor, which holds the workbench event registry, as in the running debugger. */
	@Before
	public void advisor()
	{
		// The new advisor is not kept here; the tests reach it later only through getInstance().
		if (IBMDebuggerWorkbenchAdvisor.getInstance() == null)
		{
			new IBMDebuggerWorkbenchAdvisor(new ICommandLineArgument[0]);
			fAdvisorMade = true;
		}
	}

	/** Other tests expect no advisor, and there can be only one. */
	@After
	public void noAdvisor() throws Exception
	{
		if (fAdvisorMade)
		{
			// The private static field must be named "instance", or this lookup throws
			// NoSuchFieldException; the null receiver in set() is what a static field takes.
			Field instance = IBMDebuggerWorkbenchAdvisor.class.getDeclaredField("instance"); //$NON-NLS-1$
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** A page with no open views and no perspective yet. */
	private IWorkbenchPage page(Object[] listener)
	{
		// The handler stores the first argument of addPartListener in listener[0], so a test can
		// see who registered; getViewReferences gets an empty array, and other calls get null.
		return (IWorkbenchPage) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IWorkbenchPage.class },
				(proxy, method, args) -> {
					if (method.getName().equals("addPartListener"))
						listener[0] = args[0];
					return method.getName().equals("getViewReferences") ? new IViewReference[0] : null;
				});
	}

	private IWorkbenchWindow window(IWorkbenchPage page)
	{
		// Only getActivePage is answered, with the given page.
		return (IWorkbenchWindow) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { IWorkbenchWindow.class },
				(proxy, method, args) -> method.getName().equals("getActivePage") ? page : null);
	}

	@Test
	public void viewsOpenedLaterAreListenedFor() throws Exception
	{
		TestRegistry.get();
		Object[] listener = new Object[1];
		// The controller itself must become the part listener, so views opened after it is built
		// still reach it.
		WorkbenchOverrideController controller = new WorkbenchOverrideController(window(page(listener)), new MenuManager());
		assertSame(controller, listener[0]);
	}

	@Test
	public void perspectiveSwitchesAreListenedForWithoutAPerspective() throws Exception
	{
		TestRegistry.get();
		IWorkbenchPage page = page(new Object[1]);
		// A one-element array lets the anonymous menu manager count its calls.
		int[] overridden = new int[1];
		MenuManager menubar = new MenuManager() {
			@Override
			public IContributionItem[] getItems()
			{
				overridden[0]++; // the menu bar is searched for menus to override
				return super.getItems();
			}
		};
		new WorkbenchOverrideController(window(page), menubar);
		// Searches made while the controller is built are not counted; only those caused by the
		// event below are.
		overridden[0] = 0;
		// Old and new perspectives are both null, as on a page without one; the menu bar must then
		// be searched exactly once.
		IBMDebuggerWorkbenchAdvisor.getInstance().getWorkbenchEventRegistry().firePerspectiveChangeEvent(page, null, null);
		assertEquals(1, overridden[0]);
	}
}
