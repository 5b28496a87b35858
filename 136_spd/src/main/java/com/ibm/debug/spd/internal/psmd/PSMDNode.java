/*
 * Stores one node of a tree built from PSMD messages: a name, a table of string attributes, and an
 * ordered list of child nodes. Children are appended with addNewNode and walked through one shared
 * cursor, so only one walk per node can be in progress at a time. The typed getters look up
 * attributes by the key strings in PSMDTokens. Numeric getters go through getIntProperty and
 * return 0 when a value is missing or not numeric, while string getters return null when it is
 * missing. getModuleName and getScope fall back to pieces of the dot-separated vid attribute when
 * their own key is absent.
 */
package com.ibm.debug.spd.internal.psmd;

import java.util.Hashtable;
import java.util.Vector;

public class PSMDNode {

  protected String mName;
  /**
   * Hashtable rejects null keys and values, so addProperty throws NullPointerException if the name
   * or the value is null.
   */
  protected Hashtable<String, String> mProperties;
  protected Vector<PSMDNode> mChilds;
  /**
   * Cursor into mChilds that getFirstNode, hasNextNode and getNextNode share. It starts at 0, so
   * calling getNextNode before getFirstNode returns the second child first.
   */
  protected int mChildIndex;

  public PSMDNode(String name) {
    mName = name;
    mProperties = new Hashtable<String, String>();
    mChilds = new Vector<PSMDNode>();
    mChildIndex = 0;
  }

  public String getNodeName() {
    return mName;
  }

  public String toString() {
    return mName;
  }

  /**
   * With no children this returns null and leaves the cursor where it was.
   */
  public PSMDNode getFirstNode() {
    if (mChilds.size() > 0) {
      mChildIndex = 0;
      return mChilds.get(mChildIndex);
    }
    return null;
  }

  /**
   * Example with three children: at cursor 1 the test 1 < 2 is true, and at cursor 2 it is false.
   * With no children the bound is -1, so the result is false.
   */
  public Boolean hasNextNode() {
    if (mChildIndex < (mChilds.size() - 1)) {
      return true;
    }
    return false;
  }

  /**
   * Once the last child has been returned, every further call returns null and the cursor stays on
   * the last index.
   */
  public PSMDNode getNextNode() {
    if (mChildIndex < (mChilds.size() - 1)) {
      mChildIndex++;
      return mChilds.get(mChildIndex);
    }
    return null;
  }

  /**
   * Reads the list directly and never moves the cursor.
   */
  public PSMDNode getLastNode() {
    int i = mChilds.size() - 1;
    if (i >= 0) {
      return mChilds.get(i);
    }
    return null;
  }

  public void addProperty(String name, String value) {
    mProperties.put(name, value);
  }

  public void addNewNode(PSMDNode childNode) {
    mChilds.add(childNode);
  }

  /**
   * A missing key passes null to Integer.parseInt, which throws NumberFormatException, so the
   * result is 0. Callers therefore cannot tell an absent value from a real 0.
   */
  protected int getIntProperty(String token) {
    int value = 0;
    try {
      value = Integer.parseInt(mProperties.get(token));
    } catch (NumberFormatException e) {
    }

    return value;
  }

  protected String getStrProperty(String token) {
    return mProperties.get(token);
  }

  public String getClientId() {
    return getStrProperty(PSMDTokens.CLIENTID);
  }

  public String getConnectionId() {
    return getStrProperty(PSMDTokens.CONNECTIONID);
  }

  public String getRoutineId() {
    return getStrProperty(PSMDTokens.RID);
  }

  public String getRoutineSchema() {
    return getStrProperty(PSMDTokens.SCHEMA);
  }

  /**
   * An explicit moduleName attribute wins. Otherwise the second dot-separated piece of vid is
   * used, but only when vid has at least three pieces: "S.M.V" gives "M", and "S.V" gives null.
   */
  public String getModuleName() {
    String modulename = null;

    modulename = getStrProperty(PSMDTokens.MODULENAME);
    if (modulename != null) {
      return modulename;
    } else {
      String vid = getStrProperty(PSMDTokens.VID);

      if (vid == null) {
        return null;
      }

      // split takes a regex, so the dot must be escaped. Trailing empty pieces are dropped, so
      // "S.M." yields two pieces and the method returns null.
      String[] vids = vid.split("\\.");
      if (vids.length > 2) {
        modulename = vids[1];
        return modulename;
      } else {
        return null;
      }
    }
  }

  public String getSpecificSchema() {
    return getStrProperty(PSMDTokens.SPECIFICSCHEMA);
  }

  public String getSpecificName() {
    return getStrProperty(PSMDTokens.SPECIFICNAME);
  }

  public String getMessage() {
    return getStrProperty(PSMDTokens.MESSAGE);
  }

  public int getType() {
    return getIntProperty(PSMDTokens.TYPE);
  }

  public int getRoutineLanguage() {
    return getIntProperty(PSMDTokens.LANGUAGE);
  }

  public int getTimeout() {
    return getIntProperty(PSMDTokens.TIMEOUT);
  }

  public int getRc() {
    return getIntProperty(PSMDTokens.RC);
  }

  public int getMore() {
    return getIntProperty(PSMDTokens.MORE);
  }

  public int getMode() {
    return getIntProperty(PSMDTokens.MODE);
  }

