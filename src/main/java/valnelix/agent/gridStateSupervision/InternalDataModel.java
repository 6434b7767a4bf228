package valnelix.agent.gridStateSupervision;

import valnelix.agent.AbstractEnergyAgent;
import valnelix.agent.AbstractInternalDataModel;
import valnelix.globalDataModel.ontology.ElectricalGridState;
import valnelix.globalDataModel.ontology.ElectricalGridStateUpdate;
import valnelix.globalDataModel.ontology.VoltageBand;

import jade.core.Agent;

import java.util.LinkedList;
import java.util.List;
import java.util.Observer;

/**
 * The Class InternalDataModel.
 */
public class InternalDataModel extends AbstractInternalDataModel {

	/** The Constant serialVersionUID. */
	@SuppressWarnings("hiding")
	private static final long serialVersionUID = 8589606262871989270L;
	
	/**
     * The CHANGED objects, which can be observed for the InternalDataModel.
     */
    public enum CHANGED {
    	/** The NetworkModel changed. */
		NETWORK_MODEL, 
    	/** The NetworkComponent changed. */
		NETWORK_COMPONENT, 
     	/** The Measurements changed.. */
        MEASUREMENTS_FROM_SYSTEM, 
        /** The Technical System State Evaluation might changed. */
        TECHNICAL_SYSTEM_STATE_EVALUATION,
        /** The grid state update. */
        GRID_STATE_UPDATE
    }
    
	/** The estimated grid state storage object. */
	private EstimatedGridStateStorage estimatedGridStateStorage;
	
	/** The variables which handle the size and upgrade interval of the estimated grid state storage object. */
	private int egssSizeLimit = 10;
	/**
	 * Size limit and interval reach the storage only when it is first created. Later setter calls
	 * change only addNewGridStateUpdate's bound.
	 */
	private int egssUpgradeIntervalInSeconds = 60;
	
	private LinkedList<ElectricalGridStateUpdate> gridStateUpdateList;
	
	/** We need a reference here to the agent, especially for observer notifications. */
	@SuppressWarnings("unused")
	private Agent myAgent;
	
	/** The boundary voltage and the reference voltage in order to compute a voltage band. */
	private double voltageBandlimit = 0.1;
	/**
	 * Band factors are relative to the reference voltage; see computeVoltageband.
	 */
	private double voltageBandWarning = 0.06;
	private double referencevoltage = 230.0;
		
	private double lowerVoltageLimit;
	private double upperVoltageLimit;
	private double lowerVoltageWarning;
	private double upperVoltageWarning;
	
	/**
	 * Limits are reference ± factor × reference. Example: reference 230 with factor 0.1 gives 207
	 * and 253; factor 0.06 gives 216.2 and 243.8.
	 */
	private void computeVoltageband() {
		this.lowerVoltageLimit = this.referencevoltage - this.voltageBandlimit * this.referencevoltage;
		this.upperVoltageLimit = this.referencevoltage + this.voltageBandlimit * this.referencevoltage;
		this.lowerVoltageWarning = this.referencevoltage - this.voltageBandWarning * this.referencevoltage;
		this.upperVoltageWarning = this.referencevoltage + this.voltageBandWarning * this.referencevoltage;
	}
	
	/**
	 * Instantiates a new internal data model.
	 *
	 * @param myAgent the agent
	 */
	public InternalDataModel(AbstractEnergyAgent myAgent) {
		super(myAgent);
		this.myAgent = myAgent;
		// Computed at construction so the limit getters are valid before any setter runs.
		computeVoltageband();
	}
	
	// --------------------------------------------------------------------------
	// --- From here on: Some customized InternalDataModel extensions.
	// --------------------------------------------------------------------------

	/**
	 * Gets the estimated grid state storage object, create it if it doesn't yet exist.
	 * @return the estimated grid state storage
	 */
	public EstimatedGridStateStorage getEstimatedGridStateStorage() {
		if(this.estimatedGridStateStorage==null) {
			this.estimatedGridStateStorage = new EstimatedGridStateStorage(egssSizeLimit, egssUpgradeIntervalInSeconds);
			// The agent must implement Observer, or this cast throws. The agent registered is the
			// one held at creation time.
			this.estimatedGridStateStorage.addObserver((Observer) this.myAgent);
		}
		return estimatedGridStateStorage;
	}
			
