/*
 * Builds and maintains an aggregated energy group for a grid supervision agent. At construction it
 * creates a technical system group with six calculated per-phase P and Q interfaces, then adds one
 * member for each suitable network component: schedule lists, cloned technical systems or groups,
 * and sensor schedule lists. The member controllers are kept in three maps keyed by network
 * component ID. New states arrive either as agent answers or as an estimated grid state;
 * setChangesToAggregation writes them into the members' schedules and feeds them to the
 * NetworkCalculationStrategy, which setGridState then runs up to the grid state time. Unless the
 * agent runs headless, the group is shown in an internal frame on the project desktop.
 */
package valnelix.agent.gridStateSupervision;

import agentgui.core.application.Application;
import agentgui.envModel.graph.networkModel.GraphElement;
import agentgui.envModel.graph.networkModel.GraphNode;
import agentgui.envModel.graph.networkModel.NetworkComponent;
import agentgui.envModel.graph.networkModel.NetworkModel;

import de.enflexit.common.SerialClone;

import energy.OptionModelController;
import energy.domain.DefaultDomainModelElectricity;
import energy.domain.DefaultDomainModelElectricity.CurrentType;
import energy.domain.DefaultDomainModelElectricity.Phase;
import energy.domain.DefaultDomainModelElectricity.PowerType;
import energy.evaluation.AbstractEvaluationStrategy;
import energy.optionModel.AbstractDomainModel;
import energy.optionModel.Connectivity;
import energy.optionModel.Duration;
import energy.optionModel.EnergyCarrier;
import energy.optionModel.EnergyFlowGeneral;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyFlowInWattCalculated;
import energy.optionModel.EnergyInterface;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.EvaluationClass;
import energy.optionModel.EvaluationSettings;
import energy.optionModel.FixedDouble;
import energy.optionModel.GroupMember;
import energy.optionModel.InterfaceSetting;
import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.optionModel.State;
import energy.optionModel.StateTransition;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystem;
import energy.optionModel.TechnicalSystemGroup;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.TimeUnit;
import energy.optionModel.UsageOfInterfaceEnergy;
import energy.schedule.ScheduleController;
import energy.schedule.ScheduleNotification;

import energygroup.GroupController;
import energygroup.GroupNotification;
import energygroup.GroupTreeNodeObject;
import energygroup.calculation.GroupCalculation;
import energygroup.gui.GroupMainPanel;
import energygroup.gui.GroupTree;

import valnelix.globalDataModel.ontology.ElectricalMeasurement;
import valnelix.globalDataModel.ontology.Sensor;
import valnelix.globalDataModel.ontology.TriPhaseElectricalNodeState;

import jade.core.AID;

import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * The Class AggregationHandler.
 */
public class AggregationHandler {

	/**
	 * Interface IDs for active (P) and reactive (Q) power per phase. The sensor schedule lists are
	 * declared with these IDs, and measurements are written to the same IDs, so both sides must
	 * use these constants.
	 */
	private final String interfaceID_L1_P = "L1_P";
	private final String interfaceID_L1_Q = "L1_Q";

	private final String interfaceID_L2_P = "L2_P";
	private final String interfaceID_L2_Q = "L2_Q";

	private final String interfaceID_L3_P = "L3_P";
	private final String interfaceID_L3_Q = "L3_Q";

	private GridStateSupervisionAgent gsAgent;
	private NetworkModel networkModel;
	
	/**
	 * Pending states from agents, keyed by sender. A value is either a
	 * TechnicalSystemStateEvaluation to apply or a String message; the table is discarded after
	 * each pass of setChangesToAggregation.
	 */
	private Hashtable<AID, Object> agentAnswers; 
	
	private JInternalFrame jInternalFrameAggregation;
	private GroupMainPanel groupMainPanel;
	private GroupController groupController;
	
	/**
	 * Member controllers keyed by network component ID: schedule-list members, including sensors,
	 * go in this map, while cloned technical systems and groups go in the other two.
	 */
	private HashMap<String, ScheduleController> agentsScheduleController;
	private HashMap<String, OptionModelController> agentsOptionModelController;
	private HashMap<String, GroupController> agentsGroupController;
	
	/**
	 * Strategy that runs the network calculation; it is taken from the group's option model during
	 * construction, or else created lazily by getNetworkCalculationStrategy.
	 */
	private NetworkCalculationStrategy netCalcStrategy;
	
