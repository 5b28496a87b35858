package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapUtils;
import com.ibm.debug.pdt.rsecommon.IRemoteFileMgr;
import com.ibm.debug.pdt.rsecommon.RSECommonPlugin;
import com.ibm.debug.pdt.rsecommon.RSEMessages;
import com.ibm.debug.pdt.ui.IOrderableMemoryRenderingType;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

/**
 * Rendering type for one mapping file. The id is the full file path and the default name is
 * derived from it. Remote files also carry the profile and connection needed to fetch them.
 */
public class MemoryMapRenderingFile implements IOrderableMemoryRenderingType {
	/** The profile name if the file is remote. Otherwise, null */
	protected String fProfile;
	/** The connection name if the file is remote. Otherwise, null */
	protected String fConnection;
	/** Indicates whether the file is on a remote system. */
	protected boolean fIsRemote;
	/** The default label/id of the rendering type */
	protected String fName;
	/** The id of the rendering type. */
	protected String fFileName;
	/** The creator of the rendering type (provider). */
	private MemoryMapBindingProvider fCreator = null;
	/** Indicates if the file requires disambiguation (two files with the same name) */
	private boolean duplicate;
	
	/**
	 * Represents a file passed to MemoryMapRenderingFile, allowing to keep the creation of remote files as
	 * simple as possible (similar to how local files are handled), while preserving the fields needed
	 * to recreate and persist the rendering type.
	 * A memento is immutable, thus, one must generate a new one rather than edit a file.  
	 */
	static class Memento{
		private final String fProfile;
		private final String fConnection;
		private final boolean fIsRemote;
		private final String fFileName;
		Memento( String profile, String connection, boolean isRemote, String fileName )
		{
			fProfile = profile;
			fConnection = connection;
			fIsRemote = isRemote;
			fFileName = fileName;
		}//Write-to-memento Constructor
		/**
		 * Keys are suffixed with the ordinal, so each slot is a separate entry. Profile and
		 * connection are read only when the remote flag is set, which matches persist() writing
		 * them only for remote files.
		 */
		Memento( IPreferenceStore store, int ordinal )
		{
			String extension = Integer.toString( ordinal );
			fFileName = store.getString( "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fFileName_".concat( extension ) ); //$NON-NLS-1$
			fIsRemote = store.getBoolean( "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fIsRemote_".concat( extension ) ); //$NON-NLS-1$
			if( fIsRemote )
			{
				fConnection = store.getString( "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fConnection_".concat( extension ) ); //$NON-NLS-1$
				fProfile = store.getString( "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fProfile_".concat( extension ) ); //$NON-NLS-1$
			}
			else
			{
				fConnection = null;
				fProfile = null;
			}//null all remote-related fields for local files (cleanliness).
		}//Read-from-memento Constructor
		/**
		 * For a local memento, profile and connection are not written, so values left by an
		 * earlier remote entry at the same ordinal stay in the store. They are harmless only
		 * because the reading constructor checks fIsRemote first.
		 */
		void persist( IPreferenceStore store, int ordinal )
		{
			String extension = Integer.toString( ordinal );
			if( fIsRemote )
			{
				store.setValue( "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fProfile_".concat( extension ), fProfile ); //$NON-NLS-1$
				store.setValue( "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fConnection_".concat( extension ), fConnection ); //$NON-NLS-1$
			}
			store.setValue( "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fIsRemote_".concat( extension ), fIsRemote ); //$NON-NLS-1$
			store.setValue( "com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fFileName_".concat( extension ), fFileName ); //$NON-NLS-1$
		}//Preference Persistence Method.
		protected final String getProfile() {
			return fProfile;
		}
		protected final String getConnection() {
			return fConnection;
		}
		protected final boolean isRemote(){
			return fIsRemote;
		}
		protected final String getFileName() {
			return fFileName;
		}
		public boolean equals( Object o )
		{
			return o instanceof Memento ? this.equals( (Memento)o ) : false;
		}
		/**
		 * Profile and connection are compared only when both sides are remote. For remote mementos
		 * this.fProfile and this.fConnection must be non-null, or the comparison throws.
		 */
		boolean equals( Memento other )
		{
			//local check
			boolean commonCheck = this.fFileName.equals( other.fFileName ) && this.fIsRemote == other.fIsRemote;
			//remote check
			boolean extendedCheck = this.fIsRemote ? this.fProfile.equals( other.fProfile )
					&& this.fConnection.equals( other.fConnection ) : true;
			//Return true if the file names and remote flags match AND, for remote files,
			//the profile and connection match as well.
			return commonCheck && extendedCheck ? true : false;
		}//equals method. Will special-case fProfile and fConnection if both are remote.
	}//class Memento
	/**
	 * Constructs a new MemoryMapRenderingFile of the file pointed to by this memento.
	 * @param memento a {@link Memento} that points to a valid Rendering type to create, and stores RSE data if needed to
	 * set. 
	 * @param creator The MemoryMapBindingProvider which creates this file.
	 */
	MemoryMapRenderingFile(Memento memento, MemoryMapBindingProvider creator)
	{
		this(memento);
		fCreator = creator;
	}
	/**
	 * Constructs a new MemoryMapRenderingFile of the file pointed to by this memento.
	 * @param memento a {@link Memento} that points to a valid Rendering type to create, and stores RSE data if needed to
	 * set. 
	 */
	MemoryMapRenderingFile( Memento memento )
	{
		// this(String) sets fName from the file name and clears the duplicate flag before the
		// remote fields are copied.
		this( memento.getFileName() );
		fIsRemote = memento.isRemote();
		fProfile = memento.getProfile();
		fConnection = memento.getConnection();
	}
	/** 
	 * Constructs an instance of {@link IOrderableMemoryRenderingType} for the given mapping file
	 * 
	 * @param file the mapping file, which is also the id of this rendering type
	 */
	public MemoryMapRenderingFile(String file) {
		fFileName = file;
		duplicate = false;
		
		// Set initial default values
		fName = MemoryMapUtils.getFileName(fFileName);
	}
	
	
	public String getRenderingId()  {
		return fName;
	}
	
