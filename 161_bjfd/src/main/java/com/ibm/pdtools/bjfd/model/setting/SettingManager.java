/*
 * Keeps the plug-in's connection setting in a list that holds at most one entry, at index 0, when
 * it is changed only through modifySetting or loadFromXml. Adding or replacing that entry, saving
 * and loading each broadcast a ManagerEvent through the Managers singleton so other managers can
 * react. saveToXml writes one "setting" child per entry, and loadFromXml reads the same attribute
 * names back and applies each entry through the add-or-replace path. The single instance is built
 * when the class is initialised.
 */
package com.ibm.pdtools.bjfd.model.setting;

import com.ibm.pdtools.bjfd.controller.xml.XmlHelper;
import com.ibm.pdtools.bjfd.controller.xml.XmlNode;
import com.ibm.pdtools.bjfd.controller.xml.XmlNodeFactory;
import com.ibm.pdtools.bjfd.ui.actions.LogManager;
import com.ibm.pdtools.common.util.ReturnValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 	This class manages the settings of the bjfd plug-in.
 * It's main functionalities are:
 * <ul>
 * <li>Add or update the setting. <li>Save the settings to and load them from
 * XML. <li>Notify all managers about setting changes
 * 
 * </ul>
 */

public class SettingManager {
	public final static String COPY_RIGHT = " Licensed Materials - "
			+ "Property of IBM 5655-W70: Debug Tool for z/OS "
			+ "Copyright IBM Corp. 2009, 2013 "
			+ "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/** Singleton object for SettingManager */
	private static final SettingManager INSTANCE = createInstance();

	/** Whether the manager has been initialised. */
	private boolean hasInited = false;

	/** List of managed instances of models. */
	private List<Setting> settings = new ArrayList<Setting>();


	/**
	 * Constructor for SettingManager
	 */
	private SettingManager() {
		
	}

	/**
	 * Creates singleton instance of SettingManager
	 * 
	 * @return the singleton object
	 */
	private static SettingManager createInstance() {
		// Runs from the static INSTANCE initialiser, so the instance exists before getSingleton is
		// first called.
		SettingManager singleton = new SettingManager();
		singleton.initialise();
		return singleton;
	}

	/**
	 * Returns singleton instance of SettingManager
	 * 
	 * @return singleton object of SettingManager
	 */
	public static SettingManager getSingleton() {
		return INSTANCE;
	}

	/**
	 * Initialise function of setting manager
	 */
	public ReturnValue initialise() {
		if (hasInited)
			return ReturnValue.OK;

		return ReturnValue.OK;

	}

	/**
	 * Unnintialize setting manager
	 * 
	 * @return ReturnValue.OK
	 */
	public ReturnValue uninitialise() {
		// Perform the actual uninitialisation work:
		settings=null;
		
		// Leaves the list null; of the methods here only getSetting checks for that, so this call
		// belongs after all other use.
		return ReturnValue.OK;
	}

	/**
	 * Add the setting, or update the existing one
	 * 
	 * @param setting
	 * @return
	 */
	public ReturnValue modifySetting(Setting setting) {
		// Example: the first call adds (size 1) and later calls replace index 0, so after three
		// calls the list still has one entry, the last one passed.
		if (settings.isEmpty()) {
			addSetting(setting);
		} else{
			updateSetting(setting);
		}

		return ReturnValue.OK;
	}
	
	public ReturnValue updateSetting(Setting setting){
		// Needs a non-empty list, because set on index 0 of an empty ArrayList throws
		// IndexOutOfBoundsException.
		settings.set(0, setting);
		// Sent with type ADD, the same type addSetting uses, so listeners get the new setting as
		// the payload either way and can tell the cases apart only by the message text.
		Managers.getSingleton().notifyAllManagers(
				new ManagerEvent(ManagerEvent.ManagerEventType.ADD,
						"updating setting", setting));
		return ReturnValue.OK;
	}
	
	public ReturnValue addSetting(Setting setting){
		boolean addok = settings.add(setting);
		if (addok) {
			LogManager.debug("Setting is added to setting manager");

			// Listeners are notified only after the entry is in the list, so a listener that reads
			// the list already finds it there.
			Managers.getSingleton().notifyAllManagers(
					new ManagerEvent(ManagerEvent.ManagerEventType.ADD,
							"Add a new setting", setting));

			return ReturnValue.OK;
		}//end if

		return ReturnValue.Failed;
	}

