package valnelix.agent.gridStateSupervision;

import energy.FixedVariableList;

import valnelix.agent.AbstractIOReal;
import valnelix.agent.EnergyAgentIO;

/**
 * The Class IOReal, which holds the information about the technical system.
 */
public class IOReal extends AbstractIOReal implements EnergyAgentIO {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 3659353219575016108L;

	/**
	 * Instantiates a new real IO object for a technical system.
	 * @param agent the GridStateSupervisionAgent
	 */
	public IOReal(GridStateSupervisionAgent agent) {
		// Binds this IO to the agent. getIOReal creates a new instance on each call.
		super(agent);
	}
	/* (non-Javadoc)
	 * @see jade.core.behaviours.Behaviour#action()
	 */
	public void action() {
		
		
		
	}
	/* (non-Javadoc)
	 * @see valnelix.agent.EnergyAgentIO#getMeasurementsFromSystem()
	 */
	@Override
	public FixedVariableList getMeasurementsFromSystem() {
		
		
		// No measurements are read from a real system; callers receive null.
		return null;
	}
	/* (non-Javadoc)
	 * @see valnelix.agent.EnergyAgentIO#setMeasurementsFromSystem(energy.FixedVariableList)
	 */
	@Override
	public void setMeasurementsFromSystem(FixedVariableList newmeasurements) {
		
		
	}
	/* (non-Javadoc)
	 * @see valnelix.agent.EnergyAgentIO#setSetPointsToSystem(energy.FixedVariableList)
	 */
	@Override
	public void setSetPointsToSystem(FixedVariableList newOutputMeasurements) {
		
		
	}
	/* (non-Javadoc)
	 * @see valnelix.agent.EnergyAgentIO#getSetPointsToSystem()
	 */
	@Override
	public FixedVariableList getSetPointsToSystem() {
		
		// No set points are held; callers receive null.
		return null;
	}

}
