// Stand-in for the energy group library: group strategy base.
package energygroup.evaluation;

import energy.OptionModelController;
import energy.evaluation.AbstractEvaluationStrategy;
import energy.optionModel.TechnicalInterface;

import energygroup.GroupController;
import energygroup.calculation.FlowsMeasuredGroup;
import energygroup.calculation.FlowsMeasuredGroupMember;
import energygroup.sequentialNetworks.AbstractSequentialNetworkCalculation;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of a group's evaluation strategies, which calculate the group's network.
 */
public abstract class AbstractGroupEvaluationStrategy extends AbstractEvaluationStrategy {

	public AbstractGroupEvaluationStrategy(OptionModelController optionModelController) {
		super(optionModelController);
	}
	/** Returns the group's controller. */
	public GroupController getGroupController() {
		return this.optionModelController.getGroupController();
	}
	/** Calculates the network of the node's members; returns the flows at the outer interfaces. */
	public abstract FlowsMeasuredGroupMember doNetworkCalculation(DefaultMutableTreeNode currentParentNode, List<TechnicalInterface> outerInterfaces, FlowsMeasuredGroup efmGroup);
	/** Returns the sequential network calculation, or null. */
	public abstract AbstractSequentialNetworkCalculation<?> getSequentialNetworkCalculation();
}
