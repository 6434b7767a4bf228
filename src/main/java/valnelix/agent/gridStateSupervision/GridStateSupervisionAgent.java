/*
 * Watches the electrical grid state and reports voltage assessments. At setup it reads the
 * headless and dynamic-aggregation flags from its arguments. It then finds the network component
 * run by a GridStateAggregatorAgent, resolves that component's AID through the phone book and
 * subscribes to it with fipa-subscribe. The lazily built internal data model and its estimated
 * grid state storage both report changes to onObserverUpdate. When a new estimated grid state
 * arrives, the voltage band is rated green, amber or red against the model's warning and limit
 * thresholds. A green or amber result goes as an inform to "Transformer", and the storage is then
 * passed to the lazily built aggregation handler.
 */
package valnelix.agent.gridStateSupervision;

import agentgui.core.application.Application;
import agentgui.envModel.graph.networkModel.NetworkModel;
import agentgui.ontology.Simple_Boolean;

import valnelix.agent.AbstractEnergyAgent;
import valnelix.agent.AbstractIOReal;
import valnelix.agent.AbstractIOSimulated;
import valnelix.agent.AbstractInternalDataModel;
import valnelix.agent.behaviour.PhoneBookQueryBehaviour;
import valnelix.globalDataModel.ontology.AmberTrafficLight;
import valnelix.globalDataModel.ontology.ElectricalGridStateUpdate;
import valnelix.globalDataModel.ontology.GreenTrafficLight;
import valnelix.globalDataModel.ontology.GridStateAssessment;
import valnelix.globalDataModel.ontology.GridStateAssessmentInformation;
import valnelix.globalDataModel.ontology.LongValue;
import valnelix.globalDataModel.ontology.RedTrafficLight;
import valnelix.globalDataModel.ontology.VoltageBand;

import jade.content.Concept;
import jade.content.lang.Codec;
import jade.content.onto.OntologyException;
import jade.content.onto.UngroundedException;
import jade.content.onto.basic.Action;
import jade.core.AID;
import jade.core.behaviours.CyclicBehaviour;
import jade.lang.acl.ACLMessage;
import jade.lang.acl.MessageTemplate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Vector;

/**
 * The Class GridStateSupervisionAgent.
 */
public class GridStateSupervisionAgent extends AbstractEnergyAgent {

	/** The Debug mode. */
	private boolean debug=false;
	
	/** The sdf. */
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
	
	/** The Constant serialVersionUID. */
	@SuppressWarnings("hiding")
	private static final long serialVersionUID = -5336718073413159211L;
	
	/** The is headless operation. */
	private boolean isHeadlessOperation;
	
	/** The is dynamic aggregation. */
	private boolean isDynamicAggregation;
	
	/** The myAgent's grid state aggregation handler. */
	private AggregationHandler aggregationHandler;
	
	/** The myAgent's controllable systems. */
	private Vector<String> controllableSystems;
	
	/** The internal data model. */
	private InternalDataModel internalDataModel;
	
	private String gsaNetworkID;
	private AID gsaAID;
	private GSASubscriptionInitiator myGSAsubscriber;

	/**
	 * If arguments are given, index 0 must be the headless flag and index 1 the
	 * dynamic-aggregation flag, both Simple_Boolean; without arguments both flags stay false.
	 */
	protected void setupEnergyAgent() {
		
		Object[] args = getArguments();
		if (args!=null) {
			Simple_Boolean isHeadless = (Simple_Boolean) args[0];
			this.setHeadlessOperation(isHeadless.getBooleanValue());
			
			Simple_Boolean isDynamic =(Simple_Boolean) args[1];
			this.setDynamicAggregation(isDynamic.getBooleanValue());
		}

		// The boolean result is ignored; whether the subscription starts depends only on gsaAID
		// being resolved here.
		getGSA_ID();
		if (gsaAID!=null) {
			// start the GSAsubscriptionInitiatorBehaviour
			startSubscriptionInitiatorBehaviour(prepareSubscriptionMessage());
		}

	}
	
	/**
	 * Goes through the getter, so a handler is created just to be disposed if none existed yet.
	 */
	protected void takeDownEnergyAgent() {
		this.getAggregationHandler().dispose();
	}
	
	/**
	 * Retrieve the controllable systems.
	 *
	 * @return the controllable systems as a Vector object
	 */
	public Vector<String> getControllableSystems() {
		if(this.controllableSystems==null) {
			this.controllableSystems= new Vector<>();
			
		}
		return this.controllableSystems;
	}
	
