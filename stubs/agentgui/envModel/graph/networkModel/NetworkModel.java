// Stand-in for the host's network model (agentgui): plain graph of nodes and components.
package agentgui.envModel.graph.networkModel;

import java.io.Serializable;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The network model: the graph elements and the network components built on them.
 */
public class NetworkModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private TreeMap<String, GraphElement> graphElements = new TreeMap<>();
	private TreeMap<String, NetworkComponent> networkComponents = new TreeMap<>();

	/**
	 * Adds a graph element.
	 * @param graphElement the graph element
	 */
	public void addGraphElement(GraphElement graphElement) {
		this.graphElements.put(graphElement.getId(), graphElement);
	}
	/**
	 * Adds a network component.
	 * @param networkComponent the network component
	 */
	public void addNetworkComponent(NetworkComponent networkComponent) {
		this.networkComponents.put(networkComponent.getId(), networkComponent);
	}

	/**
	 * Gets the graph elements, sorted by id.
	 * @return the graph elements
	 */
	public TreeMap<String, GraphElement> getGraphElements() {
		return this.graphElements;
	}
	public GraphElement getGraphElement(String id) {
		return this.graphElements.get(id);
	}
	public NetworkComponent getNetworkComponent(String id) {
		return this.networkComponents.get(id);
	}

	/**
	 * Gets the network components, sorted by id.
	 * @return the network components
	 */
	public Vector<NetworkComponent> getNetworkComponentVectorSorted() {
		return new Vector<>(this.networkComponents.values());
	}

	/**
	 * Gets the graph elements of a network component that are of the same class as the example.
	 * @param networkComponent the network component
	 * @param typeExample an element of the class searched for
	 * @return the graph elements found
	 */
	public HashSet<GraphElement> getGraphElementsOfNetworkComponent(NetworkComponent networkComponent, GraphElement typeExample) {
		HashSet<GraphElement> elements = new HashSet<>();
		for (String id : networkComponent.getGraphElementIDs()) {
			GraphElement graphElement = this.graphElements.get(id);
			if (graphElement!=null && graphElement.getClass()==typeExample.getClass()) {
				elements.add(graphElement);
			}
		}
		return elements;
	}

	/**
	 * Returns the network component that consists of the given node only.
	 * @param graphNode the graph node
	 * @return the network component, or null
	 */
	public NetworkComponent isDistributionNode(GraphNode graphNode) {
		for (NetworkComponent networkComponent : this.networkComponents.values()) {
			HashSet<String> ids = networkComponent.getGraphElementIDs();
			if (ids.size()==1 && ids.contains(graphNode.getId())) {
				return networkComponent;
			}
		}
		return null;
	}
}