	/**
	 * Attribute names here must match those read in loadFromXml; include and joblog are passed as
	 * booleans.
	 */
	public ReturnValue saveToXml(XmlNode self) {

		Iterator<Setting> iter = settings.iterator();
		
		while (iter.hasNext()) {
			Setting setting = iter.next();
			XmlNode node = XmlNodeFactory.create("setting");
			XmlHelper.addAttr(node, "jobCard", setting.getJobCard());
			
			XmlHelper.addAttr(node, "sessionType", setting.getSessionType());
			
			XmlHelper.addAttr(node, "invocationMethod", setting.getInvocationMethod());
			
			XmlHelper.addAttr(node, "testType", setting.getTestType());
			
			XmlHelper.addAttr(node, "testLevel", setting.getTestLevel());
			
			XmlHelper.addAttr(node, "prompt", setting.getPrompt());
			
			XmlHelper.addAttr(node, "include", setting.isIncluded());
			
			XmlHelper.addAttr(node, "commandDataset", setting.getCommandDSStr());
			
			XmlHelper.addAttr(node, "userLevelFileDataset", setting.getUserLevelFileDSStr());
			
			XmlHelper.addAttr(node, "installFileDataset", setting.getInstallFileDSStr());
			
			XmlHelper.addAttr(node, "joblog", setting.getJoblog());
			
			XmlHelper.addAttr(node, "prefDataset", setting.getPrefDSStr());
			
			XmlHelper.addAttr(node, "loadModuleDataset", setting.getLoadModuleDSStr());
			
			XmlHelper.addAttr(node, "lcDataset", setting.getLCModuleDSStr());
			
			self.addChild(node);
		}

		
		// SAVE is broadcast with a null payload after all children are attached.
		Managers.getSingleton()
				.notifyAllManagers(
						new ManagerEvent(ManagerEvent.ManagerEventType.SAVE,
								"save setting", null));
		return ReturnValue.OK;
	}

	public ReturnValue loadFromXml(XmlNode self) {

		// Nodes are applied in order: an empty list gets the first one added and each later one
		// replaces index 0, so with two setting nodes the list ends with one entry built from the
		// second.
		List<?> settingList = self.getChildren("setting");
		
		for (Object object : settingList) {
			XmlNode settingNode = (XmlNode)object;
			Setting setting = new Setting();
			setting.setJobCard(settingNode.getAttrString("jobCard"));
			setting.setSessionType(settingNode.getAttrString("sessionType"));
			setting.setInvocationMethod(settingNode.getAttrString("invocationMethod"));
			setting.setTestType(settingNode.getAttrString("testType"));
			setting.setTestLevel(settingNode.getAttrString("testLevel"));
			setting.setPrompt(settingNode.getAttrString("prompt"));
			setting.setCommandDSStr(settingNode.getAttrString("commandDataset"));
			setting.setUserLevelFileDSStr(settingNode.getAttrString("userLevelFileDataset"));
			setting.setInstallFileDSStr(settingNode.getAttrString("installFileDataset"));
			// parseBoolean gives false for a missing attribute or for any text other than true,
			// ignoring case.
			setting.setJoblog(Boolean.parseBoolean(settingNode.getAttrString("joblog")));
			setting.setPrefDSStr(settingNode.getAttrString("prefDataset"));
			setting.setLoadModuleDSStr(settingNode.getAttrString("loadModuleDataset"));
			setting.setLCModuleDSStr(settingNode.getAttrString("lcDataset"));
			// Boolean.valueOf behaves the same way, so a missing include attribute replaces
			// Setting's default of true with false.
			setting.setIncluded(Boolean.valueOf(settingNode.getAttrString("include")));
			
			if(settings.size()>0){
				this.updateSetting(setting);
			}else{
				this.addSetting(setting);
			}
			
		}


		// LOAD is broadcast even when the node has no setting children.
		Managers.getSingleton()
				.notifyAllManagers(
						new ManagerEvent(ManagerEvent.ManagerEventType.LOAD,
								"load setting", null));
		
		return ReturnValue.OK;
	}

	/**
	 * Get a list of settings
	 * @return
	 */
	public List<Setting> getSettingList(){
		// Returns the manager's own list, so changes made by the caller alter the stored settings.
		return settings;
	}
	
	/**
	 * Get a single setting
	 * @return
	 */
	public Setting getSetting(){
		// Returns null after uninitialise or when nothing has been added; otherwise returns the
		// first entry.
		if(settings==null){
			return null;
		}
		
		if(settings.isEmpty()){
			return null;
		}
		
		if(settings.size()>0){
			return settings.get(0);
		}else{
			return null;
		}
		
	}
}
