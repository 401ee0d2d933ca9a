// Stand-in for the Eclipse IDE: an undoable change of a server being edited.
package org.eclipse.wst.server.ui.internal.command;

import org.eclipse.wst.server.core.IServerWorkingCopy;

public abstract class ServerCommand {
	public ServerCommand(IServerWorkingCopy server, String label) {
	}

	public abstract void execute();

	public abstract void undo();
}
