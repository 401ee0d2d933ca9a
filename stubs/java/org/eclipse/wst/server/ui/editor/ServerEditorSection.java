// Stand-in for the Eclipse IDE: a section of the server editor's page. Its changes are commands
// that the editor can undo, last first.
package org.eclipse.wst.server.ui.editor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.ui.internal.command.ServerCommand;
import org.eclipse.wst.server.ui.internal.editor.ServerEditorPartInput;

public abstract class ServerEditorSection {
	protected IServerWorkingCopy server;
	private FormToolkit toolkit;
	private final List<ServerCommand> commands = new ArrayList<>();

	public void init(IEditorSite site, IEditorInput input) {
		server = ((ServerEditorPartInput) input).getServer();
	}

	public void createSection(Composite parent) {
	}

	protected FormToolkit getFormToolkit(Display display) {
		if (toolkit == null)
			toolkit = new FormToolkit(display);
		return toolkit;
	}

	public void execute(ServerCommand command) {
		command.execute();
		commands.add(command);
	}

	/** The editor's Undo. */
	public void undo() {
		if (!commands.isEmpty())
			commands.remove(commands.size() - 1).undo();
	}

	public void dispose() {
		if (toolkit != null)
			toolkit.dispose();
	}
}
