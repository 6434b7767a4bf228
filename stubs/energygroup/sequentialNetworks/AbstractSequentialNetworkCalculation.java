// Stand-in for the energy group library: sequential calculation base.
package energygroup.sequentialNetworks;

/**
 * Base of network calculations that a group runs one after another over results of type T.
 */
public abstract class AbstractSequentialNetworkCalculation<T> {
}
