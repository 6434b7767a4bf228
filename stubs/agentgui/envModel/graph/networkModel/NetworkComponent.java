// Stand-in for the host's network component (agentgui): id, type, agent class, data model and graph elements.
package agentgui.envModel.graph.networkModel;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;

/**
 * A component of the network model, made of one or more graph elements.
 */
public class NetworkComponent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String agentClassName;
	private Object dataModel;
	private HashSet<String> graphElementIDs;

	/**
	 * Instantiates a new network component.
	 * @param id the id
	 * @param type the type
	 * @param agentClassName the class name of the agent that represents it
	 * @param dataModel the data model
	 * @param graphElementIDs the ids of its graph elements
	 */
	public NetworkComponent(String id, String type, String agentClassName, Object dataModel, String... graphElementIDs) {
		this.id = id;
		this.type = type;
		this.agentClassName = agentClassName;
		this.dataModel = dataModel;
		this.graphElementIDs = new HashSet<>(Arrays.asList(graphElementIDs));
	}

	public String getId() {
		return this.id;
	}
	public String getType() {
		return this.type;
	}
	public String getAgentClassName() {
		return this.agentClassName;
	}
	public Object getDataModel() {
		return this.dataModel;
	}
	public void setDataModel(Object dataModel) {
		this.dataModel = dataModel;
	}
	public HashSet<String> getGraphElementIDs() {
		return this.graphElementIDs;
	}
}
