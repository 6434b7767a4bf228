// Stand-in for the energy group library: group flows of a step.
package energygroup.calculation;

import energy.optionModel.AbstractDomainModel;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyFlowMeasured;
import energy.optionModel.EnergyMeasurement;
import energy.optionModel.EnergyUnitFactorPrefixSI;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The measured flows of a group's members (by tree node) for the step [from, to] (ms).
 */
public class FlowsMeasuredGroup {

	private long globalTimeFrom;
	private long globalTimeTo;
	private HashMap<DefaultMutableTreeNode, FlowsMeasuredGroupMember> flowsMeasuredGroupMemberHash = new HashMap<>();

	public FlowsMeasuredGroup(long globalTimeFrom, long globalTimeTo) {
		this.globalTimeFrom = globalTimeFrom;
		this.globalTimeTo = globalTimeTo;
	}
	public long getGlobalTimeFrom() {
		return this.globalTimeFrom;
	}
	public long getGlobalTimeTo() {
		return this.globalTimeTo;
	}
	/** Member tree node -> its flows. */
	public HashMap<DefaultMutableTreeNode, FlowsMeasuredGroupMember> getFlowsMeasuredGroupMemberHash() {
		return this.flowsMeasuredGroupMemberHash;
	}

	/** Sums the flows (last values) of the node's children with equal carrier and domain model; no measurements if none matched. */
	public EnergyFlowMeasured sumUpEnergyFlowMeasuredByEnergyCarrierAndDomainModel(DefaultMutableTreeNode parentNode, String interfaceID, EnergyCarrier energyCarrier, AbstractDomainModel domainModel) {
		double sum = 0;
		boolean found = false;
		for (int i = 0; i < parentNode.getChildCount(); i++) {
			FlowsMeasuredGroupMember member = this.flowsMeasuredGroupMemberHash.get(parentNode.getChildAt(i));
			if (member==null) continue;
			for (FlowsMeasuredGroupMember.MeasuredFlow mf : member.getMeasuredFlows()) {
				List<EnergyMeasurement> ems = mf.getEnergyFlowMeasured().getMeasurments();
				if (mf.getEnergyCarrier()==energyCarrier && Objects.equals(mf.getDomainModel(), domainModel) && ems.size()>0) {
					sum += ems.get(ems.size()-1).getEnergyFlow().getValue();
					found = true;
				}
			}
		}
		EnergyFlowMeasured efm = createStepSeries(interfaceID, this.globalTimeFrom, this.globalTimeTo, sum);
		if (found==false) efm.getMeasurments().clear();
		return efm;
	}
	/** Creates a step series of the value (W), measured at from and to. */
	public static EnergyFlowMeasured createStepSeries(String interfaceID, long timeFrom, long timeTo, double value) {
		EnergyFlowMeasured efm = new EnergyFlowMeasured();
		efm.setStepSeries(true);
		efm.setInterfaceID(interfaceID);
		for (long time : new long[] {timeFrom, timeTo}) {
			EnergyFlowInWatt ef = new EnergyFlowInWatt();
			ef.setSIPrefix(EnergyUnitFactorPrefixSI.NONE_0);
			ef.setValue(value);
			EnergyMeasurement em = new EnergyMeasurement();
			em.setPointInTime(time);
			em.setEnergyFlow(ef);
			efm.getMeasurments().add(em);
		}
		return efm;
	}
}
