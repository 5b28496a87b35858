package com.ibm.debug.idebug.product.installer;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.update.core.BaseInstallHandler;
import org.eclipse.update.core.ContentReference;
import org.eclipse.update.core.IContentConsumer;
import org.eclipse.update.core.IFeatureContentConsumer;
import org.eclipse.update.core.IFeatureContentProvider;
import org.eclipse.update.core.INonPluginEntry;
import org.eclipse.update.core.Utilities;

/**
 * Encapsulates utilities for installing the product.  Includes access to 
 * non-plugin entries within the feature content provider and methods for 
 * determining the native operating environment.
 */
public abstract class AbstractInstallHandler extends BaseInstallHandler {
    
    /**
     * terminating argument on command string pattern.  
     * An argument is a space-separated sequence of characters 
     * beginning with either a - or a /.
     */
    private static Pattern argumentPattern = Pattern.compile("\\s*[-/][^\\s]+"); //$NON-NLS-1$
    
    /**
     * The type of the System property that is set after a restart is required.
     * @see IApplication#EXIT_RELAUNCH
     */
    private static final String ECLIPSE_SYSTEM_PROPERTY_EXITCODE =
        "eclipse.exitcode"; //$NON-NLS-1$

    /**
     * The type of the System property that is set to relaunch an Eclipse application.
     */
    private static final String ECLIPSE_SYSTEM_PROPERTY_COMMANDS =
        "eclipse.commands"; //$NON-NLS-1$

    /**
     * Delimiter specified in System property that is set by 
     * eclipse before relaunching an Eclipse application.
     */
    private static final String ECLIPSE_EXIT_DATA_DELIMITER = "\n"; //$NON-NLS-1$
    /**
     * Regex form of the newline delimiter, used with String.split when the existing commands
     * property is parsed; the plain form is used when tokens are joined back together.
     */
    private static final String ECLIPSE_EXIT_DATA_DELIMITER_REGEX = "\\n"; //$NON-NLS-1$

    /**
     * The application display.  The intention is that only one exists per
     * application instance.
     */
    private static Display display = null;
    
    /**
     * The application's top-level shell.  The intention is that only one exists per
     * application instance.
     */
    private static Shell shell = null;
    
    /**
     * Called by the garbage collector on an object when garbage collection 
     * determines that there are no more references to the object. 
     * Closes the shared shell and display.
     * 
     * @throws Throwable - the Exception raised by this method 
     */
    protected void finalize() throws Throwable {
        
        // The superclass finalizer runs first; the shared shell and display are closed afterwards
        // regardless of its outcome.
        super.finalize();
        
        // Closing the display sits in finally so it still happens when closing the shell throws.
        try {
            // close the shell
            if (shell != null)
            {
                shell.close();                
            }
        } finally {
            // close the display
            if (display != null)
            {
                // Display and shell are static, so finalizing any one handler instance closes the
                // objects shared by every instance.
                display.close();                
            }
        }
    }
    
    /**
     * Returns the display for the thread associated with the 
     * composite view.  Any shell user interface components created 
     * as part of the composite view execute on this thread. 
     * 
     * @return the display for the UI setup
     */
    public static Display getDisplay() {
        // Created lazily on the first call and only when not headless; in headless mode this
        // returns null on every call.
        if (display == null && !InstallerUtilities.isHeadless()) {
            display = new Display();
        }
        
        return display;
    }
    
    
    /**
     * Returns the top-level shell.  This shell should be used for 
     * any shell dialogues so as to integrate correctly with the workbench.
     * 
     * @return the top-level shell
     */
    public static Shell getShell()
    {
        if (shell == null && !InstallerUtilities.isHeadless()) {
            // Built through getDisplay so the shell always belongs to the shared display; in
            // headless mode the shell stays null and callers receive null.
            shell = new Shell(getDisplay());
        }
        
        return shell;
    }
    
