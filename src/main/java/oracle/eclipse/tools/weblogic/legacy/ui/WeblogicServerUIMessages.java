/*
 * Localized UI strings: the static initializer has NLS fill each public static field from the
 * bundle named after this class, matching keys to field names.
 */
package oracle.eclipse.tools.weblogic.legacy.ui;

import org.eclipse.osgi.util.NLS;

public class WeblogicServerUIMessages extends NLS {
	public static String publishedModule;
	public static String filterModules;
	public static String All;
	public static String refresh;	
	public static String startAndDeploy;
	public static String launchBrowser;
	public static String runWebModuleFromWorkspace;
	public static String shuttingDownWeblogicServer;
	public static String warnStandAloneWebChange;

	static {
		NLS.initializeMessages(WeblogicServerUIMessages.class.getName(), WeblogicServerUIMessages.class);
	}
}
