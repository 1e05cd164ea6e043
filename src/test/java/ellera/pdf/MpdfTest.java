/*
 * Checks that Mpdf renders an Mview's pages, text, fonts and barcodes by reading the produced PDF
 * back. view builds the document, render writes a page range to memory with two barcode values,
 * and the helpers pull each page's XObject streams and font names for the asserts.
 */
package ellera.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import ellera.M;
import ellera.Mview;
import ellera.Mview.PaintAction;
import ellera.Vfont;

public class MpdfTest{
	/** two pages, each with a text, a barcode and a text in another font */
	static Mview view(){
		Mview mv=new Mview();
		int code=mv.put(1,new Vfont(new Font("Code 128",Font.PLAIN,20)));
		String text[][]={{"Alpha","Beta"},{"Gamma","Delta"}};
		int style[]={Font.PLAIN,Font.BOLD,Font.ITALIC,Font.BOLD|Font.ITALIC};
		for(int p=0;p<2;p++){
			mv.newPage();
			// Page 0 uses plain then bold, and page 1 uses italic then bold italic, picked as
			// style[2*p] and style[2*p+1].
			mv.add(new PaintAction(2,mv.put(1,new Vfont(new Font("Serif",style[2*p],12))),0,0,0,0,null));
			mv.add(new PaintAction(7,-1,2,2,0,0,text[p][0]));
			// Text drawn while the Code 128 font is selected is not expected in the text layer; it
			// becomes a barcode XObject instead.
			mv.add(new PaintAction(2,code,0,0,0,0,null));
			mv.add(new PaintAction(7,-1,2,5,0,0,"bar"+p));
			mv.add(new PaintAction(2,mv.put(1,new Vfont(new Font("Serif",style[2*p+1],12))),0,0,0,0,null));
			mv.add(new PaintAction(7,1,19,8,0,0,text[p][1]));
		}
		return mv;
	}
	static PdfReader render(int fpage,int tpage) throws Exception{
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		Mpdf pdf=new Mpdf(out);
		Vector codes=new Vector();
		codes.add("CODE1");
		codes.add("CODE2");
		pdf.setBarCode(codes);
		pdf.render(view(),fpage,tpage);
		return new PdfReader(out.toByteArray());
	}
	static PdfDictionary resources(PdfReader r,int page,PdfName type){
		return r.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(type);
	}
	static String xobjects(PdfReader r,int page) throws Exception{
		PdfDictionary xo=resources(r,page,PdfName.XOBJECT);
		String s="";
		for(Object k:xo.getKeys()) s+=new String(PdfReader.getStreamBytes((PRStream)xo.getAsStream((PdfName)k)));
		return s;
	}
	static Set fonts(PdfReader r,int page) throws Exception{
		PdfDictionary f=resources(r,page,PdfName.FONT);
		Set names=new HashSet();
		for(Object k:f.getKeys()){
			String n=f.getAsDict((PdfName)k).getAsName(PdfName.BASEFONT).toString();
			// Drops a subset prefix up to '+'; with no '+', indexOf gives -1 and the whole name is
			// kept.
			names.add(n.substring(n.indexOf('+')+1));
		}
		return names;
	}
	static String font(String style) throws Exception{
		// The name the renderer is expected to embed: the DBThaiText font of the given style,
		// loaded from the pdf folder next to the ellera classes.
		return BaseFont.createFont(M.classPath("ellera")+"pdf/DBThaiText"+style+".ttf","Identity-H",false).getPostscriptFontName();
	}
	@Test public void rendersPagesTextAndBarcodes() throws Exception{
		PdfReader r=render(0,1);
		assertEquals(2,r.getNumberOfPages());
		String text=new PdfTextExtractor(r).getTextFromPage(1);
		assertTrue(text,text.contains("Alpha")&&text.contains("Beta"));
		assertFalse(text,text.contains("bar0"));
		// Barcode values are used in order, one per page here: CODE1 on page 1 and CODE2 on page
		// 2.
		assertTrue(xobjects(r,1).contains("(CODE1)"));
		assertTrue(xobjects(r,2).contains("(CODE2)"));
	}
	@Test public void rendersPageRangeInEachFont() throws Exception{
		assertEquals(new HashSet(Arrays.asList(font(""),font("-Bold"))),fonts(render(0,1),1));
		PdfReader r=render(1,1);
		assertEquals(1,r.getNumberOfPages());
		assertTrue(new PdfTextExtractor(r).getTextFromPage(1).contains("Gamma"));
		// the Code 128 font sets the plain font too
		assertEquals(new HashSet(Arrays.asList(font("-Oblique"),font(""),font("-BoldOblique"))),fonts(r,1));
		// Rendering only page index 1 still gives its barcode CODE1, so the values follow the
		// rendered barcodes, not the page indices.
		assertTrue(xobjects(r,1).contains("(CODE1)"));
	}
	/**
	 * With no barcode values set, rendering a view that has Code 128 text throws.
	 */
	@Test(expected=RuntimeException.class) public void failsWithoutBarcodes(){
		new Mpdf(new ByteArrayOutputStream()).render(view());
	}
}
