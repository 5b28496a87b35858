package com.ibm.debug.pdt.visual.internal.debug;

import com.ibm.debug.pdt.internal.core.model.StackFrame;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.visual.debug.IBrowserPCFView;
import com.ibm.debug.pdt.visual.debug.IVisualDebugConstants;
import com.ibm.systemz.common.editor.IEditorAdapter;
import com.ibm.visualization.ui.workers.IVisualizationClientInterface;
import com.ibm.visualization.util.VisualizationController;
import com.ibm.visualization.workers.FlowModelInfo;
import com.ibm.visualization.workers.ModelStyle;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * The programs of one debug session as far as their sources have been parsed: each program with
 * its source location and the programs it calls. Feeds the program diagram and maps stack frames
 * to programs.
 */
public class PCFDebugSessionProgramManager implements IVisualDebugConstants
{
	private final IDebugTarget fDebugTarget;
	private final HashMap<IFile, Boolean> fParsedFiles = new HashMap<IFile, Boolean>();
	/** Programs by upper-case name, in the order they became known. */
	private final LinkedHashMap<String, PCFSourceProgram> fPrograms = new LinkedHashMap<String, PCFSourceProgram>();
	private IEditorAdapter fEditorAdapter;
	private boolean fHasDynamicCalls = false;

	public PCFDebugSessionProgramManager(IDebugTarget debugTarget)
	{
		fDebugTarget = debugTarget;
	}

	public IDebugTarget getDebugTarget()
	{
		return fDebugTarget;
	}

	/**
	 * @return true once the file's programs have been added to this manager
	 */
	public synchronized boolean isParedFile(IFile file)
	{
		return Boolean.TRUE.equals(fParsedFiles.get(file));
	}

	public synchronized void setFileParsed(IFile file, Boolean parsed)
	{
		fParsedFiles.put(file, parsed);
	}

	public synchronized void setEditorAdapter(IEditorAdapter editorAdapter)
	{
		fEditorAdapter = editorAdapter;
	}

	public synchronized IEditorAdapter getEditorAdapter()
	{
		return fEditorAdapter;
	}

