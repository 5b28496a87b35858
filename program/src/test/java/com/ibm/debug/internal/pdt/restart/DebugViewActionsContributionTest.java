package com.ibm.debug.internal.pdt.restart;

import static org.junit.Assert.assertEquals;

import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.wsa.internal.core.IWSAJspStackFrame;
import com.ibm.debug.wsa.internal.core.WSAJavaStackFrame;
import com.ibm.debug.wsa.internal.ui.actions.MultipleSourceLocatorAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The first UI's Restart and Multiple Source Locator... are offered on the elements they act on (the first UI's
 * debug targets; the application server's Java and JSP frames), not in the Debug view's menu of every session.
 */
public class DebugViewActionsContributionTest
{
	@Test
	public void restartAndMultipleSourceLocatorAreOfferedWhereTheyAct() throws Exception
	{
		assertEquals(List.of(PICLDebugTarget.class.getName()), offeredOn("../006_debug/plugin.xml", RestartActionDelegate.class)); //$NON-NLS-1$
		assertEquals(List.of(WSAJavaStackFrame.class.getName(), IWSAJspStackFrame.class.getName()),
				offeredOn("../154_wsa/plugin.xml", MultipleSourceLocatorAction.class)); //$NON-NLS-1$
	}

	/** The object classes of the contributions of the action's class (a view's contribution counts as its view's id) */
	private static List<String> offeredOn(String pluginXml, Class<?> action) throws Exception
	{
		NodeList actions = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(pluginXml)).getElementsByTagName("action"); //$NON-NLS-1$
		List<String> on = new ArrayList<String>();
		for (int i = 0; i < actions.getLength(); i++)
		{
			Element contribution = (Element) actions.item(i).getParentNode();
			if (action.getName().equals(((Element) actions.item(i)).getAttribute("class"))) //$NON-NLS-1$
				on.add(contribution.hasAttribute("objectClass") ? contribution.getAttribute("objectClass") : contribution.getAttribute("targetID")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return on;
	}
}
