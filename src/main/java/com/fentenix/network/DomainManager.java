/*
 * Resolves up to three configured domains, one per slot, to IP addresses. On Wi-Fi, resolve reads
 * a cache filled by background resolver threads and polls until an address arrives, the thread
 * finishes, or 20 seconds pass. On mobile it returns a fixed address chosen by carrier when the
 * network operator and the SIM carrier match. The singleton registers with NetworkMonitor; a
 * change of connected network type calls refresh, which tracks a key for the current network,
 * clears the cache when that key changes and restarts Wi-Fi resolvers. initialize must run first
 * so DeviceInfo can supply the connectivity service.
 */
package com.fentenix.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import monitor.NetworkMonitor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <h1>NOTE</h1> This class depends on {@link NetworkMonitor}
 */
public final class DomainManager implements NetworkStateListener {
	private static DomainManager instance;
	
	/**
	 * Replaced by refresh with the subscriber id on mobile or the access point name on Wi-Fi, or
	 * null when none is usable; resolver threads capture it at creation.
	 */
	private String networkKey = AccessPoint.NONE.getName();
	/**
	 * Domain to IP string; written by resolver threads and cleared whenever refresh sees a new
	 * network key.
	 */
	private ConcurrentHashMap domainCache = new ConcurrentHashMap();
	/**
	 * 支持不同网络环境时resolve线程。数组的大小可确定支持域名数
	 */
	private HostResolveThread[] primaryResolver = new HostResolveThread[1];
	private HostResolveThread[] secondaryResolver = new HostResolveThread[1];
	private HostResolveThread[] tertiaryResolver = new HostResolveThread[1];
	public String primaryDomain=null;
	public String secondaryDomain=null;
	public String tertiaryDomain=null;
	private ConnectivityManager connectivityManager = null;
	/**
	 * Last connected network type seen by onNetworkStateChanged, -1 when disconnected or after a
	 * failure.
	 */
	private int networkType = -1;
	/**
	 * Set once by the mobile branch of resolve and returned from then on; refresh does not reset
	 * it.
	 */
	private String carrierIp = null;
	/**
	 * 禁止直接new一个DomainManager实例
	 */
	private DomainManager() {
		// Registering here means the first getInstance call also subscribes the singleton to
		// network changes.
		NetworkMonitor.register(this);
	}
	
	/**
	 * 获取DomainManager的单一实例 。
	 * <br>在使用DomianManager之前先调用{@link #initialize(Context)}
	 * @return DomianManager实例
	 */
	public synchronized static DomainManager getInstance(){
		// Synchronized so concurrent first calls build only one instance and register only one
		// listener.
		if(instance==null)
			instance = new DomainManager();
		return instance;
	}
	
	/**
	 * DomianManager的初始化操作。它初始化{@link DeviceInfo}。
	 * <br><p>使用DomainManager之前先调用该方法</p>
	 * @param context 上下文对象
	 * @see DeviceInfo#initialize(Context)
	 */
	public static void initialize(Context context) {
		DeviceInfo.initialize(context);
	}
	
	/**
	 * 确保{@link #primaryDomain}解析器线程的正常运行
	 * @return 解析器线程
	 */
	private synchronized HostResolveThread ensurePrimaryResolver(){
		// With one slot: a missing or dead thread is replaced by a new one bound to the current
		// networkKey and returned; a live thread whose key differs by reference, or any live
		// thread while the key is null, is cancelled and the method returns null; otherwise the
		// running thread is returned. Cancelling only stops that thread from writing its result to
		// the cache.
		for(int i=0; i<primaryResolver.length; i++)
		{
			if(primaryResolver[i]==null || (!primaryResolver[i].isAlive())){
				primaryResolver[i] = new HostResolveThread(primaryDomain,networkKey);
				primaryResolver[i].start();
				return primaryResolver[i];
			}else if(primaryResolver[i].getKey()!=networkKey){
				primaryResolver[i].cancel();
			}else if(networkKey==null){
				primaryResolver[i].cancel();
			}else{
				return primaryResolver[i];
			}
		}
		return null;
	}
	
	/**
	 * 确保secondaryDomain解析器线程的正确执行
	 */
	private synchronized HostResolveThread ensureSecondaryResolver(){
		// Same slot rules as ensurePrimaryResolver, applied to secondaryDomain.
		for(int i=0; i<secondaryResolver.length; i++)
		{
			if(secondaryResolver[i]==null || (!secondaryResolver[i].isAlive())){
				secondaryResolver[i] = new HostResolveThread(secondaryDomain,networkKey);
				secondaryResolver[i].start();
				return secondaryResolver[i];
			}else if(secondaryResolver[i].getKey()!=networkKey){
				secondaryResolver[i].cancel();
			}else if(networkKey==null){
				secondaryResolver[i].cancel();
			}else {
				return secondaryResolver[i];
			}
		}
		return null;
	}
	
