/*
 * Shows the about screen with two labels drawn in synthetic bold, and a button that returns to the
 * desktop screen.
 */
package cn.solnovex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutUsActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.about_us);
    	
    	TextView tv1 = (TextView) findViewById(R.id.company_introduce_label);
    	TextView tv2 = (TextView) findViewById(R.id.company_med_introduce_label);
        // Fake bold is set on each label's own paint, so the heavier strokes appear without a bold
        // typeface.
        TextPaint tp1 = tv1.getPaint();
        TextPaint tp2 = tv2.getPaint();
        tp1.setFakeBoldText(true);
        tp2.setFakeBoldText(true);
        
    	Button btnHome = (Button) findViewById(R.id.about_us_home_button);
    	btnHome.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			// 回到桌面模块界面
    			startActivity(new Intent(AboutUsActivity.this, DesktopActivity.class));
    			// Finishing removes this screen from the back stack once the desktop starts.
    			AboutUsActivity.this.finish();
    		}
    	});
	}
}
