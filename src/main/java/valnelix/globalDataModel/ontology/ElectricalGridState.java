package valnelix.globalDataModel.ontology;

import jade.content.Concept;

/**
 * The electrical measurement at a graph node of the grid.
 */
public class ElectricalGridState implements Concept {

	private static final long serialVersionUID = 1L;

	private String graphNodeID;
	private ElectricalMeasurement electricalMeasurement;

	// --- Getter and setter of the slots ---
	public String getGraphNodeID() {
		return this.graphNodeID;
	}
	public void setGraphNodeID(String graphNodeID) {
		this.graphNodeID = graphNodeID;
	}
	public ElectricalMeasurement getElectricalMeasurement() {
		return this.electricalMeasurement;
	}
	public void setElectricalMeasurement(ElectricalMeasurement electricalMeasurement) {
		this.electricalMeasurement = electricalMeasurement;
	}
}