	/**
	 * 确保tertiaryDomain解析器线程的正确执行
	 */
	private synchronized HostResolveThread ensureTertiaryResolver(){
		// Same slot rules as ensurePrimaryResolver, applied to tertiaryDomain.
		for(int i=0; i<tertiaryResolver.length; i++)
		{
			if(tertiaryResolver[i]==null || (!tertiaryResolver[i].isAlive())){
				tertiaryResolver[i] = new HostResolveThread(tertiaryDomain,networkKey);
				tertiaryResolver[i].start();
				return tertiaryResolver[i];
			}else if(tertiaryResolver[i].getKey()!=networkKey){
				tertiaryResolver[i].cancel();
			}else if(networkKey==null){
				tertiaryResolver[i].cancel();
			}else {
				return tertiaryResolver[i];
			}
		}
		return null;
	}
	
	/**
	 * 查询由域名所映射的IP地址
	 * <p>该方法在第一次调用时会启动异步线程，当查询异步线程执行完毕以后会在查询失败/成功。
	 * 在没有查询结果时，该方法将使当前线程处于等待状态直到结果返回</p>
	 * @param domain 域名字符串
	 * @return 域名对应的IP地址，如果域名无效将返回{@code null}
	 *
	 */
	public final String resolve(String domain){
		if(NetworkMonitor.isWifi()){
			String ip = null;
			//处理分域名的查询
			ip = (String)domainCache.get(domain);
			// A cached address returns at once; otherwise only a non-empty domain equal to one of
			// the three configured domains gets a resolver.
			if(null == ip)
			{
				HostResolveThread resthd=null;
				if(domain!=null && domain.length()>0 && domain.equals(primaryDomain)){
					resthd=ensurePrimaryResolver();
				}else if(domain!=null && domain.length()>0 && domain.equals(secondaryDomain)){
					resthd=ensureSecondaryResolver();
				}else if(domain!=null && domain.length()>0 && domain.equals(tertiaryDomain)){
					resthd=ensureTertiaryResolver();
				}
				// Unknown or empty domains, and stale resolvers that were just cancelled, return
				// null without waiting.
				if (resthd==null){
					return null;
				}
				
				//超时机制，防止丢包等异常情况导致的阻塞
				long searchedTime = 0;
				while(true)
				{
					ip = (String)domainCache.get(domain);
					// Polls every 10 ms; after 2001 sleeps searchedTime is 20010, which exceeds
					// 20000 and ends the wait. A finished thread with no cache entry means the
					// lookup failed or was cancelled, and null is returned.
					if( (null != ip || searchedTime > (20 * 1000)) || resthd.isFinished())
						break;
					
					try
					{
						Thread.sleep(10);
						searchedTime += 10;
					}catch( InterruptedException e ) {
						Log.e( "DomainManager", "domain ip Exception", e );
						// The caught interrupt clears the thread's interrupt flag; whatever was
						// read last, usually null, is returned.
						break;
					}
				}
			}
			return ip;
		}else if(NetworkMonitor.isMobile()){
			if (null == carrierIp) {
				Carrier netCarrier = NetworkMonitor.getOperator().getCarrier();

				Carrier simCarrier = NetworkMonitor.getSimCarrier();
				// A mismatch between network operator and SIM carrier returns null without
				// caching, so the check repeats on later calls.
				if (!netCarrier.name().equals(simCarrier.name()))
					return null;
				
				String ip = null;
				if (netCarrier.name().equals(Carrier.CHINA_MOBILE.name())) {
					Log.i("DomainManager", "Use china mobile ip 203.0.113.1");
					ip = "203.0.113.1";
				} else if (netCarrier.name().equals(Carrier.CHINA_UNICOM.name())) {
					Log.i("DomainManager", "Use china unicom ip 203.0.113.2");
					ip = "203.0.113.2";
				} else if (netCarrier.name().equals(Carrier.CHINA_TELECOM.name())) {
					Log.i("DomainManager", "Use china telecom ip 203.0.113.3");
					ip =  "203.0.113.3";
				} else {
					return null;
				}
				// Only a recognised carrier's address is cached; later calls return it without
				// checking the carrier again.
				carrierIp = ip;
				
				return ip;
			} else 
				return carrierIp;
		}
		// Neither Wi-Fi nor mobile, so nothing can be resolved.
		return null ;
	}
	
