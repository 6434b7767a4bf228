// Stand-in for the energy group library: member flows of a step.
package energygroup.calculation;

import energy.optionModel.AbstractDomainModel;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlowMeasured;

import java.util.Vector;

/**
 * The measured flows of one group member (by network ID) for a step.
 */
public class FlowsMeasuredGroupMember {

	private String networkID;
	private Vector<MeasuredFlow> measuredFlows = new Vector<>();

	public String getNetworkID() {
		return this.networkID;
	}
	public void setNetworkID(String networkID) {
		this.networkID = networkID;
	}
	public Vector<MeasuredFlow> getMeasuredFlows() {
		return this.measuredFlows;
	}
	/** Adds a measured flow at an interface. */
	public void addEnergyFlowMeasured(EnergyFlowMeasured efm, String interfaceID, String domain, AbstractDomainModel domainModel, EnergyCarrier energyCarrier) {
		this.measuredFlows.add(new MeasuredFlow(efm, interfaceID, domain, domainModel, energyCarrier));
	}

	/**
	 * A measured flow with its interface description.
	 */
	public static class MeasuredFlow {

		private EnergyFlowMeasured energyFlowMeasured;
		private String interfaceID;
		private String domain;
		private AbstractDomainModel domainModel;
		private EnergyCarrier energyCarrier;

		public MeasuredFlow(EnergyFlowMeasured efm, String interfaceID, String domain, AbstractDomainModel domainModel, EnergyCarrier energyCarrier) {
			this.energyFlowMeasured = efm;
			this.interfaceID = interfaceID;
			this.domain = domain;
			this.domainModel = domainModel;
			this.energyCarrier = energyCarrier;
		}
		public EnergyFlowMeasured getEnergyFlowMeasured() {
			return this.energyFlowMeasured;
		}
		public String getInterfaceID() {
			return this.interfaceID;
		}
		public String getDomain() {
			return this.domain;
		}
		public AbstractDomainModel getDomainModel() {
			return this.domainModel;
		}
		public EnergyCarrier getEnergyCarrier() {
			return this.energyCarrier;
		}
	}
}
