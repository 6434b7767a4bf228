package valnelix.agent.gridStateSupervision;

import agentgui.envModel.graph.networkModel.GraphElement;
import agentgui.envModel.graph.networkModel.GraphNode;
import agentgui.envModel.graph.networkModel.NetworkComponent;
import agentgui.envModel.graph.networkModel.NetworkModel;

import energy.OptionModelController;
import energy.domain.DefaultDomainModelElectricity;
import energy.domain.DefaultDomainModelElectricity.Phase;
import energy.domain.DefaultDomainModelElectricity.PowerType;
import energy.optionModel.EnergyMeasurement;
import energygroup.calculation.FlowsMeasuredGroup;
import energygroup.calculation.FlowsMeasuredGroupMember;
import energygroup.calculation.FlowsMeasuredGroupMember.MeasuredFlow;

import valnelix.electricalNetwork.csvImport.NetworkModelToCsvMapper;
import valnelix.electricalNetwork.powerFlowCalculation.PowerFlowCalculation;

import java.util.HashSet;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The worker of the NetworkCalculationStrategy for one phase: it waits on the strategy's
 * calculation trigger until a new calculation base is set, sums the measured loads of its phase
 * per node, calculates the power flow and reports back with setCalculationFinalized.
 */
public class PowerFlowCalculationThread extends Thread {

	private NetworkCalculationStrategy strategy;
	private Object calculationTrigger;
	private Phase phase;
	private NetworkModel networkModel;
	private NetworkModelToCsvMapper networkModelToCsvMapper;
	
	private double slackNodeVoltageLevel = 230.0;
	private FlowsMeasuredGroup efmGroup;
	private boolean isPendingCalculation;
	private volatile boolean isDisposed;
	private volatile PowerFlowCalculation powerFlowCalculation;
	
	/**
	 * Instantiates a new power flow calculation thread for the specified phase.
	 * @param strategy the calling strategy
	 * @param phase the phase to calculate
	 * @param optionModelController the option model controller of the group
	 * @param networkModel the network model
	 */
	public PowerFlowCalculationThread(NetworkCalculationStrategy strategy, Phase phase, OptionModelController optionModelController, NetworkModel networkModel) {
		this.strategy = strategy;
		// --- Taken here, on the strategy's thread, so both sides share one trigger ---
		this.calculationTrigger = strategy.getCalculationTrigger();
		this.phase = phase;
		this.networkModel = networkModel;
		this.networkModelToCsvMapper = new NetworkModelToCsvMapper(networkModel);
		this.setDaemon(true);
	}
	
	/** Sets the slack node voltage (V per phase) for the next calculations. */
	public void setSlackNodeVoltageLevel(double slackNodeVoltageLevel) {
		synchronized (this.calculationTrigger) {
			this.slackNodeVoltageLevel = slackNodeVoltageLevel;
		}
	}
	/**
	 * Sets the base of the next calculation; it starts when the strategy notifies the trigger.
	 * @param parentNode the group's tree node
	 * @param efmGroup the measured flows of the group members
	 */
	public void resetCalculationBase(DefaultMutableTreeNode parentNode, FlowsMeasuredGroup efmGroup) {
		synchronized (this.calculationTrigger) {
			this.efmGroup = efmGroup;
			this.isPendingCalculation = true;
		}
	}
	/** Ends the calculation loop (the strategy notifies the trigger afterwards). */
	public void dispose() {
		this.isDisposed = true;
	}
	
	/** Returns the mapper of the network model. */
	public NetworkModelToCsvMapper getNetworkModelToCsvMapper() {
		return this.networkModelToCsvMapper;
	}
	/** Returns the latest power flow calculation (null before the first). */
	public PowerFlowCalculation getPowerFlowCalculation() {
		return this.powerFlowCalculation;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		while (true) {
			// --- Wait for a pending calculation base ------------------------
			FlowsMeasuredGroup group;
			double slackVoltage;
			synchronized (this.calculationTrigger) {
				while (this.isPendingCalculation==false && this.isDisposed==false) {
					try {
						this.calculationTrigger.wait();
					} catch (InterruptedException ie) {
						return;
					}
				}
				if (this.isDisposed==true) return;
				this.isPendingCalculation = false;
				group = this.efmGroup;
				slackVoltage = this.slackNodeVoltageLevel;
			}
			// --- Calculate and report back ----------------------------------
			try {
				this.calculate(group, slackVoltage);
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
			this.strategy.setCalculationFinalized(this.phase);
		}
	}
	
	/**
	 * Sums the loads of this phase per node and calculates a new power flow.
	 * @param group the measured flows of the group members
	 * @param slackVoltage the slack node voltage
	 */
	private void calculate(FlowsMeasuredGroup group, double slackVoltage) {
		
		int n = this.networkModelToCsvMapper.getNodeNumberToGraphNode().size();
		double[] nodalP = new double[n];
		double[] nodalQ = new double[n];
		for (FlowsMeasuredGroupMember member : group.getFlowsMeasuredGroupMemberHash().values()) {
			// --- The member's component and its single graph node -----------
			NetworkComponent netComp = member.getNetworkID()==null ? null : this.networkModel.getNetworkComponent(member.getNetworkID());
			if (netComp==null) continue;
			HashSet<GraphElement> graphNodes = this.networkModel.getGraphElementsOfNetworkComponent(netComp, new GraphNode());
			if (graphNodes.size()!=1) continue;
			int nodeNumber = this.networkModelToCsvMapper.getNodeNumberToGraphNode().indexOf(graphNodes.iterator().next());
			
			// --- Last measured value of each P or Q flow of this phase ------
			for (MeasuredFlow measuredFlow : member.getMeasuredFlows()) {
				List<EnergyMeasurement> measurements = measuredFlow.getEnergyFlowMeasured().getMeasurments();
				if (measuredFlow.getDomainModel() instanceof DefaultDomainModelElectricity dmElec && dmElec.getPhase()==this.phase && measurements.size()>0) {
					double value = measurements.get(measurements.size()-1).getEnergyFlow().getValue();
					PowerType powerType = dmElec.getPowerType();
					boolean isApparent = powerType==PowerType.ApparentPower;
					if (powerType==PowerType.ActivePower || (isApparent && measuredFlow.getInterfaceID().endsWith("_P"))) {
						nodalP[nodeNumber] += value;
					} else if (powerType==PowerType.ReactivePower || (isApparent && measuredFlow.getInterfaceID().endsWith("_Q"))) {
						nodalQ[nodeNumber] += value;
					}
				}
			}
		}
		PowerFlowCalculation pfc = new PowerFlowCalculation(this.networkModelToCsvMapper);
		pfc.calculate(nodalP, nodalQ, slackVoltage);
		this.powerFlowCalculation = pfc;
	}
	
}
