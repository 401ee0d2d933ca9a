// Stand-in for the Eclipse IDE: the generic server's Ant publisher. It assembles the module and
// launches the definition's Ant build with the module's properties; the Ant build itself, which
// deploys to the server, is not run here: its launch is only added to the launch manager. Like
// the IDE's publishers, publish and unpublish answer null when nothing failed.
package org.eclipse.jst.server.generic.core.internal.publishers;

import java.util.HashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.Launch;
import org.eclipse.debug.internal.core.LaunchConfigurationWorkingCopy;
import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.IModuleResource;
import org.eclipse.wst.server.core.model.ServerDelegate;

public class AntPublisher {
	public static final String ATTR_ANT_PROPERTIES = "org.eclipse.ui.externaltools.ATTR_ANT_PROPERTIES";
	private IModule[] module;
	private IServer server;

	public void initialize(IModule[] module, IServer server, int kind, int deltaKind) {
		this.module = module;
		this.server = server;
	}

	protected GenericServer getServer() {
		return (GenericServer) server.loadAdapter(ServerDelegate.class, null);
	}

	public IStatus[] publish(IModuleResource[] resource, IProgressMonitor monitor) {
		try {
			assembleModule(monitor);
		} catch (CoreException e) {
			return new IStatus[] { e.getStatus() };
		}
		runAnt();
		return null;
	}

	public IStatus[] unpublish(IProgressMonitor monitor) {
		runAnt();
		return null;
	}

	protected void assembleModule(IProgressMonitor monitor) throws CoreException {
		AbstractModuleAssembler.Factory.getModuleAssembler(module[0], getServer(),
				AbstractModuleAssembler.Factory.getDefaultAssembleRoot(module[0], getServer())).assemble(monitor);
	}

	protected void setupAntLaunchConfiguration(ILaunchConfigurationWorkingCopy wc) {
	}

	private void runAnt() {
		ILaunchConfigurationWorkingCopy wc = new LaunchConfigurationWorkingCopy();
		HashMap<String, String> properties = new HashMap<>();
		properties.put("module.name", module[0].getName());
		properties.put("module.dir", AbstractModuleAssembler.Factory.getDefaultAssembleRoot(module[0], getServer()).toPortableString());
		wc.setAttribute(ATTR_ANT_PROPERTIES, properties);
		setupAntLaunchConfiguration(wc);
		DebugPlugin.getDefault().getLaunchManager().addLaunch(new Launch(wc, null));
	}
}
