// Stand-in for the Remote System Explorer's SystemMessageFile (outside code, not on any registry): reads an RSE message file (MessageFile/Component/Subcomponent/MessageList/Message XML) and answers its messages by full id.
package org.eclipse.rse.services.clientserver.messages;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SystemMessageFile {

	private final String name;
	private final Map<String, String[]> messages = new HashMap<String, String[]>();

	public SystemMessageFile(String name, InputStream in) {
		this.name = name;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setValidating(false);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
			Document doc = f.newDocumentBuilder().parse(in);
			NodeList comps = doc.getElementsByTagName("Component"); //$NON-NLS-1$
			for (int c = 0; c < comps.getLength(); c++) {
				Element comp = (Element) comps.item(c);
				NodeList subs = comp.getElementsByTagName("Subcomponent"); //$NON-NLS-1$
				for (int s = 0; s < subs.getLength(); s++) {
					Element sub = (Element) subs.item(s);
					NodeList msgs = sub.getElementsByTagName("Message"); //$NON-NLS-1$
					for (int m = 0; m < msgs.getLength(); m++) {
						Element msg = (Element) msgs.item(m);
						String[] entry = new String[] { comp.getAttribute("Abbr"), sub.getAttribute("Abbr"), //$NON-NLS-1$ //$NON-NLS-2$
								msg.getAttribute("ID"), msg.getAttribute("Indicator"), //$NON-NLS-1$ //$NON-NLS-2$
								text(msg, "LevelOne"), text(msg, "LevelTwo") }; //$NON-NLS-1$ //$NON-NLS-2$
						messages.put(entry[0] + entry[1] + entry[2], entry);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot read message file " + name, e); //$NON-NLS-1$
		}
	}

	private static String text(Element msg, String tag) {
		NodeList l = msg.getElementsByTagName(tag);
		if (l.getLength() == 0) return ""; //$NON-NLS-1$
		Node n = l.item(0);
		return n.getTextContent().trim();
	}

	public String getName() {
		return name;
	}

	/** A fresh message for the id (component + subcomponent + number, with or without the indicator), or null. */
	public SystemMessage getMessage(String msgId) {
		if (msgId == null) return null;
		String[] e = messages.get(msgId);
		if (e == null && msgId.length() > 1) e = messages.get(msgId.substring(0, msgId.length() - 1));
		if (e == null) return null;
		char ind = e[3] != null && e[3].length() > 0 ? e[3].charAt(0) : SystemMessage.INFORMATION;
		return new SystemMessage(e[0], e[1], e[2], ind, e[4], e[5]);
	}
}
