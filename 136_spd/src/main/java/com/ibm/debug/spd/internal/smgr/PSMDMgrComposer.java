/*
 * Builds the UTF-8 byte messages of an XML protocol: PSMDRequest, PSMDReply, PSMDCommands and
 * PSMDReport documents. Each whole document starts with the XML declaration and a root element
 * carrying version 4.0, and wraps one element. Every compose method appends text to a
 * StringBuffer, adds attributes through the genProperty overloads and finishes with getByteInUTF8.
 * Several methods return only a fragment. composeCmdOpenNode emits the declaration and the opening
 * PSMDCommands tag, and composeCmdCloseNode emits the closing tag. The breakpoint, ExeMode,
 * Options and RemoveAllBreakPts methods emit a bare element, so a complete command document is
 * open, then fragments, then close, joined in that order.
 */
package com.ibm.debug.spd.internal.smgr;

import com.ibm.debug.spd.internal.core.SPDUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.StringTokenizer;

public class PSMDMgrComposer
{
    /**
     * Prolog put in front of every whole document; it declares UTF-8, the same encoding
     * getByteInUTF8 applies, so header and bytes agree.
     */
    protected static final String COM_TOK_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    /**
     * Protocol version written on the root element of every whole document, whatever version
     * argument a caller passes to a compose method.
     */
    protected static final String VERSION = "4.0";

    protected static final int PD_RLANG_SQL = 0;
    protected static final int PD_RLANG_JAVA = 1;

    /**
     * Separator between the fields of each call-stack entry that composeRptCallStack splits.
     */
    public static final String Delimiter = "*";

    /**
     * Yields ' name="value"' with a leading space, so calls chain right after an element name.
     * Only & and " are replaced, and a null value gives an empty attribute. Example: property msg
     * and value a&"b give ' msg="a&amp;&quot;b"'.
     */
    protected static String genProperty(String property, String value)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(" ").append(property).append("=\"");

