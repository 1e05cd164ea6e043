/*
 * Holds the calling user's ID and name; getInstance lazily creates one per JVM with the fixed ID
 * 9999999 and the name from M.userName.
 */
package ellera.rte;

import java.io.Serializable;

import ellera.M;

public class UserInfo implements Serializable{
	String uid;
	String uname;
	private static UserInfo userInfo;
	private UserInfo(String uid,String uname){
		this.uid=uid;
		this.uname=uname;
	}
	public static UserInfo getInstance(){
		if( userInfo == null ){
			userInfo = new UserInfo( "9999999", M.userName() ); 
		}
		return userInfo;
	}
	public String getUserName(){ return uname;}
	public Object getUserID(){ return uid;}
}
