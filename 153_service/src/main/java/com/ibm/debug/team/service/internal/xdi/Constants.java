/*
 * Defines the integer codes of a debug wire protocol for transformations, grouped as events,
 * signals, packet request types, message types, an error code and miscellaneous values, plus some
 * URI and class name strings. toDbgString turns any of the integer codes into its name for log
 * output, and DebugPacket uses it for both the message type and the request id of a packet, so all
 * codes share one lookup.
 */
package com.ibm.debug.team.service.internal.xdi;

public class Constants {

    // Event request codes

    static public final int NEW_TRANSFORMATION_EVENT = 0;
    static public final int ENDED_TRANSFORMATION_EVENT = 1;
    static public final int BREAKPOINT_EVENT = 2;
    static public final int STEPEND_EVENT = 3;
    static public final int USER_SUSPEND_EVENT = 4;
    static public final int ENTRY_EVENT = 5;
    static public final int EXIT_EVENT = 6;
    static public final int JAVA_EXTENSION_CALL_EVENT = 7;
    static public final int RETURN_FROM_EXTENSION_EVENT = 8;

    // Signal request codes

    static public final int IS_SUSPENDED_ALL = 11;
    /**
     * Signal codes start at 11, so 9 and 10 are not defined here; toDbgString reports either as an
     * error.
     */
    static public final int RESUME_ALL = 12;
    static public final int DISCONNECT_ALL = 13;
    static public final int CREATE_LINE_BREAKPOINT = 14;
    static public final int DELETE_BREAKPOINT = 15;
    static public final int ENABLE_BREAKPOINT = 16;
    static public final int SET_FILTER_OUT_DEFAULT_RULE_STACKFRAMES = 17;
    static public final int SET_ENTRY_EXIT_MODE = 18;
    static public final int TERMINATE = 19;
    static public final int TERMINATE_DISCONNECT = 20;
    static public final int FETCH_GENERATED_STRING = 21;
    static public final int SET_NODE_STEPPING = 22;

    // Packet request types

    static public final int GET_STACKFRAMES = 52;
    static public final int RESUME = 53;
    static public final int SUSPEND = 54;
    static public final int DISCONNECT = 58;
    static public final int EVALUATE_EXPRESSION = 59;
    static public final int FETCH_CHILDREN = 60;
    static public final int FETCH_JAVA_THREAD_NAME = 61;
    static public final int FETCH_JAVA_THREADGROUP_NAME = 62;
    static public final int FETCH_SUSPEND_STATE = 63;
    static public final int STEP_PENDING = 64;
    static public final int CLEAR_STEP_PENDING = 65;
    static public final int FETCH_MAIN_STYLESHEET_URI_NAME = 66;
    static public final int ID_GET_PROCESSOR_NAME = 67;
    static public final int ID_GET_IS_IN_EXTENSION_ELEM = 68;
    static public final int ID_EXTENSION_ELEM_MODE = 69;
    static public final int SETUP_IS_COMPLETE = 70;

    // Other request codes

    static public final int SEND_EVENTS = 51;

    // Message types

    static public final int MSGTYPE_REQUEST = 100;
    static public final int MSGTYPE_REPLY = 101;
    /**
     * Negative codes still fit the 16-bit DebugPacket header fields: -102 is written as bytes 0xFF
     * 0x9A and sign-extends back to -102 on read.
     */
    static public final int MSGTYPE_REPLY_ERROR = -102;
    static public final int UNDEFINED = -103;

    // Error code

    static public final int NOT_SUSPENDED_ERROR = -2;

    // Miscellaneous codes

    static public final int ALL_TRANSFORMS = -1;
    static public final String DEFAULT_RULE_URI = "http://built-in.template.rules/default.xsl";

    // Used to determine if class name is a redirect extension
    static public final String BASE_REDIRECT_EXTENSION_CLASS = "org.apache.xalan.lib.Redirect";
    static public final String DEBUG_REDIRECT_EXTENSIONS_CLASS = "com.ibm.debug.transform.impl.DebugRedirect";
    /**
     * This is the four-letter text "null", not a null reference, so it must be compared with
     * equals.
     */
    static public final String DOCUMENT_NULL_URI = "null";

    // Document ID for an unspecified URI [ SEE: DebugRedirect ]
    static public final int DOCUMENT_ID_UNDEFINED = -1;
    
    // Make sure there isn't an instance created.

    private Constants() {
    }