	/**
	 * Length of the single aggregation state in milliseconds: 60000 ms, shown as 60 s.
	 */
	private long gseStateDuration = 60000;
	
	
	/**
	 * Instantiates a new aggregator handler.
	 *
	 * @param gseAgent the gseAgent
	 * @param networkModel the network model
	 */
	public AggregationHandler(GridStateSupervisionAgent gseAgent, NetworkModel networkModel) {
		// The group is built during construction, so gsAgent and networkModel must be assigned
		// before initialize runs.
		gsAgent = gseAgent;
		this.networkModel = networkModel;
		this.initialize();
	}
	/**
	 * Initialize this instance.
	 */
	private void initialize() {
		// --- Create the System Group --------------------------------------
		this.createTechnicalSystemGroup();
		
		// --- Just add the GroupMainPanel, if necessary --------------------
		if (gsAgent.isHeadlessOperation()==false) {
			// --- Get the JInternalFrame for the aggregation -------------------
			JDesktopPane desktop = Application.getProjectFocused().getProjectDesktop(); 
			// By now createTechnicalSystemGroup has already created this frame and its panel
			// through getGroupController, so they are reused here rather than created.
			JInternalFrame intFrame = getJInternalFrameAggregation();
			intFrame.getContentPane().add(this.getGroupMainPanel());
			// The frame is sized to 95 % of the desktop width and 90 % of its height; for example,
			// a 1000×800 desktop gives a 950×720 frame.
			intFrame.setSize((int)(desktop.getWidth()*0.95), (int)(desktop.getHeight()*0.90));
			try {
				// --- Show JInternalFrame -------------
				desktop.add(intFrame);
				// A listener can veto the selection by throwing PropertyVetoException; in that
				// case the frame has already been added to the desktop.
				intFrame.setSelected(true);	 
				intFrame.moveToFront();
				
			} catch (PropertyVetoException pve) {
				pve.printStackTrace();
			} 
		}
	}
	/**
	 * Disposes this agent's JInternalFrames.
	 */
	public void dispose() {
		// Stores the current group as a reminder, then closes and disposes the frame and finally
		// the calculation strategy. A vetoed close jumps to the catch block, so in that case the
		// strategy is not disposed.
		try {
			// --- Remind the current TechnicalSystemGroup ----------------------
			this.getGroupController().setTechnicalSystemGroupReminder();
			// --- Close this Agents JInternalFrame -----------------------------
			this.getJInternalFrameAggregation().setClosed(true);
			this.getJInternalFrameAggregation().dispose();
			// --- Dispose NetworkCalculationStrategy ---------------------------
			this.getNetworkCalculationStrategy().dispose();
			
		} catch (PropertyVetoException pve) {
			pve.printStackTrace();
		} 
	}

	/**
	 * Gets the JInternalFrame for the aggregation.
	 * @return the JInternalFrameAggregation
	 */
	private JInternalFrame getJInternalFrameAggregation() {
		// Created once. The frame is not closable, so only dispose closes it.
		if (jInternalFrameAggregation==null) {
			jInternalFrameAggregation = new JInternalFrame();
			jInternalFrameAggregation.setTitle(gsAgent.getClass().getSimpleName() + "'s Aggregation" );
			jInternalFrameAggregation.setClosable(false);
			jInternalFrameAggregation.setMaximizable(true);
			jInternalFrameAggregation.setResizable(true);
			jInternalFrameAggregation.setVisible(true);
		}
		return jInternalFrameAggregation;
	}
	/**
	 * Gets the group main panel.
	 * @return the group main panel
	 */
	private GroupMainPanel getGroupMainPanel() {
		if (groupMainPanel==null) {
			// Built lazily around the aggregation frame, so the first call also creates that
			// frame.
			groupMainPanel = new GroupMainPanel(this.getJInternalFrameAggregation());
			groupMainPanel.setHostIntegrated();
		}
		return groupMainPanel;
	}
	/**
	 * Headless runs get a standalone GroupController; otherwise the panel's controller is used, so
	 * that the GUI shows the same group. The first call decides which, and every later call
	 * returns the same instance.
	 */
	private GroupController getGroupController() {
		if (groupController==null) {
			if (gsAgent.isHeadlessOperation()==true) {
				groupController = new GroupController();
			} else {
				groupController = this.getGroupMainPanel().getGroupController();
			}
		}
		return groupController;
	}
	
