/*
 * Shared constants for the remote task runtime: the port of the Schedule service and Integer
 * codes.
 */
package ellera.rte;

public interface Rte{
	static final long serialVersionUID=255102180002L;	
	
	/**
	 * Schedule binds here; other task managers register their own ports with it.
	 */
	public final static int SCHEDULE_PORT=2040;
	public final static Integer RMI_REGISTER=new Integer(1);
	public final static Integer MASIC_REGISTER=new Integer(2);
	/**
	 * Codes such as RMI_REQUEST, RMI_START and RMI_END are sent as the first element of the
	 * argument array passed to ellera.rte.Schedule.
	 */
	public final static Integer RMI_REQUEST=new Integer(3);
	public final static Integer MASIC_REQUEST=new Integer(4);
	public final static Integer RMI_START=new Integer(5);
	public final static Integer RMI_END=new Integer(6);
	public final static Integer RMI_STATUS=new Integer(7);
	public final static Integer MASIC_STATUS=new Integer(8);
	public final static Integer RMI_RESIGN=new Integer(9);
	public final static Integer RMI_REPORT=new Integer(10);
	
	public final static Integer CLASS_NOT_FOUND=new Integer(100);
	public final static Integer INSTANTIATION=new Integer(101);
	public final static Integer ILLEGAL_ACCESS=new Integer(102);
	public final static Integer UNASSIGNABLE=new Integer(103);
	
}
