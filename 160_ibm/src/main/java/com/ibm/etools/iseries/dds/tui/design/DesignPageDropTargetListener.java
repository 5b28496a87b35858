package com.ibm.etools.iseries.dds.tui.design;

import com.ibm.etools.iseries.dds.tui.editor.RdEditor;
import com.ibm.etools.iseries.dds.tui.editor.SdEditor;
import com.ibm.etools.iseries.dds.tui.palette.RdModelCreationFactory;
import com.ibm.etools.iseries.dds.tui.palette.SdModelCreationFactory;
import com.ibm.etools.iseries.rse.ui.view.fldtable.FieldTransfer;
import com.ibm.etools.tui.ui.TuiUiFunctions;
import com.ibm.etools.tui.ui.commands.CreateCommand;
import com.ibm.etools.tui.ui.editors.TuiGraphicalViewer;
import com.ibm.etools.tui.ui.editors.pages.TuiDesignPage;
import com.ibm.etools.tui.ui.editors.palette.AbstractTuiModelCreationFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.dnd.AbstractTransferDropTargetListener;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.swt.dnd.DropTargetEvent;

/**
 * <p>DesignPageDropTargetListener is responsible for processing data
 * drop operations initiated on the interactive designer.
 * 
 *
 */
public class DesignPageDropTargetListener extends
	AbstractTransferDropTargetListener {

	public static final String copyright =
		"(c) Copyright IBM Corporation 2005, 2009."; //$NON-NLS-1$

	protected SdEditor _editor = null;

	/**
	 * DesignPageDropTargetListener constructor comment.
	 * @param viewer			The Graphical Viewer
	 * @param editor			The designer editor.
	 */
	public DesignPageDropTargetListener(EditPartViewer viewer, SdEditor editor) {
		super(viewer);
		// Only FieldTransfer data is accepted for drops on this target.
		super.setTransfer(FieldTransfer.getInstance());

		this._editor = editor;

	}

	/**
	 * Creates a CreateRequest and sets the CreationFactory into it.
	 */
	protected Request createTargetRequest() {
		// Create a create request.
		CreateRequest request = new CreateRequest();

		AbstractTuiModelCreationFactory tuiFactory = null;

		// RdEditor uses the "RdNamedField" factory and every other editor uses "SdNamedField". The
		// factory is null when no palette extension or CreationFactory element is found.
		if (_editor instanceof RdEditor) {
			tuiFactory = (AbstractTuiModelCreationFactory) getFactory("RdNamedField");
		} else {
			tuiFactory = (AbstractTuiModelCreationFactory) getFactory("SdNamedField");
		}
		request.setFactory(tuiFactory);

		return request;
	}

	/**
	 * Get the GEF command corresponding to the drop data.
	 */
	protected Command getCommand() {

		EditPart editPart = getTargetEditPart();
		if (editPart == null) {
			return null;
		}

		Request request = getTargetRequest();
		if (request == null) {
			return null;
		}

		// The target edit part must answer this request with a CreateCommand or null, or the cast
		// fails.
		CreateCommand createCommand = (CreateCommand) editPart.getCommand(request);
		if (createCommand == null) {
			return null;
		}

		AbstractTuiModelCreationFactory tuiFactory = null;

		if (_editor instanceof RdEditor) {
			tuiFactory = (AbstractTuiModelCreationFactory) getFactory("RdNamedField");
		} else {
			tuiFactory = (AbstractTuiModelCreationFactory) getFactory("SdNamedField");
		}
		
		// Without a factory, the plain create command is returned without database field
		// properties.
		if (tuiFactory == null) {
			return createCommand;
		}

		DropTargetEvent event = getCurrentEvent();
		if (event == null || event.data == null) {
			return createCommand;
		} else {
			Properties fieldProperties = new java.util.Properties();

			// The drop data is read as serialized Properties bytes. If reading fails, null
			// properties are still handed to the factory.
			try {
				fieldProperties.load(new ByteArrayInputStream((byte[]) event.data));
			} catch (IOException e) {
				fieldProperties = null;
			}

			Command compoundCommand = null;

			// The factory's concrete type must match the editor kind chosen above, or this cast
			// fails.
			if (_editor instanceof RdEditor) {
				compoundCommand = ((RdModelCreationFactory) tuiFactory).getCreationCommandDBRef(createCommand, fieldProperties, (RdEditor) _editor);
			} else {
				compoundCommand = ((SdModelCreationFactory) tuiFactory).getCreationCommandDBRef(createCommand, fieldProperties, _editor);
			}

			return compoundCommand;
		}
	}

	/**
	 * Given the current editor, find the palette extension that is associated with it.
	 * @return IExtension The palette extension associated with the current designer.
	 */
	private IExtension findPaletteExtension() {
		String paletteId = null;
		TuiDesignPage designPage = ((TuiGraphicalViewer) this.getViewer()).getTuiDesignPage();
		// Only an SdDesignPage provides a palette id. Any other page type yields no extension.
		if (designPage instanceof SdDesignPage) {
			paletteId = ((SdDesignPage) designPage).getPaletteExtensionID();

			IExtension extension = null;
			// Look up the palette extension with the matching identifier
			IExtensionRegistry reg = Platform.getExtensionRegistry();
			IExtensionPoint paletteExtPt =
				reg
					.getExtensionPoint("com.ibm.etools.tui.ui.palette");
			IExtension[] allExts = paletteExtPt.getExtensions();
			for (int i = 0; i < allExts.length; i++) {
				String id = allExts[i].getUniqueIdentifier();
				// The first extension whose identifier matches is used.
				if (id.equals(paletteId)) {
					extension = allExts[i];
					break;
				}
			}
			return extension;
		}
		return null;
	}

	/**
	 * Use the palette factory to create an instance of the factory specified by the string
	 * template
	 * @param template Template string, which identifies the kind of factory required.
	 * @return CreationFactory An instance of a creation factory.
	 */
	protected CreationFactory getFactory(Object template) {
		IExtension extension = this.findPaletteExtension();

		if (extension == null) {
			return null;
		}

		// Find the CreationFactory element
		IConfigurationElement[] elements =
			extension.getConfigurationElements();
		IConfigurationElement factoryElement = null;
		// There is no break here, so if several CreationFactory elements exist, the last one wins.
		for (int i = 0; i < elements.length; i++) {
			if (elements[i].getName().equals("CreationFactory"))
				factoryElement = elements[i];
		}
		if (factoryElement == null) {
			return null;
		}
		return TuiUiFunctions.createPaletteCreationFactory(factoryElement, template.toString());

	}

	/**
	 * Protect the action
	 */
	protected void handleDrop() {
		// Mark start of potential compound action
		_editor.modelActionStarting();

		// The start and end notifications are always paired through finally, even if the drop
		// throws. refreshAll runs only for RdEditor and only when the drop completes normally.
		try {
			super.handleDrop();

			if (_editor instanceof RdEditor) {
				_editor.refreshAll();
			}
		}

		// Ensure we always tell the interface that the action ended
		finally {
			_editor.modelActionEnded();
		}
	}

	/**
	 * Set location in the request that will be used at execution time.
	 */
	protected void updateTargetRequest() {
		// The drop location is copied into the request on each update, so the command uses the
		// latest pointer position.
		CreateRequest request = (CreateRequest) getTargetRequest();
		request.setLocation(getDropLocation());
	}

}
