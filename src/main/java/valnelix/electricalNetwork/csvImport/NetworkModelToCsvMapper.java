package valnelix.electricalNetwork.csvImport;

import agentgui.envModel.graph.networkModel.GraphElement;
import agentgui.envModel.graph.networkModel.GraphNode;
import agentgui.envModel.graph.networkModel.NetworkComponent;
import agentgui.envModel.graph.networkModel.NetworkModel;

import valnelix.globalDataModel.ontology.Cable;

import java.util.Collections;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Maps a NetworkModel to the numbered description a power flow calculation works on: the graph
 * nodes are numbered 0..n-1 in sorted id order, every component with two graph nodes is a branch
 * (line data from the Cable in slot 0 of its data model) and the nodes of the components of type
 * 'Transformer' are the slack nodes.
 */
public class NetworkModelToCsvMapper {

	private Vector<GraphNode> nodeNumberToGraphNode = new Vector<>();
	private Vector<BranchDescription> branchDescription = new Vector<>();
	private Vector<SlackNodeDescription> slackNodeVector = new Vector<>();

	/**
	 * Instantiates a new mapper and maps the specified network model.
	 * @param networkModel the network model
	 */
	public NetworkModelToCsvMapper(NetworkModel networkModel) {
		
		// --- Number the graph nodes in sorted id order ------------
		for (GraphElement graphElement : networkModel.getGraphElements().values()) {
			if (graphElement instanceof GraphNode) {
				this.nodeNumberToGraphNode.add((GraphNode) graphElement);
			}
		}
		
		// --- Find the branches and the slack nodes ----------------
		TreeSet<Integer> slackNodes = new TreeSet<>();
		for (NetworkComponent netComp : networkModel.getNetworkComponentVectorSorted()) {
			Vector<Integer> nodeNumbers = new Vector<>();
			for (GraphElement graphNode : networkModel.getGraphElementsOfNetworkComponent(netComp, new GraphNode())) {
				nodeNumbers.add(this.nodeNumberToGraphNode.indexOf(graphNode));
			}
			Collections.sort(nodeNumbers);
			if (nodeNumbers.size()==2) {
				this.branchDescription.add(new BranchDescription(netComp, nodeNumbers.get(0), nodeNumbers.get(1)));
			}
			if (netComp.getType().equalsIgnoreCase("Transformer")) {
				slackNodes.addAll(nodeNumbers);
			}
		}
		for (Integer nodeNumber : slackNodes) {
			this.slackNodeVector.add(new SlackNodeDescription(nodeNumber));
		}
	}

	// --- Getter for the mapping results -------------------------
	/** Returns the graph nodes by their node number. */
	public Vector<GraphNode> getNodeNumberToGraphNode() {
		return this.nodeNumberToGraphNode;
	}
	/** Returns the branches (components with two graph nodes). */
	public Vector<BranchDescription> getBranchDescription() {
		return this.branchDescription;
	}
	/** Returns the slack nodes (nodes of the transformers), sorted by node number. */
	public Vector<SlackNodeDescription> getSlackNodeVector() {
		return this.slackNodeVector;
	}
	
	
	/**
	 * A branch between two nodes, with the line data of its Cable (all 0 if it has none):
	 * length (km), linear resistance and reactance (ohm/km) and the maximum current (A).
	 */
	public static class BranchDescription {
		
		private NetworkComponent networkComponent;
		private int nodeNumberFrom;
		private int nodeNumberTo;
		private double length;
		private double linearResistance;
		private double linearReactance;
		private double maxCurrent;
		
		/**
		 * Instantiates a new branch description and takes the line data of the component's Cable.
		 * @param networkComponent the network component
		 * @param nodeNumberFrom the (lower) node number
		 * @param nodeNumberTo the (higher) node number
		 */
		public BranchDescription(NetworkComponent networkComponent, int nodeNumberFrom, int nodeNumberTo) {
			this.networkComponent = networkComponent;
			this.nodeNumberFrom = nodeNumberFrom;
			this.nodeNumberTo = nodeNumberTo;
			if (networkComponent.getDataModel() instanceof Object[] dataModel && dataModel.length>0 && dataModel[0] instanceof Cable cable) {
				this.length = cable.getLength();
				this.linearResistance = cable.getLinearResistance();
				this.linearReactance = cable.getLinearReactance();
				this.maxCurrent = cable.getMaxCurrent();
			}
		}
		
		// --- Getter ---------------------------------------------
		public NetworkComponent getNetworkComponent() {
			return this.networkComponent;
		}
		public int getNodeNumberFrom() {
			return this.nodeNumberFrom;
		}
		public int getNodeNumberTo() {
			return this.nodeNumberTo;
		}
		public double getLength() {
			return this.length;
		}
		public double getLinearResistance() {
			return this.linearResistance;
		}
		public double getLinearReactance() {
			return this.linearReactance;
		}
		public double getMaxCurrent() {
			return this.maxCurrent;
		}
	}
	
	/**
	 * A slack node, given by its node number.
	 */
	public static class SlackNodeDescription {
		
		private int nodeNumber;
		
		/**
		 * Instantiates a new slack node description.
		 * @param nodeNumber the node number
		 */
		public SlackNodeDescription(int nodeNumber) {
			this.nodeNumber = nodeNumber;
		}
		public int getNodeNumber() {
			return this.nodeNumber;
		}
	}
	
}