	/**
	 * Models the aggregate with one interface configuration holding a single state, which
	 * transitions to itself and carries six calculated flows; afterwards it adds the network
	 * components as members.
	 */
	private void createTechnicalSystemGroup() {
		
		// --- create new TechnicalSystemGroup ------------------------------
		TechnicalSystemGroup tsg = new TechnicalSystemGroup();

		// --- create new TechnicalSystem for this GroupAgent ---------------
		TechnicalSystem ts = new TechnicalSystem();
		ts.setSystemID(gsAgent.getClass().getSimpleName() + " - " + gsAgent.getLocalName());
		ts.setSystemDescription("Aggregation of the GSE");
		// GroupCalculation is the calculation class, and the cast to GroupCalculation further down
		// depends on it.
		ts.setCalculationClass(GroupCalculation.class.getName());
		tsg.setTechnicalSystem(ts);
		
		// --- Create a TechnicalInterfaceConfiguration ---------------------
		TechnicalInterfaceConfiguration tic = new TechnicalInterfaceConfiguration();
		tic.setConfigID("Default");
		tic.setConfigDescription("Default Interface Configuration");
		ts.getInterfaceConfigurations().add(tic);
		
		// --- Create a (single) default State -------------------------------	 
		State state = new State();
		state.setStateID("Operation");
		state.setStateDescription("Operation of the Simulation");
		// The state lasts gseStateDuration (60000 ms) and is displayed in seconds, that is, 60 s.
		state.setDuration(this.getStateDuration());
		state.setFormatTimeUnit(this.getStateDurationTimeFormat());
		// The single state is also the initial one, so tssStart below can refer to it by its ID.
		tic.setInitialStateID(state.getStateID());
		tic.getSystemStates().add(state);
		
		// --- Create the corresponding StateTransition ---------------------
		StateTransition stateTransition = new StateTransition();
		// The only transition leads back to the same state with zero minimum and maximum duration,
		// so the group can only ever be in "Operation".
		stateTransition.setNextStateID(state.getStateID());
		Duration minDur = new Duration();
		minDur.setValue(0);
		minDur.setUnit(TimeUnit.SECOND_S);
		stateTransition.setMinDuration(minDur);
		Duration maxDur = new Duration();
		maxDur.setValue(0);
		maxDur.setUnit(TimeUnit.SECOND_S);
		stateTransition.setMaxDuration(maxDur);
		state.getStateTransitions().add(stateTransition);
		 
	    // --- Add the single State Flow for controlling the group -------------
		TechnicalInterface tiNew = null;
		// Six interfaces, P and Q for each of L1 to L3 at 230 V. Each is paired with a flow whose
		// value is an EnergyFlowInWattCalculated rather than a fixed value.
		tiNew = this.getNewEnergyInterfaceElectricity("P - L1", 230.0, PowerType.ActivePower, Phase.L1);
		tic.getTechnicalInterfaces().add(tiNew);
		state.getFlows().add(this.getNewEnergyFlowCalculated(tiNew));
		
		tiNew = this.getNewEnergyInterfaceElectricity("Q - L1", 230.0, PowerType.ReactivePower, Phase.L1);
		tic.getTechnicalInterfaces().add(tiNew);
		state.getFlows().add(this.getNewEnergyFlowCalculated(tiNew));
		
		tiNew = this.getNewEnergyInterfaceElectricity("P - L2", 230.0, PowerType.ActivePower, Phase.L2);
		tic.getTechnicalInterfaces().add(tiNew);
		state.getFlows().add(this.getNewEnergyFlowCalculated(tiNew));
		
		tiNew = this.getNewEnergyInterfaceElectricity("Q - L2", 230.0, PowerType.ReactivePower, Phase.L2);
		tic.getTechnicalInterfaces().add(tiNew);
		state.getFlows().add(this.getNewEnergyFlowCalculated(tiNew));
		
		tiNew = this.getNewEnergyInterfaceElectricity("P - L3", 230.0, PowerType.ActivePower, Phase.L3);
		tic.getTechnicalInterfaces().add(tiNew);
		state.getFlows().add(this.getNewEnergyFlowCalculated(tiNew));
		
		tiNew = this.getNewEnergyInterfaceElectricity("Q - L3", 230.0, PowerType.ReactivePower, Phase.L3);
		tic.getTechnicalInterfaces().add(tiNew);
		state.getFlows().add(this.getNewEnergyFlowCalculated(tiNew));
		
		// --- Set to GroupController -----------------------------------------
		this.getGroupController().setTechnicalSystemGroup(tsg);
		
		// --- Create initial technical system state ------------------------
		TechnicalSystemState tssStart = new TechnicalSystemState();
		tssStart.setDescription("Initial State of the Simulation");
		// The initial state starts at the agent's current time with state time 0, using the
		// configuration and state defined above.
		tssStart.setGlobalTime(gsAgent.getEnergyAgentIO().getTime());
		tssStart.setStateTime(0);
		tssStart.setConfigID(tic.getConfigID());
		tssStart.setStateID(state.getStateID());
		// --- Create a EvaluationSettings ------------------------------------	
		EvaluationSettings evalSettings = this.groupController.getGroupOptionModelController().getEvaluationSettings();
		evalSettings.setTimeFormat("dd.MM.yyyy HH:mm:ss,SSS");
		// --- Create EvaluationClass for the CalculationStrategy ---------------
		EvaluationClass evalClass = new EvaluationClass();
		// NetworkCalculationStrategy is registered as an evaluation class and made the active one,
		// and tssStart becomes the first entry of the evaluation state list.
		evalClass.setStrategyID(NetworkCalculationStrategy.class.getSimpleName());
		evalClass.setClassName(NetworkCalculationStrategy.class.getName());
		evalClass.setDescription("GroupStrategy for the Network Calculation");
		evalSettings.getEvaluationClasses().add(evalClass);
		// - Set as active EvaluationStrategy ------------------------------------
		evalSettings.setEvaluationClass(NetworkCalculationStrategy.class.getName());
		evalSettings.getEvaluationStateList().add(tssStart);
		
		// - Provide GridStateSupervisionAgent to the GroupEvaluationStrategy ----
		AbstractEvaluationStrategy evalStrategy = groupController.getGroupOptionModelController().getEvaluationStrategy();
		// The strategy is wired to the agent and network model and handed to GroupCalculation only
		// if the controller actually returned a NetworkCalculationStrategy; otherwise
		// getNetworkCalculationStrategy creates one on first use.
		if (evalStrategy instanceof NetworkCalculationStrategy) {
			NetworkCalculationStrategy netCalcStrategy = (NetworkCalculationStrategy) evalStrategy;
			netCalcStrategy.setGridStateEstimationAgent(gsAgent);
			netCalcStrategy.setNetworkModel(networkModel);
			setNetworkCalculationStrategy(netCalcStrategy);
			// Set NetworkCalcuation instance in GroupCalculation
			GroupCalculation groupCalc = (GroupCalculation) groupController.getGroupOptionModelController().getOptionModelCalculation();
			groupCalc.setGroupEvaluationStrategy(netCalcStrategy);
		}
		
	    // --- Add nodes to aggregation -----------------------------------------------------------
		NetworkComponent netComp;	
		// Add components of networkmodel to aggregation
		for (int j = 0; j < networkModel.getNetworkComponentVectorSorted().size(); j++) {
			// Components are visited in the network model's sorted order, which fixes the order in
			// which members are added to the group tree.
			netComp = networkModel.getNetworkComponentVectorSorted().get(j);
			HashSet<GraphElement> graphNodeElements = networkModel.getGraphElementsOfNetworkComponent(netComp, new GraphNode());
			
			// Components with exactly one graph node become members, sensors excepted: the sensor
			// check further down adds them, whatever the node count is.
			boolean isSensor = netComp.getDataModel() instanceof Object[] dataModel && dataModel[0] instanceof Sensor;
			if (graphNodeElements.size() == 1 && isSensor == false) {
				// Either add SubAgent Entities...
				if (gsAgent.isDynamicAggregation()==true || netComp.getDataModel() instanceof ScheduleList) {
					// with dynamic aggregation or a ScheduleList as data model: add a ScheduleList to the aggregation
					ScheduleList sl = new ScheduleList();
					sl.setNetworkID(netComp.getId());
					sl.setSystemID(netComp.getType());
					// Interface settings are derived from the component's data model; a data model
					// of any other type gives an empty list.
					sl.getInterfaceSettings().addAll(this.getInterfaceSettings(netComp.getDataModel()));
					GroupMember groupMember = groupController.addScheduleList(sl, null);
					// The member's network ID links it back to its component, and the controller
					// map uses the same ID as its key.
					groupMember.setNetworkID(netComp.getId());
					
					// Provide List of SubControllers to GridSupervisor		
					GroupTreeNodeObject gtno = groupController.getGroupTreeModel().getGroupTreeNodeObject(groupMember);
					getAgentsScheduleController().put(netComp.getId(), gtno.getGroupMemberScheduleController());
				} else {
					// without dynamic aggregation: add a copy of the system model
					if (netComp.getDataModel() instanceof TechnicalSystem) {
						// add optionModelController instead of scheduleController
						TechnicalSystem subTS = (TechnicalSystem) SerialClone.clone((TechnicalSystem)netComp.getDataModel());
						subTS.getEvaluationSettings().getEvaluationStateList().clear();
						// Add groupMember
						GroupMember groupMember = groupController.addTechnicalSystem(subTS, null);
						groupMember.setNetworkID(netComp.getId());
						// Get GroupTreeNodeObject and put its OptionModelController in getAgentsOptionModelController
						GroupTreeNodeObject gtno = groupController.getGroupTreeModel().getGroupTreeNodeObject(groupMember);
						getAgentsOptionModelController().put(netComp.getId(), gtno.getGroupMemberOptionModelController());
						
					} else if (netComp.getDataModel() instanceof TechnicalSystemGroup) {
						// add GroupController instead of scheduleController
						TechnicalSystemGroup subTSG = (TechnicalSystemGroup) SerialClone.clone((TechnicalSystemGroup)netComp.getDataModel());
						subTSG.getTechnicalSystem().getEvaluationSettings().getEvaluationStateList().clear();
						// Add groupMember
						GroupMember groupMember = groupController.addTechnicalSystemGroup(subTSG, null);
						groupMember.setNetworkID(netComp.getId());
						// Get GroupTreeNodeObject and put its GroupController in getAgentsGroupController
						GroupTreeNodeObject gtno = groupController.getGroupTreeModel().getGroupTreeNodeObject(groupMember);
						getAgentsGroupController().put(netComp.getId(), gtno.getGroupController());
					}
				}
			}
			// ...or add Sensor Entities to the aggregation
			if (netComp.getDataModel() != null) {
				if (netComp.getDataModel() instanceof Object[]) {
					Object[] dataModelArray = (Object[]) netComp.getDataModel();
					
					if (dataModelArray[0] != null) {
						if (dataModelArray[0] instanceof Sensor) {
							// Sensor is part of networkModel
							ScheduleList sl = new ScheduleList();
							sl.setNetworkID(netComp.getId());
							sl.setSystemID(netComp.getType());
							sl.getInterfaceSettings().add(this.getInterfaceSettingForMeasurements(this.interfaceID_L1_P, Phase.L1));
							sl.getInterfaceSettings().add(this.getInterfaceSettingForMeasurements(this.interfaceID_L1_Q, Phase.L1));
							sl.getInterfaceSettings().add(this.getInterfaceSettingForMeasurements(this.interfaceID_L2_P, Phase.L2));
							sl.getInterfaceSettings().add(this.getInterfaceSettingForMeasurements(this.interfaceID_L2_Q, Phase.L2));
							sl.getInterfaceSettings().add(this.getInterfaceSettingForMeasurements(this.interfaceID_L3_P, Phase.L3));
							sl.getInterfaceSettings().add(this.getInterfaceSettingForMeasurements(this.interfaceID_L3_Q, Phase.L3));
							GroupMember groupMember = groupController.addScheduleList(sl, null);
							
							// Provide List of SubControllers to GridSupervisor			
							GroupTreeNodeObject gtno = groupController.getGroupTreeModel().getGroupTreeNodeObject(groupMember);
							// The sensor's schedule controller is stored under the component ID,
							// which is also the AID name that setGridState uses for its
							// measurements.
							getAgentsScheduleController().put(netComp.getId(), gtno.getGroupMemberScheduleController());
						}	
					} 
				}
			}
		}
		
	    // --- Notify observers about the changed group tree ----------------
		groupController.setChangedAndNotifyObservers(new GroupNotification(GroupNotification.Reason.GroupTreeViewChanged, GroupTree.GroupNodeCaptionStyle.Both));
		groupController.setTechnicalSystemGroupReminder();
	}
	
