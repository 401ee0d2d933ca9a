// Stand-in for the Eclipse IDE: what the server editor is opened on.
package org.eclipse.wst.server.ui.internal.editor;

import org.eclipse.ui.IEditorInput;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public class ServerEditorPartInput implements IEditorInput {
	private final IServerWorkingCopy server;

	public ServerEditorPartInput(IServerWorkingCopy server) {
		this.server = server;
	}

	public IServerWorkingCopy getServer() {
		return server;
	}
}
