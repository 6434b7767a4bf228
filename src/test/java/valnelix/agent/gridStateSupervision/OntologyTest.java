/*
 * Checks that assessment information and grid state updates keep their values through SL encoding
 * and decoding with the fixture's shared content manager, without starting a platform. roundTrip
 * wraps the action in an Action, fills an INFORM message with it and extracts the action back.
 */
package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import jade.content.AgentAction;
import jade.content.onto.basic.Action;
import jade.core.AID;
import jade.lang.acl.ACLMessage;
import org.junit.Test;
import valnelix.globalDataModel.ontology.AmberTrafficLight;
import valnelix.globalDataModel.ontology.ElectricalGridState;
import valnelix.globalDataModel.ontology.ElectricalGridStateUpdate;
import valnelix.globalDataModel.ontology.GreenTrafficLight;
import valnelix.globalDataModel.ontology.GridStateAssessment;
import valnelix.globalDataModel.ontology.GridStateAssessmentInformation;
import valnelix.globalDataModel.ontology.TriPhaseElectricalNodeState;
import valnelix.globalDataModel.ontology.ValneLixOntology;
import valnelix.globalDataModel.ontology.VoltageBand;

/** SL round trip of the messages' contents with ValneLixOntology. */
public class OntologyTest {

	static Object roundTrip(AgentAction agentAction) throws Exception {
		ACLMessage message = new ACLMessage(ACLMessage.INFORM);
		message.setLanguage("fipa-sl");
		message.setOntology(ValneLixOntology.ONTOLOGY_NAME);
		// The actor AID "x" is needed only to form the Action; no agent by that name runs.
		GridStateTestFixture.CONTENT_MANAGER.fillContent(message, new Action(new AID("x", AID.ISLOCALNAME), agentAction));
		return ((Action) GridStateTestFixture.CONTENT_MANAGER.extractContent(message)).getAction();
	}

	@Test
	public void assessmentAndUpdateSurviveSl() throws Exception {
		GridStateAssessmentInformation assessmentInformation = new GridStateAssessmentInformation();
		assessmentInformation.setGridStateAssessment(new GridStateAssessment());
		assessmentInformation.getGridStateAssessment().setVoltageTrafficLight(new AmberTrafficLight());
		assessmentInformation.getGridStateAssessment().setUtilizationTrafficLight(new GreenTrafficLight());
		assessmentInformation.setVoltageRange(new VoltageBand());
		assessmentInformation.getVoltageRange().setVoltageMin(214);
		assessmentInformation.getVoltageRange().setVoltageMax(226);
		// The fixture measurement is used only to get a timestamp of 42; its voltage of 0 plays no
		// part.
		assessmentInformation.setTimeStamp(GridStateTestFixture.getMeasurement(42, null, 0).getTimeStamp());
		assessmentInformation = (GridStateAssessmentInformation) roundTrip(assessmentInformation);
		assertTrue(assessmentInformation.getGridStateAssessment().getVoltageTrafficLight() instanceof AmberTrafficLight);
		assertTrue(assessmentInformation.getGridStateAssessment().getUtilizationTrafficLight() instanceof GreenTrafficLight);
		// Zero tolerance, so any loss in the SL coding of floats or of the long timestamp fails
		// the test.
		assertArrayEquals(new float[] {214, 226, 42}, new float[] {assessmentInformation.getVoltageRange().getVoltageMin(), assessmentInformation.getVoltageRange().getVoltageMax(), assessmentInformation.getTimeStamp().getLongValue()}, 0);

		// Time 7, with LOAD on n1 at 231.5 V on all phases and n2 at 219 V.
		ElectricalGridStateUpdate gridStateUpdate = (ElectricalGridStateUpdate) roundTrip(GridStateTestFixture.getGridStateUpdate(7, 231.5f, 219, true));
		ElectricalGridState gridState = gridStateUpdate.getGridState().get(0);
		TriPhaseElectricalNodeState nodeState = gridState.getElectricalMeasurement().getElectricalNodeState();
		assertEquals("n1", gridState.getGraphNodeID());
		assertEquals("n2", gridStateUpdate.getGridState().get(1).getGraphNodeID());
		// L2 shows that the single n1 voltage filled every phase, and the L1/L3 loads come from
		// LOAD. The order n1 then n2 of the grid states must survive decoding.
		assertArrayEquals(new float[] {7, 231.5f, 11000, 21000, 219}, new float[] {gridState.getElectricalMeasurement().getTimeStamp().getLongValue(), nodeState.getL2().getVoltageAbs(),
				nodeState.getL1().getPCalculated(), nodeState.getL3().getPCalculated(), gridStateUpdate.getGridState().get(1).getElectricalMeasurement().getElectricalNodeState().getL3().getVoltageAbs()}, 0);
	}
}
