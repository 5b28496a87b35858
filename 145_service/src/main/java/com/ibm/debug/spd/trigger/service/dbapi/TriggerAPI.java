package com.ibm.debug.spd.trigger.service.dbapi;

import com.ibm.datatools.routines.dbservices.db.api.DBAPIResult;

/**
 * Looks up triggers in the server catalog by schema and trigger name.
 */
public interface TriggerAPI {

	/**
	 * Get the trigger with the specific parameter
	 * @param aSchema
	 * @param aTriggerName
	 * @return
	 */
	public DBAPIResult getSpecificTrigger(String aSchema, String aTriggerName);

}
