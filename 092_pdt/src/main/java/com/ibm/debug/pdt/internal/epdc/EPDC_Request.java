package com.ibm.debug.pdt.internal.epdc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * Parent class for EPDC requests.
 * <p>
 * The request header is the request code and the total length of the packet, followed above
 * EPDC level 310 by the id of the thread the request is made for. Offsets in a request count
 * from the start of the packet, so getFixedLen() of this class is the header length and
 * subclasses add their own fixed part to it.
 * <p>
 * A request also carries properties: values the model attaches when it sends the request and
 * reads back from the reply (see {@link EPDC_Reply#retrieveObject(int)}).
 */
public abstract class EPDC_Request extends EPDC_Base
{
	/**
	 * A property attached to a request: an integer key and its value.
	 */
	public static class EProperty
	{
		private final int fKey;
		private final Object fValue;

		public EProperty(int key, Object value)
		{
			fKey = key;
			fValue = value;
		}

		public int getKey()
		{
			return fKey;
		}

		public Object getValue()
		{
			return fValue;
		}
	}

	protected int _request_code;
	protected int _threadID = 0;

	/**
	 * Set (under the request's lock) once the reply of this request has been read, or the
	 * request cancelled. Waiting senders test it.
	 */
	public boolean _replyReceived = false;

	private int fGroupId = 0;
	private EPDC_Reply fReply;
	private TimerTask fTimerTask;
	private Map<Integer, Object> fProperties;
	private boolean fSuppressMsgs = false;

	/**
	 * Constructor for a request to be sent to the engine.
	 */
	EPDC_Request(int requestCode, EPDC_EngineSession engineSession)
	{
		super(engineSession);
		_request_code = requestCode;
	}

	/**
	 * Constructor for a request read from a packet: reads the header.
	 */
	EPDC_Request(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession engineSession) throws IOException
	{
		super(byteBuffer, engineSession);
		_request_code = dis.readInt();
		setTotalBytes(dis.readInt());
		if (getEPDCVersion() > 310)
		{
			_threadID = dis.readInt();
		}
	}

	/**
	 * Decodes one request packet of the given length from the stream. Returns null for a request
	 * code this side does not decode.
	 */
	public static EPDC_Request decodeRequestStream(InputStream stream, int totalBytes, EPDC_EngineSession engineSession)
			throws IOException
	{
		byte[] buff = getPacket(stream, totalBytes);
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buff));
		dis.mark(4);
		int requestCode = dis.readInt();
		dis.reset();

		switch (requestCode)
		{
			case 2:
				return new EReqExecute(buff, dis, engineSession);
			case 34:
				return new EReqBreakpointEnable(buff, dis, engineSession);
			case 74:
				return new EReqExpressionNodeAction(buff, dis, engineSession);
			case 241:
				return new EReqMultiRequest(buff, dis, engineSession);
			default:
				return null;
		}
	}

	public int getRequestCode()
	{
		return _request_code;
	}

	public int getThreadID()
	{
		return _threadID;
	}

	public void setThreadID(int threadID)
	{
		_threadID = threadID;
	}

	/**
	 * Header length, to which subclasses add their fixed part.
	 */
	@Override
	int getFixedLen()
	{
		return getEPDCVersion() > 310 ? 12 : 8;
	}

	@Override
	int getVarLen()
	{
		return 0;
	}

	/**
	 * Writes the header. Subclasses call this first and then write their own fields.
	 */
	@Override
	void output(DataOutputStream dos) throws IOException
	{
		dos.writeInt(_request_code);
		dos.writeInt(getTotalBytes());
		if (getEPDCVersion() > 310)
		{
			dos.writeInt(_threadID);
		}
	}

	/**
	 * Writes the whole packet to the stream and flushes it. The packet is also queued for the
	 * EPDC dump when dumping is on.
	 */
	public void send(OutputStream outputStream) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(getTotalBytes());
		DataOutputStream dos = new DataOutputStream(bytes);
		output(dos);
		dos.flush();
		byte[] packet = bytes.toByteArray();

		if (getEPDCEngineSession() != null && getEPDCEngineSession().isEPDCDumpEnabled())
		{
			dumpEPDC(packet, getEPDCEngineSession(), (byte) 0);
		}

		outputStream.write(packet);
		outputStream.flush();
	}

	/**
	 * Execute (2) and start program (31) requests run the debuggee and may wait for a long time
	 * for their reply; all other requests are answered at once.
	 */
	public boolean isImmediate()
	{
		return _request_code != 2 && _request_code != 31;
	}

	/**
	 * True once the reply of this request reports that the program is ending.
	 */
	public boolean isProgramTerminating()
	{
		return fReply != null && fReply.isProgramTerminating();
	}

	/**
	 * Starting the program (31) lets the engine accept program requests again.
	 */
	public boolean isProgramStarting()
	{
		return _request_code == 31;
	}

	/**
	 * Whether this request may be sent after the program has terminated. Subclasses that may
	 * override this.
	 */
	public boolean isValidAfterProgramTerminate()
	{
		return false;
	}

	/**
	 * Whether the request may be cancelled, rather than the session closed, when no reply comes
	 * within the connection timeout. Only immediate requests can be cancelled.
	 */
	public boolean isCancelOnTimeout()
	{
		return isImmediate();
	}

	/**
	 * A reply matches when it has the request's code.
	 */
	public boolean isMatchingReply(EPDC_Reply reply)
	{
		return reply != null && reply.getReplyCode() == _request_code;
	}

	/**
	 * @return the group of requests this one belongs to; 0 when none
	 */
	public int getGroupId()
	{
		return fGroupId;
	}

	public void setGroupId(int groupId)
	{
		fGroupId = groupId;
	}

	public EPDC_Reply getReply()
	{
		return fReply;
	}

	public void setReply(EPDC_Reply reply)
	{
		fReply = reply;
	}

	public TimerTask getTimerTask()
	{
		return fTimerTask;
	}

	public void setTimerTask(TimerTask timerTask)
	{
		fTimerTask = timerTask;
	}

	/**
	 * Asks that the message text of this request's reply not be shown to the user, for requests
	 * whose messages would only show internal details.
	 */
	public void suppressMsgs()
	{
		fSuppressMsgs = true;
	}

	public boolean isSuppressMsgs()
	{
		return fSuppressMsgs;
	}

	public synchronized void putProperty(EProperty property)
	{
		if (fProperties == null)
			fProperties = new HashMap<Integer, Object>();
		fProperties.put(Integer.valueOf(property.getKey()), property.getValue());
	}

	public synchronized boolean contains(int key)
	{
		return fProperties != null && fProperties.containsKey(Integer.valueOf(key));
	}

	public synchronized Object retrieveObject(int key)
	{
		return fProperties == null ? null : fProperties.get(Integer.valueOf(key));
	}

	public synchronized Map<Integer, Object> getProperties()
	{
		if (fProperties == null)
			return Collections.emptyMap();
		return Collections.unmodifiableMap(new HashMap<Integer, Object>(fProperties));
	}

	@Override
	public void writeFormattedEPDC(DataOutputStream dos, boolean bDumpBytes) throws IOException
	{
		EPDC_DumpUtils.beginPacket(dos, this);
		EPDC_DumpUtils.startHeader(dos);
		EPDC_DumpUtils.writeVariable(dos, "request_type", getDescription()); //$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(dos, "request_code", EPDC_DumpUtils.getAttrbuteName(IEPDCConstants.class, "Remote_.*", _request_code)); //$NON-NLS-1$ //$NON-NLS-2$
		EPDC_DumpUtils.writeVariable(dos, "length", getTotalBytes()); //$NON-NLS-1$
		if (getEPDCVersion() > 310)
		{
			EPDC_DumpUtils.writeVariable(dos, "threadID", _threadID); //$NON-NLS-1$
		}
		EPDC_DumpUtils.endHeader(dos);
		writeEPDC(dos);
		if (bDumpBytes && getByteBuffer() != null)
		{
			EPDC_DumpUtils.writeBytes(dos, String.format("Hex dump: Length = %1$d,0x%1$02X", getByteBuffer().length), getByteBuffer(), 0); //$NON-NLS-1$
		}
		EPDC_DumpUtils.endPacket(dos);
	}

	@Override
	public String getPacketType()
	{
		return "Request"; //$NON-NLS-1$
	}

	@Override
	public String toString()
	{
		return getDescription() + " (" + _request_code + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