    /**
     * Gets INonPluginEntry object that refers to plugin entry that is to 
     * be extracted from a given zip file during installation of the plugin feature.
     * 
     * @param id - the string identifier for non plugin entry
     * 
     * @return INonPluginEntry representing the plugin entry
     */
    public INonPluginEntry getNonPluginEntry(String id) {
        // Linear scan returning the first entry whose identifier equals id exactly,
        // case-sensitive. Returns null for a null id, a feature without entries, or no match; null
        // entries and null identifiers are skipped.
        INonPluginEntry[] nonPluginEntries;
        
        // validate identifier parameter
        if (id == null)
        {
            return null;                
        }
        
        // retrieve all INonPluginEntry objects that belong to the feature
        // if the feature curently has none then return null.
        nonPluginEntries = feature.getNonPluginEntries();
        if (nonPluginEntries == null) {
            return null;            
        }
        
        // index the array to find the element that has the the 
        // required identifier.
        for (int i = 0; i < nonPluginEntries.length; i++) {
            INonPluginEntry entry = nonPluginEntries[i];
            if (entry != null) {
                String entryid = entry.getIdentifier();
                if (entryid != null && entryid.equals(id)) {
                    return entry;
                }
            }
        }

        return null;
    }
    
    /**
     * Gets feature content reference object that refers to plugin entry that is to 
     * be extracted from a given zip file during installation of the plugin feature.
     * 
     * @param nonPluginEntry the non-plugin entry from which to get the content reference
     * @param id the content identifier
     * 
     * @return ContentReference representing the plugin data reference, or null if none matches
     * 
     * @exception CoreException raised if the archive references cannot be retrieved
     */
    public ContentReference getNonPluginContentReference(INonPluginEntry nonPluginEntry,
                                                         String id) 
    throws CoreException {
        // Only the first reference whose identifier equals id is returned. The handler's progress
        // monitor is passed through to the provider.
        IFeatureContentProvider featureContentProvider;
        ContentReference[] nonPluginArchiveReferences;
        ContentReference returnValue;

        // validate identifier parameter and non plugin entry
        if (nonPluginEntry == null || id == null) {
            return null;            
        }
        
        // retrieve the feature content provider
        featureContentProvider = feature.getFeatureContentProvider();               

        // fetch the ContentReference array
        nonPluginArchiveReferences = 
            featureContentProvider.getNonPluginEntryArchiveReferences(nonPluginEntry, monitor);

        // if none then return null.
        if (nonPluginArchiveReferences == null) {
            return null;            
        }
        
        // find the ContentReference in the array of ContentReference objects 
        // that has the the required identifier.
        returnValue = null;
        for (int j = 0; j < nonPluginArchiveReferences.length; j++) {
            ContentReference cr = nonPluginArchiveReferences[j];
            if (cr != null) {
                String crid = cr.getIdentifier();
                if (crid != null && crid.equals(id)) {
                    returnValue = cr;
                    break;
                }
            }
        }

        return returnValue;
    }

    /**
     * Utility method to store zipped non-plugin data from a given zip file into 
     * Java storage.
     * 
     * @param featureContentConsumer the component responsible for the persistence of
     * the entry data into the installation target file system.
     * @param contentID the ID of the file to store 
     * @return ContentReference object that references the zipped data
     * 
     * @exception CoreException if the zipped data can not be identified by the given 
     * identifier (contentID parameter)
     */
    public ContentReference storeNonPluginEntry(
        IFeatureContentConsumer featureContentConsumer,
        String                  contentID)
    throws CoreException {
        // The same contentID must match both the entry identifier and the archive reference
        // identifier. A missing entry makes getNonPluginContentReference return null, so both
        // failures end in the single exception below.
        INonPluginEntry   entry;
        ContentReference  nonPluginArchiveReference;

        // find the nonPluginEntry
        entry = getNonPluginEntry(contentID);
        
        // find the content reference to zip
        nonPluginArchiveReference = getNonPluginContentReference(entry, contentID);


        // validate parameters passed in
        if (entry == null || nonPluginArchiveReference == null) {
            // raise exception
            throw Utilities.newCoreException(
                MessageFormat.format(
                    Messages.getString("AbstractInstallHandler.0"), //$NON-NLS-1$
                    new Object[] {contentID}),
                (Throwable)null
                );            
        }
        
        // store new content reference
        IContentConsumer contentConsumer = featureContentConsumer.open(entry);
        try {
            contentConsumer.store(nonPluginArchiveReference, monitor);
        } finally {
            contentConsumer.close();
        }

        

        // return installation location
        return nonPluginArchiveReference;

    }

