package valnelix.globalDataModel.ontology;

import jade.content.AgentAction;

/**
 * Agent action that informs about a grid state assessment, its voltage range and time stamp.
 */
public class GridStateAssessmentInformation implements AgentAction {

	private static final long serialVersionUID = 1L;

	private GridStateAssessment gridStateAssessment;
	private VoltageBand voltageRange;
	private LongValue timeStamp;

	// --- Getter and setter of the slots ---
	public GridStateAssessment getGridStateAssessment() {
		return this.gridStateAssessment;
	}
	public void setGridStateAssessment(GridStateAssessment gridStateAssessment) {
		this.gridStateAssessment = gridStateAssessment;
	}
	public VoltageBand getVoltageRange() {
		return this.voltageRange;
	}
	public void setVoltageRange(VoltageBand voltageRange) {
		this.voltageRange = voltageRange;
	}
	public LongValue getTimeStamp() {
		return this.timeStamp;
	}
	public void setTimeStamp(LongValue timeStamp) {
		this.timeStamp = timeStamp;
	}
}
