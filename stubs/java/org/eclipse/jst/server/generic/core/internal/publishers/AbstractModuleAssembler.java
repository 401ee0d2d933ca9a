// Stand-in for the Eclipse IDE: assembles a module into a folder, the way it is deployed. A copy
// that fails fails the assembly.
package org.eclipse.jst.server.generic.core.internal.publishers;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.jst.server.core.PublishUtil;
import org.eclipse.jst.server.generic.core.internal.GenericServer;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.util.ProjectModule;

/**
 * Copies the module's deployed members into the assembly folder with a smart publish, and turns
 * any returned status into a CoreException. The factory gives EAR modules their own assembler and
 * every other module type an anonymous one that only copies.
 */
public abstract class AbstractModuleAssembler {
	protected IModule fModule;
	protected GenericServer fServer;
	protected IPath fAssembleRoot;

	protected AbstractModuleAssembler(IModule module, GenericServer server, IPath assembleRoot) {
		fModule = module;
		fServer = server;
		fAssembleRoot = assembleRoot;
	}

	public IPath assemble(IProgressMonitor monitor) throws CoreException {
		return copyModule(fModule, monitor);
	}

	protected IPath copyModule(IModule module, IProgressMonitor monitor) throws CoreException {
		ProjectModule pm = (ProjectModule) module.loadAdapter(ProjectModule.class, monitor);
		IStatus[] status = PublishUtil.publishSmart(pm.members(), fAssembleRoot, monitor);
		if (status.length > 0)
			throw new CoreException(new MultiStatus("org.eclipse.jst.server.generic.core", 0, status, "Could not assemble " + module.getName(), null));
		return fAssembleRoot;
	}

	public static class Factory {
		public static AbstractModuleAssembler getModuleAssembler(IModule module, GenericServer server, IPath assembleRoot) {
			if ("jst.ear".equals(module.getModuleType().getId()))
				return new EarModuleAssembler(module, server, assembleRoot);
			return new AbstractModuleAssembler(module, server, assembleRoot) {
			};
		}

		/** A folder of the server's temporary directory named after the module. */
		public static IPath getDefaultAssembleRoot(IModule module, GenericServer server) {
			return ((Server) server.getServer()).getTempDirectory().append(module.getName());
		}
	}
}