	/**
	 * Checks if is headless operation. 
	 *
	 * @return true, if is headless operation
	 */
	public boolean isHeadlessOperation() {
		// Application-wide headless operation overrides the per-agent flag set from the start
		// arguments.
		if(Application.isOperatingHeadless()==true) {
			return true;
		} else {
			return isHeadlessOperation;	
		}
		
	}

	/**
	 * Sets the agent into headless operation.
	 *
	 * @param isHeadlessOperation the new headless operation
	 */
	public void setHeadlessOperation(boolean isHeadlessOperation) {
		this.isHeadlessOperation = isHeadlessOperation;
	}

	/**
	 * Checks if is dynamic aggregation.
	 *
	 * @return true, if is dynamic aggregation
	 */
	public boolean isDynamicAggregation() {
		return isDynamicAggregation;
	}

	/**
	 * Sets the dynamic aggregation.
	 *
	 * @param isDynamicAggregation the new dynamic aggregation
	 */
	public void setDynamicAggregation(boolean isDynamicAggregation) {
		this.isDynamicAggregation = isDynamicAggregation;
	}
	
	/**
	 * Gets the aggregation handler.
	 *
	 * @return the aggregation handler
	 */
	public AggregationHandler getAggregationHandler() {
		if (aggregationHandler==null) {
			// The handler is built once, from the network model current at the first call; later
			// calls return the same instance.
			aggregationHandler = new AggregationHandler(this, this.getInternalDataModel().getNetworkModel());
		}
		return aggregationHandler;
	}
	
	@Override
	public void onObserverUpdate(Observable observable, Object updateObject) {
	    // Simulation or real time of the IO object; used only in the debug output below.
	    String time = sdf.format(new Date(this.getEnergyAgentIO().getTime()));
		
		if (observable instanceof InternalDataModel) {
			// --- InternalDataModel is observed ------------------------------	
			if (updateObject == AbstractInternalDataModel.CHANGED.NETWORK_MODEL) {
				// Only ensures a handler exists; an existing handler is not rebuilt for the
				// changed network model.
				this.getAggregationHandler();
			} else if (updateObject == AbstractInternalDataModel.CHANGED.NETWORK_COMPONENT) {
				
			} else if (updateObject == AbstractInternalDataModel.CHANGED.MEASUREMENTS_FROM_SYSTEM) {
				
			} else if (updateObject == InternalDataModel.CHANGED.GRID_STATE_UPDATE) {
				assessGridStateUpdate();				
			}
		}
		if (observable instanceof EstimatedGridStateStorage) {
			if (updateObject == EstimatedGridStateStorage.CHANGED.NewEstimatedGridStateAvailable) {
				// The message combines the rating, the storage's latest voltage band and the time
				// of the latest grid state.
				GridStateAssessment gsa = this.assessGridState();
				GridStateAssessmentInformation gsai = new GridStateAssessmentInformation();
				gsai.setGridStateAssessment(gsa);
				VoltageBand vb = getInternalDataModel().getEstimatedGridStateStorage().getLatestVoltageBandInformation().getVoltageBandNotNull();
				gsai.setVoltageRange(vb);
				LongValue ts = new LongValue();
				ts.setLongValue(getInternalDataModel().getEstimatedGridStateStorage().getTimeOfLatestGridState());
				gsai.setTimeStamp(ts);
				if(debug==true) {
					String tsFormatted = sdf.format(new Date(ts.getLongValue()));
					System.out.println("");
					System.out.println("GSA:update (" + time + ")");
					System.out.println("\t...a grid state assessment for time " + tsFormatted + " has been made.");
					System.out.println("\t...the voltage traffic light is " + gsa.getVoltageTrafficLight().getClass().toString());
					System.out.println("\t...the voltage range in the grid is " + vb.getVoltageMin() + "/" + vb.getVoltageMax());
				}
				// The non-short-circuit | evaluates both instanceof checks, but the outcome
				// matches ||: red produces no message.
				if(gsa.getVoltageTrafficLight() instanceof GreenTrafficLight
						| gsa.getVoltageTrafficLight() instanceof AmberTrafficLight) {
					// start a send INFORM message behaviour and send the GridStateAssessmentInformation to the Transformer
					this.addBehaviour(new SendInformMessageBehaviour(this,
				    		this.getEnergyAgentIO(),
				    		internalDataModel,
				            "Transformer",
				            gsai));
				} else {
					if(debug==true) {
						System.out.println("GSA: The grid state is red!!!");
					}
				}
				// --- Feed the new estimated grid state into the aggregation ---
				this.getAggregationHandler().setGridState(getInternalDataModel().getEstimatedGridStateStorage());
			}
		}
		
		
	}

