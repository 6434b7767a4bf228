// Stand-in for the host's project (agentgui): its folder, desktop and graph environment.
package agentgui.core.project;

import agentgui.envModel.graph.controller.GraphEnvironmentController;

import javax.swing.JDesktopPane;

/**
 * A project of the host application.
 */
public class Project {

	private String projectFolderFullPath;
	private JDesktopPane projectDesktop;
	private GraphEnvironmentController environmentController;

	/**
	 * Instantiates a new project.
	 * @param projectFolderFullPath the full path of the project folder
	 */
	public Project(String projectFolderFullPath) {
		this.projectFolderFullPath = projectFolderFullPath;
	}

	/**
	 * Gets the project desktop, where agents add their internal frames.
	 * @return the project desktop
	 */
	public JDesktopPane getProjectDesktop() {
		if (this.projectDesktop==null) {
			this.projectDesktop = new JDesktopPane();
		}
		return this.projectDesktop;
	}

	public GraphEnvironmentController getEnvironmentController() {
		return this.environmentController;
	}
	public void setEnvironmentController(GraphEnvironmentController environmentController) {
		this.environmentController = environmentController;
	}

	public String getProjectFolderFullPath() {
		return this.projectFolderFullPath;
	}
}
