/*
 * A centred dialog that shows the number-editing layout at a fixed size and carries an id string
 * and position for the caller to set and read back. The two-argument constructor delegates with a
 * default 300 by 240 size.
 */
package pts.lianshangpintai.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import pts.LianShang.cyw1728.R;

public class NumberAlterWindow extends Dialog{

	/**
	 * Passed straight to params.width and params.height, so these values are pixels.
	 */
	private static final int default_width = 300;
	private static final int default_height = 240;
	private String id_alter = "";
	private int pos = 0;
	
	/**
	 * Content and window size are set in the constructor, so they already apply when the dialog is
	 * first shown.
	 */
	public NumberAlterWindow(Context context,int width, int height, int style) {
		super(context, style);
		setContentView(R.layout.window_modify_number);
		Window window = getWindow(); 
		WindowManager.LayoutParams params = window.getAttributes();  
		params.width = width;  
		params.height = height;  
		params.gravity = Gravity.CENTER;  
		window.setAttributes(params);
	}
	
	public NumberAlterWindow(Context context, int style){   
		this(context,default_width,default_height, style);   
	}  

	public String getId_alter() {
		return id_alter;
	}

	public void setId_alter(String id_alter) {
		this.id_alter = id_alter;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}

	
	
	
}
