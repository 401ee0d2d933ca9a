// Stand-in for the Eclipse IDE: a server being edited. It shares its attributes and modules with
// the server, so what it sets is seen there at once.
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerWorkingCopy;

public class ServerWorkingCopy extends Server implements IServerWorkingCopy {
	public ServerWorkingCopy(Server original) {
		super(original);
	}

	public IServer getOriginal() {
		return original;
	}

	public void setAttribute(String name, boolean value) {
		attributes.put(name, value);
	}

	public IServer save(boolean force, IProgressMonitor monitor) {
		return original;
	}
}