    /**
     * Utility method to store non plugin data from a given zip file into 
     * Java storage.
     * 
     * @param featureContentConsumer the component responsible for the persistence of
     * the entry data into the installation target file system.
     * 
     * @exception CoreException if the consumer is null or the data cannot be stored
     */
    public void storeNonPluginEntries(
        IFeatureContentConsumer featureContentConsumer)
    throws CoreException {
        // Unlike storeNonPluginEntry, entries for other platforms are skipped and entries without
        // a matching reference are passed over without error. Every matching reference of an entry
        // is stored, not only the first.
        ContentReference[]    nonPluginArchiveReferences;
        INonPluginEntry[]     nonPluginEntries;
        
        if (featureContentConsumer == null)
            throw Utilities.newCoreException(
                Messages.getString("AbstractInstallHandler.2"),       //$NON-NLS-1$
                IStatus.ERROR,
                null
                );

        // find the feature content provider
        IFeatureContentProvider featureContentProvider 
            = feature.getFeatureContentProvider();
        
        // find the INonPluginEntry objects
        nonPluginEntries = feature.getNonPluginEntries();
                
        // return if there are no plugin entries
        if (nonPluginEntries == null) {
            return;       
        }
        
        // cycle around each INonPluginEntry, find the matching ContentReference,
        // for each which it can be extracted on the target platform store the 
        // ContentReference using the IFeatureContentConsumer provided.
        for (int i = 0; i < nonPluginEntries.length; i++) {
            INonPluginEntry   nonPluginEntry;
                    
            // step through INonPluginEntry array...
            nonPluginEntry = nonPluginEntries[i];
    
            // skip to the next INonPluginEntry if the 
            // current one is null...
            if (nonPluginEntry == null)
                continue;
    
            // if the plugin entry is not applicable to the current target
            // environment then skip this entry.
            if (!isApplicable(nonPluginEntry,
                              Platform.getOSArch(),
                              Platform.getOS(),
                              Platform.getWS(),
                              Platform.getNL()))
                continue;

            // An entry without an identifier can never match a reference, so it is skipped before
            // the provider is asked for archives.
            String contentID = nonPluginEntry.getIdentifier();
            if (contentID == null)
                continue;
    
            // get the ContentReference Array from the 
            // Feature Content Provider for the current 
            // nonPluginEntry Object.  
            nonPluginArchiveReferences = 
                featureContentProvider.getNonPluginEntryArchiveReferences(
                    nonPluginEntry,
                    monitor
                );
      
            if (nonPluginArchiveReferences == null)
                continue;
    
           // cycle around each ContentReference, each time comparing 
            // the string identifier with that which is requested.
            // if the string identifiers match then store the archive 
            // on the target fs.
            for (int j = 0; j < nonPluginArchiveReferences.length; j++) {
                ContentReference  nonPluginArchiveReference;
    
                nonPluginArchiveReference = nonPluginArchiveReferences[j];
    
                // skip to next ContentReference if the 
                // current one is null...
                if (nonPluginArchiveReference == null)
                    continue;
                        
                // get ContentReference for validation
                String identifier =
                    nonPluginArchiveReference.getIdentifier();
              
                 // only store the ContentReference if the ContentReference 
                // identifier matches that of the nonPluginEntry identifier
                if (identifier != null && identifier.equals(contentID)) {
                    InstallerUtilities.debug(
                        new StringBuffer("consumer.open(entry).store: ")//$NON-NLS-1$
                            .append(contentID)
                            .toString(),
                            1            );

                    IContentConsumer contentConsumer = featureContentConsumer.open(nonPluginEntry);
                    try {
                        contentConsumer.store(nonPluginArchiveReference, monitor);
                    } finally {
                        contentConsumer.close();
                    }

                }
            }
        }
    }
    
