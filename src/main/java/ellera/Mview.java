package ellera;

import java.util.Vector;

/**
 * A document of pages of recorded paint actions.
 */
public class Mview{
	private Vector pages=new Vector();
	private Vector pool[]={new Vector(),new Vector(),new Vector(),new Vector()};

	public static class PaintAction{
		public int id,flag;
		public float x,y,width,height;	// cm from the page's top left; end point of a line
		public Object object;
		public PaintAction(int id,int flag,float x,float y,float width,float height,Object object){
			this.id=id; this.flag=flag; this.x=x; this.y=y;
			this.width=width; this.height=height; this.object=object;
		}
	}
	public void newPage(){ pages.addElement(new Mvector());}
	public void add(PaintAction act){ ((Mvector)pages.lastElement()).addElement(act);}
	/** puts o into the pool of its type (0 Vimage, 1 Vfont, 2 Color, 3 BasicStroke), returns its index */
	public int put(int type,Object o){
		pool[type].addElement(o);
		return pool[type].size()-1;
	}
	public Object getObject(int type,int index){ return pool[type].elementAt(index);}
	public int getPageCount(){ return pages.size();}
	public Mvector[] getAction(int fpage,int tpage){
		Mvector page[]=new Mvector[tpage-fpage+1];
		for(int i=0;i<page.length;i++) page[i]=(Mvector)pages.elementAt(fpage+i);
		return page;
	}
}
