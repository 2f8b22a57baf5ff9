package unnamed;

/**
 * One queued map motion action: index is the action type, value its argument.
 */
public class IndexedValue
{
	public int index;
	public Object value;
}
