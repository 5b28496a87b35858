package com.ibm.etools.iseries.perspective;

import com.ibm.etools.iseries.perspective.internal.model.impl.ISeriesProject;
import com.ibm.etools.iseries.remotebuild.IBuildStyle;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;

import org.eclipse.core.expressions.PropertyTester;

/**
 * Property tester for an ISeriesProject
 */
public class BuildStyleMatcher extends PropertyTester {

	/**
	 * Default for the property tester, tests a project based on the ID of the
	 * build style.
	 */
	public boolean test(Object receiver, String method, Object[] args, Object expectedValue) {

		// Any receiver that is not an ISeriesProject tests false, whatever the expected value.
		if( receiver instanceof ISeriesProject)
		{
			ISeriesProject thisProject = (ISeriesProject)receiver;
			
			RBProject rbProject = (RBProject)RBResource.makeFrom(thisProject, null); 
			IBuildStyle activeStyle = rbProject.getActiveStyle();
			// Only the active style's ID is compared with the expected value. A project with no
			// active style never matches.
			if( activeStyle != null && activeStyle.getId().equals(expectedValue)) 
			{
				return true;
			}
		}
		
		return false;
	}
}
