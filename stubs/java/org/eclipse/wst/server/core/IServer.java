// Stand-in for the Eclipse IDE: a server, its state, modules and publishing.
package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IServer {
	int STATE_STARTING = 1;
	int STATE_STARTED = 2;
	int STATE_STOPPING = 3;
	int STATE_STOPPED = 4;
	int PUBLISH_STATE_UNKNOWN = 0;
	int PUBLISH_STATE_NONE = 1;
	int PUBLISH_STATE_FULL = 3;
	int PUBLISH_INCREMENTAL = 1;

	String getName();

	String getHost();

	IServerType getServerType();

	IRuntime getRuntime();

	int getServerState();

	String getMode();

	int getModulePublishState(IModule[] module);

	IServerWorkingCopy createWorkingCopy();

	Object loadAdapter(Class<?> adapter, IProgressMonitor monitor);

	void start(String launchMode, IProgressMonitor monitor) throws CoreException;

	void stop(boolean force);

	IStatus publish(int kind, IProgressMonitor monitor);
}
