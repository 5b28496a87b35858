package com.ibm.debug.idebug.platform.ui;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * Menu action that stands for an action of a view in the view's delegate menu: it shows the
 * view action's text (with a mnemonic from the menu's registry), image and state, follows its
 * changes, and runs it.
 */
class DelegateAction extends Action implements IPropertyChangeListener
{
	protected IAction delegate = null;

	protected MnemonicRegistry mnemonics = null;

	/**
	 * @param id the id of this action, unique in the menu
	 * @param mnemonics the registry of the menu the action goes in
	 * @param action the view action to run
	 * @param command the command id to bind this action to, or null
	 */
	DelegateAction(String id, MnemonicRegistry mnemonics, IAction action, String command)
		throws IllegalArgumentException
	{
		// a drop-down's menu item runs it, as the tool bar button does
		super(null, action == null || action.getStyle() == AS_DROP_DOWN_MENU ? AS_PUSH_BUTTON : action.getStyle());
		if (action == null || mnemonics == null)
		{
			throw new IllegalArgumentException();
		}
		delegate = action;
		this.mnemonics = mnemonics;

		setId(id);
		// a tool bar action may have only a tooltip
		setText(mnemonics.assignMnemonic(MnemonicRegistry.removeMnemonicCharacter(action.getText() != null ? action.getText() : action.getToolTipText())));
		setToolTipText(action.getToolTipText());
		setDescription(action.getDescription());
		setImageDescriptor(action.getImageDescriptor());
		setDisabledImageDescriptor(action.getDisabledImageDescriptor());
		setHoverImageDescriptor(action.getHoverImageDescriptor());
		setEnabled(action.isEnabled());
		if (getStyle() == AS_CHECK_BOX || getStyle() == AS_RADIO_BUTTON)
		{
			setChecked(action.isChecked());
		}
		delegate.addPropertyChangeListener(this);

		// The command binding is attached only when the workbench defines the command.
		if (command != null)
		{
			ICommandService commandService = PlatformUI.getWorkbench().getAdapter(ICommandService.class);
			if (commandService != null && commandService.getDefinedCommandIds().contains(command))
			{
				setActionDefinitionId(command);
				IHandlerService handlerService = PlatformUI.getWorkbench().getAdapter(IHandlerService.class);
				if (handlerService != null)
				{
					handlerService.activateHandler(command, new ActionHandler(this));
				}
			}
		}
	}

	public IAction getDelegate()
	{
		return delegate;
	}

	/**
	 * Keeps this action in step with the view action.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		String property = event.getProperty();
		if (ENABLED.equals(property))
		{
			setEnabled(delegate.isEnabled());
		}
		else if (CHECKED.equals(property))
		{
			setChecked(delegate.isChecked());
		}
		else if (TEXT.equals(property))
		{
			setText(mnemonics.assignMnemonic(MnemonicRegistry.removeMnemonicCharacter(delegate.getText())));
		}
		else if (TOOL_TIP_TEXT.equals(property))
		{
			setToolTipText(delegate.getToolTipText());
			if (delegate.getText() == null)
			{
				setText(mnemonics.assignMnemonic(MnemonicRegistry.removeMnemonicCharacter(delegate.getToolTipText())));
			}
		}
		else if (IMAGE.equals(property))
		{
			setImageDescriptor(delegate.getImageDescriptor());
		}
	}

	public void run()
	{
		runWithEvent(null);
	}

	/**
	 * The menu has already toggled the state of a check box or radio item; the view action gets
	 * the same state before it runs.
	 */
	public void runWithEvent(Event event)
	{
		if (!delegate.isEnabled())
		{
			return;
		}
		if (getStyle() == AS_CHECK_BOX || getStyle() == AS_RADIO_BUTTON)
		{
			delegate.setChecked(isChecked());
		}
		delegate.runWithEvent(event);
	}
}
