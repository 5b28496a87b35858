/*
 * Checks a port list typed by the user, such as "8000,8001-8005", and returns a message for the
 * first problem found, or null when the list is accepted. validate removes spaces and then makes
 * one pass over the characters. Digits collect in a buffer, each number is parsed and
 * range-checked by validPortNumber, and commas and dashes end a number or open a range.
 * portsConflict reports a clash only when both texts each yield exactly one port and those ports
 * are equal.
 */
package com.ibm.debug.daemon.internal.ui;

import com.ibm.debug.daemon.internal.core.DaemonMessages;
import com.ibm.icu.lang.UCharacter;

import org.eclipse.osgi.util.NLS;

public class PortValidator
{
    public PortValidator()
    {
        super();
    }

    public static String validate(String portString)
    {
        // Only plain spaces are removed, so a tab reaches the default branch and is reported as an
        // illegal character.
        portString = portString.replaceAll("[ ]","");
        
        int portStringLength = portString.length();
        if (portStringLength == 0)
        {
            return DaemonMessages.CRRDG1130;
        }

        // buffer holds the digits of the current number; inRange stays true from a dash until the
        // next comma.
        StringBuffer buffer = new StringBuffer();
        boolean inRange = false;
        char ch;
        char prevCh;
        int rangeStart = 0;
        int rangeEnd = 0;

        for (int i=0; i<portString.length(); i++)
        {
            // The first character gets a space as its predecessor. A leading comma or dash
            // therefore passes the separator check and fails instead when the empty buffer is
            // parsed, e.g. ",5" gives CRRDG1128.
            prevCh = ' ';
            ch = portString.charAt(i);
            if (i>0)
            {
                prevCh = portString.charAt(i-1);
            }
            switch(ch)
            {
                case ',':
                    if (prevCh == ',' || prevCh == '-')
                    {
                        return DaemonMessages.CRRDG1126;
                    }
                    else
                    {
                        if (validPortNumber(buffer.toString()) < 0)
                        {
                            return DaemonMessages.CRRDG1128;
                        }
                        // a range closed by a comma must also be ascending
                        if (inRange && rangeStart >= rangeEnd)
                        {
                            return NLS.bind(DaemonMessages.CRRDG1127, String.valueOf(rangeEnd), String.valueOf(rangeStart));
                        }
                        buffer.setLength(0);
                        inRange = false;
                        // A comma as the last character, e.g. "80,", leaves nothing to follow it.
                        if (i == portStringLength-1)
                        {
                            return DaemonMessages.CRRDG1129;
                        }
                    }
                    break;
                case '-':
                    if (prevCh == '-' || prevCh == ',')
                    {
                        return DaemonMessages.CRRDG1126;
                    }
                    else
                    {
                        // Only the first dash records rangeStart. A later dash checks that start
                        // against the latest end, so "1-5-9" is accepted.
                        if (inRange == false)
                        {
                            rangeStart = validPortNumber(buffer.toString());
                            if (rangeStart < 0)
                            {
                                return DaemonMessages.CRRDG1128;
                            }
                        }
                        else if (rangeStart >= rangeEnd)
                        {
                            return NLS.bind(DaemonMessages.CRRDG1127, String.valueOf(rangeEnd), String.valueOf(rangeStart));
                        }
                        buffer.setLength(0);
                        inRange = true;
                        if (i == portStringLength-1)
                        {
                            return DaemonMessages.CRRDG1131;
                        }
                    }
                    break;
                default:
                    if (UCharacter.isDigit(ch))
                    {
                        buffer.append(ch);
                        if (inRange)
                        {
                            // rangeEnd is re-parsed after every digit, so at the last character it
                            // holds the whole end number. For "10-2" this gives rangeEnd 2, and 10
                            // >= 2 rejects it; equal bounds such as "5-5" are rejected too.
                            rangeEnd = validPortNumber(buffer.toString());
                            if (rangeEnd < 0)
                            {
                                return DaemonMessages.CRRDG1128;
                            }
                            else
                            {
                                if (i == portStringLength-1)
                                {
                                    if (rangeStart >= rangeEnd)
                                    {
                                        return NLS.bind(DaemonMessages.CRRDG1127, String.valueOf(rangeEnd), String.valueOf(rangeStart));
                                    }
                                }
                            }
                        }
                        else
                        {
                            // Every prefix is checked, so "70000" fails as soon as its fifth digit
                            // is added.
                            if (validPortNumber(buffer.toString()) < 0)
                            {
                                return DaemonMessages.CRRDG1128;
                            }
                        }
                    }
                    else
                    {
                        return NLS.bind(DaemonMessages.CRRDG1125, String.valueOf(ch));
                    }
                    break;
            }
        }

        // Null is the only signal that the list is valid.
        return null;
    }
    
    public static String portsConflict(String port1Text, String port2Text)
    {
        Integer[] ports1 = PortUtility.getPorts(port1Text); 
        Integer[] ports2 = PortUtility.getPorts(port2Text); 
        String errorMsg = null;
        // Lists holding several ports or ranges are never compared.
        if (ports1.length == 1 && ports2.length == 1)
        {
            if (ports1[0].intValue() == ports2[0].intValue())
            {
                // The returned text is a fixed marker rather than a localized message.
                errorMsg = "error"; //$NON-NLS-1$
            }
        }
        return errorMsg;
    }

    /**
     * Returns -1 for text that does not parse, including an empty buffer, or that lies outside 0
     * to 65535, so valid ports are never negative.
     */
    private static int validPortNumber(String port)
    {
        int _port = 0;
        try
        {
            _port = Integer.parseInt(port);
        }
        catch(NumberFormatException e)
        {
            return -1;
        }
        if (_port < 0 || _port > 65535)
        {
            return -1;
        }
        return _port;
    }
}
