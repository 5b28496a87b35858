/*
 * Source container bound to one project: findSourceElements turns a routine data string into a
 * PSMDRoutine, asks it for that routine's file in the project, and returns a one-element array
 * with the file or an empty array.
 */
package com.ibm.debug.spd.plsql.internal.sourcelocator;

import com.ibm.debug.spd.plsql.internal.core.SPDMessages;
import com.ibm.debug.spd.plsql.internal.core.SPDUtils;
import com.ibm.debug.spd.plsql.internal.psmd.PSMDRoutine;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.sourcelookup.ISourceContainerType;
import org.eclipse.debug.core.sourcelookup.containers.AbstractSourceContainer;

public class SPDSourceContainer
extends AbstractSourceContainer {

	private IProject fProject;

	private static final String TYPE_ID = "com.ibm.debug.spd.plsql.SPDSourceContainer"; //$NON-NLS-1$
	
	public SPDSourceContainer(IProject project) {
		fProject = project;
	}

	
	/*
	 * @see org.eclipse.debug.core.sourcelookup.ISourceContainer#findSourceElements(java.lang.String)
	 */
	public Object[] findSourceElements(String object) throws CoreException {
		SPDUtils.logText("SPDSourceContainer.findSourceElements() called with string "+object);
		
		// Names that are not routine data strings give an empty result without building a routine.
		if( PSMDRoutine.isValidDataString(object)==false ) return new Object[0];
		
		PSMDRoutine rtn=new PSMDRoutine(object);
		
		if(rtn!=null)
		{
			IFile f=rtn.getSourceFile( fProject );
			if(f!=null)
			{
				IFile[] ifs=new IFile[1];
				ifs[0]=f;
				
				SPDUtils.logText("SPDSourceContainer.findSourceElements() found match :"+f);
				
				return ifs;
			}
		}		
		
		SPDUtils.logText("SPDSourceContainer.findSourceElements() no match found");
		
		return new Object[0];
	}

	public String getName() {
		// The label shown on the lookup path is the project name followed by the localized
		// source-project text.
		return this.fProject.getName() + " " //$NON-NLS-1$
			+ SPDMessages.SrcLoc_DB2_SQL_source_project;
	}

	public ISourceContainerType getType() {
		// The container type is looked up in the debug framework by TYPE_ID.
		return getSourceContainerType(TYPE_ID);
	}
	
	public String getProjectName() {
		// Unlike getName, this tolerates a null project and gives an empty string; the type
		// delegate stores this value in its memento.
		if (fProject != null)
			return fProject.getName();
		return ""; //$NON-NLS-1$
	}
}
