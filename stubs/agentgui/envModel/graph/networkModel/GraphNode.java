// Stand-in for the host's graph node (agentgui).
package agentgui.envModel.graph.networkModel;

/**
 * A node of the network graph.
 */
public class GraphNode extends GraphElement {

	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new graph node without id (e.g. as element type example).
	 */
	public GraphNode() {
	}
	/**
	 * Instantiates a new graph node.
	 * @param id the id
	 */
	public GraphNode(String id) {
		this.setId(id);
	}
}
