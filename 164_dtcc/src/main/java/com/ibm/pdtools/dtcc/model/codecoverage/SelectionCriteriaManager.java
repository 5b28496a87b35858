/*
 * Keeps the session's list of SelectionCriteria in one eagerly created instance and maps it to and
 * from "selection" child nodes of an XML root. loadFromXml builds one criteria per node and passes
 * each through addSelection, which logs the name and sends an ADD event to all managers. saveToXml
 * writes one node per entry and then sends a single SAVE event. Deleting by name removes the
 * entry, then has GlobalManager save the whole configuration and UIManager refresh the selection
 * criteria view. The list is a plain ArrayList with no locking, shared by every caller of
 * getSingleton.
 */
package com.ibm.pdtools.dtcc.model.codecoverage;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.dtcc.control.events.ManagerEvent;
import com.ibm.pdtools.dtcc.control.events.Managers;
import com.ibm.pdtools.dtcc.controller.xml.XmlHelper;
import com.ibm.pdtools.dtcc.controller.xml.XmlNode;
import com.ibm.pdtools.dtcc.controller.xml.XmlNodeFactory;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;
import com.ibm.pdtools.dtcc.ui.actions.UIManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

public class SelectionCriteriaManager {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for "
			+ "z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

	/**
	 * Built during class initialisation, so the first use of the class creates the list before
	 * getSingleton can return.
	 */
	private static final SelectionCriteriaManager INSTANCE = createInstance();
	private boolean hasInited;

	private List<SelectionCriteria> selections;

	private SelectionCriteriaManager() {
		super();
		this.hasInited = false;
	
		this.selections = new ArrayList<SelectionCriteria>();
	}

	private static SelectionCriteriaManager createInstance() {
		SelectionCriteriaManager singleton = new SelectionCriteriaManager();
		singleton.initialise();
		return singleton;
	}

	public static SelectionCriteriaManager getSingleton() {
		return INSTANCE;
	}

	public ReturnValue initialise() {
		if (hasInited == true)
			return ReturnValue.OK;

		return ReturnValue.OK;
	}

	/**
	 * After this the list is null: getSelectionByName returns null and checkNameExistForEditor
	 * returns false, but addSelection, saveToXml and deleteSelection throw NullPointerException.
	 */
	public ReturnValue uninitialise() {

		this.selections = null;

		return ReturnValue.OK;
	}

	/**
	 * No duplicate-name check happens here; callers that need unique names test with
	 * checkNameExistForEditor first.
	 */
	public ReturnValue addSelection(SelectionCriteria selection) {

		boolean addok = this.selections.add(selection);
		if (addok) {
			LogManager.info("Selection: "
					+ selection.getName()
					+ " is added to selection criteria list");
			// The event is sent after the add, so listeners that react to it already find the new
			// entry in the list.
			Managers.getSingleton().notifyAllManagers(
					new ManagerEvent(
							ManagerEvent.ManagerEventType.ADD,
							"Add a new selection",  selection));
			return ReturnValue.OK;
		} else {
			return ReturnValue.Failed;
		}
	}

	public List<SelectionCriteria> getSelectionList() {
		return this.selections;
	}

	/**
	 * Uses Objects.equals, so the match is case-sensitive and a null name matches an entry whose
	 * name is null. When names repeat, the first entry in list order is returned.
	 */
	public SelectionCriteria getSelectionByName(String name) {
		List<SelectionCriteria> list = this.getSelectionList();
		if (list == null)
			return null;
		if (list.isEmpty() == true)
			return null;

		Iterator<SelectionCriteria> iter = list.iterator();
		while (iter.hasNext()) {
			SelectionCriteria selection = iter.next();
			if (Objects.equals(selection.getName(), name))
				return selection;
		}

		return null;
	}

	public void save(SelectionCriteria selections) throws IOException,
			TransformerConfigurationException, TransformerException {	
	}

	/**
	 * Entries are appended without clearing the current list, so loading the same root twice gives
	 * every selection twice, and each one fires its own ADD event.
	 */
	public ReturnValue loadFromXml(XmlNode self) {

		// A root with three "selection" children produces three new entries, added in document
		// order.
		List<?> selectionList = self.getChildren("selection");

		Iterator<?> itor = selectionList.iterator();

		while (itor.hasNext()) {
			XmlNode selectionNode = (XmlNode) itor.next();
			SelectionCriteria selection = new SelectionCriteria();
			selection.setName(selectionNode
					.getAttrString("name"));
			selection.setDescription(selectionNode
					.getAttrString("description"));
			
			selection.setDataSetName(selectionNode
					.getAttrString("dataSetName"));
			
			selection.setRunDate(selectionNode
					.getAttrString("runDate"));
			selection.setRunDateCriteria(selectionNode
					.getAttrString("runDateCriteria"));
			selection.setRunTime(selectionNode
					.getAttrString("runTime"));
			selection.setRunTimeCriteria(selectionNode
					.getAttrString("runTimeCriteria"));
			selection.setGroupID1(selectionNode
					.getAttrString("groupID1"));
			selection.setGroupID1Criteria(selectionNode
					.getAttrString("groupID1Criteria"));
			// Boolean.valueOf is true only for "true" in any letter case; a missing attribute or
			// any other text gives false.
			selection.setGroupID1RollUp( Boolean
					.valueOf(selectionNode
					.getAttrString("groupID1RollUp")));
			selection.setGroupID2(selectionNode
					.getAttrString("groupID2"));
			selection.setGroupID2Criteria(selectionNode
					.getAttrString("groupID2Criteria"));
			selection.setGroupID2RollUp(Boolean
					.valueOf(selectionNode
					.getAttrString("groupID2RollUp")));
			selection.setUserID(selectionNode
					.getAttrString("userID"));
			selection.setUserIDCriteria(selectionNode
					.getAttrString("userIDCriteria"));
			selection.setUserIDRollUp(Boolean.valueOf(selectionNode
					.getAttrString("userIDRollUp")));
			selection.setLoadModuleName(selectionNode
					.getAttrString("loadModuleName"));
			selection.setLoadModuleNameCriteria(selectionNode
					.getAttrString("loadModuleNameCriteria"));
			// The attribute names "ProgramName" and "ProgramCriteria" differ in spelling and case
			// from the Java field names and must match the ones written in saveToXml.
			selection.setProgramName(selectionNode
					.getAttrString("ProgramName"));
			selection.setProgramNameCriteria(selectionNode
					.getAttrString("ProgramCriteria"));
			selection.setCompileDate(selectionNode
					.getAttrString("compileDate"));
			selection.setCompileDateCriteria(selectionNode
					.getAttrString("compileDateCriteria"));
			selection.setCompileTime(selectionNode
					.getAttrString("compileTime"));
			selection.setCompileTimeCriteria(selectionNode
					.getAttrString("compileTimeCriteria"));
			
			
			addSelection(selection);
		}

		return ReturnValue.OK;
	}

