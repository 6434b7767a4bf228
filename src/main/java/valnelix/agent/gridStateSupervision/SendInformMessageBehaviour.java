package valnelix.agent.gridStateSupervision;

import agentgui.envModel.graph.networkModel.NetworkComponent;
import agentgui.envModel.graph.networkModel.NetworkModel;

import valnelix.agent.EnergyAgentIO;
import valnelix.globalDataModel.ontology.ValneLixOntology;

import jade.content.Concept;
import jade.content.lang.Codec;
import jade.content.lang.sl.SLCodec;
import jade.content.onto.Ontology;
import jade.content.onto.OntologyException;
import jade.content.onto.basic.Action;
import jade.core.AID;
import jade.core.Agent;
import jade.core.behaviours.OneShotBehaviour;
import jade.lang.acl.ACLMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * One-shot behaviour that sends the given concept once as an INFORM, wrapped in an Action whose
 * actor is this agent and encoded in SL with the ValneLix ontology.
 */
public class SendInformMessageBehaviour extends OneShotBehaviour {

	private boolean debug = false;
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	
	private static final long serialVersionUID = 6052474921048519103L;

	private InternalDataModel internalDataModel; 
	
	private EnergyAgentIO energyAgentIO;
	
	private AID aidReceiver;
	
	private Ontology ontology = ValneLixOntology.getInstance();
	private Codec codec = new SLCodec();
	
	/**
	 *  Agent action to send
	 */
	private Concept agentAction;
	private String receiverAgent;
	
	public SendInformMessageBehaviour(Agent a, EnergyAgentIO energyAgentIO, InternalDataModel idm, String receiverAgent, Concept agentAction) {
		super(a);
		this.energyAgentIO = energyAgentIO;
		this.internalDataModel = idm;
		this.agentAction = agentAction;
		this.receiverAgent = receiverAgent;
	}

	@Override
	public void action() {
		
		if (debug) {
			String actionType = agentAction.getClass().toString();
			
			System.out.println("GSA:SendInformationBehaviour (" + sdf.format(new Date(energyAgentIO.getTime())) + "): Sending " + actionType + " to " + receiverAgent + ".");
		}
		
		// send the inform message
		sendMessage();
		
	}
	
	

	/**
	 * Returns false without sending when no network component matches the receiver type. The
	 * lookup caches the AID, so the later receiver call with null reuses it.
	 */
	private boolean sendMessage() {

		// look for the target
		if(getAidReceiver(internalDataModel.getNetworkModel()) == null) return false;
		
		try {
			// fill the action message
			Action act = new Action(); 
			act.setActor(myAgent.getAID());
			act.setAction(agentAction);
			
			// fill the ACL message to send to the receiver
			ACLMessage msg = new ACLMessage(ACLMessage.INFORM);
			
			// set sender
			msg.setSender(myAgent.getAID());
			// set receiver
			msg.addReceiver(this.getAidReceiver(null));
			// set message language
			msg.setLanguage(codec.getName());
			// set message ontology
			msg.setOntology(ontology.getName());

			// connect content manager of the agent with the needed codec and ontology
			myAgent.getContentManager().registerLanguage(codec);
			// The content manager needs both the codec and the ontology registered before
			// fillContent can encode the action.
			myAgent.getContentManager().registerOntology(ontology);

			// add action to message
			myAgent.getContentManager().fillContent(msg, act);
			
			// send message
			myAgent.send(msg);
			return true;
			
		} catch (Codec.CodecException e) {
			e.printStackTrace();
		} catch (OntologyException e) {
			e.printStackTrace();
		}
		
		// Reached only when encoding fails; nothing is sent.
		return false;
	}
	
	/**
	 * Returns the cached receiver AID; if none is cached yet, it is taken from
	 * the first network component whose type matches the receiver agent.
	 */
	public AID getAidReceiver(NetworkModel networkModel) {
		
		Vector<NetworkComponent> netComps;
		
		// The AID is resolved once and never refreshed. With no cached AID and a null model, this
		// returns null.
		if (this.aidReceiver == null) {
			if (networkModel != null) {
				netComps = networkModel.getNetworkComponentVectorSorted();
				for (NetworkComponent netComp : netComps) {
					// The first match in sorted order wins, and its component ID becomes the
					// receiver's local name.
					if (netComp.getType().equals(receiverAgent)) {
						this.aidReceiver = new AID(netComp.getId(), AID.ISLOCALNAME);
						break;
					}
				}
			}
		}
		return this.aidReceiver;
	}

}
