package com.ibm.debug.idebug.product.installer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * Runs a native command, collecting its stdout and stderr streams 
 * and waiting a limited time for it to terminate.
 */
public class CommandRunner {
    private static final String STDERR_STREAM_THREAD_NAME     = "stderrStreamThread";    //$NON-NLS-1$
    private static final String STDOUT_STREAM_THREAD_NAME     = "stdoutStreamThread";    //$NON-NLS-1$
    private static final String PROCESS_MONITOR_THREAD_NAME   = "processMonitorThread";  //$NON-NLS-1$
    
    protected Thread                processMonitorThread = null;
    protected InputStreamReader     stderrStreamReader   = null;
    protected InputStreamReader     stdoutStreamReader   = null;
    protected Process               process              = null;

    // flag set when the process terminates
    protected boolean               processTerminated = false;
    
    /**
     * Executes a given command on the native operation system with the given
     * amount of timeout given.
     * 
     * @param command command to execute
     * @param timeout amount of time to wait before timing out on a request 
     * @return the CommandRunner object responsible for running the given command
     * 
     * @exception IllegalArgumentException - the process could not be run 
     * @exception IOException - the system was unable to start up the process
     * @exception NullPointerException - a null pointer has been encountered
     * @exception SecurityException - a condition exists that stops the process being run
     * @exception CommandRunnerTimeoutException - no response has been received from the
     * command within a specified period
     * 
     * @see Process
     */
    public static CommandRunner exec(String command, int timeout) 
    throws  IllegalArgumentException,
            IOException,
            NullPointerException,
            SecurityException,
            CommandRunnerTimeoutException
    {                
        // Returns only after the process has ended. Otherwise it throws
        // CommandRunnerTimeoutException once timeout milliseconds pass.
        return new CommandRunner(command, timeout);
    }
    
    /**
     * Constructor that attempts to start the named process and waits for a fixed 
     * amount of time for a response.  If the process returns within this time 
     * stream reading methods request data read into them and complete with the 
     * provided data.  If it does not then the method determines that the 
     * process has taken too long to respond and terminates.
     * 
     * @param command
     * @param timeout
     * 
     * @exception IllegalArgumentException - the process could not be run 
     * @exception IOException - the system was unable to start up the process
     * @exception NullPointerException - a null pointer has been encountered
     * @exception SecurityException - a condition exists that stops the process being run
     * @exception CommandRunnerTimeoutException - no response has been received from the
     * command before a specified timeout period expired.
     */
    protected CommandRunner(String command, int timeout)
    throws  IllegalArgumentException,
            IOException,
            NullPointerException,
            SecurityException,
            CommandRunnerTimeoutException
    {
        // runs a process on the native system
        process = Runtime.getRuntime().exec(command);
        
        // start the thread that monitors the running process.
        processMonitorThread = new Thread(new ProcessMonitor(this));
        processMonitorThread.setName("processMonitorThread");                   //$NON-NLS-1$
        // The monitor thread may signal termination before waitForProcess runs. For that reason
        // waitForProcess checks the flag before waiting.
        processMonitorThread.start();

        // create the readers for the stdout and stderr streams
        // of the given process.
        stdoutStreamReader = new InputStreamReader(process.getInputStream());
        // Both output streams are drained on their own threads so the process is not blocked
        // writing to a full stdout or stderr buffer.
        stderrStreamReader = new InputStreamReader(process.getErrorStream());

        // start the thread that reads the stdout stream from
        // the given process.
        Thread stdoutStreamThread =  new Thread(stdoutStreamReader);                
        stdoutStreamThread.setName(STDOUT_STREAM_THREAD_NAME);
        stdoutStreamThread.start();

        // start the thread that reads the stderr stream from
        // the given process.
        Thread stderrStreamThread = new Thread(stderrStreamReader);
        stderrStreamThread.setName(STDERR_STREAM_THREAD_NAME);               
        stderrStreamThread.start();

        // process is started so wait for it to do something 
        // or for it to timeout.
        waitForProcess(timeout);
    }
    
    /**
     * Method that blocks until the process returns through a termination
     * process.  A timeout is used by the caller to request that the command
     * blocks.  If the request times out then an exception is raised.
     * 
     * @param timeout the timeout 
     * 
     * @exception CommandRunnerTimeoutException if the process did not terminate within the timeout
     */
    protected synchronized void waitForProcess(int timeout) 
    throws CommandRunnerTimeoutException
    {
        // The flag is read under the same lock that signalProcessTerminated takes, so a
        // termination signalled before this point is not missed.
        if (!processTerminated) {
            try {
                // Object.wait takes milliseconds. A timeout of 0 waits until notified, and a
                // negative value makes wait throw IllegalArgumentException. An interrupt ends the
                // wait early and falls through to the check below.
                wait(timeout);
            } catch (InterruptedException ie) {
            }
        }

        // raise an timeout exception if the 
        // process monitor thread is alive
        // but ignore it if we get an interrupted
        // exception.
        if (!processTerminated && processMonitorThread.isAlive()) {
            
            // set the thread to interrupted
            processMonitorThread.interrupt();

            // close the read ends of the pipes so the reader threads stop writing to them
            closePipe(stdoutStreamReader);
            closePipe(stderrStreamReader);
            
            // raise timeout exception
            throw new CommandRunnerTimeoutException();
        }
    }
    
