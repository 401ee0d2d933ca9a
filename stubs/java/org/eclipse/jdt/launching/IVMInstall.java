// Stand-in for the Eclipse IDE: an installed Java VM.
package org.eclipse.jdt.launching;

import java.io.File;

public interface IVMInstall {
	File getInstallLocation();
}
