/*
 * Builds the UTF-8 XML byte messages sent to or answered to the session manager: SMGRReply
 * replies, a PSMDRequest exit request, SMGRCommands commands and SMGRReport reports. Every method
 * is static and keeps no state. Each one fills a fresh StringBuffer, adds attributes through the
 * genProperty overloads, and encodes the text with getByteInUTF8. Most methods return a complete
 * document with the XML declaration and a root element that carries the protocol version.
 * composeOptions, composeRemoveAllBreakPts, composeAddLineBreakPt, composeAddVarBreakPt and
 * composeExeMode return bare elements. These form a well-formed document only when sent between
 * the output of composeCmdOpenNode and composeCmdCloseNode, in that order.
 */
package com.ibm.debug.spd.plsql.internal.smgr;

import com.ibm.debug.spd.plsql.internal.core.SPDUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.StringTokenizer;

/**
 * Has no fields other than constants, so calls from any thread share nothing but the static
 * strings.
 */
public class PSMDMgrComposer
{
  /**
   * Starts every full document, and its declared UTF-8 encoding matches the charset getByteInUTF8
   * uses, so the declaration and the bytes must change together.
   */
  protected static final String  COM_TOK_XML    = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  /**
   * Written as the version attribute of each root element; composeRptAddRoutine also writes a
   * routine-level version attribute from its own parameter, which is a different value.
   */
  protected static final String  VERSION        = "3.1";
  
  protected static final int PD_RLANG_SQL = 0;                         // PL/SQL language
  protected static final int PD_RLANG_JAVA = 1;

  // *********************************************************************************
  // *
  // *                  Internal - Generate SMGR messages
  // *
  // *********************************************************************************

  // ---------------------------------------------------------------------------------
  // Generate an XML string 
  // ---------------------------------------------------------------------------------  
  
  /** 
   * Use for message composing.
   */ 
  protected static String genProperty( String property, String value )
  {
    // Returns one attribute with a leading space, so results can be chained straight after an
    // element name. For example ("name", "a\"b&c") gives  name="a&quot;b&amp;c". Only & and " are
    // replaced, and a null value yields an empty attribute, name="".
    StringBuffer buf = new StringBuffer();
    buf.append(" ").append(property).append("=\"");  // start of attribute value
    char c;
    if (value != null) {
	    for (int i=0; i< value.length(); ++i) {
	    	c = value.charAt(i);
	    	if (c == '&') {
	    		buf.append("&amp;");
	    	} else if (c == '\"') {
	    		buf.append("&quot;");
	    	} else {
	    		buf.append(c);
	    	}
	    } 
    }
    buf.append("\""); // end of value
    return buf.toString();
  }
  
  /**
   * Applies the same two escapes as the String overload to a single character, so ("sep", '&')
   * gives  sep="&amp;" and any other character is written as is.
   */
  protected static String genProperty( String property, char value )
  {
    StringBuffer buf = new StringBuffer();
    buf.append(" ").append(property).append("=\"");  // start of attribute value
    if (value == '&') {
 		buf.append("&amp;");
 	} else if (value == '\"') {
 		buf.append("&quot;");
 	} else {
 		buf.append(value);
 	}
    buf.append("\""); // end of value
    return buf.toString();
  }  

  // ---------------------------------------------------------------------------------
  // Generate an XML string 
  // ---------------------------------------------------------------------------------
  protected static String genProperty( String property, int value )
  {
    // Needs no escaping because an int prints only digits and a minus sign; ("rc", -100) gives
    // rc="-100".
    StringBuffer buf = new StringBuffer();
    buf.append(" ").append(property).append("=\"")
       .append(value).append("\"");
    return buf.toString();
  }
  
