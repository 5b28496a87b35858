package com.ibm.pdtools.debugtool.dtlma;

import com.ibm.pdtools.common.util.ReturnValue;
import com.ibm.pdtools.debugtool.dtlma.conn.ConnectionDetails;

/* This is singleton Global Manager class for the DTLMA tool. */
public enum GlobalManager { 
	
	INSTANCE; /* Singleton class declaration */

	public static GlobalManager getSingleton() {
		return INSTANCE;
	}
	
	/**
	 * Calling ConnectionDetails.getInstance() registers its connection listener before the UI
	 * starts. This method always returns OK.
	 */
	public ReturnValue initBeforeUI() {
		
		/* Initialize the single ConnectionDetails object */
		ConnectionDetails.getInstance();		
		return ReturnValue.OK;
	}

}
