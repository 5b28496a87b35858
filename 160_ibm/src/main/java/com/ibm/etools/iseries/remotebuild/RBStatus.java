package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.perspective.IPBmessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * The result of a remote build operation. A status has a numeric code, a message
 * and a detail text; both texts may hold {0}, {1} ... places that are filled from the
 * objects given. The code decides the severity:
 * 0 is OK, 1-1999 information (2 is a submitted job), 2000-2999 warning,
 * 3000 and above error. A status may hold child statuses (see makeMultiStatus).
 */
public class RBStatus extends MultiStatus
{
    public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

    private static final String PLUGIN_ID = "com.ibm.etools.iseries.projects"; //$NON-NLS-1$

    /** The code of a cancelled operation. */
    public static final int CANCEL_CODE = 8;

    /** The shared success status; callers only read it. */
    public static final RBStatus OK = new RBStatus(0, IPBmessages.CODE_OK, IPBmessages.CODE_OK_DETAILS);

    /** The status of an operation the user cancelled. */
    public static final RBStatus CANCELED = new RBStatus(CANCEL_CODE, IStatus.CANCEL, "", "", null, new Object[0]); //$NON-NLS-1$ //$NON-NLS-2$

    private final String details;
    private final Object[] objects;

    /**
     * @param code the status code
     * @param message the message, with {0}... places for the objects
     * @param details the detail text, with {0}... places for the objects
     * @param objects the values of the places
     */
    public RBStatus(int code, String message, String details, Object... objects)
    {
        this(code, severityOf(code), message, details, null, objects);
    }

    /**
     * @param exception the exception that caused this status; its text fills
     * the places when no objects are given
     */
    public RBStatus(int code, String message, String details, Throwable exception, Object... objects)
    {
        this(code, severityOf(code), message, details, exception,
             (objects == null || objects.length == 0) && exception != null ? new Object[] { exception } : objects);
    }

    private RBStatus(int code, int severity, String message, String details, Throwable exception, Object[] objects)
    {
        super(PLUGIN_ID, code, bind(message, objects), exception);
        setSeverity(severity);
        this.objects = objects == null ? new Object[0] : objects;
        this.details = bind(details, this.objects);
    }

    private static int severityOf(int code)
    {
        if (code == 0) return IStatus.OK;
        if (code < 2000) return IStatus.INFO;
        if (code < 3000) return IStatus.WARNING;
        return IStatus.ERROR;
    }

    private static String bind(String text, Object[] objects)
    {
        if (text == null) return ""; //$NON-NLS-1$
        if (objects == null || objects.length == 0) return text;
        Object[] values = new Object[objects.length];
        for (int i = 0; i < objects.length; i++)
        {
            Object o = objects[i];
            values[i] = (o instanceof Throwable) ? String.valueOf(((Throwable)o).getMessage()) : o;
        }
        return NLS.bind(text, values);
    }

    /**
     * @return a new status, OK until a failed child is added to it
     */
    public static RBStatus makeMultiStatus()
    {
        return new RBStatus(0, IPBmessages.CODE_OK, IPBmessages.CODE_OK_DETAILS);
    }

    /**
     * @return the error status for an exception nobody expected
     */
    public static RBStatus makeUnexpectedExceptionStatus(Throwable e)
    {
        return new RBStatus(9998, IPBmessages.CODE_UNEXPECTED_EXCEPTION, IPBmessages.CODE_UNEXPECTED_EXCEPTION_DETAILS, e);
    }

    /**
     * Adds a child status. The severity and code of this status become those of the child
     * when the child is more severe.
     */
    public void addChild(RBStatus child)
    {
        if (this == OK || this == CANCELED)
            throw new IllegalStateException("The shared statuses cannot hold children"); //$NON-NLS-1$
        boolean worse = child.getSeverity() > getSeverity();
        add(child);
        if (worse)
            setCode(child.getCode());
    }

    /**
     * @return the values that fill the places of the texts; callers may replace them
     */
    public Object[] getObjects()
    {
        return objects;
    }

    /**
     * @return the detail text
     */
    public String getDetails()
    {
        return details;
    }

    /**
     * @return this status as a system message: id IPB + code, the indicator taken
     * from the severity, the message as first level and the details as second level text
     */
    public SystemMessage getSystemMessage()
    {
        char indicator;
        switch (getSeverity())
        {
            case IStatus.OK: indicator = SystemMessage.COMPLETION; break;
            case IStatus.INFO: indicator = SystemMessage.INFORMATION; break;
            case IStatus.WARNING: indicator = SystemMessage.WARNING; break;
            case IStatus.CANCEL: indicator = SystemMessage.INFORMATION; break;
            default: indicator = SystemMessage.ERROR; break;
        }
        String number = String.valueOf(getCode());
        while (number.length() < 4) number = "0" + number; //$NON-NLS-1$
        return new SystemMessage("IPB", "", number, indicator, getMessage(), details); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
