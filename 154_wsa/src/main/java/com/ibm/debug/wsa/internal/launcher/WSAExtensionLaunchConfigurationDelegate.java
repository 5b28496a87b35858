package com.ibm.debug.wsa.internal.launcher;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.DaemonSocketConnection;
import com.ibm.debug.daemon.IDaemonSupport;
import com.ibm.debug.daemon.NameValuePair;
import com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget;
import com.ibm.debug.wsa.internal.core.WSADebugOptionsManager;
import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.debug.wsa.internal.core.WSAUtils;

import java.io.CharArrayReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.Socket;
import java.util.List;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Launch delegate that hands extension element connections coming in through
 * the daemon over to a running super adapter.
 */
public class WSAExtensionLaunchConfigurationDelegate implements ILaunchConfigurationDelegate, IDaemonSupport {
	/**
	 * These status codes are written to the daemon socket as 4-byte big-endian ints by writeInt.
	 * The peer depends on these numeric values, so they must stay stable.
	 */
	private static final int SUCCESS = 0;
	private static final int BAD_XML = 1;
	private static final int SUPER_ADAPTER_NOT_FOUND = 2;
	private static final int ELEMENT_CREATION_FAILED = 3;
	private static final int USER_DISABLED = 4;
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2004. All rights reserved."; //$NON-NLS-1$

	/**
	 * Reads the daemon input stored under the configuration's key, parses its XML,
	 * finds the super adapter named there and passes the daemon socket and the
	 * extension element id to it. A status code is written back on the socket.
	 *
	 * @see ILaunchConfigurationDelegate#launch(ILaunchConfiguration, String, ILaunch, IProgressMonitor)
	 */
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		// The launch itself is not kept in the launch manager.
		//
		DebugPlugin.getDefault().getLaunchManager().removeLaunch(launch);

		// Check that the launch mode is supported.
		//
		if (!configuration.getType().supportsMode(mode))
			return;

		// Get the daemon key from the configuration attributes.
		//
		int key = configuration.getAttribute("Key", -99999); //$NON-NLS-1$

		// -99999 is the getAttribute default, so a configuration that really stores -99999 is
		// treated as having no key.
		if (key == -99999) {
			WSAUtils.logText("Error: could not get key from configuration."); //$NON-NLS-1$
			// Failures before the socket is obtained only log. Nothing is written back to the
			// peer.
			return;
		}

		// Get the NewDaemonInput object back. All of the daemon data
		// should be contained in this object.
		//
		CoreDaemon.NewDaemonInput input = CoreDaemon.retrieveNewDaemonInput(key);

		if (input == null) {
			WSAUtils.logText("Error: could not retrieve daemon info."); //$NON-NLS-1$
			return;
		}

		NameValuePair[] nvPairs = input.getInputArray();

		if (nvPairs == null) {
			WSAUtils.logText("Error: invalid daemon info set."); //$NON-NLS-1$
			return;
		}

		DaemonSocketConnection daemonSocketConnection = input.getSocket();

		if (daemonSocketConnection == null) {
			WSAUtils.logText("Error: daemon socket connection is null."); //$NON-NLS-1$
			return;
		}

		Socket socket = daemonSocketConnection.getSocket();

		if (socket == null) {
			WSAUtils.logText("Error: socket is null"); //$NON-NLS-1$
			return;
		}

		// Is mixed language enabled?
		//
		if (!WSADebugOptionsManager.getDefault().getMixedLanguageEnabled()) {
			// sendError closes the socket, so every error path ends the connection after writing
			// its code.
			sendError(socket, USER_DISABLED);
			return;
		}

		int i;
		String name;
		String xmlString = null;
		// Names are matched exactly and case-sensitively. If "XML" appears more than once, the
		// last value wins.
		for (i = 0; i < nvPairs.length; i++) {
			name = nvPairs[i].getName();

			if (name.equals("XML")) { //$NON-NLS-1$
				xmlString = nvPairs[i].getValue();
			}
		}

