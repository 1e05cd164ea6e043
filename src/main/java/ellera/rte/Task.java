package ellera.rte;

/**
 * Interface executable task.
 */
public interface Task{	
	static final long serialVersionUID=255102180002L;
	/**
	 * Execute task according with this arg.
	 */
	public Result execute(Object arg);
}
