// Stand-in for the peer grid-state aggregator agent: sends the grid states of a CSV file to its subscribers.
package valnelix.agent.gridStateAggregator;

import valnelix.agent.AbstractInternalDataModel;
import valnelix.globalDataModel.ontology.ElectricalGridState;
import valnelix.globalDataModel.ontology.ElectricalGridStateUpdate;
import valnelix.globalDataModel.ontology.ElectricalMeasurement;
import valnelix.globalDataModel.ontology.LongValue;
import valnelix.globalDataModel.ontology.UniPhaseElectricalNodeState;
import valnelix.globalDataModel.ontology.ValneLixOntology;

import jade.content.lang.sl.SLCodec;
import jade.content.onto.basic.Action;
import jade.core.Agent;
import jade.core.behaviours.TickerBehaviour;
import jade.lang.acl.ACLMessage;
import jade.proto.SubscriptionResponder;
import jade.proto.SubscriptionResponder.Subscription;
import jade.proto.SubscriptionResponder.SubscriptionManager;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Reads its grid states (one line per step and node: step;graphNodeID;U_L1;U_L2;U_L3;P_L1;Q_L1;P_L2;Q_L2;P_L3;Q_L3)
 * from the CSV file given as first argument and, once subscribed to, sends one
 * ElectricalGridStateUpdate per step to its subscribers, about a second apart.
 */
public class GridStateAggregatorAgent extends Agent implements SubscriptionManager {

	private static final long serialVersionUID = 1L;

	private TreeMap<Integer, Vector<String[]>> steps = new TreeMap<>();
	private Vector<Subscription> subscriptions = new Vector<>();

	@Override
	protected void setup() {
		try {
			List<String> lines = Files.readAllLines(Paths.get((String) this.getArguments()[0]));
			for (String line : lines.subList(1, lines.size())) {
				String[] values = line.split(";");
				this.steps.computeIfAbsent(Integer.parseInt(values[0]), key -> new Vector<>()).add(values);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		this.getContentManager().registerLanguage(new SLCodec());
		this.getContentManager().registerOntology(ValneLixOntology.getInstance());
		// --- Enter into the phone book, as every energy agent of the platform does ---
		AbstractInternalDataModel.addAidToPhoneBook(this.getAID());
		this.addBehaviour(new SubscriptionResponder(this, SubscriptionResponder.createMessageTemplate(ACLMessage.SUBSCRIBE), this));
	}

	@Override
	public boolean register(Subscription subscription) {
		this.subscriptions.add(subscription);
		if (this.subscriptions.size()==1) {
			this.addBehaviour(new TickerBehaviour(this, 1000) {
				private static final long serialVersionUID = 1L;
				@Override
				protected void onTick() {
					sendGridStateUpdate(steps.pollFirstEntry().getValue());
					if (steps.isEmpty()) this.stop();
				}
			});
		}
		return true;
	}
	@Override
	public boolean deregister(Subscription subscription) {
		return this.subscriptions.remove(subscription);
	}

	/**
	 * Gets the number of grid states still to send.
	 * @return the number of grid states to send
	 */
	public int getNumberOfGridStatesToSend() {
		return this.steps.size();
	}

	/**
	 * Sends the grid state of one step, time-stamped now, to all subscribers.
	 * @param nodeRows the CSV rows of the step
	 */
	private void sendGridStateUpdate(Vector<String[]> nodeRows) {
		LongValue timeStamp = new LongValue();
		timeStamp.setLongValue(System.currentTimeMillis());
		ElectricalGridStateUpdate update = new ElectricalGridStateUpdate();
		for (String[] row : nodeRows) {
			ElectricalMeasurement measurement = new ElectricalMeasurement();
			measurement.setTimeStamp(timeStamp);
			for (int phase = 0; phase < 3; phase++) {
				UniPhaseElectricalNodeState phaseState = new UniPhaseElectricalNodeState();
				phaseState.setVoltageAbs(Float.parseFloat(row[2 + phase]));
				phaseState.setPCalculated(Float.parseFloat(row[5 + 2*phase]));
				phaseState.setQCalculated(Float.parseFloat(row[6 + 2*phase]));
				phaseState.setCurrent((float) Math.hypot(phaseState.getPCalculated(), phaseState.getQCalculated()) / phaseState.getVoltageAbs());
				phaseState.setCosPhi(phaseState.getPCalculated()==0 && phaseState.getQCalculated()==0 ? 1.0f : (float) (phaseState.getPCalculated() / Math.hypot(phaseState.getPCalculated(), phaseState.getQCalculated())));
				if (phase==0) measurement.getElectricalNodeStateNotNull().setL1(phaseState);
				if (phase==1) measurement.getElectricalNodeStateNotNull().setL2(phaseState);
				if (phase==2) measurement.getElectricalNodeStateNotNull().setL3(phaseState);
			}
			ElectricalGridState gridState = new ElectricalGridState();
			gridState.setGraphNodeID(row[1]);
			gridState.setElectricalMeasurement(measurement);
			update.getGridState().add(gridState);
		}
		for (Subscription subscription : this.subscriptions) {
			try {
				ACLMessage inform = subscription.getMessage().createReply();
				inform.setPerformative(ACLMessage.INFORM);
				inform.setLanguage(new SLCodec().getName());
				inform.setOntology(ValneLixOntology.getInstance().getName());
				this.getContentManager().fillContent(inform, new Action(this.getAID(), update));
				subscription.notify(inform);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
