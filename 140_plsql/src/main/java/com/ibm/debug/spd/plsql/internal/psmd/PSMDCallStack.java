/*
 * Holds one call-stack snapshot for a connection and thread: the frames in the order they were
 * added, with the last one as the top, plus the event that produced it and a call type.
 * ReportProcessor builds it by calling setEvent, then addStackFrame for each frame, then
 * setCallType based on the event and on whether the top frames are Java frames. Readers can take
 * all frames, only Java or only non-Java frames, or a reversed copy with the top first.
 */
package com.ibm.debug.spd.plsql.internal.psmd;

import java.util.LinkedList;

/**
 * PSMDCallStack
 * 
 *
 */
public class PSMDCallStack
{
    /**
     * These are the event ids that setEvent derives from the strings below; any other string maps
     * to EVENT_NONE.
     */
    public static int EVENT_NONE = 0;
    public static int EVENT_ENTER = 1;
    public static int EVENT_EXIT = 2;

    public static String EVENT_STRING_NONE = "none";
    public static String EVENT_STRING_ENTER = "enter";
    public static String EVENT_STRING_EXIT = "exit";
    
    /**
     * Call types are named by where the previous and the new top frame run. ReportProcessor picks
     * one on each enter or exit event; otherwise CALL_NONE stays.
     */
    public static int CALL_NONE = 0;
    public static int CALL_NONE_TO_SQL = 1;
    public static int CALL_NONE_TO_JAVA = 2;
    public static int CALL_SQL_TO_SQL = 3;
    public static int CALL_SQL_TO_JAVA = 4;
    public static int CALL_JAVA_TO_SQL = 5;
    public static int CALL_JAVA_TO_JAVA = 6;
    public static int CALL_SQL_TO_NONE = 7;
    public static int CALL_JAVA_TO_NONE = 8;
	private String fConnectionId;
	private String fThreadId;
    private String fEvent;
    private int fEventId;
    private LinkedList<PSMDStackFrame> fStackFrames;
    private int fCallType;
    
    /**
     * Constructor
     */
    public PSMDCallStack()
    {
        fStackFrames = new LinkedList<PSMDStackFrame>();
        fEventId = EVENT_NONE;
        fCallType = CALL_NONE;
    }
    
    public String getEvent()
    {
        return fEvent;
    }
    
    public int getEventId()
    {
        return fEventId;
    }
    
    /**
     * Matching is exact and case-sensitive, so "Enter" gives EVENT_NONE. s must not be null,
     * because equals is called on it.
     */
    public void setEvent(String s)
    {
        fEvent = s;
        if (s.equals(EVENT_STRING_ENTER))
        	fEventId = EVENT_ENTER;
        else if (s.equals(EVENT_STRING_EXIT))
        	fEventId = EVENT_EXIT;
        else
        	fEventId = EVENT_NONE;
    }
    
    public LinkedList<PSMDStackFrame> getStackFrames()
    {
        return fStackFrames;
    }
    
    /**
     * Returns a new list of the frames that are not PSMDJavaStackFrame instances, in stored order;
     * the stored list is left unchanged.
     */
    public LinkedList<PSMDStackFrame> getStackFrame()
    {
        LinkedList<PSMDStackFrame> returnedList = new LinkedList<PSMDStackFrame>();
        PSMDStackFrame frame;
        for (int i = 0; i < fStackFrames.size(); i++) {
        	frame = fStackFrames.get(i);
        	if (!(frame instanceof PSMDJavaStackFrame)) {
        		returnedList.add(frame);
        	}
        }
    	return returnedList;
    }
    
    public LinkedList<PSMDStackFrame> getJavaStackFrame()
    {
        LinkedList<PSMDStackFrame> returnedList = new LinkedList<PSMDStackFrame>();
        PSMDStackFrame frame;
        for (int i = 0; i < fStackFrames.size(); i++) {
        	frame = fStackFrames.get(i);
        	if (frame instanceof PSMDJavaStackFrame) {
        		returnedList.add(frame);
        	}
        }
    	return returnedList;
    }
    
    /**
     * Builds a new list by pushing each frame to the front, so frames [a, b, c] come back as [c,
     * b, a], with the top first.
     */
    public LinkedList<PSMDStackFrame> getStackFramesReverseOrder()
    {
        if (fStackFrames == null)
            return null;
        
        LinkedList<PSMDStackFrame> reverse = new LinkedList<PSMDStackFrame>();
        for (int i = 0; i < fStackFrames.size(); i++)
            reverse.addFirst(fStackFrames.get(i));
            
        return reverse;
    }
    
    public void addStackFrame(PSMDStackFrame f)
    {
        fStackFrames.add(f);
    }
    
    /**
     * Returns null for an index at or past the end. The index must not be negative, because it
     * goes straight to LinkedList.get.
     */
    public PSMDStackFrame getStackFrame(int i)
    {
        if (i < fStackFrames.size())
            return fStackFrames.get(i);
        else
            return null;
    }
    
    /**
     * The top is the last frame added; the result is null when the stack is empty.
     */
    public PSMDStackFrame getTopStackFrame()
    {
        if (fStackFrames.size() > 0)
            return fStackFrames.get(fStackFrames.size() - 1);
        else
            return null;
    }
    /**
     * @return Returns the threadid
     */
	public String getThreadId() {
		return fThreadId;
	}
    /**
     * @param threadid The threadid to set.
     */
	public void setThreadId(String threadid) {
		this.fThreadId = threadid;
	}
    /**
     * @return Returns the connectionid
     */
	public String getConnectionId() {
		return fConnectionId;
	}
    /**
     * @param connectionId The connectionid to set.
     */
	public void setConnectionId(String connectionId) {
		this.fConnectionId = connectionId;
	}
    /**
     * @return Returns the fCallType.
     */
    public int getCallType()
    {
        return fCallType;
    }
    
    /**
     * @param callType The fCallType to set.
     */
    public void setCallType(int callType)
    {
        fCallType = callType;
    }

    public int getStackFrameCount()
    {
    	if (fStackFrames != null)
    		return fStackFrames.size();
    	else
    		return 0;
    }
    
}
