/*
 * Measures and shortens text by display width for printing, counting a wide character as two units
 * and any other as one.
 */
package cn.calsato.conndevices;

public class PrintStringUtils {
	public static int getStringlength(String str) {
		int lenstr = 0;
		for (int i = 0; i < str.length(); i++) {
			// 获取一个字符
			String temp = str.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches("[^\\x00-\\xff]")) {
				// A character above \xff counts two, so "a中" measures 3.
				lenstr += 2;
			} else {
				lenstr += 1;
			}
		}
		return lenstr;
	}

	public static String subTextString(String str, int length) {
		// Text under half the limit fits even if every character is wide, so it is returned
		// unchanged.
		if (str.length() < length / 2) {
			return str;
		}
		StringBuffer sb=new StringBuffer();
		String[] subst=str.split("");
		int i=1,stlength=0;
		for(i=0;i<subst.length;i++) {
			//判断是否为中文字符
			stlength=subst[i].getBytes().length>1 ? stlength+2 : stlength+1;
			sb.append(subst[i]);
			// Example: "abcdef" with length 4 reaches width 3 at "c", so the result is "abc..".
			if(stlength>=length-1){
				break;
			}
		}
		if(sb.toString().length()<str.length()){
			sb.append("..");
		}else{
			return str;
		}
		return sb.toString();
	}

	public static String subTextStringforlabelprint(String str, int length) {
		if (str.length() < length / 2) {
			return str;
		}
		StringBuffer sb=new StringBuffer();
		String[] subst=str.split("");
		int i=1,stlength=0;
		for(i=0;i<subst.length;i++) {
			//判断是否为中文字符
			stlength=subst[i].getBytes().length>1 ? stlength+2 : stlength+1;
			sb.append(subst[i]);
			// This stops one unit earlier than subTextString and adds no dots, so "abcdef" with
			// length 4 gives "ab".
			if(stlength>=length-2){
				break;
			}
		}
		if(sb.toString().length()>=str.length()){
			return str;
		}
		return sb.toString();
	}
}
