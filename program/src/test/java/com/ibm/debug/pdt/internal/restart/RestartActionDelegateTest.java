/*
 * Drives RestartActionDelegate.run with a stub PDTDebugTarget placed in its private fTarget field
 * by reflection. In the first test restartProgram blocks on a latch that the test thread releases
 * only after run returns, so run can return only if the restart runs on another thread. In the
 * second test restartProgram throws, and a job listener checks that the "Restart Program" job ends
 * with the status the exception carried.
 */
package com.ibm.debug.pdt.internal.restart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import java.lang.reflect.Field;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Restart Program returns to its caller (the UI thread) while the restart waits for the engine's
 * reply, which needs the UI thread to remove the program's breakpoints from the editors.
 */
public class RestartActionDelegateTest
{
	@BeforeClass
	public static void debugPlugin()
	{
		// Only one DebugPlugin is made per JVM run; the check skips construction when a default
		// already exists.
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	@Test(timeout = 20000)
	public void restartRunsOffTheCallersThread() throws Exception
	{
		final CountDownLatch reply = new CountDownLatch(1);
		final CountDownLatch restarted = new CountDownLatch(1);
		// A one-element array lets the anonymous target record the thread it ran on.
		final Thread[] ranOn = new Thread[1];
		PDTDebugTarget target = new PDTDebugTarget() {
			@Override
			public void restartProgram()
			{
				ranOn[0] = Thread.currentThread();
				try
				{
					// Blocks until the test counts down after run returns; if run called
					// restartProgram on the caller's thread it would never return, and the
					// 20-second timeout would fail the test.
					reply.await();
				}
				catch (InterruptedException e)
				{
				}
				restarted.countDown();
			}
		};
		RestartActionDelegate delegate = new RestartActionDelegate();
		Field field = RestartActionDelegate.class.getDeclaredField("fTarget"); //$NON-NLS-1$
		field.setAccessible(true);
		field.set(delegate, target); // as selectionChanged sets it for a live target

		delegate.run(null); // returns while the restart waits
		reply.countDown();
		assertTrue(restarted.await(10, TimeUnit.SECONDS));
		// The thread recorded by the target must differ from the test's own thread.
		assertNotSame(Thread.currentThread(), ranOn[0]);
	}

	@Test(timeout = 20000)
	public void failedRestartIsReported() throws Exception
	{
		final IStatus failure = new Status(IStatus.ERROR, "com.ibm.debug.pdt", "The engine could not restart the program"); //$NON-NLS-1$ //$NON-NLS-2$
		PDTDebugTarget target = new PDTDebugTarget() {
			@Override
			public void restartProgram() throws DebugException
			{
				throw new DebugException(failure);
			}
		};
		RestartActionDelegate delegate = new RestartActionDelegate();
		Field field = RestartActionDelegate.class.getDeclaredField("fTarget"); //$NON-NLS-1$
		field.setAccessible(true);
		field.set(delegate, target);

		// The listener runs on job threads; the queue hands the job's result to the test thread.
		final BlockingQueue<IStatus> results = new ArrayBlockingQueue<IStatus>(1);
		JobChangeAdapter listener = new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event)
			{
				// The listener hears every job in the job manager, so only the job with this name
				// is taken.
				if ("Restart Program".equals(event.getJob().getName())) //$NON-NLS-1$
					results.add(event.getResult());
			}
		};
		Job.getJobManager().addJobChangeListener(listener);
		try
		{
			delegate.run(null);
			// poll waits up to 10 seconds and gives null on timeout, so the assertion fails
			// instead of hanging.
			assertEquals(failure, results.poll(10, TimeUnit.SECONDS));
		}
		finally
		{
			// Removed in finally so a failed assertion does not leave the listener registered for
			// later tests.
			Job.getJobManager().removeJobChangeListener(listener);
		}
	}
}