	public String getName() {
		// When another type has the same short name, the full id is appended in parentheses so the
		// two entries can be told apart.
		if (duplicate) {
			return fName + " (" + fFileName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return fName;
	}
	
	public String getLayoutHeader() {
		return fName;
	}
	
	/**
	 * Sets if this rendering type has the same layout header as another rendering type (ie. both file names are the same).
	 * 
	 * @param isDuplicate - True if this rendering type has an identically named rendering type.
	 */
	public void setHasDuplicate(boolean isDuplicate) {
		duplicate = isDuplicate;
	}
	
	public boolean isDuplicate() {
		return duplicate;
	}
	
	/** @see IOrderableMemoryRenderingType#getLabel()
	 */
	public String getLabel() {
		return getName();
	}

	/** @see IOrderableMemoryRenderingType#getId()
	 */
	public String getId() {
		return fFileName;
	}

	public boolean isRemote() {
		return fIsRemote;
	}

	public void setRemote(boolean fIsRemote) {
		// Types created by a provider take their remote state from a memento, so this setter is
		// ignored for them. Switching to local keeps the old profile and connection.
		if (fCreator != null)
		{
			return;
		}
		this.fIsRemote = fIsRemote;
		if (fIsRemote)
		{
			//assuming current preferences are for the remote provider, as the
			//rendering types are currently reflexives of their providers.
			fProfile = MemoryMapPlugin.getInstance().getPreferenceStore().getString( "com.ibm.debug.memorymap.profile_name" ); //$NON-NLS-1$
			// This key string must match exactly the one written by
			// MemoryMapRenderingFolder.savePreferences and read in getRemoteFileList.
			fConnection = MemoryMapPlugin.getInstance().getPreferenceStore().getString( "com.ibmm.debug.memorymap.conn_name" ); //$NON-NLS-1$
		}
	}
	
	public String toString() {
		return getName();
	}

	/**
	 * @see com.ibm.debug.pdt.ui.IOrderableMemoryRenderingType#getOrdinal()
	 */
	public int getOrdinal() {
		// MemoryMapRenderingFolder returns this minus one, so the browse entry sorts just ahead of
		// the file entries.
		return 101;
	}

	/**
	 * Creates the rendering for this rendering type.
	 * 
	 */
	public IMemoryRendering createRendering() throws CoreException {
		AbstractMemoryMapRendering rendering = null;
		
		// If the provider is local
		if (fIsRemote == false)
		{
			// Create MemoryMapRendering from one of the
			// files listed 
			rendering = new MemoryMapRendering(getId(), new File(fFileName));
			// XML Files must have ISO-8859-1 encoding.
			rendering.setEncoding("ISO-8859-1"); //$NON-NLS-1$
		}
		else {
			rendering = copyRequiredRemoteFiles( fFileName );
		}
		
		//Only record the file in the recently selected list once the rendering was created.
		if( fCreator != null )
			fCreator.updateRecentlySelectedMappingFilesList( new Memento( fProfile, fConnection, fIsRemote, fFileName ) );
		// The recent list is also updated when the remote copy produced no mapping file and the
		// rendering is null.
		return rendering;
	}
	
	/*
	 * Attempts to copy the required external files into a secondary location and creates a
	 * rendering from the temporary file which contains the mapping data.
	 * This may also throw a DebugException containing the error message if it arises.
	 */
	private AbstractMemoryMapRendering copyRequiredRemoteFiles( String remoteFileName ) throws DebugException {
		
		// Any exception from the remote manager becomes a DebugException carrying its message. A
		// missing manager is reported as a missing plug-in. If the copy returns no file and raises
		// no error, null is returned.
		String mappingFile = null;
		IRemoteFileMgr mgr = RSECommonPlugin.getRemoteFileMgr();
		String error = null;
		String encoding = null;
		if( mgr != null )
		{
			try
			{
				mappingFile = mgr.copyRequiredExternalFiles( fProfile, fConnection, remoteFileName );
				// Remote files use the remote system's encoding rather than the fixed ISO-8859-1
				// used for local files.
				encoding = mgr.getSystemEncoding( fProfile, fConnection, remoteFileName );
			}
			catch( Exception e )
			{
				error = e.getMessage() != null ? e.getMessage() : e.toString();
			}
		}
		else
		{
			error = NLS.bind( RSEMessages.RequiredPluginNotFound, "com.ibm.debug.pdt.remotebrowse" ); //$NON-NLS-1$
		}

		// The error is checked before any rendering is built, so a partial copy never yields a
		// rendering.
		if( error != null )
		{
			throw new DebugException( new Status( IStatus.ERROR, "com.ibm.debug.memorymap", 0, error, null ) ); //$NON-NLS-1$
		}
		
		AbstractMemoryMapRendering rendering = null;
		
		if( mappingFile != null )
		{
			rendering = new MemoryMapRendering( getId(), new File( mappingFile ) );
			rendering.setEncoding( encoding );
		}

		return rendering;
	}
}
