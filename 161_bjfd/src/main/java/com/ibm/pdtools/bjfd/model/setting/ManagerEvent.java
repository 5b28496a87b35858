package com.ibm.pdtools.bjfd.model.setting;

/**
 * What the setting manager tells the other managers when the settings change: the kind of change
 * ({@link ManagerEventType}), a description and the setting concerned (null for the whole list).
 */
public class ManagerEvent extends com.ibm.pdtools.dtcc.control.events.ManagerEvent {

	public ManagerEvent(ManagerEventType type, String description, Object object) {
		super(type, description, object);
	}
}
