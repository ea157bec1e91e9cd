/*
 * Starts a workbench and, once it is up, runs three JUnit test classes on the UI thread, printing
 * each result as it comes and a count at the end. The exit code is 0 only when none fail. Two
 * static helpers serve the test classes: one creates a Java project in the workspace, the other
 * collects the widgets of one type in a control tree.
 */
package fr.calvedex.eclipse.resin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The application fr.calvedex.eclipse.resin.tests: runs the tests in a started workbench and
 * exits with 1 when one fails.
 */
public class AllTests implements IApplication {

	public Object start(IApplicationContext context) {
		final Display display = PlatformUI.createDisplay();
		// A one-element array so that the anonymous Runnable can hand its Result back; it is read
		// only after createAndRunWorkbench returns, which happens once the runnable closes the
		// workbench.
		final Result[] result = new Result[1];
		PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
			public String getInitialWindowPerspectiveId() {
				return "org.eclipse.ui.resourcePerspective";
			}

			public void postStartup() {
				// Deferred with asyncExec so that the tests run from the event loop after startup,
				// where they can create widgets and dispatch events.
				display.asyncExec(new Runnable() {
					public void run() {
						JUnitCore core = new JUnitCore();
						core.addListener(new TextListener(System.out));
						result[0] = core.run(new Class[] {PreferencePageResinTest.class, ConvertActionDelegateTest.class, ResinLaunchTest.class});
						PlatformUI.getWorkbench().close();
					}
				});
			}
		});
		int failed = result[0].getFailureCount();
		// Run count minus failures: with 5 runs and 1 failure this prints "4 passed, 1 failed".
		System.out.println((result[0].getRunCount() - failed) + " passed, " + failed + " failed");
		return Integer.valueOf(failed == 0 ? 0 : 1);
	}

	public void stop() {
	}

	/** A Java project as the wizard makes it: the JRE, src as its source folder, bin as output. */
	static IJavaProject createJavaProject(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] {JavaCore.NATURE_ID});
		project.setDescription(description, null);
		project.getFolder("src").create(false, true, null);
		IJavaProject javaProject = JavaCore.create(project);
		IClasspathEntry src = JavaCore.newSourceEntry(project.getFullPath().append("src"));
		// The JRE container first, then src; the conversion test expects exactly this order at the
		// head of the converted classpath.
		javaProject.setRawClasspath(
			new IClasspathEntry[] {JavaRuntime.getDefaultJREContainerEntry(), src}, project.getFullPath().append("bin"), null);
		return javaProject;
	}

	/** The controls of a type under root, in the order they were made. */
	static List controls(Control root, Class type) {
		List found = new ArrayList();
		if (type.isInstance(root))
			found.add(root);
		// Only composites have children, so other controls end the recursion; a parent is listed
		// before its descendants, depth first.
		Control[] children = root instanceof Composite ? ((Composite) root).getChildren() : new Control[0];
		for (int i = 0; i < children.length; i++)
			found.addAll(controls(children[i], type));
		return found;
	}
}