    /**
     * Checks if the specified non plugin entry is applicable the specified target environment.
     * If a non plugin entry has its OS values set then the method returns true if the specified 
     * target OS value is a member of the list of OS values of the non plugin entry.  If all the 
     * OS values of the entry are null then the method returns true.
     * 
     * @param nonPluginEntry the non plugin entry to be tested
     * @param arch the OS architecture
     * @param os the OS name
     * @param ws the windowing system
     * @param nl the language pack
     * 
     * @return true if the non plugin entry is applicable to the specified target environment.
     */
    public boolean isApplicable(INonPluginEntry nonPluginEntry, String arch, String os, String ws, String nl) {
        // Each of the entry's arch, os, ws and nl attributes is a comma-separated list. An empty
        // or missing attribute matches any target. Example: entry os "linux,aix" with target "aix"
        // passes; entry os "win32" with target "aix" fails.
        String os_arch = null;
        String os_os = null;
        String os_ws = null;
        String os_nl = null;
        List listArch = null;
        List listOS = null;
        List listWS = null;
        List listNL = null;
        
        // Null targets default to the running platform's values. This happens before the
        // null-entry check, so a null entry still returns false.
        if (arch == null)
            arch = Platform.getOSArch();
        
        if (os == null)
            os = Platform.getOS();
        
        if (ws == null)
            ws = Platform.getWS();
        
        if (nl == null)
            nl = Platform.getNL();
        
        // define response if nonPluginEntry specified is null
        if (nonPluginEntry == null)
            return false;

        // get OS criteria for non plugin entry
        os_arch = 
            nonPluginEntry.getOSArch() != null ? 
                nonPluginEntry.getOSArch().trim() : 
                null;
                
        os_os =
            nonPluginEntry.getOS() != null ?
                nonPluginEntry.getOS().trim() :
                null;

        os_ws = 
            nonPluginEntry.getWS() != null ?
                nonPluginEntry.getWS().trim() :
                null;

        os_nl = 
            nonPluginEntry.getNL() != null ?
                nonPluginEntry.getNL().trim() :
                null;

        // validate the os arch criteria of the entry
        if (os_arch == null || os_arch.length() == 0)  {
            listArch = null;
        } else {
            // Only the whole attribute is trimmed, and items keep their surrounding spaces. So
            // "linux, aix" yields " aix", which does not equal "aix". Matching is also
            // case-sensitive.
            listArch = Arrays.asList(os_arch.split(","));
       }    
        
        // validate the os nl criteria of the entry            
        if (os_nl == null || os_nl.length() == 0) {
            listNL = null;
        } else {
            listNL = Arrays.asList(os_nl.split(","));
        }
       
        // validate the os name criteria of the entry
        if (os_os == null || os_os.length() == 0) {
            listOS = null;
        } else {
            listOS = Arrays.asList(os_os.split(","));
        }
        
        // validate the os ws criteria of the entry
        if (os_ws == null || os_ws.length() == 0) {
            listWS = null;
        } else {   
            listWS = Arrays.asList(os_ws.split(","));
        } 

        // return false if there's something set in the 
        // nonpluginentry object but does not match the target 
        // install environment.

        if (listArch != null && !listArch.contains(arch)) {
            return false;
        }
               
        if (listNL != null && !listNL.contains(nl)) {
            return false;
        }
        
        if (listOS != null && !listOS.contains(os)) {
            return false;
        }
        
        if (listWS != null && !listWS.contains(ws)) {
            return false;
        }
        
        // return true if all else passes
        return true;
    }

    /**
     * Retrieves the destination for the installation contents. This is the file system location
     * to which binary files will be written during installation.
     * 
     * @param binaryContentReference the developer's reference to the associated binary 
     * content provided by the engine as part of the installation transaction.
     * 
     * @return the local FileSystem location to storing Java binary data
     * @throws IOException - the installtion failed to retrieve the installation location
     */
    protected abstract File getDestination(ContentReference binaryContentReference) throws IOException;

