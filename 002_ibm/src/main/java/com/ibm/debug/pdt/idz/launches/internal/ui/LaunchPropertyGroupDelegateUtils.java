/*
 * Builds JCL for an MVS batch launch and submits it over a z/OS connection. generateAndSubmitJCL
 * chooses one of three paths. Fully existing JCL is handed to JCLDelegateUtils. Existing JCL can
 * instead get debug options from the resource's properties and be written to a temporary file.
 * Otherwise JCL is built step by step through the shared logical generator. For a data set member
 * outside any project, the property group named in the configuration is made current before
 * properties are read, and the member's earlier group, when it had one, is put back afterwards. A
 * StringBuilder passed down the call chain collects the job name, which goes into the debug
 * profile before submission.
 */
package com.ibm.debug.pdt.idz.launches.internal.ui;

import com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.JCLDelegateUtils;
import com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences.MVSBatchPreferenceUtils;
import com.ibm.ftt.common.team.integration.IResourceProperties;
import com.ibm.ftt.common.team.integration.ResourcePropertiesManager;
import com.ibm.ftt.debug.ui.CCLaunchUtils;
import com.ibm.ftt.debug.ui.DebugLaunchUtils;
import com.ibm.ftt.debug.ui.IIDzInfoProvider;
import com.ibm.ftt.debug.ui.Labels;
import com.ibm.ftt.debug.ui.util.DebugJCLGenerationUtils;
import com.ibm.ftt.debug.ui.util.JCLUtils;
import com.ibm.ftt.debug.ui.util.LaunchDelegateUtils;
import com.ibm.ftt.projects.zos.zosbuilder.ZOSLogicalGenerationUtil;
import com.ibm.ftt.properties.IPropertyGroup;
import com.ibm.ftt.properties.IPropertyGroupContainer;
import com.ibm.ftt.properties.zos.ZOSPropertyGroupContainer;
import com.ibm.ftt.properties.zos.ZOSPropertyGroupManager;
import com.ibm.ftt.resources.core.impl.CacheManager;
import com.ibm.ftt.resources.core.physical.IAbstractResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSDataSetMember;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;

public class LaunchPropertyGroupDelegateUtils extends LaunchDelegateUtils {
	
	/**
	 * One generator shared by every call; generateJCLWithPropertyGroups opens its JCL stream,
	 * writes the steps and closes it, so that stream state lives in this instance between those
	 * calls.
	 */
	static final ZOSLogicalGenerationUtil logicalGenerationUtil = new ZOSLogicalGenerationUtil();
	/**
	 * Fetched once at class load; its location is the directory used for the path of
	 * property-group generated JCL.
	 */
	static final IProject defaultProject = CacheManager.getProject();
	
	private static final String EMPTY = "";

	/**
	 * Returns the submission result, or null when step-by-step generation fails and nothing is
	 * submitted.
	 */
	public static String generateAndSubmitJCL(ILaunchConfiguration config, ILaunch launch, String mode, int[] debugKey, IZOSSystemImage connection, IProgressMonitor monitor) throws CoreException {
		
		if (monitor==null) monitor = new NullProgressMonitor();
		
		// Delegates when USE_EXISTING is set and either USE_PROPERTY is false or USEPROFILE is
		// true; both default to true, so with USE_EXISTING alone set this branch is taken, and the
		// property path needs USE_PROPERTY true and USEPROFILE false.
		if (config.getAttribute("USE_EXISTING", false) && (config.getAttribute("USE_PROPERTY", true) == false || config.getAttribute("USEPROFILE", true) == true)) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return JCLDelegateUtils.generateExistingAndSubmitJCL(connection, config, launch, mode, debugKey, monitor);
		}
		
		IAbstractResource resource = (IAbstractResource)JCLDelegateUtils.getResource(connection, config);
		monitor.setTaskName(Labels.GENERATING_JCL);

		StringBuilder jobName = new StringBuilder();
		
		// First debug key, or -1 when the array is null or empty; for {42, 7} the key is 42.
		int pgKey = debugKey != null && debugKey.length != 0 ? debugKey[0] : -1;
		String filePath = config.getAttribute("USE_EXISTING", false) ? //$NON-NLS-1$
				generateExistingJCLWithPropertyGroups(connection, resource, config, mode, debugKey, jobName, monitor) : 
					generateJCLWithPropertyGroups(connection, resource, config, mode, pgKey, jobName, monitor);
		
		monitor.worked(5);
		
