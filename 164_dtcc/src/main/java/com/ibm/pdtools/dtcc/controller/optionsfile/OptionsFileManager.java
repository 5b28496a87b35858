package com.ibm.pdtools.dtcc.controller.optionsfile;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.ui.XMLMemento;

/**
 * OptionsFileManager is an implementation of Singleton Class,
 * which is to manage options  
 *
 */

public class OptionsFileManager {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM" + " 5655-W70: Debug Tool for z/OS"
			+ " Copyright IBM Corp. 2009, 2014 All Rights Reserved."
			+ " US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** The singleton instance of this class */
	private static final OptionsFileManager INSTANCE = createInstance();
	private boolean hasInited = false;

	private OptionsFileManager() {
		super();
	}

	/**
	 * Called from the static initialiser, so it runs once when the class is loaded.
	 */
	private static OptionsFileManager createInstance() {
		OptionsFileManager singleton = new OptionsFileManager();
		singleton.initialise();
		return singleton;
	}

	/**
	 * Return the singleton instance of this class.
	 * 
	 * The instance is created and initialised when the class is loaded.
	 * 
	 * @return The singleton instance of this class.
	 */
	public static OptionsFileManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * Initialise this class
	 * 
	 * @return ReturnValue.OK
	 */
	public ReturnValue initialise() {

		if (hasInited) { // already initialised
			return ReturnValue.OK;
		}

		return ReturnValue.OK;
	}
	
	/**
	 * Save OptionsFile as XML using Eclipse Memento
	 * @param options
	 * @throws IOException
	 */
	public void saveToXml(OptionsFile options) throws IOException {

		// These element names must match the tags that loadFromXML searches for.
		XMLMemento optionsMemento = XMLMemento.createWriteRoot("optionFile");
		XMLMemento groupID1Memento = (XMLMemento) optionsMemento.createChild("GROUPID1");
		// Values are stored in upper case. A null group ID or data set name throws
		// NullPointerException here.
		groupID1Memento.putTextData(options.getGroupID1().toUpperCase());
		XMLMemento groupID2Memento = (XMLMemento) optionsMemento.createChild("GROUPID2");
		groupID2Memento.putTextData(options.getGroupID2().toUpperCase());
		XMLMemento dataSetNameMemento = (XMLMemento) optionsMemento.createChild("CODSNAME");
		dataSetNameMemento.putTextData(options.getDataSetName().toUpperCase());
		
		// The CCPROGRAMS element is written even when the list is empty.
		XMLMemento programNameMemento = (XMLMemento) optionsMemento.createChild("CCPROGRAMS");
		ArrayList<ProgramNameList> list = options.getProgramNameList();
		if (!list.isEmpty()) {
			for (Iterator<ProgramNameList> it = list.iterator(); it.hasNext();) {
				XMLMemento extNameMemento = (XMLMemento) programNameMemento.createChild("EXTNAME");
				extNameMemento.putTextData(it.next().getProgramName());
			}
		}

		StringWriter stringWriter = new StringWriter();
		// A relative path resolves against the process working directory.
		File file = new File(CodeCoverageTags.OPTION_XML_FILE);
		FileOutputStream fop = new FileOutputStream(file);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			optionsMemento.save(stringWriter);
			// getBytes uses the platform default charset, and the reader uses the same default.
			byte[] contentInBytes = stringWriter.toString().getBytes();

			fop.write(contentInBytes);
			fop.flush();
		} finally {
			fop.close();
		}

	}

	/**
	 * Load OptionsFile from the XML options file by reading it line by line
	 * @return the loaded options, empty if the file does not exist
	 * @throws IOException
	 */
	public OptionsFile loadFromXML() throws IOException {
		OptionsFile options = new OptionsFile();
		File file = new File(CodeCoverageTags.OPTION_XML_FILE);
		// A missing file gives a fresh OptionsFile with null strings and an empty program list.
		if (file.exists()) {
			BufferedReader br = new BufferedReader(new FileReader(file));
			try {
			String line;
			ArrayList<ProgramNameList> list = new ArrayList<ProgramNameList>();
			while ((line = br.readLine()) != null) {

				// process the line.
				if (line.indexOf("GROUPID1") > -1) {
					// Adding 9 skips the 8-letter tag plus the '>' after it. For example,
					// "<GROUPID1>ABC</GROUPID1>" gives "ABC".
					line = line.substring(line.indexOf("GROUPID1")+9);
					// The value must end with '<' on the same line, or substring throws.
					line = line.substring(0, line.indexOf("<"));
					options.setGroupID1(line);
				}
				// Each check tests the already trimmed line, so only the first matching tag on a
				// line is read.
				if (line.indexOf("GROUPID2") > -1) {
					line = line.substring(line.indexOf("GROUPID2")+9);
					line = line.substring(0, line.indexOf("<"));
					options.setGroupID2(line);
				}
				if (line.indexOf("CODSNAME") > -1) {
					line = line.substring(line.indexOf("CODSNAME")+9);
					line = line.substring(0, line.indexOf("<"));
					options.setDataSetName(line);
				}
				if (line.indexOf("EXTNAME") > -1) {
					// Adding 8 skips the 7-letter tag plus the '>' after it.
					line = line.substring(line.indexOf("EXTNAME")+8);
					line = line.substring(0, line.indexOf("<"));
					System.out.println("line:"+line);
					ProgramNameList name = new ProgramNameList(line);					
					list.add(name);
				}

			}
			// With no EXTNAME lines, options keeps its initial empty list.
			if(list.size() > 0){
				options.setProgramNameList(list);
			}			
			} finally {
				br.close();
			}

			return options;
		} else {
			return options;
		}

	}

}
