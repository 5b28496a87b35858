/*
 * Property test that passes when the receiver's remote adapter reports a remote type equal to the
 * expected value. Adaptable receivers are asked directly; others go through the platform adapter
 * manager.
 */
package com.ibm.etools.iseries.rse.ui.resources;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

public class QSYSObjectMatcher extends PropertyTester
{
	
    public boolean test(Object receiver, String method, Object[] args, Object expectedValue)
    {   
    	ISystemRemoteElementAdapter selectedObjectRemoteAdapter;
		//If we have been passed something that is not adaptable.
		
		if (!(receiver instanceof IAdaptable)) 
		{
			selectedObjectRemoteAdapter = Platform.getAdapterManager().
			getAdapter(receiver, ISystemRemoteElementAdapter.class);
		}	
		else
		{
				selectedObjectRemoteAdapter = (((IAdaptable)receiver).getAdapter(
					ISystemRemoteElementAdapter.class));
		}	
		
		if (selectedObjectRemoteAdapter != null)
        {
        	//Get the selected object's type
        	String thisSelectedObjectType = selectedObjectRemoteAdapter.getRemoteType(receiver);
	    	// String.equals returns false for a non-String expected value, so only an exact string
	    	// match enables; a missing adapter or null type falls through to false.
	    	if ((thisSelectedObjectType != null) && (thisSelectedObjectType.equals(expectedValue))) 
			{
				return true;
			}
		}

		
 		return false; //Do not enable for any other selection.
	}
	
}
