// Stand-in for the XSL debug engine (outside product, not on any registry): one transformation run by Xalan
// under the debugger.
package com.ibm.debug.xdi.jaxp.xalan.interpreted;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.SourceLocator;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamResult;

import org.apache.xalan.templates.ElemTemplate;
import org.apache.xalan.templates.ElemTemplateElement;
import org.apache.xalan.templates.ElemVariable;
import org.apache.xalan.trace.EndSelectionEvent;
import org.apache.xalan.trace.GenerateEvent;
import org.apache.xalan.trace.SelectionEvent;
import org.apache.xalan.trace.TraceListenerEx2;
import org.apache.xalan.trace.TracerEvent;
import org.apache.xalan.transformer.TransformerImpl;
import org.apache.xml.dtm.DTM;
import org.apache.xml.dtm.ref.DTMNodeProxy;
import org.apache.xpath.XPath;
import org.apache.xpath.objects.XNodeSet;
import org.apache.xpath.objects.XObject;

/**
 * Runs a transformation with Xalan and reports it over XDI: the start and end, the templates as
 * they are entered (a stack of frames with the current stylesheet line, the context node and the
 * variables in scope), breakpoints on stylesheet lines, steps (into, over, return), user
 * suspends, and the output written so far.
 */
public class DebugTransformerImpl extends Transformer implements TraceListenerEx2
{
    private static final int STEP_INTO = 0;
    private static final int STEP_OVER = 1;
    private static final int STEP_RETURN = 2;
    private static final int STYLESHEET_DOC_ID = 1;

    private final TransformerImpl m_impl;
    private final DebugEngine m_engine;
    private int m_id;
    private final List m_frames = new ArrayList(); // Frame, bottom first
    private boolean m_suspended;
    private boolean m_suspendRequested;
    private int m_stepType = -1;
    private int m_stepDepth;
    private String m_stylesheetURI = "#";
    private StringWriter m_output;
    private int m_outputSent;
    private String m_outputURI = "generated:output";
    private final Map m_docIds = new HashMap();
    private Thread m_thread;

    private static class Frame
    {
        final ElemTemplate template;
        ElemTemplateElement current;
        int node;

        Frame(ElemTemplate template, int node)
        {
            this.template = template;
            this.current = template;
            this.node = node;
        }
    }

    DebugTransformerImpl(TransformerImpl impl, DebugEngine engine)
    {
        m_impl = impl;
        m_engine = engine;
    }

    public void transform(Source xmlSource, Result outputTarget) throws TransformerException
    {
        if (m_engine == null || !m_engine.isConnected())
        {
            m_impl.transform(xmlSource, outputTarget);
            return;
        }
        try
        {
            m_impl.getTraceManager().addTraceListener(this);
        }
        catch (java.util.TooManyListenersException e)
        {
            throw new TransformerException(e);
        }
        if (m_impl.getStylesheet() != null && m_impl.getStylesheet().getSystemId() != null)
            m_stylesheetURI = m_impl.getStylesheet().getSystemId();
        Writer target = null;
        Result result = outputTarget;
        if (outputTarget instanceof StreamResult)
        {
            target = openTarget((StreamResult) outputTarget);
            m_output = new StringWriter();
            result = new StreamResult(new Tee(m_output, target));
            result.setSystemId(outputTarget.getSystemId());
        }
        m_thread = Thread.currentThread();
        m_id = m_engine.register(this);
        try
        {
            stop(new String[] { "1", "0" }); // transformation started
            m_impl.transform(xmlSource, result);
        }
        finally
        {
            try
            {
                if (target != null)
                    target.flush();
            }
            catch (IOException e)
            {
                throw new TransformerException(e);
            }
            // transformation ended: the debugger answers and disconnects, nothing to wait for
            m_engine.send(m_id, 100, 51, events(new String[] { "1", "1" }));
            m_engine.unregister(m_id);
        }
    }

    private Writer openTarget(StreamResult out) throws TransformerException
    {
        String encoding = m_impl.getOutputProperty(OutputKeys.ENCODING);
        if (encoding == null)
            encoding = "UTF-8";
        try
        {
            if (out.getWriter() != null)
                return out.getWriter();
            OutputStream stream = out.getOutputStream();
            if (stream == null && out.getSystemId() != null)
            {
                String id = out.getSystemId();
                m_outputURI = id;
                stream = new FileOutputStream(id.startsWith("file:") ? new java.io.File(new URI(id)).getPath() : id);
            }
            return stream == null ? new StringWriter() : new OutputStreamWriter(stream, encoding);
        }
        catch (Exception e)
        {
            throw new TransformerException(e);
        }
    }