	/**
	 * With the defaults of 230 V reference, a 10 % limit and a 6 % warning, the limits are 207/253
	 * and the warnings 216.2/243.8. A band of min 220 and max 245 is not green (245 ≥ 243.8) and
	 * not red (245 < 253, 220 > 207), so it is amber.
	 */
	private GridStateAssessment assessGridState() {
		VoltageBand currentVoltBand = this.getInternalDataModel().getEstimatedGridStateStorage().getLatestVoltageBandInformation().getVoltageBand();
		double lowVoltLimit = this.getInternalDataModel().getLowerVoltageLimit();
		double highVoltLimit = this.getInternalDataModel().getUpperVoltageLimit();
		
		double lowVoltWarning = this.getInternalDataModel().getLowerVoltageWarning();
		double highVoltWarning = this.getInternalDataModel().getUpperVoltageWarning();
		
		GridStateAssessment gsa = new GridStateAssessment();
		// first, assess the voltage!
		if(currentVoltBand.getVoltageMax()<highVoltWarning
				& currentVoltBand.getVoltageMin()>lowVoltWarning) {
			gsa.setVoltageTrafficLight(new GreenTrafficLight());
		} else {
			// Red needs a limit to be reached or crossed. A value exactly at a warning threshold
			// fails the strict green test but is not red, so it is amber.
			if(currentVoltBand.getVoltageMax()>=highVoltLimit
					| currentVoltBand.getVoltageMin()<=lowVoltLimit) {
				gsa.setVoltageTrafficLight(new RedTrafficLight());
			} else {
				gsa.setVoltageTrafficLight(new AmberTrafficLight());
			}
		}
		// now, record the utilization!
		gsa.setUtilizationTrafficLight(new GreenTrafficLight());
		return gsa;
	}
	
	/**
	 * Same rules as assessGridState, but applied to the internal model's current voltage band
	 * rather than the estimated grid state storage.
	 */
	private GridStateAssessment assessGridStateUpdate() {
		VoltageBand currentVoltBand = this.getInternalDataModel().getCurrentVoltageBand();
		double lowVoltLimit = this.getInternalDataModel().getLowerVoltageLimit();
		double highVoltLimit = this.getInternalDataModel().getUpperVoltageLimit();
		
		double lowVoltWarning = this.getInternalDataModel().getLowerVoltageWarning();
		double highVoltWarning = this.getInternalDataModel().getUpperVoltageWarning();
		
		GridStateAssessment gsa = new GridStateAssessment();
		// first, assess the voltage!
		if(currentVoltBand.getVoltageMax()<highVoltWarning
				& currentVoltBand.getVoltageMin()>lowVoltWarning) {
			gsa.setVoltageTrafficLight(new GreenTrafficLight());
		} else {
			if(currentVoltBand.getVoltageMax()>=highVoltLimit
					| currentVoltBand.getVoltageMin()<=lowVoltLimit) {
				gsa.setVoltageTrafficLight(new RedTrafficLight());
			} else {
				gsa.setVoltageTrafficLight(new AmberTrafficLight());
			}
		}
		// now, record the utilization!
		gsa.setUtilizationTrafficLight(new GreenTrafficLight());
		return gsa;
	}
	
	/**
	 * Gets the internal data model of the agent.
	 *
	 * @return the internal data model
	 */
	@Override
	public InternalDataModel getInternalDataModel()	{
		// Registering the agent as observer routes the model's change notifications into
		// onObserverUpdate.
		if (internalDataModel==null) {
			internalDataModel = new InternalDataModel(this);
			internalDataModel.getOptionModelController();
			internalDataModel.addObserver(this);
		}
		return internalDataModel;
	}

	/* (non-Javadoc)
	 * @see valnelix.agent.AbstractEnergyAgent#sendClusterUpdate()
	 */
	@Override
	public void sendClusterUpdate(NetworkModel networkModelOrginal) {
		// Only Simulation mode forwards the network model, via the IOSimulated manager
		// notification; every other mode does nothing.
		switch (this.getAgentOperatingMode()) {
		case Simulation:
			((IOSimulated) getEnergyAgentIO()).sendManagerNotification(networkModelOrginal);
			break;
		default:
			break;
		}

	}

