/*
 * Serves one incoming remote debug call over a socket on its own thread. run reads the caller's
 * request and parameter bytes, finds the matching EGL program in the workspace, and hands the
 * resulting EGLListenerInfo to the debug target to start a launch. There are three wire formats:
 * an EGL format with UTF strings and length-prefixed parameters, and VG formats chosen by the
 * first request byte (1, 2, or anything else for VG22). When the launch ends, endRemoteDebug
 * writes the updated parameters back in the format the request used. For VG22 the socket stays
 * open, and run keeps handling further commands until closeSocket clears the socket.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.egl.common.internal.dialogs.SelectProgramDialog;
import com.ibm.debug.internal.common.CommonUtils;
import com.ibm.etools.edt.common.internal.eglar.FileInEglar;
import com.ibm.etools.edt.core.ir.api.BaseType;
import com.ibm.etools.edt.core.ir.api.InvalidPartTypeException;
import com.ibm.etools.edt.core.ir.api.Member;
import com.ibm.etools.edt.core.ir.api.NameType;
import com.ibm.etools.edt.core.ir.api.Part;
import com.ibm.etools.edt.core.ir.api.PartNotFoundException;
import com.ibm.etools.edt.core.ir.api.Program;
import com.ibm.etools.edt.core.ir.api.ProgramParameter;
import com.ibm.etools.edt.core.ir.api.StructuredContainer;
import com.ibm.etools.edt.core.ir.api.StructuredField;
import com.ibm.etools.edt.core.ir.api.Type;
import com.ibm.etools.edt.internal.core.ide.eglar.EglarFileResource;
import com.ibm.etools.edt.internal.sdk.generate.PartEnvironment;
import com.ibm.etools.edt.internal.sdk.utils.Util;
import com.ibm.etools.egl.debug.interpretive.EGLDebugEngine;
import com.ibm.etools.egl.debug.interpretive.EGLListenerInfo;
import com.ibm.etools.egl.debug.interpretive.engine.ProgramFinder;
import com.ibm.etools.egl.internal.ui.EGLUIPlugin;
import com.ibm.etools.egl.interpreter.InterpResources;
import com.ibm.etools.egl.interpreter.communications.PartInfo;
import com.ibm.etools.egl.interpreter.utility.InterpUtility;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.javart.ByteStorage;
import com.ibm.javart.calls.CallerUtil;
import com.ibm.javart.calls.ConversionAttributeSet;
import com.ibm.javart.calls.listener.CommHeader;
import com.ibm.javart.calls.listener.JavaCommHeader;
import com.ibm.javart.debug.CalledProgramPanel;
import com.ibm.javart.debug.EGLSocketUtil;
import com.ibm.javart.debug.PartPanelEntry;
import com.ibm.javart.resources.Platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;

/**
 * Each instance owns one accepted socket; closeSocket nulls its streams and reports the end to the
 * target through requestEnded.
 */
public class EGLRemoteDebugRequestHandler extends Thread {
	private EGLListenerDebugTarget target;
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	private EGLListenerInfo info;
	/**
	 * Set from the request header for VG types 1 and 2, or from the program's declared parameters
	 * for VG22; endRemoteDebug uses it to write the reply.
	 */
	private short parmCount;
	/**
	 * Filled only for VG request type 2; true means the caller sent a non-positive length, so the
	 * reply prefixes that parameter with its current length.
	 */
	private boolean[] dynamicLengths;
	/**
	 * First byte of a VG request: 1 and 2 select those formats, and any other value switches to
	 * VG22.
	 */
	private byte requestType;
	/**
	 * Static, so it is shared by all handlers; it maps a server name to the program path the user
	 * picked when several programs matched.
	 */
	private static Map programMap;
	private boolean isVG22;
	/**
	 * Set by endRemoteDebug after a VG22 reply, so the run loop reads the next command; cleared
	 * when another call starts.
	 */
	private boolean readyForNextVG22Cmd;
	/**
	 * Parameter data length from the VG22 header, less 12; the reply is sized from it so the
	 * caller gets back as much data as it sent.
	 */
	private int vg22ParmLenReceived;
	/**
	 * Set by an abort command; it decides which shutdown reply is sent.
	 */
	private boolean receivedAbort;
	/**
	 * Static, so Util.initializeSystemPackages runs at most once for all handlers that set it.
	 */
	private static boolean systemPartsInitialized;
	
