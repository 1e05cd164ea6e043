/*
 * Replays the paint actions recorded by an Mview onto a PDF written to the given stream, one PDF
 * page per view page drawn. Callers set options first (landscape, font scale, page size, barcode
 * values), then call render. render loads the four fonts, opens the document and turns each action
 * into PdfContentByte calls, chosen by its id. View coordinates run top-down in centimetres, so
 * each is converted with toPixel and flipped against hpage, because PDF points run bottom-up.
 * Colour and barcode mode carry over from one action to the next, so their order within a page
 * matters.
 */
package ellera.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.Barcode128;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.io.OutputStream;
import java.util.Vector;

import ellera.M;
import ellera.Mvector;
import ellera.Mview;
import ellera.Vfont;
import ellera.Vimage;

public class Mpdf {
    static final long serialVersionUID = 255102220001L;
	private Mview vw; 
	OutputStream fout;
	/**
	 * Page size in points, A4 portrait by default; hpage is the height from which every y is
	 * measured down.
	 */
	float hpage=842f,wpage=595f;
	float barcodeSize;
	Vector barcodeAr;
	Color mcolor=null;
	BaseFont mfont,mfontbold,mfontitalic,mfontbolditalic;
	BaseFont mfontpdf;
	Barcode128 code128;
	int barcodeAt;
	String fileName;
	Document document;
	private float font_scale;
	/**
	 * Points per centimetre, about 28.35, so toPixel(2.54f) gives 72.
	 */
	public final static float resolution=72/(2.54f);
	boolean landscape=false;
	Rectangle pageSize;
	
