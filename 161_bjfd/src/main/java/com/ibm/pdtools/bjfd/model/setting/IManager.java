package com.ibm.pdtools.bjfd.model.setting;

/**
 * Manages one type of batch job setting object. {@link Managers} finds a manager by comparing
 * getManagedBaseObjectShortClassName with BaseObject.getClassShortName.
 */
public interface IManager<T extends IBaseObject> {

	public String getManagerName();

	public String getManagedBaseObjectShortClassName();

	/** The setting the given object belongs to. */
	public Setting getSettingByManagedObject(IBaseObject baseObject);

	/** Called by {@link Managers#notifyAllManagers(ManagerEvent)}. */
	public void onNotifyManagerEvent(ManagerEvent e);
}
