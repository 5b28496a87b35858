/*
 * Feeds a playback reply whose flag marks the end of the recorded history into PlaybackStateCache
 * for a test engine. It then checks that PlaybackPropertyTester allows resume for a stack frame of
 * that engine. Recording is started on the engine before the reply is applied and is stopped
 * afterwards.
 */
package com.ibm.debug.pdt.playback.internal;

import static org.junit.Assert.assertTrue;

import com.ibm.debug.pdt.internal.core.EmptyStackFrame;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.epdc.EPDC_EngineSession;
import com.ibm.debug.pdt.internal.epdc.ERepPlaybackControl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Constructor;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The playback commands of a stack frame follow the engine's last playback reply.
 */
public class PlaybackPropertyTesterTest
{
	@BeforeClass
	public static void debugPlugin()
	{
		// Creates the DebugPlugin instance only when none exists, so a run that already has one
		// keeps it.
		if (DebugPlugin.getDefault() == null)
			new DebugPlugin();
	}

	/** A playback reply with the given flag (2: at the end of the recorded history). */
	private static ERepPlaybackControl reply(int flag) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0); // reply code
		out.writeInt(0); // return code
		out.writeInt(0); // changed info
		out.writeInt(0); // no message text
		out.writeInt(0); // reserved
		out.writeInt(24 + 58); // total length
		out.writeInt(0); // reserved
		out.writeInt(flag);
		out.writeInt(5); // recorded steps
		out.writeInt(5); // current step
		out.write(new byte[32]);
		out.writeInt(1); // thread
		out.writeShort(0); // why stop
		byte[] buffer = bytes.toByteArray();
		// The constructor is reached by reflection and made accessible; it gets the raw bytes plus
		// a stream over them, and no session.
		Constructor<ERepPlaybackControl> constructor = ERepPlaybackControl.class.getDeclaredConstructor(byte[].class,
				DataInputStream.class, EPDC_EngineSession.class);
		constructor.setAccessible(true);
		return constructor.newInstance(buffer, new DataInputStream(new ByteArrayInputStream(buffer)), null);
	}

	@Test
	public void resumeIsAllowedAtTheEndOfTheHistory() throws Exception
	{
		PDTDebugTarget target = new PDTDebugTarget() {
			@Override
			public boolean canResume()
			{
				return true;
			}

			@Override
			public String getId()
			{
				return "51234_8001"; //$NON-NLS-1$
			}
		};
		DebugEngine engine = new DebugEngine(target);
		PlaybackStateCache.playbackRecordingStarted(engine);
		try
		{
			PlaybackStateCache.updatePlaybackStateFromReply(engine, reply(2));
			assertTrue(new PlaybackPropertyTester().test(new StructuredSelection(new EmptyStackFrame(null, engine)),
					PlaybackPropertyTester.RESUME_ALLOWED_PROPERTY, null, Boolean.TRUE));
		}
		finally
		{
			// PlaybackStateCache is used through static calls, so stopping the recording in
			// finally keeps this engine's state from leaking into other tests.
			PlaybackStateCache.playbackRecordingStopped(engine);
		}
	}
}
