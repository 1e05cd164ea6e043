/*
 * Carries a task argument together with the calling user, so TaskUsr tasks receive both.
 */
package ellera.rte;

import java.io.Serializable;

public class RteParam implements Serializable{
	UserInfo ui;
    Object obj;
    public RteParam(UserInfo ui,Object obj){
    	this.obj=obj;
    	this.ui=ui;
    }
    public UserInfo getUser(){ return ui;}
    public Object getObject(){ return obj;}
}
