/**
 * Uses JNI to start debugging through a connection to a native daemon.
 */
class KickerProcessAttach
{
  static {
    // Runs at first use of the class; a missing library fails that use with UnsatisfiedLinkError.
    System.loadLibrary("KickerProcessAttach");
  }

  public native int startDebugging(int address, int port);

  public static int connectToDaemon (int jitIp, int jitPort)
  {
      System.out.println("JNIJAVA> connectToDaemon()");

      //call native startDebugging ()
      System.out.println("JNIJAVA> calling startDebugging()");
      // startDebugging is an instance method, so a throwaway instance is needed.
      int returnCode = new KickerProcessAttach().startDebugging (jitIp, jitPort);
      System.out.println("JNIJAVA> finished call to startDebugging()");
      System.out.println("JNIJAVA> finished connectToDaemon()");
      return returnCode;
  }

  public static void main(String[] args)
  {
      System.out.println("JNIJAVA> main()");

      //127.0.0.1 packed into an int, fixed port
      System.out.println("JNIJAVA> calling connectToDaemon()");
      connectToDaemon (0x7F000001,8001);
      System.out.println("JNIJAVA> finished call to connectToDaemon()");
      System.out.println("JNIJAVA> finished main()");
  }
}