  // ---------------------------------------------------------------------------------
  // Generate an XML string 
  // ---------------------------------------------------------------------------------
  protected static String genProperty( String property, boolean value )
  {
    // Writes the Java literal text, so ("more", true) gives  more="true", unlike
    // composePSMDReply(int, String, boolean), which sends 1 or 0.
    StringBuffer buf = new StringBuffer();
    buf.append(" ").append(property).append("=\"")
       .append(value).append("\"");
    return buf.toString();
  }  
  
  
  /**
   * Returns an empty array rather than null if the charset is rejected, so callers always get a
   * usable array; a null argument throws NullPointerException from getBytes.
   */
  protected static byte[] getByteInUTF8(String data)
  {
	  byte[] bData = new byte[0];
	  try {
		// UTF-8 is a charset every Java platform must support, so the catch below is not expected
		// to run.
		bData = data.getBytes("UTF-8");
	  }
	  catch (UnsupportedEncodingException e) {
		  SPDUtils.logError(e);
	  }
	  return bData;
  }
  
  // *********************************************************************************
  // *
  // * 	Compose Commands
  // *
  // *********************************************************************************

  // ---------------------------------------------------------------------------------
  // Compose request to end the manager
  // ---------------------------------------------------------------------------------
  public static byte[] composeReqExitManager()
  {
    // The only message that uses the PSMDRequest root; the result is the declaration followed by
    // <PSMDRequest version="3.1"><EndManager/></PSMDRequest>.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("PSMDRequest")
       .append(genProperty("version", VERSION)).append(">");
       
    b.append("<").append("EndManager")
       .append("/>");
       
    b.append("</").append("PSMDRequest").append(">");

    return getByteInUTF8(b.toString());
  
  }
  
  // ---------------------------------------------------------------------------------
  // Compose reply
  // ---------------------------------------------------------------------------------  
  public static byte[] composePSMDReply(int rc)
  {    
    // Carries only the return code; rc 0 gives <Reply rc="0"/> inside an SMGRReply root.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRReply")
       .append(genProperty("version", VERSION)).append(">");
    
    b.append("<").append("Reply")
           .append(genProperty("rc", rc))
       .append("/>");
    
    b.append("</").append("SMGRReply").append(">");

    return getByteInUTF8(b.toString());
  }

  // ---------------------------------------------------------------------------------
  // Compose reply
  // ---------------------------------------------------------------------------------  
  public static byte[] composePSMDReply(int rc, String msg)
  {    
    // A null msg still produces the attribute, as message="", because genProperty writes empty
    // values.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRReply")
       .append(genProperty("version", VERSION)).append(">");
  
    b.append("<").append("Reply")
           .append(genProperty("rc", rc))
           .append(genProperty("message", msg))
       .append("/>");
    
    b.append("</").append("SMGRReply").append(">");

    return getByteInUTF8(b.toString());
  }

  // ---------------------------------------------------------------------------------
  // Compose reply
  // ---------------------------------------------------------------------------------  
  public static byte[] composePSMDReply(int rc, String msg, String routineId)
  {    
    // Adds the routine id after the message; nulls in either string become empty attributes, not
    // missing ones.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRReply")
       .append(genProperty("version", VERSION)).append(">");
  
    b.append("<").append("Reply")
           .append(genProperty("rc", rc))
           .append(genProperty("message", msg))
           .append(genProperty("rid", routineId))
       .append("/>");
    
    b.append("</").append("SMGRReply").append(">");

    return getByteInUTF8(b.toString());
  }
  
  /**
   * Compose reply
   */
  public static byte[] composePSMDReply(int rc, boolean more)
  {    
    // Signals whether more messages follow, written as true or false text.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRReply")
       .append(genProperty("version", VERSION)).append(">");
  
    b.append("<").append("Reply")
           .append(genProperty("rc", rc))
           .append(genProperty("more", more))
       .append("/>");
    
    b.append("</").append("SMGRReply").append(">");

    return getByteInUTF8(b.toString());
  }
  