        if (value != null)
        {
            for (int i=0; i < value.length(); i++)
            {
                char c = value.charAt(i);
                if (c == '&') buf.append("&amp;");
                else if (c == '\"') buf.append("&quot;");
                else buf.append(c);
            }
        }
        buf.append("\"");
        return buf.toString();
    }

    /**
     * Escapes a single char the same way as the String overload: '&' becomes &amp; and '"' becomes
     * &quot;, while any other char, including '<', is written unchanged.
     */
    protected static String genProperty(String property, char value)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(" ").append(property).append("=\"");
        if (value == '&') buf.append("&amp;");
        else if (value == '\"') buf.append("&quot;");
        else
            buf.append(value);
        buf.append("\"");
        return buf.toString();
    }

    /**
     * Numbers need no escaping; property rc with value -5 gives ' rc="-5"'.
     */
    protected static String genProperty(String property, int value)
    {
         StringBuffer buf = new StringBuffer();
         buf.append(" ").append(property).append("=\"").append(value).append("\"");
         return buf.toString();
    }

    /**
     * Writes the literal true or false, unlike the connection-only reply overload, which encodes
     * its flag as 0 or 1.
     */
    protected static String genProperty(String property, boolean value)
    {
        StringBuffer buf = new StringBuffer();
        buf.append(" ").append(property).append("=\"").append(value).append("\"");
        return buf.toString();
    }

    /**
     * Encodes as UTF-8; if that charset were reported unsupported, the error is logged and an
     * empty array is returned instead of an exception propagating.
     */
    protected static byte[] getByteInUTF8(String data)
    {
        byte bData[] = new byte[0];
        try
        {
            bData = data.getBytes("UTF-8");
        }
        catch(UnsupportedEncodingException e)
        {
            SPDUtils.logError(e);
        }
        return bData;
    }

    /**
     * Request that tells the manager to end: a PSMDRequest root holding only an empty EndManager
     * element.
     */
    public static byte[] composeReqExitManager()
    {
        StringBuffer b = new StringBuffer();

        b.append(COM_TOK_XML);
        b.append("<").append("PSMDRequest");
          b.append(genProperty("version", VERSION)).append(">");
        b.append("<").append("EndManager").append("/>");
        b.append("</").append("PSMDRequest").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * Smallest reply, carrying only the return code; rc 0 yields <Reply rc="0"/> inside PSMDReply.
     */
    public static byte[] composePSMDReply(int rc)
    {
        StringBuffer b = new StringBuffer();

        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReply");
          b.append(genProperty("version", VERSION)).append(">");
        b.append("<").append("Reply");
           b.append(genProperty("rc", rc)).append("/>");
        b.append("</").append("PSMDReply").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * The root keeps the constant VERSION while the caller's version goes on the Reply element, so
     * one reply can carry two different version attributes at two levels.
     */
    public static byte[] composePSMDReply(String version, int rc)
    {
        StringBuffer b = new StringBuffer();

        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReply");
          b.append(genProperty("version", VERSION)).append(">");
        b.append("<").append("Reply");
           b.append(genProperty("rc", rc));
           b.append(genProperty("version", version));
        b.append("/>");
        b.append("</").append("PSMDReply").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * A null msg still produces message="" because genProperty writes an empty value for null.
     */
    public static byte[] composePSMDReply(int rc, String msg)
    {
        StringBuffer b = new StringBuffer();

        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReply");
          b.append(genProperty("version", VERSION)).append(">");
          b.append("<").append("Reply");
          b.append(genProperty("rc", rc));
          b.append(genProperty("message", msg)).append("/>");
        b.append("</").append("PSMDReply").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * Ping reply: rc, the given version and a message on one Reply element, written in that order
     * after the constant version on the root.
     */
    public static byte[] composePSMDReplyForPingSMGR(int rc, String psmdVersion, String msg)
    {
       StringBuffer b = new StringBuffer();

       b.append(COM_TOK_XML);
       b.append("<").append("PSMDReply");
       b.append(genProperty("version", VERSION)).append(">");
       b.append("<").append("Reply");
       b.append(genProperty("rc", rc));
       b.append(genProperty("version", psmdVersion));
       b.append(genProperty("message", msg)).append("/>");
       b.append("</").append("PSMDReply").append(">");

       return getByteInUTF8(b.toString());
    }

    /**
     * Reply that names a routine; rid comes after message, and null strings become empty
     * attributes.
     */
    public static byte[] composePSMDReply(int rc, String msg, String routineId)
    {
        StringBuffer b = new StringBuffer();

        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReply");
          b.append(genProperty("version", VERSION)).append(">");
          b.append("<").append("Reply");
          b.append(genProperty("rc", rc));
          b.append(genProperty("message", msg));
          b.append(genProperty("rid", routineId));
           b.append("/>");
        b.append("</").append("PSMDReply").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * PSMDMgrMessage.genReply uses this form when no connection is stored; more is written as true
     * or false.
     */
    public static byte[] composePSMDReply(int rc, boolean more)
    {
        StringBuffer b = new StringBuffer();

        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReply");
           b.append(genProperty("version", VERSION)).append(">");
           b.append("<").append("Reply");
           b.append(genProperty("rc", rc));
           b.append(genProperty("more", more)).append("/>");
        b.append("</").append("PSMDReply").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * Fullest reply. PSMDMgrMessage.genReply chooses it when a connection, a routine and a
     * non-negative stack frame are stored; stackFrame is written as a decimal number.
     */
    public static byte[] composePSMDReply(int rc, String connectionId, String routineId, int frameId, boolean more)
    {
        StringBuffer b = new StringBuffer();

        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReply");
           b.append(genProperty("version", VERSION)).append(">");
           b.append("<").append("Reply");
           b.append(genProperty("rc", rc));
           b.append(genProperty("connectionID", connectionId));
           b.append(genProperty("rid", routineId));
           b.append(genProperty("stackFrame", frameId));
           b.append(genProperty("more", more)).append("/>");
        b.append("</").append("PSMDReply").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * PSMDMgrMessage.genReply chooses this form when a connection ID is stored but the full form
     * does not apply.
     */
    public static byte[] composePSMDReply(int rc, String connectionId, boolean more)
    {
        int imore = more ? 1 : 0; //sent as 0/1 rather than true/false

        StringBuffer b = new StringBuffer();

        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReply");
           b.append(genProperty("version", VERSION)).append(">");
           b.append("<").append("Reply");
           b.append(genProperty("rc", rc));
           b.append(genProperty("connectionID", connectionId));
           b.append(genProperty("more", imore)).append("/>");
        b.append("</").append("PSMDReply").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * Reply that reports a port number next to rc.
     */
    public static byte[] composePSMDReply(int rc, int port)
    {
        StringBuffer b = new StringBuffer();

        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReply");
           b.append(genProperty("version", VERSION)).append(">");
           b.append("<").append("Reply");
           b.append(genProperty("rc", rc));

           b.append(genProperty("port", port)).append("/>");
        b.append("</").append("PSMDReply").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * Whole PSMDCommands document with one ExeMode element; composeExeMode yields the same element
     * bare, for use between composeCmdOpenNode and composeCmdCloseNode.
     */
    public static byte[] composeCmdExeMode(int exeMode)
    {
        StringBuffer b = new StringBuffer();
        b.append(COM_TOK_XML);
        b.append("<").append("PSMDCommands");
          b.append(genProperty("version", VERSION)).append(">");

          b.append("<").append("ExeMode");
         b.append(genProperty("mode", exeMode));
          b.append("/>");

        b.append("</").append("PSMDCommands").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * Whole document; composeOptions produces the same Options element without the prolog or root.
     */
    public static byte[] composeCmdOptions(int sessionTimeout, int maxVarReportSize)
    {
        StringBuffer b = new StringBuffer();
        b.append(COM_TOK_XML);
        b.append("<").append("PSMDCommands");
          b.append(genProperty("version", VERSION)).append(">");

          b.append("<").append("Options");
          b.append(genProperty("sessionTimeout", sessionTimeout));
          b.append(genProperty("maxVarReportSize", maxVarReportSize));
          b.append("/>");

        b.append("</").append("PSMDCommands").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * Fragment only, with no XML declaration and no root, so its bytes belong inside a node opened
     * by composeCmdOpenNode.
     */
    public static byte[] composeOptions(int sessionTimeout, int maxVarReportSize)
    {
        StringBuffer b = new StringBuffer();
        b.append("<").append("Options");
           b.append(genProperty("sessionTimeout", sessionTimeout));
           b.append(genProperty("maxVarReportSize", maxVarReportSize));
           b.append("/>");
        return getByteInUTF8(b.toString());
    }

    /**
     * Whole command document whose ExeMode element also carries a line attribute.
     */
    public static byte[] composeCmdExeMode(int exeMode, int line)
    {
        StringBuffer b = new StringBuffer();
        b.append(COM_TOK_XML);
        b.append("<").append("PSMDCommands");
          b.append(genProperty("version", VERSION)).append(">");

        b.append("<").append("ExeMode");
          b.append(genProperty("mode", exeMode));
          b.append(genProperty("line", line));
           b.append("/>");

        b.append("</").append("PSMDCommands").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * Opens a command document without closing it, so the bytes are not well-formed XML until
     * fragments and composeCmdCloseNode's bytes follow. Each piece is encoded as UTF-8 on its own,
     * so the byte arrays can be joined directly.
     */
    public static byte[] composeCmdOpenNode()
    {
        StringBuffer b = new StringBuffer();
        b.append(COM_TOK_XML);
        b.append("<").append("PSMDCommands");
           b.append(genProperty("version", VERSION)).append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * Closing tag that ends a document started by composeCmdOpenNode.
     */
    public static byte[] composeCmdCloseNode()
    {
        StringBuffer b = new StringBuffer();
        b.append("</").append("PSMDCommands").append(">");
        return getByteInUTF8(b.toString());
    }

    /**
     * Bare fragment meant to sit between the open and close nodes.
     */
    public static byte[] composeRemoveAllBreakPts()
    {
        StringBuffer b = new StringBuffer();
        b.append("<").append("RemoveAllBreakPts");
         b.append("/>");

        return getByteInUTF8(b.toString());
    }

    /**
     * Fragment for one line breakpoint; line and hitCount are written as decimals, and the string
     * attributes are escaped by genProperty.
     */
    public static byte[] composeAddLineBreakPt(String bid, String state, int line, String hitMode, int hitCount)
    {
        StringBuffer b = new StringBuffer();
        b.append("<").append("AddLineBreakPt");
           b.append(genProperty("bid", bid));
           b.append(genProperty("line", line));
           b.append(genProperty("hitMode", hitMode));
           b.append(genProperty("hitCount", hitCount));
        b.append("/>");

        return getByteInUTF8(b.toString());
    }

    /**
     * Fragment for a variable breakpoint; the variable's name goes out under the attribute name,
     * escaped like the other strings.
     */
    public static byte[] composeAddVarBreakPt(String bid, String state, String vid, String vName, String hitMode, int hitCount)
    {
        StringBuffer b = new StringBuffer();
        b.append("<").append("AddVarBreakPt");
           b.append(genProperty("bid", bid));
           b.append(genProperty("vid", vid));
           b.append(genProperty("name", vName));
           b.append(genProperty("hitMode", hitMode));
           b.append(genProperty("hitCount", hitCount));
        b.append("/>");

        return getByteInUTF8(b.toString());
    }

    /**
     * Bare ExeMode element, the fragment form of composeCmdExeMode.
     */
    public static byte[] composeExeMode(int exeMode)
    {
        StringBuffer b = new StringBuffer();
        b.append("<").append("ExeMode");
          b.append(genProperty("mode", exeMode));
          b.append("/>");

        return getByteInUTF8(b.toString());
    }

    /**
     * Whole command document holding only a Shutdown element.
     */
    public static byte[] composeCmdShutdown()
    {
        StringBuffer b = new StringBuffer();

        b.append(COM_TOK_XML);
        b.append("<").append("PSMDCommands");
           b.append(genProperty("version", VERSION)).append(">");
           b.append("<").append("Shutdown").append("/>");
        b.append("</").append("PSMDCommands").append(">");

        return getByteInUTF8(b.toString());
    }

    /**
     * Report that a routine was added. Every string attribute is written, as an empty value when
     * null, except moduleName, which is left out entirely when it is null or empty.
     */
    public static byte[] composeRptAddRoutine(String routineId, String schema, String name, String moduleName, String specificSchema, String specificName, String type, String language, String version, String timestamp)
    {
        StringBuffer b = new StringBuffer();
        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReport");
           b.append(genProperty("version", VERSION)).append(">");

        b.append("<").append("AddRoutine");
           b.append(genProperty("rid", routineId));
           b.append(genProperty("schema", schema));
           b.append(genProperty("name", name));
           if (moduleName != null && moduleName.length() > 0)
               b.append(genProperty("moduleName", moduleName));
           b.append(genProperty("specificSchema", specificSchema));
           b.append(genProperty("specificName", specificName));
           b.append(genProperty("type", type));
           b.append(genProperty("language", language));
           b.append(genProperty("version", version));
           b.append(genProperty("timestamp", timestamp));
           b.append("/>");

        b.append("</").append("PSMDReport").append(">");
        return getByteInUTF8(b.toString());
    }

    /**
     * Builds a CallStack report from stack entries, each one a String of fields split by
     * Delimiter. Entries are written in list order as one Routine element each, and the from
     * attribute is fixed to SMGR.
     */
    public static byte[] composeRptCallStack(String conID, String event, ArrayList<String> array)
    {
        int index = 0;
        ListIterator<String> li;
        StringBuffer b = new StringBuffer();
        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReport");
          b.append(genProperty("version", VERSION)).append(">");

        b.append("<").append("CallStack");
          b.append(genProperty("connectionID", conID));
          b.append(genProperty("from", "SMGR"));
          b.append(genProperty("event", event));
          b.append(">");

        li = array.listIterator();
        while (li.hasNext())
        {
            String tmp = li.next();
            // StringTokenizer skips empty fields, so 'a**b' yields two tokens, not three. Each
            // entry needs at least five non-empty fields, or nextToken throws
            // NoSuchElementException.
            StringTokenizer st = new StringTokenizer(tmp, Delimiter);
            b.append("<").append("Routine");
            b.append(genProperty("rid", st.nextToken()));
            b.append(genProperty("stackFrame", st.nextToken()));
            b.append(genProperty("itimestamp", st.nextToken()));
            b.append(genProperty("line", st.nextToken()));

            // The fifth field is always consumed, even when it is not written, so the port field
            // after it is read only inside the branch below.
            String ip = st.nextToken();
            // JVM debug attributes go only on the last entry of an enter event, and only when the
            // IP field is longer than one character. A last entry 'R1*2*t*15*host*8000' with event
            // enter gives JVMDebugIP="host" and JVMDebugPort="8000"; with the IP field '-',
            // neither attribute is written.
            if (index == (array.size()-1) && event.equals("enter") && ip.length() > 1)
            {
                b.append(genProperty("JVMDebugIP", ip));
                b.append(genProperty("JVMDebugPort", st.nextToken()));
            }
            b.append("/>");
            // index counts entries so the check above can spot the last one.
            index++;
        }
        b.append("</").append("CallStack").append(">");
        b.append("</").append("PSMDReport").append(">");
        return getByteInUTF8(b.toString());
    }

    /**
     * Report holding only a TimedOut element with the connection ID.
     */
    public static byte[] composeRptTimedOut(String conID)
    {
        StringBuffer b = new StringBuffer();
        b.append(COM_TOK_XML);
        b.append("<").append("PSMDReport");
           b.append(genProperty("version", VERSION)).append(">");

        b.append("<").append("TimedOut");
           b.append(genProperty("connectionID", conID));
           b.append("/>");
        b.append("</").append("PSMDReport").append(">");

        return getByteInUTF8(b.toString());
    }
}
