package com.ibm.debug.idebug.engine;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A simple class for containing a pdebug process and managing the engine process streams.
 * 
 */
public class EngineProcess
{

	// The pdebug process.
	protected Process _process = null;

	// Threads used to manage the I/O streams of the debugger
	// engine. This is to prevent blocking when attempting to read from the
	// streams. The reader classes attempt to continuously empty the
	// streams, though there should never be any data in them.
	protected Thread _errorStreamThread = null;

	/**
	 * Without these readers a child that fills an unread pipe buffer can block.
	 */
	protected Thread _outputStreamThread = null;

	// Thread for monitoring the debugger engine process.
	// It removes the engine process from the handler's list of
	// engine processes when the process terminates.
	protected Thread _engineMonitorThread = null;

	/**
	 * The constructor to use when creating a new EngineProcess. The process argument is the running
	 * pdebug process for which this structure will wrap.
	 * 
	 * @param process The process to store.
	 * 
	 * @exception IllegalArgumentException if the given process is null.
	 */
	public EngineProcess(Process process) throws IllegalArgumentException
	{
		if (process == null)
		{
			throw new IllegalArgumentException();
		}
		// The three threads below are started from the constructor, so they begin running before
		// the caller gets this object.
		_process = process;

		// Start a thread to monitor the error stream of the engine process.
		_errorStreamThread = new Thread(new InputStreamReader(_process.getErrorStream()));
		_errorStreamThread.start();

		// Start a thread to monitor the output stream of the engine process.
		_outputStreamThread = new Thread(new InputStreamReader(_process.getInputStream()));
		_outputStreamThread.start();

		// Start a thread to monitor the running process.
		_engineMonitorThread = new Thread(new EngineProcessMonitor(this));
		// The monitor lists this object in PiclEngineLauncher._engines and removes it after the
		// process exits.
		_engineMonitorThread.start();
	}

	/**
	 * Returns the process attribute. If the process was not created,
	 * the return value is null.
	 * 
	 * @return The process currently stored in the object.
	 */
	public Process getProcess()
	{
		return _process;
	}

	/**
	 * Inner class for monitoring a running pdebug engine process.
	 */
	protected class EngineProcessMonitor implements Runnable
	{
		EngineProcess _engine = null;

		/**
		 * Default constructor for the monitor class.
		 * 
		 * @param e The engine process to monitor.
		 */
		public EngineProcessMonitor(EngineProcess e)
		{
			_engine = e;
		}

		/**
		 * Implementation of the Runnable interface method, "run".
		 * 
		 * @see Runnable#run
		 */
		public void run()
		{
			try
			{
				// Adds the record to the process vector.
				synchronized (PiclEngineLauncher._engines)
				{
					if (!PiclEngineLauncher._engines.contains(_engine))
					{
						// The launcher also adds the same object, so this adds it only if it is not
						// already listed.
						PiclEngineLauncher._engines.add(_engine);
					}
				}

				if (_engine._process != null)
				{
					// Blocks this monitor thread until the engine process exits.
					_engine._process.waitFor();
				}

				// When the process waitFor() returns, remove the process from
				// the list.
				if (PiclEngineLauncher._engines.contains(_engine))
				{
					// Vector.remove removes only the first matching entry.
					PiclEngineLauncher._engines.remove(_engine);
				}
			}
			catch (InterruptedException ie)
			{
			}
		}
	}

	/**
	 * Inner class the handles reading the streams from a running process.
	 */
	protected class InputStreamReader implements Runnable
	{

		BufferedInputStream stream = null;

		/**
		 * Default class constructor that takes an input stream as an argument.
		 * 
		 * @param in The stream to read.
		 */
		public InputStreamReader(InputStream in)
		{
			stream = new BufferedInputStream(in);
		}

		/**
		 * Implementation of the Runnable interface method, run().
		 * 
		 * @see java.lang.Runnable#run
		 */
		public void run()
		{
			try
			{
				// Bytes are discarded; reading until -1, which arrives when the process closes the
				// stream, keeps the pipe drained.
				while (stream.read() != -1)
				{
					// continue to read the stream.
					// The stream might be closed at any time.
				}
			}
			catch (Exception e)
			{
				// A read error, such as the stream closing under the reader, is logged and ends
				// this thread.
				EnginePlugin.logError(e);
			}
			finally
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}