  /**
   * Compose reply
   */
  public static byte[] composePSMDReply(int rc, String connectionId, String routineId, int frameId, boolean more)
  {    
    // PSMDMgrMessage.genReply picks this overload when connection id, routine id and a
    // non-negative stack frame are all set, so the attributes appear in the order rc,
    // connectionID, rid, stackFrame, more.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRReply")
       .append(genProperty("version", VERSION)).append(">");
  
    b.append("<").append("Reply")
           .append(genProperty("rc", rc))
           .append(genProperty("connectionID", connectionId))
           .append(genProperty("rid", routineId))
           .append(genProperty("stackFrame", frameId))
           .append(genProperty("more", more))
       .append("/>");
    
    b.append("</").append("SMGRReply").append(">");

    return getByteInUTF8(b.toString());
  }  

  /**
   * Compose reply
   */
  public static byte[] composePSMDReply(int rc, String connectionId, boolean more)
  {   
	// Encodes more as 1 or 0 here, so the receiver gets a different format for the same attribute
	// depending on which overload genReply chooses.
	int imore = (more) ? 1 : 0;
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRReply")
       .append(genProperty("version", VERSION)).append(">");
  
    b.append("<").append("Reply")
           .append(genProperty("rc", rc))
           .append(genProperty("connectionID", connectionId))
           .append(genProperty("more", imore))
       .append("/>");
    
    b.append("</").append("SMGRReply").append(">");

    return getByteInUTF8(b.toString());
  }
  

  /**
   * Compose reply
   */
  public static byte[] composePSMDReply(int rc, int port)
  {    
    // Reports a port number next to the return code, both as plain integers.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRReply")
       .append(genProperty("version", VERSION)).append(">");
  
    b.append("<").append("Reply")
           .append(genProperty("rc", rc))
           .append(genProperty("port", port))
       .append("/>");
    
    b.append("</").append("SMGRReply").append(">");

    return getByteInUTF8(b.toString());
  }
  
  // ---------------------------------------------------------------------------------
  // Compose command
  // ---------------------------------------------------------------------------------  
  public static byte[] composeCmdExeMode(int exeMode)
  {
  
    // Complete SMGRCommands document holding one ExeMode element; composeExeMode writes the same
    // element without the declaration or root.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRCommands")
       .append(genProperty("version", VERSION)).append(">");
       
    b.append("<").append("ExeMode")
           .append(genProperty("mode", exeMode))
               .append("/>");
    b.append("</").append("SMGRCommands").append(">");
    
    return getByteInUTF8(b.toString());
  }

  // ---------------------------------------------------------------------------------
  // Compose command Options
  // ---------------------------------------------------------------------------------  
  public static byte[] composeCmdOptions(int sessionTimeout, int maxVarReportSize)
  {
    // Complete document; composeOptions below writes the identical Options element as a bare
    // element for embedding between the open and close node outputs.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRCommands")
       .append(genProperty("version", VERSION)).append(">");
       
    b.append("<").append("Options")
           .append(genProperty("sessionTimeout", sessionTimeout))
           .append(genProperty("maxVarReportSize", maxVarReportSize))
                   .append("/>");
    b.append("</").append("SMGRCommands").append(">");
    
    return getByteInUTF8(b.toString());
  }
  
  public static byte[] composeOptions(int sessionTimeout, int maxVarReportSize)
  {
    // No declaration or root element, so these bytes are valid only inside an SMGRCommands
    // document opened by composeCmdOpenNode.
    StringBuffer b = new StringBuffer();
    b.append("<").append("Options")
           .append(genProperty("sessionTimeout", sessionTimeout))
           .append(genProperty("maxVarReportSize", maxVarReportSize))
                   .append("/>");
    return getByteInUTF8(b.toString());
  }
  
