/*
 * Handles JADE subscription informs for a grid state supervision agent. Each inform's content is
 * extracted as an Action through the agent's content manager. If the wrapped concept is an
 * ElectricalGridStateUpdate, it is passed to the owning agent's internal data model. Other
 * concepts are dropped, extraction errors are only printed, and refusals are ignored.
 */
package valnelix.agent.gridStateSupervision;

import valnelix.globalDataModel.ontology.ElectricalGridStateUpdate;

import jade.content.Concept;
import jade.content.lang.Codec;
import jade.content.onto.OntologyException;
import jade.content.onto.UngroundedException;
import jade.content.onto.basic.Action;
import jade.core.AID;
import jade.core.Agent;
import jade.lang.acl.ACLMessage;
import jade.proto.SubscriptionInitiator;

public class GSASubscriptionInitiator extends SubscriptionInitiator {

	private boolean debug = false;

	private static final long serialVersionUID = 1L;
	private GridStateSupervisionAgent mySupervisionAgent;

	public GSASubscriptionInitiator(Agent agent, ACLMessage msg) {
		super(agent,msg);
	}

	@Override
	protected void handleInform(ACLMessage inform) {
		
		if(inform != null){
			try {
				
				Action aclAction = (Action) myAgent.getContentManager().extractContent(inform);
				Concept aclConcept = aclAction.getAction();
				
				if (aclConcept instanceof ElectricalGridStateUpdate){
					
					ElectricalGridStateUpdate newGridState = (ElectricalGridStateUpdate) aclConcept;
					handleReceivedGridStateUpdate(newGridState, inform.getSender());
				}
				
			} catch (UngroundedException e) {
				e.printStackTrace();
			} catch (Codec.CodecException e) {
				e.printStackTrace();
			} catch (OntologyException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refusals are accepted silently, with no retry and no logging.
	 */
	@Override
	protected void handleRefuse(ACLMessage refuse) {
	}

	/**
	 * Handle a received grid state update by passing it to the internal data model
	 * 
	 * @param newGridState
	 * @param sender 
	 * @throws Codec.CodecException 
	 * @throws UngroundedException 
	 * @throws OntologyException 
	 */
	private void handleReceivedGridStateUpdate(ElectricalGridStateUpdate newGridState, AID sender) 
			throws UngroundedException, Codec.CodecException, OntologyException {
		// The owning agent must be a GridStateSupervisionAgent; the cast is repeated on every
		// update.
		mySupervisionAgent = (GridStateSupervisionAgent) myAgent;
		mySupervisionAgent.getInternalDataModel().addNewGridStateUpdate(newGridState);
	}

}
