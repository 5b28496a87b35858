package com.ibm.etools.iseries.edit.verifiers;

import com.ibm.etools.iseries.edit.ISeriesParserAssociationsHelper;
import com.ibm.etools.iseries.rse.ui.resources.QSYSEditableRemoteSourceFileMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.subsystems.ifs.files.IFSFileServiceSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.files.local.LocalFileSubSystemConfiguration;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.rse.ui.view.SystemAdapterHelpers;

/**
 * PropertyTester used for remote menu enablement.
 * Tells whether the receiver is a verifiable source: any IFS or local
 * file, or a source member of a verifiable source type.
 * @see org.eclipse.core.expressions.propertyTesters
 */
public class VerifiablePropertyTester extends PropertyTester
{
    public static String copyright = "© Copyright IBM Corp 2008.";

    /**
     * Namespace for property: isVerifiable
     */
    public final static String PROPERTY_ISVERIFIABLE  = "isVerifiable";

   /**
     * Evaluate property, receiver must be an adaptable remote object.
     */
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
    {    	
        // Any other property, or a receiver that is not adaptable, yields false.
        if (property.equals(PROPERTY_ISVERIFIABLE) &&
            receiver instanceof IAdaptable)
        {
            ISubSystem subsystem = null;
            // Without a remote adapter there is no subsystem, and the result is false.
            ISystemRemoteElementAdapter rmtAdapter = SystemAdapterHelpers.getRemoteAdapter(receiver);
            if (rmtAdapter != null) {
            	subsystem = rmtAdapter.getSubSystem(receiver);
            }
            if (subsystem != null) {
            	// IFS and local files count as verifiable whatever their type. Whether a verifier
            	// exists is only settled when verify runs.
            	if (subsystem instanceof IFSFileServiceSubSystem ||
            		subsystem.getSubSystemConfiguration() instanceof LocalFileSubSystemConfiguration) {  
            		
            		return true;
            	} else
                if (subsystem instanceof QSYSObjectSubSystem &&
                	receiver instanceof IQSYSSourceMember) {

                	// For member-objects, subsystem is all we could look at
		            if (ISeriesParserAssociationsHelper.isTypeILERPGorCobol(((IQSYSSourceMember) receiver).getType()))
		            	return true;
		            else if (QSYSEditableRemoteSourceFileMember.isDDSSourceType(((IQSYSSourceMember) receiver).getType()))
		            	return true;
                }
            }
        }
        // Reached for members of other types, non-member QSYS objects and any other subsystem.
        return false;
    }
}
