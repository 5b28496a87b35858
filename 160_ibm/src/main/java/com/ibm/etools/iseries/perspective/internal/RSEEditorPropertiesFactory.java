/*
 * Connects iSeries project files to the remote editor's property lookup. supports reports whether
 * ISeriesModelUtil.findISeriesResource maps the file to a model resource. getProperties builds a
 * new RSEEditorProperties for that resource, or returns null when no resource is found. Each call
 * repeats the lookup.
 */
package com.ibm.etools.iseries.perspective.internal;

import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.util.ISeriesModelUtil;
import com.ibm.etools.systems.editor.IRemoteResourceProperties;
import com.ibm.etools.systems.editor.IRemoteResourcePropertiesFactory;

import org.eclipse.core.resources.IFile;

public class RSEEditorPropertiesFactory 
    implements IRemoteResourcePropertiesFactory 
{

	public static final String copyright =
		"(c) Copyright IBM Corporation 2008."; //$NON-NLS-1$

	public IRemoteResourceProperties getProperties(IFile file) {
		
		AbstractISeriesResource iseriesResource = ISeriesModelUtil.findISeriesResource(file);
		if (iseriesResource == null)
		{
			return null;
		}
		else 
		{
		  return new RSEEditorProperties(iseriesResource);	
		}
	}

	public boolean supports(IFile file) {
		
		
		AbstractISeriesResource iseriesResource = ISeriesModelUtil.findISeriesResource(file);
		if (iseriesResource == null)
		{
			return false;
		}
		else 
		{
		  return true;	
		}
	}
	
}
