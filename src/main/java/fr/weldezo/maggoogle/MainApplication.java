/*
 * Application subclass that builds the Dagger object graph at startup and keeps static references
 * to itself, its context and the current activity. onCreate stores the context and instance before
 * calling init, so both can be reached while modules are created and the upgrade runs. init builds
 * the graph from getModules, injects statics, then upgrades the viewer. Subclasses can override
 * getModules or init to change what is wired in.
 */
package fr.weldezo.maggoogle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import fr.weldezo.maggoogle.debug.log.DpsLog;
import fr.weldezo.maggoogle.debug.log.DpsLogCategory;
import fr.weldezo.maggoogle.persistence.UpgradeHelper;
import fr.weldezo.maggoogle.utils.Version;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application {
	public static final Version VIEWER_VERSION = new Version(32, 5, 4);
	public static final Version MINIMUM_PARSEABLE_FORMAT_VERSION = new Version(1, 7);

	private static MainApplication _application;
	private static Context _context;
	private static Activity _currentActivity;
	private ObjectGraph _graph;

	@Override
	public void onCreate() {
		// Assigned before init so getAppContext and getApplication already answer while the graph
		// and the upgrade run.
		_context = getApplicationContext();
		_application = this;
		
		init();
		
		super.onCreate();
	}
	
	protected void init() {
		// getApplicationGraph returns null until this assignment completes.
		_graph = ObjectGraph.create(getModules().toArray());
		_graph.injectStatics();
		// Runs synchronously on every process start, on an instance taken from the graph just
		// built.
		getApplicationGraph().get(UpgradeHelper.class).upgradeViewer();
	}

	protected List<Object> getModules() {
		return Arrays.asList(new Object[] { new ApplicationModule(this) });
	}

	public static Context getAppContext() {
		return MainApplication._context;
	}

	public static Activity getCurrentActivity() {
		return MainApplication._currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		DpsLog.d(DpsLogCategory.ACTIVITY, "MainApplication.setCurrentActivity(): %s", activity);
		// A single shared slot: the last caller wins, and passing null clears it.
		MainApplication._currentActivity = activity;
	}

	public static MainApplication getApplication() {
		return MainApplication._application;
	}

	public static String getResourceString(int id) {
		return getAppContext().getResources().getString(id);
	}

	public ObjectGraph getApplicationGraph() {
		return _graph;
	}
}
