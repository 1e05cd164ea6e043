package ellera.rte;

/**
 * Interface executable task.
 */
public interface TaskUsr{	
	static final long serialVersionUID=255102180002L;
	/**
	 * Execute task for the given user according with this arg.
	 */
	public Result execute(UserInfo usr,Object arg);
}
