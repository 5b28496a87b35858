package com.ibm.debug.xdi.client.impl;

import com.ibm.debug.xdi.client.ExitPoint;
import com.ibm.debug.xdi.client.XDIDocument;
import com.ibm.debug.xdi.client.XDIResultDocument;
import com.ibm.debug.xdi.client.XDIStackFrame;
import com.ibm.debug.xdi.client.XDITransform;
import com.ibm.debug.xdi.client.values.XDISequenceValue;
import com.ibm.debug.xdi.client.values.XDIValue;
import com.ibm.debug.xdi.client.values.impl.XDIValueImpl;
import com.ibm.debug.xdi.common.DuplicateRequestException;
import com.ibm.debug.xdi.common.EvaluationException;
import com.ibm.debug.xdi.common.InvalidStateException;
import com.ibm.debug.xdi.common.JavaMethod;
import com.ibm.debug.xdi.common.OperationNotAvailableException;
import com.ibm.debug.xdi.common.XPathTypeConstants;
import com.ibm.debug.xdi.common.impl.JavaMethodImpl;
import com.ibm.debug.xdi.common.messages.XDIMessage;
import com.ibm.debug.xdi.common.util.DbgTrace;
import com.ibm.debug.team.service.internal.xdi.Constants;
import com.ibm.debug.team.service.internal.xdi.DebugPacket;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.xalan.Version;

/**
 * The instance itself is the monitor that waitForReply waits on and setIsTerminated notifies, so
 * the terminated flag is read and written under the same lock.
 */
public class XDITransformImpl implements XDITransform {
    /**
     * Passed with every request in sendRequest and used to look up replies in waitForReply, so it
     * must match the id the engine assigned to this transform.
     */
    private final int m_uniqueEngineId; // The ID used by the Debug Engine at
                                        // launch time.
    private final int m_uniqueAdapterId; // The ID used by this adapter code.
                                         // It is unique among the transforms
                                         // of this process.
    private boolean m_isTerminated = false;
    /**
     * Assigned once in the constructor; it carries outgoing requests and holds incoming replies
     * keyed by engine id and request id.
     */
    private DebugEngineConnection m_manager = null;
    /**
     * Resolves the document tokens of each stack frame into document handles and supplies the
     * result documents.
     */
    private XDIDocumentManager m_documentManager = new XDIDocumentManager(this);
    /**
     * Frames from the previous getStackFrames call, top frame first. Its size is sent with each
     * stack request so the engine can say how many bottom frames are still valid and can be
     * reused.
     */
    private Vector m_stackCache = new Vector();
    /**
     * Stays null until setExitPoints is called, so getExitPoints may return null.
     */
    private ExitPoint m_exitPoints[] = null;
    /**
     * Null means not fetched yet; getJavaThreadName asks the engine only while this is null, then
     * keeps the answer.
     */
    private String m_javaThreadName = null;
    /**
     * Same fetch-once caching as the thread name, filled by getJavaThreadGroupName.
     */
    private String m_javaThreadGroupName = null;
    /**
     * Handed out by getFetchChildrenLock so callers can synchronize on it; nothing in this class
     * locks on it.
     */
    private final Object m_fetchChildrenLock = new Object();

    // XSLT Version
    private int fXSLTVersion = 0;

    /**
     * Takes the engine's transform id as given and draws a fresh adapter id from the static
     * counter, so two transforms with the same engine id still get different adapter ids.
     */
    public XDITransformImpl(DebugEngineConnection manager,
            int transformEngineID) {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace.println("XDITransformImpl ctor for ID : " //$NON-NLS-1$
                    + transformEngineID);
        m_manager = manager;
        m_uniqueEngineId = transformEngineID;
        m_uniqueAdapterId = getNextAdapterId();
    }

    /*
     * This can throw an InvalidStateException
     *
     * @see com.ibm.debug.xdi.client.XDITransform#getStackFrames()
     */
    public XDIStackFrame[] getStackFrames() throws InvalidStateException {
        // Only VERSION_XSLT20 selects the 2.0 parser; every other value, including the initial 0,
        // falls back to the 1.0 layout.
        if (fXSLTVersion == XDITransform.VERSION_XSLT20)
            return getStackFrames2();
        else
            return getStackFrames1();
    }

