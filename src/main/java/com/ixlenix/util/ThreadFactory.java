/*
 * Hands out lazily created executors: one shared fixed pool of twelve threads, single-thread
 * executors kept per key, and plain new threads.
 */
package com.ixlenix.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
* 类名称:ThreadFactory   
* 类描述:线程池管理器,方便获取线程池或者新建线程  
 */
public class ThreadFactory {
	private static final int POOL_SIZE = 12;
	private static ExecutorService mThreadPool;
	private static Map<String, ExecutorService> mExecutorMap;
	
	public static ExecutorService getThreadPool() {
		// The pool is created on the first call and reused afterwards, and nothing in this class
		// shuts it down.
		if (mThreadPool == null)
			mThreadPool = Executors.newFixedThreadPool(POOL_SIZE);
		return mThreadPool;
	}
	
	/**
	* 方法名称:getSingleExecutor   
	* 方法描述: 根据ID从 mExecutorMap 中获取SingleExecutor ，如没有ID对应的Executor就新建一条
	* 参数及返回值说明：@param orderId key
	* 返回值：ExecutorService  
	 */
	public static ExecutorService getSingleExecutor(String orderId) {
		if (mExecutorMap == null) {
			mExecutorMap = new HashMap<String, ExecutorService>();
		}
		// Tasks sent under the same key run one at a time in submission order. Entries are never
		// removed, so each distinct key keeps its own executor for the life of the process.
		ExecutorService executor = mExecutorMap.get(orderId);
		if (executor == null) {
			// 可初始化多个线程池（采用orderid 区分）
			executor = Executors.newSingleThreadExecutor();
			mExecutorMap.put(orderId, executor);
		}

		return executor;
	}

	/**
	* 方法名称:newThread   
	* 方法描述: 新建线程
	* 参数及返回值说明：@param runnable
	* 返回值：Thread  
	 */
	public static Thread newThread(Runnable runnable) {
		// The thread is returned unstarted, so the caller must call start().
		return new Thread(runnable);
	}
}
