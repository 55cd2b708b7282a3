/*
 * Cache limited to countLimit entries: adding a new key to a full cache evicts the least recent
 * entry first, and replacing an existing key's data is always allowed.
 */
package com.belvilix.falselibrary.performance.cache;

public class CountLimitCache<Key, Data> extends Cache<Key, Data>{

	private int countLimit;
	
	public CountLimitCache(int countLimit){
		this.countLimit = countLimit;
	}
	
	public int getCountLimit(){
		return countLimit;
	}
	
	@Override
	protected boolean onCheckAdd(Data data) {
		// With limit 2 and two entries, 2 < 2 fails, so put evicts and retries.
		return size() < countLimit;
	}

	@Override
	protected boolean onCheckReplace(Data newData, Data oldData) {
		return true;
	}

	@Override
	protected void onAdd(Data data) {
		
	}

	@Override
	protected void onRemove(Data data) {
		
	}

	@Override
	protected void onClear() {
		
	}

}
