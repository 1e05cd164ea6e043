/*
 * Starts a Schedule and a worker through TaskManager.main inside this JVM and checks log
 * archiving, task execution and the Schedule's choice of worker. The tests depend on each other: a
 * starts the Schedule, b starts the worker on 2041 and runs tasks through it, and c drives the
 * Schedule's static counts left by b directly, so name ordering is required.
 */
package ellera.rte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Schedule and worker as TaskManager.main starts them, in this JVM; the tests run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RteTest{
	/**
	 * Kept so that restore can put the original streams back after all tests.
	 */
	static PrintStream out=System.out,err=System.err;
	static File tmp=new File(System.getProperty("java.io.tmpdir"));
	public static class Echo implements Task{
		public Result execute(Object arg){ return new Result("echo "+arg,0);}
	}
	public static class Who implements TaskUsr{
		public Result execute(UserInfo usr,Object arg){ return new Result(usr.getUserName()+" "+arg,0);}
	}
	/**
	 * Set only by NotTask's constructor; b asserts it stays false, so the worker refuses the class
	 * before creating an instance.
	 */
	static boolean made;
	public static class NotTask{
		public NotTask(){ made=true;}
	}
	static Result schedule(Object... cmd){
		return RemoteTask.getSchedule("localhost").exec("ellera.rte.Schedule",cmd);
	}
	static String read(String name) throws Exception{
		return new String(Files.readAllBytes(new File(tmp,name).toPath()));
	}
	@AfterClass public static void restore(){
		System.setOut(out);
		System.setErr(err);
	}
	@Test public void a_scheduleArchivesLogAndHasNoWorker() throws Exception{
		for(File f:tmp.listFiles()) if(f.getName().startsWith("rmifile")) f.delete();
		// With archives .0002 and .0009 present, the current log must move to .0010, one past the
		// highest number.
		Files.write(new File(tmp,"rmifile2040.log").toPath(),"old".getBytes());
		new File(tmp,"rmifile2040.0002.log").createNewFile();
		new File(tmp,"rmifile2040.0009.log").createNewFile();
		LocateRegistry.createRegistry(2040);
		LocateRegistry.createRegistry(2041);
		TaskManager.main(new String[]{"localhost"});	// the Schedule's port by default
		assertEquals("old",read("rmifile2040.0010.log"));
		assertTrue(read("rmifile2040.log").startsWith(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
		// No worker has registered yet, so a request answers status -1 and a task call yields the
		// value localhost unbind.
		assertEquals(-1,schedule(Rte.RMI_REQUEST).status());
		assertEquals("localhost unbind",new RemoteTask("localhost").exec(Echo.class.getName(),"x").value());
	}
	@Test public void b_workerRunsTasks(){
		TaskManager.main(new String[]{"localhost","2041"});
		RemoteTask rt=new RemoteTask("localhost");
		Result rs=rt.exec(Echo.class.getName(),"hi");
		assertEquals(0,rs.status());
		assertEquals("echo hi",rs.value());
		assertEquals(System.getProperty("user.name")+" hi",rt.exec(Who.class.getName(),"hi").value());
		assertEquals("class <no.Task> not found",rt.exec("no.Task","hi").value());
		rs=rt.exec(NotTask.class.getName(),"hi");
		assertEquals(-1,rs.status());
		assertEquals("<"+NotTask.class.getName()+"> unassignable to Task",rs.value());
		assertFalse(made);
	}
	@Test public void c_scheduleGivesLeastBusyWorker(){
		schedule(Rte.RMI_REGISTER,2042);
		schedule(Rte.RMI_START,2042);
		// 2042 has one task started while 2041 is back at 0, so 2041 wins; after two starts on
		// 2041, 2042 wins, and two ends bring 2041 back to 0.
		assertEquals(2041,schedule(Rte.RMI_REQUEST).value());	// each task above ended
		schedule(Rte.RMI_START,2041);
		schedule(Rte.RMI_START,2041);
		assertEquals(2042,schedule(Rte.RMI_REQUEST).value());
		schedule(Rte.RMI_END,2041,0,5L,"t");
		schedule(Rte.RMI_END,2041,0,5L,"t");
		assertEquals(2041,schedule(Rte.RMI_REQUEST).value());
		assertEquals(-1,schedule(Rte.RMI_STATUS).status());
	}
}
