/*
 * Connects the remote build's resources (libraries, source files, members, save files and binary
 * objects) to one host and runs the build's commands there. Each operation goes through host() to
 * reach the connection's host factory, and most host or local I/O failures come back as an
 * RBStatus with a fixed error code instead of an exception. Existence lookups return false or null
 * on failure, so a host error looks the same as a missing object. Instances are cached per
 * connection, so callers use getSystemFor. The only mutable instance state is lastTag, which
 * getNextTag uses to name each build's metadata files under one IFS folder.
 */
package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.comm.interfaces.ISeriesJobName;
import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.services.qsys.api.IQSYSDatabaseFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceFile;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostCommands;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostFactory;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.resources.QSYSRemoteMemberTransfer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * The target system of a project's connection, as the remote build uses it: it checks,
 * creates and writes the libraries, source files, members, save files and binary objects
 * of the target, and runs and submits the commands of the builds. One instance is kept
 * per connection.
 */
public class RBSystem
{
    public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved."; //$NON-NLS-1$

    /**
     * Keyed by connection and read or written only inside the synchronized getSystemFor. Entries
     * are never removed, so each connection keeps its one instance.
     */
    private static final Map<IBMiConnection, RBSystem> systems = new HashMap<IBMiConnection, RBSystem>();

    /** The IFS folder the build metadata (arguments, scripts) of each tag is written to. */
    private static final String METADATA_FOLDER = "/tmp/remotebuild"; //$NON-NLS-1$

    private final IBMiConnection connection;
    /**
     * The millisecond value of the last tag handed out, kept so that the next tag is always
     * greater.
     */
    private long lastTag = 0;

    /**
     * @return the system of a connection, the same instance for each call
     */
    public static synchronized RBSystem getSystemFor(IBMiConnection connection)
    {
        // Lookup and insert run under the class lock, so two threads asking for the same
        // connection get the same instance.
        RBSystem result = systems.get(connection);
        if (result == null) {
            result = new RBSystem(connection);
            systems.put(connection, result);
        }
        return result;
    }

    private RBSystem(IBMiConnection connection)
    {
        this.connection = connection;
    }

    public IBMiConnection getConnection()
    {
        return connection;
    }

    public String getSystemName()
    {
        return connection.getHostName();
    }

    /**
     * Every host call goes through here, so any of them can fail with SystemMessageException,
     * which callers map to a status.
     */
    private QSYSHostFactory host() throws SystemMessageException
    {
        return connection.getHostFactory();
    }

    /**
     * The resource's QSYS name fills {0} and the exception message fills {1}. The exception also
     * becomes the status's cause; because objects are given, its text is not used as a place
     * value.
     */
    private RBStatus hostError(int code, String message, String details, RBResource resource, Exception e)
    {
        return new RBStatus(code, message, details, e, resource.getQSYSName(), e.getMessage());
    }

    private static String text(String value)
    {
        return value == null ? "" : value; //$NON-NLS-1$
    }

