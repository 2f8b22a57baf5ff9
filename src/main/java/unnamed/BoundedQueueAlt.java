package unnamed;

import java.util.Vector;

/**
 * A Vector used as a first-in first-out queue of loaders.
 */
public class BoundedQueueAlt extends Vector
{
	public synchronized boolean offer(Object o)
	{
		return add(o);
	}

	public synchronized Object peek()
	{
		return isEmpty() ? null : get(0);
	}

	public synchronized Object poll()
	{
		return isEmpty() ? null : remove(0);
	}
}