	/* (non-Javadoc)
	 * @see valnelix.agent.AbstractEnergyAgent#getIOSimulated()
	 */
	@Override
	public AbstractIOSimulated getIOSimulated() {
		// A new IOSimulated is created on every call.
		return new IOSimulated(this);
	}

	/* (non-Javadoc)
	 * @see valnelix.agent.AbstractEnergyAgent#getIOReal()
	 */
	@Override
	public AbstractIOReal getIOReal() {
		return new IOReal(this);
	}
	
	/**
	 * Reads the internalDataModel field directly rather than through the lazy getter.
	 */
	private boolean getGSA_ID() {
		
		boolean success = true;
		
		// Every matching component overwrites gsaNetworkID, so the last match in sorted order
		// wins; with no match it stays null.
		this.internalDataModel.getNetworkModel().getNetworkComponentVectorSorted().forEach(comp-> {
			if("GridStateAggregatorAgent".equals(comp.getAgentClassName())) {
				gsaNetworkID = comp.getId();
			} 
		} );
		
		this.gsaAID = this.getInternalDataModel().getAidFromPhoneBook(gsaNetworkID);
		if(this.gsaAID==null) {
			// addBehaviour only schedules the query. The lookup right after it therefore sees only
			// phone book entries already present at this point.
			this.startPhoneBookQueryBehaviour(gsaNetworkID);
			this.gsaAID = this.getInternalDataModel().getAidFromPhoneBook(gsaNetworkID);
		}
		
		if(this.gsaAID==null) {
			success = false;
		}
		return success;
	}
	
	private void startPhoneBookQueryBehaviour(String localName) {
        this.addBehaviour(new PhoneBookQueryBehaviour(getInternalDataModel().getCentralAgentAID(),
                localName, true));
	}
	
	private ACLMessage prepareSubscriptionMessage() {
		// SUBSCRIBE addressed to the resolved aggregator.
		ACLMessage subscriptionMessage = new ACLMessage( ACLMessage.SUBSCRIBE );
	    subscriptionMessage.addReceiver( this.gsaAID );
	    // This protocol string must match the one in the template below, or the default receiver
	    // would also take the subscription traffic.
	    subscriptionMessage.setProtocol("fipa-subscribe");
		return subscriptionMessage;
	}
	
	private void startSubscriptionInitiatorBehaviour(ACLMessage subscriptionMsg) {
		myGSAsubscriber = new GSASubscriptionInitiator(this, subscriptionMsg);
		// The initiator is kept in myGSAsubscriber as well as being added to the agent.
		this.addBehaviour(myGSAsubscriber);
		
		// let the default message receive behaviour ignore the subscription protocol messages
 	    MessageTemplate matchFipaSubscribe =  MessageTemplate.MatchProtocol("fipa-subscribe");
		// The default receive behaviour skips fipa-subscribe messages so that the subscription
		// initiator gets the replies.
		this.getDefaultMessageReceiveBehaviour().addMessageTemplateToIgnoreList(matchFipaSubscribe);
 	    
	}
	
	
	/**
	 * Cyclic behaviour that receives messages and extracts their content.
	 *	 
	 * @see jade.core.behaviours.CyclicBehaviour
	 */
	private class MessageReceiveBehaviour extends CyclicBehaviour {

		/**
		 * Stored per behaviour instance; it shadows the agent's field of the same name.
		 */
		private static final long serialVersionUID = -1146044036614241862L;
		private InternalDataModel internalDataModel;
		
		public MessageReceiveBehaviour(InternalDataModel internalDataModel) {
			
			this.internalDataModel = internalDataModel;
		}
		
		/**
		 * Takes one message per run and extracts its content as an Action. On an extraction error
		 * the stack trace is printed, act stays null and the message is dropped.
		 */
		public void action() {
			ACLMessage msg = myAgent.receive();
			if (msg!=null) {
				// extract relevant information from the message
				Action act = null;
				try {
					act =(Action) getContentManager().extractContent(msg);
				} catch (UngroundedException e) {
					e.printStackTrace();
				} catch (Codec.CodecException e) {
					e.printStackTrace();
				} catch (OntologyException e) {
					e.printStackTrace();
				}
				if(act!=null) {
					// Only the wrapped concept is inspected, to test for an electrical grid state
					// update.
					Concept agentAction = act.getAction();
					// check whether the concept is an electricalGridState update
					if(agentAction instanceof ElectricalGridStateUpdate) {
					}
				}
			} else {
				// Suspends this cyclic behaviour until a new message arrives, so it does not poll
				// in a busy loop.
				block();
			}	
		}
	}


}
