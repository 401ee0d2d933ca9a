// Stand-in for the Eclipse IDE: a launch of a configuration.
package org.eclipse.debug.core;

import org.eclipse.debug.core.model.ISourceLocator;

public record Launch(ILaunchConfiguration getLaunchConfiguration, ISourceLocator getSourceLocator) implements ILaunch {
}