  public int getLine() {
    return getIntProperty(PSMDTokens.LINE);
  }

  public String getStatement() {
    return getStrProperty(PSMDTokens.STATEMENT);
  }

  public String getBId() {
    return getStrProperty(PSMDTokens.BID);
  }

  public String getVId() {
    return getStrProperty(PSMDTokens.VID);
  }

  public String getState() {
    return getStrProperty(PSMDTokens.STATE);
  }

  /**
   * Each ".." becomes "." in one left-to-right pass. For example, "a..b" gives "a.b", and "a...b"
   * gives "a..b".
   */
  public String getName() {
    //client side will process the .. with simple .;
    String orgName = getStrProperty(PSMDTokens.NAME);
    String newName;

    if (orgName != null && orgName.contains("..")) {
      newName = orgName.replace("..", ".");
    } else {
      newName = orgName;
    }
    return newName;
  }

  public String getHitMode() {
    return getStrProperty(PSMDTokens.HITMODE);
  }

  public int getHitCount() {
    return getIntProperty(PSMDTokens.HITCOUNT);
  }

  public String getReasonCode() {
    return getStrProperty(PSMDTokens.REASONCODE);
  }

  public String getVersion() {
    return getStrProperty(PSMDTokens.VERSION);
  }

  public String getTimestamp() {
    return getStrProperty("itimestamp");
  }

  public String getThreadId() {
    return getStrProperty(PSMDTokens.THREADID);
  }

  public String getEvent() {
    return getStrProperty(PSMDTokens.EVENT);
  }

  public String getStackFrame() {
    return getStrProperty(PSMDTokens.STACKFRAME);
  }

  public String getJVMDebugIP() {
    return getStrProperty(PSMDTokens.JVMDEBUGIP);
  }

  public String getJVMDebugPort() {
    return getStrProperty(PSMDTokens.JVMDEBUGPORT);
  }

  /**
   * An explicit scope attribute wins. Otherwise the text before the first dot of vid is used:
   * "S.M.V" gives "S", while a vid with no dot, or one that starts with a dot, gives null.
   */
  public String getScope() {
    String scope = getStrProperty(PSMDTokens.SCOPE);

    if (scope != null) {
      return scope;
    } else {
      String vid = getStrProperty(PSMDTokens.VID);
      if (vid == null) {
        return null;
      }

      int dotIndex = vid.indexOf(".");
      if (dotIndex > 0) {
        scope = vid.substring(0, dotIndex);
        return scope;
      } else {
        return null;
      }
    }
  }

  public String getValue() {
    return getStrProperty(PSMDTokens.VALUE);
  }

  public String getException() {
    return getStrProperty(PSMDTokens.EXCEPTION);
  }

  public int getUpdatable() {
    return getIntProperty(PSMDTokens.UPDATEABLE);
  }

  public int getSize() {
    return getIntProperty(PSMDTokens.SIZE);
  }

  public int getDSize() {
    return getIntProperty(PSMDTokens.DSIZE);
  }

  public String getScale() {
    return getStrProperty(PSMDTokens.SCALE);
  }

  public int getIsNull() {
    return getIntProperty(PSMDTokens.NULL);
  }

  public int getOffset() {
    return getIntProperty(PSMDTokens.OFFSET);
  }

  public int getBoffset() {
    return getIntProperty(PSMDTokens.BOFFSET);
  }

  public int getBsize() {
    return getIntProperty(PSMDTokens.BSIZE);
  }

  public int getVisible() {
    return getIntProperty(PSMDTokens.VISIBLE);
  }

  public int getSessionTimeout() {
    return getIntProperty(PSMDTokens.SESSIONTIMEOUT);
  }

  public int getMaxVarReportSize() {
    return getIntProperty(PSMDTokens.MAXVARREPORTSIZE);
  }

  public String getPlatform() {
    return getStrProperty(PSMDTokens.PLATFORM);
  }

  public String getLevel() {
    return getStrProperty(PSMDTokens.LEVEL);
  }

  public String getBuild() {
    return getStrProperty(PSMDTokens.BUILD);
  }
  
  public int getRow() {
    return getIntProperty(PSMDTokens.ROW);
  }
  
  public int getField() {
    return getIntProperty(PSMDTokens.FIELD);
  }
  
  public String getEName() {
    return getStrProperty(PSMDTokens.ENAME);
  }
  
  public int getEType() {
    return getIntProperty(PSMDTokens.ETYPE);
  }
  
  public int getESize() {
    return getIntProperty(PSMDTokens.ESIZE);
  }
  
  public int getEScale() {
    return getIntProperty(PSMDTokens.ESCALE);
  }
  
  public int getEUpdatable() {
    return getIntProperty(PSMDTokens.EUPDATABLE);
  }
  
  /**
   * Reads the same "stackFrame" key as getStackFrame, but parses it as an int, so a missing or
   * non-numeric value gives 0 instead of null.
   */
  public int getStackFrameInt() {
    return getIntProperty("stackFrame");
  }
  
  /**
   * The literal keys used here and in getIndex and getNameext have the same values as
   * PSMDTokens.SUBROUTINE, INDEX and NAMEEXT.
   */
  public String getSubRoutine() {
    return getStrProperty("subroutine");
  }

  public String getIndex() {
    return getStrProperty("index");
  }
  
  public String getNameext() {
    return getStrProperty("nameext");
  }
  
}
