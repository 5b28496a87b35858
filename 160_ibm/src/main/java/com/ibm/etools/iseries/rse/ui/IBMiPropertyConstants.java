/*
 * Defines the string keys under which properties and attributes of remote objects are named,
 * grouped as generic, message, field, record, job and library keys. Every key except P_PREFIX is
 * P_PREFIX plus a short suffix, so all keys share one namespace; for example P_SIZE is
 * "com.ibm.etools.iseries.rse.ui.size". Extending IBasicPropertyConstants makes JFace's basic
 * property names available through the same type. Each key is a compile-time constant, so callers
 * compile its value in, and a changed key takes effect only where callers are rebuilt.
 */
package com.ibm.etools.iseries.rse.ui;

import org.eclipse.jface.viewers.IBasicPropertyConstants;

/**
 * Generic package wide property and object attribute keys (names).
 * These are used to achieve some independence from the particular
 *  flavour of the underlying system being accessed.
 */
public interface IBMiPropertyConstants extends IBasicPropertyConstants
{
    //------------------------------------------
    // === VERSIONING INFO...
    //------------------------------------------
    final static String copyright = "© Copyright IBM Corp 2008."; 

    //------------------------------------------
    // === CONSTANTS: PROPERTY NAMES...
    //------------------------------------------
    // GENERIC...
    public static final String P_PREFIX = "com.ibm.etools.iseries.rse.ui."; //$NON-NLS-1$
    
    /**
     * Suffixes must stay distinct across the whole interface, since a repeated suffix would make
     * two constants equal strings.
     */
    public static final String P_SUBTYPE = P_PREFIX + "subtype"; //$NON-NLS-1$
    
    public static final String P_FILTERSTRING = P_PREFIX + "filterString"; //$NON-NLS-1$ 

    /**
     * The suffix need not match the constant name: P_CREATIONDATE evaluates to
     * "com.ibm.etools.iseries.rse.ui.createDate", so go by the string, not the name, when matching
     * stored keys.
     */
    public static final String P_CREATIONDATE = P_PREFIX + "createDate"; //$NON-NLS-1$
    public static final String P_MODIFIEDDATE = P_PREFIX + "modifiedDate"; //$NON-NLS-1$
    public static final String P_SIZE = P_PREFIX + "size"; //$NON-NLS-1$
    public static final String P_STATUS = P_PREFIX + "status"; //$NON-NLS-1$
    public static final String P_ATTRIBUTE = P_PREFIX + "attribute"; //$NON-NLS-1$

    public static final String P_SOURCE = P_PREFIX + "source"; //$NON-NLS-1$
    public static final String P_DESCRIPTION = P_PREFIX + "description"; //$NON-NLS-1$

    // MESSAGES
    public static final String P_MSGTEXT = P_PREFIX + "msgtext"; //$NON-NLS-$1
    /**
     * Message keys use shortened suffixes; severity, for instance, is stored under "msgsev".
     */
    public static final String P_MSGSEVERITY = P_PREFIX + "msgsev"; //$NON-NLS-$1
    public static final String P_MSGID = P_PREFIX + "msgid"; //$NON-NLS-$1
    public static final String P_MSGDATE = P_PREFIX + "msgdate"; //$NON-NLS-$1
    public static final String P_MSGTYPE = P_PREFIX + "msgtype"; //$NON-NLS-$1
    public static final String P_MSGHELP = P_PREFIX + "msghelp"; //$NON-NLS-$1

    // FIELDS
    public static final String P_FIELD_FIELDTYPE = P_PREFIX + "fld.type"; //$NON-NLS-$1
    /**
     * Field keys add a "fld." segment after the prefix, giving
     * "com.ibm.etools.iseries.rse.ui.fld.record" here, which keeps them apart from the record
     * keys, whose text key ends in "rcd.text" instead.
     */
    public static final String P_FIELD_RECORD    = P_PREFIX + "fld.record"; //$NON-NLS-$1

    public static final String P_FIELD_ALIAS     = P_PREFIX + "fld.alias"; //$NON-NLS-$1
    public static final String P_FIELD_LENGTH    = P_PREFIX + "fld.length"; //$NON-NLS-$1
    public static final String P_FIELD_VARLEN    = P_PREFIX + "fld.varlen"; //$NON-NLS-$1
    public static final String P_FIELD_DECIMALS  = P_PREFIX + "fld.decimals"; //$NON-NLS-$1

    public static final String P_FIELD_USAGE     = P_PREFIX + "fld.usage"; //$NON-NLS-$1
    public static final String P_FIELD_TEXT      = P_PREFIX + "fld.text"; //$NON-NLS-$1
    /**
     * The three column-heading keys differ only in their final digit, 1 to 3.
     */
    public static final String P_FIELD_COLHDG1   = P_PREFIX + "fld.colhdg1"; //$NON-NLS-$1
    public static final String P_FIELD_COLHDG2   = P_PREFIX + "fld.colhdg2"; //$NON-NLS-$1
    public static final String P_FIELD_COLHDG3   = P_PREFIX + "fld.colhdg3"; //$NON-NLS-$1

    public static final String P_FIELD_ALWNULL   = P_PREFIX + "fld.alwnull"; //$NON-NLS-$1
    public static final String P_FIELD_DEFAULT   = P_PREFIX + "fld.default"; //$NON-NLS-$1
    public static final String P_FIELD_EDITING   = P_PREFIX + "fld.editing"; //$NON-NLS-$1
    public static final String P_FIELD_DATTIMFMT = P_PREFIX + "fld.dattimfmt"; //$NON-NLS-$1

    // RECORDS
    public static final String P_RECORD_ID         = P_PREFIX + "rcd.id"; //$NON-NLS-$1
    public static final String P_RECORD_LENGTH     = P_PREFIX + "rcd.length"; //$NON-NLS-$1
    public static final String P_RECORD_NBRFLDS    = P_PREFIX + "rcd.nbrflds"; //$NON-NLS-$1
    public static final String P_RECORD_TEXT       = P_PREFIX + "rcd.text"; //$NON-NLS-$1
    
    // JOBS...
    public static final String P_JOBNAME         = P_PREFIX + "jobname"; //$NON-NLS-$1
    /**
     * Job keys have no group segment and sit directly under the prefix, e.g.
     * "com.ibm.etools.iseries.rse.ui.jobuser".
     */
    public static final String P_JOBUSER         = P_PREFIX + "jobuser"; //$NON-NLS-$1
    public static final String P_JOBNUMBER       = P_PREFIX + "jobnumber"; //$NON-NLS-$1
    public static final String P_JOBSTATUS       = P_PREFIX + "jobstatus"; //$NON-NLS-$1    
    public static final String P_JOBCURRUSER     = P_PREFIX + "jobcurruser"; //$NON-NLS-$1
    public static final String P_JOBSUBSYSTEM    = P_PREFIX + "jobsubsystem"; //$NON-NLS-$1

    public static final String P_JOBTYPE         = P_PREFIX + "jobtype"; //$NON-NLS-$1
    public static final String P_JOBDATEENTER    = P_PREFIX + "jobdateenter"; //$NON-NLS-$1

    // LIBRARIES (and IFSS)
    public static final String P_LIBRARY = P_PREFIX + "library"; //$NON-NLS-$1

    
}
