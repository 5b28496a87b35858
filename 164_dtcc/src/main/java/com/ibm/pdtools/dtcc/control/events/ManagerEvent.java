package com.ibm.pdtools.dtcc.control.events;

/**
 * What a manager tells the other managers when its objects change: the kind of change, a
 * description and the object concerned (null when the change concerns the whole list).
 */
public class ManagerEvent {

	/** The kinds of change. */
	public enum ManagerEventType {
		ADD, SAVE, LOAD, DELETE, UPDATE
	}

	private final ManagerEventType _type;
	private final String _description;
	private final Object _object;

	public ManagerEvent(ManagerEventType type, String description, Object object) {
		_type = type;
		_description = description;
		_object = object;
	}

	public ManagerEventType getType() {
		return _type;
	}

	public String getDescription() {
		return _description;
	}

	public Object getObject() {
		return _object;
	}
}
