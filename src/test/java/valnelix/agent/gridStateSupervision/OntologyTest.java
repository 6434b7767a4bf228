package valnelix.agent.gridStateSupervision;

import static org.junit.Assert.*;

import jade.content.AgentAction;
import jade.content.onto.basic.Action;
import jade.core.AID;
import jade.lang.acl.ACLMessage;
import org.junit.Test;
import valnelix.globalDataModel.ontology.*;

/** SL round trip of the messages' contents with ValneLixOntology. */
public class OntologyTest {

	static Object roundTrip(AgentAction a) throws Exception {
		ACLMessage m = new ACLMessage(ACLMessage.INFORM);
		m.setLanguage("fipa-sl");
		m.setOntology(ValneLixOntology.ONTOLOGY_NAME);
		Fx.CM.fillContent(m, new Action(new AID("x", AID.ISLOCALNAME), a));
		return ((Action) Fx.CM.extractContent(m)).getAction();
	}

	@Test
	public void assessmentAndUpdateSurviveSl() throws Exception {
		GridStateAssessmentInformation i = new GridStateAssessmentInformation();
		i.setGridStateAssessment(new GridStateAssessment());
		i.getGridStateAssessment().setVoltageTrafficLight(new AmberTrafficLight());
		i.getGridStateAssessment().setUtilizationTrafficLight(new GreenTrafficLight());
		i.setVoltageRange(new VoltageBand());
		i.getVoltageRange().setVoltageMin(214);
		i.getVoltageRange().setVoltageMax(226);
		i.setTimeStamp(Fx.em(42, null, 0).getTimeStamp());
		i = (GridStateAssessmentInformation) roundTrip(i);
		assertTrue(i.getGridStateAssessment().getVoltageTrafficLight() instanceof AmberTrafficLight);
		assertTrue(i.getGridStateAssessment().getUtilizationTrafficLight() instanceof GreenTrafficLight);
		assertArrayEquals(new float[] {214, 226, 42}, new float[] {i.getVoltageRange().getVoltageMin(), i.getVoltageRange().getVoltageMax(), i.getTimeStamp().getLongValue()}, 0);

		ElectricalGridStateUpdate u = (ElectricalGridStateUpdate) roundTrip(Fx.upd(7, 231.5f, 219, true));
		ElectricalGridState g = u.getGridState().get(0);
		TriPhaseElectricalNodeState s = g.getElectricalMeasurement().getElectricalNodeState();
		assertEquals("n1", g.getGraphNodeID());
		assertEquals("n2", u.getGridState().get(1).getGraphNodeID());
		assertArrayEquals(new float[] {7, 231.5f, 11000, 21000, 219}, new float[] {g.getElectricalMeasurement().getTimeStamp().getLongValue(), s.getL2().getVoltageAbs(),
				s.getL1().getPCalculated(), s.getL3().getPCalculated(), u.getGridState().get(1).getElectricalMeasurement().getElectricalNodeState().getL3().getVoltageAbs()}, 0);
	}
}
