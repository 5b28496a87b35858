/*
 * Checks that building the debug form page over a property instance and refreshing it with
 * updateForm(false) leaves an already enabled probe trace as "true". The ICategoryInstance here
 * reads and writes one shared map, so any value the page writes back shows up in the final
 * assertion.
 */
package com.ibm.ftt.debug.ui.properties;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.ManagedForm;
import org.junit.Test;

import com.ibm.ftt.properties.ICategoryInstance;

/** The debug page of a property group. */
public class DebugFormPageTest
{
	@Test
	public void tracingTurnedOnStaysOn()
	{
		final Map<String, String> values = new HashMap<String, String>();
		values.put("DEBUG_CONNECTION_OPTIONS", "TCPIP&127.0.0.1%8001:"); //$NON-NLS-1$ //$NON-NLS-2$
		values.put("DEBUG_PROBE_TRACE", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		ICategoryInstance instance = new ICategoryInstance()
		{
			public String getValue(String name)
			{
				return values.get(name);
			}

			public void setValue(String name, String value)
			{
				values.put(name, value);
			}
		};
		// The page needs a live SWT parent, and the shell is disposed in finally so a failed
		// assertion does not leak it.
		Shell shell = new Shell(Display.getDefault());
		try
		{
			ManagedForm form = new ManagedForm(shell);
			DebugFormPage page = new DebugFormPage();
			page.initialize(form, form.getForm().getBody(), instance);
			page.updateForm(false);
			assertEquals("true", values.get("DEBUG_PROBE_TRACE")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		finally
		{
			shell.dispose();
		}
	}
}
