// Stand-in for the Eclipse IDE: a launch.
package org.eclipse.debug.core;

import org.eclipse.debug.core.model.ISourceLocator;

public interface ILaunch {
	ILaunchConfiguration getLaunchConfiguration();

	ISourceLocator getSourceLocator();
}
