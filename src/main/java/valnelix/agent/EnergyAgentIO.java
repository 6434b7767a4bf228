package valnelix.agent;

import energy.FixedVariableList;

/**
 * The input and output of an energy agent: its time and the exchange with its technical system.
 */
public interface EnergyAgentIO {

	/** Returns the current time in ms. */
	public long getTime();

	// --- Measurements from and set points to the system ---
	public FixedVariableList getMeasurementsFromSystem();
	public void setMeasurementsFromSystem(FixedVariableList measurements);
	public FixedVariableList getSetPointsToSystem();
	public void setSetPointsToSystem(FixedVariableList setPoints);

}