	private static String key(String programName)
	{
		return programName.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * @return the program of the name (ignoring case), or null
	 */
	public synchronized PCFSourceProgram getProgram(String programName)
	{
		return programName == null ? null : fPrograms.get(key(programName));
	}

	/**
	 * @return the known programs, in the order they became known
	 */
	public synchronized List<PCFSourceProgram> getPrograms()
	{
		return new ArrayList<PCFSourceProgram>(fPrograms.values());
	}

	/**
	 * Adds a program parsed from source. A program already known only as a call target takes the
	 * parse tree and source location given; its calls stay. The first program added to the session
	 * is its main program.
	 *
	 * @return the program held by the manager for that name
	 */
	public synchronized PCFSourceProgram addProgram(PCFSourceProgram program)
	{
		PCFSourceProgram known = fPrograms.get(key(program.getProgramName()));
		if (known == null) {
			known = program;
			known.setIsMainProgram(fPrograms.isEmpty());
			fPrograms.put(key(program.getProgramName()), known);
		} else {
			known.setAst(program.getAst());
			known.setSourceLocation(program.getSourceLocation());
		}
		if (fHasDynamicCalls && !known.isMainProgram()) {
			known.setMayBeCalledDynamically(true);
		}
		return known;
	}

	/**
	 * Records a static call: the called program becomes known by name if it was not.
	 */
	public synchronized void addProgramCall(PCFSourceProgram caller, String calledName, PCFSourceLocation callSite)
	{
		PCFSourceProgram called = fPrograms.get(key(calledName));
		if (called == null) {
			called = new PCFSourceProgram(calledName, null);
			called.setMayBeCalledDynamically(fHasDynamicCalls);
			fPrograms.put(key(calledName), called);
		}
		caller.addProgramCall(new PCFProgramCallSite(called, callSite));
	}

	/**
	 * Records a dynamic call (through an identifier): a dynamic node stands for the program called,
	 * and from now on every program but the main one may be reached through such a call.
	 */
	public synchronized void addDynamicProgramCall(PCFSourceProgram caller, String identifier, PCFSourceLocation callSite)
	{
		PCFSourceProgram dynamicNode = new PCFSourceProgram(identifier, null, callSite);
		dynamicNode.setDynamic(true);
		caller.addProgramCall(new PCFProgramCallSite(dynamicNode, callSite));
		if (!fHasDynamicCalls) {
			fHasDynamicCalls = true;
			for (PCFSourceProgram p : fPrograms.values()) {
				if (!p.isMainProgram()) {
					p.setMayBeCalledDynamically(true);
				}
			}
		}
	}

	/**
	 * Answers the program a stack frame runs in: of the programs parsed from the frame's source
	 * file, the one starting last at or before the frame's line (nested programs start inside their
	 * parents). Null when the frame has no source or its file was not parsed.
	 */
	public synchronized PCFSourceProgram getStackFrameSourceProgram(StackFrame frame) throws DebugException
	{
		PCFSourceLocation location = PCFDebugUtils.getStackFrameSourceLocation(frame);
		if (location == null || location.getSourcePath() == null) {
			return null;
		}
		PCFSourceProgram result = null;
		int resultLine = -1;
		for (PCFSourceProgram program : fPrograms.values()) {
			PCFSourceLocation start = program.getSourceLocation();
			if (program.isDynamic() || start == null || start.getSourcePath() == null) {
				continue;
			}
			if (samePath(start.getSourcePath(), location.getSourcePath())
					&& start.getLineNumber() <= location.getLineNumber()
					&& start.getLineNumber() > resultLine) {
				result = program;
				resultLine = start.getLineNumber();
			}
		}
		return result;
	}

	/**
	 * A stack frame gives a workspace path or a file name, a parsed file a file system location:
	 * the paths match when one ends with the other.
	 */
	private static boolean samePath(IPath a, IPath b)
	{
		String[] sa = a.segments();
		String[] sb = b.segments();
		int n = Math.min(sa.length, sb.length);
		if (n == 0) {
			return false;
		}
		for (int i = 1; i <= n; i++) {
			if (!sa[sa.length - i].equals(sb[sb.length - i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Forgets all programs and parsed files (the debug session has ended).
	 */
	public synchronized void clear()
	{
		fPrograms.clear();
		fParsedFiles.clear();
		fEditorAdapter = null;
		fHasDynamicCalls = false;
	}

	/**
	 * Writes the program diagram (programs and their calls) as a JSON model and shows it in the
	 * Visual Debug view.
	 */
	public void open()
	{
		URL modelUrl;
		try {
			modelUrl = writeModel();
		} catch (IOException e) {
			PICLUtils.logError(e);
			return;
		}
		VisualizationController controller = VisualizationController.getInstance();
		String componentId = "com.ibm.visualization.workers"; //$NON-NLS-1$
		Object worker;
		try {
			worker = controller.locateWorkerForAction(componentId, "visualizeFlow", true); //$NON-NLS-1$
		} catch (IllegalAccessException | InstantiationException e) {
			PICLUtils.logError(e);
			return;
		}
		if (worker instanceof IVisualizationClientInterface) {
			IVisualizationClientInterface client = (IVisualizationClientInterface)worker;
			String modelName = new Path(modelUrl.getPath()).lastSegment();
			ModelStyle style = new ModelStyle(PLUGIN_ID, "debugControlFlow"); //$NON-NLS-1$
			FlowModelInfo modelInfo = new FlowModelInfo(componentId, modelName,
					PLUGIN_ID, COBOL_ACTION_GROUP_NAME, PLUGIN_ID, "processAction"); //$NON-NLS-1$
			client.visualize(modelUrl, style, modelInfo, IBrowserPCFView.ID);
		}
	}

	/**
	 * @return the URL of a temporary file holding the program diagram
	 */
	synchronized URL writeModel() throws IOException
	{
		HashMap<PCFSourceProgram, Integer> keys = new HashMap<PCFSourceProgram, Integer>();
		StringBuilder nodes = new StringBuilder();
		StringBuilder links = new StringBuilder();
		for (PCFSourceProgram program : fPrograms.values()) {
			nodeKey(program, keys, nodes);
		}
		for (PCFSourceProgram program : fPrograms.values()) {
			int from = keys.get(program);
			for (PCFProgramCallSite call : program.getProgramCalls()) {
				int to = nodeKey(call.getCalledProgram(), keys, nodes);
				if (links.length() > 0) {
					links.append(',');
				}
				links.append("{\"from\":").append(from).append(",\"to\":").append(to).append('}'); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		String json = "{\"nodes\":[" + nodes + "],\"links\":[" + links + "]}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		File f = File.createTempFile("pcfprograms", ".json"); //$NON-NLS-1$ //$NON-NLS-2$
		f.deleteOnExit();
		Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
		return f.toURI().toURL();
	}

	private static int nodeKey(PCFSourceProgram program, HashMap<PCFSourceProgram, Integer> keys, StringBuilder nodes)
	{
		Integer k = keys.get(program);
		if (k == null) {
			k = keys.size() + 1;
			keys.put(program, k);
			if (nodes.length() > 0) {
				nodes.append(',');
			}
			String name = program.getProgramName().replace("\\", "\\\\").replace("\"", "\\\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			nodes.append('{').append('"').append(PROPERTY_KEY).append("\":").append(k) //$NON-NLS-1$
				.append(",\"").append(PROPERTY_NAME).append("\":\"").append(name) //$NON-NLS-1$ //$NON-NLS-2$
				.append("\",\"").append(PROPERTY_TYPE).append("\":\"").append(NODE_TYPE_NAME_COBOL_PROGRAM) //$NON-NLS-1$ //$NON-NLS-2$
				.append("\",\"dynamic\":").append(program.isDynamic()).append('}'); //$NON-NLS-1$
		}
		return k;
	}
}
