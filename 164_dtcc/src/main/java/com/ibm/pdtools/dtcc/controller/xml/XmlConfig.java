package com.ibm.pdtools.dtcc.controller.xml;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;

import com.ibm.pdtools.dtcc.ui.actions.LogManager;

/**
 * The XML file behind the configuration: loaded when it exists, built of {@link XmlNode}s, and
 * written back by {@link #save()}.
 */
public class XmlConfig extends XMLConfiguration {

	private static final long serialVersionUID = 1L;

	public XmlConfig(String path) {
		super();
		setFileName(path);
		setRootNode(new XmlNode(getRootElementName(), null));
		if (new File(path).exists()) {
			try {
				load();
				// the copy is written anew on save, so the loaded document is dropped
				XmlNode root = copy(getRootNode());
				super.clear();
				setRootNode(root);
			} catch (ConfigurationException e) {
				LogManager.error("Failed to load " + path + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/**
	 * The loaded tree rebuilt of {@link XmlNode}s, so that the managers can read their attributes.
	 */
	private static XmlNode copy(ConfigurationNode node) {
		XmlNode result = new XmlNode(node.getName(), node.getValue());
		for (ConfigurationNode attr : node.getAttributes()) {
			XmlNode a = new XmlNode(attr.getName(), attr.getValue());
			a.setAttribute(true);
			result.addAttribute(a);
		}
		for (ConfigurationNode child : node.getChildren()) {
			result.addChild(copy(child));
		}
		return result;
	}

	@Override
	protected HierarchicalConfiguration.Node createNode(String name) {
		return new XmlNode(name, null);
	}

	/**
	 * The root of the tree; the managers hang their nodes under it.
	 */
	public XmlNode getXmlRoot() {
		if (!(getRootNode() instanceof XmlNode)) {
			setRootNode(new XmlNode(getRootElementName(), null));
		}
		return (XmlNode) getRootNode();
	}

	@Override
	public void clear() {
		super.clear();
		setRootNode(new XmlNode(getRootElementName(), null));
	}

	/**
	 * Writes the file; a failure is logged.
	 */
	@Override
	public void save() {
		try {
			File file = getFile();
			if (file != null && file.getAbsoluteFile().getParentFile() != null) {
				file.getAbsoluteFile().getParentFile().mkdirs();
			}
			super.save();
		} catch (ConfigurationException e) {
			LogManager.error("Failed to save " + getFileName() + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
