/*
 * Recycles objects of one type: acquire takes the oldest free object or calls create(). release
 * moves a known active object through reset() into the free list.
 */
package cn.garmevio.tianutils;

import java.util.ArrayList;

public abstract class ObjectPool<T>
{
	protected ArrayList<T> activeObjects = new ArrayList<T>();
	protected ArrayList<T> freeObjects = new ArrayList<T>();

	public void addActive(T object)
	{
		activeObjects.add(object);
	}

	public T acquire()
	{
		T object;
		if(freeObjects.size() > 0)
		{
			object = freeObjects.remove(0);
		}
		else
		{
			object = create();
		}
		return object;
	}

	/**
	 * Matches by identity and only finds objects registered with addActive; acquire does not
	 * register objects, and an unknown object returns false.
	 */
	public boolean release(T object)
	{
		int i, j;
		T temp;
		for(i = 0, j = activeObjects.size(); i < j; i++)
		{
			temp = activeObjects.get(i);
			if(temp == object)
			{
				activeObjects.remove(i);

				reset(temp);

				freeObjects.add(temp);
				return true;
			}
		}
		return false;
	}

	public abstract T create();
	public abstract void reset(T object);
}
