package valnelix.electricalNetwork.powerFlowCalculation;

import valnelix.electricalNetwork.csvImport.NetworkModelToCsvMapper;
import valnelix.electricalNetwork.csvImport.NetworkModelToCsvMapper.BranchDescription;
import valnelix.electricalNetwork.csvImport.NetworkModelToCsvMapper.SlackNodeDescription;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexField;
import org.apache.commons.math3.linear.Array2DRowFieldMatrix;
import org.apache.commons.math3.linear.ArrayFieldVector;
import org.apache.commons.math3.linear.FieldDecompositionSolver;
import org.apache.commons.math3.linear.FieldLUDecomposition;
import org.apache.commons.math3.linear.FieldMatrix;
import org.apache.commons.math3.linear.FieldVector;

/**
 * Single-phase AC power flow over the nodes and branches of a {@link NetworkModelToCsvMapper}.
 * The slack nodes are held at the slack voltage (angle 0); the loads of the other nodes (constant
 * P and Q, consumption positive) are met by a fixed-point iteration on the node currents, solving
 * the admittance matrix reduced to the non-slack nodes: Y_LL * V_L = I_L(V_L) - Y_LS * V_S.
 */
public class PowerFlowCalculation {

	private static final int MAX_ITERATIONS = 100;
	private static final double VOLTAGE_TOLERANCE = 1e-9;	// V
	private static final double MIN_IMPEDANCE = 1e-6;		// ohm, for ideal connections (e.g. breakers)
	
	private NetworkModelToCsvMapper networkModelToCsvMapper;

	private Vector<Double> nodalVoltageAbs;
	private Vector<Double> cosPhi;
	private Vector<Vector<Double>> branchCurrentAbs;
	private Vector<Vector<Double>> branchUtilization;
	private Vector<Double> powerTransformerReal;
	private Vector<Double> powerTransformerImag;
	
	/**
	 * Instantiates a new power flow calculation on the specified mapper.
	 * @param networkModelToCsvMapper the mapped network
	 */
	public PowerFlowCalculation(NetworkModelToCsvMapper networkModelToCsvMapper) {
		this.networkModelToCsvMapper = networkModelToCsvMapper;
	}
	