	public double getLowerVoltageLimit() {
		return lowerVoltageLimit;
	}

	

	public double getUpperVoltageLimit() {
		return upperVoltageLimit;
	}

	

	public double getLowerVoltageWarning() {
		return lowerVoltageWarning;
	}

	

	public double getUpperVoltageWarning() {
		return upperVoltageWarning;
	}

	

	public double getVoltageBandlimit() {
		return voltageBandlimit;
	}

	public void setVoltageBandlimit(double voltageBandlimit) {
		this.voltageBandlimit = voltageBandlimit;
		// Recomputed so the derived limits never go stale after a change.
		this.computeVoltageband();
	}

	public double getVoltageBandWarning() {
		return voltageBandWarning;
	}

	public void setVoltageBandWarning(double voltageBandWarning) {
		this.voltageBandWarning = voltageBandWarning;
		this.computeVoltageband();
	}

	

	public double getReferencevoltage() {
		return referencevoltage;
	}

	public void setReferencevoltage(double referencevoltage) {
		this.referencevoltage = referencevoltage;
		this.computeVoltageband();
	}

	public int getEgssSizeLimit() {
		return egssSizeLimit;
	}

	public void setEgssSizeLimit(int egssSizeLimit) {
		this.egssSizeLimit = egssSizeLimit;
	}

	public int getEgssUpgradeIntervalInSeconds() {
		return egssUpgradeIntervalInSeconds;
	}

	public void setEgssUpgradeIntervalInSeconds(int egssUpgradeIntervalInSeconds) {
		this.egssUpgradeIntervalInSeconds = egssUpgradeIntervalInSeconds;
	}
	
	public Agent getMyAgent() {
		return myAgent;
	}

	public void setMyAgent(Agent myAgent) {
		this.myAgent = myAgent;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setEstimatedGridStateStorage(EstimatedGridStateStorage estimatedGridStateStorage) {
		this.estimatedGridStateStorage = estimatedGridStateStorage;
	}

	public LinkedList<ElectricalGridStateUpdate> getGridStateUpdateList() {
		if(gridStateUpdateList == null) {
			this.gridStateUpdateList = new LinkedList<ElectricalGridStateUpdate>();
		}
		return gridStateUpdateList;
	}

	public void addNewGridStateUpdate(ElectricalGridStateUpdate newGridUpdate) {
		// Removes the oldest entry when the list is full, so it holds at most egssSizeLimit entries.
		if(this.getGridStateUpdateList().size() >= this.egssSizeLimit) {
			this.gridStateUpdateList.removeFirst();
		}
		this.gridStateUpdateList.add(newGridUpdate);
		// --- Hand the measurements of each node to the estimated grid state storage ---
		for (ElectricalGridState gridState : newGridUpdate.getGridState()) {
			this.getEstimatedGridStateStorage().addEstimatedMeasurement(gridState.getGraphNodeID(), gridState.getElectricalMeasurement());
		}
		this.getEstimatedGridStateStorage().measurementAddingComplete(newGridUpdate.getGridState().get(0).getElectricalMeasurement().getTimeStamp().getLongValue());
		// Observable notifies nothing unless setChanged is called first.
		this.setChanged();
		this.notifyObservers(CHANGED.GRID_STATE_UPDATE);
	}
	
	
	/**
	 * Gets the current voltage band, initialised with the reference voltage.
	 *
	 * @return the voltage band (as current system state)
	 */
	public VoltageBand getCurrentVoltageBand() {
		// All three values start at the reference voltage.
		VoltageBand currentVoltageBand = new VoltageBand();
		currentVoltageBand.setVoltageAvg((float) this.referencevoltage);
		currentVoltageBand.setVoltageMax((float) this.referencevoltage);
		currentVoltageBand.setVoltageMin((float) this.referencevoltage);
	
		// getLast throws on an empty list, so at least one update must have been added. The
		// GRID_STATE_UPDATE path guarantees this.
		List<ElectricalGridState> gridStateList = this.getGridStateUpdateList().getLast().getGridState();
		for(ElectricalGridState state: gridStateList) {
		}
		return currentVoltageBand;
	}
	
	
}
