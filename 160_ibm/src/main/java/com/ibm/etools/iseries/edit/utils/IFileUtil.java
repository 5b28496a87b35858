package com.ibm.etools.iseries.edit.utils;

import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.rpgle.RPGModel;
import com.ibm.etools.iseries.rpgle.activator.Logger;
import com.ibm.etools.iseries.rpgle.lexer.RpgExpLexer;
import com.ibm.etools.iseries.rpgle.parser.ILexMessageHandler;
import com.ibm.etools.iseries.rpgle.parser.RPGParser;
import com.ibm.etools.iseries.rpgle.parser.ResolveExternalFileFromHostVisitor;
import com.ibm.etools.iseries.subsystems.ifs.files.IFSFileServiceSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.api.CCSIDStaticHelpers;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.util.ISeriesProjectUtil;
import com.ibm.etools.systems.contexts.model.IRemoteContext;
import com.ibm.etools.systems.editor.IRemoteResourceProperties;
import com.ibm.etools.systems.editor.RemoteResourcePropertiesFactoryManager;
import com.ibm.etools.systems.projects.core.model.IRemoteProjectManager;
import com.ibm.etools.systems.projects.core.model.RemoteProjectManagerManager;

import lpg.runtime.IMessageHandler;
import lpg.runtime.Monitor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * Utility function on Files APIs
 */
public class IFileUtil {
	
	/**
	 * Resolves the connection with prompting off, so reading the CCSID never opens a connection
	 * dialog. Project lookup is skipped as well, because the same flag gates it.
	 */
	public static int getRemoteCcsid(final IFile file) {
		return ISeriesEditorUtilities.getCCSID(file, IFileUtil.getIBMiConnectionEvenIfLocal(file, false));
	}
	
	/**
	 * Get the iSeries connection for the given editor
	 */
	public static IBMiConnection getIBMiConnection(IFile file, boolean checkProjects) {
    	// The properties object is assumed non-null. It is only dereferenced when the system
    	// registry exists.
    	IRemoteResourceProperties properties = RemoteResourcePropertiesFactoryManager.getInstance().getRemoteResourceProperties(file);
    	// Get the sub-system
   		ISystemRegistry systemRegistry = RSECorePlugin.getTheSystemRegistry();
		if (systemRegistry != null) {
   			String strSubSystem = properties.getRemoteFileSubSystem();
   			if (strSubSystem != null) {
   				ISubSystem subsystem = systemRegistry.getSubSystem(strSubSystem);
   				// Only QSYS member and IFS subsystems yield a connection here. Any other subsystem
   				// falls through to the project checks.
   				if (subsystem instanceof QSYSObjectSubSystem||subsystem instanceof IFSFileServiceSubSystem) {			    		   
   					IHost sysConnection = subsystem.getHost();
   					return IBMiConnection.getConnection(sysConnection);
   				}
   			}
		}
		// If still not found, if allowed to try project members
		if (checkProjects) {
			// Check if a member before trying non-member-interfaces
			if (ISeriesProjectUtil.isISeriesProjectMember(file)) {
				// An i project member takes its connection from its project and never reaches the
				// remote project manager.
				return ISeriesProjectUtil.getISeriesConnection(file.getProject());
			}
	    	IRemoteProjectManager prjManager = RemoteProjectManagerManager.getInstance().getRemoteProjectManagerFor(file.getProject());
	    	if (prjManager != null) {
	    		IRemoteContext rmtContext = prjManager.getRemoteContext(file);
	    		if (rmtContext != null) {
			    	// The context's subsystem is not null-checked, so a context without one throws
			    	// here.
			    	IHost sysConnection = rmtContext.getSubSystem().getHost();
					return IBMiConnection.getConnection(sysConnection);   		    	    	
	    		}
	    	}
		}
    	return null;
	}
	
	/**
	 * Get the iSeries connection for the given editor.  
	 * Return connection even for a local editor, prompting if necessary (optionally)
	 */
	public static IBMiConnection getIBMiConnectionEvenIfLocal(IFile iFile, boolean prompt) {
		
    	// Get connection using normal method - may use project members or possibly ends up being 
		// derived from lookup of local resources in an RSE project.
		IBMiConnection con = getIBMiConnection(iFile, prompt);
		
		// If STILL null, in this super special case we prompt for a connection in this case
		if (con == null) {
		// The prompt flag was also passed above as checkProjects, so without prompting no project
		// lookup happens. i project members are never prompted for, even when prompt is true.
		con = ISeriesEditorUtilities.getHostConnectionForLocalFile(prompt && !ISeriesProjectUtil.isISeriesProjectMember(iFile));
		}
		return con;
	}
	
