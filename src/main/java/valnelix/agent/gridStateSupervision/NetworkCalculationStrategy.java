package valnelix.agent.gridStateSupervision;

import agentgui.core.application.Application;
import agentgui.core.project.Project;
import agentgui.envModel.graph.controller.GraphEnvironmentController;
import agentgui.envModel.graph.networkModel.GraphNode;
import agentgui.envModel.graph.networkModel.NetworkComponent;
import agentgui.envModel.graph.networkModel.NetworkModel;

import energy.OptionModelController;
import energy.UnitConverter;
import energy.domain.DefaultDomainModelElectricity.Phase;
import energy.evaluation.TechnicalSystemStateDeltaEvaluation;
import energy.optionModel.Duration;
import energy.optionModel.EnergyFlowInWatt;
import energy.optionModel.EnergyFlowMeasured;
import energy.optionModel.EnergyInterface;
import energy.optionModel.EnergyMeasurement;
import energy.optionModel.EnergyUnitFactorPrefixSI;
import energy.optionModel.GroupMember;
import energy.optionModel.Schedule;
import energy.optionModel.ScheduleList;
import energy.optionModel.State;
import energy.optionModel.TechnicalInterface;
import energy.optionModel.TechnicalInterfaceConfiguration;
import energy.optionModel.TechnicalSystemState;
import energy.optionModel.TechnicalSystemStateEvaluation;
import energy.optionModel.UsageOfInterfaceEnergy;
import energy.schedule.ScheduleController;
import energy.schedule.ScheduleNotification;

import energygroup.GroupTreeNodeObject;
import energygroup.calculation.FlowsMeasuredGroup;
import energygroup.calculation.FlowsMeasuredGroupMember;
import energygroup.evaluation.AbstractGroupEvaluationStrategy;
import energygroup.evaluation.AddResultTreeAction;
import energygroup.evaluation.MemberEvaluationStrategyScheduList;
import energygroup.sequentialNetworks.AbstractSequentialNetworkCalculation;

import valnelix.electricalNetwork.csvImport.NetworkModelToCsvMapper;
import valnelix.electricalNetwork.csvImport.NetworkModelToCsvMapper.BranchDescription;
import valnelix.electricalNetwork.csvImport.NetworkModelToCsvMapper.SlackNodeDescription;
import valnelix.electricalNetwork.powerFlowCalculation.PowerFlowCalculation;
import valnelix.globalDataModel.ontology.Breaker;
import valnelix.globalDataModel.ontology.Cable;
import valnelix.globalDataModel.ontology.Sensor;
import valnelix.globalDataModel.ontology.TriPhaseElectricalNodeState;
import valnelix.globalDataModel.ontology.UniPhaseElectricalNodeState;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The Class NetworkCalculationStrategy that implements the network calculation strategy
 * which is based on threaded power flow calculations for each phase.
 */
public class NetworkCalculationStrategy extends AbstractGroupEvaluationStrategy {

	private GridStateSupervisionAgent gseAgent;
	
	private NetworkModel networkModel;
	
	private long timeUntilEvaluationInterrupt;
	
	private TechnicalSystemStateEvaluation tsse;
	private Schedule scheduleResult;
	
	private AddResultTreeAction addResultTreeAction;
	
	private double slackNodeVoltageLevel;
	private boolean isChangedSlackNodeVoltageLevel;
	
	private HashMap<String, PowerFlowCalculationThread> powerFlowCalculationThreads;
	private Object calculationTrigger;
	private Vector<Phase> powerFlowCalculationsFinalized;
	
	private boolean debug = false;
	
	/**
	 * Instantiates a new network calculation strategy.
	 */
	public NetworkCalculationStrategy(OptionModelController optionModelController) {
		super(optionModelController);
	}

	/**
	 * Sets the grid state estimation agent.
	 * @param gseAgent the gseAgent
	 */
	public void setGridStateEstimationAgent(GridStateSupervisionAgent gseAgent) {
		this.gseAgent = gseAgent;	
	}
	
	/**
	 * Perform all things to dispose the current strategy.
	 */
	public void dispose() {
		// Disposes each phase worker, then wakes any that are still blocked on the trigger so they
		// can end. Finally it interrupts the thread that called dispose.
		for (PowerFlowCalculationThread pfct : this.getPowerFlowCalculationThreads().values()) {
			pfct.dispose();
		}
		synchronized (this.getCalculationTrigger()) {
			this.getCalculationTrigger().notifyAll();
		}
		Thread.currentThread().interrupt();
	}
	
