package com.ibm.pdtools.dtcc.controller.xml;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;

/**
 * Singleton that manages the XML preferences file.
 */
public class ConfigurationManager {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " 
			+ "Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * Created eagerly when the class loads. getSingleton still calls init, which builds the
	 * XmlConfig only once because _inited is checked first.
	 */
	public static ConfigurationManager INSTANCE = new ConfigurationManager();

	/**
	 * Name of the XML configuration file stored in the DTCC folder. ={@value #XML_FILENAME}.
	 */
	public static final String XML_FILENAME = "DTCCSelections.xml";
	
	private boolean _inited = false;
	
	private XmlConfig _xmlConfig = null;


	/**
	 * Gets the singleton instance of this {@link ConfigurationManager}, initializing it on first use.
	 * @return The singleton instance of this class.
	 */
	public static ConfigurationManager getSingleton() {
		if (!INSTANCE._inited) {
			INSTANCE.init();
		}
		return INSTANCE;
	}

	/**
	 * Creates the {@link XmlConfig} for {@link #XML_FILENAME} in the DTCC folder, unless already initialized.
	 * @return {@link ReturnValue#OK}
	 */
	public ReturnValue init() {
		if (INSTANCE._inited) {
			return ReturnValue.OK;
		}
		
		// Plain concatenation, so DTCC_FOLDER_NAME must already end with a path separator for the
		// file to land inside that folder.
		String xmlpath = CodeCoverageTags.DTCC_FOLDER_NAME + XML_FILENAME;
		_xmlConfig  = new XmlConfig(xmlpath);
		
		_inited = true;

		return ReturnValue.OK;

	}
	
	/**
	 * Gets the {@link XmlConfig} that contains the preferences.
	 * @return XmlConfig that contains the preferences
	 */
	public XmlConfig getXMLConfiguration() {
		// Holds only after init. With assertions disabled, a manager that was never initialized
		// returns null here.
		assert _xmlConfig != null;
		return _xmlConfig;
	}
}
