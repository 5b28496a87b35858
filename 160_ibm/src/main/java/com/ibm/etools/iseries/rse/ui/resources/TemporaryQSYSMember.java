package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostMember;
import com.ibm.etools.iseries.subsystems.qsys.resources.IQSYSTemporaryStorage;
import com.ibm.etools.iseries.subsystems.qsys.resources.QSYSRemoteMemberTransfer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * A temporary member in the source file of an edited member: the local copy of the edited member
 * is uploaded into it, and it is then copied over the edited member.
 */
public class TemporaryQSYSMember implements IQSYSTemporaryStorage
{
	private final QSYSEditableRemoteSourceFileMember editable;
	private IQSYSMember temporary;

	public TemporaryQSYSMember(QSYSEditableRemoteSourceFileMember editable)
	{
		this.editable = editable;
	}

	private QSYSHostFactory host() throws SystemMessageException
	{
		return editable.getISeriesConnection().getHostFactory();
	}

	/** Creates an empty member of a name not yet used in the file. */
	public boolean create() throws SystemMessageException
	{
		IQSYSMember member = editable.getMember();
		QSYSHostFactory host = host();
		String name;
		int n = 0;
		do {
			name = "EVFTMP" + (n++); //$NON-NLS-1$
		} while (host.getMember(member.getLibrary(), member.getFile(), name) != null);
		temporary = host.writeMember(member.getLibrary(), member.getFile(), name, member.getType(), new byte[0]);
		return temporary != null;
	}

	public boolean uploadToISeries(IProgressMonitor monitor) throws SystemMessageException
	{
		if (temporary == null) return false;
		new QSYSRemoteMemberTransfer(temporary, editable.getDownloadPath()).upload();
		return true;
	}

	public boolean copyToMember(String memberName) throws SystemMessageException
	{
		if (temporary == null) return false;
		QSYSHostFactory host = host();
		IQSYSMember member = editable.getMember();
		// the records are copied with their sequence numbers and dates
		try {
			host.writeMember(member.getLibrary(), member.getFile(), memberName, member.getType(),
					java.nio.file.Files.readAllBytes(((QSYSHostMember) temporary).getLocalFile().toPath()));
		} catch (java.io.IOException e) {
			throw new SystemMessageException(new org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage(
					"com.ibm.etools.iseries.rse.ui", org.eclipse.core.runtime.IStatus.ERROR, e.toString())); //$NON-NLS-1$
		}
		return true;
	}

	public boolean delete() throws SystemMessageException
	{
		if (!(temporary instanceof QSYSHostMember)) return false;
		boolean deleted = ((QSYSHostMember) temporary).getLocalFile().delete();
		temporary = null;
		return deleted;
	}
}
