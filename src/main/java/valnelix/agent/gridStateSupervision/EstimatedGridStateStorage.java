/*
 * Keeps a rolling window of estimated grid states. Callers add one measurement per node through
 * addEstimatedMeasurement and then call measurementAddingComplete with that state's timestamp.
 * That call records the timestamp, trims the window to storageSize, derives a voltage band
 * (highest and lowest node voltage) for the time, and notifies observers. The first completed
 * state freezes the export header from the node ids added before it. With logging on, each state
 * becomes one row of L1 voltages, and the collected rows are written to a CSV file when the row
 * count reaches maxExportRows.
 */
package valnelix.agent.gridStateSupervision;

import agentgui.core.application.Application;

import de.enflexit.common.csv.CsvFileWriter;

import valnelix.globalDataModel.ontology.ElectricalMeasurement;
import valnelix.globalDataModel.ontology.LongValue;
import valnelix.globalDataModel.ontology.VoltageBandInformation;
import valnelix.measurements.AbstractMeasurementSeries;
import valnelix.measurements.AbstractMeasurementStorage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This Class is responsible for storing and handling the estimated grid state
 */
public class EstimatedGridStateStorage 
extends AbstractMeasurementStorage<ElectricalMeasurement> {
	
	/**
	 * Arguments passed to notifyObservers; in this class only NewEstimatedGridStateAvailable is
	 * sent.
	 */
	public enum CHANGED {NewVoltageBandInformationAvailable, NewEstimatedGridStateAvailable};
	
	private boolean debug = false;
	
	private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss"); 
	
	private boolean logGridState = false;
	/**
	 * The CSV file is written when counterExportRows equals exactly this value.
	 */
	private int maxExportRows = 10;
	//properties for export
	private boolean init; 
	private int counterExportRows;
	/**
	 * "timestamp" followed by node ids in the order they were first added; entry i names column i
	 * of every export row.
	 */
	private Vector<Object> exportDataHeadline;
	private Vector<Vector<Object>> exportData;
	
	//time stamps of grid states in [ms]
	private Vector<Long> availableGridStates;
	private Vector<VoltageBandInformation> voltageBandInformationStorage;
	/**
	 * Upper bound for both the grid state timestamps and the voltage band entries kept in memory.
	 */
	private int storageSize;


	/**
	 * The storage duration in minutes uses integer division, e.g. 60 states at 10 s give 600/60 =
	 * 10, while 5 states at 10 s give 50/60 = 0.
	 */
	public EstimatedGridStateStorage(int storageSize, int updateIntervalInSeconds) {
		//storage duration in minutes
		super(storageSize*updateIntervalInSeconds/60, updateIntervalInSeconds, false); 
		this.storageSize = storageSize;		
		exportDataHeadline =  new Vector<Object>();
		exportDataHeadline.add("timestamp");
		init=true;
	}
	
	
	public void addEstimatedMeasurement(String id, ElectricalMeasurement newMeasurement){
		addMeasurement(id, newMeasurement);
		// Ids join the header only until the first state completes; an id added twice in that
		// phase appears twice as a column.
		if(init)exportDataHeadline.add(id);
	}
	
	public void measurementAddingComplete(Long gridStateTimeStamp) {
		getAvailableGridStates().addElement(gridStateTimeStamp);
		// Each call adds one timestamp, so dropping the single oldest entry keeps the window at
		// storageSize.
		if(getAvailableGridStates().size()>storageSize)getAvailableGridStates().remove(0);
		generateVoltageBandInformation(gridStateTimeStamp);
		
		setChanged();
		notifyObservers(CHANGED.NewEstimatedGridStateAvailable);
		
		// The header becomes the first export row exactly once, ahead of any logged state.
		if(init){
			getExportData().add(exportDataHeadline);
			init=false;
		}
		if(logGridState)this.writeGridStateToExportData(gridStateTimeStamp);
	}
	
	//TODO not necessary for this class
	@Override
	public ElectricalMeasurement convertRowArrayToMeasurement(Double[] arrayToConvert) {
		return null;
	}
	//TODO not necessary for this class
	@Override
	public Double[] convertMeasurementToRowArray(ElectricalMeasurement measurement) {
		return null;
	}

	
	/**
	 * @return the number of stored grid states
	 */
	public int nofGridStates() {
		return getAvailableGridStates().size();
	}
	
	/**
	 * @return times of the available grid estimations in [ms]
	 */
	public Vector<Long> getAvailableGridStates(){
		if(availableGridStates == null){
			availableGridStates = new Vector<Long>();
		}
		return availableGridStates;
	}
	
	
	/**
	 * returns the latest maximum and minimum voltage in the grid
	 * 
	 * @return the latest voltage band information
	 */
	public VoltageBandInformation getLatestVoltageBandInformation(){
		return voltageBandInformationStorage.lastElement();
	}
	private Vector<VoltageBandInformation> getVoltageBandInformationStorage(){
		if(voltageBandInformationStorage == null){
			voltageBandInformationStorage = new Vector<VoltageBandInformation>();
		}
		return voltageBandInformationStorage;
	}
	
	/**
	 * Gives back the n latest voltages of the given node. 
	 * nofVoltages*3 because of 3 phases
	 */
	protected double[][] getlatestNvoltagesForNode(String node, int nofVoltages){
		// Row 0 holds the newest state, e.g. stored times [t1,t2,t3] with nofVoltages 2 give rows
		// t3 then t2; nofVoltages must not exceed the number of stored states.
		double[][] voltages = new double[nofVoltages][3];
		for(int i= 0; i<=nofVoltages-1; i++){
			Long time = this.availableGridStates.get(availableGridStates.size()-1-i);
			//TODO nullpointer
			ElectricalMeasurement em = this.getMeasurementForNodeAtTime(node, time);
			voltages[i][0] = em.getElectricalNodeStateNotNull().getL1().getVoltageAbs();
			voltages[i][1] = em.getElectricalNodeStateNotNull().getL2().getVoltageAbs();
			voltages[i][2] = em.getElectricalNodeStateNotNull().getL3().getVoltageAbs();
		}
		return voltages;
	}
	
	/**
	 * Add a new Voltage information for a specific point in time
	 * 
	 * @param time in ms
	 */
	private void generateVoltageBandInformation(Long time){
		VoltageBandInformation latestVoltageInfo = new VoltageBandInformation();
		
		LongValue timeOfLatestCompleteMeasurementLV = new LongValue();
		timeOfLatestCompleteMeasurementLV.setLongValue(time);
		
		latestVoltageInfo.setTimeStamp(timeOfLatestCompleteMeasurementLV);
		latestVoltageInfo.getVoltageBandNotNull().setVoltageMax(getMaxVoltageAtTime(time));
		latestVoltageInfo.getVoltageBandNotNull().setVoltageMin(getMinVoltageAtTime(time));
		// The average is set to the constant 230, not computed from the measurements.
		latestVoltageInfo.getVoltageBandNotNull().setVoltageAvg(230);
		
		getVoltageBandInformationStorage().add(latestVoltageInfo);
		//always keep only storageSize values in memory
		while(getVoltageBandInformationStorage().size()>storageSize){
			getVoltageBandInformationStorage().remove(0);
		}
		if(debug)System.out.println("EGSS: VBI generated for time " + sdf.format(time));
		
	}
	
	
	/**
	 * For every series holding a measurement at the time, takes the highest of its three phase
	 * voltages cut to a whole number, e.g. 231.7, 229.4 and 230.9 give 231, and returns the
	 * largest over all series. At least one series must have a measurement at that time, since
	 * TreeSet.last throws on an empty set.
	 */
	protected float getMaxVoltageAtTime(long time){
		TreeSet<Float> voltages = new TreeSet<>();
		
		HashMap<String, AbstractMeasurementSeries<ElectricalMeasurement>> ms = getMeasurementStorage();
		Set<String> keys = ms.keySet();
		for (String key : keys) {	
	        AbstractMeasurementSeries<ElectricalMeasurement> ams = getMeasurementStorage().get(key);
	        if (ams.hasMeasurementAtTime(time)) {
	        	TreeSet<Float> sensorVoltages = new TreeSet<>();
	        	ElectricalMeasurement em = ams.getMeasurementAtTime(time);
	        	sensorVoltages.add(em.getElectricalNodeStateNotNull().getL1().getVoltageAbs());
	        	sensorVoltages.add(em.getElectricalNodeStateNotNull().getL2().getVoltageAbs());
	        	sensorVoltages.add(em.getElectricalNodeStateNotNull().getL3().getVoltageAbs()); 
	        	
	        	voltages.add((float)(sensorVoltages.last().longValue()));

	        }
	    }
		return voltages.last().longValue();
	}
	
	
	/**
	 * Mirrors getMaxVoltageAtTime with the lowest phase of each series and the smallest over all
	 * series, e.g. 229.4 gives 229.
	 */
	protected float getMinVoltageAtTime(long time){
		TreeSet<Float> containerVoltages = new TreeSet<>();
		Set<String> keys = getMeasurementStorage().keySet();
		
		for (String key : keys) {	
	        AbstractMeasurementSeries<ElectricalMeasurement> ams  = getMeasurementStorage().get(key);	        	        
	        if(ams.hasMeasurementAtTime(time)){
	        	TreeSet<Float> sensorVoltages = new TreeSet<>();
	        	ElectricalMeasurement em  = ams.getMeasurementAtTime(time);
	        	sensorVoltages.add(em.getElectricalNodeStateNotNull().getL1().getVoltageAbs());
	        	sensorVoltages.add(em.getElectricalNodeStateNotNull().getL2().getVoltageAbs());
	        	sensorVoltages.add(em.getElectricalNodeStateNotNull().getL3().getVoltageAbs()); 
	        	
	        	containerVoltages.add((float)(sensorVoltages.first().longValue()));

		        }
	    }
		return containerVoltages.first().longValue();
	}
	
	
	/**
	 * returns the time stamp for the latest grid state
	 * 
	 * @return the time stamp of the latest grid state
	 */
	public Long getTimeOfLatestGridState(){
		// Throws NoSuchElementException while no grid state has been completed.
		return this.getAvailableGridStates().lastElement();
	}
	
	// ------------- export values from here -------------
	
	public Vector<Vector<Object>> getExportData(){
		if(exportData==null)exportData = new Vector<Vector<Object>>();
		return exportData;
	}
	
	/**
	 * adds new estimated grid state to the "log"
	 * @param gridStateTimeStamp 
	 */
	private void writeGridStateToExportData(Long gridStateTimeStamp){
		Vector<Object> exportRow = new Vector<Object>();
		
		String time = sdf.format(new Date(gridStateTimeStamp));
		exportRow.add(time);
	
		// Starts at 1 to skip the "timestamp" header column, so values line up with their node
		// ids.
		for(int i = 1; i<exportDataHeadline.size(); i++){
					
			String nodeID =(String)exportDataHeadline.get(i);
			
			ElectricalMeasurement em = this.getMeasurementForNodeAtTime(nodeID, gridStateTimeStamp);
			// Only the L1 phase voltage is exported per node.
			Float voltageL1 = em.getElectricalNodeStateNotNull().getL1().getVoltageAbs();
			exportRow.addElement(voltageL1);
		}
		
		getExportData().add(exportRow);
		this.counterExportRows++;

		if(counterExportRows == this.maxExportRows){
			// The file uses ";" between values and "\n" between rows, and it holds every row
			// collected so far, header included.
			CsvFileWriter cfw = new CsvFileWriter(";", "\n");
			String filePath = Application.getProjectFocused().getProjectFolderFullPath() + "/log";
	    	File directory = new File(filePath);
	    	directory.mkdir();
	    	File csvFile = new File(filePath + "/estimatedGridStates.csv");
	    	cfw.exportData(csvFile, this.getExportData());
		}
	}
	
	

}
