package com.ibm.debug.xdi.client.impl;

import static com.ibm.debug.team.service.internal.xdi.Constants.*;

import com.ibm.debug.xdi.client.TransformationsManager;
import com.ibm.debug.xdi.client.XDIEventListener;
import com.ibm.debug.xdi.client.XDITransform;
import com.ibm.debug.xdi.client.XDITransformManager;
import com.ibm.debug.xdi.common.Constants;
import com.ibm.debug.xdi.common.DuplicateRequestException;
import com.ibm.debug.xdi.common.InvalidStateException;
import com.ibm.debug.xdi.common.OperationNotAvailableException;
import com.ibm.debug.xdi.common.XDIBreakpoint;
import com.ibm.debug.xdi.common.XDILineBreakpoint;
import com.ibm.debug.xdi.common.commpacket.PacketLineBreakPoint;
import com.ibm.debug.xdi.common.events.XDIEvent;
import com.ibm.debug.xdi.common.events.impl.XDIBreakpointEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIDisconnectEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDIJavaExtensionCallEventImpl;
import com.ibm.debug.xdi.common.events.impl.XDITransformEventImpl;
import com.ibm.debug.xdi.common.messages.XDIMessage;
import com.ibm.debug.xdi.common.util.DbgTrace;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;
import com.ibm.debug.xdi.common.util.SocketListener;
import com.ibm.debug.xdi.common.util.SocketManager;
import com.ibm.debug.xdi.common.util.SocketWriter;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class DebugEngineConnection implements XDITransformManager, TransformationsManager, SocketManager
{
    Socket                                      m_client2;
    
    void setClientSocket(Socket socket)
    {
        if (DbgTrace.DebugEngineConnection)
            DbgTrace.printStack("DebugEngineConnection.setClientSocket() called with: " + socket);
        
        if ((socket == null) && (m_client2 != null))
        {
            try
            {
                if (DbgTrace.DebugEngineConnection)
                {
                    DbgTrace.println("DebugEngineConnection.setClientSocket() about to close socket: " + m_client2);
                }
                m_client2.close();
                if (DbgTrace.DebugEngineConnection)
                {
                    DbgTrace.printStack("DebugEngineConnection.setClientSocket() closed OK      socket: " + m_client2);
                }
                m_manager.removeEngineConnection(this);
            }
            catch (IOException e)
            {
            }
        }

        m_client2 = socket;
    }
    
    private XDIEventListener                    m_eventListener         = null;
    private String                              m_managerReplyData      = null;
    private final int                           INTIAL_SIZE             = 10;
    private ArrayList                           m_breakpoints           = new ArrayList();
    private SocketWriter                        m_socketWriter          = null;
    private SocketListener                      m_socketListener        = null;

    private boolean                             m_entryExitMode                   = false;
    private boolean                             m_filterOutDefaultRuleStackframes = false;
    private boolean                             m_nodeStepping                    = false;

    public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved.";

 /**
 * Holds a transform object together with the replies received for it.
 * A reply is removed from the table once it has been fetched.
 */
///////////////////////////////////////////////////////////////////////////////
//                                                                           //
// Class declaration(s):                                                     //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

    protected class TransformerThreadInfo
    {
        private XDITransformImpl     m_transform       = null;
        private Hashtable           m_replyTable;


    ///////////////////////////////////////////////////////////////////////////
    //                                                                       //
    // Constructor(s):                                                       //
    //                                                                       //
    ///////////////////////////////////////////////////////////////////////////
        public TransformerThreadInfo(XDITransformImpl transform)
        {
            m_transform = transform;
            m_replyTable = new Hashtable();
        }

    ///////////////////////////////////////////////////////////////////////////
    //                                                                       //
    // Method(s):                                                            //
    //                                                                       //
    ///////////////////////////////////////////////////////////////////////////
        private synchronized void setReply(int requestId, DebugPacket reply)
        {
        	m_replyTable.put(new Integer(requestId), reply);
        }

        private synchronized DebugPacket getReply(int requestId)
        {
            Integer inted = new Integer(requestId);
            DebugPacket ret = (DebugPacket) m_replyTable.get(inted);
            if (ret != null) 
                m_replyTable.remove(inted);
            return ret;
        }

        private synchronized boolean hasReply(int requestId)
        {
            return m_replyTable.containsKey(new Integer(requestId));
        }

        private XDITransformImpl getTransform() { return m_transform; }
    }


///////////////////////////////////////////////////////////////////////////////
//                                                                           //
// Constructor(s):                                                           //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////
	
    public DebugEngineConnection(Socket socket)
    {
        setClientSocket (socket);
        m_transformerThreads = new TransformerThreadInfo[INTIAL_SIZE];
        try
        {
	        m_socketListener = new SocketListener(this, socket, 0); 	
	        m_socketListener.setDaemonThread(true);
	        m_socketListener.startThread();
	        m_socketWriter   = new SocketWriter(this, socket, 0);       
	        m_socketWriter.setDaemonThread(true);
	        m_socketWriter.startThread();

        }
        catch (IOException ioException)
        {
            if (m_socketListener != null && m_socketListener.isAliveThread())
                m_socketListener.stopThread();
            throw new RuntimeException(ioException);
        }
    }

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
// Implementation of XDITransformManager                                     //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////
	
    
    /**
     * Sets a listener which is notified when an XDI event has occured.
     * Setting a new listener removes the previous listener. Setting the listener
     * to null will remove it.
     * @param eventListener listener
     */
    @Override
    public void setEventListener(XDIEventListener eventListener)
    {
        m_eventListener = eventListener;
    }

    /**
     * Returns an array of transform objects for this processor.
     * An array is used so that the debugger can switch between transformers.
     * @return the transform objects, or null if there are none
     */
    @Override
    public XDITransform[] getTransforms()
    {
        ArrayList transforms = new ArrayList();

        for (int i=0; i<m_transformerThreads.length; ++i)
        	if (m_transformerThreads[i] != null)
            	transforms.add(m_transformerThreads[i].getTransform());

        if (transforms.size() == 0)
            return null;
        else
        {
            return (XDITransform[]) transforms.toArray(new XDITransform[transforms.size()]);
        }
    }


    public XDILineBreakpoint createLineBreakpoint(XDILineBreakpoint crossEngineBreakpoint)
    {

        String fileName   = crossEngineBreakpoint.getFileName();
        String fullPath   = crossEngineBreakpoint.getFullPath();
        int lineNumber    = crossEngineBreakpoint.getLineNumber();
        int charStart     = crossEngineBreakpoint.getCharStart();
        int charEnd       = crossEngineBreakpoint.getCharEnd();
            
        PacketLineBreakPoint packet = new PacketLineBreakPoint(fileName, fullPath, lineNumber, charStart, charEnd, false);
        String data = packet.getData();
        // create line breakpoint request
        sendRequest(ALL_TRANSFORMS, CREATE_LINE_BREAKPOINT, data);
        
        XDILineBreakpoint breakpoint = new XDILineBreakpointImpl(this, crossEngineBreakpoint);
        
        m_breakpoints.add(breakpoint);
        return breakpoint;
    }

    /**
     * Not supported by this connection.
     * @param fileName name of file
     * @param fullPath full path of stylesheet
     * @param lineNumber line on which to create breakpoint
     * @param charStart 1st column on which to create breakpoint 
     * @param charEnd last column on which to create breakpoint
     * @return always null
     */
    @Override
    public XDILineBreakpoint createLineBreakpoint(String fileName, String fullPath, int lineNumber, int charStart, int charEnd)
    {
        return null;
    }
		

///////////////////////////////////////////////////////////////////////////////
//                                                                           //
// Implementation of SocketManager                                           //
//                                                                           //
///////////////////////////////////////////////////////////////////////////////

	 // This should be a reply coming back from server
    public void replyReceived(DebugPacket debugPacket)
    {
        //  I've a reply from socket service.						  
        int transformerId = debugPacket.getTransformerId();		  
        int requestId     = debugPacket.getRequestId();
        String[] data     = debugPacket.getData();

	    if (DbgTrace.DebugEngineConnection)
	    	DbgTrace.println("DebugEngineConnection.replyReceived(...)\n" + debugPacket.toDbgString());
		
	    switch (requestId)
	    {
	    	case -1:
	            // replies with request id -1 are ignored
	    	    break;

	    	default:
	    	    if (transformerId == ALL_TRANSFORMS)
	    	    {
	                synchronized (this)
	                {
	                    m_managerReplyData = requestId + "," + data[0];
	                    if (DbgTrace.DebugEngineConnection)
	                        DbgTrace.println("DebugEngineConnection.replyRecieved() wakes threads waiting on" + this);
						
	                    notifyAll();
	                }
	    	    } 
	    	    else if (isKnownTransformer(transformerId))
	    	    {
	                synchronized (m_transformerThreads[transformerId].getTransform())
	                {
	                    m_transformerThreads[transformerId].setReply(requestId, debugPacket);
	                    if (DbgTrace.DebugEngineConnection)
	                    	DbgTrace.println("DebugEngineConnection.replyRecieved() wakes threads waiting on" + m_transformerThreads[transformerId].getTransform());
						
	                    m_transformerThreads[transformerId].getTransform().notifyAll();
	                }
			}
			break;
	    }
    }
	

    // This should be a request coming back from server.
    public void requestReceived(DebugPacket debugPacket) 
    {
        int transformerId = debugPacket.getTransformerId();
        int requestId     = debugPacket.getRequestId();
        String[] data     = debugPacket.getData();
        
        if (DbgTrace.DebugEngineConnection)
            DbgTrace.println("DebugEngineConnection.requestReceived(...) \n" + debugPacket.toDbgString());
        
        // Only XDI event lists and driver termination notices are handled here.
        switch (requestId)
        {
            case DISCONNECT:
                // driver terminated
                cleanup();
                if (m_eventListener != null)
                    m_eventListener.eventNotify(new XDIEvent[] { new XDIDisconnectEventImpl(data) });
                break;
            case SEND_EVENTS:
            {
                // list of XDI events

                try
                {
                    //
                    // Read in a list of events and notify eventListener with eventNotify
                    //
                    
                    ArrayList dataList = new ArrayList();
                    XDITransformEventImpl o;
                    ArrayList eventList = new ArrayList();
                    XDITransformImpl transform = null;
                    
                    //  Move string array into an array list.
                    boolean terminate = false;

                    for(int i=0; i < data.length; i++)
                        dataList.add(data[i]);
                    
                    Iterator it = dataList.iterator();

                    // get number of events
                    int count = Integer.parseInt((String) it.next());
                    for(int i=0; i<count; i++){
                        // get the class or class id
                        int id = Integer.parseInt((String) it.next());
                        // Create instance of event
                        o = (XDITransformEventImpl) ((Class) Constants.m_eventList.elementAt(id)).newInstance();
                          
                        if ( o instanceof XDIBreakpointEventImpl ){
                            // Create the right breakpoint event.
                            o = new XDIClientBreakpointEventImpl();
                        }


                        switch(id)
                        {
                            // Create transform object on new transform
                            case NEW_TRANSFORMATION_EVENT:
                                transform = new XDITransformImpl(this, transformerId);
                                addTransformer(transform, transformerId);
                                break;
                                    
                            // Remove Transformer on terminate
                            case ENDED_TRANSFORMATION_EVENT:
                                terminate = true;
                                break;
                            case 9:                            
                                transform = new XDITransformImpl(this, transformerId);

                                // set the transform to use XSLT 2.0 transformations.
                                transform.setXSLTVersion(XDITransform.VERSION_XSLT20);
                                addTransformer(transform, transformerId);
                                break;
                            default:
                                break;
                        }


                        // create a transform if none exists yet at this position
                        if (m_transformerThreads.length <= transformerId || m_transformerThreads[transformerId] == null)                        
                        {
                            transform = new XDITransformImpl(this, transformerId);
                            addTransformer(transform, transformerId);
                        }
                        transform = m_transformerThreads[transformerId].getTransform();
                        
                        o.setTransform(transform);

                        if ( o instanceof XDIClientBreakpointEventImpl ){
                            // breakpoint events need access to this manager
                            ((XDIClientBreakpointEventImpl) o).setManager(this);
                        }

                        // Fill the remainder of event
                        o.updateEvent(it);

                        // After deserializing the event, perform some other actions.
                        switch(id)
                        {
                            // Java extension call: exit point at the called method
                            case JAVA_EXTENSION_CALL_EVENT:
                                transform.setExitPoints(new ExitPointImpl[] {new ExitPointImpl(((XDIJavaExtensionCallEventImpl) o).getJavaMethod(), true)});
                                break;                                
                            default:
                                break;
                        }

                        eventList.add(o);
                    }
                    
                    transform = m_transformerThreads[transformerId].getTransform();
                    transform.getDocumentManager().updateList(it);
                    
                    if (terminate){
                        // reply to the close transformer request
                        sendReply(transformerId, 1, null);

                        transform.setIsTerminated();
                        removeTransformer(transformerId);
                        this.disconnect();
                        setClientSocket(null);
                    }
                    
                    if (m_eventListener != null) {
                        m_eventListener.eventNotify((XDIEvent[])eventList.toArray(new XDIEvent[eventList.size()]));
                    }



                } 
                catch (NumberFormatException nFEx)
                {
                    // Looks like Transform position can't be converted to int
                    if (DbgTrace.DebugEngineConnection)
                    {
                        DbgTrace.println("DebugEngineConnection.requestReceived(...) Transform position NAN:" + data);
                    }
                    String msg = XDIMessage.getFormattedString("INTERNAL_BAD_MESSAGE_FORMAT", data[0]);
                    XDIMessage.issueMessage(msg);
                }
                catch (IllegalArgumentException iEx)
                {
                    // Position is invalid
                    if (DbgTrace.DebugEngineConnection)
                    {
                        DbgTrace.println("DebugEngineConnection.requestReceived(...) Invalid position");
                    }
                    
                    String msg = XDIMessage.getFormattedString("INTERNAL_BAD_MESSAGE_FORMAT", data[0]);
                    XDIMessage.issueMessage(msg);
                }

                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public void threadRunHasEnded()
    {
    }

	/**
	 * Query whether all of the transform threads are suspended.
	 * @return true if all transform threads are suspended, false otherwise
	 */
	@Override
	public boolean isSuspended()
	{
        // wait for a reply
        synchronized (this)
        {
            m_managerReplyData = null;
            // sends a request over to the engine
            sendRequest(ALL_TRANSFORMS, IS_SUSPENDED_ALL, null);
            try
            {
                if (DbgTrace.DebugEngineConnection)
                {
                    DbgTrace.println("DebugEngineConnection thread " + Thread.currentThread() + " waits on " + this);
                }
                
                while (m_managerReplyData == null)
                    wait();
                
                if (DbgTrace.DebugEngineConnection)
                {
                    DbgTrace.println("DebugEngineConnection thread " + Thread.currentThread() + " waiting on " + this + " is resumed ...");
                }
            }
            catch (InterruptedException iEx)
            {
                return false;
            }
        }
        StringTokenizer tokenizer = new StringTokenizer(m_managerReplyData, ",");
        try
        {
            if (!tokenizer.nextToken().equals(String.valueOf(IS_SUSPENDED_ALL)))
                return false;
            if (!tokenizer.nextToken().equals("1"))
                return false;
            return true;
        }
        catch (Exception ex)
        {
            // a malformed reply counts as not suspended
            return false;
        }
	}

    /**
     * Resume the suspended transform threads.
     * Only resumes if all threads are suspended.
     * If any thread is not suspended, no threads are resumed.
     */
    @Override
    public void resume()
    {
        if (DbgTrace.DebugEngineConnection)
            DbgTrace.println("DebugEngineConnection.resume();");
        sendRequest(ALL_TRANSFORMS, RESUME_ALL, null);

    }

    
    public void sendRequest(int transformerId, int requestType, String data)
    {
        DebugPacket packet = new DebugPacket(transformerId, MSGTYPE_REQUEST, requestType, new String[] { data });
        if (DbgTrace.DebugEngineConnection)
            DbgTrace.println("DebugEngineConnection.sendRequest(...)\n" + packet.toDbgString());
        m_socketWriter.send(packet);
    }

    public void sendReply(int transformerId, int requestId, String data)
    {
        DebugPacket packet = new DebugPacket(transformerId, MSGTYPE_REPLY, requestId, new String[] { data });
        if (DbgTrace.DebugEngineConnection)
            DbgTrace.println("DebugEngineConnection.sendReply(...)\n" + packet.toDbgString());
        m_socketWriter.send(packet);
    }

    public void listenExceptionReceived(Exception e)
    {
        String[] data = new String[2];
        data[0] = "0";
        data[1] = XDIMessage.getFormattedString("NORMAL_DISCONNECT");
        DebugPacket debugPacket = new DebugPacket(ALL_TRANSFORMS, MSGTYPE_REQUEST, DISCONNECT, data);
        // anything but end of stream is treated as a driver termination
        if (!(e instanceof EOFException))
        {
            requestReceived(debugPacket);
            setClientSocket(null);
        }
    }

    public void writeExceptionReceived(Exception e)
    {
    }

    public ArrayList getBreakpoints()
    {
        return m_breakpoints;
    }


/////////////////////////////////////////////////////////////////////////////
//
// Implementation for XDITransformManager
//
/////////////////////////////////////////////////////////////////////////////

    private TransformerThreadInfo[] m_transformerThreads;
    /**
     * Add a reference to a transform object; prevents it getting garbage collected.
     * @param transformer transform object to add
     * @param pos position of the transform in the array
     */
    private void addTransformer(XDITransformImpl transformer, int pos)
    {   
        // Variable length array: insert at the transform's position

        if (pos < m_transformerThreads.length)
        {
            TransformerThreadInfo transformerThread = new TransformerThreadInfo(transformer);
            m_transformerThreads[pos] = transformerThread;
        } 
        else
        {
            int length = m_transformerThreads.length;
            TransformerThreadInfo[] tempArray = new TransformerThreadInfo[Math.max(length * 2, pos + 1)];
            System.arraycopy(m_transformerThreads,0, tempArray,0, length);
            
            // assign tempArray to transformerThreads to store more Threads.
            m_transformerThreads = tempArray;
            
            TransformerThreadInfo transformerThread = new TransformerThreadInfo(transformer);
            m_transformerThreads[pos] = transformerThread;
        }                    
    }

    /**
     * Remove a reference to a transform; allows it to be garbage collected.
     * @param transformerId position of the transform object to remove
     */
    private void removeTransformer(int transformerId) throws IllegalArgumentException
    {
        if (transformerId < m_transformerThreads.length)
        {
            m_transformerThreads[transformerId]  = null;
        }
        else 
        {
            throw new IllegalArgumentException("XDITransformManagerImpl.removeTransformer: Position does not correspond to XDITransformObject in array.");
        }
  
    }


    private boolean isKnownTransformer(int transformerId)
    {
        return transformerId >= 0
            && transformerId < m_transformerThreads.length
            && m_transformerThreads[transformerId] != null;
    }

	protected DebugPacket getReply(int uniqueId, int requestId)
	{
        return m_transformerThreads[uniqueId].getReply(requestId);
	}

	protected boolean hasReply(int uniqueId, int requestId)
	{
        return m_transformerThreads[uniqueId].hasReply(requestId);
	}


	/**
	 * Delete a breakpoint.
	 * @param breakpoint breakpoint to delete
	 */
	@Override
    public void deleteBreakpoint(XDIBreakpoint breakpoint)
	{
        for (int i=0; i<m_breakpoints.size(); ++i)
            if (m_breakpoints.get(i) == breakpoint)
            {
                if (DbgTrace.DebugEngineConnection)
                    DbgTrace.println("DebugEngineConnection.deletBreakpoint() called");
                
                XDILineBreakpoint lineBreak = (XDILineBreakpoint) breakpoint;
                PacketLineBreakPoint packet = new PacketLineBreakPoint(lineBreak.getFileName(), lineBreak.getFullPath(), lineBreak.getLineNumber(), lineBreak.getCharStart(), lineBreak.getCharEnd(), false);
                String data = packet.getData();
                // delete line breakpoint request
                sendRequest(ALL_TRANSFORMS, DELETE_BREAKPOINT, data);        
                
            	m_breakpoints.remove(i);
                return;
            }
        
        throw new IllegalArgumentException("XDITransformerManager.deleteBreakpoint: breakpoint not in table");

	}


	/**
	 * Stop debugging this manager's transform objects and disconnect from the 
	 * host system.
	 * <p>This method may take a short amount of time to perform and so should be run on a separate thread.</p>
	 */
    @Override
    public void disconnect()
	{
        sendRequest(ALL_TRANSFORMS, DISCONNECT_ALL, null);

        synchronized (this)
        {
            try
            {
                wait(200);
            }
            catch (InterruptedException iEx)
            {
                
            }
            cleanup();
        }
	}

	/**
	 * Notifies debugger that setup is complete and all transform threads can run.
	 */
    @Override
    public void setupIsComplete()
	{
		// short pauses before and after the setup complete request
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
        sendRequest(ALL_TRANSFORMS, SETUP_IS_COMPLETE, null);
     	try {
     		Thread.sleep(100);
     	} catch (InterruptedException e) {
     	}
	}

    /**
     * Order all of the transform threads to stop running and exit.
     * Once stopped, the debugger will disconnect from the host process.
     */
    @Override
    public void terminateAndDisconnect()
    {
        // Send a terminate request directly here
        sendRequest(ALL_TRANSFORMS, TERMINATE_DISCONNECT, null);
        try{
        	Thread.sleep(100);
        	}
        catch (InterruptedException e) {
        	}
        cleanup();
    }

    /**
     * Control the breaking on entry to and exit from components.
     * Some processors enter and exit templates for named-templates,
     * built-in templates, template modes, attribute-sets and user-defined keys
     * when the processor changes evaluation context from one template to 
     * another.
     * <p>Setting entry-exit mode causes the transformers to break in what is
     * conceptually a prelogue name-template, builtin-template etc.</p>
     * <p>When you select the entry-exit mode, you will receive additional
     * entry-point events as the processor goes from one template to the next.
     * Switching off the mode will remove the events and the comparable exit-points.</p>
     * @param enable set to true to enable entry-exit to and from template modes
     */
    @Override
    public void setEntryExitMode(boolean enable)
    {
        if (m_entryExitMode != enable)
        {
            sendRequest(ALL_TRANSFORMS, SET_ENTRY_EXIT_MODE, (enable ? "1" : "0"));
            m_entryExitMode = enable;
        }
    }

    /**
     * Control the displaying of stack frames for default rules.
     * Some processors show apparent stack frames for built-in rules
     * of the stylesheet. This mode filters out these stackframes.
     * @param filterOut set to true to turn filtering on; set to false to turn off
     */
    @Override
    public void setFilterBuiltinRules(boolean filterOut)
    {
        if (m_filterOutDefaultRuleStackframes != filterOut)
        {
        	sendRequest(ALL_TRANSFORMS, SET_FILTER_OUT_DEFAULT_RULE_STACKFRAMES, (filterOut ? "1" : "0"));
            m_filterOutDefaultRuleStackframes = filterOut;
        }
    }

    /**
     * Enable or disable node stepping.
     * When node-stepping is enabled stepping through a transform
     * will include node events.
     * @param nodeStepping set to true to enable
     */
    @Override
    public void setNodeStepping(boolean nodeStepping)
    {
        if (m_nodeStepping != nodeStepping)
        {
        	sendRequest(ALL_TRANSFORMS, SET_NODE_STEPPING, (nodeStepping ? "1" : "0"));
            m_nodeStepping = nodeStepping;
        }
    }
	
    private void cleanup()
    {
        // Shutdown the socketWriter:
        if (m_socketWriter.isAliveThread())
            m_socketWriter.stopThread();

        // Shutdown the SocketListener:
        if (m_socketListener.isAliveThread())
            m_socketListener.stopThread();
       
        if (DbgTrace.DebugEngineConnection)
            DbgTrace.printStack("DebugEngineConnection.cleanup() done");
    }



    @Override
	public void disconnect(int transformerID) throws InvalidStateException{
	
    	XDITransform tran = getXDITransform(transformerID);
    	tran.disconnect();
    }
    
    void disconnectImmediate(int transformerID){
    	
        sendRequest(transformerID, DISCONNECT, null);
    }
    
    
    
    private XDITransform getXDITransform(int transformID){

    	return m_transformerThreads[transformID].m_transform;
    			
    }
    
	@Override
	public void terminate(int transformerID) throws InvalidStateException {

		XDITransform tran = getXDITransform(transformerID);
		tran.terminate();

	}


	@Override
	public void setEnabled(XDILineBreakpoint lineBP, boolean enable) {

		if (lineBP.isEnabled() != enable) {
			PacketLineBreakPoint packet = new PacketLineBreakPoint(lineBP.getFileName(),
					lineBP.getFullPath(), lineBP.getLineNumber(), lineBP
							.getCharStart(), lineBP.getCharEnd(), enable);
			String data1 = packet.getData();
			// enable/disable breakpoint request
			sendRequest(ALL_TRANSFORMS, ENABLE_BREAKPOINT, data1);
		}
	}

	@Override
	public boolean isNodeStepping() {

		return m_nodeStepping;
	}

	@Override
	public void resume(int transformerID)throws InvalidStateException {

		XDITransform t = getXDITransform(transformerID);
        t.resume();		
	}

	@Override
	public void suspend(int transformerID, boolean immediate) throws InvalidStateException, OperationNotAvailableException {
		XDITransform t = getXDITransform(transformerID);
        t.suspend(immediate);
	}

	@Override
	public void setStepRequest(int transformerID, int type, int depth)throws InvalidStateException, DuplicateRequestException {
		XDITransform t = getXDITransform(transformerID);
        t.setStepRequest(type,depth) ;
	}

	@Override
	public void clearStepRequest(int transformerID) throws InvalidStateException {
		XDITransform t = getXDITransform(transformerID);
        t.clearStepRequest();
	}

	@Override
	public boolean isSuspended(int transformerID) throws InvalidStateException {
		XDITransform t = getXDITransform(transformerID);
        return t.isSuspended();
	}

	@Override
	public String getJavaThreadName(int transformerID)throws InvalidStateException {
		
		XDITransform t = getXDITransform(transformerID);
        return t.getJavaThreadName();
	
	}

	@Override
	public String getJavaThreadGroupName(int transformerID)throws InvalidStateException {
		
		XDITransform t = getXDITransform(transformerID);
        return t.getJavaThreadGroupName();
	}

	@Override
	public String getEvaluationThreadGroupName(int transformerID)
			throws InvalidStateException {
		// Not supported; always returns null
        return null;
	}

	@Override
	public String getEvaluationThreadName(int transformerID)
			throws InvalidStateException {
		// Not supported; always returns null
        return null;
	}

	@Override
	public String getStylesheetURIName(int transformerID)throws InvalidStateException {
		
		XDITransform t = getXDITransform(transformerID);
        return t.getStylesheetURIName();
	}

	@Override
	public String getName(int transformerID)throws InvalidStateException {

		XDITransform t = getXDITransform(transformerID);
		return t.getName();
	}

	@Override
	public void setExtensionElementMode(int transformerID, boolean enable) {

		XDITransform t = getXDITransform(transformerID);
          t.setExtensionElementMode(enable);
	}

	@Override
	public boolean isInExtensionElement(int transformerID) {
		XDITransform t = getXDITransform(transformerID);
        return t.isInExtensionElement();
	}

	@Override
	public void addDebugEngineConnection(Socket socket) {
	}

	@Override
	public boolean getCalloutMode(int transformerID) {
	    return false;
	}
	
    private XDITransformManagerImpl m_manager;

	public void setManager(XDITransformManagerImpl transformManagerImpl)
	{
		m_manager  = transformManagerImpl;
	}	

}
