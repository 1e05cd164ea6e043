package ellera;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers of numeric strings, dates and the class path.
 */
public class M{
	/** today as yyyyMMdd in the Buddhist era */
	public static String sysdate(){
		Calendar c=Calendar.getInstance();
		return String.format("%04d%02d%02d",c.get(Calendar.YEAR)+543,c.get(Calendar.MONTH)+1,c.get(Calendar.DATE));
	}
	/** now as HHmmss */
	public static String systime(){ return new SimpleDateFormat("HHmmss").format(new Date());}
	public static String subnum(String a,String b){ return String.valueOf(Long.parseLong(a)-Long.parseLong(b));}
	public static int cmps(String a,String b){ return a.compareTo(b);}
	/** s plus one, keeping its width */
	public static String inc(String s){
		String r=String.valueOf(Long.parseLong(s)+1);
		while(r.length()<s.length()) r="0"+r;
		return r;
	}
	public static boolean numeric(String s){ return s.matches("[0-9]+");}
	public static int ctoi(String s){ return Integer.parseInt(s.trim());}
	public static String userName(){ return System.getProperty("user.name");}
	/** location of the package's folder in the class path entry that holds ellera, ending in / */
	public static String classPath(String pkg){
		String m=M.class.getResource("M.class").toString();
		return m.substring(0,m.length()-"ellera/M.class".length())+pkg.replace('.','/')+"/";
	}
}