	/**
	 * Whole reply sent when a VG22 call names a program whose IR cannot be loaded.
	 */
	private static final byte[] vg22ProgNotFoundBytes = 
	{
		0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x01, (byte)0x8C,
		0x75, 0x01, 0x00, 0x00, (byte)0xE8, 0x03, 0x00, 0x00,
	};
	
	/**
	 * The 8-byte command names below are compared in handleNextVG22Cmd, and each is paired with
	 * the 8-byte reply that follows it.
	 */
	private static final byte[] vg22CDBABORTBytes =
	{
		0x43, 0x44, 0x42, 0x41, 0x42, 0x4F, 0x52, 0x54,
	};
	private static final byte[] vg22CDBABORTResponseBytes =
	{
		0x70, 0x04, 0x14, 0x00, 0x24, (byte)0x9E, 0x03, 0x00,
	};
	private static final byte[] vg22CDBSTOPBytes =
	{
		0x43, 0x44, 0x42, 0x53, 0x54, 0x4F, 0x50, 0x00,
	};
	private static final byte[] vg22CDBSTOPResponseBytes =
	{
		0x70, 0x04, 0x14, 0x00, 0x10, (byte)0x9D, 0x03, 0x00,
	};
	/**
	 * Written before the specific reply to every VG22 debug command.
	 */
	private static final byte[] vg22CDBResponseHeaderBytes =
	{
		0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00,
	};
	private static final byte[] vg22SHUTDOWNBytes =
	{
		0x53, 0x48, 0x55, 0x54, 0x44, 0x4F, 0x57, 0x4E,
	};
	/**
	 * A 16-byte message header equal to this marks a shutdown request; the two replies below are
	 * chosen by receivedAbort.
	 */
	private static final byte[] vg22SHUTDOWNHeaderBytes =
	{
		0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, (byte)0x58,
		0x00, 0x00, 0x00, 0x31, 0x00, 0x00, 0x00, 0x00,
	};
	private static final byte[] vg22SHUTDOWNResponseBytes =
	{
		0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, (byte)0x58,
		0x00, 0x00, 0x00, 0x31, 0x00, 0x00, 0x00, 0x00,
		0x30, 0x1A, 0x14, 0x00, 0x10, 0x1A, 0x14, 0x00,
	};
	private static final byte[] vg22SHUTDOWNResponseWithAbortBytes =
	{
		0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, (byte)0x58,
		0x00, 0x00, 0x00, 0x31, 0x00, 0x00, 0x00, 0x00,
		0x10, 0x18, 0x14, 0x00, 0x10, 0x11, 0x14, 0x00,
	};
	
	/**
	 * A 16-byte header equal to this means the caller starts another program call on the same
	 * socket.
	 */
	private static final byte[] vg22CallAnotherAppBytes =
	{
		0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x05, 0x00, 0x00, 0x00, 0x00,
	};
	
	/**
	 * Written at the start of each VG22 call-end reply, before the returned parameter data.
	 */
	private static final byte[] vg22CallEndedHeaderBytes =
	{
		0x00, 0x00, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x05, 0x00, 0x00, 0x00, 0x00,
		0x5C, (byte)0x8C, (byte)0xA0, 0x1D, (byte)0xF0, (byte)0x9B, 0x03, 0x00,
	};
	
	/**
	 * Streams are opened in run, not here, so getListenerInfo returns null until the request has
	 * been read.
	 */
	public EGLRemoteDebugRequestHandler(EGLListenerDebugTarget target, Socket socket) {
		super("EGLRemoteDebugRequestHandler"); //$NON-NLS-1$
		
		this.target = target;
		this.socket = socket;
	}

