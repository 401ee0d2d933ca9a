/*
 * Abstract generic server type whose subclasses read the listening port from a domain directory
 * and name the configuration XML file.
 */
package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;
import java.util.Map;

import org.eclipse.jst.server.generic.core.internal.GenericServer;

public abstract class GenericWeblogicServer extends GenericServer {
    
    /** Run Web Module from Workspace. */
    public static final String RUN_WEB_MODULE_FROM_WORKSPACE = "RUN_WEB_MODULE_FROM_WORKSPACE";
    /** Launch browser after starting the server. */
    public static final String LAUNCH_BROWSER_AFTER_START = "LAUNCH_BROWSER_AFTER_START";
    /** Default URL to launch. */
    public static final String DEFAULT_URL = "DEFAULT_URL";

    @Override
	public void setServerInstanceProperties(Map map) {
    	
    	String strDomainDir = (String) map.get("domainDirectory");
    	
    	// A value still starting with the unresolved "${serverRootDirectory}" variable is left
    	// alone, so the port is looked up only for a concrete directory; the map reaches the
    	// superclass either way.
    	if (!strDomainDir.startsWith("${serverRootDirectory}")) {

    	    String port = getListeningPort(strDomainDir);
    		
    		map.put("port", port);
    	}    	
    	
    	super.setServerInstanceProperties(map);
    }

    protected abstract String getListeningPort(String domainDir);
    
    public abstract File getConfigXml();

}
