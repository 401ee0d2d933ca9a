// Stand-in for the Eclipse IDE: a server. It keeps its attributes, state, listeners and modules,
// hands start, stop and publish to its behaviour, and works out what changed in each module
// since it was last published. Its working copies share all of this with it.
package org.eclipse.wst.server.core.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.server.core.IEnterpriseApplication;
import org.eclipse.jst.server.generic.core.internal.ExternalServerBehaviour;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IPublishListener;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerListener;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.IServerWorkingCopy;
import org.eclipse.wst.server.core.ServerEvent;
import org.eclipse.wst.server.core.model.IModuleResource;
import org.eclipse.wst.server.core.model.IModuleResourceDelta;
import org.eclipse.wst.server.core.model.ServerDelegate;
import org.eclipse.wst.server.core.util.ProjectModule;

public class Server implements IServer {
	private record Delta(IModuleResource getModuleResource, IModuleResourceDelta[] getAffectedChildren) implements IModuleResourceDelta {
	}

	protected final Server original;
	private final String id;
	private final IServerType type;
	private final IRuntime runtime;
	private final ServerDelegate delegate;
	private final ExternalServerBehaviour behaviour;
	protected final Map<String, Object> attributes;
	private final List<IModule> modules;
	private final List<IModule> removed;
	private final Map<IModule, Map<String, Long>> published;
	private final Map<IModule, Integer> publishStates;
	private final List<IServerListener> serverListeners;
	private final List<IPublishListener> publishListeners;
	private int state = STATE_STOPPED;
	private String mode;

	public Server(String id, IServerType type, IRuntime runtime, ServerDelegate delegate, ExternalServerBehaviour behaviour) {
		this.original = this;
		this.id = id;
		this.type = type;
		this.runtime = runtime;
		this.delegate = delegate;
		this.behaviour = behaviour;
		attributes = new HashMap<>();
		modules = new CopyOnWriteArrayList<>();
		removed = new CopyOnWriteArrayList<>();
		published = new HashMap<>();
		publishStates = new HashMap<>();
		serverListeners = new CopyOnWriteArrayList<>();
		publishListeners = new CopyOnWriteArrayList<>();
		delegate.initialize(this);
		behaviour.initialize(this);
		delegate.setDefaults(null);
	}

	protected Server(Server original) {
		this.original = original;
		id = original.id;
		type = original.type;
		runtime = original.runtime;
		delegate = original.delegate;
		behaviour = original.behaviour;
		// A working copy shares this map with its original, so edits show at once. In Eclipse a
		// working copy's changes reach the original only when it is saved.
		attributes = original.attributes;
		modules = original.modules;
		removed = original.removed;
		published = original.published;
		publishStates = original.publishStates;
		serverListeners = original.serverListeners;
		publishListeners = original.publishListeners;
	}

	/**
	 * The id is returned as the name, whereas Eclipse reads the server's name attribute.
	 */
	public String getName() {
		return id;
	}

	/**
	 * The host is fixed here, whereas Eclipse reads the server's host name attribute, which
	 * defaults to localhost.
	 */
	public String getHost() {
		return "localhost";
	}

	public IServerType getServerType() {
		return type;
	}

	public IRuntime getRuntime() {
		return runtime;
	}

	public boolean getAttribute(String name, boolean defaultValue) {
		Object value = attributes.get(name);
		return value == null ? defaultValue : (Boolean) value;
	}

	public IServerWorkingCopy createWorkingCopy() {
		return new ServerWorkingCopy(original);
	}

	public Object loadAdapter(Class<?> adapter, IProgressMonitor monitor) {
		return adapter.isInstance(delegate) ? delegate : adapter.isInstance(behaviour) ? behaviour : null;
	}

	public int getServerState() {
		return original.state;
	}

	public void setServerState(int state) {
		original.state = state;
		for (IServerListener listener : serverListeners)
			listener.serverChanged(new ServerEvent(ServerEvent.STATE_CHANGE, original, state));
	}

	public String getMode() {
		return original.mode;
	}

	public void setMode(String mode) {
		original.mode = mode;
	}

	public void addServerListener(IServerListener listener) {
		serverListeners.add(listener);
	}

	public void removeServerListener(IServerListener listener) {
		serverListeners.remove(listener);
	}

	public void addPublishListener(IPublishListener listener) {
		publishListeners.add(listener);
	}

	public void removePublishListener(IPublishListener listener) {
		publishListeners.remove(listener);
	}

