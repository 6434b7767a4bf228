// Stand-in for the energy group library: group calculation.
package energygroup.calculation;

import energy.OptionModelController;
import energy.calculations.AbstractOptionModelCalculation;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyMeasurement;
import energy.optionModel.InterfaceSetting;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.UsageOfInterfaceEnergy;

import energygroup.GroupTreeNodeObject;
import energygroup.evaluation.AbstractGroupEvaluationStrategy;
import energygroup.evaluation.MemberEvaluationStrategyScheduList;

import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Calculation of a group: a group state's flows are the result of the group strategy's network
 * calculation over the members' flows of the step.
 */
public class GroupCalculation extends AbstractOptionModelCalculation {

	private AbstractGroupEvaluationStrategy groupEvaluationStrategy;

	public GroupCalculation(OptionModelController optionModelController) {
		super(optionModelController);
	}
	/** Sets the group strategy doing the network calculation. */
	public void setGroupEvaluationStrategy(AbstractGroupEvaluationStrategy groupEvaluationStrategy) {
		this.groupEvaluationStrategy = groupEvaluationStrategy;
	}

	/** Sets the state's flows from the network calculation of [globalTime - duration, globalTime]. */
	@Override
	public void updateTechnicalSystemStateEnergyFlows(TechnicalSystemState tss, long duration, boolean isManualConfiguration) {
		if (duration<=0 || this.groupEvaluationStrategy==null) return;
		long timeTo = tss.getGlobalTime();
		long timeFrom = timeTo - duration;

		// --- Members' flows: their evaluation in force at the step's end ---
		FlowsMeasuredGroup efmGroup = new FlowsMeasuredGroup(timeFrom, timeTo);
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.optionModelController.getGroupController().getGroupTreeModel().getRoot();
		Enumeration<TreeNode> nodes = rootNode.breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			GroupTreeNodeObject gtno = (GroupTreeNodeObject) node.getUserObject();
			MemberEvaluationStrategyScheduList memberStrategy = gtno.getGroupMemberEvaluationStrategy(this.groupEvaluationStrategy);
			TechnicalSystemStateEvaluation tsse = memberStrategy==null ? null : memberStrategy.getTechnicalSystemStateEvaluationAt(timeTo);
			if (tsse==null) continue;

			FlowsMeasuredGroupMember member = new FlowsMeasuredGroupMember();
			member.setNetworkID(gtno.getGroupMember().getNetworkID());
			for (InterfaceSetting is : memberStrategy.getScheduleController().getScheduleList().getInterfaceSettings()) {
				double value = 0;
				for (UsageOfInterfaceEnergy uoi : tsse.getUsageOfInterfaces()) {
					if (is.getInterfaceID().equals(uoi.getInterfaceID())) value = uoi.getEnergyFlow().getValue();
				}
				member.addEnergyFlowMeasured(FlowsMeasuredGroup.createStepSeries(is.getInterfaceID(), timeFrom, timeTo, value), is.getInterfaceID(), is.getDomain(), is.getDomainModel(), EnergyCarrier.fromValue(is.getDomain()));
			}
			efmGroup.getFlowsMeasuredGroupMemberHash().put(node, member);
		}

		// --- Network calculation: its flows (last values) become the state's usages ---
		List<TechnicalInterface> outerInterfaces = this.optionModelController.getTechnicalInterfaceConfiguration(tss.getConfigID()).getTechnicalInterfaces();
		FlowsMeasuredGroupMember result = this.groupEvaluationStrategy.doNetworkCalculation(rootNode, outerInterfaces, efmGroup);
		tss.getUsageOfInterfaces().clear();
		for (FlowsMeasuredGroupMember.MeasuredFlow mf : result.getMeasuredFlows()) {
			List<EnergyMeasurement> ems = mf.getEnergyFlowMeasured().getMeasurments();
			UsageOfInterfaceEnergy uoi = new UsageOfInterfaceEnergy();
			uoi.setInterfaceID(mf.getInterfaceID());
			uoi.setEnergyFlow(ems.get(ems.size()-1).getEnergyFlow());
			tss.getUsageOfInterfaces().add(uoi);
		}
	}
}
