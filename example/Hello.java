import ellera.rte.RemoteTask;
import ellera.rte.Result;
import ellera.rte.Task;

/** A Task run on a worker; main is the client call that runs it. */
public class Hello implements Task{
	public Result execute(Object arg){
		return new Result("hello "+arg,0);
	}
	public static void main(String[] args){
		Result rs=new RemoteTask("localhost").exec("Hello",args[0]);
		System.out.println("status "+rs.status()+": "+rs.value());
	}
}
