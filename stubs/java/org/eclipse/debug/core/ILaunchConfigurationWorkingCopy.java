// Stand-in for the Eclipse IDE: a launch configuration being edited.
package org.eclipse.debug.core;

public interface ILaunchConfigurationWorkingCopy extends ILaunchConfiguration {
	void setAttribute(String name, Object value);
}
