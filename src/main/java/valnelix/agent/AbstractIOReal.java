package valnelix.agent;

import jade.core.behaviours.OneShotBehaviour;

/**
 * The IO of an energy agent that works with a real system; its time is the system clock.
 */
public abstract class AbstractIOReal extends OneShotBehaviour implements EnergyAgentIO {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -4120947286534128877L;

	/**
	 * Instantiates a new real IO.
	 * @param energyAgent the energy agent
	 */
	public AbstractIOReal(AbstractEnergyAgent energyAgent) {
		super(energyAgent);
	}

	/* (non-Javadoc)
	 * @see valnelix.agent.EnergyAgentIO#getTime()
	 */
	@Override
	public long getTime() {
		return System.currentTimeMillis();
	}

}
