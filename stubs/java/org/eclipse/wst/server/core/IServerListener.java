// Stand-in for the Eclipse IDE: told when a server changes.
package org.eclipse.wst.server.core;

public interface IServerListener {
	void serverChanged(ServerEvent event);
}
