/*
 * Extends the host object factory so that objects built from host data are created as the remote
 * implementations in this package. Each creation method returns a new instance on every call, and
 * none is shared or reused. The public create methods cover libraries, members and message
 * descriptions, while the protected internalCreate hooks cover each kind of object and file.
 */
package com.ibm.etools.iseries.subsystems.qsys.objects;

import com.ibm.etools.iseries.comm.interfaces.IISeriesHostObjectNameOnly;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDataMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;

/**
 * This class creates the remote implementations of the host objects.
 */
public class QSYSRemoteFactory extends QSYSHostFactory {
	
	public static String copyright = "© Copyright Example Corp 2008."; //$NON-NLS-1$
	
	public IQSYSLibrary createLibraryObject() {
		return new QSYSRemoteLibrary();
	}
	
	/**
	 * Returns no object for an IFS folder request.
	 */
	public IISeriesHostObjectNameOnly createIFSFolderObject() {
		return null;
	}
	
	/**
	 * Answers false on every call.
	 */
	public boolean wantToIncludeSize() {
		return false;
	}
	
	public IQSYSSourceMember createSourceMember() {
		return new QSYSRemoteSourceMember();
	}
	
	public IQSYSDataMember createDataMember() {
		return new QSYSRemoteDataMember();
	}

	protected IQSYSObject internalCreateServiceProgram() {
		return new QSYSRemoteServiceProgram();
	}

	protected IQSYSObject internalCreateProgram() {
		return new QSYSRemoteProgram();
	}

	protected IQSYSObject internalCreateModule() {
		return new QSYSRemoteModule();
	}

	protected IQSYSObject internalCreateDisplayFile() {
		return new QSYSRemoteDisplayFile();
	}

	protected IQSYSObject internalCreatePrinterFile() {
		return new QSYSRemotePrinterFile();
	}

	protected IQSYSObject internalCreateCommand() {
		return new QSYSRemoteCommand();
	}

	/**
	 * Physical data files become QSYSRemoteDataFile, which adds member listing on top of the
	 * database file behaviour.
	 */
	protected IQSYSObject internalCreateDataFile() {
		return new QSYSRemoteDataFile();
	}

	protected IQSYSObject internalCreateLogicalFile() {
		return new QSYSRemoteLogicalFile();
	}

	protected IQSYSObject internalCreateMessageFile() {
		return new QSYSRemoteMessageFile();
	}

	/**
	 * Returns the plain remote object class, with none of the file or program subclasses'
	 * behaviour.
	 */
	protected IQSYSObject internalCreateObject() {
		return new QSYSRemoteObject();
	}

	protected IQSYSObject internalCreateSaveFile() {
		return new QSYSRemoteSaveFile();
	}

	protected IQSYSObject internalCreateDDMFile() {
		return new QSYSRemoteDDMFile();
	}

	protected IQSYSObject internalCreateSourceFile() {
		return new QSYSRemoteSourceFile();
	}

	public IQSYSMessageDescription createMessageDescription() {
		return new QSYSRemoteMessageDescription();
	}
}