	/**
	 * 刷新解析对象状态，主要用场合是获取了新的解析域名以后调用
	 */
	public final void refresh(){
		// While offline the key and the cache are kept as they are.
		if (!NetworkMonitor.isConnected()){
			return;
		}
		/*
		 * key保存的元素是链接目标网络的的唯一标识
		 * WIFI :BSSID
		 * CARRIER :SUBSCRIBE_ID of SIM CARD
		 */
		String key=null;
		if(NetworkMonitor.isMobile()){
			key=NetworkMonitor.getSubscriberId();
		}else if(NetworkMonitor.isWifi()){
			key=NetworkMonitor.accessPoint.getName();
		}else{
			Log.e("DomainManager", "getKey Network("+NetworkMonitor.getNetworkName()+") is unkown");
		}
		//有一些手机取不到BSSID，这里设为null
		if("00:00:00:00:00:00".equals(key)){
			key=null;
		}
		boolean cleard=false;
		// A null key clears the cache on every call; a non-null key clears it only when it differs
		// ignoring case, so "AA:BB" after "aa:bb" changes nothing.
		if(key==null){
			networkKey=null;
			cleard=true;
		}else if (!key.equalsIgnoreCase(networkKey)){
			networkKey=key;
			cleard=true;
		}
		if(cleard){
			/*
			 * 当从一个网络切换到另一个网络时，上一个网络下产生的域名解析对象需要被清除
			 */
			domainCache.clear();
			// Resolvers are restarted only on Wi-Fi and only for non-empty domains; on mobile
			// resolve uses carrier addresses instead.
			if ( NetworkMonitor.isWifi() ) {
				//切换到wifi时需刷新所有的域名，跳过null和空的域名
				if(primaryDomain!=null && primaryDomain.length()>0)ensurePrimaryResolver();
				if(secondaryDomain!=null && secondaryDomain.length()>0)ensureSecondaryResolver();
				if(tertiaryDomain!=null && tertiaryDomain.length()>0)ensureTertiaryResolver();
			}
		}
	}
	
	public final void setPrimaryDomain(String domain){
		// Setting a domain starts no lookup; its resolver starts on the next resolve of that
		// domain or on a refresh that clears the cache.
		primaryDomain=domain;
	}
	
	public final void setSecondaryDomain(String domain){
		secondaryDomain=domain;
	}
	
	public final void setTertiaryDomain(String domain){
		tertiaryDomain=domain;
	}
	
	@Override
	public final void onNetworkStateChanged(NetworkState oldState,
			NetworkState newState) {
        try {
        	if (connectivityManager  == null) {
        		// Fetched lazily; without a DeviceInfo context this is null and the resulting
        		// exception is caught below, resetting networkType.
        		connectivityManager = (ConnectivityManager)DeviceInfo.getSystemService(Context.CONNECTIVITY_SERVICE);
        	}
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            Log.i("DomainManager", "NetworkChangeReceiver " + networkInfo);
            if (NetworkMonitor.isConnected()) {
            	if (NetworkMonitor.isWifi()) {
            		Log.i("DomainManager", "WIFI info : " + NetworkMonitor.accessPoint.getSsid());
            	}
            }
            if (networkInfo != null && networkInfo.isConnected()) {
            	// refresh runs only when the connected type differs from the last one recorded; a
            	// disconnect resets it to -1, so reconnecting to the same type refreshes again.
            	if (networkType != networkInfo.getType()) {
            		DomainManager.getInstance().refresh();
            		networkType = networkInfo.getType();
            	}
            } else {
            	networkType = -1;
            }
        } catch (Exception e) {
        	networkType = -1;
        	Log.e("DomainManager", "Get networkInfo fail", e);
        }
	}

	/**
	 * DomainManager内部使用的域名异步解析线程类。
	 */
	private final class HostResolveThread extends Thread{
		private String host=null;
		/**
		 * Volatile because resolve and the ensure methods read these fields from other threads;
		 * the key is fixed at creation and compared to networkKey by reference.
		 */
		private volatile boolean cancelled=false;
		private volatile String key=null;
		private volatile boolean finished=false;
		public HostResolveThread(String host,String key){
			this.host=host;
			this.key=key;
		}
		
		public final void cancel(){
			this.cancelled=true;
		}
		
		public final String getKey(){
			return key;
		}
		
		public final boolean isFinished(){
			return finished;
		}
		
		@Override
		public final void run() {
			finished=false;
			try {
				// The lookup blocks and cannot be stopped by cancel; the flag is checked only
				// after it returns, to decide whether to cache the address.
				String ip=InetAddress.getByName(host).getHostAddress();
				if(ip!=null && !this.cancelled ){
					domainCache.put(host, ip);
				}
			} catch (UnknownHostException e) {
				Log.e("DomainManager", "Inet Address Analyze fail exception : ", e);
			} catch (Exception e) {
				Log.e("DomainManager", "Inet Address Analyze fail exception : ", e);
			} catch (Error e) {
				Log.e("DomainManager", "Inet Address Analyze fail exception : ", e);
			}
			// Reached after any outcome, since Error is caught too, so resolve's wait loop can
			// stop.
			finished=true;
		}
	}
}