	/**
	 * A ScheduleList yields its own InterfaceSetting list. A TechnicalSystem, or the system of a
	 * TechnicalSystemGroup, yields one new setting per interface of its starting configuration.
	 * Any other value, including null, yields an empty list.
	 */
	private List<InterfaceSetting> getInterfaceSettings(Object netCompDataModel) {
		// --- Return an empty List -----------------------------------------------
		List<InterfaceSetting> intSettings = new ArrayList<InterfaceSetting>();
		// --- Is data model of the Node a ScheduleList-Object? -------------------
		if (netCompDataModel instanceof ScheduleList) {
			ScheduleList sl = (ScheduleList) netCompDataModel;
			// The schedule list's settings are returned directly, and the caller adds their
			// elements to a new ScheduleList with addAll.
			intSettings = sl.getInterfaceSettings();
			
		} else if (netCompDataModel instanceof TechnicalSystem || netCompDataModel instanceof TechnicalSystemGroup) {
			// --- Load / get the TechnicalSystem ---------------------------------
			TechnicalSystem ts = null;
			if (netCompDataModel instanceof TechnicalSystem) {
				ts = (TechnicalSystem) netCompDataModel;
			} else {
				TechnicalSystemGroup tsg = (TechnicalSystemGroup) netCompDataModel;
				ts = tsg.getTechnicalSystem();
			}
			// --- Let 'OptionModelController' do the job -------------
			OptionModelController omc = new OptionModelController();
			omc.setTechnicalSystem(ts);
			// --- To which initial configuration ID should it be set? ---
			String configID = null;
			// The configuration comes from the first evaluation state if there is one, or else
			// from the first interface configuration. For example, a system with no stored states
			// but configurations "A" and "B" uses "A".
			if (omc.getEvaluationSettings().getEvaluationStateList().size() > 0) {
				TechnicalSystemState tss = ts.getEvaluationSettings().getEvaluationStateList().get(0);
				configID = tss.getConfigID();
			} else {
				configID = ts.getInterfaceConfigurations().get(0).getConfigID();
			}
			// --- Get the InterfaceConfiguration -------------------------
			TechnicalInterfaceConfiguration tic = omc.getTechnicalInterfaceConfiguration(configID);
			// --- create InterfaceSettings -------------------------------
			Iterator<TechnicalInterface> it = tic.getTechnicalInterfaces().iterator();
			while (it.hasNext()) {
				// Every technical interface of the configuration is cast to EnergyInterface. Each
				// domain model is cloned, so the setting does not share it with the source system.
				EnergyInterface ei = (EnergyInterface) it.next();
				// --- Create / define the new InterfaceSetting ---------------
				InterfaceSetting intSetting = new InterfaceSetting();
				intSetting.setInterfaceID(ei.getInterfaceID());
				intSetting.setDomain(ei.getDomain());
				intSetting.setDomainModel((AbstractDomainModel) SerialClone.clone(ei.getDomainModel()));
				// --- Add the new InterfaceSetting to the List ---------------
				intSettings.add(intSetting);
			}
			// --- Return the collection of InterfaceSettings -------------
			return intSettings;
		}
		return intSettings;
	}
	/**
	 * Links an aggregate interface to a flow of type EnergyFlowInWattCalculated, identified by the
	 * same interface ID.
	 */
	private EnergyFlowGeneral getNewEnergyFlowCalculated(TechnicalInterface ti) {
		EnergyFlowGeneral eFlow = new EnergyFlowGeneral();
		eFlow.setInterfaceID(ti.getInterfaceID());
		eFlow.setEnergyFlow(new EnergyFlowInWattCalculated());
		return eFlow;
	}
	/**
	 * Electricity interface at the given voltage: its description appends the domain model's text
	 * to the ID, its connectivity is undirected, and it is marked as cost relevant.
	 */
	private EnergyInterface getNewEnergyInterfaceElectricity(String interfaceID, double voltageLevel, PowerType powerType, Phase phase) {
		
		AbstractDomainModel domainModel = this.getNewDomainModelElectricity(voltageLevel, powerType, phase);
		EnergyInterface ei = new EnergyInterface();
		ei.setInterfaceID(interfaceID);
		ei.setDescription(interfaceID + " " + domainModel.toString());
		ei.setDomain(EnergyCarrier.ELECTRICITY.value());
		ei.setDomainModel(domainModel);
		ei.setEnergyCarrier(EnergyCarrier.ELECTRICITY);
		ei.setConnectivity(Connectivity.UNDIRECTED);
		ei.setCostRelevant(true);
		return ei;
	}
	