	public void run() {
		try {
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			
			if (target.isVGListener()) {
				info = handleVGConnection();
			}
			else {
				info = handleEGLConnection();
			}
			
			// The target gets this handler, so the launch can read getListenerInfo and later call
			// endRemoteDebug.
			target.startRealLaunch(this);
		}
		catch(Exception e) {
			// A failure here closes the socket, which sets it to null, so the VG22 loop below
			// never runs.
			couldNotStartError(e);
		}
		
		// Only VG22 connections loop here, polling each millisecond until endRemoteDebug sets the
		// ready flag; the loop ends once closeSocket nulls the socket.
		while (isVG22 && socket != null) {
			if (readyForNextVG22Cmd) {
				handleNextVG22Cmd();
			} else {
				try {
					sleep(1);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	/**
	 * IO and model exceptions are wrapped in the generic handler message, a missing part gets the
	 * part-not-found text nested inside it, and any other exception shows its own message; a null
	 * message becomes empty.
	 */
	private void couldNotStartError(Exception e) {
		closeSocket();
		
		String msg;
		if (e instanceof IOException || e instanceof EGLModelException) {
			msg = NLS.bind(EGLIntMessages.egl_remote_handler_error, e.getMessage());
		}
		else if (e instanceof PartNotFoundException) {
			msg = NLS.bind(EGLIntMessages.egl_remote_handler_error, NLS.bind(EGLIntMessages.egl_remote_handler_part_not_found, e.getMessage()));
		}
		else {
			msg = e.getMessage();
		}
		
		if (msg == null) msg = ""; //$NON-NLS-1$
		EGLIntUtils.displayErrorDialog(msg);
	}
	
	/**
	 * Reads project name and program file as UTF strings, plus function name, breakpoint control
	 * and SOAP flag for a service listener, then an int count and that many length-prefixed
	 * parameter blocks.
	 */
	private EGLListenerInfo handleEGLConnection() throws Exception {
		String projectName = in.readUTF();
		String programFile = in.readUTF();
		String functionName = null;
		int breakpointControl = 0;
		boolean isSOAPServiceCall = false;
		if (target.isServiceListener()) {
			functionName = in.readUTF();
			breakpointControl = in.readInt();
			isSOAPServiceCall = in.readBoolean();
		}
		
		int parameterCount = in.readInt();
		// A negative count is rejected before any list is built.
		if (parameterCount < 0) {
			throw new IOException("Invalid parameter count: " + parameterCount); //$NON-NLS-1$
		}
		List<byte[]> parameterList = new ArrayList<byte[]>();
		for(int i = 0; i < parameterCount; i++) {
			int size = in.readInt();
			parameterList.add(readBytes(size));
		}
		byte[][] parameters = parameterList.toArray(new byte[parameterList.size()][]);
		
		boolean validFile = false;
		IProject project = EGLUIPlugin.getWorkspace().getRoot().getProject(projectName);
		if (project.exists()) {
			IResource resource = null;
			if (programFile.startsWith("eglar://")) {
				resource = new EglarFileResource(new FileInEglar(programFile), project);
			} else {
				resource = project.findMember(programFile);
			}
			if (resource != null && resource.getType() == IResource.FILE && resource.exists()) {
				validFile = true;
			}
		}

		if (!validFile) {
			
			// Turns the path into a qualified name, e.g. "EGLSource/pkg/Prog.egl" loses its
			// 10-character prefix and 4-character suffix and becomes "pkg.Prog".
			String searchFor = programFile;
			
			//remove leading EGLSource and ending .egl
			if (searchFor.startsWith("EGLSource/")) {
				searchFor = searchFor.substring(10);
			}
			if (searchFor.endsWith(".egl")) {
				searchFor = searchFor.substring(0, searchFor.length() - 4);
			}
			searchFor = searchFor.replace('/', '.');
			
			// The search is limited to the named project if it exists, otherwise it covers the
			// whole workspace.
			IResource resource = searchForProgram(searchFor, project.exists() ? project : null);
			
			if (resource == null) {
				// The caller gets its parameters back unchanged before the error is raised, so it
				// is not left waiting.
				handleEGLProgramNotFound(parameters);
				throw new Exception(NLS.bind(InterpResources.PROGRAM_NOT_FOUND_ERROR, searchFor));
			}
			
			programFile = resource.getProjectRelativePath().toString();
		}
		
		ConversionAttributeSet attrs = new ConversionAttributeSet();
		attrs.setConversion((byte) 1, null, true, false, true, true, true);
				
		return new EGLListenerInfo(projectName, programFile, parameters, attrs, functionName, breakpointControl, isSOAPServiceCall);
	}
	
	private EGLListenerInfo handleVGConnection() throws Exception {
		String program;
		byte[][] parameters;
		ConversionAttributeSet attrs = new ConversionAttributeSet();
		
		requestType = in.readByte();
		if (requestType == 1) {
			attrs.setConversion(Platform.BYTE_ORDER, null, Platform.IS_ASCII, false, false, true, false);
			
			// The first byte is already consumed, so the rest of the fixed-size header is read
			// into the buffer from index 1 before CommHeader parses it.
			byte[] buffer = new byte[177];
			buffer[0] = requestType;
			in.readFully(buffer, 1, buffer.length - 1);
			
			CommHeader header = new CommHeader(buffer);
			int[] parmLengths = header.getParmLengthArray();
			parmCount = header.getParmCount();
			program = header.getServerName().trim();
			
			// A one-byte acknowledgement goes out before the parameter data is read.
			out.writeByte(1);
			
			parameters = new byte[parmCount][];
			if (parmCount > 0) {
				for(int i = 0; i < parmCount; i++) {
					parameters[i] = readBytes(parmLengths[i]);
				}
			}
		}
		else if (requestType == 2) {
			attrs.setConversion((byte) 1, null, true, false, true, true, true);
			
			byte[] buffer = new byte[9];
			buffer[0] = requestType;
			in.readFully(buffer, 1, buffer.length - 1);
			
			JavaCommHeader header = new JavaCommHeader(buffer);
			short nameLength = header.getNameLength();
			parmCount = header.getParmCount();
			
			// Each name character is two big-endian bytes, e.g. 0x00 0x41 gives 'A'; the char cast
			// drops the sign bits of the high byte.
			buffer = new byte[nameLength * 2]; // unicode, so 2 bytes per char
			in.readFully(buffer);
			char[] chars = new char[nameLength];
			int i = 0, j = 0;
			while ( i < nameLength) {
				chars[i] = (char) (buffer[j] << 8);
				chars[i] |= buffer[j + 1] & 0xFF;
				i++;
				j += 2;
			}
			program = new String(chars).trim();
			
			// Each parameter length takes four bytes, read with CallerUtil.loadInt.
			buffer = new byte[parmCount * 4];
			in.readFully(buffer);
			int[] parmLengths = new int[parmCount];
			dynamicLengths = new boolean[parmCount];
			if (parmCount > 0) {
				for(int p = 0; p < parmCount; p++) {
					parmLengths[p] = CallerUtil.loadInt(buffer, p * 4);
					// A length of zero or below marks a dynamic parameter whose byte count is its
					// absolute value, e.g. -20 reads 20 bytes and sets dynamicLengths.
					if (parmLengths[p] <= 0) {
						parmLengths[p] = -parmLengths[p];
						dynamicLengths[p] = true;
					}
				}
			}
			
			parameters = new byte[parmCount][];
			if (parmCount > 0) {
				for(int p = 0; p < parmCount; p++) {
					parameters[p] = readBytes(parmLengths[p]);
				}
			}
		}
		else {
			// Any other request type is VG22; the remaining 147 header bytes before the program
			// name are read and ignored.
			isVG22 = true;
			
			byte[] bytes = new byte[147];
			in.readFully(bytes);
			
			return handleVG22Connection();
		}
		
		// VG requests carry no project, so the whole workspace is searched.
		IResource resource = searchForProgram(program, null);
		if (resource == null) {
			handleVGProgramNotFound();
			throw new Exception(NLS.bind(InterpResources.PROGRAM_NOT_FOUND_ERROR, program));
		}
		
		return new EGLListenerInfo(resource.getProject().getName(), resource.getProjectRelativePath().toString(), parameters, attrs, null, 0, false);
	}
	
	/**
	 * Reads a fixed layout: 8-byte program name, 42 skipped bytes, a 2-byte big-endian length, 20
	 * skipped bytes, the parameter data, 12 skipped bytes, then the trailer and padding. It serves
	 * the first call and each later call-another-app request.
	 */
	private EGLListenerInfo handleVG22Connection() throws Exception {
		byte[] nameBuffer = new byte[8];
		in.readFully(nameBuffer);
		ByteStorage nameStorage = new ByteStorage(nameBuffer);
		nameStorage.setConversion(Platform.BYTE_ORDER, null, Platform.IS_ASCII, false, false, true);
		String program = nameStorage.loadString(8, 0x01).trim();
		
		byte[] buffer = new byte[42];
		in.readFully(buffer);
		
		buffer = new byte[2];
		in.readFully(buffer);
		// E.g. bytes 0x00 0x40 give 64 - 12 = 52 bytes of parameter data.
		vg22ParmLenReceived = ((buffer[0] & 0xFF) << 8) + (buffer[1] & 0xFF) - 12;
		
		buffer = new byte[20];
		in.readFully(buffer);
		
		byte[] parmBuffer = readBytes(vg22ParmLenReceived);
		
		buffer = new byte[12];
		in.readFully(buffer);
		// E.g. 52 bytes give (52 + 12) % 4 = 0, so 32 bytes are skipped; 50 bytes give 62 % 4 = 2,
		// so 34 are skipped.
		int skippable = 32;
		int leftover = (vg22ParmLenReceived + 12) % 4;
		if (leftover > 0) {
			skippable += 4 - leftover;
		}
		buffer = new byte[skippable]; // skip the trailer and the padding to a 4-byte boundary
		in.readFully(buffer);
				
		IResource resource = searchForProgram(program, null);
		// getProgramIR returns null for a null resource, so a failed search also leads to the
		// not-found reply.
		Program ir = getProgramIR(resource);
		if (ir == null) {
			handleVG22ProgramNotFound();
			throw new Exception(NLS.bind(InterpResources.PROGRAM_NOT_FOUND_ERROR, program));
		}
		
		int eglParmDataLen = 0;
		ProgramParameter[] parms = ir.getParameters();
		// Parameter count and sizes come from the program's declared parameters, not from the
		// wire; consecutive slices of parmBuffer are taken in declaration order.
		parmCount = (short) (parms == null ? 0 : parms.length);
		int[] parmLengths = new int[parmCount];
		for (int i = 0; i < parmCount; i ++) {
			parmLengths[i] = sizeInBytes(parms[i]);
			eglParmDataLen += parmLengths[i];
		}
		
		byte[][] parameters = new byte[parmCount][0];
		if (parmCount > 0) {
			ByteArrayInputStream bais = new ByteArrayInputStream(parmBuffer);
			for(int i = 0; i < parmCount; i++) {
				parameters[i] = new byte[parmLengths[i]];
				bais.read(parameters[i]);
			}
		}
		
		ConversionAttributeSet attrs = new ConversionAttributeSet();
		attrs.setConversion((byte) 2, null, true, false, false, false, false);
		
		return new EGLListenerInfo(resource.getProject().getName(), resource.getProjectRelativePath().toString(), parameters, attrs, null, 0, false);
	}
	
	/**
	 * Reads exactly length bytes in chunks of at most 8192, so the buffer grows only as data
	 * arrives instead of being allocated from the claimed length; zero gives an empty array, and
	 * the stream ending early raises EOFException.
	 */
	private byte[] readBytes(int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid data length: " + length); //$NON-NLS-1$
		}
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream data = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int count = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (count < 0) {
				throw new EOFException();
			}
			data.write(chunk, 0, count);
			remaining -= count;
		}
		return data.toByteArray();
	}
	
	/**
	 * Builds a part environment from the file's IR locations and looks the part up; it returns
	 * null when the file is null or the part is not a Program.
	 */
	private Program getProgramIR(IResource file) throws EGLModelException, PartNotFoundException, InvalidPartTypeException {
		if (file == null) return null;
		
		PartInfo info = ProgramFinder.getPartInfo(file);
		
		if (!systemPartsInitialized) {
			Util.initializeSystemPackages();
			systemPartsInitialized = true;
		}
		
		PartEnvironment env = InterpUtility.createPartEnvironment(info.getIrLocations());
		Part part = env.findPart(info.getPartPackage(), info.getPartName());
		return part instanceof Program ? (Program) part : null;
	}
	
	/**
	 * Records are sized by summing their structured fields, base types by their byte size, and any
	 * other type counts as 0.
	 */
	private int sizeInBytes(ProgramParameter parm) {
		Type type = parm.getType().getRootType();
		if (type instanceof NameType) {
			Member member = ((NameType) type).getMember();
			if (member instanceof StructuredContainer) {
				return calculateBufferSize(((StructuredContainer) member).getStructuredFields(), member.getAnnotation("SQLRecord") != null);
			}
		}
		else if (type instanceof BaseType) {
			return ((BaseType) type).getBytes();
		}
		
		return 0;
	}
	
	/**
	 * Fields with a redefines annotation are skipped because they overlay other storage. Leaves
	 * add bytes times occurs, plus 4 per leaf in an SQL record, e.g. a 10-byte leaf occurring 3
	 * times adds 34.
	 */
	private int calculateBufferSize(StructuredField[] fields, boolean isSqlRecord) {
		if (fields == null || fields.length == 0) return 0;
		
		int bufferSize = 0;
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getAnnotation("redefines") == null) {
				StructuredField[] childItems = fields[i].getChildren();
				if (childItems == null || childItems.length == 0) {
					Type type = fields[i].getType().getRootType();
					// Leaf fields are expected to have a BaseType root type; any other type raises
					// ClassCastException here.
					bufferSize += ((BaseType) type).getBytes() * fields[i].getActualOccurs();
					if (isSqlRecord) {
						bufferSize += 4; // Sql indicator
					}
				}
				else {
					bufferSize += calculateBufferSize(childItems, isSqlRecord);
				}
			}
		}
		
		return bufferSize;
	}
	
