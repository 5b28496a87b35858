package com.ibm.etools.iseries.subsystems.qsys.api;

/**
 * This exception is used for encapsulating an exception while allowing the original exception
 * to be kept unchanged. Thus, the <code>getEncapsulatedException()</code> will return the original 
 * exception not a <code>QSYSEncapsulatedException</code>.
 * 
 */
public class QSYSEncapsulatedException extends Exception {

	private static final long serialVersionUID = 9030837397627007225L;
	public static String copyright = "\u00a9 Copyright Example Corp 2008."; //$NON-NLS-1$
	
  protected Exception e;

  /** 
   * Constructor.  Initialize the original exception using the 
   * one provided.
   * @param e the original exception
   */
  public QSYSEncapsulatedException(Exception e)
  {
    // The message is copied from the original's localized message. A null argument throws
    // NullPointerException before the field is set.
    super(e.getLocalizedMessage());
    this.e = e;
  }
  
  public QSYSEncapsulatedException(Throwable t) {
		super(t.getLocalizedMessage());
		// A Throwable is wrapped in a new Exception whose cause is t. getEncapsulatedException
		// then returns that wrapper, not t itself.
		e = new Exception(t);
  }
  
  /**
   * @return the original exception that was caught
   */
  public Exception getEncapsulatedException()
  {
    return e;
  }
}
