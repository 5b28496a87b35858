package com.ibm.debug.idebug.engine;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a standalone engine process. Wraps the java.lang.Process
 * object that is returned by the java.lang.Runtime exec method. 
 * The InputStreamReader nested class prevents the engine from
 * stopping because the stdout and stderr buffers fill up.
 *
 */
public class EngineProcess {
    protected Process _process = null;
    protected Thread _errorStreamThread = null;;
    protected Thread _outputStreamThread = null;
    protected Thread _engineMonitorThread = null;

    private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2004. All rights reserved."; //$NON-NLS-1$

    /**
     * Rejects null before any thread starts. Constructing the object starts all three threads, so
     * the caller does not start them.
     */
    protected EngineProcess(Process process)
    throws IllegalArgumentException {
        if (process == null) {
        	throw new IllegalArgumentException();
        }
        _process = process;

        /* Listens to the error stream, preventing the engine from hanging when the error buffer fills up. */
        _errorStreamThread = new Thread(new InputStreamReader(_process.getErrorStream()));
        _errorStreamThread.start();

        /* Listens to the output stream, preventing the engine from hanging when the output buffer fills up. */
        _outputStreamThread = new Thread(new InputStreamReader(_process.getInputStream()));
		_outputStreamThread.start();

        // The monitor adds this engine to PiclEngineLauncher._engines itself, so it is listed as
        // running even if the creator never adds it.
        _engineMonitorThread = new Thread(new EngineProcessMonitor(this));
        _engineMonitorThread.start();
    }

    public Process getProcess() {
        return _process;
    }

    protected class EngineProcessMonitor implements Runnable {
        EngineProcess _engine = null;

        public EngineProcessMonitor(EngineProcess engine) {
			super();
			_engine = engine;
		}

		/**
		 * The engine is removed only after its process exits. If the wait is interrupted, the
		 * engine stays in the list.
		 */
		public void run() {
            try {
            	// Keep the engine in the list uptil it exits
            	if (!PiclEngineLauncher._engines.contains(_engine)) {
            		PiclEngineLauncher._engines.add(_engine);
            	}
            	if (_engine._process != null) {
            		_engine._process.waitFor();
            	}
            	if (PiclEngineLauncher._engines.contains(_engine)) {
            		// Vector.remove removes only the first occurrence of the engine.
            		PiclEngineLauncher._engines.remove(_engine);
            	}
            }
            catch (InterruptedException e) {
            }
        }
    }

    // InputStreamReader should only be used with external engine processes,
    // or any other process whose output stream is ignored.
    protected class InputStreamReader implements Runnable {
        java.io.BufferedInputStream stream = null;
    
        /**
         * Wraps the given stream so that it can be drained.
         */
        public InputStreamReader(InputStream in) {
            // Buffering keeps the byte-at-a-time reads in run from each going to the pipe.
            stream = new java.io.BufferedInputStream(in);
        }

        /**
         * Reads and discards bytes until read returns -1, which happens when the process closes
         * its end of the stream. A read error ends the drain without reporting it.
         */
        public void run() {
            try {
                while (stream.read() != -1) {}
            }
            catch (IOException e) {}
            finally {
                try {
                    stream.close();
                }
                catch (IOException e) {}
            }
        }
    }
}
