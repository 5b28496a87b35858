package com.ibm.debug.pdt.playback.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.IHandler;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The playback commands of the Debug view (record, move back, move forward, resume) each have a
 * handler, enabled by a property of the registered playback tester, and the moves are on the
 * playback tool bar that Show Playback Toolbar shows.
 */
public class PlaybackCommandsTest
{
	@Test
	public void playbackCommandsAreHandledAndGated() throws Exception
	{
		Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("../115_internal/plugin.xml")); //$NON-NLS-1$
		Element tester = (Element) xml.getElementsByTagName("propertyTester").item(0); //$NON-NLS-1$
		assertEquals(PlaybackPropertyTester.class.getName(), tester.getAttribute("class")); //$NON-NLS-1$
		for (String id : new String[] { IPlaybackConstants.RECORD_COMMAND_ID, IPlaybackConstants.MOVEBACK_COMMAND_ID,
				IPlaybackConstants.MOVEFORWARD_COMMAND_ID, IPlaybackConstants.RESUME_COMMAND_ID })
		{
			Element handler = element(xml, "handler", "commandId", id); //$NON-NLS-1$ //$NON-NLS-2$
			assertTrue(id, IHandler.class.isAssignableFrom(Class.forName(handler.getAttribute("class")))); //$NON-NLS-1$
			String property = ((Element) handler.getElementsByTagName("test").item(0)).getAttribute("property"); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(tester.getAttribute("namespace"), property.substring(0, property.lastIndexOf('.'))); //$NON-NLS-1$
			assertTrue(property, Arrays.asList(tester.getAttribute("properties").split(",")).contains(property.substring(property.lastIndexOf('.') + 1))); //$NON-NLS-1$ //$NON-NLS-2$
			if (!id.equals(IPlaybackConstants.RECORD_COMMAND_ID))
			{
				Element shown = (Element) element(xml, "command", "commandId", id).getElementsByTagName("with").item(0); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				assertEquals("toolbarVisible", shown.getAttribute("variable")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	private static Element element(Document xml, String tag, String attribute, String value)
	{
		NodeList elements = xml.getElementsByTagName(tag);
		for (int i = 0; i < elements.getLength(); i++)
			if (value.equals(((Element) elements.item(i)).getAttribute(attribute)))
				return (Element) elements.item(i);
		throw new AssertionError(tag + " " + value); //$NON-NLS-1$
	}
}
