package com.bea.wstudio.debugger.wls;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

/** The Workshop JSP debugger as the tests install it: it counts its launches and fails when told. */
public class WeblogicDebuggerLaunchConfigurationDelegate implements ILaunchConfigurationDelegate {
	public static int launches;
	public static boolean fail;

	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor) throws CoreException {
		launches++;
		if (fail)
			throw new CoreException(Status.CANCEL_STATUS);
	}
}
