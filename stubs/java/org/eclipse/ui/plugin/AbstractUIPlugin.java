// Stand-in for the Eclipse IDE: a plug-in with a user interface.
package org.eclipse.ui.plugin;

import org.eclipse.core.runtime.Plugin;

public abstract class AbstractUIPlugin extends Plugin {
}
