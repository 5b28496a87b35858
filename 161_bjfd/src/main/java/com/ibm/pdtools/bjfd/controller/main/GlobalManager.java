package com.ibm.pdtools.bjfd.controller.main;

import com.ibm.pdtools.bjfd.controller.xml.XmlNode;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.ui.actions.LogManager;
import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.SystemUtility;

import java.io.File;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;

/**
 * Loads the batch job settings when the plug-in starts and saves them: they are kept in
 * {@link #getSettingsFile()} under the workspace.
 */
public enum GlobalManager {
	INSTANCE;

	public static final String ROOT_NODE_NAME = "bjfdSettings"; //$NON-NLS-1$

	public static GlobalManager getSingleton() {
		return INSTANCE;
	}

	public File getSettingsFile() {
		return new File(SystemUtility.getWorkspacePath() + File.separator + "bjfd", "BJFDSettings.xml"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Loads the saved settings, if there are any. */
	public ReturnValue initBeforeUI() {
		File file = getSettingsFile();
		if (!file.isFile()) {
			return ReturnValue.OK;
		}
		try {
			XMLConfiguration conf = new XMLConfiguration(file);
			return SettingManager.getSingleton().loadFromXml(copy(conf.getRootNode()));
		} catch (ConfigurationException e) {
			LogManager.error("Failed to load " + file + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			return ReturnValue.Failed;
		}
	}

	/** Writes the settings to the file. */
	public ReturnValue saveAll() {
		XmlNode root = new XmlNode(ROOT_NODE_NAME, null);
		SettingManager.getSingleton().saveToXml(root);
		XMLConfiguration conf = new XMLConfiguration();
		conf.setRootElementName(ROOT_NODE_NAME);
		conf.setRootNode(root);
		File file = getSettingsFile();
		file.getAbsoluteFile().getParentFile().mkdirs();
		try {
			conf.save(file);
			return ReturnValue.OK;
		} catch (ConfigurationException e) {
			LogManager.error("Failed to save " + file + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			return ReturnValue.Failed;
		}
	}

	/** The loaded tree rebuilt of {@link XmlNode}s, so that the setting manager can read it. */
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
}
