package valnelix.globalDataModel.ontology;

import jade.content.AgentAction;
import jade.content.onto.annotations.AggregateSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Agent action that carries a grid state update: the electrical state of the graph nodes.
 */
public class ElectricalGridStateUpdate implements AgentAction {

	private static final long serialVersionUID = 1L;

	private List<ElectricalGridState> gridState;

	// --- Getter and setter of the slots ---
	/** Returns the list of node states, created on first call. */
	@AggregateSlot(type = ElectricalGridState.class)
	public List<ElectricalGridState> getGridState() {
		if (this.gridState == null) {
			this.gridState = new ArrayList<ElectricalGridState>();
		}
		return this.gridState;
	}
	public void setGridState(List<ElectricalGridState> gridState) {
		this.gridState = gridState;
	}
}
