/*
 * Wraps an AWT Image for an Mview's image pool.
 */
package ellera;

import java.awt.Image;

public class Vimage{
	private Image image;
	public Vimage(Image image){ this.image=image;}
	public Image getImage(){ return image;}
}
