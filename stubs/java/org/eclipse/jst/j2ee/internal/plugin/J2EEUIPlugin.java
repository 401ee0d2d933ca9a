// Stand-in for the Eclipse IDE: the J2EE user interface plug-in. Its shared icons are not
// rebuilt here, so it has no image for any key.
package org.eclipse.jst.j2ee.internal.plugin;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class J2EEUIPlugin extends AbstractUIPlugin {
	private static final J2EEUIPlugin PLUGIN = new J2EEUIPlugin();

	public static J2EEUIPlugin getDefault() {
		return PLUGIN;
	}

	public Image getImage(String key) {
		return null;
	}
}
