/*
 * Remote interface that runs a task chosen by class name and returns its Result.
 */
package ellera.rte;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TaskExecuter extends Remote{
	static final long serialVersionUID=255102180002L;	
	public Result executeTask(String name,Object arg) throws RemoteException;
}