	/**
	 * The current type (AC) and frequency (50 Hz) are fixed; only voltage, power type and phase
	 * vary.
	 */
	private AbstractDomainModel getNewDomainModelElectricity(double voltageLevel, PowerType powerType, Phase phase) {
		DefaultDomainModelElectricity dmElec = new DefaultDomainModelElectricity();
		dmElec.setCurrentType(CurrentType.AC);
		dmElec.setRatedVoltage(voltageLevel);
		dmElec.setFrequency(50);
		dmElec.setPowerType(powerType);
		dmElec.setPhase(phase);
		return dmElec;
	}
	
	/**
	 * Created lazily on first access, so callers never receive null; the same holds for the two
	 * maps below.
	 */
	public HashMap<String, ScheduleController> getAgentsScheduleController() {
		if (agentsScheduleController == null) {
			agentsScheduleController = new HashMap<String, ScheduleController>();
		}
		return agentsScheduleController;
	}

	public HashMap<String, GroupController> getAgentsGroupController() {
		if (agentsGroupController == null) {
			agentsGroupController = new HashMap<String, GroupController>();
		}
		return agentsGroupController;
	}

	public HashMap<String, OptionModelController> getAgentsOptionModelController() {
		if (agentsOptionModelController == null) {
			agentsOptionModelController = new HashMap<String, OptionModelController>();
		}
		return agentsOptionModelController;
	}
	