	/**
	 * Only appends children to the given node; GlobalManager.saveAll clears the configuration
	 * before calling this so earlier nodes are not repeated.
	 */
	public ReturnValue saveToXml(XmlNode self) {
		Iterator<SelectionCriteria> iter = selections.iterator();
		while (iter.hasNext()) {
			SelectionCriteria selection = iter.next();
			XmlNode node = XmlNodeFactory.create("selection");
			XmlHelper.addAttr(node, "name", selection.getName());
			XmlHelper.addAttr(node, "description", selection.getDescription());
			XmlHelper.addAttr(node, "dataSetName", selection.getDataSetName());
			
			XmlHelper.addAttr(node, "runDate", selection.getRunDate());
			XmlHelper.addAttr(node, "runDateCriteria", selection.getRunDateCriteria());
			XmlHelper.addAttr(node, "runTime",selection.getRunTime());
			XmlHelper.addAttr(node, "runTimeCriteria", selection.getRunTimeCriteria());
			XmlHelper.addAttr(node, "groupID1", selection.getGroupID1());
			XmlHelper.addAttr(node, "groupID1Criteria", selection.getGroupID1Criteria());
			// The flags are written from booleans and read back through Boolean.valueOf, so true
			// and false survive a save and reload.
			XmlHelper.addAttr(node, "groupID1RollUp", selection.isGroupID1RollUp());
			XmlHelper.addAttr(node, "groupID2", selection.getGroupID2());
			XmlHelper.addAttr(node, "groupID2Criteria", selection.getGroupID2Criteria());
			XmlHelper.addAttr(node, "groupID2RollUp",  selection.isGroupID2RollUp());
			XmlHelper.addAttr(node, "userID", selection.getUserID());
			XmlHelper.addAttr(node, "userIDCriteria", selection.getUserIDCriteria());
			XmlHelper.addAttr(node, "userIDRollUp",  selection.isUserIDRollUp());
			XmlHelper.addAttr(node, "loadModuleName", selection.getLoadModuleName());
			XmlHelper.addAttr(node, "loadModuleNameCriteria", selection.getLoadModuleNameCriteria());
			XmlHelper.addAttr(node, "ProgramName", selection.getProgramName());
			XmlHelper.addAttr(node, "ProgramCriteria", selection.getProgramNameCriteria());
			XmlHelper.addAttr(node, "compileDate",  selection.getCompileDate());
			XmlHelper.addAttr(node, "compileDateCriteria", selection.getCompileDateCriteria());
			XmlHelper.addAttr(node, "compileTime", selection.getCompileTime());
			XmlHelper.addAttr(node, "compileTimeCriteria", selection.getCompileTimeCriteria());
		
			self.addChild(node);
		}

		// The SAVE event is sent once, after all nodes are added and with no payload, even when
		// the list is empty.
		Managers.getSingleton().notifyAllManagers(
				new ManagerEvent(
						ManagerEvent.ManagerEventType.SAVE,
						"save selections", null));

		return ReturnValue.OK;
	}

	/**
	 * Returns Failed when no entry has this exact name, for example "daily" when only "Daily"
	 * exists. Otherwise it removes the entry, writes the whole configuration and refreshes the
	 * view, in that order, so the view is redrawn from the saved state.
	 */
	public ReturnValue deleteSelection(String name) {
		SelectionCriteria selection = getSelectionByName(name);

		if (selection != null) {
			deleteSelection(selection);

			GlobalManager.getSingleton().saveAll();

			UIManager.getSingleton().refreshSelectionCriteriaView();

			return ReturnValue.OK;
		}
		return ReturnValue.Failed;
	}

	/**
	 * SelectionCriteria does not override equals, so ArrayList.remove takes out this exact object,
	 * or its first occurrence if it was added twice. The result is OK even when nothing was
	 * removed, unlike the by-name overload.
	 */
	public ReturnValue deleteSelection(SelectionCriteria selection) {

		if (this.selections.remove(selection)) {
			// write into log
			LogManager.info("Selection criteria " + selection.getName()
					+ " was deleted from list.");

		}
		return ReturnValue.OK;
	}

    /**
     * Ignores case, so "DAILY" matches an entry named "Daily". Entries with a null name are
     * skipped, and a null argument matches nothing. The entry being edited is also compared, so
     * keeping its own name returns true.
     */
    public boolean checkNameExistForEditor(String modifiedName) {
        if(selections != null) {
            for(SelectionCriteria selection : selections) {
                String name = selection.getName();
                if (name != null && name.equalsIgnoreCase(modifiedName)) return true;
            }
        }
        return false;
    }
	
}
