// Stand-in for the Eclipse IDE: a server runtime, its location and its runtime type's delegate.
package org.eclipse.wst.server.core.internal;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;

/**
 * Answers loadAdapter with the delegate passed to the constructor only when it is an instance of
 * the requested class, else null. The location is null until setLocation is called.
 */
public class RuntimeWorkingCopy implements IRuntimeWorkingCopy {
	private final IRuntimeType type;
	private final Object delegate;
	private IPath location;

	public RuntimeWorkingCopy(IRuntimeType type, Object delegate) {
		this.type = type;
		this.delegate = delegate;
	}

	public IRuntimeType getRuntimeType() {
		return type;
	}

	public IPath getLocation() {
		return location;
	}

	public void setLocation(IPath location) {
		this.location = location;
	}

	public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
		return adapter.isInstance(delegate) ? delegate : null;
	}
}
