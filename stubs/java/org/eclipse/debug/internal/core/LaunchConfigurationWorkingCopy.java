// Stand-in for the Eclipse IDE: a launch configuration working copy, its attributes kept in a map.
package org.eclipse.debug.internal.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public class LaunchConfigurationWorkingCopy implements ILaunchConfigurationWorkingCopy {
	private final Map<String, Object> attributes = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> T getAttribute(String name, T defaultValue) {
		return attributes.containsKey(name) ? (T) attributes.get(name) : defaultValue;
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
