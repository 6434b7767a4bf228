/*
 * One-shot behaviour that reads the agent ids keyed in the aggregation handler's option model
 * controller map and builds an AID from each local name.
 */
package valnelix.agent.gridStateSupervision;

import jade.core.AID;
import jade.core.Agent;
import jade.core.behaviours.OneShotBehaviour;

import java.util.Set;

public class GridStateControlBehaviour extends OneShotBehaviour{

	private static final long serialVersionUID = 8569147880438093468L;

	public GridStateControlBehaviour() {
		super();
	}

	/**
	 * @param agent
	 */
	public GridStateControlBehaviour(Agent agent) {
		super(agent);
	}

	@Override
	public void action() {
		// The owning agent must be a GridStateSupervisionAgent; only the map's keys are used.
		Set<String> controllableTechnicalSystemAgentIDs = ((GridStateSupervisionAgent)myAgent).getAggregationHandler().getAgentsOptionModelController().keySet();
		for (String agentID : controllableTechnicalSystemAgentIDs) {
			AID agentAID = new AID();
			agentAID.setLocalName(agentID);
			
			//TODO: set Value
			
		}
		
	}

}