	/**
	 * The value is in milliseconds; 60000 ms corresponds to the 60 s shown through
	 * getStateDurationTimeFormat.
	 */
	private Duration getStateDuration() {
		Duration duration = new Duration();
		duration.setValue(gseStateDuration);
		duration.setUnit(TimeUnit.MILLISECOND_MS);
		return duration;
	}
	private TimeUnit getStateDurationTimeFormat() {
		return TimeUnit.SECOND_S;
	}
	
	protected void setNetworkCalculationStrategy(NetworkCalculationStrategy netCalcStrategy) {
		this.netCalcStrategy = netCalcStrategy;
	}
	/**
	 * Fallback for when construction did not obtain a NetworkCalculationStrategy from the option
	 * model: one is built on the group's option model controller and wired to the agent and
	 * network model.
	 */
	protected NetworkCalculationStrategy getNetworkCalculationStrategy() {
		if (netCalcStrategy== null) {
			netCalcStrategy = new NetworkCalculationStrategy(this.getGroupController().getGroupOptionModelController());
			netCalcStrategy.setGridStateEstimationAgent(gsAgent);
			netCalcStrategy.setNetworkModel(networkModel);
		}
		return netCalcStrategy;
	}
	
	/**
	 * Setting for a sensor measurement interface: apparent power on the given phase at 230 V, 50
	 * Hz AC.
	 */
	private InterfaceSetting getInterfaceSettingForMeasurements(String interfaceID, Phase phase) {
		DefaultDomainModelElectricity dmElec = new DefaultDomainModelElectricity();
		dmElec.setCurrentType(CurrentType.AC);
		dmElec.setFrequency(50);
		dmElec.setPhase(phase);
		dmElec.setPowerType(PowerType.ApparentPower);
		dmElec.setRatedVoltage(230.0);
		InterfaceSetting intSetting = new InterfaceSetting();
		intSetting.setInterfaceID(interfaceID);
		intSetting.setDomain(EnergyCarrier.ELECTRICITY.value());
		intSetting.setDomainModel(dmElec);
		return intSetting;
	}
	
