// Stand-in for the Eclipse IDE: a change of a server.
package org.eclipse.wst.server.core;

public record ServerEvent(int getKind, IServer getServer, int getState) {
	public static final int STATE_CHANGE = 0x0010;
}
