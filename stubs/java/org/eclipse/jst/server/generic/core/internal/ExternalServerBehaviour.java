// Stand-in for the Eclipse IDE: the behaviour of a generic server that is started and stopped by
// the external commands of its definition. start() does what the IDE's external launch does: it
// fills the launch configuration, runs the start command in its working directory and marks the
// server started once the process runs. Modules are published with the Ant publisher.
package org.eclipse.jst.server.generic.core.internal;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.sourcelookup.AbstractSourceLookupDirector;
import org.eclipse.debug.internal.core.LaunchConfigurationWorkingCopy;
import org.eclipse.jst.server.generic.core.internal.publishers.AntPublisher;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;

/**
 * Drives server state only through its own calls and runs the start and stop commands as shell
 * processes in their working directories. start sets the server starting and then started as soon
 * as the process is spawned, without waiting for the server to answer. stop sets the server
 * stopping, waits for the stop command to exit, only logs a failure and then sets the server
 * stopped. publish passes each module's change kind from the parallel list to the Ant publisher
 * and finishes the publish even when a module fails, gathering every failure in one status.
 */
public abstract class ExternalServerBehaviour {
	public static final int ADDED = 1;
	public static final int CHANGED = 2;
	public static final int REMOVED = 3;
	static final String ATTR_COMMANDLINE = "org.eclipse.jst.server.generic.core.COMMANDLINE";
	static final String ATTR_EXECUTABLE_NAME = "org.eclipse.jst.server.generic.core.EXECUTABLE_NAME";
	static final String ATTR_WORKING_DIRECTORY = "org.eclipse.jst.server.generic.core.WORKING_DIRECTORY";
	static final String ATTR_DEBUG_PORT = "org.eclipse.jst.server.generic.core.DEBUG_PORT";
	static final String ATTR_HOST = "org.eclipse.jst.server.generic.core.HOST";
	private Server server;

	public final void initialize(Server server) {
		this.server = server;
	}

	public IServer getServer() {
		return server;
	}

	public GenericServerRuntime getRuntimeDelegate() {
		return (GenericServerRuntime) server.getRuntime().loadAdapter(GenericServerRuntime.class, null);
	}

	/** The runtime's and the server's instance properties, which the definition is resolved with. */
	@SuppressWarnings("rawtypes")
	public abstract Map getInstanceProperties();

	protected void setServerState(int state) {
		server.setServerState(state);
	}

	protected void setMode(String mode) {
		server.setMode(mode);
	}

	protected void setServerStarted() {
		setServerState(IServer.STATE_STARTED);
	}

	/** Hands on the debugger's launch for setServerStarted; the plain behaviour has no debugger. */
	protected void setDebuggingConfig(ILaunchConfigurationWorkingCopy wc, String mode, ILaunch launch, IProgressMonitor monitor) {
	}

	public void setupLaunchConfiguration(ILaunchConfigurationWorkingCopy workingCopy, IProgressMonitor monitor) throws CoreException {
		configure(workingCopy, "start");
	}

	protected void setupLaunch(ILaunch launch, String launchMode, IProgressMonitor monitor) throws CoreException {
		setServerState(IServer.STATE_STARTING);
		setMode(launchMode);
	}

	protected void setupStopLaunchConfiguration(GenericServerRuntime runtime, ILaunchConfigurationWorkingCopy workingCopy) {
		configure(workingCopy, "stop");
	}

	private void configure(ILaunchConfigurationWorkingCopy workingCopy, String command) {
		ServerRuntime definition = new ServerRuntime(server.getRuntime().getRuntimeType().getId(), getInstanceProperties());
		String external = definition.get(command + "/external");
		workingCopy.setAttribute(ATTR_COMMANDLINE, external);
		workingCopy.setAttribute(ATTR_EXECUTABLE_NAME, external);
		workingCopy.setAttribute(ATTR_WORKING_DIRECTORY, definition.get(command + "/workingDirectory"));
		workingCopy.setAttribute(ATTR_DEBUG_PORT, definition.get("debugPort"));
		workingCopy.setAttribute(ATTR_HOST, server.getHost());
	}

	public void start(String launchMode, IProgressMonitor monitor) throws CoreException {
		ILaunchConfigurationWorkingCopy workingCopy = new LaunchConfigurationWorkingCopy();
		setupLaunchConfiguration(workingCopy, monitor);
		ILaunch launch = new Launch(workingCopy, new AbstractSourceLookupDirector() {
		});
		DebugPlugin.getDefault().getLaunchManager().addLaunch(launch);
		setupLaunch(launch, launchMode, monitor);
		if (ILaunchManager.DEBUG_MODE.equals(launchMode))
			setDebuggingConfig(workingCopy, launchMode, launch, monitor);
		exec(workingCopy, false);
		setServerStarted();
	}

	public void stop(boolean force) {
		setServerState(IServer.STATE_STOPPING);
		ILaunchConfigurationWorkingCopy workingCopy = new LaunchConfigurationWorkingCopy();
		setupStopLaunchConfiguration(getRuntimeDelegate(), workingCopy);
		try {
			exec(workingCopy, true);
		} catch (CoreException e) {
			CorePlugin.getDefault().getLog().log(e.getStatus());
		}
		setServerState(IServer.STATE_STOPPED);
	}

	private static void exec(ILaunchConfiguration configuration, boolean wait) throws CoreException {
		String commandline = configuration.getAttribute(ATTR_COMMANDLINE, "");
		String directory = configuration.getAttribute(ATTR_WORKING_DIRECTORY, "");
		if (commandline.isEmpty())
			return;
		String[] shell = Platform.OS_WIN32.equals(Platform.getOS()) ? new String[] { "cmd", "/c", commandline } : new String[] { "sh", "-c", commandline };
		try {
			Process process = new ProcessBuilder(shell).directory(directory.isEmpty() ? null : new File(directory)).inheritIO().start();
			if (wait)
				process.waitFor();
		} catch (IOException | InterruptedException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.jst.server.generic.core", "Cannot run " + commandline, e));
		}
	}

	/** Publishes each module with its kind of change, then finishes the publish. */
	public IStatus publish(int kind, List<IModule[]> modules, List<Integer> deltaKinds, IProgressMonitor monitor) {
		MultiStatus status = new MultiStatus("org.eclipse.jst.server.generic.core", 0, "Publish", null);
		for (int i = 0; i < modules.size(); i++)
			status.add(publishModule(kind, modules.get(i), deltaKinds.get(i), monitor));
		try {
			publishFinish(monitor);
		} catch (CoreException e) {
			status.add(e.getStatus());
		}
		return status;
	}

	protected IStatus publishModule(int kind, IModule[] module, int deltaKind, IProgressMonitor monitor) {
		AntPublisher publisher = new AntPublisher();
		publisher.initialize(module, server, kind, deltaKind);
		IStatus[] status = deltaKind == REMOVED ? publisher.unpublish(monitor) : publisher.publish(null, monitor);
		if (deltaKind != REMOVED)
			server.setModulePublishState(module, IServer.PUBLISH_STATE_NONE);
		return status == null ? Status.OK_STATUS : new MultiStatus("org.eclipse.jst.server.generic.core", 0, status, "Publish failed", null);
	}

	public void publishFinish(IProgressMonitor monitor) throws CoreException {
	}

	/** Called by the host when the server is deleted or unloaded. */
	public void dispose() {
	}
}
