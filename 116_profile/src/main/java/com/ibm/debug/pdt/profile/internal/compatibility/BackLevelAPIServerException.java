/*
 * Marks an API server error as coming from a back-level target; it adds nothing to
 * APIServerException, so only its type sets it apart.
 */
package com.ibm.debug.pdt.profile.internal.compatibility;

import com.ibm.debug.pdt.profile.internal.rest.APIServerException;

/**
 * API server exception raised for a back-level target.
 */
public class BackLevelAPIServerException extends APIServerException {
	
	private static final long serialVersionUID = 3326017546626559755L;

	public BackLevelAPIServerException(String errorType, String errorDescription) {
		super(errorType, errorDescription); 
	}

}