    /**
     * Copies the archive of the given content reference to its destination, 
     * backing up any existing file first.
     * 
     * @param contentReference the content reference to copy
     * @param backups the backup store to use
     * 
     * @exception CoreException raised on error
     */
    void configureNonPluginEntryArchiveReference(
        ContentReference contentReference, FeatureBackupStore backups) 
    throws CoreException {
        // validate parameters passed in
        if (contentReference == null)
            return;
        
        // A null content reference is silently ignored, but a null backup store is treated as a
        // caller error.
        if (backups == null) 
            throw new NullPointerException();
        
        try {
            // getDestination is supplied by the subclass. An IOException from it, from asFile or
            // from the copy is traced and rethrown as a CoreException.
            File file = getDestination(contentReference);
            File cr   = contentReference.asFile();

            // backup if it is there (i.e. if it exists) before we copy    
            backups.backup(file, monitor, false);

            // trace the copy
            InstallerUtilities.debug(new StringBuffer("copy ") //$NON-NLS-1$
            .append(cr)
            .append(" to ") //$NON-NLS-1$
            .append(file)
            .toString(), 1);
            // copy it up
            InstallerUtilities.copy(cr, file, monitor, true);

            return;

        } catch (IOException e) {
            // get a message for the message parameter.
            InstallerUtilities.debug(
                MessageFormat.format(Messages.getString("ProductInstallHandler.0"),  //$NON-NLS-1$
                    new Object[] {contentReference.getIdentifier()}), 4, e);
            throw Utilities.newCoreException(
                MessageFormat.format(Messages.getString("ProductInstallHandler.0"), //$NON-NLS-1$
                    new Object[] {contentReference.getIdentifier()}),e
                );
        } catch (Exception ex) {
            // Any other exception is traced at the same level as the IOException case before it is
            // rethrown.
            InstallerUtilities.debug(
                MessageFormat.format(Messages.getString("ProductInstallHandler.0"),  //$NON-NLS-1$
                    new Object[] {contentReference.getIdentifier()}), 4, ex);
            if (ex instanceof RuntimeException)
                throw (RuntimeException)ex;
            throw (CoreException)ex;
        }

    }
    
    /**
     * Copies the archives of all non plugin entries applicable to the current 
     * platform to their destinations, backing up any existing files first.
     * 
     * @param backups the backup store to use
     * 
     * @exception CoreException raised on error
     */
    void configureNonPluginEntryArchiveReferences(
        FeatureBackupStore backups) 
    throws CoreException {
        // Same traversal as storeNonPluginEntries, except that matching archives are copied to
        // their destinations with a backup instead of being stored through a consumer.
        INonPluginEntry[]     nonPluginEntries;
        ContentReference[]    nonPluginArchiveReferences;
        
        if (backups == null) 
            throw new NullPointerException();
        
        // find the feature content provider
        IFeatureContentProvider featureContentProvider = 
            feature.getFeatureContentProvider();
        
        // find the INonPluginEntry objects
        nonPluginEntries = feature.getNonPluginEntries();
                
        // return if there are no plugin entries
        if (nonPluginEntries == null) {
            return;       
        }
        
        // cycle around each INonPluginEntry, find the matching ContentReference,
        // and for each which is applicable to the target platform copy the 
        // ContentReference to its destination.
        for (int i = 0; i < nonPluginEntries.length; i++) {
            INonPluginEntry   nonPluginEntry;
            
            // step through INonPluginEntry array...
            nonPluginEntry = nonPluginEntries[i];

            // skip to the next INonPluginEntry if the 
            // current one is null...
            if (nonPluginEntry == null)
                continue;

            // if the plugin entry is not applicable to the current target
            // environment then skip this entry.
            if (!isApplicable(nonPluginEntry,
                              Platform.getOSArch(),
                              Platform.getOS(),
                              Platform.getWS(),
                              Platform.getNL()))
                continue;

            String contentID = nonPluginEntry.getIdentifier();
            if (contentID == null)
                continue;

            // get the ContentReference Array from the 
            // Feature Content Provider for the current 
            // nonPluginEntry Object.  
            nonPluginArchiveReferences = 
                featureContentProvider.getNonPluginEntryArchiveReferences(
                    nonPluginEntry,
                    monitor
                    );

            if (nonPluginArchiveReferences == null)
                continue;

            // cycle around each ContentReference, each time comparing 
            // the string identifier with that which is requested.
            // if the string identifiers match then copy the archive 
            // to the target fs.
            for (int j = 0; j < nonPluginArchiveReferences.length; j++) {
                ContentReference  nonPluginArchiveReference;
                
                nonPluginArchiveReference = nonPluginArchiveReferences[j];

                // skip to next ContentReference if the 
                // current one is null...
                if (nonPluginArchiveReference == null)
                    continue;
                            
                // get ContentReference for validation
                String identifier =
                    nonPluginArchiveReference.getIdentifier();
                
                if (identifier != null && identifier.equals(contentID)) {
                    // The first copy that fails raises a CoreException and ends the loop. Later
                    // entries are left uncopied, while earlier copies and their backups remain.
                    configureNonPluginEntryArchiveReference(
	                    nonPluginArchiveReference, 
	                    backups);
                }                
            }
        } 
    }

