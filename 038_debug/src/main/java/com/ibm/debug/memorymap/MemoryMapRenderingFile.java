/*
 * Describes one memory map file, local or on a remote system, as a memory rendering type that can
 * build a rendering of that file. The nested Memento holds the location (file name, remote flag,
 * profile, connection) as a value object. It can be written to and read back from a preference
 * store under keys ending in an ordinal, and it is compared when the recently selected list is
 * updated. createRendering either opens the local file directly or has the remote file manager
 * copy the file and its required files to a local path. It then reports the location to the
 * creating binding provider, when there is one.
 */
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

@SuppressWarnings("restriction")
public class MemoryMapRenderingFile implements IOrderableMemoryRenderingType {
	/**
	 * Display name derived from the path by MemoryMapUtils; it also serves as the rendering id and
	 * layout header.
	 */
	protected String fName;
	protected boolean fIsRemote;
	/**
	 * Path of the mapping file. It is returned by getId and, for remote entries, passed to the
	 * remote file manager.
	 */
	protected String fFileName;
	
	/**
	 * Set by callers when another entry shares the display name, so that getName adds the full
	 * path to tell them apart.
	 */
	private boolean duplicate;
	
	/**
	 * Profile and connection only have meaning while fIsRemote is true.
	 */
	protected String fProfile;
	protected String fConnection;
	
	/**
	 * Provider told about each created rendering; while it is set, setRemote has no effect.
	 */
	private MemoryMapBindingProvider fCreator = null;
	
	static class Memento {
		private final String fProfile;
		private final String fConnection;
		private final boolean fIsRemote;
		private final String fFileName;
		
		Memento(String profile, String connection, boolean isRemote, String fileName){
			fProfile = profile;
			fConnection = connection;
			fIsRemote = isRemote;
			fFileName = fileName;			
		}
		
		/**
		 * Reads back what persist wrote for the same ordinal; for example, ordinal 3 reads the
		 * keys ending in "_3". Profile and connection are read only when the stored remote flag is
		 * true and are null otherwise, which matches what equals and hashCode consult.
		 */
		Memento(IPreferenceStore store, int ordinal) {
			String extension = Integer.toString(ordinal);
			fFileName = store.getString("com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fFileName_".concat(extension)); //$NON-NLS-1$
			fIsRemote = store.getBoolean("com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fIsRemote_".concat(extension)); //$NON-NLS-1$
			if (fIsRemote) {
				fConnection = store.getString("com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fConnection_".concat(extension)); //$NON-NLS-1$
				fProfile = store.getString("com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fProfile_".concat(extension)); //$NON-NLS-1$
			} else {
				fConnection = null;
				fProfile = null;
			}
		}
		
		/**
		 * Profile and connection are written only for remote entries; the remote flag and file
		 * name are always written.
		 */
		void persist(IPreferenceStore store, int ordinal) {
			String extension = Integer.toString(ordinal);
			if (fIsRemote) {
				store.setValue("com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fProfile_".concat(extension), fProfile); //$NON-NLS-1$
				store.setValue("com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fConnection_".concat(extension), fConnection); //$NON-NLS-1$
			}
			store.setValue("com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fIsRemote_".concat(extension), fIsRemote); //$NON-NLS-1$
			store.setValue("com.ibm.debug.memorymap.MemoryMapRenderingFile.Memento.fFileName_".concat(extension), fFileName); //$NON-NLS-1$
		}
		
		protected final String getProfile() {
			return fProfile;
		}
		protected final String getConnection() {
			return fConnection;
		}
		
		protected final boolean isRemote() {
			return fIsRemote;
		}
		
		protected final String getFileName() {
			return fFileName;
		}
		
		public boolean equals(Object o) {
			boolean r = false;
			if (o instanceof Memento) {
				r = equals((Memento)o);
			}
			return r;
		}
		
		/**
		 * Two local mementos with the same file name are equal whatever their profile or
		 * connection, while remote ones must match on all four fields. The file name must be
		 * non-null, and for remote entries profile and connection must be too, because equals is
		 * called on them.
		 */
		boolean equals (Memento other) {
			boolean commonCheck =		fFileName.equals(other.fFileName) &&
										fIsRemote == other.fIsRemote;
			boolean extendedCheck = true;
			// Profile and connection only matter for remote locations
			if(fIsRemote) {
				extendedCheck = 	fProfile.equals(other.fProfile) &&
									fConnection.equals(other.fConnection);
			}
			if(commonCheck && extendedCheck) {
				return true;
			}
			return false;
		}
		
		/**
		 * Mirrors equals: profile and connection hashes are added only for remote entries, so
		 * equal mementos get equal hashes.
		 */
		public int hashCode() {
			int hash = fFileName.hashCode();
			if (fIsRemote) {
				hash += fProfile.hashCode() + fConnection.hashCode();
			}
			return hash;
		}

	}
	
