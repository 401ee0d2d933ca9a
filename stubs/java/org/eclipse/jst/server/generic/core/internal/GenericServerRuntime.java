// Stand-in for the Eclipse IDE: the runtime delegate of a generic server runtime type. Its
// instance properties start from the runtime properties of its definition.
package org.eclipse.jst.server.generic.core.internal;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jst.server.generic.servertype.definition.ServerRuntime;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;

@SuppressWarnings("rawtypes")
public abstract class GenericServerRuntime {
	private IRuntimeWorkingCopy runtime;
	private Map properties = new HashMap();

	public void initialize(IRuntimeWorkingCopy runtime) {
		this.runtime = runtime;
		new ServerRuntime(runtime.getRuntimeType().getId(), properties).putDefaults("runtime", properties);
	}

	public IRuntime getRuntime() {
		return runtime;
	}

	public IRuntimeWorkingCopy getRuntimeWorkingCopy() {
		return runtime;
	}

	public Map getServerInstanceProperties() {
		return properties;
	}

	public void setServerInstanceProperties(Map map) {
		properties = map;
	}

	public abstract IStatus validate();

	public abstract IVMInstall getVMInstall();
}
