package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.core.IPDTDebugConstants;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * EPDC Request getting the contents of a file from the debug engine.
 * This allows the client to fetch an engine-side file.
 * <p>
 * The request specifies which line separator bytes should be in the file,
 * taken from {@link IPDTDebugConstants#LINE_SEPARATOR}.
 * </p>
 */
public class EReqGetFile extends EPDC_Request {

	private final int fPartId;
	private final int fViewId;
	private final int fViewFileId;
	private int fStartPosn;

	/**
	 * getBytes() with no argument uses the platform default charset.
	 */
	private static final byte[] LINE_SEPARATOR_BYTES = IPDTDebugConstants.LINE_SEPARATOR.getBytes();
	
	/**
	 * Constructs EPDC request to get contents of an engine-side file.
	 * @param partId
	 * @param viewId
	 * @param viewFileId
	 * @param startPosn 
	 * @param session The engine session with which to associate the request.
	 */

	public EReqGetFile(int partId, int viewId, int viewFileId, int startPosn, EPDC_EngineSession session) {
		super(240, session);
		this.fPartId = partId;
		this.fViewId = viewId;
		this.fViewFileId = viewFileId;
		this.fStartPosn = startPosn;
	}

	/**
	 * NOTE: Inherits engine session from EPDC_Request
	 */
	public EReqGetFile(byte[] header, DataInputStream dataIn, EPDC_EngineSession engineSession) throws IOException {
		super(header, dataIn, engineSession);
		this.fPartId = dataIn.readInt();
		this.fViewId = dataIn.readInt();
		this.fViewFileId = dataIn.readInt();
		this.fStartPosn = dataIn.readInt();
	}

	/**
	 * An EReqGetFile can be made after a program terminates.
	 */
	public boolean isValidAfterProgramTerminate() {
		// Lets this request be sent even after the debugged program has ended.
		return true;
	}
	
	/**
	 * fStartPosn is the only field that can change after construction; the other three are final.
	 */
	public void setStartPosn(int startPosn) {
		this.fStartPosn = startPosn;
	}
	
	int getFixedLen() {
	    // Four 4-byte ints, a 4-byte separator length, 2 separator bytes and 10 flag bytes, which
	    // is 36 beyond the superclass fixed part.
	    return super.getFixedLen() + 4 + 4 + 4 + 4 + 4 + 2 + 10;
	}
	
	@Override
	void output(DataOutputStream dataOut) throws IOException {
		super.output(dataOut);
		dataOut.writeInt(this.fPartId);
		dataOut.writeInt(this.fViewId);
		dataOut.writeInt(this.fViewFileId);
		dataOut.writeInt(this.fStartPosn);

		// Line separator length, then its bytes (a single byte is padded to two)
		dataOut.writeInt(LINE_SEPARATOR_BYTES.length);
		// Only two bytes are reserved for the separator, so it must be one or two bytes long to
		// keep the written size equal to getFixedLen().
		if (LINE_SEPARATOR_BYTES.length == 1) {
			dataOut.writeByte(LINE_SEPARATOR_BYTES[0]);
			dataOut.writeByte(0);
		} else {
			dataOut.write(LINE_SEPARATOR_BYTES);
		}

        // Ten zero bytes fill the flag area.
        byte[] flagBytes = new byte[10];
		dataOut.write(flagBytes);
	}

	public void writeEPDC(DataOutputStream out) throws IOException {
		EPDC_DumpUtils.writeVariable(out, "Context", String.format("P:%d V:%d VF:%d", this.fPartId, this.fViewId, this.fViewFileId)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		EPDC_DumpUtils.writeVariable(out, "StartPosn", this.fStartPosn); //$NON-NLS-1$
		EPDC_DumpUtils.writeBytes(out, "line end", LINE_SEPARATOR_BYTES, 0); //$NON-NLS-1$
	}

	public String getDescription() {
		return "Get File Contents";
	}

}
