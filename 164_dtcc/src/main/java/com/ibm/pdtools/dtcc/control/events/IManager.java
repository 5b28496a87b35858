package com.ibm.pdtools.dtcc.control.events;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.common.util.UniqueID;
import com.ibm.pdtools.dtcc.Activator;
import com.ibm.pdtools.dtcc.controller.xml.IXmlSaver;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;

import java.util.List;

/**
 * Manages one type of base object.
 * It manages all CRUD operations and the selections the objects belong to.
 * 
 */
public interface IManager<T extends IBaseObject> extends IXmlSaver,
		INotifier {

	/**
	 * Managers finds a manager by comparing getManagedBaseObjectShortClassName exactly, case
	 * included, with BaseObject.getClassShortName, so the two must agree for getParentSelection to
	 * work. Managers.registerManager ignores a manager instance that is already registered, but a
	 * second instance that manages the same class is still added, and lookups then return
	 * whichever was registered first. notifyAllManagers passes each ManagerEvent to
	 * onNotifyManagerEvent in registration order.
	 */
	final static String COPY_RIGHT = Activator.COPY_RIGHT;

	/**
	 * Factory method. Creates an instance of the managed object. 
	 */
	public abstract T createBaseObjectInstance();

	/**
	 * Unique name of the Manager class. 
	 */
	public abstract String getManagerName();

	/**
	 * The short class name of the managed object. 
	 */
	public abstract String getManagedBaseObjectShortClassName();

	/**
	 * Initializes the manager. 
	 */
	public abstract ReturnValue initialise();  

	/**
	 * Uninitializes the manager. 
	 */
	public abstract ReturnValue uninitialise();

	/**
	 * Gets the list of Selections. 
	 */
	public abstract List<SelectionCriteria> getSelections();

	/**
	 *  Reloads "managed object" from files. 
	 */
	public abstract ReturnValue reload();

	/**
	 *  Gets the Selection from managed Object. 
	 */
	public abstract SelectionCriteria getSelectionByManagedObject(
			IBaseObject baseObject);

	/**
	 *  Gets the Selection from managed Object. 
	 */
	public abstract SelectionCriteria getSelectionByManagedObject(
			UniqueID uniqueId);

	/**
	 *  Gets the all instances of  Manager's Managed object. 
	 */
	public abstract List<T> getManagedObjectList();

	/**
	 *  Gets the managed object by name. 
	 */
	public abstract T getManagedObject(String name);

	/**
	 * Gets the managed object by unique id. 
	 */
	public abstract T getManagedObject(UniqueID uniqueId);

	/**
	 * Adds the managed object. 
	 */
	public abstract ReturnValue addManagedObject(T managedObject);

	/**
	 * Adds the managed object to the given Selection. 
	 */
	public abstract ReturnValue addManagedObject(T managedObject,
			SelectionCriteria selection);

	/**
	 *  Gets the managed list by selection. 
	 */
	public abstract List<T> getManagedListByProfile(SelectionCriteria selection);

	/**
	 *  Gets the managed list by selection name. 
	 */
	public abstract List<T> getManagedListByProfile(String profileName);

	/**
	 * Deletes the managed objects using selection. 
	 */
	public abstract List<T> deleteManagedObjects(SelectionCriteria selection);

	/**
	 * Deletes the managed object using selection. 
	 */
	public abstract T deleteManagedObject(T managedObject,
			SelectionCriteria selection);

	/**
	 * Deletes the managed object. 
	 */
	public abstract T deleteManagedObject(T managedObject);

	/**
	 *  Deletes the managed object by name using selection. 
	 */
	public abstract T deleteManagedObject(String name,
			SelectionCriteria selection);

	/**
	 *  Deletes the managed object by name. 
	 */
	public abstract T deleteManagedObject(String name);

	/**
	 *  Deletes all objects in the manager and from all Selections. 
	 */
	public abstract void deleteAllObjects();

	/**
	 *  Dumps details information to log file. 
	 */
	public abstract void dumpDetailsToLog();

	/**
	 * Checks if Managed object is already exist in the Selection.
	 * 
	 * @param managedObject the managed object
	 * @return true, if check exist
	 */
	public abstract boolean checkExist(T managedObject);

	/**
	 * Checks if Unique ID exist in the selection
	 * 
	 * @param uniqueId the unique id
	 * @return true, if found
	 */
	public abstract boolean checkExist(UniqueID uniqueId);

	/**
	 * Checks if name exist in the selections
	 * 
	 * @param name the name
	 * @param caseSensitive the case sensitive
	 * @return true, if found
	 */
	public abstract boolean checkExist(String name, boolean caseSensitive);

	/**
	 * Checks if name exist.
	 *
	 * @param name the name
	 * @param selection the selection
	 * @return true, if string check exist
	 */
	public abstract boolean checkExist(String name, SelectionCriteria selection);

	/**
	 * Event trigger From Managers class.
	 * 
	 * @param e
	 * the event
	 */
	public abstract void onNotifyManagerEvent(ManagerEvent e);


	/* register to managers. */
	public abstract void registerToManagers();

}