    /**
     * Utility method to retrieve the the zipped engine from the feature.
     * 
     * @param id - the ID of the entry for which to search
     * @return the file containing the non plugin zipped data.
     * 
     * @exception CoreException raised if the named plugin entry is not in the install image
     * @exception IOException - error has occurred extracting the file
     */
    public File getNonPluginEntryFile (String id) throws CoreException, IOException  {
        // Throws a CoreException when either the entry or its matching archive reference is
        // missing. The two lookups use the same id.
        INonPluginEntry   entry;
        File              returnValue;
        ContentReference  nonPluginArchiveReference;
        
        returnValue = null;
    
        // find the nonPluginEntry
        entry = getNonPluginEntry(id);
        
        // find the content reference to zip
        nonPluginArchiveReference = getNonPluginContentReference(entry, id);
    
        // validate parameters passed in
        if (entry == null || nonPluginArchiveReference == null)
            throw Utilities.newCoreException(
                MessageFormat.format(
                    Messages.getString("AbstractInstallHandler.0"), //$NON-NLS-1$
                    new Object[] {id}),
                null
                );

        returnValue = nonPluginArchiveReference.asFile();
        return returnValue;
    }

    /**
     * Remove the installation archive file from the file system 
     * after having loaded from it.
     * @param id
     */
    public void deleteNonPluginEntryFromFileSystem (String id) {
        // Lookup failures are only traced. The method then does nothing, so it never throws for an
        // unknown id.
        File file = null;
        
        try {
            file = getNonPluginEntryFile(id);
        } catch (Exception ex) {
            InstallerUtilities.debug(
                MessageFormat.format(Messages.getString("AbstractInstallHandler.1"), //$NON-NLS-1$
                new Object[] {id, feature.getVersionedIdentifier()}), 4, ex);
        }

        if (file != null && file.exists()) {
            // delete the zip
            file.delete();
        }
    }
    
    /**
     * Sets the System property eclipse.exitcode to relaunch to indicate that 
     * an Eclispe application requires restarting.
     * @see IApplication#EXIT_RELAUNCH
     */
    public static void setRelaunchExitCode() {

        // Sets only the exit code. The arguments used for the restart come from eclipse.commands,
        // which setRelaunchCommand maintains.
        System.setProperty(
            ECLIPSE_SYSTEM_PROPERTY_EXITCODE, 
            IApplication.EXIT_RELAUNCH.toString());
    }

    /**
     * Checks if the string specified is an argument.  A string is an argument if it matches 
     * from its start and end positions, a space-separated group of characters   
     * extending to the end of the string 
     * 
     * @param testValue
     * @return true if the string is an argument, false otherwise
     */
    public static boolean isArgument(String testValue) {
        // matches() requires the whole string to fit: optional leading whitespace, then - or /,
        // then one or more non-space characters. "-clean" and "  /x" match; "-", "-a b" and
        // "value" do not.
        boolean returnValue = false;
        
        if (testValue != null) {
            Matcher matcher = argumentPattern.matcher(testValue);
            returnValue = matcher.matches();
        }

        return returnValue;
    }
    