	public IPath getTempDirectory() {
		return new Path(System.getProperty("java.io.tmpdir")).append("org.eclipse.wst.server.core").append(id);
	}

	/**
	 * The behaviour is started directly, with no launch configuration or launch as in Eclipse.
	 */
	public void start(String launchMode, IProgressMonitor monitor) throws CoreException {
		behaviour.start(launchMode, monitor);
	}

	public void stop(boolean force) {
		behaviour.stop(force);
	}

	/**
	 * The modules are not checked with the delegate, and a module added twice is listed twice. A
	 * null array fails here, whereas Eclipse accepts null for either side.
	 */
	public void modifyModules(IModule[] add, IModule[] remove, IProgressMonitor monitor) {
		for (IModule module : add) {
			modules.add(module);
			publishStates.put(module, PUBLISH_STATE_FULL);
		}
		for (IModule module : remove)
			if (modules.remove(module))
				removed.add(module);
	}

	public IModule[] getChildModules(IModule[] module, IProgressMonitor monitor) {
		Object app = module[module.length - 1].loadAdapter(IEnterpriseApplication.class, monitor);
		return app == null ? new IModule[0] : ((IEnterpriseApplication) app).getModules();
	}

	public int getModulePublishState(IModule[] module) {
		return publishStates.getOrDefault(module[module.length - 1], PUBLISH_STATE_UNKNOWN);
	}

	public void setModulePublishState(IModule[] module, int state) {
		publishStates.put(module[module.length - 1], state);
	}

	/** Publishes removed modules, then added and changed ones, and tells the publish listeners. */
	public IStatus publish(int kind, IProgressMonitor monitor) {
		for (IPublishListener listener : publishListeners)
			listener.publishStarted(original);
		List<IModule[]> paths = new ArrayList<>();
		List<Integer> deltaKinds = new ArrayList<>();
		for (IModule module : removed) {
			paths.add(new IModule[] { module });
			deltaKinds.add(ExternalServerBehaviour.REMOVED);
		}
		// Only top-level module paths are passed. Eclipse also passes child module paths, such as
		// the web modules inside an enterprise application.
		for (IModule module : modules) {
			paths.add(new IModule[] { module });
			// Every module published before is marked CHANGED even when nothing in it changed,
			// whereas Eclipse marks such a module NO_CHANGE.
			deltaKinds.add(published.containsKey(module) ? ExternalServerBehaviour.CHANGED : ExternalServerBehaviour.ADDED);
		}
		IStatus status = behaviour.publish(kind, paths, deltaKinds, monitor);
		for (IModule module : removed)
			published.remove(module);
		removed.clear();
		for (IModule module : modules) {
			Map<String, Long> stamps = new HashMap<>();
			snapshot(members(module), stamps);
			published.put(module, stamps);
		}
		for (IPublishListener listener : publishListeners)
			listener.publishFinished(original, status);
		return status;
	}

	/** What was added or changed in the module since it was last published; removals are not reported. */
	public IModuleResourceDelta[] getPublishedResourceDelta(IModule[] module) {
		IModule m = module[module.length - 1];
		return delta(members(m), published.getOrDefault(m, Map.of()));
	}

	private static IModuleResource[] members(IModule module) {
		try {
			return ((ProjectModule) module.loadAdapter(ProjectModule.class, null)).members();
		} catch (CoreException e) {
			return new IModuleResource[0];
		}
	}

	private static String path(IModuleResource resource) {
		return resource.getModuleRelativePath().append(resource.getName()).toString();
	}

	private static long stamp(IModuleResource resource) {
		return resource instanceof ModuleFile ? ((ModuleFile) resource).getModificationStamp() : 0;
	}

	private static void snapshot(IModuleResource[] resources, Map<String, Long> stamps) {
		for (IModuleResource resource : resources) {
			stamps.put(path(resource), stamp(resource));
			if (resource instanceof ModuleFolder)
				snapshot(((ModuleFolder) resource).members(), stamps);
		}
	}

	private static IModuleResourceDelta[] delta(IModuleResource[] resources, Map<String, Long> stamps) {
		List<IModuleResourceDelta> deltas = new ArrayList<>();
		for (IModuleResource resource : resources) {
			IModuleResourceDelta[] children = resource instanceof ModuleFolder ? delta(((ModuleFolder) resource).members(), stamps)
					: new IModuleResourceDelta[0];
			Long before = stamps.get(path(resource));
			if (before == null || before != stamp(resource) || children.length > 0)
				deltas.add(new Delta(resource, children));
		}
		return deltas.toArray(new IModuleResourceDelta[0]);
	}
}
