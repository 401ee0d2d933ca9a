// Stand-in for the Eclipse IDE: a server type's own part of a server.
package org.eclipse.wst.server.core.model;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IServer;

public abstract class ServerDelegate {
	private IServer server;

	public final void initialize(IServer server) {
		this.server = server;
	}

	public IServer getServer() {
		return server;
	}

	public void setDefaults(IProgressMonitor monitor) {
	}
}