		if (xmlString == null) {
			WSAUtils.logText("Error: xml string is null."); //$NON-NLS-1$
			sendError(socket, BAD_XML);
			return;
		}

		// Convert the XML string to a Document
		//
		DOMParser parser = new DOMParser();

		// The features must be set before parse(). With them off, the received XML cannot make the
		// parser read files or URLs named in external entities or DTDs.
		try {
			// Do not resolve external entities or DTDs from the received XML.
			//
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$

			// The text is parsed from characters, so no byte encoding is involved.
			char[] charArray = xmlString.toCharArray();
			Reader reader = new CharArrayReader(charArray);
			InputSource inputSource = new InputSource(reader);
			parser.parse(inputSource);
		} catch (SAXException e) {
			WSAUtils.logText("Error parsing xml: " + e); //$NON-NLS-1$
			sendError(socket, BAD_XML);
			return;
		} catch (IOException e) {
			WSAUtils.logText("Error parsing xml: " + e); //$NON-NLS-1$
			sendError(socket, BAD_XML);
			return;
		}

		// Get the superAdapter element and id.
		//
		Document doc = parser.getDocument();
		NodeList saNodes = doc.getElementsByTagName("superAdapter"); //$NON-NLS-1$
		if (saNodes != null && saNodes.getLength() > 0) {
			// Only the first superAdapter element is used, and any later ones are ignored.
			Node saNode = saNodes.item(0);

			if (!(saNode instanceof Element)) {
				WSAUtils.logText("Error: invalid xml - superAdapter node is not an Element."); //$NON-NLS-1$
				sendError(socket, BAD_XML);
				return;
			}

			Element saElement = (Element) saNode;
			String superAdapterId = saElement.getAttribute("id"); //$NON-NLS-1$

			if (superAdapterId == null || !saElement.hasAttribute("id")) { //$NON-NLS-1$
				WSAUtils.logText("Error: invalid xml - superAdapter node is missing id attribute."); //$NON-NLS-1$
				sendError(socket, BAD_XML);
				return;
			}

			WSAJavaDebugTarget wsaDebugTarget = findSuperAdapter(superAdapterId);

			// A terminated super adapter is handled the same as one that is not found.
			if ((wsaDebugTarget == null) || (wsaDebugTarget.isTerminated() == true)) {
				WSAUtils.logText("Error: super adapter not found for id: " + superAdapterId); //$NON-NLS-1$
				sendError(socket, SUPER_ADAPTER_NOT_FOUND);
				return;
			}

			// Now we have the super adapter instance. Get the extensionElement
			// for the new element.
			//
			NodeList extensionElements = saElement.getElementsByTagName("extensionElement"); //$NON-NLS-1$
			if (extensionElements != null && extensionElements.getLength() > 0) {
				Node eeNode = extensionElements.item(0);

				if (!(eeNode instanceof Element)) {
					WSAUtils.logText("Error: invalid xml - extensionElement node is not an Element."); //$NON-NLS-1$
					sendError(socket, BAD_XML);
					return;
				}

				// Get the id for the extension...
				//
				Element eeElement = (Element) eeNode;
				String elementId = eeElement.getAttribute("elementId"); //$NON-NLS-1$

				if (elementId == null || !eeElement.hasAttribute("elementId")) { //$NON-NLS-1$
					WSAUtils.logText("Error: invalid xml - extensionElement node is missing elementId attribute."); //$NON-NLS-1$
					sendError(socket, BAD_XML);
					return;
				}

				// ... and make sure the user has enabled this type of extension.
				//
				if (!isElementEnabled(elementId)) {
					sendError(socket, USER_DISABLED);
					return;
				}

				// Success! Now pass the socket connection and ID to
				// the super adapter instance.
				//
				sendSuccess(socket);
				wsaDebugTarget.addExtensionElementConnection(socket, elementId);
			} else {
				WSAUtils.logText("Error: invalid xml - not extensionElement node."); //$NON-NLS-1$
				sendError(socket, BAD_XML);
				return;
			}
		} else {
			WSAUtils.logText("Error: invalid xml - no superAdapter node."); //$NON-NLS-1$
			sendError(socket, BAD_XML);
			return;
		}
	}

	private IJavaElementDebugTarget createExtensionElement(String elementId) {
		IConfigurationElement javaDebugElement = findJavaElementExtension(elementId);

		if (javaDebugElement == null) {
			WSAUtils.logText("Error: could not find element for id: " + elementId); //$NON-NLS-1$
			return null;
		}

		try {
			Object obj = javaDebugElement.createExecutableExtension("debugTarget"); //$NON-NLS-1$
			if ((obj == null) || (!(obj instanceof IJavaElementDebugTarget))) {
				return null;
			}

			return (IJavaElementDebugTarget) obj;
		} catch (CoreException e) {
			WSAUtils.logError(e);
			return null;
		}
	}

	/**
	 * Only targets that adapt to WSAJavaDebugTarget are considered. The first one whose unique id
	 * matches is returned.
	 */
	private WSAJavaDebugTarget findSuperAdapter(String superAdapterId) {
		ILaunchManager launchManager = DebugPlugin.getDefault().getLaunchManager();
		IDebugTarget[] targets = launchManager.getDebugTargets();
		for (int i = 0; i < targets.length; i++) {
        	WSAJavaDebugTarget wsaDebugTarget = targets[i].getAdapter(WSAJavaDebugTarget.class);
        	if (wsaDebugTarget != null) {
        	    if (superAdapterId.equals(wsaDebugTarget.getUniqueId())) {
        	    	return wsaDebugTarget;
        	    }
        	}
        }

		return null;
	}

	/**
	 * Returns the first javaDebugElements extension whose id equals elementId, or null when none
	 * matches or no extensions exist.
	 */
	private IConfigurationElement findJavaElementExtension(String elementId) {
		IConfigurationElement[] javaDebugElements = WSAUtils.getExtensions("javaDebugElements"); //$NON-NLS-1$

		if (javaDebugElements == null || javaDebugElements.length == 0) {
			return null;
		}

		Vector vector = new Vector(javaDebugElements.length);

		for (int i = 0; i < javaDebugElements.length; i++) {
			IConfigurationElement javaDebugElement = javaDebugElements[i];
			String id = javaDebugElement.getAttribute("id"); //$NON-NLS-1$

			if ((id != null) && (elementId.equals(id))) {
				return javaDebugElement;
			}
		}

		return null;
	}

	/**
	 * Write failures are ignored and the socket stays open, because launch passes it to the super
	 * adapter right after this call.
	 */
	private void sendSuccess(Socket socket) {
		DataOutputStream outputStream;

		try {
			outputStream = new DataOutputStream(socket.getOutputStream());
			outputStream.writeInt(SUCCESS);
			outputStream.flush();
		} catch (IOException e) {
		}
	}

	private void sendError(Socket socket, int code) {
		DataOutputStream outputStream;

		try {
			outputStream = new DataOutputStream(socket.getOutputStream());
			outputStream.writeInt(code);
			outputStream.flush();
		} catch (IOException e) {
		}

		try {
			socket.close();
		} catch (IOException e1) {
		}
		return;
	}

	/**
	 * Enabled means elementId appears exactly, case-sensitively, in the active language element
	 * list. Null entries never match.
	 */
	private boolean isElementEnabled(String elementId) {
		List elementList = WSADebugOptionsManager.getDefault().getActiveLanguageElements();

		for (int i = 0; i < elementList.size(); i++) {
			String id = (String) elementList.get(i);

			if (id != null && id.equals(elementId))
				return true;
		}

		return false;
	}
}
