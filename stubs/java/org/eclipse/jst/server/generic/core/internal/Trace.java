// Stand-in for the Eclipse IDE: debug tracing of the generic server core plug-in, which is off
// unless the IDE is started with tracing options; it is off here too.
package org.eclipse.jst.server.generic.core.internal;

public final class Trace {
	public static final byte SEVERE = 2;

	private Trace() {
	}

	public static void trace(byte level, String message) {
	}

	public static void trace(byte level, String message, Throwable t) {
	}
}
