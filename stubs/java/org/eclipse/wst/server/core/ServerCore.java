// Stand-in for the Eclipse IDE: the runtime and server types that the plug-ins' plugin.xml
// files declare, and what creates their runtimes and servers.
package org.eclipse.wst.server.core;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jst.server.generic.core.internal.ExternalServerBehaviour;
import org.eclipse.jst.server.generic.core.internal.GenericServerRuntime;
import org.eclipse.wst.server.core.internal.RuntimeWorkingCopy;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.core.model.ServerDelegate;

public final class ServerCore {
	private ServerCore() {
	}

	public static IRuntimeType findRuntimeType(String id) {
		return find("runtimeTypes", id);
	}

	public static IServerType findServerType(String id) {
		return find("serverTypes", id);
	}

	private static Type find(String extensionPoint, String id) {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.wst.server.core", extensionPoint))
			if (id.equals(element.getAttribute("id")))
				return new Type(element);
		return null;
	}

	private static final class Type implements IRuntimeType, IServerType {
		private final IConfigurationElement element;

		Type(IConfigurationElement element) {
			this.element = element;
		}

		public String getId() {
			return element.getAttribute("id");
		}

		/**
		 * The id argument is dropped, because this runtime has no id, unlike an Eclipse runtime,
		 * which takes it.
		 */
		public IRuntimeWorkingCopy createRuntime(String id, IProgressMonitor monitor) throws CoreException {
			GenericServerRuntime delegate = (GenericServerRuntime) element.createExecutableExtension("class");
			RuntimeWorkingCopy runtime = new RuntimeWorkingCopy(this, delegate);
			delegate.initialize(runtime);
			return runtime;
		}

		/**
		 * The file argument is ignored, whereas Eclipse stores the new server in the given file
		 * when it is not null.
		 */
		public IServerWorkingCopy createServer(String id, IFile file, IRuntime runtime, IProgressMonitor monitor) throws CoreException {
			return new Server(id, this, runtime, (ServerDelegate) element.createExecutableExtension("class"),
					(ExternalServerBehaviour) element.createExecutableExtension("behaviourClass")).createWorkingCopy();
		}
	}
}