	/**
	 * Looks up the unqualified name in the called-program table from preferences and uses its part
	 * mapping unless there is no entry or the entry bypasses source. One match is used directly;
	 * several use the cached choice or prompt the user on the UI thread.
	 */
	private IResource searchForProgram(String serverName, IProject project) throws EGLModelException {
		try {
			String partFile = EGLUIPlugin.getDefault().getPreferenceStore().getString("com.ibm.etools.egl.parteditor.calledPgmTable");
			CalledProgramPanel panel = new CalledProgramPanel(partFile);
			PartPanelEntry entry = panel.findEntry(getUnqualifiedName(serverName));
			
			String searchFor;
			if (entry == null || entry.bypassSource()) {
				searchFor = serverName;
			}
			else {
				searchFor = entry.getPartMapping();
			}
			
			String[] progAndPkg = InterpUtility.splitIntoProgramAndPackage(searchFor);
			
			final List<com.ibm.etools.edt.internal.core.ide.search.PartInfo> matchingFiles = ProgramFinder.findMatchingFiles(progAndPkg[0], progAndPkg[1], project, 1, null);
			
			String partPath;
			int numMatches = matchingFiles.size();
			if (numMatches == 0) {
				partPath = null;
			}
			else if (numMatches == 1) {
				partPath = ProgramFinder.asString(matchingFiles.get(0));
			}
			else {			
				// The first ambiguous search creates the map and always prompts.
				if (programMap == null) {
					programMap = new HashMap();
					partPath = null;
				}
				else {
					partPath = (String) programMap.get(serverName);
				}
				
				if (partPath == null) {
					// The array lets the Runnable pass the dialog's return code and selected index
					// back from the UI thread.
					final int[] rcAndIndex = new int[2];
					CommonUtils.getDisplay().syncExec(new Runnable() {
						public void run() {
							SelectProgramDialog dialog = new SelectProgramDialog(CommonUtils.getShell(), matchingFiles.toArray());
							rcAndIndex[0] = dialog.open();
							rcAndIndex[1] = dialog.getResultIndex();
						}
					});
					if (rcAndIndex[0] == Window.OK) {
						partPath = ProgramFinder.asString(matchingFiles.get(rcAndIndex[1]));
						// The choice is cached under the original server name, not the mapped
						// name; a cancelled dialog caches nothing and the method returns null.
						programMap.put(serverName, partPath);
					}
				}
			}
			
			if (partPath == null) {
				return null;
			}
			
			IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(partPath);
			
			return resource;
		}
		catch(EGLModelException e) {
			throw e;
		}
	}
	
