// Stand-in for the Eclipse IDE: the launch manager.
package org.eclipse.debug.core;

public interface ILaunchManager {
	String RUN_MODE = "run";
	String DEBUG_MODE = "debug";

	void addLaunch(ILaunch launch);

	ILaunch[] getLaunches();
}
