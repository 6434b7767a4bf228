// Stand-in for the peer transformer agent: prints the grid state assessments it is informed of.
package valnelix.agent.transformer;

import valnelix.globalDataModel.ontology.GridStateAssessmentInformation;
import valnelix.globalDataModel.ontology.ValneLixOntology;

import jade.content.lang.sl.SLCodec;
import jade.content.onto.basic.Action;
import jade.core.Agent;
import jade.core.behaviours.CyclicBehaviour;
import jade.lang.acl.ACLMessage;
import jade.lang.acl.MessageTemplate;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Decodes each INFORM and prints the traffic light, the voltage range and the time.
 */
public class TransformerAgent extends Agent {

	private static final long serialVersionUID = 1L;

	@Override
	protected void setup() {
		this.getContentManager().registerLanguage(new SLCodec());
		this.getContentManager().registerOntology(ValneLixOntology.getInstance());
		this.addBehaviour(new CyclicBehaviour(this) {
			private static final long serialVersionUID = 1L;
			@Override
			public void action() {
				ACLMessage msg = myAgent.receive(MessageTemplate.MatchPerformative(ACLMessage.INFORM));
				if (msg==null) {
					this.block();
					return;
				}
				try {
					GridStateAssessmentInformation gsai = (GridStateAssessmentInformation) ((Action) myAgent.getContentManager().extractContent(msg)).getAction();
					System.out.println(myAgent.getLocalName() + ": " + gsai.getGridStateAssessment().getVoltageTrafficLight().getClass().getSimpleName()
							+ ", voltage range " + gsai.getVoltageRange().getVoltageMin() + " - " + gsai.getVoltageRange().getVoltageMax() + " V at "
							+ new SimpleDateFormat("HH:mm:ss").format(new Date(gsai.getTimeStamp().getLongValue())) + " from " + msg.getSender().getLocalName());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
