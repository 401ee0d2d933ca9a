// Stand-in for the Eclipse IDE: the server delegate of a generic server type. Its instance
// properties start from the server properties of its definition, unresolved.
package org.eclipse.jst.server.generic.core.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.wst.server.core.model.ServerDelegate;

@SuppressWarnings("rawtypes")
public abstract class GenericServer extends ServerDelegate {
	private Map properties = new HashMap();

	public Map getServerInstanceProperties() {
		return properties;
	}

	public void setServerInstanceProperties(Map map) {
		properties = map;
	}

	public void setDefaults(IProgressMonitor monitor) {
		new ServerRuntime(getServer().getRuntime().getRuntimeType().getId(), properties).putDefaults("server", properties);
	}
}