  // ---------------------------------------------------------------------------------
  // Compose command
  // ---------------------------------------------------------------------------------  
  public static byte[] composeCmdExeMode(int exeMode, int line)
  {
  
    // Same as the one-argument form but adds a line attribute after the mode.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRCommands")
       .append(genProperty("version", VERSION)).append(">");
       
    b.append("<").append("ExeMode")
           .append(genProperty("mode", exeMode))
           .append(genProperty("line", line))
               .append("/>");
    b.append("</").append("SMGRCommands").append(">");
  
    return getByteInUTF8(b.toString());
  }
  
  // ---------------------------------------------------------------------------------
  // The command contains several SMGR commands
  // ---------------------------------------------------------------------------------  
  public static byte[] composeCmdOpenNode()
  {
  
    // Emits only the declaration and the opening SMGRCommands tag, so the result is not
    // well-formed alone and must be followed by bare command elements and then
    // composeCmdCloseNode.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRCommands")
       .append(genProperty("version", VERSION)).append(">");
  
    return getByteInUTF8(b.toString());   
  }
  
  public static byte[] composeCmdCloseNode()
  {
    StringBuffer b = new StringBuffer();
    // Closing tag that ends the document begun by composeCmdOpenNode; it has no declaration, so it
    // must be sent last.
    b.append("</").append("SMGRCommands").append(">");

    return getByteInUTF8(b.toString());
  }
  
  public static byte[] composeRemoveAllBreakPts()
  {
    StringBuffer b = new StringBuffer();
    // A bare element with no attributes, giving <RemoveAllBreakPts/>.
    b.append("<").append("RemoveAllBreakPts");  

    b.append("/>");
    return getByteInUTF8(b.toString());
  }
  
  public static byte[] composeAddLineBreakPt(String bid, String state, int line, String hitMode, int hitCount)
  {
    StringBuffer b = new StringBuffer();
    // Writes bid, line, hitMode and hitCount in that order; a null bid or hitMode becomes an empty
    // attribute.
    b.append("<").append("AddLineBreakPt")
           .append(genProperty("bid", bid))
           .append(genProperty("line", line))
           .append(genProperty("hitMode", hitMode))
           .append(genProperty("hitCount", hitCount));
           

    b.append("/>");

    return getByteInUTF8(b.toString());
  }
  
  public static byte[] composeAddVarBreakPt(String bid, String state, String vid, String vName, String hitMode, int hitCount)
  {
    StringBuffer b = new StringBuffer();
    // Bare element naming the watched variable by both vid and name, followed by hit mode and
    // count.
    b.append("<").append("AddVarBreakPt")
           .append(genProperty("bid", bid))
           .append(genProperty("vid", vid))
           .append(genProperty("name", vName))
           .append(genProperty("hitMode", hitMode))
           .append(genProperty("hitCount", hitCount));

    b.append("/>");

    return getByteInUTF8(b.toString());
  }
  
  public static byte[] composeExeMode(int exeMode)
  {
  
    // Bare element for embedding; composeCmdExeMode gives the full-document form of the same
    // element.
    StringBuffer b = new StringBuffer();      

    b.append("<").append("ExeMode")
           .append(genProperty("mode", exeMode))
           .append("/>");
    
    return getByteInUTF8(b.toString());
  }
  
  
  public static byte[] composeCmdShutdown()
  {
    StringBuffer b = new StringBuffer();      

    // Complete SMGRCommands document holding a single empty Shutdown element.
    b.append(COM_TOK_XML)
       .append("<").append("SMGRCommands")
       .append(genProperty("version", VERSION)).append(">");
       
  b.append("<").append("Shutdown")
       .append("/>");
       
  b.append("</").append("SMGRCommands").append(">");
  
  return getByteInUTF8(b.toString());
  }
  
  
  // ---------------------------------------------------------------------------------
  // Compose report
  // ---------------------------------------------------------------------------------
  public static byte[]  composeRptAddRoutine(  String routineId,
		  									   String schema,
		  									   String name,
		  									   String moduleName,
		  									   String specificSchema,
		  									   String specificName,
		  									   String type,
		  									   String language,
		  									   String version,
		  									   String timestamp)
  {
    // Complete SMGRReport document holding one AddRoutine element built from the routine fields.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRReport")
       .append(genProperty("version", VERSION)).append(">");

    // Generate add routine
    b.append("<").append("AddRoutine")
           .append(genProperty("rid", routineId))
           .append(genProperty("schema", schema))
           .append(genProperty("name", name));
    // moduleName is left out entirely when null or empty, unlike the other fields, which appear as
    // empty attributes when null.
    if (moduleName!= null && moduleName.length() > 0){
        b.append(genProperty("moduleName", moduleName));
    }
    b.append(genProperty("specificSchema", specificSchema))
     .append(genProperty("specificName", specificName))
     .append(genProperty("type", type))
     .append(genProperty("language", language))
     .append(genProperty("version", version))
     .append(genProperty("timestamp", timestamp));

    b.append("/>");

    b.append("</").append("SMGRReport").append(">");

    return getByteInUTF8(b.toString());
  }

