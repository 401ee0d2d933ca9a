// Stand-in for the Eclipse IDE: a started plug-in, its bundle and the host's log. The bundle's
// symbolic name is the plug-in class's package (less ".internal"), its root where the class was
// loaded from.
package org.eclipse.core.runtime;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osgi.framework.Bundle;

public abstract class Plugin {
	private static final List<ILogListener> LISTENERS = new CopyOnWriteArrayList<>();
	private static final ILog LOG = new ILog() {
		public void log(IStatus status) {
			System.err.println(status);
			for (ILogListener listener : LISTENERS)
				listener.logging(status, status.getPlugin());
		}

		public void addLogListener(ILogListener listener) {
			LISTENERS.add(listener);
		}
	};

	public ILog getLog() {
		return LOG;
	}

	public Bundle getBundle() {
		String name = getClass().getPackageName().replaceFirst("\\.internal(\\..*)?$", "");
		return (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getSymbolicName" -> name;
				case "getEntry" -> new URL(root(), ((String) args[0]).substring(1));
				default -> throw new UnsupportedOperationException(method.getName());
				});
	}

	private URL root() throws java.io.IOException {
		URL location = getClass().getProtectionDomain().getCodeSource().getLocation();
		return location.getPath().endsWith(".jar") ? new URL("jar:" + location + "!/") : location;
	}
}
