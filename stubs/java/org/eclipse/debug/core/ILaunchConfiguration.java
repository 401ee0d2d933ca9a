// Stand-in for the Eclipse IDE: a launch configuration, its attributes kept in a map.
package org.eclipse.debug.core;

import org.eclipse.core.runtime.CoreException;

public interface ILaunchConfiguration {
	/** The attribute's value, or the default when it has none. */
	<T> T getAttribute(String name, T defaultValue) throws CoreException;
}