  // ---------------------------------------------------------------------------------
  // Compose report
  // ---------------------------------------------------------------------------------
  public static byte[]  composeRptCallStack(   String conID,
                                               String event,
                                               ArrayList<String> array )
  {
    // Complete SMGRReport document whose CallStack element holds one Routine child per list entry,
    // in list order.
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRReport")
       .append(genProperty("version", VERSION)).append(">");

    // Generate callstack report
    b.append("<").append("CallStack")
           .append(genProperty("connectionID", conID))
           .append(genProperty("event", event)).append(">");
    String tmp;
    int index = 0;
    // Each entry is a whitespace-separated string read as rid, stackFrame, line, address and an
    // optional port, so "R1 2 40 x" gives rid="R1" stackFrame="2" line="40"; fewer than four
    // tokens makes nextToken throw NoSuchElementException.
    ListIterator<String> li = array.listIterator();
    while(li.hasNext()) {
      tmp = li.next();

      StringTokenizer st = new StringTokenizer(tmp);
      b.append("<").append("Routine")
           .append(genProperty("rid", st.nextToken()))
           .append(genProperty("stackFrame", st.nextToken()))
           .append(genProperty("line", st.nextToken()));
      // The fourth token is read for every frame even when it is not written, so it must be
      // present in each entry.
      String ip = st.nextToken();
      // The JVM debug address is reported only for the last frame on "enter"
      if(index == array.size() - 1 && event.equals("enter") && ip.length() > 1) {
        // Once the last-frame enter test passes, a fifth token must follow for the port, or
        // nextToken throws.
        b.append(genProperty("JVMDebugIP", ip))
          .append(genProperty("JVMDebugPort", st.nextToken()));
      }
      b.append("/>");
      // Counts frames so the address test above can recognise the last entry by comparing with
      // array.size() - 1.
      ++index;
    }

    // Written after the loop, so an empty list still yields an open and close CallStack pair with
    // no Routine children.
    b.append("</").append("CallStack").append(">");

    b.append("</").append("SMGRReport").append(">");

    return getByteInUTF8(b.toString());
  }

  // ---------------------------------------------------------------------------------
  // Compose report
  // ---------------------------------------------------------------------------------
  public static byte[]  composeRptTimedOut(String conID)
  {
    // Complete SMGRReport document with a single TimedOut element naming the connection; a null id
    // gives connectionID="".
    StringBuffer b = new StringBuffer();
    b.append(COM_TOK_XML)
       .append("<").append("SMGRReport")
       .append(genProperty("version", VERSION)).append(">");

    // Generate timedout report
    b.append("<").append("TimedOut")
           .append(genProperty("connectionID", conID))
       .append("/>");

    b.append("</").append("SMGRReport").append(">");

    return getByteInUTF8(b.toString());
  }
}
