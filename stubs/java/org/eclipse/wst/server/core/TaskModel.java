// Stand-in for the Eclipse IDE: what the pages of a server wizard share.
package org.eclipse.wst.server.core;

import java.util.HashMap;
import java.util.Map;

public class TaskModel {
	public static final String TASK_RUNTIME = "runtime";
	private final Map<String, Object> objects = new HashMap<>();

	public Object getObject(String id) {
		return objects.get(id);
	}

	public void putObject(String id, Object object) {
		objects.put(id, object);
	}
}
