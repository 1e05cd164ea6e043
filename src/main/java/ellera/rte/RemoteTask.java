package ellera.rte;

import java.rmi.Naming;
import java.rmi.RemoteException;

public class RemoteTask{
	TaskExecuter tex=null;
	String host;
	String server;
	static final long serialVersionUID=255102180002L;
	
	public RemoteTask(){this("rmiadmin");}
	public RemoteTask(String hostname){
		this("TaskManager",hostname,port(hostname));
	}
	RemoteTask(String server,String hostname,int port){
		this.server=server;
		host=hostname;
		String name="rmi://"+hostname+':'+port+'/'+server;
		try{tex=(TaskExecuter)Naming.lookup(name);
		}catch(Exception e){
				System.out.println("Remote Task ERROR = " +e.getMessage());
				tex=null;
		}
	}
	public static RemoteTask getSchedule(String hostname){
		return new RemoteTask("Schedule",hostname,Rte.SCHEDULE_PORT);
	}
	public Result exec(String tname,Object param){
		RteParam rp=null;
		// A failed lookup leaves tex null, so every call then reports the host as unbound.
		if(tex==null)return new Result(host+" unbind",-1);
		if(param instanceof RteParam) rp=(RteParam)param;
		else {
			UserInfo ui=UserInfo.getInstance();
			rp=new RteParam(ui,param);
		} 
		try{
		   	 return tex.executeTask(tname,rp);
		}catch(RemoteException e){
			return new Result(host+" request failed, "+e.getMessage(),-1);
		}
	}
	
	private static int port(String hostname){
		Result rs=getSchedule(hostname).exec("ellera.rte.Schedule",new Object[]{Rte.RMI_REQUEST});
		if( rs.status() != 0 )return -1;
		return ((Integer)rs.value()).intValue();
	}
}
