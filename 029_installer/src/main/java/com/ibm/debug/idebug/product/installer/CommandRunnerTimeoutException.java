package com.ibm.debug.idebug.product.installer;

/**
 * Raised when a command run by CommandRunner does not terminate in time.
 */
public class CommandRunnerTimeoutException extends Exception {

    /**
     * Fixed serialization id; changing it breaks compatibility with already serialized instances.
     */
    private static final long serialVersionUID = -6718444793459649999L;

    /**
     * waitForProcess throws this form with no message.
     */
    public CommandRunnerTimeoutException() {
        super();
    }

    /**
     * @param message
     */
    public CommandRunnerTimeoutException(String message) {
        super(message);
    }

    /**
     * @param message
     * @param cause
     */
    public CommandRunnerTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @param cause
     */
    public CommandRunnerTimeoutException(Throwable cause) {
        super(cause);
    }

}