	/**
	 * E.g. "pkg.sub.PROG" gives "PROG"; a name without a dot is returned unchanged.
	 */
	private String getUnqualifiedName(String name) {
		 int lastDot = name.lastIndexOf('.');
		 if (lastDot != -1) {
			 return name.substring(lastDot + 1);
		 }
		 return name;
	}
	
	/**
	 * Failure reply for VG types 1 and 2: a status byte and then an int code; write errors are
	 * ignored because the launch error is reported anyway.
	 */
	private void handleVGProgramNotFound() {
		try {
			out.writeByte(2);
			out.writeInt(321);
			out.flush();
		}
		catch(IOException e) {
			// best effort, nothing else to do
		}
	}
	
	private void handleVG22ProgramNotFound() {
		try {
			out.write(vg22ProgNotFoundBytes);
			out.flush();
		}
		catch(IOException e) {
		}
	}
	
	/**
	 * Sends the same reply as a normal EGL call end, with the parameters unchanged, then waits for
	 * the caller's int before the socket is closed.
	 */
	private void handleEGLProgramNotFound(byte[][] parameters) {
		try {
			out.writeByte(0);
			if (parameters != null) {
				for(int i = 0; i < parameters.length; i++) {
					out.writeInt(parameters[i].length);
					out.write(parameters[i]);
				}
			}
			out.flush();
			
			// Wait for generated program to respond
			in.readInt();
		}
		catch(IOException e) {
		}
	}
	