    /**
     * Method to signal that the process has finished.  
     * The object monitor is notified and the processTerminated
     * boolean value is set to true.  A potentially waiting thread 
     * can continue.
     */
    protected synchronized void signalProcessTerminated() {
       // The flag is set before notifyAll so the woken waiter sees it.
       processTerminated = true;     
       notifyAll();
   }

    /**
     * Closes the read end of the reader's pipe, so that a reader thread blocked writing to it
     * ends.
     */
    private static void closePipe(InputStreamReader reader) {
        if (reader != null && reader.pipeIn != null) {
            try {
                reader.pipeIn.close();
            } catch (IOException ioe) {
            }
        }
    }
    
    
    /**
     * This class monitors and waits for the process object that this class is designed to
     * run.  If it terminates this information is forwarded to the parent CommandRunner class
     */
    protected class ProcessMonitor implements Runnable {
        // parent
        CommandRunner runner = null;
        
        public ProcessMonitor(CommandRunner c){
            runner = c;
        }

        /**
         * Wait for the parent process to terminate and signal accordingly.
         */
        public void run() {

            // The timeout path interrupts this thread while it waits. The catch then destroys the
            // process and closes its stdout and stderr streams.
            try {
                if (runner.process != null) {
                    runner.process.waitFor();
                }
                
                // signals true if the process terminates
                runner.signalProcessTerminated();

            } catch (InterruptedException ie) {
                // destroy the process
                runner.process.destroy();

                // close the input streams associated with the process
                try {
                    InputStream out =  runner.process.getInputStream();
                    if (out != null)
                        out.close();
                    out = runner.process.getErrorStream();
                    if (out != null)
                        out.close();
                } catch (IOException ex) {}
            }
        }
    }

    /**
     * This class runs in its own thread which continously writes process stream 
     * data into a buffered stream that the parent CommandRunner object makes
     * available for reading by the user of that object.
     */
    protected class InputStreamReader implements Runnable {
        // process streams        
        protected BufferedInputStream  processStream = null;
        protected BufferedOutputStream pipeOut       = null;
        protected BufferedInputStream  pipeIn        = null;
        
        /**
         * Constructor that accepts an input stream.  Data is consumed by this
         * object from the input stream until all data has been read.
         * 
         * @param in the input stream to be read.  It is wrapped in a BufferedInputStream
         * before being read.
         */
        public InputStreamReader(InputStream in) {
            // define process stream and  
            // prepare pipes for temporary 
            // storage of data written to by 
            // the input stream
            if (in != null) {
                // Process output is copied into a pipe whose read end is handed out by getStdOut
                // and getStdErr. PipedInputStream has a fixed buffer, so once it is full this
                // reader blocks until pipeIn is read.
                processStream = new BufferedInputStream(in);
                PipedOutputStream poStream = new PipedOutputStream();
                pipeOut = new BufferedOutputStream(poStream);
                try {
                    // If creating the pipe fails, pipeIn stays null, and the matching getStdOut or
                    // getStdErr returns null.
                    pipeIn =  new BufferedInputStream(new PipedInputStream(poStream));
                } catch (IOException ioe) {
                }
            } else {
                // A null source stream is rejected instead of leaving a reader with nothing to
                // copy.
                throw new IllegalArgumentException();                
            }
        }

        /**
         * Writes each byte of data from the given input stream into the CommandRunner's
         * buffered internal stream.
         */
        public void run() {
           try {
               // Copies one byte at a time. A read result of -1 means the process closed its
               // stream.
               int data = 0;
               
               // read in data from the process's stream
               ByteArrayOutputStream buffer = new ByteArrayOutputStream();
               while ( (data = processStream.read()) != -1) {
                   // hold the data in memory so the process is never blocked on the pipe
                   buffer.write(data);
               }
               // write the data into the pipe
               buffer.writeTo(pipeOut);
               
               // flush any buffered data into the pipe, then close it
               pipeOut.flush();
               // Closing the write end lets a reader of pipeIn see end of stream once the buffered
               // bytes are consumed.
               pipeOut.close();
               
           } catch (IOException ioe) {
               ioe.printStackTrace();
           }
        }
    }
    
    /**
     * Return the object that encapsulates the native process
     * that this CommandRunner executes
     * @return the process object
     */
    public Process getProcess() {
        return this.process;
    }
    
    /**
     * Return the buffered input stream as the stdout source
     * @return the standard output stream of the process created by the runner
     */
    public InputStream getStdOut() {
        // This is the pipe end, not the process stream, so data appears only as the reader thread
        // copies it.
        return stdoutStreamReader.pipeIn;
    }
    
    /**
     * Return the buffered input stream as the stderr source
     * @return the standard error stream of the process created by the runner
     */
    public InputStream getStdErr() {
        return stderrStreamReader.pipeIn;  
    }
    
    /**
     * Return the return code of the invoked process
     * @return the return code of the process
     */
    public int returnCode() {
        // exitValue throws IllegalThreadStateException while the process is still running.
        return this.process.exitValue();
    }
}