    /**
     * Blank, non-numeric or null text yields the default. For example " 112 " gives 112, while ""
     * or "abc" gives defaultValue.
     */
    private static int intValue(String value, int defaultValue)
    {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * IResource.getLocation is null when the resource has no local file-system location. That case
     * is reported as an IOException, so callers turn it into code 3001 like any read failure.
     */
    private static byte[] contentsOf(IResource resource) throws IOException
    {
        File file = resource.getLocation() == null ? null : resource.getLocation().toFile();
        if (file == null)
            throw new IOException("No local file for " + resource.getFullPath()); //$NON-NLS-1$
        return Files.readAllBytes(file.toPath());
    }

    // ---------------------------------------------------------------
    // Existence
    // ---------------------------------------------------------------

    public boolean checkLibrary(RBLibrary library)
    {
        try {
            // Any host failure counts as "no library".
            return host().getLibrary(library.getObjectName()) != null;
        } catch (SystemMessageException e) {
            return false;
        }
    }

    public boolean checkFile(RBFile file)
    {
        try {
            // Source and other files are looked up by their simple object type.
            return host().getObject(file.getLibraryName(), file.getObjectName(), file.getSimpleObjectType()) != null;
        } catch (SystemMessageException e) {
            return false;
        }
    }

    public boolean checkMember(RBMember member)
    {
        return findMember(member) != null;
    }

    private IQSYSMember findMember(RBMember member)
    {
        // A host failure returns null, so checkMember and the modify methods treat it as a missing
        // member.
        try {
            return host().getMember(member.getLibraryName(), member.getObjectName(), member.getMemberName());
        } catch (SystemMessageException e) {
            return null;
        }
    }

    public boolean checkSaveFile(RBSaveFile saveFile)
    {
        return findObject(saveFile.getLibraryName(), saveFile.getObjectName(), "SAVF") != null; //$NON-NLS-1$
    }

    public boolean checkBinaryObject(RBBinaryObject object)
    {
        // When the type is not known yet, the archive lookup is made first and its result dropped.
        // The type is then read again, and if it is still null an empty type is searched.
        String type = object.getObjectType();
        if (type == null) {
            object.getObjectArchiveResource();
            type = object.getObjectType();
        }
        // Object types are passed without the asterisk, so "*PGM" is looked up as "PGM".
        return findObject(object.getLibraryName(), object.getObjectResourceName(), type == null ? "" : type.replace("*", "")) != null; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    private IQSYSObject findObject(String library, String name, String type)
    {
        // As with findMember, a failed lookup and a missing object both give null.
        try {
            return host().getObject(library, name, type);
        } catch (SystemMessageException e) {
            return null;
        }
    }

    /**
     * The stand-in system keeps no authorities: a resource it has can be used and changed
     * by the user. A missing resource cannot.
     */
    public RBStatus checkAuthorities(RBResource resource, String[] requiredLevels)
    {
        // Any resource found on this system passes at once; the required levels matter only for
        // the error.
        if (resource.existsOn(this))
            return RBStatus.OK;
        StringBuffer levels = new StringBuffer();
        // Levels are joined by single spaces, so {"*CHANGE","*OBJEXIST"} becomes "*CHANGE
        // *OBJEXIST". A null array gives an empty string.
        for (int i = 0; requiredLevels != null && i < requiredLevels.length; i++) {
            if (i > 0) levels.append(' ');
            levels.append(requiredLevels[i]);
        }
        return new RBStatus(3307, IPBmessages.CODE_CHECK_AUTHORITY, IPBmessages.CODE_CHECK_AUTHORITY_DETAILS,
                            resource.getQSYSName(), levels.toString());
    }

    // ---------------------------------------------------------------
    // Creation
    // ---------------------------------------------------------------

    public RBStatus createLibrary(RBLibrary library)
    {
        try {
            host().createLibrary(library.getObjectName(), null);
            return RBStatus.OK;
        } catch (SystemMessageException e) {
            // Every creation failure is reported as code 3210 with the "object exists" text,
            // whatever the host's cause. The host's message is still carried as {1}.
            return hostError(3210, IPBmessages.CODE_OBJECT_EXISTS, IPBmessages.CODE_OBJECT_EXISTS_DETAILS, library, e);
        }
    }

    public RBStatus createSourceFile(RBSourceFile file)
    {
        try {
            // An unset or non-numeric record length defaults to 92 and an unset or non-numeric
            // CCSID to 37.
            host().createSourceFile(file.getLibraryName(), file.getObjectName(),
                            intValue(file.getRecordLength(), 92), intValue(file.getCCSID(), 37), file.getText());
            return RBStatus.OK;
        } catch (SystemMessageException e) {
            return hostError(3003, IPBmessages.CODE_TARGET_TRANSFER, IPBmessages.CODE_TARGET_TRANSFER_DETAILS, file, e);
        }
    }

    /**
     * A member is created by writing its contents.
     */
    public RBStatus createMember(RBMember member)
    {
        return writeMember(member);
    }

    public RBStatus createSaveFile(RBSaveFile saveFile)
    {
        try {
            // Creates an empty save file, then looks it up again to set its description. Both
            // steps share one try, so a failure in either gives 3003.
            host().writeObject(saveFile.getLibraryName(), saveFile.getObjectName(), "SAVF", new byte[0]); //$NON-NLS-1$
            host().setDescription(findObject(saveFile.getLibraryName(), saveFile.getObjectName(), "SAVF"), saveFile.getDescription()); //$NON-NLS-1$
            return RBStatus.OK;
        } catch (SystemMessageException e) {
            return hostError(3003, IPBmessages.CODE_TARGET_TRANSFER, IPBmessages.CODE_TARGET_TRANSFER_DETAILS, saveFile, e);
        }
    }

    /**
     * A binary object is created by restoring it, that is by writing it.
     */
    public RBStatus createBinaryObject(RBBinaryObject object)
    {
        return writeBinaryObject(object);
    }

    // ---------------------------------------------------------------
    // Contents
    // ---------------------------------------------------------------

    public RBStatus writeMember(RBMember member)
    {
        // The member's contents are the bytes of its local base resource, written as they are. A
        // null source type is sent as an empty type.
        IResource base = member.getBaseResource();
        try {
            byte[] contents = contentsOf(base);
            String type = member.getSourceType() == null ? "" : member.getSourceType(); //$NON-NLS-1$
            host().writeMember(member.getLibraryName(), member.getObjectName(), member.getMemberName(), type,
                            member.getDescription(), contents);
            return RBStatus.OK;
        } catch (IOException e) {
            // Local read failures give 3001 with the member name; host write failures give 3402
            // through hostError.
            return new RBStatus(3001, IPBmessages.CODE_IO, IPBmessages.CODE_IO_DETAILS, e, member.getQSYSName());
        } catch (SystemMessageException e) {
            return hostError(3402, IPBmessages.CODE_WRITING_MEMBER_MISC, IPBmessages.CODE_WRITING_MEMBER_MISC_DETAILS, member, e);
        }
    }

    public RBStatus writeSaveFile(RBSaveFile saveFile)
    {
        try {
            // The save file is replaced with the bytes of its local base resource, read fully into
            // memory.
            byte[] contents = contentsOf(saveFile.getBaseResource());
            host().writeObject(saveFile.getLibraryName(), saveFile.getObjectName(), "SAVF", contents); //$NON-NLS-1$
            return RBStatus.OK;
        } catch (IOException e) {
            return new RBStatus(3001, IPBmessages.CODE_IO, IPBmessages.CODE_IO_DETAILS, e, saveFile.getQSYSName());
        } catch (SystemMessageException e) {
            return hostError(3502, IPBmessages.CODE_WRITING_SAVE_FILE_MISC, IPBmessages.CODE_WRITING_SAVE_FILE_MISC_DETAILS, saveFile, e);
        }
    }

    /**
     * Writes the object unpacked from the object archive of a binary object.
     */
    public RBStatus writeBinaryObject(RBBinaryObject object)
    {
        try {
            // Without a local object archive nothing is written, and a 3003 status without an
            // exception is returned.
            File saveFile = object.getObjectArchiveResource();
            if (saveFile == null)
                return new RBStatus(3003, IPBmessages.CODE_TARGET_TRANSFER, IPBmessages.CODE_TARGET_TRANSFER_DETAILS, object.getQSYSName());
            String type = object.getObjectType() == null ? "" : object.getObjectType().replace("*", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // The whole archive file is read into memory and written as the object, under its type
            // without the asterisk.
            host().writeObject(object.getLibraryName(), object.getObjectResourceName(), type, Files.readAllBytes(saveFile.toPath()));
            return RBStatus.OK;
        } catch (IOException e) {
            return new RBStatus(3001, IPBmessages.CODE_IO, IPBmessages.CODE_IO_DETAILS, e, object.getQSYSName());
        } catch (SystemMessageException e) {
            return hostError(3003, IPBmessages.CODE_TARGET_TRANSFER, IPBmessages.CODE_TARGET_TRANSFER_DETAILS, object, e);
        }
    }

    /**
     * A conflict (3211) when the member changed on the target after the time the project
     * last saw it; a member never seen there before has no conflict.
     */
    public RBStatus checkMemberContents(RBMember member)
    {
        IQSYSMember remote = findMember(member);
        // A negative target stamp means the project has never seen the member on the target, so
        // there is nothing to compare.
        if (remote == null || member.getTargetStamp() < 0)
            return RBStatus.OK;
        // Compares milliseconds: with a stamp of 1000 and a remote change at 1500 the result is
        // 3211. An equal time is not a conflict.
        if (remote.getDateModified().getTime() > member.getTargetStamp())
            return new RBStatus(3211, IPBmessages.CODE_PUSH_CONFLICT, IPBmessages.CODE_PUSH_CONFLICT_DETAILS, member.getQSYSName());
        return RBStatus.OK;
    }

    public RBStatus checkSaveFileContents(RBSaveFile saveFile)
    {
        // Save files have no member date, so their stamp check goes through checkObjectStamp.
        return checkObjectStamp(saveFile, findObject(saveFile.getLibraryName(), saveFile.getObjectName(), "SAVF")); //$NON-NLS-1$
    }

    public RBStatus checkBinaryObjectContents(RBBinaryObject object)
    {
        String type = object.getObjectType() == null ? "" : object.getObjectType().replace("*", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        return checkObjectStamp(object, findObject(object.getLibraryName(), object.getObjectResourceName(), type));
    }

    /**
     * Objects are dated by the last-modified time of the file at root/library/name.type under the
     * host root. For example, MYLIB, SAVE1 and *SAVF give root/MYLIB/SAVE1.SAVF.
     */
    private RBStatus checkObjectStamp(RBResource resource, IQSYSObject remote)
    {
        if (remote == null || resource.getTargetStamp() < 0)
            return RBStatus.OK;
        File local = null;
        try {
            local = host().getRoot().toPath().resolve(remote.getLibrary()).resolve(remote.getName() + "." + remote.getType().replace("*", "")).toFile(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } catch (SystemMessageException e) {
            // If the host root cannot be reached, no conflict is reported.
            return RBStatus.OK;
        }
        // File.lastModified returns 0 for a missing file, so a missing file never conflicts with a
        // non-negative stamp.
        if (local.lastModified() > resource.getTargetStamp())
            return new RBStatus(3211, IPBmessages.CODE_PUSH_CONFLICT, IPBmessages.CODE_PUSH_CONFLICT_DETAILS, resource.getQSYSName());
        return RBStatus.OK;
    }

    // ---------------------------------------------------------------
    // Properties
    // ---------------------------------------------------------------

    /**
     * A record length that differs from the file on the target is a conflict (3213) that
     * carries the host length and the local length.
     */
    public RBStatus checkSourceFileProperties(RBSourceFile file)
    {
        IQSYSObject remote = findObject(file.getLibraryName(), file.getObjectName(), "FILE"); //$NON-NLS-1$
        // A missing file, or an object that is not a source file, is not checked.
        if (!(remote instanceof IQSYSSourceFile))
            return RBStatus.OK;
        try {
            IQSYSDatabaseFileRecordFormat format = ((IQSYSSourceFile)remote).getRecordFormat(null);
            int hostLength = format.getLength();
            // The local length defaults to the host length, so an unset or unreadable local value
            // never conflicts. A host length of 92 with a local "112" gives 3213 with 92, 112 and
            // the name.
            int localLength = intValue(file.getRecordLength(), hostLength);
            if (hostLength != localLength)
                return new RBStatus(3213, IPBmessages.CODE_RCDLEN_CONFLICT, IPBmessages.CODE_RCDLEN_CONFLICT_DETAILS,
                                Integer.valueOf(hostLength), Integer.valueOf(localLength), file.getQSYSName());
        } catch (SystemMessageException | InterruptedException e) {
            // Errors while reading the record format give 3011 with the file name and the error
            // text.
            return hostError(3011, IPBmessages.CODE_TARGET_INFO, IPBmessages.CODE_TARGET_INFO_DETAILS, file, e);
        }
        return RBStatus.OK;
    }

    public RBStatus modifySourceFileProperties(RBSourceFile file, Collection properties)
    {
        IQSYSObject remote = findObject(file.getLibraryName(), file.getObjectName(), "FILE"); //$NON-NLS-1$
        // Here, unlike in the check, a missing or non-source file is an error (3212).
        if (!(remote instanceof IQSYSSourceFile))
            return new RBStatus(3212, IPBmessages.CODE_OBJECT_MISSING, IPBmessages.CODE_OBJECT_MISSING_DETAILS, file.getQSYSName());
        try {
            // Property names are matched by suffix and unknown names are skipped. The CCSID is set
            // only when the file has one.
            for (Iterator it = properties.iterator(); it.hasNext();) {
                String property = (String)it.next();
                if (property.endsWith("srcpf-description")) //$NON-NLS-1$
                    host().setDescription(remote, text(file.getDescription()));
                else if (property.endsWith("srcpf-ccsid") && file.getCCSID() != null) //$NON-NLS-1$
                    host().setCCSID((IQSYSSourceFile)remote, intValue(file.getCCSID(), 37));
            }
            return RBStatus.OK;
        } catch (SystemMessageException e) {
            // A failure in either the description or the CCSID change is reported as 3102.
            return hostError(3102, IPBmessages.CODE_SETTING_FILE_TEXT_MISC, IPBmessages.CODE_SETTING_FILE_TEXT_MISC_DETAILS, file, e);
        }
    }

    public RBStatus modifyMemberProperties(RBMember member, Collection properties)
    {
        IQSYSMember remote = findMember(member);
        if (remote == null)
            return new RBStatus(3212, IPBmessages.CODE_OBJECT_MISSING, IPBmessages.CODE_OBJECT_MISSING_DETAILS, member.getQSYSName());
        try {
            // The full property name must match exactly, unlike the suffix match used for source
            // files.
            if (properties.contains("com.ibm.etools.iseries.perspective.member-description")) //$NON-NLS-1$
                host().setDescription(remote, text(member.getDescription()));
            return RBStatus.OK;
        } catch (SystemMessageException e) {
            return hostError(3412, IPBmessages.CODE_SETTING_MEMBER_TEXT_MISC, IPBmessages.CODE_SETTING_MEMBER_TEXT_MISC_DETAILS, member, e);
        }
    }

    public RBStatus modifySaveFileProperties(RBSaveFile saveFile, Collection properties)
    {
        // Save files are looked up by type "SAVF"; a missing one gives 3212.
        IQSYSObject remote = findObject(saveFile.getLibraryName(), saveFile.getObjectName(), "SAVF"); //$NON-NLS-1$
        if (remote == null)
            return new RBStatus(3212, IPBmessages.CODE_OBJECT_MISSING, IPBmessages.CODE_OBJECT_MISSING_DETAILS, saveFile.getQSYSName());
        try {
            if (properties.contains("com.ibm.etools.iseries.perspective.savf-description")) //$NON-NLS-1$
                host().setDescription(remote, text(saveFile.getDescription()));
            return RBStatus.OK;
        } catch (SystemMessageException e) {
            return hostError(3512, IPBmessages.CODE_SETTING_SAVE_FILE_TEXT_MISC, IPBmessages.CODE_SETTING_SAVE_FILE_TEXT_MISC_DETAILS, saveFile, e);
        }
    }

    /**
     * The source type is changed by writing the member's records (sequence numbers, dates and source) again
     * under its new type.
     */
    public RBStatus modifyMemberSourceType(RBMember member)
    {
        // Needs the member on the host, because its current records and description are reused.
        IQSYSMember remote = findMember(member);
        if (remote == null)
            return new RBStatus(3212, IPBmessages.CODE_OBJECT_MISSING, IPBmessages.CODE_OBJECT_MISSING_DETAILS, member.getQSYSName());
        try {
            // The records are downloaded to a temporary file and read back. The file is deleted in
            // the finally block even when the download fails.
            File records = File.createTempFile("member", ".mbr"); //$NON-NLS-1$ //$NON-NLS-2$
            byte[] contents;
            try {
                new QSYSRemoteMemberTransfer(remote, records.getPath()).download();
                contents = Files.readAllBytes(records.toPath());
            } finally {
                records.delete();
            }
            // The downloaded bytes are written back under the new source type, with the host's
            // current description kept.
            host().writeMember(member.getLibraryName(), member.getObjectName(), member.getMemberName(),
                            text(member.getSourceType()), remote.getDescription(), contents);
            return RBStatus.OK;
        } catch (IOException e) {
            return new RBStatus(3001, IPBmessages.CODE_IO, IPBmessages.CODE_IO_DETAILS, e, member.getQSYSName());
        } catch (SystemMessageException e) {
            return hostError(3422, IPBmessages.CODE_SETTING_MEMBER_TYPE_MISC, IPBmessages.CODE_SETTING_MEMBER_TYPE_MISC_DETAILS, member, e);
        }
    }

    // ---------------------------------------------------------------
    // Commands and build metadata
    // ---------------------------------------------------------------

    /**
     * @return OK when the system's command server can be reached, else a sign-on error
     */
    public RBStatus getServerStatus()
    {
        // Reachability is judged only by whether the host factory can be obtained. Any exception
        // becomes 3010 with the host name.
        try {
            host();
            return RBStatus.OK;
        } catch (Exception e) {
            return new RBStatus(3010, IPBmessages.CODE_SIGNON_ERROR, IPBmessages.CODE_SIGNON_ERROR_DETAILS, e, getSystemName());
        }
    }

    /**
     * @return a new tag, unique for this system in this session, that names the metadata
     * of one build
     */
    public synchronized String getNextTag()
    {
        // Uses the current milliseconds, raised to lastTag + 1 when the clock has not moved
        // forward. This keeps tags increasing within one instance.
        long tag = System.currentTimeMillis();
        if (tag <= lastTag)
            tag = lastTag + 1;
        lastTag = tag;
        // Written in base 36, upper case, after a "T": 35 gives "TZ" and 36 gives "T10".
        return "T" + Long.toString(tag, 36).toUpperCase(); //$NON-NLS-1$
    }

    /**
     * @return the IFS name of the metadata file of a tag with the given extension
     */
    public String getMetadataFileName(String tag, String extension)
    {
        // The extension must carry its own dot: tag "T1" with ".arguments" gives
        // "/tmp/remotebuild/T1.arguments".
        return METADATA_FOLDER + "/" + tag + extension; //$NON-NLS-1$
    }

    /**
     * Writes the arguments of a build as name=value lines to the metadata of the tag.
     */
    public RBStatus writeArguments(String tag, Map arguments)
    {
        // One line per entry, in the map's iteration order. A null value is written as an empty
        // one, so key A with null gives "A=".
        StringBuffer buf = new StringBuffer();
        for (Iterator it = arguments.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            buf.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('\n'); //$NON-NLS-1$
        }
        return writeStreamFile(new java.io.StringReader(buf.toString()), getMetadataFileName(tag, ".arguments")); //$NON-NLS-1$
    }

    /**
     * Writes the text to a stream file of the system's integrated file system.
     */
    public RBStatus writeStreamFile(Reader reader, String ifsName)
    {
        // The whole text is read into memory in 4096-character chunks and sent as UTF-8. The
        // reader is not closed here, so the caller keeps ownership of it.
        try {
            StringWriter writer = new StringWriter();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) > 0)
                writer.write(buffer, 0, n);
            new QSYSHostCommands(host()).writeStreamFile(ifsName, writer.toString().getBytes(StandardCharsets.UTF_8));
            return RBStatus.OK;
        } catch (Exception e) {
            // Any failure, whether reading or writing, gives 3003 naming the IFS file.
            return new RBStatus(3003, IPBmessages.CODE_TARGET_TRANSFER, IPBmessages.CODE_TARGET_TRANSFER_DETAILS, e, ifsName);
        }
    }

    /**
     * Runs a command and waits for it to end.
     */
    public RBStatus runCommand(String command)
    {
        // A finished command gets code 1, which is information severity.
        return callCommand(command, 1, IPBmessages.CODE_COMMAND_RUN, IPBmessages.CODE_COMMAND_RUN_DETAILS);
    }

    /**
     * Submits a command to batch (SBMJOB). The status of a submitted job has code 2 and
     * the job's ISeriesJobName as its first object.
     */
    public RBStatus submitCommand(String command)
    {
        // The command is placed inside CMD(...) exactly as given.
        String sbmjob = "SBMJOB CMD(" + command + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        try {
            QSYSHostCommands.Result result = new QSYSHostCommands(host()).run(sbmjob, connection.getUserId());
            String[] job = result.getJob();
            // Success needs both an OK result and a job. The three job parts are passed to
            // ISeriesJobName in reverse order, and the last host message and the command fill the
            // next places.
            if (result.isOK() && job != null)
                return new RBStatus(2, IPBmessages.CODE_JOB_SUBMITTED, IPBmessages.CODE_JOB_SUBMITTED_DETAILS,
                                new ISeriesJobName(job[2], job[1], job[0]), lastMessage(result), command);
            return new RBStatus(3901, IPBmessages.CODE_COMMAND_FAILED, IPBmessages.CODE_COMMAND_FAILED_DETAILS, sbmjob, lastMessage(result));
        } catch (Exception e) {
            return new RBStatus(3901, IPBmessages.CODE_COMMAND_FAILED, IPBmessages.CODE_COMMAND_FAILED_DETAILS, e, sbmjob, e.getMessage());
        }
    }

    private static String lastMessage(QSYSHostCommands.Result result)
    {
        // The last message the host returned, or an empty string when there is none.
        return result.getMessages().isEmpty() ? "" : result.getMessages().get(result.getMessages().size() - 1); //$NON-NLS-1$
    }

    /**
     * Ends the job of a ticket at once.
     */
    public RBStatus cancelJob(JobTicket ticket)
    {
        String job = ticket.getQualifiedJobName();
        try {
            // The true flag is passed to endJob. A false result gives 3901 with an ENDJOB text and
            // an empty message.
            if (connection.getQSYSJobSubSystem().endJob(job, true))
                return RBStatus.OK;
            return new RBStatus(3901, IPBmessages.CODE_COMMAND_FAILED, IPBmessages.CODE_COMMAND_FAILED_DETAILS, "ENDJOB JOB(" + job + ")", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        } catch (SystemMessageException e) {
            return new RBStatus(3901, IPBmessages.CODE_COMMAND_FAILED, IPBmessages.CODE_COMMAND_FAILED_DETAILS, e, "ENDJOB JOB(" + job + ")", e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * The status takes okCode whatever the messages say; only an exception makes it 3901.
     */
    private RBStatus callCommand(String command, int okCode, String okMessage, String okDetails)
    {
        try {
            // through the command subsystem, which tells the listeners of a compile's events file
            Object[] messages = connection.getCommandSubSystem().runCommand(command, null, null);
            // The last returned message, turned into text, becomes the second place value after
            // the command.
            String text = messages.length == 0 ? "" : String.valueOf(messages[messages.length - 1]); //$NON-NLS-1$
            return new RBStatus(okCode, okMessage, okDetails, command, text);
        } catch (SystemMessageException e) {
            // A host message failure is reported without the exception as a cause. Any other
            // exception in the next branch is attached as the cause.
            return new RBStatus(3901, IPBmessages.CODE_COMMAND_FAILED, IPBmessages.CODE_COMMAND_FAILED_DETAILS, command, e.getMessage());
        } catch (Exception e) {
            return new RBStatus(3901, IPBmessages.CODE_COMMAND_FAILED, IPBmessages.CODE_COMMAND_FAILED_DETAILS, e, command, e.getMessage());
        }
    }
}