		// Written with mode null-safe because the existing-JCL branch is reached without any mode
		// check.
		boolean isCCMode = mode != null && mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode());
		// The profile takes whatever job name the generators gathered, which may be empty if none
		// was found.
		JCLDelegateUtils.writeDebugProfile(config, launch, debugKey, jobName.toString(), isCCMode);

		monitor.worked(5);
		
		monitor.setTaskName(Labels.SUBMITTING_JCL);

		// filePath is null only when step generation reported failure.
		if (filePath != null) 
			return doSubmit(connection, filePath);
		return null;
	}
	
	
	/**
	 * @return the absolute path to a temporary file containing the generated JCL
	 * @throws CoreException
	 */
	private static String generateExistingJCLWithPropertyGroups(IZOSSystemImage connection, IAbstractResource resource, ILaunchConfiguration configuration, String mode, int[] debugKey, 
			StringBuilder jobName, IProgressMonitor monitor) throws CoreException {
		
		String newJcl = getNewJCL(connection, resource, configuration, mode, debugKey, jobName, monitor);
		
		Writer writer = null;
		try {
			String prefix = configuration.getName();
			// File.createTempFile rejects prefixes shorter than three characters, so a
			// configuration named "ab" becomes "ab_".
			while (prefix.length() < 3)
				prefix += "_"; //$NON-NLS-1$
			File tempFile = File.createTempFile(prefix, "jcl"); //$NON-NLS-1$
			// The file must outlive this method for submission, so it is removed only when the JVM
			// exits.
			tempFile.deleteOnExit();
			writer = new OutputStreamWriter(new FileOutputStream(tempFile), Charset.defaultCharset());
			writer.write(newJcl);
			// The writer is closed here, flushing the JCL, before the caller uses this
			// path.
			writer.close();
			return tempFile.getAbsolutePath();
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.debug.pdt.idz.launches.common", e.getMessage(), e)); //$NON-NLS-1$
		} finally {
			// Closes the stream when writing failed before the explicit close; closing an already
			// closed OutputStreamWriter again does nothing.
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
	
	
	/**
	 * @return generated JCL
	 * @throws CoreException
	 */
	private static String getNewJCL(IZOSSystemImage connection, IAbstractResource resource, ILaunchConfiguration configuration, String mode, int[] debugKey, 
			StringBuilder jobName, IProgressMonitor monitor) throws CoreException {
		IPropertyGroup group = null;
		IIDzInfoProvider provider = DebugLaunchUtils.getIDzInfoProvider();
		// Members that belong to a project keep their own group; only standalone members get the
		// configuration's group.
		if (resource instanceof IZOSDataSetMember && provider.getProjectName(resource) == null) {
			group = ((IZOSDataSetMember) resource).getCurrentPropertyGroup();
			((IZOSDataSetMember) resource).setCurrentPropertyGroup(getGroup(configuration));
		}
		try {
			String member = configuration.getAttribute("JCL", EMPTY); //$NON-NLS-1$
			
			String stepName = configuration.getAttribute("STEP", "GO"); //$NON-NLS-1$ //$NON-NLS-2$
			
			IResourceProperties properties = ResourcePropertiesManager.INSTANCE.getResourceProperties(resource);
			boolean debugUseIntegratedDebugger = Boolean.parseBoolean(properties.getProperty("RUNTIME.DEBUG_USE_INTEGRATED_DEBUGGER")); //$NON-NLS-1$
			
			String prompt = properties.getProperty("RUNTIME.DEBUG_TEST_PROMPT"); //$NON-NLS-1$
			// An absent or empty property falls back to PROMPT, as level falls back to ALL below.
			prompt = prompt != null && !prompt.isEmpty() ? prompt : "PROMPT"; //$NON-NLS-1$
			
			String level = properties.getProperty("RUNTIME.DEBUG_TEST_LEVEL"); //$NON-NLS-1$
			level = level != null && !level.isEmpty() ? level : "ALL"; //$NON-NLS-1$
			
			String leOptions = properties.getProperty("RUNTIME.DEBUG_LE_OPTIONS"); //$NON-NLS-1$
			String[] updatedOptions = DebugJCLGenerationUtils.splitLEOptions(leOptions);
			
			// The split gives LE options at index 0, the commands file at 1 and the preferences
			// file at 2; if only two parts come back, prefFile is empty and commandsFile is the
			// trimmed second part.
			String prefFile = updatedOptions.length > 2 ? updatedOptions[2].trim() : EMPTY;
			String commandsFile = updatedOptions.length > 1 ? updatedOptions[1].trim() : EMPTY;
			
			String connectionsString = properties.getProperty("RUNTIME.DEBUG_CONNECTION"); //$NON-NLS-1$
			
			String debugProbeTrace = properties.getProperty("RUNTIME.DEBUG_PROBE_TRACE"); //$NON-NLS-1$
			boolean isProbeTrace = Boolean.parseBoolean(debugProbeTrace);
			String sourceLookup = EMPTY;
			
			// Boolean.parseBoolean is true only for "true", so a value such as "V14.0:/src" yields
			// sourceLookup "/src"; any other non-true value is reduced to empty.
			if (debugProbeTrace != null && debugProbeTrace.startsWith("V14.0:")){ //$NON-NLS-1$
				if (!isProbeTrace){
					sourceLookup = debugProbeTrace.substring("V14.0:".length()); //$NON-NLS-1$
					debugProbeTrace = null;
				} else {
					debugProbeTrace = EMPTY;
				}
			} else if (!isProbeTrace && debugProbeTrace != null) {
					debugProbeTrace = EMPTY;
			}
				
			// Integrated-debugger use is passed inverted, and when the split returns nothing, the
			// raw LE options string is passed instead.
			Map<String, String> debugOptions = JCLDelegateUtils.getDebugOptionsString(
					false, connection, !debugUseIntegratedDebugger, level, prompt, commandsFile,
					connectionsString, prefFile, null, updatedOptions.length > 0 ? updatedOptions[0] : leOptions,
					isProbeTrace, sourceLookup, debugKey, mode, JCLDelegateUtils.isAPIProfile(configuration));
	
			String jobCard = properties.getProperty("JOBCARD"); //$NON-NLS-1$
	
			// A debug library stored in the configuration wins over the preference default.
			String debugLib = configuration.getAttribute("com.ibm.ftt.debug.debugLib", MVSBatchPreferenceUtils.getDebugLibrary()); //$NON-NLS-1$
	
			JCLUtils.Step[] step = JCLUtils.Step.createSteps(stepName);
			String newJCL = JCLDelegateUtils.getNewJCL(connection, member, step, debugOptions, debugLib, mode, debugKey, monitor, jobName, jobCard);
			
			// Falls back to the resource's job card only when the JCL generation left no job name.
			if (jobName.toString().isEmpty())
				initJobName(resource, jobName);
			
			return newJCL;
	
		} finally {
			// Runs even when generation throws, so the member never keeps the configuration's
			// group.
			if (group != null) {
				((IZOSDataSetMember) resource).setCurrentPropertyGroup(group);
			} 
		}
	}
	
	
	/**
	 * Appends the job name from the first non-comment line of the resource's job card.
	 */
	private static void initJobName(IAbstractResource resource, StringBuilder jobName) {
		IResourceProperties properties = ResourcePropertiesManager.INSTANCE.getResourceProperties(resource);
		if (properties != null) {
			String jCard = properties.getProperty("JOBCARD"); //$NON-NLS-1$
			if (jCard != null) {
				String[] jobcard = jCard.split("\n"); //$NON-NLS-1$
				for (String line : jobcard) {
					if (line.startsWith("//") && !line.startsWith("//*")) { //$NON-NLS-1$ //$NON-NLS-2$
						int idx = line.indexOf(' ');
						if (idx == -1) {
							jobName.append(line.substring(2));
							break;
						}
						jobName.append(line.substring(2, idx));
						break;
					}
				}
			}
		}
	}
	
	
	/**
	 * @throws CoreException
	 * @return the path to the generated JCL file in the default project, or null if generation failed
	 */
	private static String generateJCLWithPropertyGroups(IZOSSystemImage connection, IAbstractResource resource, ILaunchConfiguration config, String mode,
				int debugKey, StringBuilder jobName, IProgressMonitor monitor) throws CoreException {
	
		IPropertyGroup group = null;
		IIDzInfoProvider provider = DebugLaunchUtils.getIDzInfoProvider();
		if (resource instanceof IZOSDataSetMember && provider.getProjectName(resource) == null) {
			group = ((IZOSDataSetMember) resource).getCurrentPropertyGroup();
			((IZOSDataSetMember) resource).setCurrentPropertyGroup(getGroup(config)); 
		}
		
		// Only debug launches register the resource with the single debug key.
		boolean runMode = mode.equals(ILaunchManager.DEBUG_MODE);
		if(runMode){
			DebugJCLGenerationUtils.registerResource(resource, debugKey);
		}
	
		//Set up the logical file for writing
		boolean result = logicalGenerationUtil.openJCLStreamForBuild(resource);
		try {
			if (result) monitor.worked(5);
	
			//Replaces the JCL Jobcard
			if (result) result = logicalGenerationUtil.writeJobCard(resource);
			
			// Read from the job card here regardless of result, because the job card was written
			// above.
			initJobName(resource, jobName);
	
			boolean isCompileNeeded = needsCompile(config);
	
	
			// Coverage with compile gives "JCL.CODECOVERAGE", debug without compile "DEBUGALWAYS",
			// run gives "RUNALWAYS" either way, and an unknown mode gives null.
			String intent = getIntent(mode, isCompileNeeded);
	
			Vector<Object> resourceVector = null; //This vector will contain the resource to be compiled
			//Generates the compile, optimize, and link steps
			if (isCompileNeeded){
				resourceVector = new Vector<Object>();
				resourceVector.add(resource);
	
				//compile step
				if (result) result = logicalGenerationUtil.writeCompileStep(resourceVector, 3);
				monitor.worked(5);
				
				//UOPT step
				if (result) result = logicalGenerationUtil.writeUOPTStep(resource,intent);
				monitor.worked(5);
				
				//Link step
				if (result) result = logicalGenerationUtil.writeLinkStep(resourceVector,resource, intent);
				monitor.worked(5);
	
				//Bind DB2 step
				if (result) result = logicalGenerationUtil.writeDB2BindStep(resource);
				monitor.worked(5);
				
			} else {
				// Matches the four 5-unit steps skipped, keeping total progress the same on both
				// branches.
				monitor.worked(20);
			}
			//GO step
			if (result)
				result = logicalGenerationUtil.writeGoStep(resource,intent);
	
			// The stream is closed before the result is checked so a failed generation still
			// releases it; close errors are ignored.
			try {
				logicalGenerationUtil.closeJCLStreamForBuild();
			}catch (Throwable e) {
				//do nothing
			}
	
			if (!result) {
				//There was a problem generating the JCL
				return null;
			}
	
	
			String jclFileName = resource.getName();
	
			//Strip any file extension if present
			int index = jclFileName.indexOf(".");
			if (index > -1){
				jclFileName = jclFileName.substring(0, index);
			}
	
			// The path is composed from the project location and member name, not returned by the
			// generator.
			return defaultProject.getLocation().toString() + File.separator + jclFileName;
		} finally {
			if (group != null) {
				((IZOSDataSetMember) resource).setCurrentPropertyGroup(group);
			}
		}
	
	}
	
	private static String getIntent(String mode, boolean isCompileNeeded){
		String prefix = isCompileNeeded ? "JCL." : "";
		if (mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode())) {
			return prefix + "CODECOVERAGE";
		} else if (mode.equals(ILaunchManager.DEBUG_MODE)) {
			return prefix + "DEBUGALWAYS";
		} else if (mode.equals(ILaunchManager.RUN_MODE)){
			return "RUNALWAYS";	
		}	
		return null;
	}
	public static IPropertyGroup getGroup(ILaunchConfiguration configuration) throws CoreException {
		// Daemon configurations match the group name in any z/OS container; other types need the
		// CONNECTION attribute and search only the first container whose system equals it,
		// stopping there even with no match.
		String configType = configuration.getType().getIdentifier().trim();
		ZOSPropertyGroupManager mgr = ZOSPropertyGroupManager.getZOSPropertyGroupManager();
		
		String gName = configuration.getAttribute("PROPERTY_GROUP", (String)null); //$NON-NLS-1$
		String hostName = configuration.getAttribute("CONNECTION", (String)null); //$NON-NLS-1$
		for (IPropertyGroupContainer container : mgr.getPropertyGroupContainers()) {
			if (container instanceof ZOSPropertyGroupContainer) {
				//Daemon configurations match the group by name in any container
				if (configType.equals("com.ibm.debug.PDTDaemonApplication")) {
					for (IPropertyGroup group : container.getPropertyGroups()) {
						if (group.getName().equals(gName)) {
							return group;
						}
					}
					continue;
				}
				if (hostName != null) {
					ZOSPropertyGroupContainer zContainer = (ZOSPropertyGroupContainer) container;
					if (zContainer.getSystem().equals(hostName)) {
						for (IPropertyGroup group : zContainer.getPropertyGroups()) {
							if (group.getName().equals(gName)) {
								return group;
							}
						}
						break;
					}
				}
			}
		}
		
		// Also reached when the connection attribute is missing for a non-daemon type, or no name
		// matches.
		return null;
	}
	
	/**
	 * Applies the same temporary group swap as generation, but only reads the job card; returns an
	 * empty string when no job card line qualifies.
	 */
	public static String getJobName(ILaunchConfiguration configuration, IZOSSystemImage connection) throws CoreException {
		StringBuilder jobName = new StringBuilder();
		IAbstractResource resource = (IAbstractResource)JCLDelegateUtils.getResource(connection, configuration);
		IPropertyGroup group = null;
		IIDzInfoProvider provider = DebugLaunchUtils.getIDzInfoProvider();
		if (resource instanceof IZOSDataSetMember && provider.getProjectName(resource) == null) {
			group = ((IZOSDataSetMember) resource).getCurrentPropertyGroup();
			((IZOSDataSetMember) resource).setCurrentPropertyGroup(getGroup(configuration)); 
		}
		initJobName(resource, jobName);
		if (group != null) {
			((IZOSDataSetMember) resource).setCurrentPropertyGroup(group);
		}
		return jobName.toString();
	}
}
