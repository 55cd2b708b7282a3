/*
 * Cache limited by the total of sizes reported by a Sizer. totalSize follows onAdd, onRemove and
 * onClear, so the sizer must return the same size for the same data every time.
 */
package com.belvilix.falselibrary.performance.cache;

public class SizeLimitCache<Key, Data> extends Cache<Key, Data>{

	public static interface Sizer<DataType>{
		public int sizeof(DataType data);
	}
	
	private int sizeLimit;
	private int totalSize;
	private Sizer<Data> sizer;
	
	public SizeLimitCache(int sizeLimit, Sizer<Data> sizer){
		this.sizeLimit = sizeLimit;
		this.sizer = sizer;
	}
	
	public int getSizeLimit(){
		return sizeLimit;
	}
	
	public Sizer<Data> getSizer(){
		return sizer;
	}
	
	public int getTotalSize(){
		return totalSize;
	}
	@Override
	protected boolean onCheckAdd(Data data) {
		return totalSize + sizer.sizeof(data) <= sizeLimit;
	}

	@Override
	protected boolean onCheckReplace(Data newData, Data oldData) {
		// Only the net change is counted: with limit 100 and total 90, replacing a 30 with a 35
		// gives 95, which is allowed.
		return totalSize + sizer.sizeof(newData) - sizer.sizeof(oldData) <= sizeLimit;
	}

	@Override
	protected void onAdd(Data data) {
		totalSize += sizer.sizeof(data);
	}

	@Override
	protected void onRemove(Data data) {
		totalSize -= sizer.sizeof(data);
	}

	@Override
	protected void onClear() {
		totalSize = 0;
	}

}