	/**
	 * Check if mapping is set up in links or faithful for sequence numbers for this editor
	 */
	public static boolean hasSequenceNumbers(IFile iFile) {
    	IRemoteResourceProperties properties = RemoteResourcePropertiesFactoryManager.getInstance().getRemoteResourceProperties(iFile);
    	return properties.getHasSequenceNumbers();
	}

	/**
	 * Parse a RPG program contained in the RpgeLexer
	 * 
	 * @param fileResource
	 *            the file to be parsed
	 * @param contents
	 *            the file contents as a single String while includes must be
	 *            expanded
	 * @return the RPGModel AST, or null if parse was unsuccessful
	 */
	public static RPGModel parseRpgleFile(IFile fileResource, final String contents, final IMessageHandler handler, final IProgressMonitor pm) {
		Logger.logDebug("IFileUtil.parseRpgleFile:" + getFullFileName(fileResource)); //$NON-NLS-1$
		
		final char[] contentsArray = contents.toCharArray();
		final RpgExpLexer lexer = createRpgleLexer(contentsArray, fileResource, handler);	
		
		final RPGParser parser = new RPGParser(lexer.getILexStream());
		// Forwards cancellation to the progress monitor. pm must be non-null, because it is
		// dereferenced on every cancel check.
		final Monitor monitor = new Monitor() {
			public boolean isCancelled() {
				return pm.isCanceled();
			}
		};
		
		// The lexer must run first, because it fills the parser's token stream that parser() then
		// reads.
		lexer.lexer(monitor, parser.getIPrsStream());
		final RPGModel ast = (RPGModel) parser.parser(monitor, 256);
		if (ast != null) {
			// The module name is the workspace path, for example "/proj/src/a.rpgle".
			ast.setModuleName(getFullFileName(fileResource));
		}
		return ast;
	}
		
	
	/**
	 * Resolve an RPG/LE Model in regard to 
	 * any external files referenced from the host
	 * @param ast
	 */
	public static void resolveRpgleModel(RPGModel ast, boolean updateCache, IFile resourceFile, IProgressMonitor pm) {
		if (ast != null && ast instanceof RPGModel) {
			// This may prompt for a connection. A null result is still handed to the visitor.
			final IBMiConnection connection = getIBMiConnectionEvenIfLocal(resourceFile, true);	
			final ResolveExternalFileFromHostVisitor externalFileVisitor = new ResolveExternalFileFromHostVisitor(connection, updateCache);
			ast.accept(externalFileVisitor);
		}
	}
	

	
	/**
	 * Create a lexer for the RPGLE contents of the given file, using the
	 * file's remote CCSID and sequence number setting.
	 */
	private static RpgExpLexer createRpgleLexer(char[] contents, IFile fileResource, final IMessageHandler handler) {
				
		// The remote CCSID selects the special-characters string the lexer uses for this code
		// page.
		final int remoteCcsid = getRemoteCcsid(fileResource);
		
		final RpgExpLexer result = new RpgExpLexer(null, 
				                                   hasSequenceNumbers(fileResource),
				                                   CCSIDStaticHelpers.getSpecialCharsString(remoteCcsid),
				                                   remoteCcsid);
		
		// Reset lexer with contents
		result.reset(contents, getFullFileName(fileResource));
		
		// Structure parse text is fed to parser via a lexer with handler optionally set
		if (handler instanceof ILexMessageHandler) {
			((ILexMessageHandler)handler).setLexer(result);
		} else {
			// A handler that is an ILexMessageHandler is given the lexer instead of being
			// installed on the lex stream.
			result.getILexStream().setMessageHandler(handler);
		}
		return result;
	}
	
	/**
	 * Get the full (local) file name of the input file resource
	 * @param fileResource
	 * @return
	 */
	public static String getFullFileName(IFile fileResource) {
		// This is the workspace-relative full path, not a file system location.
		return fileResource.getFullPath().toString();
	}
}
