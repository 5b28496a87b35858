package com.ibm.debug.idebug.platform.commandline;

import java.text.MessageFormat;

/**
 * Throws exception when the token is not a known command line argument.
 */
@SuppressWarnings("nls")
public class UnknownCommandLineArgumentException
    extends Exception
{

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 2529905137961307386L;

    private String token = null;

    /**
     * Constructs a new exception with the causing token.
     *
     * @param token
     */
    public UnknownCommandLineArgumentException(String token)
    {
        // super must come first, so the message is formatted before the null check. A null token
        // still ends in IllegalArgumentException.
        super(MessageFormat.format(Messages.getString( "UnknownCommandLineArgumentException.0"), new String[]{token})); //$NON-NLS-1$
        if(token == null) {
            throw new IllegalArgumentException();
        }
        this.token = token;
    }

    /**
     * Returns the token that is not a known command line argument.
     *
     * @return
     */
    public String getToken()
    {
        return token;
    }
}
