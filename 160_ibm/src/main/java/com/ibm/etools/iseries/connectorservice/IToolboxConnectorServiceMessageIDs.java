/*
 * Collects the message id strings that code in this package passes on when it reports sign-on,
 * password-change, Kerberos and communication errors. Each field is a compile-time String
 * constant, so callers get the literal copied in when they are compiled rather than read at run
 * time.
 */
package com.ibm.etools.iseries.connectorservice;

/**
 *  <p>
 *  IToolboxConnectorServiceMessageIDs references all of the message ids for error
 *  messages issued by the plugin <i>com.ibm.etools.iseries.connectorservice.
 *  </i>
 *  </p>
 */
public interface IToolboxConnectorServiceMessageIDs
{
    /**
     * Because this is a compile-time constant, its text is copied into any class that reads it.
     */
    public static final String copyright =
    "\u00a9 Copyright IBM Corporation 2003, 2008.";

    /**
     * Fields with no modifiers are still public, static and final because they belong to an
     * interface. The sign-on ids share the EVFA prefix and count upward, though no constant here
     * uses 1009 or 1011.
     */
    static final String MSG_SIGNON_PASSWORD_ERROR                               = "EVFA1001";
    static final String MSG_SIGNON_PASSWORD_INCORRECT                           = "EVFA1002";
    static final String MSG_SIGNON_PASSWORD_INCORRECT_USER_DISABLED             = "EVFA1003";
    static final String MSG_SIGNON_PASSWORD_EXPIRED                             = "EVFA1004";
    static final String MSG_SIGNON_USERID_INVALID                               = "EVFA1005";
    static final String MSG_SIGNON_USERID_DISABLED                              = "EVFA1006";
    static final String MSG_SIGNON_USERID_ERROR                                 = "EVFA1007";
    static final String MSG_USERID_EMPTY                                        = "EVFA1008";
    static final String MSG_SIGNON_GENERAL_ERROR								= "EVFA1010";
    static final String MSG_COMM_UNKNOW_HOST                                    = "EVFA1012";

    static final String MSG_COMM_HOST_SERVERS_NOT_STARTED                       = "EVFA1020";

    /**
     * The password-change ids run without a gap from EVFA1030 to EVFA1044.
     */
    static final String MSG_PASSWORD_NEW_VERIFY_MISMATCH                        = "EVFA1030";
    static final String MSG_PASSWORD_NEW_TOO_SHORT                              = "EVFA1031";
    static final String MSG_PASSWORD_NEW_TOO_LONG                               = "EVFA1032";
    static final String MSG_PASSWORD_NEW_ADJACENT_DIGITS                        = "EVFA1033";
    static final String MSG_PASSWORD_NEW_CONSECUTIVE_REPEAT_CHARACTER           = "EVFA1034";
    static final String MSG_PASSWORD_NEW_PREVIOUSLY_USED                        = "EVFA1035";
    static final String MSG_PASSWORD_NEW_NO_NUMERIC                             = "EVFA1036";
    static final String MSG_PASSWORD_NEW_REPEAT_CHARACTER                       = "EVFA1037";
    static final String MSG_PASSWORD_NEW_CHARACTER_INVALID                      = "EVFA1038";
    static final String MSG_PASSWORD_NEW_DISALLOWED                             = "EVFA1039";
    static final String MSG_PASSWORD_NEW_USERID                                 = "EVFA1040";
    static final String MSG_PASSWORD_NEW_SAME_POSITION                          = "EVFA1041";
    static final String MSG_PASSWORD_OLD_NOT_VALID                              = "EVFA1042";
    static final String MSG_PASSWORD_GOING_TO_EXPIRE_TOMORROW                  = "EVFA1043";
    static final String MSG_PASSWORD_GOING_TO_EXPIRE                            = "EVFA1044";

    
    
    /**
     * The Kerberos sign-on ids occupy EVFA1050 through EVFA1054.
     */
    static final String MSG_SIGNON_KRB_AUTH_FAILED_GENERIC                      = "EVFA1050";
    static final String MSG_SIGNON_KRB_USERID_MAPPING_INVALID                   = "EVFA1051";
    static final String MSG_SIGNON_KRB_INVALID_CONFIGURATION_ON_IBMI            = "EVFA1052";
    static final String MSG_SIGNON_KRB_KDC_INVALID                              = "EVFA1053";
    static final String MSG_SIGNON_KRB_KDC_TIMEOUT                              = "EVFA1054";



    
    /**
     * The ids below mix the EVFA and EVFC prefixes, so callers must match the whole string, not
     * just the number.
     */
    static final String MSG_COMM_CONNECTION_NOT_EST                             = "EVFA9112";
    
    /**
     * This shares the number 1030 with MSG_PASSWORD_NEW_VERIFY_MISMATCH but not its value, since
     * its prefix is EVFC rather than EVFA.
     */
    static final String MSG_SIGNON_PASSWORD_NEW_VERIFY_MISMATCH                 = "EVFC1030";
    static final String MSG_COMM_NETWORK_DOWN                                   = "EVFC9104";
    /**
     * The singular and plural outstanding-request ids differ only in their last digit, 1201 versus
     * 1202.
     */
    static final String MSG_COMM_OUTSTANDING_REQ                                = "EVFC1201";
    static final String MSG_COMM_OUTSTANDING_REQS                               = "EVFC1202";
    static final String MSG_COMM_SECURE_CONNECTION_NOT_EST                      = "EVFA9113";

}
