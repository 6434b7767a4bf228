// Stand-in for the host's graph element (agentgui): an id and a data model.
package agentgui.envModel.graph.networkModel;

import java.io.Serializable;

/**
 * An element of the network graph.
 */
public abstract class GraphElement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private Object dataModel;

	public String getId() {
		return this.id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public Object getDataModel() {
		return this.dataModel;
	}
	public void setDataModel(Object dataModel) {
		this.dataModel = dataModel;
	}
}
