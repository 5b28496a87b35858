// Stand-in for the XSL tools' launch support (outside product, not on any registry): only the members this program calls.
package com.ibm.xtt.xsl.core.launch;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/** Helpers of the XSL launcher. */
public class XSLLaunchUtils {

	/**
	 * Returns the file system path of a jar inside a plug-in, or null if the plug-in or the jar
	 * is not there.
	 */
	public static String getRequiredJar(String pluginId, String jarPath) throws IOException {
		Bundle bundle = Platform.getBundle(pluginId);
		if (bundle == null)
			return null;
		URL url = FileLocator.find(bundle, new Path(jarPath), null);
		if (url == null)
			return null;
		return new File(FileLocator.toFileURL(url).getPath()).getAbsolutePath();
	}

	/**
	 * Returns the version attribute of the root element of the style sheet (a file system path
	 * or a workspace path), or null if it cannot be read.
	 */
	public static String getXSLTVersion(String xslFileName) {
		File file = new File(xslFileName);
		if (!file.exists()) {
			IFile wsFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(xslFileName));
			if (wsFile.getLocation() == null)
				return null;
			file = wsFile.getLocation().toFile();
		}
		final String[] version = new String[1];
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(file, new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
					version[0] = attributes.getValue("version"); //$NON-NLS-1$
					throw new SAXException("root element read"); //$NON-NLS-1$
				}
			});
		} catch (SAXException e) {
			// stopped after the root element, or not well formed
		} catch (Exception e) {
			return null;
		}
		return version[0];
	}
}
