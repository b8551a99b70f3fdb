package monitor;

/**
 * The name under which DeviceInfo, DomainManager and DefaultNetworkListener import the network
 * monitor.
 */
public class NetworkMonitor extends com.fentenix.network.NetworkMonitor {
}