    /**
     * Returns the constant's name for any code listed in the switch, or an error text for any
     * other value. Each case label must be a distinct compile-time value, so two constants sharing
     * a value cannot both have a case.
     */
    static public String toDbgString(int cons) {
	String s = null;
	switch(cons) {
	    case NEW_TRANSFORMATION_EVENT:
		s = "NEW_TRANSFORMATION_EVENT";
		break;
	    case ENDED_TRANSFORMATION_EVENT:
		s = "ENDED_TRANSFORMATION_EVENT";
		break;
	    case BREAKPOINT_EVENT:
		s = "BREAKPOINT_EVENT";
		break;
	    case STEPEND_EVENT:
		s = "STEPEND_EVENT";
		break;
	    case USER_SUSPEND_EVENT:
		s = "USER_SUSPEND_EVENT";
		break;
	    case ENTRY_EVENT:
		s = "ENTRY_EVENT";
		break;
	    case EXIT_EVENT:
		s = "EXIT_EVENT";
		break;
	    case JAVA_EXTENSION_CALL_EVENT:
		s = "JAVA_EXTENSION_CALL_EVENT";
		break;
	    case RETURN_FROM_EXTENSION_EVENT:
		s = "RETURN_FROM_EXTENSION_EVENT";
		break;
	    case IS_SUSPENDED_ALL:
		s = "IS_SUSPENDED_ALL";
		break;
	    case RESUME_ALL:
		s = "RESUME_ALL";
		break;
	    case DISCONNECT_ALL:
		s = "DISCONNECT_ALL";
		break;
	    case CREATE_LINE_BREAKPOINT:
		s = "CREATE_LINE_BREAKPOINT";
		break;
	    case DELETE_BREAKPOINT:
		s = "DELETE_BREAKPOINT";
		break;
	    case ENABLE_BREAKPOINT:
		s = "ENABLE_BREAKPOINT";
		break;
	    case SET_FILTER_OUT_DEFAULT_RULE_STACKFRAMES:
	        s = "SET_FILTER_OUT_DEFAULT_RULE_STACKFRAMES";
	        break;
	    case SET_ENTRY_EXIT_MODE:
	    	s = "SET_ENTRY_EXIT_MODE";
	    	break;
	    case TERMINATE:
		    s = "TERMINATE";
		    break;
	    case TERMINATE_DISCONNECT:
		    s = "TERMINATE_DISCONNECT";
		    break;
	    case FETCH_GENERATED_STRING:
	    	s = "FETCH_GENERATED_STRING";
	    	break;
	    case SET_NODE_STEPPING:
	        s = "SET_NODE_STEPPING";
	        break;
	    case GET_STACKFRAMES:
		s = "GET_STACKFRAMES";
		break;
	    case RESUME:
		s = "RESUME";
		break;
	    case SUSPEND:
		s = "SUSPEND";
		break;
	    case DISCONNECT:
		s = "DISCONNECT";
		break;
	    case EVALUATE_EXPRESSION:
		s = "EVALUATE_EXPRESSION";
		break;
	    case FETCH_CHILDREN:
		s = "FETCH_CHILDREN";
		break;
	    case FETCH_JAVA_THREAD_NAME:
		s = "FETCH_JAVA_THREAD_NAME";
		break;
	    case FETCH_JAVA_THREADGROUP_NAME:
		s = "FETCH_JAVA_THREADGROUP_NAME";
		break;
	    case FETCH_SUSPEND_STATE:
		s = "FETCH_SUSPEND_STATE";
		break;
	    case STEP_PENDING:
		s = "STEP_PENDING";
		break;
	    case CLEAR_STEP_PENDING:
		s = "CLEAR_STEP_PENDING";
		break;
	    case FETCH_MAIN_STYLESHEET_URI_NAME:
		s = "FETCH_MAIN_STYLESHEET_URI_NAME";
		break;
	    case ID_GET_PROCESSOR_NAME:
		s = "ID_GET_PROCESSOR_NAME";
		break;
	    case ID_GET_IS_IN_EXTENSION_ELEM:
		s = "ID_GET_IS_IN_EXTENSION_ELEM";
		break;
	    case ID_EXTENSION_ELEM_MODE:
		s = "ID_EXTENSION_ELEM_MODE";
		break;
	    case SETUP_IS_COMPLETE:
		s = "SETUP_IS_COMPLETE";
		break;
	    case MSGTYPE_REQUEST:
		s = "MSGTYPE_REQUEST";
		break;
	    case MSGTYPE_REPLY:
		s = "MSGTYPE_REPLY";
		break;
	    // The label omits the MSGTYPE_ prefix, so logs show REPLY_ERROR for -102.
	    case MSGTYPE_REPLY_ERROR:
		s = "REPLY_ERROR";
		break;
	    case UNDEFINED:
		s = "UNDEFINED";
		break;
	    // -2 prints as NOT_SUSPENDED_ERROR whichever packet field it came from, since all codes go
	    // through this one switch.
	    case NOT_SUSPENDED_ERROR:
		s = "NOT_SUSPENDED_ERROR";
		break;
	    // DOCUMENT_ID_UNDEFINED has the same value -1 and no case of its own, so it also prints as
	    // ALL_TRANSFORMS.
	    case ALL_TRANSFORMS:
		s = "ALL_TRANSFORMS";
	    	break;
	    default:
		// Codes without a case fall here; SEND_EVENTS (51), for example, prints as
		// "Constants.toDbgString(51); in error".
		s = "Constants.toDbgString(" + cons + "); in error"; 
		break;
		
	}
	return s;
    }
}
