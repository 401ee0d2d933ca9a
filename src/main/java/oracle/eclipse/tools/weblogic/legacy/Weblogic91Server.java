package oracle.eclipse.tools.weblogic.legacy;

import java.io.File;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Weblogic91Server extends GenericWeblogicServer {
	
	@Override
	protected String getListeningPort(String strDomainDir) {
    	File configXml = new File(strDomainDir + "/config.xml");
    	if (configXml.exists()) {
    		Document doc = DeploymentUtil.parse(configXml);
    		
    		// Returns the text of the first listen-address element in config.xml. It falls back to
    		// 7001 when the file or the element is missing.
    		NodeList nodes = doc.getElementsByTagName("listen-address");
    		if (nodes.getLength() > 0) {
    			Element e = (Element)nodes.item(0);
    			String val = e.getFirstChild().getNodeValue();
    			return val;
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
