// Stand-in for the Eclipse IDE: attaches the Java debugger to a server's debug port. It only
// connects to the port and closes again; no debug session is kept.
package org.eclipse.jst.server.generic.core.internal;

import java.io.IOException;
import java.net.Socket;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class ExternalDebugLaunchConfigurationDelegate implements ILaunchConfigurationDelegate {
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		String host = configuration.getAttribute(ExternalServerBehaviour.ATTR_HOST, "localhost");
		String port = configuration.getAttribute(ExternalServerBehaviour.ATTR_DEBUG_PORT, "");
		try (Socket socket = new Socket(host, Integer.parseInt(port))) {
			// attached
		} catch (IOException | NumberFormatException e) {
			throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.jst.server.generic.core", "Cannot attach to " + host + ":" + port, e));
		}
	}
}
