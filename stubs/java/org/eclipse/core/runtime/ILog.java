// Stand-in for the Eclipse IDE: the host's error log.
package org.eclipse.core.runtime;

public interface ILog {
	void log(IStatus status);

	void addLogListener(ILogListener listener);
}
