/*
 * Records two pages of paint actions into an Mview and renders them as a PDF to the file named by
 * args[0]. Fonts, a colour, a stroke and an image are first put into the view's pools, and the
 * indices that put returns become the flag of the actions that select them. Page 2 draws text in
 * the Code 128 font, which the renderer turns into a barcode carrying the one value given to
 * setBarCode.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.util.Vector;

import ellera.Mview;
import ellera.Mview.PaintAction;
import ellera.Vfont;
import ellera.Vimage;
import ellera.pdf.Mpdf;

/** Fills an Mview with two pages and renders it to the PDF file args[0]. */
public class PdfExample{
	public static void main(String[] args) throws Exception{
		Mview mv=new Mview();
		int plain=mv.put(1,new Vfont(new Font("Serif",Font.PLAIN,14)));
		int bold=mv.put(1,new Vfont(new Font("Serif",Font.BOLD,14)));
		int italic=mv.put(1,new Vfont(new Font("Serif",Font.ITALIC,14)));
		int code=mv.put(1,new Vfont(new Font("Code 128",Font.PLAIN,30)));
		// A 40 by 40 image with a filled circle, later put into the image pool.
		BufferedImage bi=new BufferedImage(40,40,BufferedImage.TYPE_INT_RGB);
		bi.getGraphics().fillOval(5,5,30,30);
		// newPage must come before any add, since add appends to the last page.
		mv.newPage();
		mv.add(new PaintAction(2,plain,2,2,0,0,null));
		mv.add(new PaintAction(7,-1,2,2,0,0,"Latin text, left"));
		mv.add(new PaintAction(7,0,10.5f,3,0,0,"\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22 centre"));
		mv.add(new PaintAction(2,bold,2,2,0,0,null));
		mv.add(new PaintAction(7,1,19,4,0,0,"Bold, right"));
		mv.add(new PaintAction(2,italic,2,2,0,0,null));
		mv.add(new PaintAction(7,-1,2,5,0,0,"Italic"));
		mv.add(new PaintAction(1,mv.put(2,Color.blue),0,0,0,0,null));
		mv.add(new PaintAction(3,mv.put(3,new BasicStroke(2)),0,0,0,0,null));
		mv.add(new PaintAction(8,0,2,7,19,7,null));
		mv.add(new PaintAction(6,0,2,8,4,2,null));
		mv.add(new PaintAction(5,0,7,8,4,2,null));
		mv.add(new PaintAction(10,0,12,8,4,2,null));
		mv.add(new PaintAction(9,0,2,11,4,2,null));
		mv.add(new PaintAction(4,mv.put(0,new Vimage(bi)),8,11,2,2,null));
		mv.newPage();
		mv.add(new PaintAction(2,code,2,2,0,0,null));
		mv.add(new PaintAction(7,-1,2,4,0,0,"barcode"));
		mv.add(new PaintAction(2,plain,2,2,0,0,null));
		mv.add(new PaintAction(7,-1,2,6,0,0,"Page 2"));
		Vector codes=new Vector();
		codes.add("ELLERA-0001");
		Mpdf pdf=new Mpdf(new FileOutputStream(args[0]));
		pdf.setBarCode(codes);
		pdf.render(mv);
	}
}