	/**
	 * Synchronized and returns at once if the socket is already closed; otherwise it writes the
	 * engine's parameters back in the format of the original request.
	 */
	public synchronized void endRemoteDebug(EGLDebugEngine engine) throws IOException {
		if (socket == null) {
			return;
		}
		
		byte[][] parameters = engine.getParameters();
		
		try {
			if (target.isVGListener()) {
				if (isVG22) {
					out.write(vg22CallEndedHeaderBytes);
					out.flush();
					
					// The reply is the received length plus 12, rounded up to a multiple of 4,
					// e.g. 50 gives 62 and then 64; parameters are copied one after another, cut
					// off at the end of the buffer, and any remaining bytes stay zero.
					int eglReturnDataLen = vg22ParmLenReceived + 12;
					if (eglReturnDataLen % 4 > 0) eglReturnDataLen += 4 - (eglReturnDataLen % 4);
					byte[] eglReturnData = new byte[eglReturnDataLen];
					if (parmCount > 0 && parameters != null) {
						int remainingReturnData = eglReturnData.length;
						int index = 0;
						for(int i = 0; remainingReturnData > 0 && i < parmCount; i++) {
							int writableLength = parameters[i].length <= remainingReturnData ? parameters[i].length : remainingReturnData;
							System.arraycopy(parameters[i], 0, eglReturnData, index, writableLength);
							remainingReturnData -= writableLength;
							index += writableLength;
						}
					}
					out.write(eglReturnData);
					out.flush();
					
					// Lets the run loop read the next VG22 command.
					readyForNextVG22Cmd = true;
				}
				else if (requestType == 1) {
					// Type 1 reply: a status byte and the raw fixed-length parameters, then a wait
					// for one byte from the caller and a final byte.
					out.writeByte(1);
					if (parmCount > 0 && parameters != null) {
						for(int i = 0; i < parmCount; i++) {
							out.write(parameters[i]);
						}
					}
					out.flush();
			
					// Wait for the caller to answer
					in.readByte();
			
					out.writeByte(1);
					out.flush();
				}
				else if (requestType == 2) {
					out.writeByte(1);
					if (parmCount > 0 && parameters != null) {
						for(int i = 0; i < parmCount; i++) {
							// Dynamic parameters are prefixed with their current length, which can
							// differ from the length received.
							if (dynamicLengths[i]) {
								out.writeInt(parameters[i].length);
							}
							out.write(parameters[i]);
						}
					}
					out.flush();
					
					// The caller's answer byte is echoed back.
					out.writeByte(in.readByte());
					out.flush();
				}
			}
			else {
				out.writeByte(0);
				if (parameters != null) {
					for(int i = 0; i < parameters.length; i++) {
						out.writeInt(parameters[i].length);
						out.write(parameters[i]);
					}
				}
				out.flush();
				
				// Wait for generated program to respond
				in.readInt();
			}
		}
		finally {
			// don't close VG22 socket till final command is sent
			if (!isVG22) {
				// Non-VG22 connections end here; a VG22 socket stays open until the shutdown
				// reply.
				closeSocket();
			}
		}
	}
	
