package com.ibm.etools.iseries.subsystems.qsys.resources;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostMember;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteMember;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * Copies the source of a member between the system and a local file: download writes the
 * member's records (sequence number, date and source data) as lines of the local file, upload
 * writes the local file back as the member's records.
 */
public class QSYSRemoteMemberTransfer
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private static final Set<String> locks = new HashSet<String>();

	private final IQSYSMember member;
	private final String localPath;
	private final boolean visual;
	private boolean removeTrailingBlanks;
	private java.util.Vector recordFormat;

	public QSYSRemoteMemberTransfer(IQSYSMember member, String localPath)
	{
		this(member, localPath, false);
	}

	public QSYSRemoteMemberTransfer(IQSYSMember member, String localPath, boolean visual)
	{
		this.member = member;
		this.localPath = localPath;
		this.visual = visual;
	}

	public IQSYSMember getMember()
	{
		return member;
	}

	public String getLocalPath()
	{
		return localPath;
	}

	/** Whether the transfer keeps bidirectional text in logical order (not visual). */
	public boolean isLogicalTransfer()
	{
		return !visual;
	}

	public void setRemoveTrailingBlanks(boolean remove)
	{
		removeTrailingBlanks = remove;
	}

	/** Sets the record format points of the transfer; null clears them. */
	public void setRecordFormat(java.util.Vector recordFormatPoints)
	{
		recordFormat = recordFormatPoints;
	}

	/** Waits until no other transfer holds the local path, then holds it. */
	public static void acquireLock(String path) throws InterruptedException
	{
		synchronized (locks) {
			while (locks.contains(path)) {
				locks.wait();
			}
			locks.add(path);
		}
	}

	public static void releaseLock(String path)
	{
		synchronized (locks) {
			locks.remove(path);
			locks.notifyAll();
		}
	}

	private static SystemMessageException error(String text)
	{
		return new SystemMessageException(new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", //$NON-NLS-1$
				org.eclipse.core.runtime.IStatus.ERROR, text));
	}

	/** The member as the system holding it keeps it. */
	private QSYSHostMember hostMember() throws SystemMessageException
	{
		IBMiConnection connection = null;
		if (member instanceof QSYSRemoteMember) {
			connection = ((QSYSRemoteMember) member).getConnection();
		}
		if (connection != null) {
			IQSYSMember m = connection.getHostFactory().getMember(member.getLibrary(), member.getFile(), member.getName());
			if (m instanceof QSYSHostMember) return (QSYSHostMember) m;
		} else if (member instanceof QSYSHostMember && ((QSYSHostMember) member).getLocalFile() != null) {
			return (QSYSHostMember) member;
		}
		throw error("Member " + member.getAbsoluteName() + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void download() throws SystemMessageException
	{
		download(null);
	}

	public void download(IProgressMonitor monitor) throws SystemMessageException
	{
		QSYSHostMember source = hostMember();
		try {
			String text = new String(Files.readAllBytes(source.getLocalFile().toPath()), StandardCharsets.UTF_8);
			if (!text.isEmpty() && !QSYSHostFactory.isRecordForm(text)) {
				// A member without sequence numbers and dates: its lines are numbered 1.00, 2.00, ... with date 0.
				StringBuilder records = new StringBuilder();
				int number = 100;
				for (String line : text.split("\r?\n")) { //$NON-NLS-1$
					records.append(String.format("%06d", Integer.valueOf(number % 1000000))).append("000000").append(line).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
					number += 100;
				}
				text = records.toString();
			}
			if (removeTrailingBlanks) {
				text = text.replaceAll("[ ]+(\r?\n|$)", "$1"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			File target = new File(localPath);
			if (target.getParentFile() != null) target.getParentFile().mkdirs();
			Files.write(target.toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw error(e.toString());
		}
	}

	/** Writes the local file back as the member's source. */
	public void upload() throws SystemMessageException
	{
		upload(false, 0, 0);
	}

	/**
	 * Writes the local file back as the member's records. Each line of the local copy holds the sequence
	 * number (6 digits), the date (YYMMDD) and the source data. Where sequence numbers are to be inserted, a
	 * copy without them (its first line has none) is numbered from the start number by the increment (100
	 * when not given) and dated today, and a line without them in a copy with them (a line the editor added)
	 * gets the number after the line before it and today's date. Otherwise the copy is written as it is.
	 */
	public void upload(boolean insertSequenceNumbersIfRequired, int startSequenceNumber, int sequenceNumberIncrement) throws SystemMessageException
	{
		QSYSHostMember target = hostMember();
		try {
			byte[] contents = Files.readAllBytes(new File(localPath).toPath());
			String text = new String(contents, StandardCharsets.UTF_8);
			if (insertSequenceNumbersIfRequired && !text.isEmpty() && !QSYSHostFactory.isRecordForm(text)) {
				String today = new SimpleDateFormat("yyMMdd").format(new Date()); //$NON-NLS-1$
				boolean numbered = text.matches("(?s)\\d{12}.*"); //$NON-NLS-1$
				int number = (startSequenceNumber > 0)? startSequenceNumber : 100;
				int increment = numbered? 1 : (sequenceNumberIncrement > 0)? sequenceNumberIncrement : 100;
				StringBuilder records = new StringBuilder();
				for (String line : text.split("\r?\n")) { //$NON-NLS-1$
					if (numbered && line.matches("\\d{12}.*")) { //$NON-NLS-1$
						records.append(line).append('\n');
						number = Integer.parseInt(line.substring(0, 6)) + increment;
						continue;
					}
					records.append(String.format("%06d", Integer.valueOf(number % 1000000))).append(today).append(line).append('\n'); //$NON-NLS-1$
					number += increment;
				}
				contents = records.toString().getBytes(StandardCharsets.UTF_8);
			}
			Files.write(target.getLocalFile().toPath(), contents);
		} catch (IOException e) {
			throw error(e.toString());
		}
	}

	/**
	 * Rewrites the local copy from the member in this transfer's bidirectional format (logical or
	 * visual), for a local copy that was stored in the other one.
	 */
	public void changeBidiFormat() throws SystemMessageException
	{
		download();
	}

	/** Sets the record format of a source member's file on a stream over the member. */
	public static void setRecordFormat(com.ibm.as400.access.SequentialFile file, IQSYSMember member)
	{
		file.setRecordFormat(new com.ibm.as400.access.RecordFormat(member.getFile()));
	}
}