    /**
     * Reply layout: reply[0] is the count of bottom frames to reuse from the cache. Each new frame
     * then takes one line of frame tokens, followed by a variable line whose first token is a
     * count n, followed by n lines with one variable each.
     */
    private XDIStackFrame[] getStackFrames2() throws InvalidStateException {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace.println("TransformImpl.getStackFrames() ID: " //$NON-NLS-1$
                    + m_uniqueEngineId);
        DebugPacket debugPacket = null;
        int cacheCount = 0;
        // Checked before sending anything, so no request goes to an engine whose transform has
        // ended.
        if (m_isTerminated)
            throwISE("ER_GET_STACK_WHEN_TERMINATED"); //$NON-NLS-1$
        // Sends the cached frame count as the request data; the engine answers in reply[0] how
        // many of those cached frames still apply.
        sendRequest(Constants.GET_STACKFRAMES, m_stackCache.size());
        try {
            debugPacket = waitForReply(Constants.GET_STACKFRAMES);
        } catch (java.lang.InterruptedException e) {
            // throwISE always throws, so debugPacket is never null when the reply is read below.
            throwISE("ER_INTURRUPTED_WAITING_FOR_FRAMES"); //$NON-NLS-1$
        }
        String reply[] = debugPacket.getData();

        Vector stack = new Vector();
        try {
            int messageType = debugPacket.getMessageType();
            switch (messageType) {
            case Constants.MSGTYPE_REPLY: {
                boolean error = false;
                // Example: with 5 cached frames and cacheCount 3, the merge loop below appends
                // cache elements 2, 3 and 4 after the newly parsed frames.
                cacheCount = Integer.parseInt(reply[0]);
                int i = 1;
                while (i < reply.length && !error) {
                    StringTokenizer replyFrame = new StringTokenizer(reply[i],
                            ","); //$NON-NLS-1$
                    XDIStackFrameImpl frame = new XDIStackFrameImpl(this);
                    // Create the stack frame object
                    try {
                        frame.setUniqueId(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setLineNumber(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setColumnNumber(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setLine2Number(Integer.parseInt(replyFrame
                                .nextToken()));
                        replyFrame.nextToken(); // second column number, unused
                        frame.setAbsoluteChar1Offset(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setAbsoluteChar2Offset(Integer.parseInt(replyFrame
                                .nextToken()));
                        // A flag token of 0 marks a start tag; any other number marks the frame as
                        // not a start tag.
                        frame
                                .setIsStartTag(Integer
                                        .parseInt(replyFrame.nextToken()) == 0);
                        // getHandle reads the document tokens from the same tokenizer, so it must
                        // run before the context tokens are read, or the token positions would
                        // shift.
                        frame.setSourceDocument(m_documentManager
                                .getHandle(replyFrame));
                            
                        // Only a shortage of tokens in this block is treated as a frame without
                        // context. A bad number here still escapes to the outer catch and marks
                        // the frame invalid.
                        try {
                            XDIContext2Impl context = new XDIContext2Impl();
                            context.setContextPosition(Integer
                                    .parseInt(replyFrame.nextToken()));
                            String modeString = replyFrame.nextToken();
                            // "#" means no mode, so the context's mode is left unset.
                            if (!modeString.equals("#")) //$NON-NLS-1$
                                context.setMode(QName.valueOf(modeString));
                            // Boolean.valueOf yields true only for the text "true" (case ignored);
                            // any other token gives false.
                            context.setTemporaryOutputState(Boolean
                                    .valueOf(replyFrame.nextToken()));
                                
                            // A count token comes first, then exactly that many tokens, one
                            // captured substring each.
                            int capturedSubstringSize = Integer
                                    .parseInt(replyFrame.nextToken());
                            for (int k = 0; k < capturedSubstringSize; k++) {
                                // Add captured substrings
                                String substr = replyFrame.nextToken();
                                context.addCapturedSubstring(substr);
                            }
                            // Create context object
                            String contextString = replyFrame.nextToken();
                            // The context token is parsed as a sequence value, and its items
                            // become the context list.
                            XDISequenceValue contextValue = XDIValueImpl
                                    .createSequenceValue(this, contextString);
                            context.setContextList(contextValue
                                    .getItems());
                            frame.setContext(context);
                        } catch (NoSuchElementException e6) {
                            // the frame carries no context info
                            frame.setContext(null);
                        }
                    } catch (Exception e) { // if we run out of tokens
                                            // the frame is invalid
                        error = true;
                        if (DbgTrace.XDITransformerImpl)
                            DbgTrace
                                    .println("XDITransformImpl.getStackFrames() Invalid stack frame "
                                            + e);
                        // Two messages are issued, a generic bad-frame message and one carrying
                        // the exception text, before the else branch below throws
                        // ER_INVALID_STACK_FRAME.
                        String msg = XDIMessage
                                .getFormattedString("INTERNAL_BAD_STACKFRAME"); //$NON-NLS-1$
                        XDIMessage.issueMessage(msg);
                        msg = e.toString();
                        msg = XDIMessage.getFormattedString(
                                "INTERNAL_EXCEPTION_STACK", msg); //$NON-NLS-1$
                        XDIMessage.issueMessage(msg);
                    }
                    if (!error) {
                        // Inserting at index 0 reverses the reply order: the last frame parsed
                        // ends up first in the returned array.
                        stack.add(0, frame);
                        // Moves from the frame line to the variable line that follows it.
                        i++;
                        // Read line that holds the information for the
                        // variable set
                        replyFrame = new StringTokenizer(reply[i], ","); //$NON-NLS-1$
                        // The variable count is read only when the line has a token.
                        if (replyFrame.hasMoreTokens()) {
                            int numVars = Integer.parseInt(replyFrame
                                    .nextToken());
    
                            XDIVariableImpl[] vars = null;
                            // With a count of 0 the array stays null, so setVariables receives
                            // null rather than an empty array.
                            if (numVars > 0)
                                vars = new XDIVariableImpl[numVars];
                            // Each variable line holds the name, a unique id, and then the value
                            // tokens, which decodeXDIValue consumes.
                            for (int j = 0; j < numVars; j++) {
                                i++;
                                // Get variable info
                                StringTokenizer varString = new StringTokenizer(
                                        reply[i], ","); //$NON-NLS-1$
                                String varName = varString.nextToken();
                                int uniqueID = Integer.parseInt(varString
                                        .nextToken());
                                XDIValue xdiValue = decodeXDIValue(varString);
                                vars[j] = new XDIVariableImpl(varName, uniqueID,
                                        xdiValue);
                            }
                            frame.setVariables(vars);
                            // Moves past the last variable line so the loop starts on the next
                            // frame line.
                            i++;
                        }
                    } else
                        throwISE("ER_INVALID_STACK_FRAME"); //$NON-NLS-1$
                } // end of while
                break;
            }
            default:
                // Any message type other than a reply is treated as a failure to get the stack.
                throwISE("ER_GET_STACK"); //$NON-NLS-1$
            }
        } catch (NoSuchElementException e) {
            // parsing error
            throwISE("ER_INVALID_STACK_FRAME"); //$NON-NLS-1$
        }
        // Appends the last cacheCount frames of the old cache below the new frames. With
        // cacheCount 0 the loop runs from size to size and appends nothing.
        for (int j = m_stackCache.size() - cacheCount; j < m_stackCache.size(); j++) {
            stack.addElement(m_stackCache.elementAt(j));
        }
        // The merged list becomes the cache, so the next request reports its size.
        m_stackCache = stack;
        return (XDIStackFrame[]) stack.toArray(new XDIStackFrame[stack.size()]);
    }

    /**
     * Reads one value from the tokenizer. The first token is a numeric type id or a type name, and
     * the tokens after it depend on that id; the tokenizer is left just past the value.
     */
    private XDIValue decodeXDIValue(StringTokenizer tokenizer) {
        String typeName = tokenizer.nextToken();
        int typeId = -1;
        try {
            // If the token is not a number, typeId stays -1 and the token itself is kept as the
            // type name.
            typeId = Integer.parseInt(typeName);
        } catch (NumberFormatException e) {
            // not a numeric type id, keep the type name
        }
        String value = null;
        // Ids 20 and 0 carry a length token before the value. With length 0 no value token is read
        // and the value is "". Example: tokens "20,5,hello" give "hello"; tokens "20,0" give "".
        if (typeId == 20
                || typeId == 0) {
            // only pick up first token after the length token
            int length = Integer.parseInt(tokenizer.nextToken());
            if (length > 0)
                value = tokenizer.nextToken();
            else
                value = ""; //$NON-NLS-1$
        } else
            value = tokenizer.nextToken();
        XDIValue xdiValue = null;
        // Id 0 rebuilds a sequence value from the single value token.
        if (typeId == 0) {
            xdiValue = XDIValueImpl.createSequenceValue(this, value);
        } else if (typeId > 100) {
            // it's a node
            long nodeId = Long.parseLong(tokenizer.nextToken());
            // After the node id token, the remaining tokens are passed along for
            // createXPath20NodeValue to read node details.
            xdiValue = XDIValueImpl.createXPath20NodeValue(this, value, typeId, nodeId, tokenizer);
        } else {
            if (typeId != -1) {
                // Numeric ids are mapped to a type QName. Types in the XML Schema namespace are
                // shown as prefix:localPart; any other type uses QName.toString, which gives the
                // {namespace}local form.
                QName typeQName = XPathTypeConstants.getTypeNameFromId(typeId);
                if ("http://www.w3.org/2001/XMLSchema".equals(typeQName.getNamespaceURI())) { //$NON-NLS-1$
                    typeName = typeQName.getPrefix()+":"+typeQName.getLocalPart(); //$NON-NLS-1$;
                } else {
                    typeName = typeQName.toString() ;
                }
            } 
            // When the id is -1, the type name is the raw token read at the start.
            xdiValue = XDIValueImpl.createXPath20AtomicValue(value, typeId, typeName);
        }

        return xdiValue;
    }

    /**
     * 1.0 frame line: unique id, line, char start, char end, char1 offset, line2, char2 offset,
     * mode, priority, document tokens, context position, node set. Unlike the 2.0 layout, the
     * context is required here, and any missing token makes the frame invalid.
     */
    private XDIStackFrame[] getStackFrames1() throws InvalidStateException {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace.println("TransformImpl.getStackFrames() ID: " //$NON-NLS-1$
                    + m_uniqueEngineId);
        DebugPacket debugPacket = null;
        int cacheCount = 0;
        if (m_isTerminated)
            throwISE("ER_GET_STACK_WHEN_TERMINATED"); //$NON-NLS-1$
        sendRequest(Constants.GET_STACKFRAMES, m_stackCache.size());
        try {
            debugPacket = waitForReply(Constants.GET_STACKFRAMES);
        } catch (java.lang.InterruptedException e) {
            throwISE("ER_INTURRUPTED_WAITING_FOR_FRAMES"); //$NON-NLS-1$
        }
        String reply[] = debugPacket.getData();

        Vector stack = new Vector();
        try {
            int messageType = debugPacket.getMessageType();
            switch (messageType) {
            case Constants.MSGTYPE_REPLY: {
                boolean error = false;
                cacheCount = Integer.parseInt(reply[0]);
                int i = 1;
                while (i < reply.length && !error) {
                    StringTokenizer replyFrame = new StringTokenizer(reply[i],
                            ","); //$NON-NLS-1$
                    XDIStackFrameImpl frame = new XDIStackFrameImpl(this);
                    // Create the stack frame object
                    try {
                        frame.setUniqueId(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setLineNumber(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setCharStart(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setCharEnd(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setChar1Offset(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setLine2Number(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setChar2Offset(Integer.parseInt(replyFrame
                                .nextToken()));
                        frame.setMode(replyFrame.nextToken());
                        frame.setPriority(replyFrame.nextToken());
                        frame.setSourceDocument(m_documentManager
                                .getHandle(replyFrame));
                        // now pick up the context info

                        // Create context object
                        XDIContextImpl context = new XDIContextImpl();
                        context.setCurrentPosition(Integer.parseInt(replyFrame
                                .nextToken()));
                        // extractNodeSet reads the node set from the remaining tokens of the frame
                        // line.
                        context.setNodeSet(XDINodeImpl.extractNodeSet(replyFrame, this));
                        // save the context object in the frame
                        frame.setContext(context);

                    } catch (Exception e) { // if we run out of tokens
                                            // the frame is invalid
                        error = true;
                        if (DbgTrace.XDITransformerImpl)
                            DbgTrace
                                    .println("XDITransformImpl.getStackFrames() Invalid stack frame "
                                            + e);
                        String msg = XDIMessage
                                .getFormattedString("INTERNAL_BAD_STACKFRAME"); //$NON-NLS-1$
                        XDIMessage.issueMessage(msg);
                        msg = e.toString();
                        msg = XDIMessage.getFormattedString(
                                "INTERNAL_EXCEPTION_STACK", msg); //$NON-NLS-1$
                        XDIMessage.issueMessage(msg);
                    }
                    // If no error parsing the stack frame then continue
                    // with the
                    // variables
                    if (!error) {
                        stack.add(0, frame);
                        i++;
                        // Read line that holds the information for the
                        // variable set
                        replyFrame = new StringTokenizer(reply[i], ","); //$NON-NLS-1$
                        if (replyFrame.hasMoreTokens()) {
                            int numVars = Integer.parseInt(replyFrame
                                    .nextToken());
    
                            XDIVariableImpl[] vars = null;
                            if (numVars > 0)
                                vars = new XDIVariableImpl[numVars];
                            for (int j = 0; j < numVars; j++) {
                                i++;
                                // Get variable info
                                StringTokenizer varString = new StringTokenizer(
                                        reply[i], ","); //$NON-NLS-1$
                                String varName = varString.nextToken();
                                int uniqueID = Integer.parseInt(varString
                                        .nextToken());
                                // Variable values use the 1.0 value layout through extractValue
                                // instead of decodeXDIValue.
                                XDIValue xdiValue = XDIValueImpl.extractValue(
                                        varString, this);
                                vars[j] = new XDIVariableImpl(varName, uniqueID,
                                        xdiValue);
                            }
                            frame.setVariables(vars);
                            // get ready for next stack frame entry
                            i++;
                        }
                    } else
                        throwISE("ER_INVALID_STACK_FRAME"); //$NON-NLS-1$
                } // end of while
                break;
            }
            default:
                throwISE("ER_GET_STACK"); //$NON-NLS-1$
            }
        } catch (NoSuchElementException e) {
            // parsing error
            throwISE("ER_INVALID_STACK_FRAME"); //$NON-NLS-1$
        }
        // Same merge as in the 2.0 path: the reused bottom frames from the old cache are appended
        // after the new frames.
        for (int j = m_stackCache.size() - cacheCount; j < m_stackCache.size(); j++) {
            stack.addElement(m_stackCache.elementAt(j));
        }
        m_stackCache = stack;
        return (XDIStackFrame[]) stack.toArray(new XDIStackFrame[stack.size()]);
    }

    /*
     * This can throw an InvalidStateException
     *
     * @see com.ibm.debug.xdi.client.XDITransform#resume()
     */
    public void resume() throws InvalidStateException {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace.println("XDITransformImpl.resume(); ID: " //$NON-NLS-1$
                    + m_uniqueEngineId);
        if (m_isTerminated)
            throwISE("ER_RESUME_WHEN_TERMINATED"); //$NON-NLS-1$
        // Sent without waiting for a reply, so it returns as soon as the request is passed to the
        // connection.
        sendRequest(Constants.RESUME);
    }

    /**
     * The id the engine assigned at launch, as opposed to the per-process adapter id returned by
     * getUniqueId.
     */
    public int getUniqueEngineId() {
        return m_uniqueEngineId;
    }

    // IXDITransform
    public int getUniqueId() {
        return m_uniqueAdapterId;
    }

    /*
     * This can throw an InvalidState Exception
     *
     * @see com.ibm.debug.xdi.client.XDITransform#disconnect()
     */
    public void disconnect() throws InvalidStateException {
        if (m_isTerminated)
            throwISE("ER_DISC_WHEN_TERMINATED"); //$NON-NLS-1$
        if (DbgTrace.XDITransformerImpl)
            DbgTrace
                    .println("XDITransformImpl.disconnect(); ID: " + m_uniqueEngineId); //$NON-NLS-1$
        // Handled by the connection, with no reply awaited here.
        m_manager.disconnectImmediate(m_uniqueEngineId);
    }

    /*
     * This can throw an InvalidState Exception, or an EvaluationException
     *
     * @see com.ibm.debug.xdi.client.XDITransform#evaluateExpression(java.lang.String)
     */
    public XDIValue evaluateExpression(String expression)
            throws InvalidStateException, EvaluationException {
        // Timing is recorded only when performance tracing is on; t1 stays 0 otherwise.
        long t1 = 0;
        if (DbgTrace.XDIperformance)
            t1 = System.currentTimeMillis();
        if (DbgTrace.XDITransformerImpl)
            DbgTrace.println("XDITransformImpl.evaluateExpression('" //$NON-NLS-1$
                    + expression + "');  ID: " + m_uniqueEngineId); //$NON-NLS-1$
        XDIValue var = null;
        DebugPacket debugPacket = null;
        if (m_isTerminated)
            throwISE("ER_EXPR_EVAL_WHEN_TERMINATED"); //$NON-NLS-1$
        sendRequest(Constants.EVALUATE_EXPRESSION, expression);
        try {
            debugPacket = waitForReply(Constants.EVALUATE_EXPRESSION);
        } catch (java.lang.InterruptedException e) {
            String msg = XDIMessage.getFormattedString(
                    "ER_INTERRUPTED_WAITING_EXPR_EVAL", expression); //$NON-NLS-1$
            // Interruption, including termination while waiting, is reported as an
            // EvaluationException naming the expression, not as an InvalidStateException.
            throw new EvaluationException(msg);
        }

        String reply[] = debugPacket.getData();
        int messageType = debugPacket.getMessageType();
        switch (messageType) {
        case Constants.MSGTYPE_REPLY:
            // Only reply[0] is decoded, using the value layout that matches the current XSLT
            // version.
            if (fXSLTVersion == XDITransform.VERSION_XSLT20) {
                // XPath2.0
                var = decodeXDIValue(new StringTokenizer(reply[0], ",")); //$NON-NLS-1$
            } else {
                // backward compatible mode
                var = XDIValueImpl.extractValue(new StringTokenizer(reply[0],
                        ","), this); //$NON-NLS-1$
            }
            if (DbgTrace.XDIperformance) {
                long t2 = System.currentTimeMillis();
                DbgTrace
                        .println("XDITransformImpl.evaluateExpression() " + (t2 - t1) + "millis"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            return var;
        default:
            // Any non-reply message, such as an engine-side evaluation failure, is reported as an
            // EvaluationException carrying the expression text.
            String msg = XDIMessage.getFormattedString("ER_EXPR_EVAL", //$NON-NLS-1$
                    expression);
            throw new EvaluationException(msg);
        }
    }

    public String getJavaThreadGroupName() throws InvalidStateException {
        long t1 = 0;
        if (DbgTrace.XDIperformance)
            t1 = System.currentTimeMillis();
        if (m_isTerminated)
            throwISE("ER_GET_THREAD_NAME_WHEN_TERMINATED"); //$NON-NLS-1$
        // Once fetched, the name is served from the field without contacting the engine, but the
        // terminated check above still applies.
        if (m_javaThreadGroupName == null) {
            sendRequest(Constants.FETCH_JAVA_THREADGROUP_NAME);
            DebugPacket debugPacket;
            try {
                debugPacket = waitForReply(Constants.FETCH_JAVA_THREADGROUP_NAME);
            } catch (java.lang.InterruptedException e) {
                throwISE("ER_INTERRUPTED_FETCH_THREAD_NAME"); //$NON-NLS-1$
                // throwISE always throws, but Java cannot tell, so this return keeps debugPacket
                // definitely assigned below.
                return null;
            }
            String reply[] = debugPacket.getData();

            int messageType = debugPacket.getMessageType();
            switch (messageType) {
            case Constants.MSGTYPE_REPLY:
                // Cached for later calls; a non-reply leaves the field null, so the next call asks
                // again.
                m_javaThreadGroupName = reply[0];
                break;
            default:
                throwISE("ER_GET_THREAD_NAME"); //$NON-NLS-1$
            }
        }
        if (DbgTrace.XDIperformance) {
            long t2 = System.currentTimeMillis();
            DbgTrace.println("XDITransformImpl.getJavaThreadGroupName() " //$NON-NLS-1$
                    + (t2 - t1) + "millis"); //$NON-NLS-1$
        }
        return m_javaThreadGroupName;
    }

    public String getJavaThreadName() throws InvalidStateException {
        long t1 = 0;
        if (DbgTrace.XDIperformance)
            t1 = System.currentTimeMillis();
        if (m_isTerminated)
            throwISE("ER_GET_THREAD_NAME_WHEN_TERMINATED"); //$NON-NLS-1$
        // Same fetch-once pattern as getJavaThreadGroupName, using its own request id and cache
        // field.
        if (m_javaThreadName == null) {
            sendRequest(Constants.FETCH_JAVA_THREAD_NAME);
            DebugPacket debugPacket;
            try {
                debugPacket = waitForReply(Constants.FETCH_JAVA_THREAD_NAME);
            } catch (java.lang.InterruptedException e) {
                throwISE("ER_INTERRUPTED_FETCH_THREAD_NAME"); //$NON-NLS-1$
                return null;
            }
            String reply[] = debugPacket.getData();

            int messageType = debugPacket.getMessageType();
            switch (messageType) {
            case Constants.MSGTYPE_REPLY:
                m_javaThreadName = reply[0];
                break;
            default:
                throwISE("ER_GET_THREAD_NAME"); //$NON-NLS-1$
            }
        }
        if (DbgTrace.XDIperformance) {
            long t2 = System.currentTimeMillis();
            DbgTrace.println("XDITransformImpl.getJavaThreadName() " //$NON-NLS-1$
                    + (t2 - t1) + "millis"); //$NON-NLS-1$
        }
        return m_javaThreadName;
    }

    public String getName() throws InvalidStateException {
        if (m_isTerminated)
            throwISE("ER_GET_PRODUCT_WHEN_TERMINATED"); //$NON-NLS-1$
        // Not cached: every call makes a round trip. Interruption returns null, and the message
        // type is not checked before reading reply[0].
        sendRequest(Constants.ID_GET_PROCESSOR_NAME);
        DebugPacket debugPacket;
        try {
            debugPacket = waitForReply(Constants.ID_GET_PROCESSOR_NAME);
        } catch (java.lang.InterruptedException e) {
            return null;
        }
        String reply[] = debugPacket.getData();
        return reply[0];
    }

    /*
     * @see com.ibm.debug.xdi.client.XDITransform#getResultDocuments()
     */
    public XDIResultDocument[] getResultDocuments() {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace
                    .println("XDITransformImpl.getResultDocuments(); ID: " + m_uniqueEngineId); //$NON-NLS-1$
        return m_documentManager.getResultDocuments();
    }

    /*
     * This can throw an InvalidState Exception
     *
     * @see com.ibm.debug.xdi.client.XDITransform#getSource()
     */
    public XDIDocument getSource() throws InvalidStateException {
        if (m_isTerminated)
            throwISE("ER_GET_MAIN_DOC_SRC_WHEN_TERMINATED"); //$NON-NLS-1$
        return null;
    }

    /*
     * This can throw an InvalidState Exception
     *
     * @see com.ibm.debug.xdi.client.XDITransform#getStylesheetURIName()
     */
    public String getStylesheetURIName() throws InvalidStateException {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace
                    .println("XDITransformImpl.getStylesheetURIName(); ID: " + m_uniqueEngineId); //$NON-NLS-1$
        if (m_isTerminated)
            throwISE("ER_GET_MAIN_DOC_SRC_URI_WHEN_TERMINATED"); //$NON-NLS-1$
        // Follows the same round trip as getName: interruption yields null and reply[0] is
        // returned as is.
        sendRequest(Constants.FETCH_MAIN_STYLESHEET_URI_NAME);
        DebugPacket debugPacket;
        try {
            debugPacket = waitForReply(Constants.FETCH_MAIN_STYLESHEET_URI_NAME);
        } catch (java.lang.InterruptedException e) {
            return null;
        }
        String reply[] = debugPacket.getData();
        return reply[0];
    }

    public String getVersion() throws InvalidStateException {
        if (m_isTerminated)
            throwISE("ER_GET_VERSION_WHEN_TERMINATED"); //$NON-NLS-1$
        // Comes from the Xalan library in this process, not from the engine, so no request is
        // sent.
        return Version.getVersion();
    }

    public boolean isSuspended() throws InvalidStateException {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace
                    .println("XDITransformImpl.isSuspended(); ID: " + m_uniqueEngineId); //$NON-NLS-1$
        if (m_isTerminated)
            throwISE("ER_SUSPEND_WHEN_TERMINATED"); //$NON-NLS-1$
        sendRequest(Constants.FETCH_SUSPEND_STATE);
        boolean isSuspended = false;
        DebugPacket debugPacket;
        try {
            debugPacket = waitForReply(Constants.FETCH_SUSPEND_STATE);
        } catch (java.lang.InterruptedException e) {
            throwISE("ER_INTERRUPTED_IS_SUSPENDED"); //$NON-NLS-1$
            return false;
        }
        String reply[] = debugPacket.getData();
        switch (debugPacket.getMessageType()) {
        case Constants.MSGTYPE_REPLY:
            // Only the exact text "1" counts as suspended; any other reply text gives false.
            isSuspended = "1".equals(reply[0]); //$NON-NLS-1$
            break;
        default:
            throwISE("ER_IS_SUSPENDED_FAILED"); //$NON-NLS-1$
        }
        return isSuspended;
    }

    /**
     * Always throws. It looks up the localized message text for the key and wraps it in an
     * InvalidStateException.
     */
    private void throwISE(String key) throws InvalidStateException {
        String msg = XDIMessage.getFormattedString(key);
        throw new InvalidStateException(msg);
    }

    /*
     * @see com.ibm.debug.xdi.client.XDITransform#suspend(boolean)
     */
    public void suspend(boolean immediate) throws InvalidStateException,
            OperationNotAvailableException {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace
                    .println("XDITransformImpl.suspend(" + immediate + "); ID: " + m_uniqueEngineId); //$NON-NLS-1$ //$NON-NLS-2$
        if (m_isTerminated)
            throwISE("ER_SUSPEND_WHEN_TERMINATED"); //$NON-NLS-1$
        // The immediate flag travels as "1" or "0" through the boolean sendRequest overload.
        sendRequest(Constants.SUSPEND, immediate);
        DebugPacket debugPacket;
        try {
            debugPacket = waitForReply(Constants.SUSPEND);
        } catch (java.lang.InterruptedException e) {
            throwISE("ER_INTERRUPTED_SUSPEND"); //$NON-NLS-1$
            return;
        }
        switch (debugPacket.getMessageType()) {
        case Constants.MSGTYPE_REPLY:
            return;
        default:
            // A refused immediate suspend is reported as OperationNotAvailableException; a refused
            // ordinary suspend is reported as InvalidStateException.
            if (immediate) {
                String key = "ER_SUSPEND_IMMEDIATE_FAILED"; //$NON-NLS-1$
                String msg = XDIMessage.getFormattedString(key);
                throw new OperationNotAvailableException(msg);
            } else
                throwISE("ER_SUSPEND_FAILED"); //$NON-NLS-1$
        }
    }

    /*
     * This can throw an InvalidStateException
     *
     * @see com.ibm.debug.xdi.client.XDITransform#terminate()
     */
    public void terminate() throws InvalidStateException {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace.println("XDITransformImpl.terminate(); ID: " + m_uniqueEngineId); //$NON-NLS-1$
        if (m_isTerminated)
            throwISE("ER_TERM_WHEN_TERMINATED"); //$NON-NLS-1$
    }

    /**
     * Must hold this object's monitor for notifyAll. Waiting threads in waitForReply wake, see the
     * flag, and throw InterruptedException, which callers turn into their own errors.
     */
    protected synchronized void setIsTerminated() {
        // XDITransformer has terminated
        m_isTerminated = true;
        notifyAll();
    }

    public DebugEngineConnection getManager() {
        return m_manager;
    }

    /**
     * Return the exit points.
     */
    public ExitPoint[] getExitPoints() {
        return m_exitPoints;
    }

    /**
     * @ see XDITransform#getCurrentResultDocument
     */
    public XDIResultDocument getCurrentResultDocument()
            throws InvalidStateException {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace
                    .println("XDITransformImpl.getCurrentResultDocument(); ID: " + m_uniqueEngineId); //$NON-NLS-1$
        return m_documentManager.getCurrentResultDocument();

    }

    public XDIDocumentManager getDocumentManager() {
        return m_documentManager;
    }

    /**
     * Requires a non-null array. If any exit point's method is a constructor "<init>", one extra
     * exit point for that class's "<clinit>" is appended to a new array and the loop stops, so at
     * most one is added. Example: three points where the second is a constructor of class C give
     * four points, the last being C.<clinit>.
     */
    public void setExitPoints(ExitPoint[] points) {
        int max = points.length;
        ExitPoint staticInitializer = null;
        for (int i = 0; i < max; i++) {
            JavaMethod jMethod = points[i].getJavaMethod();
            if ("<init>".equals(jMethod.getMethodName())) { //$NON-NLS-1$
                // if constructor, create Exit Point for static initializer
                // as well
                String className = jMethod.getClassName();
                JavaMethod stat = new JavaMethodImpl(className, "<clinit>", //$NON-NLS-1$
                        new String[0], "void"); //$NON-NLS-1$
                staticInitializer = new ExitPointImpl(stat, true);
                ExitPoint newpoints[] = new ExitPoint[max + 1];
                // Copies into a new array, so the caller's array is not changed.
                System.arraycopy(points, 0, newpoints, 0, max);
                newpoints[max] = staticInitializer;
                points = newpoints;
                break;
            }
        }
        m_exitPoints = points;
    } // end of setExitPoints

    public String getEvaluationThreadGroupName() throws InvalidStateException {
        return null;
    }

    public String getEvaluationThreadName() throws InvalidStateException {
        return null;
    }

    public void clearStepRequest() throws InvalidStateException {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace
                    .println("XDITransformImpl.clearStepRequest(); ID: " //$NON-NLS-1$
                            + m_uniqueEngineId);
        if (m_isTerminated)
            throwISE("ER_CLEAR_STEP_WHEN_TERMINATED"); //$NON-NLS-1$
        // Like resume, this is sent without waiting for a reply.
        sendRequest(Constants.CLEAR_STEP_PENDING);
    }

    public void setStepRequest(int type, int depth)
            throws InvalidStateException,
            DuplicateRequestException {
        if (DbgTrace.XDITransformerImpl)
            DbgTrace
                    .println("XDITransformImpl.setStepRequest(" + type + "); ID: " //$NON-NLS-1$ //$NON-NLS-2$
                            + m_uniqueEngineId);
        // No terminated check is made here. The depth is sent as a second request only when it is
        // positive, so a depth of 0 or less sends just the step type.
        sendRequest(Constants.STEP_PENDING, type);
        if (depth > 0)
            sendRequest(72, depth);
    }

    public void setExtensionElementMode(boolean enable) {
        // The flag is encoded as "1" or "0", and no reply is awaited.
        sendRequest(Constants.ID_EXTENSION_ELEM_MODE, enable);
        return;
    }
    
    /**
     * Returns true only when the reply's first element is exactly "1". An interruption, including
     * termination, issues a message and returns false.
     */
    public boolean isInExtensionElement(){
        boolean ret = false;
        sendRequest(Constants.ID_GET_IS_IN_EXTENSION_ELEM);
        try {
            DebugPacket reply = waitForReply(Constants.ID_GET_IS_IN_EXTENSION_ELEM);
            if ("1".equals(reply.getData()[0]))
                ret = true;
        } catch (InterruptedException e) {
            String s=""; //$NON-NLS-1$
            s += e;
            String msg = XDIMessage.getFormattedString("INTERNAL_EXCEPTION_STACK",s); //$NON-NLS-1$
            XDIMessage.issueMessage(msg);
        } 
        
        return ret;
    }
    
    
    /*
     * -- Helper methods Specific to the threads waiting on the next message from
     * the Debug Agent --
     */

    private void sendRequest(int messageID) {
        // Requests with no payload send null as their data.
        sendRequest(messageID, (String)null);
    }

    private void sendRequest(int messageID, String data) {
        // All overloads funnel into this call, which tags each request with the engine id so the
        // connection can route it.
        m_manager.sendRequest(m_uniqueEngineId, messageID, data);
    }

    private void sendRequest(int messageID, int value) {
        // Integers are sent as their decimal text.
        String data = Integer.toString(value);
        sendRequest(messageID, data);
    }

    private void sendRequest(int messageID, boolean bool) {
        String data;
        // Booleans are sent as "1" or "0", the same encoding the replies use for suspend and
        // extension-element state.
        if (bool)
            data = "1"; //$NON-NLS-1$
        else
            data = "0";//$NON-NLS-1$
        sendRequest(messageID, data);
    }

    /*
     * Blocks the calling thread until the reply to the given request has
     * arrived, or throws InterruptedException once the transform terminates.
     */

    public DebugPacket waitForReply(int reqId) throws InterruptedException {

        // wait releases the monitor until another thread calls notify or notifyAll on this object;
        // setIsTerminated is one such caller. Both conditions are re-checked after every wake-up.
        synchronized (this) {
            while (true) {
                // Termination is checked before replies, so once the flag is set, even a reply
                // that has already arrived is not returned.
                if (m_isTerminated)
                    throw new InterruptedException();
                else if (m_manager.hasReply(m_uniqueEngineId, reqId))
                    return m_manager.getReply(m_uniqueEngineId, reqId);
                else {
                    if (DbgTrace.XDITransformerImpl)
                        DbgTrace.println("XDITransformImpl.waitForReply(" + m_uniqueEngineId + //$NON-NLS-1$
                                ");  thread waits on " + this); //$NON-NLS-1$
                    this.wait();
                    if (DbgTrace.XDITransformerImpl)
                        DbgTrace.println("XDITransformImpl#" + m_uniqueEngineId + //$NON-NLS-1$
                                " thread waiting on " + this + " is resumed"); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
        }
    }

    // This is guaranteed to produce a unique value within the context of a
    // single
    // instance of the Adapter code in the same process. This should be the
    // uniqueness
    // required as an Engine will have multiple transforms distinguished by the
    // engine transform id and this value.
    private static synchronized int getNextAdapterId() {
        // Being static and synchronized keeps the increment atomic across threads; the first
        // transform gets id 1.
        m_nextAdapterId += 1;
        return m_nextAdapterId;
    }

    private static volatile int m_nextAdapterId = 0;

    public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved."; //$NON-NLS-1$

    public Object getFetchChildrenLock() {
        return m_fetchChildrenLock;
    }

    /**
     * Read on every getStackFrames and evaluateExpression call, so a change takes effect on the
     * next request.
     */
    public int getXSLTVersion() {
        return fXSLTVersion;
    }

    /**
     * Should be set before stack frames or expressions are requested; until then, the value 0
     * selects the 1.0 parsing paths.
     */
    public void setXSLTVersion(int xsltVersion) {
        fXSLTVersion = xsltVersion;
    }
}