    public Mpdf(OutputStream o){    	
    	this(o,0.90f);
    	
    }
    public Mpdf(OutputStream o,float fontScale){
    	fout=o;
    	setFontScale(fontScale);
    }
    public void landscape(){ this.landscape=true;}
    public void setFontScale(float scale){
    	font_scale=scale;
    }
    public void setBarCode(Vector v) throws Exception{
		barcodeAr=v;
		barcodeAt=0;
	}
	private void initialFont() throws Exception{
		String fontPath=M.classPath("ellera")+"pdf/";
		mfont = BaseFont.createFont(fontPath+"DBThaiText.ttf", "Identity-H", true);    	    		
		mfontbold = BaseFont.createFont(fontPath+"DBThaiText-Bold.ttf", "Identity-H", true);    	    		
		mfontitalic = BaseFont.createFont(fontPath+"DBThaiText-Oblique.ttf", "Identity-H", true);    	    		
		mfontbolditalic = BaseFont.createFont(fontPath+"DBThaiText-BoldOblique.ttf", "Identity-H", true);    	    		
	}
	/**
	 * Takes inches at 72 points each, so 8.27 by 11.69 gives about 595 by 842. pageSize stays
	 * portrait and render rotates it; only wpage and hpage are swapped here, so landscape() must
	 * be called first for hpage to match.
	 */
	public void setPageSize(double w,double h){
		pageSize=new Rectangle((float)w*72f,(float)h*72f);
		 if(landscape){
			 wpage=(float)h*72f;
			 hpage=(float)w*72f;
	     }else{ 
	    	 wpage=(float)w*72f;
	    	 hpage=(float)h*72f;
	     }
			
	}
    /**
     * Truncates toward zero, so 1 cm gives 28 rather than 28.35.
     */
    public static int toPixel(float n){return (int)(resolution*n);}
    public void render(Mview mv){
    	render(mv,0,mv.getPageCount()-1);
    }
    public void render(Mview mv,int fpage,int tpage){
    	render(mv,fpage,tpage,false);    	
    }
    /**
     * With landscape_ true only every second view page is drawn (0, 2, 4 and so on). Any failure
     * is printed and rethrown as a RuntimeException.
     */
    public void render(Mview mv,int fpage,int tpage,boolean landscape_){ 
    	vw=mv;
    	boolean barcode=false;
    	try {    		
    		initialFont();
    		// Step 1: Create a Document.
    		if(pageSize!=null){
    			if( landscape ) document = new Document(pageSize.rotate(),0,0,0,0);
    			else document = new Document(pageSize,0,0,0,0);
    		}else{
    			if( landscape ){ 
    				document = new Document(PageSize.A4.rotate(),0,0,0,0);
    				wpage=842f;
    				hpage=595;
    			}else
    				document = new Document(PageSize.A4,0,0,0,0);
    		}
    		// Reset on each render; the filled shapes below read this field rather than the
    		// content byte state.
    		mcolor=Color.black;
    		// Step 2: Get a PdfWriter.
    		PdfWriter writer = PdfWriter.getInstance(document, fout);
    		// Step 3: Open the Document.
    		document.open();
    		// Step 4: Add content.
    		PdfContentByte cb = writer.getDirectContent();
			Mvector page[]=mv.getAction(fpage,tpage);  		
			Image img=null;
			for(int x=0;x<page.length;x+=landscape_?2:1){
				Mvector pg=page[x];
		        document.newPage();
		        cb.setLineWidth(0.5f);
		    	for(int y=0;y<pg.size();y++){
		    		Mview.PaintAction act=(Mview.PaintAction)pg.elementAt(y);
		    		System.out.println("act.id = " + act.id); 
		    		switch(act.id){
		    		case 1: // colour
		    			// Also kept in mcolor, since cases 9 and 10 reapply it as the fill colour.
		    			mcolor=(Color)vw.getObject(2,act.flag);
		    			cb.setColorFill(mcolor);
		    			cb.setColorStroke(mcolor);
		    			break;
		    		case 2: // font
		    			Vfont font=(Vfont)vw.getObject(1,act.flag);
		    			float size=font.getSize2D()*font_scale;
                       // A font name starting with Code 128 switches later text actions into
                       // barcode mode, with a bar height of 90% of the unscaled size, so a size of
                       // 20 gives 18 points.
                       if(font.getFont().getName().startsWith("Code 128")){barcode=true;
                       barcodeSize=font.getSize2D()*0.90f;
                       System.out.println("font name"+font.getFont().getName());
                       }
                       else barcode=false;
             		   // Style picks one of the four loaded fonts; the face of the view font is
             		   // otherwise ignored.
             		   if(font.isBold())
             			   if(font.isItalic())
             				   cb.setFontAndSize(mfontbolditalic, size);                    		   
             			   else cb.setFontAndSize(mfontbold, size);
             		   else if(font.isItalic())
             			   cb.setFontAndSize(mfontitalic, size);
             		   else {
             			   cb.setFontAndSize(mfont, size);
             		   }
             		   
             		   break;
             	   case 3: // stroke
                        BasicStroke st=(BasicStroke)vw.getObject(3,act.flag);
                        cb.setLineWidth(st.getLineWidth());                        
                 	   break;
             	   case 4: // image
             		   java.awt.Image awtImg=((Vimage)vw.getObject(0,act.flag)).getImage();
             		   img=Image.getInstance(writer,awtImg,1);
             		   // The lower-left y is the flipped bottom edge raised by 9 points: y 1 and
             		   // height 2 on the default page give 842-(28+56-9) = 767.
             		   if(img!=null)cb.addImage(img,toPixel(act.width),0, 0,toPixel(act.height), toPixel(act.x),hpage-(toPixel(act.y)+toPixel(act.height)-9));
             		   break;
             	   case 5: // ellipse outline
             		   // yl is the flipped bottom edge raised by half a centimetre in points; the
             		   // ellipse fills the box from (x, yl) to (x+width, yl+height).
             		   float yl=hpage-(toPixel(act.y)+toPixel(act.height))+resolution/2;
             		   cb.ellipse(toPixel(act.x),yl,toPixel(act.x)+toPixel(act.width),toPixel(act.height)+yl);
             		   cb.stroke();
             		   
                  	   break;
             	   case 6: // rectangle outline
             		   // Same flip as the ellipse, with the box lowered a further 5 points.
             		   cb.rectangle(toPixel(act.x),hpage-(toPixel(act.y)+toPixel(act.height)+5)+resolution/2,toPixel(act.width),toPixel(act.height));
             		   cb.stroke();
             		   break;
             	   case 7: // text, or a barcode when a Code 128 font is active
             		   if(!barcode){
             			   cb.beginText();
             			   // act.flag plus one is passed as the PdfContentByte alignment, and the
             			   // given point is on the text baseline.
             			   cb.showTextAligned(act.flag+1,(String)act.object,toPixel(act.x), (hpage-toPixel(act.y)),0);
             			   cb.endText();
             		   }else{
             			   code128= new Barcode128();
             			   code128.setBarHeight(barcodeSize);
             			   code128.setX(0.55f);
             			   // Each barcode takes the next value from setBarCode in order, not the
             			   // action's text, so that list needs an entry for every barcode action;
             			   // render does not reset barcodeAt.
             			   String str=barcodeAr.get(barcodeAt).toString();
             			   barcodeAt++;
             			   System.out.println(code128.getN()+" "+ code128.getX());
             			   code128.setCode(str);
             			   System.out.println("bar height "+code128.getBarHeight());
             			   img=code128.createImageWithBarcode(cb,null,Color.white);
             			   // Drawn at its natural size with its lower-left corner at the flipped
             			   // point.
             			   cb.addImage(img,img.getPlainWidth(),0, 0,img.getPlainHeight(), toPixel(act.x),hpage-toPixel(act.y));	                      		   						
             		   }
             		   break;
             	   case 8: // line
             		   // For lines, width and height hold the end point, not a size.
             		   cb.moveTo(toPixel(act.x),hpage-toPixel(act.y)-5+resolution/2);
             		   cb.lineTo(toPixel(act.width),hpage-toPixel(act.height)-5+resolution/2);
             		   cb.stroke();
             		   break;
             	   case 9: // filled ellipse
             		   cb.setRGBColorFill(mcolor.getRed(), mcolor.getGreen(), mcolor.getBlue());
             		   yl=hpage-(toPixel(act.y)+toPixel(act.height))+resolution/2;
              		   cb.ellipse(toPixel(act.x),yl,toPixel(act.x)+toPixel(act.width),toPixel(act.height)+yl);
             			   cb.fill();
                  	   break;
             	   case 10: // filled rectangle
             		   cb.setRGBColorFill(mcolor.getRed(), mcolor.getGreen(), mcolor.getBlue());
             		   cb.rectangle(toPixel(act.x),hpage-(toPixel(act.y)+toPixel(act.height)+5)+resolution/2,toPixel(act.width),toPixel(act.height));
             			   cb.fill();                           
             		   break;
		    		}
		    	}
		    }
			document.close(); 
    	}catch(Exception e){
        	System.out.println("MviewtoPDF:"+e.getMessage());
        	throw new RuntimeException("MviewtoPDF:"+e.getMessage(),e);
        }
    	
    }
    public String getFileName(){return fileName;}
		
}
