// Stand-in for the host application (agentgui): knows the focused project and whether it runs headless.
package agentgui.core.application;

import agentgui.core.project.Project;

import java.awt.GraphicsEnvironment;

/**
 * The host application as far as the agents need it.
 */
public class Application {

	private static Project projectFocused;

	/**
	 * Checks if the application operates headless, i.e. the JVM has no display.
	 * @return true, if headless
	 */
	public static boolean isOperatingHeadless() {
		return GraphicsEnvironment.isHeadless();
	}

	/**
	 * Gets the focused project.
	 * @return the project focused, or null
	 */
	public static Project getProjectFocused() {
		return projectFocused;
	}
	/**
	 * Sets the focused project.
	 * @param project the new project focused
	 */
	public static void setProjectFocused(Project project) {
		projectFocused = project;
	}
}
