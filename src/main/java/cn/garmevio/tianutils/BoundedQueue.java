/*
 * A thread-safe FIFO holding at most maxSize objects: each add past the limit drops the oldest
 * entry, and poll returns null when empty.
 */
package cn.garmevio.tianutils;

import java.util.ArrayList;

public class BoundedQueue
{
	public int maxSize = 1;
	private ArrayList<Object> items = new ArrayList<Object>();
	
	
	public synchronized void setMaxSize(int maxSize)
	{
		// Non-positive sizes become 1, and shrinking trims from the head; for example, 5 items
		// with a new limit of 3 removes the 2 oldest.
		this.maxSize = maxSize <= 0? 1 : maxSize;
		
		int size = items.size();
		if(size > this.maxSize)
		{
			for(int i = 0, len = size - this.maxSize; i < len; i++)
			{
				items.remove(0);
			}
		}
	}
	
	public synchronized void add(Object obj)
	{
		items.add(obj);
		if(items.size() > maxSize)
		{
			items.remove(0);
		}
	}
	
	public synchronized Object poll()
	{
		Object obj = null;
		if(items.size() > 0)
		{
			obj = items.get(0);
			items.remove(0);
		}
		
		return obj;
	}
	
	public synchronized int size()
	{
		return items.size();
	}
	
	public synchronized void clear()
	{
		items.clear();
	}
}