    // ---------------------------------------------------------------- trace events

    public void trace(TracerEvent ev)
    {
        ElemTemplateElement element = ev.m_styleNode;
        int node = ev.m_sourceNode instanceof DTMNodeProxy ? ((DTMNodeProxy) ev.m_sourceNode).getDTMNodeNumber() : DTM.NULL;
        List events = new ArrayList();
        synchronized (this)
        {
            if (element instanceof ElemTemplate)
            {
                m_frames.add(new Frame((ElemTemplate) element, node));
                if (m_engine.isEntryExitMode())
                    events.add("5");
            }
            else if (!m_frames.isEmpty())
            {
                Frame top = (Frame) m_frames.get(m_frames.size() - 1);
                // instructions on the line the frame is already at stop no further
                boolean sameLine = top.current.getLineNumber() == element.getLineNumber();
                top.current = element;
                top.node = node;
                if (sameLine)
                    return;
            }
            else
                return;
            String bp = m_engine.getBreakpoint(element.getSystemId(), element.getLineNumber());
            if (bp != null)
            {
                events.add("2");
                events.add(bp);
            }
            int depth = m_frames.size();
            if (m_stepType == STEP_INTO || (m_stepType == STEP_OVER && depth <= m_stepDepth)
                    || (m_stepType == STEP_RETURN && depth < m_stepDepth))
                events.add("3");
            if (m_suspendRequested)
                events.add("4");
        }
        if (!events.isEmpty())
        {
            int count = 0;
            for (int i = 0; i < events.size(); i++)
                if (!((String) events.get(i)).contains(","))
                    count++;
            events.add(0, String.valueOf(count));
            stop((String[]) events.toArray(new String[events.size()]));
        }
    }

    public synchronized void traceEnd(TracerEvent ev)
    {
        if (ev.m_styleNode instanceof ElemTemplate && !m_frames.isEmpty())
            m_frames.remove(m_frames.size() - 1);
    }

    public void selected(SelectionEvent ev)
    {
    }

    public void selectEnd(EndSelectionEvent ev)
    {
    }

    public void generated(GenerateEvent ev)
    {
    }

