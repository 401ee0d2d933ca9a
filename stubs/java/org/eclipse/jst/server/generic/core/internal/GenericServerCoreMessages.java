// Stand-in for the Eclipse IDE: messages of the generic server core plug-in.
package org.eclipse.jst.server.generic.core.internal;

public final class GenericServerCoreMessages {
	public static String commandlineUnspecified = "The server definition has no command line to run.";
	public static String errorStartingExternalDebugging = "Could not start the external debugger.";

	private GenericServerCoreMessages() {
	}
}