	/**
	 * Sets the network model.
	 * @param newNetworkModel the new network model
	 */
	public void setNetworkModel(NetworkModel newNetworkModel) {
		this.networkModel = newNetworkModel;
	}
	private NetworkModel getNetworkModel() {
		// Lazily taken from the focused project's graph environment when none has been set. It
		// stays null if no project or environment controller is available.
		if (this.networkModel==null) {
			Project currProject = Application.getProjectFocused();
			if (currProject!=null && currProject.getEnvironmentController()!=null) {
				GraphEnvironmentController graphController = (GraphEnvironmentController) currProject.getEnvironmentController();
				this.networkModel = graphController.getNetworkModel();
			}
		}
		return this.networkModel;
	}
	
	/**
	 * Gets the initial technical system state evaluation of the evaluation settings.
	 * @return the initial technical system state evaluation
	 */
	@Override
	public TechnicalSystemStateEvaluation getTechnicalSystemStateEvaluation() {
		if (tsse==null) {
			// The start state is always entry 0 of the evaluation state list. Its IO list and
			// energy flows (at time 0) are updated before conversion, so the first evaluation
			// carries current flows.
			TechnicalSystemState tssStart = getEvaluationSettings().getEvaluationStateList().get(0);
			this.optionModelController.updateTechnicalSystemStateIOList(tssStart);
			this.optionModelController.updateTechnicalSystemStateEnergyFlows(tssStart, 0, false);
			tsse = this.optionModelController.convertToTechnicalSystemStateEvaluation(tssStart);
			getEvaluationProcess().setInitialTechnicalSystemStateEvaluation(tsse);
			// Registers the start state as the process's initial evaluation and creates the result
			// schedule on first use.
			this.setIntermediateStateToResult(tsse);
		}
		return tsse;
	}
	/**
	 * Sets the technical system state evaluation.
	 * @param newTSSE the new technical system state evaluation
	 */
	public void setTechnicalSystemStateEvaluation(TechnicalSystemStateEvaluation newTSSE) {
		this.tsse = newTSSE;
	}

	/**
	 * Starts the evaluation until the specified time in milliseconds is reached.
	 * @param timeUntilEvaluationInterrupt the time until evaluation interrupt in milliseconds
	 */
	@Override
	public void runEvaluationUntil(long timeUntilEvaluationInterrupt) {
		this.timeUntilEvaluationInterrupt = timeUntilEvaluationInterrupt;
		debugPrintLine(this.timeUntilEvaluationInterrupt, "Evaluate until!");
		runEvaluation();
	}
	/**
	 * Gets the time where the evaluation interrupts.
	 * @return the time until evaluation interrupt
	 */
	public long getTimeWhereEvaluationInterrupts() {
		return this.timeUntilEvaluationInterrupt;
	}

