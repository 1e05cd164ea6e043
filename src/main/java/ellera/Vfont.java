/*
 * Wraps an AWT Font for an Mview's font pool, passing on its size and bold or italic style.
 */
package ellera;

import java.awt.Font;

public class Vfont{
	private Font font;
	public Vfont(Font font){ this.font=font;}
	public Font getFont(){ return font;}
	public float getSize2D(){ return font.getSize2D();}
	public boolean isBold(){ return font.isBold();}
	public boolean isItalic(){ return font.isItalic();}
}
