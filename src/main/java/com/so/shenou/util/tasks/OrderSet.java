/*
 * A keyed queue that keeps one entry per key and hands out the most recently offered entry first.
 */
package com.so.shenou.util.tasks;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 有序的set，后放入的先出队列
 * 
 * @param <K>
 * @param <V>
 */
public class OrderSet<K, V extends FileTask> {

	private HashMap<K, V> mMap = new HashMap<K, V>();
	private ArrayList<V> mList = new ArrayList<V>();

	public OrderSet() {

	}

	/**
	 * Returns true when the key was already present. Example: offering A, B, A leaves the list as
	 * [B, A].
	 */
	public boolean offer(K key, V task) {
		boolean remove = false;
		if (mMap.containsKey(key)) {
			remove = true;
			mMap.remove(key);
			mList.remove(task);
		}
		mMap.put(key, task);
		mList.add(mList.size(), task);
		return remove;
	}

	public V poll() {
		V task = null;
		if (isEmpty()) {
			task = null;
		} else {
			// Takes the tail, so the last entry offered comes out first.
			task = mList.get(mList.size() - 1);
			mList.remove(task);
			mMap.remove(task.getTag());
		}
		return task;
	}

	public int size() {
		return mList.size();
	}

	public boolean isEmpty() {
		return mList.size() <= 0;
	}

}