	/**
	 * Entries built this way add each rendering they create to the creator's recently selected
	 * list.
	 */
	MemoryMapRenderingFile(Memento memento, MemoryMapBindingProvider creator) {
		this(memento);
		fCreator = creator;
	}
	
	/**
	 * The file-name constructor runs first to derive the display name, then the remote location is
	 * restored from the memento.
	 */
	MemoryMapRenderingFile(Memento memento)  {
		this(memento.getFileName());
		fIsRemote = memento.isRemote();
		fProfile = memento.getProfile();
		fConnection = memento.getConnection();		
	}
	
	/**
	 * A new entry is local, with no profile or connection, until setRemote or a memento says
	 * otherwise.
	 */
	public MemoryMapRenderingFile(String file) {
		fFileName = file;
		duplicate = false;
		fName = MemoryMapUtils.getFileName(fFileName);
	}

	public String getRenderingId() {
		return fName;
	}
	
	/**
	 * For example, fName "a" with fFileName "/d/a.xml" gives "a (/d/a.xml)" when duplicate is set.
	 */
	public String getName() {
		if(duplicate) {
			return fName + " (" + fFileName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return fName;
	}
	
	public String getLayoutHeader() {
		return fName;
	}
	
	public void setHasDuplicate(boolean isDuplicate) {
		duplicate = isDuplicate;
	}
	
	public boolean isDuplicate() {
		return duplicate;
	}
	
	public String getLabel() {
		return getName();
	}
	
	public String getId() {
		return fFileName;
	}
	
	public boolean isRemote() {
		return fIsRemote;
	}
	
	/**
	 * When switching to remote, profile and connection are taken from the plugin's current
	 * preferences, the same keys MemoryMapRenderingFolder saves. Switching to local leaves them in
	 * place, and the local path of createRendering does not use them.
	 */
	public void setRemote(boolean isRemote) {
		// Renderings created with a creator keep their location type
		if(fCreator != null) {
			return;
		}
		fIsRemote = isRemote;
		if(isRemote) {
			fProfile = MemoryMapPlugin.getInstance().getPreferenceStore().getString("com.ibm.debug.memorymap.profile_name"); //$NON-NLS-1$
			fConnection = MemoryMapPlugin.getInstance().getPreferenceStore().getString("com.ibmm.debug.memorymap.conn_name"); //$NON-NLS-1$
		}
	}
	
	public String toString() {
		return getName();
	}

	/**
	 * Local files are read as ISO-8859-1, while remote copies use the encoding the file manager
	 * reports. The recent-list update comes after the rendering is built, so a failed remote copy
	 * throws before anything is recorded.
	 */
	public IMemoryRendering createRendering() throws CoreException {
		AbstractMemoryMapRendering rendering = null;
		if(fIsRemote){
			rendering = copyRequiredRemoteFiles(fFileName);						
		} else {
			rendering = new MemoryMapRendering(getId(), new File(fFileName));
			rendering.setEncoding("ISO-8859-1"); //$NON-NLS-1$
		}
		if(fCreator != null) {
			fCreator.updateRecentlySelectedMappingFilesList(new Memento(fProfile, fConnection, fIsRemote, fFileName));
		}
		return rendering;
	}
	
	/**
	 * A missing manager, or any exception from it, becomes a DebugException carrying the message,
	 * or toString when the message is null. The method returns null, with no error, when the
	 * manager yields no local copy path.
	 */
	private AbstractMemoryMapRendering copyRequiredRemoteFiles(String remoteFileName) throws DebugException {
		String mappingFile = null;
		IRemoteFileMgr mgr = RSECommonPlugin.getRemoteFileMgr();
		String error = null;
		String encoding = null;
		if (mgr != null) {
			try {				
				mappingFile = mgr.copyRequiredExternalFiles(fProfile, fConnection, remoteFileName);
				encoding = mgr.getSystemEncoding(fProfile, fConnection, remoteFileName);
			}
			catch (Exception e) {
				error = e.getMessage() != null ? e.getMessage() : e.toString();
			}
		}
		else {
			error = NLS.bind(RSEMessages.RequiredPluginNotFound,"com.ibm.debug.pdt.remotebrowse"); //$NON-NLS-1$ 
		}
		
		if(error != null ){
			throw new DebugException(new Status(IStatus.ERROR,"com.ibm.debug.memorymap", 0, error, null)); //$NON-NLS-1$
		}
		
		AbstractMemoryMapRendering rendering = null;
		if (mappingFile != null) {
			rendering = new MemoryMapRendering(getId(), new File(mappingFile));
			rendering.setEncoding(encoding);
		}
		return rendering;		
	}

	/**
	 * Ordering rank among rendering types; the folder subclass returns one less.
	 */
	public int getOrdinal() {
		return 101;
	}
}
