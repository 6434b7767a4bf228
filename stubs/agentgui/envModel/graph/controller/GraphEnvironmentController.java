// Stand-in for the host's graph environment controller (agentgui): holds the network model.
package agentgui.envModel.graph.controller;

import agentgui.envModel.graph.networkModel.NetworkModel;

/**
 * The controller of a graph environment.
 */
public class GraphEnvironmentController {

	private NetworkModel networkModel;

	/**
	 * Instantiates a new graph environment controller.
	 * @param networkModel the network model
	 */
	public GraphEnvironmentController(NetworkModel networkModel) {
		this.networkModel = networkModel;
	}

	public NetworkModel getNetworkModel() {
		return this.networkModel;
	}
}