    /**
     * Sets the System property eclipse.commands to relaunch.  These commands 
     * are appended to the list of commands required to restart the Eclipse 
     * application.  
     * 
     * A subsequent call to this method updates the values associated 
     * with this property, taking account of whether a list of values has
     * been assigned previously:
     * - If the command name is not in the list, the command and its value 
     * are appended to the end of the list.
     * - If the command name is in the list and is followed by a value, 
     * the value is replaced by the new value, or removed if the new value is null.
     * - If the command name is in the list but is not followed by a value, 
     * the new value is inserted after the name; a null value leaves the list unchanged.
     *  
     * @param command name of the command that instructs the Eclipse platform 
     * what to do as part of its startup process.
     * @param commandValue value of the command..
     * 
     * @see #isArgument(String)
     */
    public static void setRelaunchCommand(String command, String commandValue) {
        // The property holds newline-separated tokens. Starting from "-os\naix\n-clean":
        // ("-os","linux") gives "-os\nlinux\n-clean"; ("-os",null) gives "-os\n-clean";
        // ("-new","v") appends "-new\nv". A null or blank command is ignored.
        String newCommands;
        String commands;
       
        // validate command
        if (command == null || command.trim().length() == 0)
            return;
        
        // compile relaunch commands
        newCommands =
            commandValue != null ?
                new StringBuffer(command)
                    .append(ECLIPSE_EXIT_DATA_DELIMITER)
                    .append(commandValue)
                    .toString() :
                command;

        // get system property...
        commands = System.getProperty(ECLIPSE_SYSTEM_PROPERTY_COMMANDS);

        // Trimming first means a property holding only whitespace becomes empty and is replaced by
        // newCommands in the else branch below.
        if (commands != null) {
            int    commandIndex;
            
            // remove leading and trailing white spaces if any
            commands = commands.trim();

            // convert a delimited string into a List. 
            List commandsList = null;
                    
            // split drops trailing empty strings, but a blank line in the middle of the property
            // becomes an empty token.
            commandsList = 
                new ArrayList(
                    Arrays.asList(commands.split(ECLIPSE_EXIT_DATA_DELIMITER_REGEX)));
                
            // determine if the command is already in the system property
            commandIndex = commandsList.indexOf(command);
       
            // if command exist then adjust commands list
            if (commandIndex != -1) {
                // Now indexes the slot just after the command name, which may lie past the end of
                // the list.
                commandIndex++;

                // check if a command value is specified or not.
                // if value not specified
                if (commandValue == null) {
                    // nothing to remove if at end of list or 
                    // if another argument follows.
                    if (commandIndex >= commandsList.size() ||
                        isArgument((String)commandsList.get(commandIndex)))
                    {
                        return;
                    } else {
                        // remove commandValue
                        commandsList.remove(commandIndex);                                
                    }                    
                } else {
                    // A stored value that starts with - or / passes isArgument. It is then treated
                    // as the next command, and the new value is inserted before it rather than
                    // replacing it.
                    if (commandIndex >= commandsList.size()) {
                        // append the new command to the end of the list 
                        commandsList.add(commandValue);
                    } else {
                        // check if the next value is a command
                        if (isArgument((String)commandsList.get(commandIndex))) {
                            // Both views read from the original list. Building the result in a
                            // fresh copy leaves that list unmodified, so tailList stays valid
                            // while it is iterated below.
                            List tailList = commandsList.subList(commandIndex, commandsList.size());
                            List fontList = commandsList.subList(0, commandIndex);
                            commandsList = new ArrayList(fontList); 
                            commandsList.add(commandValue);
                            
                            // append new elements to the end of the list
                            for (Iterator i = tailList.iterator(); i.hasNext();) {
                                commandsList.add(i.next());                                
                            }
                        } else {
                            // set the new command in place
                            commandsList.set(commandIndex, commandValue);
                        }
                    }
                }

                // convert the list to a newline delimited string
                // Set the new relaunch commands
                commands = new String();
                // Rejoins the tokens with the plain newline and no delimiter before the first
                // token, so the result never starts with a newline.
                for (Iterator i = commandsList.iterator(); i.hasNext();) {
                    String value = (String)i.next();
                    commands = 
                        new StringBuffer(commands)
                            .append(
                                commands.length() != 0 ?
                                    new StringBuffer(ECLIPSE_EXIT_DATA_DELIMITER).append(value).toString() :
                                    value)
                            .toString();
                }
            } else {
                // append new commands to end of list                 
                commands =
                    new StringBuffer(commands)
                        .append(
                            commands.length() > 0 ?
                                new StringBuffer(ECLIPSE_EXIT_DATA_DELIMITER)
                                    .append(newCommands).toString() :
                                newCommands)
                        .toString();
            }
        } else {
            // no list so just set command in the system property
            commands = newCommands;
        }
        
        // Reached on every path except the early return for a null value with nothing to remove.
        System.setProperty(ECLIPSE_SYSTEM_PROPERTY_COMMANDS, commands);                
    }
}