	/**
	 * Reads a 16-byte header. A call-another-app header starts a new call and launch. A shutdown
	 * header is followed by an 8-byte command and 32 ignored bytes. Anything else is a debug
	 * command with an 8-byte name and 128 ignored bytes. Any IO error closes the socket, which
	 * ends the run loop.
	 */
	private void handleNextVG22Cmd() {
		try {
			byte[] buffer = new byte[16];
			in.readFully(buffer);
			
			if (equal(buffer, vg22CallAnotherAppBytes)) {
				try {
					// Cleared first, so the run loop waits until endRemoteDebug has replied to the
					// new call.
					readyForNextVG22Cmd = false;
					info = handleVG22Connection();
					target.startRealLaunch(this);
				}
				catch(Exception e) {
					couldNotStartError(e);
				}
			}
			else if (equal(buffer, vg22SHUTDOWNHeaderBytes)) {
				buffer = new byte[8];
				in.readFully(buffer);
				
				in.readFully(new byte[32]);
				
				// The socket is closed only when the command matches the shutdown name; otherwise
				// nothing is written.
				if (equal(buffer, vg22SHUTDOWNBytes)) {
					if (receivedAbort)
						out.write(vg22SHUTDOWNResponseWithAbortBytes);
					else
						out.write(vg22SHUTDOWNResponseBytes);
					closeSocket();
				}
			}
			else {
				byte[] response = null;
				buffer = new byte[8];
				in.readFully(buffer);
				
				in.readFully(new byte[128]);
				
				// Each debug command gets the common header, the matching 8-byte reply or eight
				// zero bytes, and four zero bytes.
				out.write(vg22CDBResponseHeaderBytes);
				
				if (equal(buffer, vg22CDBABORTBytes)) {
					receivedAbort = true;
					response = vg22CDBABORTResponseBytes;
				}
				else if (equal(buffer, vg22CDBSTOPBytes)) {
					response = vg22CDBSTOPResponseBytes;
				}
				else {
					response = new byte[8];
				}
				out.write(response);
				out.flush();
				
				// last integer in response
				out.write(new byte[4]);
				out.flush();
				
				// Another command is read directly, without going back to the run loop.
				handleNextVG22Cmd();
			}
		}
		catch(IOException e) {
			closeSocket();
		}
	}
	
	/**
	 * Arrays of different lengths are never equal; otherwise every byte is compared.
	 */
	private boolean equal(byte[] bytes1, byte[] bytes2) {
		if (bytes1.length != bytes2.length) return false;
		
		for(int i = bytes1.length - 1; i >= 0; i--) {
			if(bytes1[i] != bytes2[i]) return false;
		}
		
		return true;
	}
	
	/**
	 * Nulling the fields makes endRemoteDebug return early and ends the run loop.
	 */
	private void closeSocket() {
		EGLSocketUtil.close(in);
		EGLSocketUtil.close(out);
		EGLSocketUtil.close(socket);
		in = null;
		out = null;
		socket = null;
		
		target.requestEnded(this);
	}
	
	/**
	 * Null until the request has been processed.
	 */
	public EGLListenerInfo getListenerInfo() {
		return info;
	}
}
