package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Weblogic81Server extends GenericWeblogicServer {

	@Override
	protected String getListeningPort(String strDomainDir) {
    	File configXml = new File(strDomainDir + "/config.xml");
    	if (configXml.exists()) {
    		Document doc = DeploymentUtil.parse(configXml);
    		if (doc == null)
    			return "7001";
    		
    		// Port comes from the ListenPort attribute of the first Server element in config.xml
    		// at the domain directory root. It falls back to 7001 when the file is missing or
    		// unreadable, or the element or the attribute value is missing.
    		NodeList nodes = doc.getElementsByTagName("Server");
    		if (nodes.getLength() > 0) {
    			Element e = (Element)nodes.item(0);
    			String port = e.getAttribute("ListenPort");
    			if (port == null || port.length() == 0)
    				port = "7001";
    			return port;
    		}			
    	}
    	return "7001";
	}

	@Override
	public File getConfigXml() {
		Map m = getServerInstanceProperties();
		String strDomainDir = (String)m.get("domainDirectory");
		File configXml = new File(strDomainDir + "/config.xml");
		return configXml;
	}

}