	/**
	 * Turns the latest estimated state of each distribution node into an agent answer, applies the
	 * answers, and then runs the network calculation up to that time. Applying first means the
	 * states are already appended to the member strategies when the run starts.
	 */
	public void setGridState(EstimatedGridStateStorage gridstateStorage) {

		// --- Set every measurement into the aggregation --------------------------------------
		long time = gridstateStorage.getTimeOfLatestGridState();
		Vector<String> nodes = gridstateStorage.getVectorOfNodes();
		for (int i = 0; i < nodes.size(); i++) {
			String graphNodeID = nodes.get(i);
			GraphNode graphNode = (GraphNode) networkModel.getGraphElement(graphNodeID);
			// Nodes that are not distribution nodes return null and are skipped.
			NetworkComponent netComp = networkModel.isDistributionNode(graphNode);
			if (netComp != null) {
				// The component ID is used as the AID name, so that setChangesToAggregation can
				// match the sender's local name against the key under which the sensor's schedule
				// controller was stored.
				AID sensorAID = new AID(netComp.getId(), true);
				// For every node, the measurement is read at the single time of the latest grid
				// state.
				ElectricalMeasurement em = gridstateStorage.getMeasurementForNodeAtTime(graphNodeID, time);
				TechnicalSystemStateEvaluation tsse = this.getTechnicalSystemStateEvaluationFromElectricalMeasurement(em);
				getAgentAnswers().put(sensorAID, tsse);
			}
		}
		setChangesToAggregation();
		// --- Run the network calculation up to the time of the grid state ---
		this.getNetworkCalculationStrategy().runEvaluationUntil(time);
	}
	
	/**
	 * Maps a three-phase measurement onto the aggregate's "Default" configuration and "Operation"
	 * state. Per-phase current and voltage magnitude go into the IO list, and calculated P and Q
	 * become interface usages under the L1_P to L3_Q IDs used by the sensor schedule lists; for
	 * example, an L1 P of 1500 gives a usage "L1_P" of 1500 W.
	 */
	public TechnicalSystemStateEvaluation getTechnicalSystemStateEvaluationFromElectricalMeasurement(ElectricalMeasurement powerSensorData) {
		TechnicalSystemStateEvaluation tsse = new TechnicalSystemStateEvaluation();
		// The global time comes from the measurement timestamp, and setChangesToAggregation
		// compares this time when deciding whether to chain states.
		tsse.setGlobalTime(powerSensorData.getTimeStamp().getLongValue());
		tsse.setDescription("Received Measurement");
		tsse.setConfigID("Default");
		tsse.setStateID("Operation");
		tsse.setStateTime(0L);
		TriPhaseElectricalNodeState triPhaseInfo = powerSensorData.getElectricalNodeState();
		// --- Set the measurements to the TechnicalSystemStateEvaluation ---
		tsse.getIOlist().add(this.getFixedDouble("Current L1", triPhaseInfo.getL1().getCurrent()));
		tsse.getIOlist().add(this.getFixedDouble("Voltage L1", triPhaseInfo.getL1().getVoltageAbs()));
		tsse.getIOlist().add(this.getFixedDouble("Current L2", triPhaseInfo.getL2().getCurrent()));
		tsse.getIOlist().add(this.getFixedDouble("Voltage L2", triPhaseInfo.getL2().getVoltageAbs()));
		tsse.getIOlist().add(this.getFixedDouble("Current L3", triPhaseInfo.getL3().getCurrent()));
		tsse.getIOlist().add(this.getFixedDouble("Voltage L3", triPhaseInfo.getL3().getVoltageAbs()));
		tsse.getUsageOfInterfaces().add(this.getUsageOfInterfaceEnergy(interfaceID_L1_P, triPhaseInfo.getL1().getPCalculated()));
		tsse.getUsageOfInterfaces().add(this.getUsageOfInterfaceEnergy(interfaceID_L1_Q, triPhaseInfo.getL1().getQCalculated()));
		tsse.getUsageOfInterfaces().add(this.getUsageOfInterfaceEnergy(interfaceID_L2_P, triPhaseInfo.getL2().getPCalculated()));
		tsse.getUsageOfInterfaces().add(this.getUsageOfInterfaceEnergy(interfaceID_L2_Q, triPhaseInfo.getL2().getQCalculated()));
		tsse.getUsageOfInterfaces().add(this.getUsageOfInterfaceEnergy(interfaceID_L3_P, triPhaseInfo.getL3().getPCalculated()));
		tsse.getUsageOfInterfaces().add(this.getUsageOfInterfaceEnergy(interfaceID_L3_Q, triPhaseInfo.getL3().getQCalculated()));
		return tsse;
	}
	private UsageOfInterfaceEnergy getUsageOfInterfaceEnergy(String interfaceID, double powerValue) {
		EnergyFlowInWatt efw = new EnergyFlowInWatt();
		// With no SI prefix the value is taken as plain watts, so a 2.5 kW reading must arrive as
		// 2500.
		efw.setSIPrefix(EnergyUnitFactorPrefixSI.NONE_0);
		efw.setValue(powerValue);
		UsageOfInterfaceEnergy uoi = new UsageOfInterfaceEnergy();
		uoi.setInterfaceID(interfaceID);
		uoi.setEnergyFlow(efw);
		return uoi;
	}
	/**
	 * Named value for the IO list, for example "Voltage L1" with 230.1.
	 */
	private FixedDouble getFixedDouble(String variableID, double fdValue) {
		FixedDouble fd = new FixedDouble();
		fd.setVariableID(variableID);
		fd.setValue(fdValue);
		return fd;
	}
	
