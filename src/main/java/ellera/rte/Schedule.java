/*
 * Tracks how many tasks are running on each worker port and answers a request with the least busy
 * port. execute takes an Object[] whose first element names the command and whose later elements
 * are its arguments, all under one lock on the shared static table.
 */
package ellera.rte;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Task of the Schedule server: keeps the registered workers and the tasks running on each.
 */
public class Schedule implements Task{
	private static Hashtable workers=new Hashtable();	// port -> tasks running
	static final long serialVersionUID=255102180002L;

	public Result execute(Object arg){
		Object[] args=(Object[])arg;
		synchronized(workers){
			// Registering a port again resets its count to 0.
			if(Rte.RMI_REGISTER.equals(args[0])) workers.put(args[1],new Integer(0));
			else if(Rte.RMI_REQUEST.equals(args[0])) return request();
			else if(Rte.RMI_START.equals(args[0])) count(args[1],1);
			else if(Rte.RMI_END.equals(args[0])){
				count(args[1],-1);
				System.out.println("end "+args[4]+" port="+args[1]+" status="+args[2]+" time="+args[3]+"ms");
			}else return new Result("unknown command "+args[0],-1);
		}
		return new Result(args[0],0);
	}
	private Result request(){
		Object port=null;
		for(Enumeration e=workers.keys();e.hasMoreElements();){
			Object p=e.nextElement();
			// Strict less-than keeps the first port seen among equally busy ones, so Hashtable
			// order decides which one that is.
			if(port==null||running(p)<running(port)) port=p;
		}
		if(port==null) return new Result("no task manager registered",-1);
		return new Result(port,0);
	}
	private int running(Object port){ return ((Integer)workers.get(port)).intValue();}
	private void count(Object port,int n){
		if(workers.containsKey(port)) workers.put(port,new Integer(running(port)+n));
	}
}