	/**
	 * Runs the evaluation, that occurs here. Normally this method is called at the current node.
	 * So if overriding this method, be sure the meet the goal of this strategy.
	 */
	@Override
	public void runEvaluation() {
		
		TechnicalSystemStateEvaluation tsse = this.getTechnicalSystemStateEvaluation();
		TechnicalInterfaceConfiguration tic = this.optionModelController.getTechnicalInterfaceConfiguration(tsse.getConfigID());

		// --- Just run, until the time of interrupt is reached
		while (tsse.getGlobalTime() < timeUntilEvaluationInterrupt) {
			
			// --- Evaluation of the current state ------------------------------------
			long duration=0;
			State state = this.optionModelController.getState(tic, tsse.getStateID());
			Duration stateDuration = this.optionModelController.getStateDuration(state);
			long stateDurationMillis = UnitConverter.convertDurationToMilliseconds(stateDuration);
			// duration stays 0 unless the state's full duration would overrun the interrupt time.
			// In that case it is cut to the remainder: at global time 9000 with a 5000 ms state
			// and an interrupt at 12000, duration becomes 3000.
			if ((tsse.getGlobalTime() + stateDurationMillis) > timeUntilEvaluationInterrupt) {
				duration = timeUntilEvaluationInterrupt - tsse.getGlobalTime();
				this.debugPrintLine(null, duration + " => Duration has to be adjusted !!");
			}
			
			// --- Delta-evaluation ----------------------------------------------------
			Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps = getAllDeltaEvaluationsStartingFromTechnicalSystemState(tsse, duration);
			if (deltaSteps.size()==0) {
				System.err.println("No further 'deltaStepsPossible' => interrupt search!");
				break;
			}
			// The first possible delta step is always taken; no choice among alternatives is made
			// here.
			TechnicalSystemStateDeltaEvaluation tssDeltaEvaluation = deltaSteps.get(0);
			
			// --- New setTechnicalSystemState evaluation ------------------------------
			TechnicalSystemStateEvaluation tsseNext = getNextTechnicalSystemStateEvaluation(tsse, tssDeltaEvaluation);
			if (tsseNext==null) {
				System.err.println("No possible delta evaluation could be found!");
				break;
			}
			tsse = tsseNext;
			
			// --- Manage the part schedule list / schedule
			setTechnicalSystemStateEvaluation(tsse);
			setIntermediateStateToResult(tsse);
		}
		
	}
	/**
	 * Sets the intermediate state to result.
	 * @param tsse the new intermediate state to result
	 */
	private void setIntermediateStateToResult(TechnicalSystemStateEvaluation tsse) {
		if (tsse!=null) {
			// The first state creates the result schedule. Every later state updates that same
			// schedule in place and refreshes the calculation time measured from evaluationStart.
			if (scheduleResult==null) {
				// --- Add tsse to schedule and into the schedule list --
				scheduleResult = addStateToResults(tsse);
			} else {
				scheduleResult.setTechnicalSystemStateEvaluation(tsse);
				scheduleResult.setCalculationTime(System.currentTimeMillis() - this.evaluationStart);
				// --- Inform observer -----------	
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getEvaluationProcess().getScheduleController().setChangedAndNotifyObservers(new ScheduleNotification(ScheduleNotification.Reason.ScheduleUpdated, scheduleResult));
						// --- Update sub result hash -
						getEvaluationProcess().addSubSchedules(scheduleResult, getAddResultTreeAction().getSubScheduleHash());
						// --- Update results Tree ----																		
						getAddResultTreeAction().doGroupTreeAction(); 
					}
				});
			}
		}
	}
	
	/**
	 * Gets the adds the result tree action.
	 * @return the adds the result tree action
	 */
	private AddResultTreeAction getAddResultTreeAction() {
		if (addResultTreeAction==null) {
			addResultTreeAction = new AddResultTreeAction(this.getGroupController(), this);
		}
		return addResultTreeAction;
	}
	
	/**
	 * Creates a MemberEvaluationStrategyScheduleList within the GroupTreeNodeObject of an EvaluationStrategy with the given ScheduleController
	 * @param sc The ScheduleController of the intermediate result list.
	 */
	public void restartMemberEvaluationStrategyScheduleList(ScheduleController sc) {
		//Get the nodeObject to an associated NetworkCalculation (all ScheduleControllers may have different nodeObject)
		GroupMember gm = this.getGroupController().getGroupTreeModel().getGroupMember(sc);
		DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) this.getGroupController().getGroupTreeModel().getGroupMemberToNodeHash().get(gm);
		GroupTreeNodeObject gtno = this.getGroupController().getGroupTreeModel().getGroupTreeNodeObject(gm);
		MemberEvaluationStrategyScheduList subEvaluStrat = (MemberEvaluationStrategyScheduList) gtno.getGroupMemberEvaluationStrategy(this);
		//Check if the nodeObject has a memberEvaluation (ScheduleList) else create a new onw and adds it to this object (not to any other ScheduleControllers if there are more than one existing apart from the one, that is represented by the nodeObject
		if (subEvaluStrat==null) {
			subEvaluStrat = new MemberEvaluationStrategyScheduList(this.getGroupController().getGroupOptionModelController(), this, currentNode, gtno, sc);
			gtno.setGroupMemberEvaluationStrategy(this, subEvaluStrat);
			
		}
		//Makes sure to have a first state
		subEvaluStrat.getInitialTechnicalSystemStateEvaluation();
	}

	public void appendToMemberEvaluationStrategyScheduleList(ScheduleController sc, TechnicalSystemStateEvaluation tsse) {
		
		//Get the nodeObject to an associated NetworkCalculation (all ScheduleControllers may have different nodeObject)
		GroupMember gm = this.getGroupController().getGroupTreeModel().getGroupMember(sc);
		GroupTreeNodeObject gtno = this.getGroupController().getGroupTreeModel().getGroupTreeNodeObject(gm);
		
		MemberEvaluationStrategyScheduList subEvaluStrat = (MemberEvaluationStrategyScheduList) gtno.getGroupMemberEvaluationStrategy(this);
		// With no member strategy yet, one is created and the call repeats once. The repeated call
		// finds the strategy set by restartMemberEvaluationStrategyScheduleList and appends.
		if (subEvaluStrat==null) {
			this.restartMemberEvaluationStrategyScheduleList(sc);
			this.appendToMemberEvaluationStrategyScheduleList(sc, tsse);
			
		} else {
			subEvaluStrat.append(tsse);
		}
	}
	

	private HashMap<String, PowerFlowCalculationThread> getPowerFlowCalculationThreads() {
		if (powerFlowCalculationThreads==null) {
			powerFlowCalculationThreads = new HashMap<>();
		}
		return powerFlowCalculationThreads;
	}
	/**
	 * Synchronized so that two concurrent callers cannot both create and start a worker for the
	 * same key. The key combines the caller's thread name with the phase, for example
	 * "main_PFC_L2", so each calling thread gets its own three workers.
	 */
	private synchronized PowerFlowCalculationThread getPowerFlowCalculationThread(Thread threadUsed, Phase phaseToCalculate) {
		String key = threadUsed.getName() + "_PFC_" + phaseToCalculate;
		PowerFlowCalculationThread pfcThread = this.getPowerFlowCalculationThreads().get(key);
		if (pfcThread==null) {
			pfcThread = new PowerFlowCalculationThread(this, phaseToCalculate, this.optionModelController, this.getNetworkModel());
			pfcThread.setName(key);
			// The worker is started before it is stored and before any calculation base is set. It
			// is expected to wait on the calculation trigger until doNetworkCalculation notifies
			// it.
			pfcThread.start();
			this.getPowerFlowCalculationThreads().put(key, pfcThread);
		} 
		return pfcThread;
	}
	public Object getCalculationTrigger() {
		if (calculationTrigger==null) {
			calculationTrigger = new Object();
		}
		return calculationTrigger;
	}
	
	/**
	 * Only records the value. It reaches the phase workers at the start of the next network
	 * calculation.
	 */
	public void setSlackNodeVoltageLevel(double newVoltageLevel) {
		this.slackNodeVoltageLevel = newVoltageLevel;
		this.isChangedSlackNodeVoltageLevel = true;
	}
	private double getSlackNodeVoltageLevel() {
		return slackNodeVoltageLevel;
	}
	
	@Override
	public AbstractSequentialNetworkCalculation<?> getSequentialNetworkCalculation() {
		return null;
	}
	
	/**
	 * Does the network calculation and returns a corresponding FlowsMeasuredGroupMember.
	 * @param currentParentNode the current parent node
	 * @param outerInterfaces the outer interfaces of the current parent node
	 * @param efmGroup the efm group to calculate
	 * @return the computed FlowsMeasuredGroupMember
	 */
	public FlowsMeasuredGroupMember doNetworkCalculation(DefaultMutableTreeNode currentParentNode, List<TechnicalInterface> outerInterfaces, FlowsMeasuredGroup efmGroup) {
		
		this.debugPrintLine(efmGroup.getGlobalTimeTo(), "Network calculation for.");
		// This must be cleared before the workers are triggered. Otherwise phases left over from
		// the previous call would count toward the wait and let results be read too early.
		this.getPowerFlowCalculationsFinalized().clear();

		// The new slack voltage is pushed to all three phase workers before their calculation base
		// is reset. This way the value applies to the calculation started in this call.
		if (this.isChangedSlackNodeVoltageLevel==true) {
			this.getPowerFlowCalculationThread(Thread.currentThread(), Phase.L1).setSlackNodeVoltageLevel(this.getSlackNodeVoltageLevel());
			this.getPowerFlowCalculationThread(Thread.currentThread(), Phase.L2).setSlackNodeVoltageLevel(this.getSlackNodeVoltageLevel());
			this.getPowerFlowCalculationThread(Thread.currentThread(), Phase.L3).setSlackNodeVoltageLevel(this.getSlackNodeVoltageLevel());
			// The flag is set again only by setSlackNodeVoltageLevel, so later calls skip pushing
			// an unchanged value.
			this.isChangedSlackNodeVoltageLevel = false; // --- Do this a single time
		}
		// ------------------------------------------------------------------
		// --- Starting the network calculation threads ---------------------
		// ------------------------------------------------------------------
		this.getPowerFlowCalculationThread(Thread.currentThread(), Phase.L1).resetCalculationBase(currentParentNode, efmGroup);
		this.getPowerFlowCalculationThread(Thread.currentThread(), Phase.L2).resetCalculationBase(currentParentNode, efmGroup);
		this.getPowerFlowCalculationThread(Thread.currentThread(), Phase.L3).resetCalculationBase(currentParentNode, efmGroup);
		
		// Wakes every worker waiting on the shared trigger object. Each one then computes its
		// phase from the base set just above and reports back through setCalculationFinalized.
		synchronized (this.getCalculationTrigger()) {
			this.getCalculationTrigger().notifyAll();
		}

		// ------------------------------------------------------------------
		// --- Measurements on inner side ----------------------------------- 
		// ------------------------------------------------------------------
		FlowsMeasuredGroupMember efmGroupMember = new FlowsMeasuredGroupMember();
		// This runs on the calling thread while the three phase calculations run in parallel. The
		// calculation results are only read after the wait below.
		for (TechnicalInterface ti : outerInterfaces) {
			
			EnergyInterface ei = (EnergyInterface) ti;
			EnergyFlowMeasured efm = efmGroup.sumUpEnergyFlowMeasuredByEnergyCarrierAndDomainModel(currentParentNode, ei.getInterfaceID(), ei.getEnergyCarrier(), ei.getDomainModel());
			// An interface with no summed measurements gets an explicit zero series spanning the
			// group's time range. This keeps every outer interface present in the returned member.
			if (efm.getMeasurments().size()==0) {
				efm = getEnergyFlowMeasuredZeroOverTime(ei.getInterfaceID(), efmGroup.getGlobalTimeFrom(), efmGroup.getGlobalTimeTo(), this.getDefaultSIPrefix());
			}
			efmGroupMember.addEnergyFlowMeasured(efm, ei.getInterfaceID(), ei.getDomain(), ei.getDomainModel(), ei.getEnergyCarrier());
		}

		
		// ------------------------------------------------------------------
		// --- Wait for the calculation threads -----------------------------
		// ------------------------------------------------------------------
		this.waitUntilCalculationFinalized(this.getPowerFlowCalculationThreads().size());
		
		// ------------------------------------------------------------------
		// --- Transfer the calculation results to NetworkModel -------------
		// ------------------------------------------------------------------
		summarizeResults(efmGroup.getGlobalTimeTo());
		
		return efmGroupMember;
	}
	
	/**
	 * Polls every 5 ms until the finished-phase list holds at least noOfResultsExpected entries.
	 * An InterruptedException is swallowed, so an interrupt never ends the wait; only enough
	 * finished phases do.
	 */
	private void waitUntilCalculationFinalized(int noOfResultsExpected) {
		while (getPowerFlowCalculationsFinalized().size() < noOfResultsExpected) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}
	private Vector<Phase> getPowerFlowCalculationsFinalized() {
		if (powerFlowCalculationsFinalized==null) {
			powerFlowCalculationsFinalized = new Vector<>();
		}
		return powerFlowCalculationsFinalized;
	}
	/**
	 * Called by the phase workers from their own threads. Vector's synchronized methods let these
	 * appends and the polling size() checks run concurrently.
	 */
	public void setCalculationFinalized(Phase phase) {
		this.getPowerFlowCalculationsFinalized().addElement(phase);
	}
	private void summarizeResults(long globalTimeTo) {
		
		PowerFlowCalculationThread pfcThreadL1 = this.getPowerFlowCalculationThread(Thread.currentThread(), Phase.L1);
		NetworkModelToCsvMapper netModel2CsvMapper = pfcThreadL1.getNetworkModelToCsvMapper();
		
		PowerFlowCalculation pfcL1 = pfcThreadL1.getPowerFlowCalculation(); // --- ok, cause same mapper
		PowerFlowCalculation pfcL2 = this.getPowerFlowCalculationThread(Thread.currentThread(), Phase.L2).getPowerFlowCalculation();
		PowerFlowCalculation pfcL3 = this.getPowerFlowCalculationThread(Thread.currentThread(), Phase.L3).getPowerFlowCalculation();
		
		// ------------------------------------------------------------------
		// --- Collect the calculation results ------------------------------
		// ------------------------------------------------------------------
		Vector<Double> uKabs_L1=null, uKabs_L2=null, uKabs_L3=null;
		Vector<Double> cosPhi_L1=null, cosPhi_L2=null, cosPhi_L3=null;
		if (pfcL1!=null) {
			uKabs_L1 = pfcL1.getNodalVoltageAbs();
			cosPhi_L1 = pfcL1.getCosPhi();
		}
		if (pfcL2!=null) {
			uKabs_L2 = pfcL2.getNodalVoltageAbs();
			cosPhi_L2 = pfcL2.getCosPhi();
		}
		if (pfcL3!=null) {
			uKabs_L3 = pfcL3.getNodalVoltageAbs();
			cosPhi_L3 = pfcL3.getCosPhi();
		}
		
		// ----------------------------------------------------------------------------
		// ---- Put result data of the nodal voltages into the GraphNode -------------
		for (int i=0; i<uKabs_L1.size(); i++) {
			
			// Node index i of the power flow result vectors is mapped to its graph node through
			// the mapper taken from the L1 worker.
			GraphNode graphNode = netModel2CsvMapper.getNodeNumberToGraphNode().get(i);
			Object[] dataModel = null; 
			TriPhaseElectricalNodeState tpNodeState = null;
			
			// The data model is an Object array of length 2 with the electrical node state in slot
			// 0. An existing array is reused, so slot 1 keeps whatever it held.
			if (graphNode.getDataModel()==null) {
				dataModel = new Object[2];
				
			} else {
				dataModel = (Object[]) graphNode.getDataModel();
				tpNodeState = (TriPhaseElectricalNodeState) dataModel[0];
			}
			if (tpNodeState==null) {
				tpNodeState = new TriPhaseElectricalNodeState();
			}
			
			if (uKabs_L1!=null) {
				UniPhaseElectricalNodeState upNodeStateL1 = new UniPhaseElectricalNodeState();
				upNodeStateL1.setVoltageAbs(uKabs_L1.get(i).floatValue());
				upNodeStateL1.setCosPhi(cosPhi_L1.get(i).floatValue());
				tpNodeState.setL1(upNodeStateL1);
			}
			if (uKabs_L2!=null) {
				UniPhaseElectricalNodeState upNodeStateL2 = new UniPhaseElectricalNodeState();
				upNodeStateL2.setVoltageAbs(uKabs_L2.get(i).floatValue());
				upNodeStateL2.setCosPhi(cosPhi_L2.get(i).floatValue());
				tpNodeState.setL2(upNodeStateL2);
			}
			if (uKabs_L3!=null) {
				UniPhaseElectricalNodeState upNodeStateL3 = new UniPhaseElectricalNodeState();
				upNodeStateL3.setVoltageAbs(uKabs_L3.get(i).floatValue());
				upNodeStateL3.setCosPhi(cosPhi_L3.get(i).floatValue());
				tpNodeState.setL3(upNodeStateL3);
			}
			// --- Set tree-phase data back into the graphNode.DataModel  ---
			dataModel[0] = tpNodeState;
			graphNode.setDataModel(dataModel); 
		}
		
		// ----------------------------------------------------------------------------
		// ---- Put result data of the branch current into the NetworkComponent ------
		Vector<Vector<Double>> iNabs_L1=null, iNabs_L2=null, iNabs_L3=null;
		Vector<Vector<Double>> utili_L1=null, utili_L2=null, utili_L3=null;
		
		if (pfcL1!=null) {
			iNabs_L1 = pfcL1.getBranchCurrentAbs();
		}
		if (pfcL2!=null) {
			iNabs_L2 = pfcL2.getBranchCurrentAbs();
		}
		if (pfcL3!=null) {
			iNabs_L3 = pfcL3.getBranchCurrentAbs();
		}
		if (pfcL1!=null) {
			utili_L1 = pfcL1.getBranchUtilization();
		}
		if (pfcL2!=null) {
			utili_L2 = pfcL2.getBranchUtilization();
		}
		if (pfcL3!=null) {
			utili_L3 = pfcL3.getBranchUtilization();
		}

		// Branch currents and utilizations are matrices indexed [fromNode][toNode]; each branch
		// reads the entry at its two node numbers.
		for (BranchDescription bd : netModel2CsvMapper.getBranchDescription()) {
			
			NetworkComponent netComp = bd.getNetworkComponent();
			int nodeIndexFrom = bd.getNodeNumberFrom();
			int nodeIndexTo = bd.getNodeNumberTo();
			
			Object[] dataModel = null;
			Object o = null;
			
			if (netComp.getDataModel()==null) {
				dataModel = new Object[2];
				
			} else {
				dataModel = (Object[]) netComp.getDataModel();
				o = (Cable) dataModel[0];
			}
			if (o==null) {
				// The component type is compared case-insensitively: "Breaker" gets a Breaker,
				// "mBox" gets a Sensor, and any other type gets a Cable.
				if (netComp.getType().equalsIgnoreCase("Breaker")) {
					o = new Breaker();
				} else if (netComp.getType().equalsIgnoreCase("mBox")) {
					o = new Sensor();
				} else {
					o = new Cable();
				}
			}
			// --- Set data into the Cable -------------------
			((Cable)o).setCurrent_L1(iNabs_L1.get(nodeIndexFrom).get(nodeIndexTo).floatValue());
			((Cable)o).setCurrent_L2(iNabs_L2.get(nodeIndexFrom).get(nodeIndexTo).floatValue());
			((Cable)o).setCurrent_L3(iNabs_L3.get(nodeIndexFrom).get(nodeIndexTo).floatValue());
			
			((Cable)o).setUtil_L1(utili_L1.get(nodeIndexFrom).get(nodeIndexTo).floatValue());
			((Cable)o).setUtil_L2(utili_L2.get(nodeIndexFrom).get(nodeIndexTo).floatValue());
			((Cable)o).setUtil_L3(utili_L3.get(nodeIndexFrom).get(nodeIndexTo).floatValue());
			
			// --- Set cable into dataModel and this one into the NetworkComponent --
			dataModel[0] = o;
			netComp.setDataModel(dataModel); 
		}

		// ------------------------------------------------------------------
		// --- Collect the power transformer nominal power values -----------
		// ------------------------------------------------------------------
		Vector<Double> transformerPowerRealL1 = new Vector<>();
		Vector<Double> transformerPowerRealL2 = new Vector<>();
		Vector<Double> transformerPowerRealL3 = new Vector<>();
		
		Vector<Double> transformerPowerImagL1 = new Vector<>();
		Vector<Double> transformerPowerImagL2 = new Vector<>();
		Vector<Double> transformerPowerImagL3 = new Vector<>();
		
		if (pfcL1!=null) {
			transformerPowerRealL1 = pfcL1.getPowerTransformerReal();
			transformerPowerImagL1 = pfcL1.getPowerTransformerImag(); 
		}
		if (pfcL2!=null) {
			transformerPowerRealL2 = pfcL2.getPowerTransformerReal();
			transformerPowerImagL2 = pfcL2.getPowerTransformerImag(); 
		}
		if (pfcL3!=null) {
			transformerPowerRealL3 = pfcL3.getPowerTransformerReal();
			transformerPowerImagL3 = pfcL3.getPowerTransformerImag(); 
		}
		
		// One entry per slack node, matched by index to the mapper's slack node vector. The values
		// are set as interface usages "L1 P", "L1 Q" and so on, in the slack node's data model.
		for (int i=0; i<transformerPowerRealL1.size(); i++) {
			SlackNodeDescription snDesc = netModel2CsvMapper.getSlackNodeVector().get(i);
			
			TechnicalSystemState tss = new TechnicalSystemState();
			tss.setGlobalTime(globalTimeTo);
			// --- Set values from power flow calculation -----------------
			if (transformerPowerRealL1!=null && transformerPowerImagL1!=null) {
				addUsageOfInterfaces(tss, "L1 P", transformerPowerRealL1.get(i).doubleValue());
				addUsageOfInterfaces(tss, "L1 Q", transformerPowerImagL1.get(i).doubleValue());
			}
			if (transformerPowerRealL2!=null && transformerPowerImagL2!=null) {
				addUsageOfInterfaces(tss, "L2 P", transformerPowerRealL2.get(i).doubleValue());
				addUsageOfInterfaces(tss, "L2 Q", transformerPowerImagL2.get(i).doubleValue());
			}
			if (transformerPowerRealL3!=null && transformerPowerImagL3!=null) {
				addUsageOfInterfaces(tss, "L3 P", transformerPowerRealL3.get(i).doubleValue());
				addUsageOfInterfaces(tss, "L3 Q", transformerPowerImagL3.get(i).doubleValue());
			}
			// --- Set the state into slot 1 of the slack node's data model ---
			((Object[]) netModel2CsvMapper.getNodeNumberToGraphNode().get(snDesc.getNodeNumber()).getDataModel())[1] = tss;
		}
	}
	
	/**
	 * Adds the usage of interfaces.
	 * @param tss the TechnicalSystemState where the value should be set to
	 * @param interfaceID the interfaceID of the flow to set
	 * @param energyFlowInWatt the energy flow in watt
	 */
	private void addUsageOfInterfaces(TechnicalSystemState tss, String interfaceID, double energyFlowInWatt) {
		
		EnergyFlowInWatt ef = new EnergyFlowInWatt();
		// NONE_0 means the value is stored in plain watts, without a unit prefix.
		ef.setSIPrefix(EnergyUnitFactorPrefixSI.NONE_0);
		ef.setValue(energyFlowInWatt);
		
		UsageOfInterfaceEnergy uoi = new UsageOfInterfaceEnergy();
		uoi.setInterfaceID(interfaceID);
		uoi.setEnergyFlow(ef);
		
		tss.getUsageOfInterfaces().add(uoi);
		
	}
	/**
	 * Generate a zero energy flow series.
	 * @param interfaceID the interface id to set
	 * @param timeFrom the time to start
	 * @param timeTo the time to end 
	 * @param siPrefix the SI prefix to consider
	 * @return the energy flow measured
	 */
	private EnergyFlowMeasured getEnergyFlowMeasuredZeroOverTime(String interfaceID, long timeFrom, long timeTo, EnergyUnitFactorPrefixSI siPrefix) {
		
		EnergyFlowInWatt ef1 = new EnergyFlowInWatt();
		ef1.setSIPrefix(siPrefix);
		ef1.setValue(0.0);
		EnergyMeasurement em1 = new EnergyMeasurement();
		em1.setPointInTime(timeFrom);
		em1.setEnergyFlow(ef1);

		EnergyFlowInWatt ef2 = new EnergyFlowInWatt();
		ef2.setSIPrefix(siPrefix);
		ef2.setValue(0.0);
		EnergyMeasurement em2 = new EnergyMeasurement();
		em2.setPointInTime(timeTo);
		em2.setEnergyFlow(ef2);
		
		EnergyFlowMeasured efm = new EnergyFlowMeasured();
		efm.setStepSeries(true);
		efm.setInterfaceID(interfaceID);
		efm.getMeasurments().add(em1);
		efm.getMeasurments().add(em2);
		
		return efm;
	}
	
	public TechnicalSystemStateDeltaEvaluation meetDecisionForTechnicalSystem(DefaultMutableTreeNode currentNode, GroupTreeNodeObject gtno, Vector<TechnicalSystemStateDeltaEvaluation> deltaSteps) {
		return null;
	}
	
	public Schedule meetDecisionForScheduleList(DefaultMutableTreeNode currentNode, GroupTreeNodeObject gtno, ScheduleList scheduleList) {
		return null;
	}
	
	
	/**
	 * Returns the custom tool bar elements if necessary.
	 * @return can be null
	 */
	public Vector<JComponent> getCustomToolBarElements() {
		return null;
	}
	
	/**
	 * Prints the global time and the specified String.
	 * @param timeStamp the time stamp ot print
	 * @param message the message
	 */
	public void debugPrintLine(Long timeStamp, String message) {
		// Output appears only when debug is true; a null timeStamp prints the bare message.
		if (this.debug==true) {
			if (timeStamp==null) {
				System.out.println(message);
			} else {
				this.printlnGlobalTime(timeStamp, "", message);
			}
		}
	}
	
}
