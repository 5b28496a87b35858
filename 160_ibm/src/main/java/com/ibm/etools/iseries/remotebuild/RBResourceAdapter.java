package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.ui.view.ISystemEditableRemoteObject;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;

/**
 * Exposes RBResource objects to RSE views as read-only: no editing, refresh, filter strings or
 * remote parents.
 */
public class RBResourceAdapter implements ISystemRemoteElementAdapter {

/**
 * For internal use only.
 */
	private QSYSObjectSubSystem getFileSubsystem(IHost connection)
	{			
		return IBMiConnection.getConnection(connection).getQSYSObjectSubSystem();
	}
/**
 * For internal use only.
 */
	private IHost getConnection(RBResource resource) {		
		RBProject project = resource.getProject();
		IBMiConnection iConnection = project.getConnection();
		// With no connection the host is null, and getSubSystem then returns null.
		if (iConnection == null) return null;
		return iConnection.getHost();
	}

	/**
	 * Get the simple name of the resource, or null if the element
	 * is not a resource.
	 */
	public String getName(Object element)
	{
		if (element instanceof RBResource) {
			RBResource resource = (RBResource)element;
			return resource.getName();
		}
		return null;
	}

	/**
	 * Get the absolute (QSYS) name of the resource, or null if the element
	 * is not a resource.
	 */
	public String getAbsoluteName(Object element)
	{
		if (element instanceof RBResource) {
			RBResource resource = (RBResource)element;
			return resource.getQSYSName();
		}
		return null;
	}

	/**
	 * Get the absolute name of the parent of this resource. Null if no context
	 * or parent not applicable.
	 */
	public String getAbsoluteParentName(Object element)
	{
		if (element instanceof RBResource) {
			RBResource resource = (RBResource)element;
			RBResource parent = resource.getParent();
			// A parent with an empty QSYS name, such as the project, counts as no parent.
			if (parent != null && parent.getQSYSName().length() > 0)
				return parent.getQSYSName();
		}
		return null;
	}
	
	/**
	 * Get the subsystem to which this object belongs. Return null if it
	 * is not applicable.
	 */
	public SubSystem getSubSystem(Object element)
	{
		if (element instanceof RBResource) {
			RBResource resource = (RBResource)element;
			IHost connection = getConnection(resource);
			if (connection == null) return null;
			return getFileSubsystem(connection);

		}
		return null;
	}

	/**
	 * Get the object's type category according to the remote system,
	 * based on the resource's gender.
	 */
	public String getRemoteTypeCategory(Object element)
	{
		if (element instanceof RBResource) {
			RBResource resource = (RBResource)element;
			int gender = resource.getGender();
			// Gender 2 is a file, 6 a member and 7 a library. Any other gender, including a
			// project's 1, gives null.
			switch (gender) {
				case 2:
					return "OBJECTFILES"; //$NON-NLS-1$
				case 6:
					return "MEMBERS"; //$NON-NLS-1$
				case 7:
					return "LIBRARIES"; //$NON-NLS-1$

			}
		}
		return null;
	}

	/**
	 * Get the object's type according to the remote system. The meaning of
	 * this string is interpreted by the parent subsystem. 
	 */
	public String getRemoteType(Object element)
	{
		if (element instanceof RBResource) {
			RBResource resource = (RBResource)element;
			int gender = resource.getGender();
			// Members get no remote type here; their source type comes from getRemoteSourceType.
			switch (gender) {
				case 2:
					return "*FILE"; //$NON-NLS-1$
				case 7:
					return "*LIB"; //$NON-NLS-1$

			}
		}
		return null;
	}

	/**
	 * Get the object's subtype according to the remote system.
	 * No subtype is provided.
	 */
	public String getRemoteSubType(Object element)
	{
		return null;
	}


	/**
	 * Get the object's 2nd subtype according to the remote system.
	 * No second subtype is provided.
	 */
	public String getRemoteSubSubType(Object element)
	{
		return null;
	}

	public String getRemoteSourceType(Object element)
	{
		if (element instanceof RBResource) {
			RBResource resource = (RBResource)element;
			int gender = resource.getGender();
			// Gender 6 is only reported by RBMember, which this cast relies on.
			if (gender == 6) {
				RBMember member = (RBMember)resource;
				return member.getSourceType();
			}
		}
		return null;
	}

	/**
	 * Manual refresh support. Always reports that the object
	 * does not need to be refreshed.
	 */
	public boolean refreshRemoteObject(Object oldElement, Object newElement)
	{
		return false;
	}
	
	/**
	 * Support for launching editors to edit a remote object.
	 * These resources cannot be edited, so null is returned.
	 *
	 * @param element The remote object to consider
	 * @return null
	 */
	public ISystemEditableRemoteObject getEditableRemoteObject(Object element) 
	{
		return null;
	}

	
	/**
	 * Support for launching editors to edit a remote object.
	 * These resources are not editable.
	 * 
	 * @param element The remote object to consider
	 * @return false
	 */
	public boolean canEdit(Object element) 
	{
		return false;
	}
	
	/**
	 * No filter string is provided for these resources.
	 */
	public String getFilterStringFor(Object element) 
	{
		return null;
	}
	
	/**
	 * Remote parents are not supported; null is returned.
	 */
	public Object getRemoteParent(Object element, IProgressMonitor monitor)
		throws Exception
	{
		return null;
	}
	
	/**
	 * No list of names in use is provided.
	 * @param parent the parent selected by the user
	 * @return null
	 */
	public String[] getRemoteParentNamesInUse(Object parent, IProgressMonitor monitor)
	{		
		return null;
	}
	
	/**
	 * Simply return the subsystem configuration id of the given object's
	 * parent subsystem, or null if there is none.
	 */
	public String getSubSystemConfigurationId(Object object)
	{
		SubSystem sb = getSubSystem(object);
		String id = null;
		if (sb != null)
			id = sb.getConfigurationId();
		return id;
	}

	/**
	 * Get the label of the resource, which is its name.
	 */
	public String getText(Object element){
		// Non-resources get an empty label rather than the null that getName returns.
		String tx = ""; //$NON-NLS-1$
		if (element instanceof RBResource) {
			tx = ((RBResource)element).getName();
		}
		return tx;
	}
	
}