	/**
	 * Calculates the power flow for the specified node loads.
	 * @param nodalP the active power per node number in W (consumption positive)
	 * @param nodalQ the reactive power per node number in var (consumption positive)
	 * @param slackVoltage the voltage magnitude at the slack nodes in V
	 * @return true, if the iteration converged
	 */
	public boolean calculate(double[] nodalP, double[] nodalQ, double slackVoltage) {
		
		Vector<BranchDescription> branches = this.networkModelToCsvMapper.getBranchDescription();
		int n = this.networkModelToCsvMapper.getNodeNumberToGraphNode().size();
		
		// --- Node admittance matrix -----------------------------------------
		Complex[][] y = new Complex[n][n];
		for (Complex[] row : y) {
			Arrays.fill(row, Complex.ZERO);
		}
		Complex[] yBranch = new Complex[branches.size()];
		for (int b=0; b<branches.size(); b++) {
			BranchDescription bd = branches.get(b);
			Complex z = new Complex(bd.getLinearResistance(), bd.getLinearReactance()).multiply(bd.getLength());
			yBranch[b] = (z.abs()<MIN_IMPEDANCE ? new Complex(MIN_IMPEDANCE) : z).reciprocal();
			int f = bd.getNodeNumberFrom();
			int t = bd.getNodeNumberTo();
			y[f][f] = y[f][f].add(yBranch[b]);
			y[t][t] = y[t][t].add(yBranch[b]);
			y[f][t] = y[f][t].subtract(yBranch[b]);
			y[t][f] = y[t][f].subtract(yBranch[b]);
		}
		
		// --- Slack nodes, load nodes, flat start ----------------------------
		boolean[] isSlack = new boolean[n];
		for (SlackNodeDescription snd : this.networkModelToCsvMapper.getSlackNodeVector()) {
			isSlack[snd.getNodeNumber()] = true;
		}
		Vector<Integer> loadNodes = new Vector<>();
		Complex[] v = new Complex[n];
		Complex[] s = new Complex[n];
		for (int k=0; k<n; k++) {
			if (isSlack[k]==false) loadNodes.add(k);
			v[k] = new Complex(slackVoltage);
			s[k] = new Complex(nodalP[k], nodalQ[k]);
		}
		
		// --- Fixed-point iteration on the reduced system --------------------
		int m = loadNodes.size();
		FieldDecompositionSolver<Complex> solver = null;
		if (m>0) {
			FieldMatrix<Complex> yLL = new Array2DRowFieldMatrix<>(ComplexField.getInstance(), m, m);
			for (int a=0; a<m; a++) {
				for (int c=0; c<m; c++) {
					yLL.setEntry(a, c, y[loadNodes.get(a)][loadNodes.get(c)]);
				}
			}
			solver = new FieldLUDecomposition<>(yLL).getSolver();
		}
		double deltaMax = m==0 ? 0 : Double.MAX_VALUE;
		for (int iteration=0; deltaMax>VOLTAGE_TOLERANCE && iteration<MAX_ITERATIONS; iteration++) {
			// --- Load current into the grid minus the slack's share ---------
			FieldVector<Complex> rhs = new ArrayFieldVector<>(ComplexField.getInstance(), m);
			for (int a=0; a<m; a++) {
				int k = loadNodes.get(a);
				Complex current = s[k].divide(v[k]).conjugate().negate();
				for (int j=0; j<n; j++) {
					if (isSlack[j]==true) current = current.subtract(y[k][j].multiply(v[j]));
				}
				rhs.setEntry(a, current);
			}
			FieldVector<Complex> vNew = solver.solve(rhs);
			deltaMax = 0;
			for (int a=0; a<m; a++) {
				deltaMax = Math.max(deltaMax, vNew.getEntry(a).subtract(v[loadNodes.get(a)]).abs());
				v[loadNodes.get(a)] = vNew.getEntry(a);
			}
		}
		
		// --- Node results (a slack node delivers its grid feed and its load) --
		this.nodalVoltageAbs = new Vector<>();
		this.cosPhi = new Vector<>();
		this.powerTransformerReal = new Vector<>();
		this.powerTransformerImag = new Vector<>();
		for (int k=0; k<n; k++) {
			Complex sNode = s[k];
			if (isSlack[k]==true) {
				Complex current = Complex.ZERO;
				for (int j=0; j<n; j++) {
					current = current.add(y[k][j].multiply(v[j]));
				}
				sNode = v[k].multiply(current.conjugate()).add(s[k]);
				this.powerTransformerReal.add(sNode.getReal());
				this.powerTransformerImag.add(sNode.getImaginary());
			}
			this.nodalVoltageAbs.add(v[k].abs());
			this.cosPhi.add(sNode.abs()==0 ? 1.0 : Math.abs(sNode.getReal()) / sNode.abs());
		}
		
		// --- Branch results as [from][to] matrices --------------------------
		this.branchCurrentAbs = new Vector<>();
		this.branchUtilization = new Vector<>();
		for (int k=0; k<n; k++) {
			this.branchCurrentAbs.add(new Vector<>(Collections.nCopies(n, 0.0)));
			this.branchUtilization.add(new Vector<>(Collections.nCopies(n, 0.0)));
		}
		for (int b=0; b<branches.size(); b++) {
			BranchDescription bd = branches.get(b);
			int f = bd.getNodeNumberFrom();
			int t = bd.getNodeNumberTo();
			double current = v[f].subtract(v[t]).multiply(yBranch[b]).abs();
			double utilization = bd.getMaxCurrent()>0 ? current / bd.getMaxCurrent() * 100.0 : 0.0;
			this.branchCurrentAbs.get(f).set(t, current);
			this.branchCurrentAbs.get(t).set(f, current);
			this.branchUtilization.get(f).set(t, utilization);
			this.branchUtilization.get(t).set(f, utilization);
		}
		return deltaMax<=VOLTAGE_TOLERANCE;
	}
	
	// --- Getter for the results -----------------------------------------
	/** Returns the node voltage magnitudes (V) by node number. */
	public Vector<Double> getNodalVoltageAbs() {
		return this.nodalVoltageAbs;
	}
	/** Returns the cos phi of each node's load (of the delivered power at slack nodes; 1 without load). */
	public Vector<Double> getCosPhi() {
		return this.cosPhi;
	}
	/** Returns the branch current magnitudes (A) as [from][to] matrix. */
	public Vector<Vector<Double>> getBranchCurrentAbs() {
		return this.branchCurrentAbs;
	}
	/** Returns the branch utilisation in percent of the max current as [from][to] matrix. */
	public Vector<Vector<Double>> getBranchUtilization() {
		return this.branchUtilization;
	}
	/** Returns the active power (W) delivered into the grid at each slack node. */
	public Vector<Double> getPowerTransformerReal() {
		return this.powerTransformerReal;
	}
	/** Returns the reactive power (var) delivered into the grid at each slack node. */
	public Vector<Double> getPowerTransformerImag() {
		return this.powerTransformerImag;
	}
	
}
