/*
 * Reads the current display size in pixels from the context's resources; width and height follow
 * the present orientation.
 */
package pts.lianshangpintai.utils;

import android.content.Context;

public class SystemUtils {
	
	public SystemUtils(){}
	
	public static int getScreenHeight(Context ctx){
		int height = ctx.getResources().getDisplayMetrics().heightPixels;
		return height ;
	}
	
	public static int getScreenWidth(Context ctx){
		int width = ctx.getResources().getDisplayMetrics().widthPixels;
		return width ;
	}

}
