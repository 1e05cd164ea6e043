/*
 * RMI server that runs tasks named by class. main binds it either as Schedule on SCHEDULE_PORT or
 * as TaskManager on another port, which it then registers with Schedule. The constructor redirects
 * System.err, and also System.out when keepLog is set, to fresh log files in the temp directory,
 * after archiving older ones under a numbered name. executeTask loads and instantiates the class
 * and runs it as a Task or TaskUsr. Each run is bracketed by start and end reports to Schedule,
 * unless this instance is Schedule itself.
 */
package ellera.rte;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Calendar;

import ellera.M;

public class TaskManager extends UnicastRemoteObject implements TaskExecuter{  
	int port;
	private String hostName;
	private boolean keepLog;
	private static String rmifile="rmifile";
	static final long serialVersionUID=255102180002L;	
	public TaskManager(String hostName,int port,boolean keepLog) throws RemoteException{		
		// Port 0 skips all setup and log redirection; startTask and endTask also do nothing for
		// it.
		if( port == 0 ) return;
		this.hostName=hostName;
		this.port=port;
		this.keepLog=keepLog;
		
		// output redirection
		try{
			// rmifile is static, so the port is appended to the shared base name, giving names
			// such as rmifile2041.
			rmifile+=port;
			File temp=File.createTempFile("tmp","tmp");
			String tmpdir=temp.getParent()+File.separator;
			temp.delete();
			String date=M.sysdate();
			date=M.subnum(date,"5430000");
			String time=M.systime();
			// Rearranges the date as characters 6 onward, then 4 to 5, then 0 to 3, and splits the
			// time into colon-separated pairs, for the header line of each log.
			date=date.substring(6)+"/"+date.substring(4,6)+"/"+date.substring(0,4);
			time=time.substring(0,2)+":"+time.substring(2,4)+":"+time.substring(4);
			File file;
			FileOutputStream os;
			String fname;
			String errlog[]={"log","err"};
			for( int i = 0; i < errlog.length; i++ ){
				if( i == 0 && !keepLog ) continue;//console log
				fname = tmpdir + rmifile + "." + errlog[i];
				file= new File( fname );
				if( file.exists() ){
					// archive the previous log under the next free number
					File list[] = new File(tmpdir).listFiles( new LogFilter( errlog[i], true ) );
					String last=null;
					String ext=null;
					for( int j = 0; list != null && j < list.length; j++ ){
						fname=list[j].getAbsolutePath();
						fname=fname.substring( fname.lastIndexOf( File.separator )+1 );
						// ext is the number between the base name and the extension, such as 0003
						// in rmifile2041.0003.log; the highest one by M.cmps is kept, and M.inc
						// gives the archive number.
						ext = fname.substring( rmifile.length() + 1, fname.lastIndexOf("."));
						if(last==null) last=ext;
						else if(M.cmps(last,ext)<0) last=ext;
					}
					if( last == null ) ext = "0001";
					else ext = M.inc(last);
					file.renameTo( new File( tmpdir + rmifile + "." + ext+"."+errlog[i] ) );
				}
				file.createNewFile();	// create new log file
				fname = tmpdir + rmifile + "." + errlog[i];
				// The stream starts empty and its first line is the timestamp, ended by CR LF.
				os = new FileOutputStream( fname );
				os.write( ( date + " " + time ).getBytes() );
				os.write( 0x0d );
				os.write( 0x0a );
				if( i == 0 ) System.setOut( new PrintStream( os ) ); // console log
				else if( i == 1 ) System.setErr( new PrintStream( os ) ); // error log
			}
		}catch(Exception e){ 
			
			System.out.println("TaskManager() : error="+e.getMessage());
			// If a log cannot be set up, the process exits.
			System.exit(0);
		}
    }
    private class LogFilter implements FileFilter{
		String extension;
		boolean withID;
		LogFilter( String extension, boolean withID ){
			this.extension= extension;
			this.withID=withID;
		}
		public boolean accept( File pathname ){		
			try{ 
				String path=pathname.getAbsolutePath();
				if( path.indexOf( rmifile ) < 0  || !path.endsWith( "." + extension ) ) return false;
				path = path.substring( path.lastIndexOf( File.separator ) + 1 );
				// With an ID the middle part must be numeric. For the live file rmifile2041.log
				// the substring start lies past its end, so the exception is caught and the file
				// is rejected.
				if( !withID ) return path.compareTo( rmifile + "." + extension ) == 0;
				else return path.startsWith( rmifile ) && 
					M.numeric(path.substring( rmifile.length() + 1, path.lastIndexOf(".")));	//  rmifile.3608.log        
			}catch( Exception e ){ return false;}
		}
    }	                
	public Result executeTask(String name,Object arg) throws RemoteException{ 
		long time = getTime();
		startTask();	
		Class c=null;
		Object obj=null;
		try{
			// Loads the class without running its static initialisers, and only classes that
			// implement Task or TaskUsr are instantiated. Any other class leaves obj null and is
			// reported below as unassignable.
			c=Class.forName(name,false,TaskManager.class.getClassLoader());	            
			if(Task.class.isAssignableFrom(c)||TaskUsr.class.isAssignableFrom(c)) obj=c.newInstance();
		}catch(ClassNotFoundException e){
			endTask(name,time,-1);
			return new Result("class <"+name+"> not found",-1);
		}catch(InstantiationException e){
			endTask(name,time,-1); 
			System.err.println("InstancetiationException:"+name);
			return new Result("<"+name+"> instantiation failed",-1) ;
		}catch(IllegalAccessException e){
			endTask(name,time,-1);
			System.err.println("IllegalAccessException:"+name);
			return new Result("<"+name+"> illegal access",-1) ;
		}	            
		if(!(obj instanceof Task)&&!(obj instanceof TaskUsr)){
			endTask(name,time,-1);
			System.err.println("Unassignable:"+name);
			return new Result("<"+name+"> unassignable to Task",-1) ;
		}
		RteParam rp=null;
		if( arg instanceof RteParam ){
			rp=(RteParam)arg;
			arg=rp.getObject();
		}
		Result result;
		try{
			// A Task gets only the inner argument; a TaskUsr also gets the user from the RteParam.
			if(obj instanceof Task)
				result=((Task)obj).execute(arg);
			 else result=((TaskUsr)obj).execute(rp.getUser(),arg);
		}catch(RuntimeException e){
			// A runtime failure is reported to Schedule with status -1 before it is rethrown to
			// the caller.
			endTask(name,time,-1);
			throw e;
		}
		// Status 0 is reported even when the task's own Result carries a failure status.
		endTask(name,time,0);
		return result ;
	}
	private void startTask(){
		// The Schedule instance does not send these reports to itself.
		if( port == 0 || port == Rte.SCHEDULE_PORT ) return ;
		Object[] args=new Object[2];
		args[0]=Rte.RMI_START;
		args[1]=new Integer(port);
		new RemoteTask("Schedule",hostName,Rte.SCHEDULE_PORT).exec("ellera.rte.Schedule",args);
	}
	private void endTask(String name,long time,int status){
		if( port == 0 || port == Rte.SCHEDULE_PORT ) return;
		long elapsed=getTime()-time;
    	Object[] args=new Object[5];
        args[0]=Rte.RMI_END;
        args[1]=new Integer(port); 
        args[2]=new Integer(status);  
        args[3]=new Long(elapsed);
        args[4]=name;
        new RemoteTask("Schedule",hostName,Rte.SCHEDULE_PORT).exec("ellera.rte.Schedule",args);	            	
	}
	private long getTime(){return Calendar.getInstance().getTimeInMillis();}
	public static void main(String[] args){
		String host="rmiadmin";
    	int port=Rte.SCHEDULE_PORT;
    	boolean keepLog=true;
    	
    	// Arguments are the host, then the port; the defaults are rmiadmin and SCHEDULE_PORT, and
    	// the default port starts the Schedule instance.
    	if(args.length>0){
    		host=args[0];
    		if(args.length>1) port=M.ctoi(args[1]);
    	}
    	try{
	        	
    		String name="rmi://"+host+':'+Rte.SCHEDULE_PORT+'/'+"Schedule";
    		if(port!=Rte.SCHEDULE_PORT) name="rmi://"+host+':'+port+'/'+"TaskManager";
	    	System.out.println("run task manager "+name);
	    	Naming.rebind(name,new TaskManager(host,port,keepLog));
	    	if(port!=Rte.SCHEDULE_PORT){
	        	System.out.println("register port");
	    	   new RemoteTask("Schedule",host,Rte.SCHEDULE_PORT).exec(
	        			"ellera.rte.Schedule",new Object[]{Rte.RMI_REGISTER,new Integer(port)});
	    	}
    	}catch(Exception er){
	    	System.err.println("TaskManager:cannot start "+er.getMessage());
	    	System.exit(2);
	   }	        
	}
}
