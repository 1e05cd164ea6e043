/*
 * Serializable pair of a value and a status returned by remote tasks; callers here treat 0 as
 * success and -1 as failure.
 */
package ellera.rte;

import java.io.Serializable;

public class Result implements Serializable{
	private int status;
	private Object value;
	static final long serialVersionUID=255102180002L;

	public Result(Object value,int status){
		this.value=value;
		this.status=status;
	}
	public int status(){ return status;}
	public Object value(){ return value;}
}
