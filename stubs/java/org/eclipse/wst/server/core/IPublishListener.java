// Stand-in for the Eclipse IDE: told when a server's publish starts and finishes.
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IStatus;

public interface IPublishListener {
	void publishStarted(IServer server);

	void publishFinished(IServer server, IStatus status);
}
