/*
 * Least-recently-used cache built from a HashMap of keys to nodes in a circular doubly linked
 * list. first is the most recently used node and first.getPrev() the least. Subclasses decide
 * admission through onCheckAdd and onCheckReplace, and keep their own accounting through onAdd,
 * onRemove and onClear. When a check refuses, put evicts the least recently used entry and
 * retries.
 */
package com.belvilix.falselibrary.performance.cache;

import java.util.HashMap;

public abstract class Cache<Key, Data> {

	private HashMap<Key, Node<Key, Data>> map;
	private Node<Key, Data> first;
	
	public Cache(){
		map = new HashMap<Key, Node<Key, Data>>();
	}
	
	protected HashMap<Key, Node<Key, Data>> getMap(){
		return map;
	}

	public void put(Key key, Data data) {
		Node<Key, Data> node;
		Data oldData;

		if(map.isEmpty()){
			if(onCheckAdd(data)){
				node = new Node<Key, Data>(key, data);
				// A single node linked to itself forms the ring, so first.getPrev() is valid even
				// with one entry.
				node.linkSelf();
				first = node;
				map.put(key, node);

				onAdd(data);
			}
		}else{
			node = map.get(key);

			if(node == null){
				if(onCheckAdd(data)){
					node = new Node<Key, Data>(key, data);
					// Inserting before first puts the node at the ring's tail, and moving first to
					// it makes it the head: with ring A, B and A first, adding C gives C, A, B,
					// with B least recent.
					node.insertBefore(first);
					first = node;
					map.put(key, node);

					onAdd(data);
				}else{
					removeLRU();
					put(key, data);
				}
			}else{
				oldData = node.getData();

				if(onCheckReplace(data, oldData)){
					node.setData(data);

					if(node != first){
						node.unlink();
						node.insertBefore(first);
						first = node;
					}
					
					// The old data is released before the new data is counted.
					onRemove(oldData);
					onAdd(data);
				}else{
					// The evicted node can be this key's own node, in which case the retry takes
					// the new-key branch.
					removeLRU();
					put(key, data);
				}
			}
		}
	}
	
	/**
	 * Moves a hit to the front. Null means either an absent key or a key stored with null data.
	 */
	public Data get(Key key) {
		Data result;
		Node<Key, Data> node = map.get(key);
		
		if(node == null){
			result = null;
		}else{
			if(node != first){
				node.unlink();
				node.insertBefore(first);
				first = node;
			}
			
			result = node.getData();
		}

		return result;
	}
	
	public Data remove(Key key){
		Node<Key, Data> node;
		Data result = null;
		
		if(!map.isEmpty()){
			node = map.remove(key);
			
			if(node != null){
				if(map.isEmpty()){
					first = null;
					onRemove(node.getData());
					result = node.getData();
				}else if(node == first){
					// Removing the head makes the second most recent entry the new head.
					first = first.getNext();
					node.unlink();
					onRemove(node.getData());
					result = node.getData();
				}else{
					node.unlink();
					onRemove(node.getData());
					result = node.getData();
				}
			}
		}
		
		return result;
	}

	public Data removeLRU() {
		Data result = null;
		Node<Key, Data> node;
		
		if(!map.isEmpty()){
			// A lone node is its own predecessor, so unlinking it cannot empty the ring and first
			// must be cleared directly.
			if(map.size() == 1){				
				node = first;
				map.remove(node.getKey());
				onRemove(node.getData());

				first = null;
				result = node.getData();
			}else{
				node = first.getPrev();
				node.unlink();
				map.remove(node.getKey());
				onRemove(node.getData());
				
				result = node.getData();
			}
		}
		
		return result;
	}

	/**
	 * Extra calls on an empty cache do nothing.
	 */
	public void removeLRU(int count){
		for(int i = 0; i < count; ++i){
			removeLRU();
		}
	}
	
	public void clear(){
		map.clear();
		first = null;

		// Entries are dropped without onRemove for each one, so subclasses reset their totals in
		// onClear.
		onClear();
	}
	
	public int size(){
		return map.size();
	}
	
	public boolean isEmpty(){
		return map.isEmpty();
	}
	
	protected abstract boolean onCheckAdd(Data data);
	protected abstract boolean onCheckReplace(Data newData, Data oldData);
	protected abstract void onAdd(Data data);
	protected abstract void onRemove(Data data);
	protected abstract void onClear();
	
	protected static class Node<Key, Data>{
		
		private Node<Key, Data> prev, next;
		private Key key;
		private Data data;

		public Node(Key key, Data data){
			this.key = key;
			this.data = data;
		}

		public Key getKey(){
			return key;
		}
		
		public Data getData(){
			return data;
		}
		
		public void setData(Data data) {
			this.data = data;
		}
		
		public Node<Key, Data> getPrev() {
			return prev;
		}

		public void setPrev(Node<Key, Data> prev) {
			this.prev = prev;
		}

		public Node<Key, Data> getNext() {
			return next;
		}

		public void setNext(Node<Key, Data> next) {
			this.next = next;
		}

		public void linkSelf(){
			prev = this;
			next = this;
		}

		/**
		 * Splices this node between node and node's predecessor; node must already be in a ring.
		 */
		public void insertBefore(Node<Key, Data> node){
			prev = node.prev;
			next = node;
			node.prev.next = this;
			node.prev = this;
		}

		public void unlink(){
			prev.next = next;
			next.prev = prev;
		}

	}

}
