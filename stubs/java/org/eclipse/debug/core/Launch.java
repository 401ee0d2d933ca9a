// Stand-in for the Eclipse IDE: a launch of a configuration in a mode.
package org.eclipse.debug.core;

import org.eclipse.debug.core.model.ISourceLocator;

public record Launch(ILaunchConfiguration getLaunchConfiguration, String getLaunchMode, ISourceLocator getSourceLocator) implements ILaunch {
}