	/**
	 * A non-empty table is applied at once; null or an empty table only replaces the field.
	 * setChangesToAggregation passes null at its end, which stops the recursion and lets
	 * getAgentAnswers create a fresh table the next time.
	 */
	public void setAgentAnswers(Hashtable<AID, Object> agentAnswers) {
		this.agentAnswers = agentAnswers;
		if (this.agentAnswers != null && this.agentAnswers.size() > 0) setChangesToAggregation();
	}
	public Hashtable<AID, Object> getAgentAnswers() {
		if (agentAnswers == null) {
			agentAnswers = new Hashtable<AID, Object>();
		}
		return agentAnswers;
	}
	
	private void setChangesToAggregation() {				
		// Does nothing on an empty table; otherwise it processes every answer and then discards
		// the whole table.
		if (getAgentAnswers().size() > 0) {
		// --- Get List of answering Agents --------------------------------------------------
			ArrayList<AID> aidKeys = new ArrayList<AID>(getAgentAnswers().keySet()); 
			// --- Go through the senderList and create new TechnicalSystemStateEvaluations
			for (int i = 0; i < aidKeys.size(); i++) {
				AID aid = aidKeys.get(i);
				Object newStateObject = getAgentAnswers().get(aid);
				if (newStateObject instanceof String) {
					// --- Message: "null" --> Nothing to update in aggregation ----------------
					String newStateString = (String) newStateObject;
					// The text "null" marks an agent with nothing new; any other text is printed
					// to standard error with the sender's local name.
					if (newStateString.equals("null") == false) {
						System.err.println("Answer from " + aid.getLocalName() + ": " + newStateString);
					}
					
				} else if (newStateObject instanceof TechnicalSystemStateEvaluation) {
					// --- New state for system: Update aggregation ----------------------------
					TechnicalSystemStateEvaluation tsseNew = (TechnicalSystemStateEvaluation) newStateObject;
					// --- Find corresponding ScheduleController -------------------------------
					ScheduleController sc = getAgentsScheduleController().get(aid.getLocalName());
					// --- Set TechnicalSystemStateEvaluation to corresponding ScheduleController ------------
					ScheduleList sl = sc.getScheduleList();
					// The controller is looked up by the sender's local name among the
					// schedule-list members only, so the sender must have been registered as one
					// of those.
					Schedule schedule = null;		
					boolean updateMemberEvaluationStrategy = false;
					// A member without a schedule gets one on its first update, with priority 0
					// and tagged with this agent and class, and its evaluation strategy is
					// restarted below. Otherwise the first schedule is reused.
					if (sl.getSchedules().size() == 0) {
						schedule = new Schedule();
						schedule.setPriority(0);
						schedule.setSourceThread(gsAgent.getLocalName());
						schedule.setStrategyClass(this.getClass().getName());
						sl.getSchedules().add(schedule);
						// --- Update the Strategy of the Member -----------------------
						updateMemberEvaluationStrategy = true;
						// --- Just update the visualization ---------------------------
						updateVisualisation(sc, ScheduleNotification.Reason.ScheduleListLoaded, null);
					} else {
						schedule = sl.getSchedules().get(0);
					}
					if (schedule!=null) {
						TechnicalSystemStateEvaluation tssePrev = schedule.getTechnicalSystemStateEvaluation();
						// Chains states in time: the new state gets the previous one as its parent
						// only if it is strictly later. For example, a previous state at 60000 and
						// a new one at 120000 are linked, while two states both at 60000 are not.
						if (tssePrev!=null && tssePrev.getGlobalTime()<tsseNew.getGlobalTime()) {
							tsseNew.setParent(tssePrev);
						}					
					}
					// The new state replaces the schedule's current state, and earlier states stay
					// reachable through the parent chain.
					schedule.setTechnicalSystemStateEvaluation(tsseNew);
					// --- Update Calculation of the schedules ---------------------
					if (updateMemberEvaluationStrategy==true) {
						// For a freshly created schedule, the member's evaluation strategy is
						// restarted first, and only then is the new state appended to it.
						this.getNetworkCalculationStrategy().restartMemberEvaluationStrategyScheduleList(sc);
					}
					this.getNetworkCalculationStrategy().appendToMemberEvaluationStrategyScheduleList(sc, tsseNew);					
					// --- Just update the visualisation ---------------------------
					updateVisualisation(sc, ScheduleNotification.Reason.ScheduleUpdated, schedule);
				}
			}
			// --- Set agentAnswers to null after updating the aggregation -----------------------
			setAgentAnswers(null);	
		}
	}
	
	/**
	 * Observer notifications are posted to the Swing event thread with invokeLater, so the GUI is
	 * updated there whichever thread applied the answers.
	 */
	private void updateVisualisation(ScheduleController sc, ScheduleNotification.Reason reason, Object notificationObject) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				sc.setChangedAndNotifyObservers(new ScheduleNotification(reason, notificationObject));
			}
		});
	}
	
}
