// Stand-in for the Eclipse IDE: the debug plug-in and its launch manager, which keeps the launches.
package org.eclipse.debug.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DebugPlugin {
	public static final String EXTENSION_POINT_LAUNCH_CONFIGURATION_TYPES = "launchConfigurationTypes";
	private static final DebugPlugin PLUGIN = new DebugPlugin();
	private final List<ILaunch> launches = new CopyOnWriteArrayList<>();

	public static DebugPlugin getDefault() {
		return PLUGIN;
	}

	public static String getUniqueIdentifier() {
		return "org.eclipse.debug.core";
	}

	public ILaunchManager getLaunchManager() {
		return new ILaunchManager() {
			public void addLaunch(ILaunch launch) {
				launches.add(launch);
			}

			public ILaunch[] getLaunches() {
				return launches.toArray(new ILaunch[0]);
			}
		};
	}
}