    /**
     * Sends the events (their count first, then each event id with its data) and waits until the
     * debugger resumes the transformation.
     */
    private void stop(String[] eventList)
    {
        synchronized (this)
        {
            m_stepType = -1;
            m_suspendRequested = false;
            m_suspended = true;
            m_engine.send(m_id, 100, 51, events(eventList));
            while (m_suspended && m_engine.isConnected())
            {
                try
                {
                    wait();
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
            m_suspended = false;
        }
    }

    /** The event list followed by the update of the result document: what was written since the last one. */
    private String[] events(String[] eventList)
    {
        String[] data = new String[eventList.length + 3];
        System.arraycopy(eventList, 0, data, 0, eventList.length);
        String all = m_output == null ? "" : m_output.toString();
        String method = m_impl.getOutputProperty(OutputKeys.METHOD);
        data[data.length - 3] = m_outputURI + "," + 100 + ",1," + (method == null ? "xml" : method);
        data[data.length - 2] = all.substring(Math.min(m_outputSent, all.length()));
        data[data.length - 1] = "";
        m_outputSent = all.length();
        return data;
    }

    synchronized boolean isSuspended()
    {
        return m_suspended;
    }

    synchronized void resume()
    {
        m_suspended = false;
        notifyAll();
    }

    // ---------------------------------------------------------------- requests of the debugger

    void requestReceived(int requestId, String data)
    {
        switch (requestId)
        {
            case 52:
                m_engine.send(m_id, 101, 52, stackFrames());
                break;
            case 53:
                resume();
                break;
            case 54:
                synchronized (this)
                {
                    m_suspendRequested = true;
                }
                m_engine.reply(m_id, 54, "");
                break;
            case 59:
                try
                {
                    m_engine.reply(m_id, 59, encode(evaluate(data)));
                }
                catch (Exception e)
                {
                    m_engine.send(m_id, -102, 59, new String[] { String.valueOf(e.getMessage()) });
                }
                break;
            case 60:
                m_engine.send(m_id, 101, 60, children(data));
                break;
            case 61:
            case 62:
                m_engine.reply(m_id, requestId, requestId == 61 ? m_thread.getName() : m_thread.getThreadGroup().getName());
                break;
            case 63:
                m_engine.reply(m_id, 63, isSuspended() ? "1" : "0");
                break;
            case 64:
                synchronized (this)
                {
                    m_stepType = Integer.parseInt(data);
                    m_stepDepth = m_frames.size();
                }
                break;
            case 72:
                synchronized (this)
                {
                    m_stepDepth = Integer.parseInt(data);
                }
                break;
            case 65:
                synchronized (this)
                {
                    m_stepType = -1;
                }
                break;
            case 66:
                m_engine.reply(m_id, 66, m_stylesheetURI);
                break;
            case 67:
                m_engine.reply(m_id, 67, org.apache.xalan.Version.getVersion());
                break;
            case 68:
                m_engine.reply(m_id, 68, "0");
                break;
            default:
                break;
        }
    }

    /**
     * Reply to the stack request: no cached frames kept, then per frame from the bottom its line
     * "id,line,charStart,charEnd,column,line,column,mode,priority,document,contextPosition,
     * contextNodes", its variable count and one line per variable (the top frame's only).
     */
    private synchronized String[] stackFrames()
    {
        List reply = new ArrayList();
        reply.add("0");
        for (int i = 0; i < m_frames.size(); i++)
        {
            Frame frame = (Frame) m_frames.get(i);
            ElemTemplateElement current = frame.current;
            String mode = frame.template.getMode() == null ? "#" : frame.template.getMode().toString();
            reply.add((i + 1) + "," + current.getLineNumber() + ",-1,-1," + current.getColumnNumber() + ","
                    + current.getLineNumber() + "," + current.getColumnNumber() + "," + mode + ","
                    + frame.template.getPriority() + "," + stylesheetDocument(current) + ",1," + node(frame.node));
            if (i < m_frames.size() - 1)
            {
                reply.add("0");
                continue;
            }
            List vars = variables(current, frame.node);
            reply.add(String.valueOf(vars.size()));
            reply.addAll(vars);
        }
        return (String[]) reply.toArray(new String[reply.size()]);
    }

    private String stylesheetDocument(ElemTemplateElement element)
    {
        String uri = element.getSystemId();
        return uri == null ? "#" : uri + "," + STYLESHEET_DOC_ID + ",0";
    }

    /** "name,id,value" of the local variables and parameters in scope, then of the global ones. */
    private List variables(ElemTemplateElement current, int node)
    {
        List vars = new ArrayList();
        List names = new ArrayList();
        for (ElemTemplateElement scope = current; scope != null; scope = scope.getParentElem())
        {
            for (ElemTemplateElement prev = scope.getPreviousSiblingElem(); prev != null; prev = prev.getPreviousSiblingElem())
                addVariable(vars, names, prev, current, node);
            if (scope instanceof ElemTemplate)
                break;
        }
        if (current.getStylesheetRoot() != null)
        {
            Vector globals = current.getStylesheetRoot().getVariablesAndParamsComposed();
            for (int i = 0; i < globals.size(); i++)
                addVariable(vars, names, (ElemTemplateElement) globals.get(i), current, node);
        }
        return vars;
    }

    private void addVariable(List vars, List names, ElemTemplateElement element, ElemTemplateElement current, int node)
    {
        if (!(element instanceof ElemVariable))
            return;
        String name = ((ElemVariable) element).getName().toString();
        if (names.contains(name))
            return;
        try
        {
            // read as the stylesheet would at the current instruction
            XObject value = new XPath("$" + name, current, current, XPath.SELECT, null).execute(m_impl.getXPathContext(), node, current);
            names.add(name);
            vars.add(name + "," + (vars.size() + 1) + "," + encode(value));
        }
        catch (Exception e)
        {
            // not set yet at this point of the template
        }
    }

    private XObject evaluate(String expression) throws TransformerException
    {
        Frame top;
        synchronized (this)
        {
            if (m_frames.isEmpty())
                throw new TransformerException("No template is being executed.");
            top = (Frame) m_frames.get(m_frames.size() - 1);
        }
        XPath xpath = new XPath(expression, top.current, top.current, XPath.SELECT, null);
        return xpath.execute(m_impl.getXPathContext(), top.node, top.current);
    }

    /** A value as "type,value": a simple value's text, or a node set. */
    private String encode(XObject value) throws TransformerException
    {
        int type = value.getType();
        if (type == XObject.CLASS_NODESET)
        {
            StringBuffer nodes = new StringBuffer("4");
            XNodeSet set = (XNodeSet) value;
            org.apache.xml.dtm.DTMIterator it = set.iter();
            for (int n = it.nextNode(); n != DTM.NULL; n = it.nextNode())
                nodes.append(',').append(node(n));
            return nodes.toString();
        }
        if (type < 1 || type > 3)
            type = 3;
        return type + "," + value.str();
    }

    /** Reply to a node's children request: its attributes, its namespaces (none), its children. */
    private String[] children(String nodeId)
    {
        StringBuffer attrs = new StringBuffer();
        StringBuffer kids = new StringBuffer();
        if (nodeId != null && nodeId.length() > 0)
        {
            int handle = Integer.parseInt(nodeId);
            DTM dtm = m_impl.getXPathContext().getDTM(handle);
            for (int a = dtm.getFirstAttribute(handle); a != DTM.NULL; a = dtm.getNextAttribute(a))
                attrs.append(attrs.length() > 0 ? "," : "").append(node(a));
            for (int c = dtm.getFirstChild(handle); c != DTM.NULL; c = dtm.getNextSibling(c))
                kids.append(kids.length() > 0 ? "," : "").append(node(c));
        }
        return new String[] { attrs.toString(), "", kids.toString() };
    }

    /**
     * A source node as "document,id,generated,line,charStart,charEnd,0,column,0,column,nodeId,type,
     * name,hasChildren,valueLength[,value]".
     */
    private String node(int handle)
    {
        if (handle == DTM.NULL)
            return "";
        DTM dtm = m_impl.getXPathContext().getDTM(handle);
        String uri = dtm.getDocumentBaseURI();
        if (uri == null || uri.length() == 0)
            uri = "generated:source";
        Integer docId = (Integer) m_docIds.get(uri);
        if (docId == null)
        {
            docId = Integer.valueOf(STYLESHEET_DOC_ID + 1 + m_docIds.size());
            m_docIds.put(uri, docId);
        }
        SourceLocator locator = dtm.getSourceLocatorFor(handle);
        int line = locator == null ? -1 : locator.getLineNumber();
        int column = locator == null ? -1 : locator.getColumnNumber();
        short type = dtm.getNodeType(handle);
        String name = dtm.getNodeName(handle);
        if (name == null || name.length() == 0)
            name = "#";
        boolean hasChildren = dtm.hasChildNodes(handle) || dtm.getFirstAttribute(handle) != DTM.NULL;
        String value = type == DTM.ELEMENT_NODE || type == DTM.DOCUMENT_NODE ? "" : dtm.getNodeValue(handle);
        if (value == null)
            value = "";
        return uri + "," + docId + ",0," + line + ",-1,-1,0," + column + ",0," + column + "," + handle + "," + type + ","
                + name + "," + (hasChildren ? 1 : 0) + "," + value.length() + (value.length() > 0 ? "," + value : "");
    }

    // ---------------------------------------------------------------- the rest of Transformer

    public void setParameter(String name, Object value)
    {
        m_impl.setParameter(name, value);
    }

    public Object getParameter(String name)
    {
        return m_impl.getParameter(name);
    }

    public void clearParameters()
    {
        m_impl.clearParameters();
    }

    public void setURIResolver(URIResolver resolver)
    {
        m_impl.setURIResolver(resolver);
    }

    public URIResolver getURIResolver()
    {
        return m_impl.getURIResolver();
    }

    public void setOutputProperties(Properties oformat)
    {
        m_impl.setOutputProperties(oformat);
    }

    public Properties getOutputProperties()
    {
        return m_impl.getOutputProperties();
    }

    public void setOutputProperty(String name, String value)
    {
        m_impl.setOutputProperty(name, value);
    }

    public String getOutputProperty(String name)
    {
        return m_impl.getOutputProperty(name);
    }

    public void setErrorListener(ErrorListener listener)
    {
        m_impl.setErrorListener(listener);
    }

    public ErrorListener getErrorListener()
    {
        return m_impl.getErrorListener();
    }

    /** Writes to the captured output and to the real target. */
    private static class Tee extends Writer
    {
        private final Writer m_copy;
        private final Writer m_target;

        Tee(Writer copy, Writer target)
        {
            m_copy = copy;
            m_target = target;
        }

        public void write(char[] cbuf, int off, int len) throws IOException
        {
            m_copy.write(cbuf, off, len);
            m_target.write(cbuf, off, len);
        }

        public void flush() throws IOException
        {
            m_target.flush();
        }

        public void close() throws IOException
        {
            m_target.close();
        }
    }
}
