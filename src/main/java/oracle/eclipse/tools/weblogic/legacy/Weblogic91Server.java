package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Weblogic91Server extends GenericWeblogicServer {
	
	@Override
	protected String getListeningPort(String strDomainDir) {
    	File configXml = new File(strDomainDir + "/config/config.xml");
    	if (configXml.exists()) {
    		Document doc = DeploymentUtil.parse(configXml);
    		if (doc == null)
    			return "7001";
    		
    		// Returns the text of the listen-port child of the first server element in
    		// config/config.xml (not the one of its ssl element). It falls back to 7001 when the
    		// file is missing or unreadable, or the server or its listen-port is missing.
    		NodeList nodes = doc.getElementsByTagName("server");
    		if (nodes.getLength() > 0) {
    			for (Node n = nodes.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
    				if (n instanceof Element && "listen-port".equals(n.getNodeName()))
    					return n.getTextContent().trim();
    			}
    		}			
    	}
    	return "7001";
	}

	@Override
	public File getConfigXml() {
		Map m = getServerInstanceProperties();
		String strDomainDir = (String)m.get("domainDirectory");
		// Unlike the 8.1 layout, config.xml sits in the config subfolder of the domain directory.
		File configXml = new File(strDomainDir + "/config/config.xml");
		return configXml;
	}

}
